package com.veldato.resources;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.Vector;

/**
 * Lists the countries that have a calling code.
 */
public class CountryDetector {
    private Context context;

    public CountryDetector(Context context) {
        this.context = context;
    }

    /**
     * Every ISO country, in Locale.getISOCountries() order, with its display name in the default
     * locale and its calling code; countries without a code are skipped.
     */
    public Vector<CountriesDTO> getAllCountries() {
        Vector<CountriesDTO> countries = new Vector<CountriesDTO>();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        for (String iso : Locale.getISOCountries()) {
            int code = phoneUtil.getCountryCodeForRegion(iso);
            if (code != 0) {
                countries.add(new CountriesDTO(new Locale("", iso).getDisplayCountry(), String.valueOf(code)));
            }
        }
        Log.i("CountryDetector - " + countries.size() + " countries");
        return countries;
    }
}
