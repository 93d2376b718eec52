/*
 * Serializable holder for one country's display name, country code and phone code, filled by
 * CountryAdapter from JSON.
 */
package com.melsavio.account.model;

import java.io.Serializable;

public final class CountryInfo implements Serializable {
    public String name;
    public String code;
    public String phoneCode;

    public CountryInfo() {
    }

    public CountryInfo(String name, String code, String phoneCode) {
        this.name = name;
        this.code = code;
        this.phoneCode = phoneCode;
    }
}
