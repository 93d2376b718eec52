/*
 * Handles the country-list reply by opening a CountryPickerDialog in the RegisterView's context,
 * with the user's pick going to CountrySelectListener.
 */
package com.melsavio.account.bind;

import com.melsavio.account.request.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class CountriesResponseHandler implements ResponseCallback {
    final CountryClickListener parent;

    CountriesResponseHandler(CountryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The picker receives the "countries" array re-serialized as a string. A reply that is
            // not JSON, or that lacks the key, throws; the exception is swallowed and no picker
            // appears.
            JSONArray countries = jsonObject.getJSONArray("countries");

            new CountryPickerDialog(parent.view.context,
                    countries.toString(), new CountrySelectListener(this)).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Request failures are ignored, so the current country stays as it was.
     */
    @Override
    public void onFailure(String error) {
    }
}
