/*
 * Country-dependent lookups for the UI. Most methods read the saved KEY_COUNTRY dialing prefix
 * (default 34 when unset) and pick operator lists, currency text or icons from resources.
 * getCountries and getCountriesValues instead switch on BuildConfig.APPTYPE; in this build (12)
 * they build their lists from CountryDetector and cache them for the life of this object. A few
 * methods return constants for this build.
 */
package com.veldato.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.veldato.BuildConfig;
import com.veldato.R;
import com.veldato.VeldatoApplication;
import com.veldato.statics.PreferencesFields;

import java.util.Locale;
import java.util.Vector;

public class Version {
    private Context context;
    /**
     * Caches filled on first call to getCountriesValues and getCountries; null means not yet
     * built.
     */
    private int[] countriesPrefix;
    private String[] countriesNames;


    public Version(Context context) {
        this.context = context;
        countriesPrefix = null;
        countriesNames = null;
    }

    /**
     * Returns an empty array for any saved prefix not listed, e.g. 56 gives the Chilean list, 49
     * gives a length-0 array.
     */
    public String[] getEditOperatorsByCountry() {
        String[] operators = new String[0];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

        switch (countryCode) {
            case 34:
                operators = context.getResources().getStringArray(R.array.edit_operators_es);
                break;
            case 33:
                operators = context.getResources().getStringArray(R.array.edit_operators_fr);
                break;
            case 351:
                operators = context.getResources().getStringArray(R.array.edit_operators_pt);
                break;
            case 54:
                operators = context.getResources().getStringArray(R.array.edit_operators_ar);
                break;
            case 56:
                operators = context.getResources().getStringArray(R.array.edit_operators_cl);
                break;
            case 52:
                operators = context.getResources().getStringArray(R.array.edit_operators_mx);
                break;
            case 57:
                operators = context.getResources().getStringArray(R.array.edit_operators_co);
                break;
            case 506:
                operators = context.getResources().getStringArray(R.array.edit_operators_cr);
                break;
            case 55:
                operators = context.getResources().getStringArray(R.array.edit_operators_br);
                break;
            case 51:
                operators = context.getResources().getStringArray(R.array.edit_operators_pe);
                break;
            case 58:
                operators = context.getResources().getStringArray(R.array.edit_operators_ve);
                break;
            case 44:
                operators = context.getResources().getStringArray(R.array.edit_operators_gb);
                break;
        }

        return operators;
    }

    /**
     * Returns the "pro" string instead of a price when cost is exactly -1. For 12.5 with prefix 34
     * the result is "12.50 " plus the euro string. For prefix 52 the dollar string comes first.
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    public String formatCost(double cost) {
        String coin = "";

        if (cost == -1) {
            coin = context.getString(R.string.pro);
        } else {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

            switch (countryCode) {

                case 34: // Spain - Spanish
                case 33: // France - French
                case 351: // Portugal - Portuguese
                    coin = String.format("%.2f", cost) + " " + context.getString(R.string.euro);
                    break;
                case 44:
                    coin = String.format("%.2f", cost) + " " + context.getString(R.string.pound);
                    break;
                case 52: // Mexico - Spanish
                case 54: // Argentina - Spanish
                case 57: // Colombia - Spanish
                case 58: // Venezuela - Spanish
                    coin = context.getString(R.string.dollar) + " " + String.format("%.2f", cost);
                    break;
                case 55: // Brazil - Portuguese
                    coin = context.getString(R.string.reales) + " " + String.format("%.2f", cost);
                    break;
                case 506: // Costa Rica - Spanish
                    coin = context.getString(R.string.colones) + " " + String.format("%.2f", cost);
                    break;
                default:
                    // Other prefixes use the currency text saved under KEY_COIN, or the dollar
                    // string when none is saved.
                    coin = prefs.getString(PreferencesFields.KEY_COIN, context.getResources().getString(R.string.dollar)) + " " + String.format("%.2f", cost);
                    break;

            }
        }

        return coin;
    }

    public Resources getResourcesByLocale(String localeStr) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Assigning the locale on a copy leaves the context's own configuration unchanged.
        config.locale = new Locale(localeStr);
        // Returns a separate Resources object with its own assets; strings read from it follow localeStr.
        return context.createConfigurationContext(config).getResources();
    }

    /**
     * Fixed at 2 in this build.
     */
    public int getWizardPages() {
        return 2;
    }

    public boolean hideAccumulatedCost() {
        // True only when both static fields on VeldatoApplication equal those exact values.
        if (VeldatoApplication.appcontinent == 1 && VeldatoApplication.apptype == 3) {
            return true;
        }
        return false;
    }

