/*
 * Turns the country-list response into a picker. The countries array is read from the JSON
 * response, serialized again and handed to CountryPickerDialog with a callback that applies the
 * choice to the originating BindDetailView. A response that cannot be parsed shows no dialog, and
 * a failed request does nothing.
 */
package com.melsavio.account.bind;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melsavio.account.request.ResponseCallback;

final class CountriesResponseCallback implements ResponseCallback {

    final CountryListClickListener owner;

    CountriesResponseCallback(CountryListClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONArray array = new JSONObject(response).getJSONArray("countries");
            String data = array.toString();
            CountryPickerDialog dialog = new CountryPickerDialog(owner.owner.context, data, new BindDetailCountryCallback(this));
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(String error) {
        
    }
}
