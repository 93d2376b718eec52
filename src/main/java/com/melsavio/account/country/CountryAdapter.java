/*
 * Builds a sorted list of countries from JSON and serves it to a list view, one text row per
 * country. The constructor reads the locale once. That choice picks both the JSON name field and
 * the sort rule, and then the constructor loads the list. The adapter is its own comparator for
 * that sort, so isChinese must be set before loading.
 */
package com.melsavio.account.country;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsavio.account.avatar.LocaleTranslator;
import com.melsavio.account.model.CountryInfo;
import com.melsavio.browser_phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CountryAdapter extends BaseAdapter implements Comparator {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList countries;
    private boolean isChinese;
    private String jsonString;

    @Override
    public int compare(Object arg0, Object arg1) {
        CountryInfo o1 = (CountryInfo) arg0;
        CountryInfo o2 = (CountryInfo) arg1;
        // For Chinese locales, names are compared by their LocaleTranslator output. Otherwise they
        // are compared in plain String order, which is case-sensitive.
        return isChinese ? LocaleTranslator.getInstance().translate(o1.name).compareTo(LocaleTranslator.getInstance().translate(o2.name)) : o1.name.compareTo(o2.name);
    }

    public CountryAdapter(Context context, String jsonString) {
        this.context = context;
        String lang = this.context.getResources().getConfiguration().locale.getLanguage();
        // Matches a language code such as "zh"; "en" and any other language fall back to English
        // names.
        isChinese = lang.endsWith("zh");
        inflater = LayoutInflater.from(context);
        this.jsonString = jsonString;
        loadCountries();
    }

    /**
     * Loads only while countries is null. The constructor ignores the return value, because the
     * other methods read the countries field.
     */
    private List loadCountries() {
        if (countries == null) {
            try {
                countries = new ArrayList();
                String json = jsonString;
                // With no JSON passed in, the text comes from a Base64-encoded string resource,
                // decoded as UTF-8.
                if (json == null) {
                    byte[] data = android.util.Base64.decode(context.getResources().getString(R.string.country_json), Base64.DEFAULT);
                    json = new String(data, "UTF-8");
                }
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Each entry needs country_name or country_en, plus country_code and
                    // phone_code. A missing key throws and ends the loop, which leaves the entries
                    // read so far in the list, unsorted.
                    String name = isChinese ? object.getString("country_name") : object.getString("country_en");
                    String code = object.getString("country_code");
                    String phoneCode = object.getString("phone_code");
                    CountryInfo info = new CountryInfo(name, code, phoneCode);
                    countries.add(info);
                }
                Collections.sort(countries, this);
                return countries;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView text;
        if (convertView == null) {
            // Rows reuse their view: the TextView is stored as the tag, so recycled rows skip
            // findViewById.
            convertView = inflater.inflate(R.layout.country_adapter, null);
            text = (TextView) convertView.findViewById(R.id.country_adapter_text);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }

        CountryInfo countryName = (CountryInfo) getItem(position);
        text.setText(countryName.name);

        return convertView;
    }

}
