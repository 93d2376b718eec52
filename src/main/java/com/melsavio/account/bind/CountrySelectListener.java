/*
 * Receives the country picked in the dialog and applies it to the RegisterView, which it reaches
 * through CountriesResponseHandler and then CountryClickListener.
 */
package com.melsavio.account.bind;

import com.melsavio.account.model.CountryInfo;

final class CountrySelectListener implements CountrySelectCallback {
    private CountriesResponseHandler parent;

    CountrySelectListener(CountriesResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCountrySelected(CountryInfo country) {
        // get country name, code, phone code from args
        parent.parent.view.applyCountry(country);
    }
}
