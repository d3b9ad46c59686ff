/*
 * Checks Version's lookups, which follow the country code stored under KEY_COUNTRY: operator names
 * and codes, cost formatting, coin and icons. It also covers title word order by default locale,
 * resources for another locale, and country names paired with calling codes.
 */
package com.veldato.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.veldato.R;
import com.veldato.statics.PreferencesFields;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Version version = new Version(context);
    /**
     * The default locale is saved here and put back after each test, since several tests change
     * it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private void country(int code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PreferencesFields.KEY_COUNTRY, code).commit();
    }

    @Test
    public void operatorsFollowTheStoredCountry() {
        // With no country stored, the first operator entry and its code still resolve to fixed
        // defaults.
        assertEquals("Movistar", version.getOperatorsByCountry()[0]);
        assertEquals("21407", version.getOperatorsCodesByCountry()[0]);

        country(44);
        String[] operators = {"EE", "O2", "Vodafone", "Three"};
        assertArrayEquals(operators, version.getOperatorsByCountry());
        assertArrayEquals(operators, version.getEditOperatorsByCountry());
        // Codes line up with names by index, and country 1 yields three empty arrays.
        assertArrayEquals(new String[]{"23430", "23410", "23415", "23420"}, version.getOperatorsCodesByCountry());

        country(1);
        assertEquals(0, version.getOperatorsByCountry().length + version.getOperatorsCodesByCountry().length
                + version.getEditOperatorsByCountry().length);
    }

    @Test
    public void costsCoinsAndIconsFollowTheStoredCountry() {
        Locale.setDefault(Locale.US);
        // -1 formats as PRO; other costs get two decimals, with the coin after the amount here and
        // before it for country 52.
        assertEquals("PRO", version.formatCost(-1));
        assertEquals("3.50 €", version.formatCost(3.5));
        assertEquals("€", version.getCoin());
        assertEquals(R.drawable.ic_tab_coin_euro, version.getCostIcon());
        assertEquals(R.drawable.ic_launcher_coin_euro, version.getCostBlockIcon());

        country(52);
        assertEquals("$ 3.50", version.formatCost(3.5));
        assertEquals("$", version.getCoin());
        assertEquals(R.drawable.ic_tab_coin_dollar, version.getCostIcon());

        country(56);
        // For country 56 the coin comes from KEY_COIN, here CLP.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PreferencesFields.KEY_COIN, "CLP").commit();
        assertEquals("CLP 3.50", version.formatCost(3.5));
        assertEquals("CLP", version.getCoin());

        country(58);
        assertEquals(R.drawable.ic_tab_coin_bolivar, version.getCostIcon());
        assertEquals(R.drawable.ic_launcher_coin_bolivar, version.getCostBlockIcon());
        // getDrawable throws if the block icon id names no drawable, so this checks that the
        // resource exists.
        context.getDrawable(version.getCostBlockIcon());
    }

    @Test
    public void titleOrderFollowsTheDeviceLanguage() {
        // In English the operator name comes first; in Spanish the type word leads.
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Movistar SMS", version.getTitleByCountry("Movistar", 2));
        Locale.setDefault(new Locale("es"));
        assertEquals("Data Movistar", version.getTitleByCountry("Movistar", 3));
    }

    @Test
    public void resourcesForAnotherLocaleLeaveTheAppsOwn() {
        // French resources come back while the app context keeps its own cancel string.
        assertEquals("Annuler", version.getResourcesByLocale("fr").getString(android.R.string.cancel));
        assertEquals("Cancel", context.getString(android.R.string.cancel));
    }

    @Test
    public void countriesPairNamesWithCallingCodes() {
        String[] names = version.getCountries();
        int[] codes = version.getCountriesValues();
        // The two arrays are parallel, so a name's index finds its calling code: 34 for Spain and
        // 44 for the United Kingdom.
        assertEquals(names.length, codes.length);
        assertEquals(34, codes[Arrays.asList(names).indexOf("Spain")]);
        assertEquals(44, codes[Arrays.asList(names).indexOf("United Kingdom")]);
    }
}
