/*
 * Handles a tap in the country picker list: it closes the dialog, then reports the tapped country
 * to the dialog's CountrySelectCallback.
 */
package com.melsavio.account.bind;

import android.view.View;
import android.widget.AdapterView;

import com.melsavio.account.country.CountryAdapter;
import com.melsavio.account.model.CountryInfo;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {
    private CountryPickerDialog dialog;
    private CountryAdapter adapter;

    CountryItemClickListener(CountryPickerDialog dialog, CountryAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The dialog is dismissed even when no listener is set. The adapter item is looked up only
        // when there is a listener to receive it.
        dialog.dismiss();
        if (dialog.listener != null) {
            CountryInfo country = (CountryInfo) this.adapter.getItem(position);
            dialog.listener.onCountrySelected(country);
        }
    }
}