    public String getGooglePlayUrl() {
        String googlePlayUrl = "";

        // APPTYPE values 1 through 13 all map to the same store address; any other value returns
        // an empty string.
        switch (BuildConfig.APPTYPE) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                googlePlayUrl = "https://play.google.com/store/apps/details?id=com.veldato.global.premium";
                break;
        }

        return googlePlayUrl;
    }

    /**
     * Unlike formatCost, prefixes 54 and 57 have no case here, so they fall to KEY_COIN, or to the
     * dollar string when it is unset.
     */
    public String getCoin() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

        String coin = "";
        switch (countryCode) {

            case 34: // Spain - Spanish
            case 33: // France - French
            case 351: // Portugal - Portuguese
                coin = context.getString(R.string.euro);
                break;
            case 44:
                coin = context.getString(R.string.pound);
                break;
            case 52:
            case 58:
                coin = context.getString(R.string.dollar);
                break;
            case 506: // Costa Rica - Spanish
                coin = context.getString(R.string.colones);
                break;
            default:
                coin = prefs.getString(PreferencesFields.KEY_COIN, context.getResources().getString(R.string.dollar));
                break;
        }

        return coin;
    }

    public boolean isPosibleAddFreeContact() {
        return false;
    }


    /**
     * Starts from the dollar icon, so prefix 52 and any unlisted prefix keep it.
     */
    public int getCostIcon() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

        int icon = R.drawable.ic_tab_coin_dollar;
        switch (countryCode) {
            case 34: // Spain - Spanish
            case 33: // France - French
            case 351: // Portugal - Portuguese
                icon = R.drawable.ic_tab_coin_euro;
                break;
            case 44:
                icon = R.drawable.ic_tab_coin_pound;
                break;
            case 52:
                break;
            case 58: // Venezuela - Spanish
                icon = R.drawable.ic_tab_coin_bolivar;
                break;
            case 506: // Costa Rica - Spanish
                icon = R.drawable.ic_tab_coin_colon;
                break;
            case 55: // Brazil - Portuguese
                icon = R.drawable.ic_tab_coin_real;
                break;
            default:
        }

        return icon;
    }

    /**
     * Same country mapping as getCostIcon, but returns the launcher-style coin drawables.
     */
    public int getCostBlockIcon() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

        int icon = R.drawable.ic_launcher_coin_dollar;
        switch (countryCode) {
            case 34: // Spain - Spanish
            case 33: // France - French
            case 351: // Portugal - Portuguese
                icon = R.drawable.ic_launcher_coin_euro;
                break;
            case 44:
                icon = R.drawable.ic_launcher_coin_pound;
                break;
            case 52:
                break;
            case 58: // Venezuela - Spanish
                icon = R.drawable.ic_launcher_coin_bolivar;
                break;
            case 506: // Costa Rica - Spanish
                icon = R.drawable.ic_launcher_coin_colon;
                break;
            case 55: // Brazil - Portuguese
                icon = R.drawable.ic_launcher_coin_real;
                break;
            default:
        }

        return icon;
    }

    /**
     * Ignores the saved country and decides word order from the device language instead. If the
     * display language name contains "English", the operator goes first, e.g. operator "X" with
     * type 3 gives "X " plus the data string. Otherwise the title goes first. A type other than 1,
     * 2, 3 or 8 leaves the title empty, so the result is the operator with one space.
     */
    public String getTitleByCountry(String operator, int type) {
        String title = "";

        int countryCode = 44;
        // getDisplayLanguage gives the name in the default locale's own language, so this test
        // passes only when that name is written as "English".
        String nativeLang = Locale.getDefault().getDisplayLanguage();
        if (!nativeLang.contains("English")) {
            countryCode = 351; // Portuguese
        }

        switch (type) {
            case 1:
                title = context.getResources().getString(R.string.calls);
                break;
            case 2:
                title = context.getResources().getString(R.string.sms);
                break;
            case 3:
                title = context.getResources().getString(R.string.data);
                break;
            case 8:
                title = context.getResources().getString(R.string.mms);
                break;
        }

        switch (countryCode) {
            case 34: // Spain - Spanish
            case 33: // France - French
            case 351: // Portugal - Portuguese
                title = title + " " + operator;
                break;
            case 44:
                title = operator + " " + title;
                break;
            default:
                break;
        }

        return title;
    }

    public String[] getCountries() {
        String[] countries = new String[0];


        switch (BuildConfig.APPTYPE) {
            case 7:
            case 9:
            case 12:
                // Built once per Version instance; later calls return the same cached array, not a
                // copy.
                if (countriesNames == null) {
                    CountryDetector countryDetector = new CountryDetector(context);
                    Vector<CountriesDTO> listCountries = countryDetector.getAllCountries();
                    countriesNames = new String[listCountries.size()];
                    for (int i = 0; i < listCountries.size(); i++) {
                        countriesNames[i] = listCountries.get(i).getName();
                    }
                }

                countries = countriesNames;
                break;
            default:
                countries = context.getResources().getStringArray(R.array.countries);
                break;
        }
        return countries;
    }

    public int[] getCountriesValues() {
        int[] countries = new int[0];

        switch (BuildConfig.APPTYPE) {
            case 7:
            case 9:
            case 12:
                if (countriesPrefix == null) {
                    CountryDetector countryDetector = new CountryDetector(context);
                    Vector<CountriesDTO> listCountries = countryDetector.getAllCountries();
                    countriesPrefix = new int[listCountries.size()];
                    for (int i = 0; i < listCountries.size(); i++) {
                        // Each prefix string must parse as an int, or Integer.parseInt throws
                        // NumberFormatException and the cache stays null.
                        countriesPrefix[i] = Integer.parseInt(listCountries.get(i).getPrefix());
                    }
                }

                countries = countriesPrefix;
                break;
            default:
                // For other APPTYPE values the codes come from a resource array, read fresh on
                // every call.
                countries = context.getResources().getIntArray(R.array.countries_codes);
                break;

        }

        return countries;
    }

    /**
     * Same prefix-to-list mapping as getEditOperatorsByCountry, but from the operators_* arrays.
     * An unlisted prefix yields an empty array.
     */
    public String[] getOperatorsByCountry() {
        String[] operators = new String[0];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

        switch (countryCode) {
            case 34:
                operators = context.getResources().getStringArray(R.array.operators_es);
                break;
            case 33:
                operators = context.getResources().getStringArray(R.array.operators_fr);
                break;
            case 351:
                operators = context.getResources().getStringArray(R.array.operators_pt);
                break;
            case 54:
                operators = context.getResources().getStringArray(R.array.operators_ar);
                break;
            case 56:
                operators = context.getResources().getStringArray(R.array.operators_cl);
                break;
            case 52:
                operators = context.getResources().getStringArray(R.array.operators_mx);
                break;
            case 506:
                operators = context.getResources().getStringArray(R.array.operators_cr);
                break;
            case 57:
                operators = context.getResources().getStringArray(R.array.operators_co);
                break;
            case 55:
                operators = context.getResources().getStringArray(R.array.operators_br);
                break;
            case 51:
                operators = context.getResources().getStringArray(R.array.operators_pe);
                break;
            case 58:
                operators = context.getResources().getStringArray(R.array.operators_ve);
                break;
            case 44:
                operators = context.getResources().getStringArray(R.array.operators_gb);
                break;

        }

        return operators;
    }

    /**
     * Returns the operators_codes_* array for the saved prefix, or an empty array for an unlisted
     * one. Callers presumably pair its entries with getOperatorsByCountry by index, so the two
     * resource arrays should stay in the same order.
     */
    public String[] getOperatorsCodesByCountry() {
        String[] operators = new String[0];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int countryCode = prefs.getInt(PreferencesFields.KEY_COUNTRY, 34);

        switch (countryCode) {
            case 34:
                operators = context.getResources().getStringArray(R.array.operators_codes_es);
                break;
            case 33:
                operators = context.getResources().getStringArray(R.array.operators_codes_fr);
                break;
            case 351:
                operators = context.getResources().getStringArray(R.array.operators_codes_pt);
                break;
            case 54:
                operators = context.getResources().getStringArray(R.array.operators_codes_ar);
                break;
            case 56:
                operators = context.getResources().getStringArray(R.array.operators_codes_cl);
                break;
            case 52:
                operators = context.getResources().getStringArray(R.array.operators_codes_mx);
                break;
            case 506:
                operators = context.getResources().getStringArray(R.array.operators_codes_cr);
                break;
            case 57:
                operators = context.getResources().getStringArray(R.array.operators_codes_co);
                break;
            case 55:
                operators = context.getResources().getStringArray(R.array.operators_codes_br);
                break;
            case 51:
                operators = context.getResources().getStringArray(R.array.operators_codes_pe);
                break;
            case 58:
                operators = context.getResources().getStringArray(R.array.operators_codes_ve);
                break;
            case 44:
                operators = context.getResources().getStringArray(R.array.operators_codes_gb);
                break;

        }

        return operators;
    }
}
