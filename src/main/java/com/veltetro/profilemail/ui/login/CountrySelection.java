/*
 * Mutable holder pairing a display name, a CountryCode and an int index; the fields stay null and
 * 0 until their setters run.
 */
package com.veltetro.profilemail.ui.login;

import com.veltetro.profilemail.data.CountryCode;

public class CountrySelection {

    private String name;
    private CountryCode countryCode;
    /**
     * Stored exactly as given; nothing here checks its range.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
    }
}
