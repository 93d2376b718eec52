/*
 * Receives the country the user taps in CountryPickerDialog.
 */
package com.melsavio.account.bind;

import com.melsavio.account.model.CountryInfo;

public interface CountrySelectCallback {
    void onCountrySelected(CountryInfo countryInfo);
}
