/*
 * Applies the country picked in the picker dialog to the BindDetailView reached through the
 * response callback, its click listener and that listener's owner.
 */
package com.melsavio.account.bind;

import com.melsavio.account.model.CountryInfo;

final class BindDetailCountryCallback implements CountrySelectCallback {

    private CountriesResponseCallback owner;

    BindDetailCountryCallback(CountriesResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountrySelected(CountryInfo country) {
        BindDetailView.selectCountry(owner.owner.owner, country);
    }
}
