/*
 * Title-less dialog that lists countries. Its adapter is built with the current country code, and
 * CountryItemClickListener handles item taps: it dismisses the dialog and passes the chosen
 * CountryInfo to the callback held in listener.
 */
package com.melsavio.account.bind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.melsavio.account.country.CountryAdapter;
import com.melsavio.browser_phone.R;

public final class CountryPickerDialog extends Dialog {
    /**
     * Package-visible so that CountryItemClickListener can read it. It may be null, in which case
     * a tap only dismisses the dialog.
     */
    CountrySelectCallback listener;
    private String currentCountry;

    public CountryPickerDialog(Context context, String countryCode, CountrySelectCallback listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        currentCountry = countryCode;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_dialog);
        ListView listView = (ListView) findViewById(R.id.country_dialog_listview);
        CountryAdapter adapter = new CountryAdapter(getContext(), currentCountry);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CountryItemClickListener(this, adapter));
    }
}
