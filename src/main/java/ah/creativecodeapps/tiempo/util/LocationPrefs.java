/*
 * Keeps the last place chosen on the main screen under the keys "city", "lat" and "lon". These
 * live in the same default preferences file that AppSettings uses for units and cached answers.
 */
package ah.creativecodeapps.tiempo.util;

import android.content.Context;
import android.content.SharedPreferences;

import ah.creativecodeapps.tiempo.api.AppSettings;

/**
 * The place last chosen on the main screen, which the widgets show.
 */
public class LocationPrefs {
    private final SharedPreferences preferences;

    public LocationPrefs(Context context) {
        // Sharing AppSettings' file means these keys must not clash with "units" or the cache
        // keys.
        preferences = AppSettings.preferences(context);
    }

    public void setLocation(String city, String lat, String lon) {
        // One editor writes all three values together, so the stored city and coordinates always
        // come from the same call.
        preferences.edit().putString("city", city).putString("lat", lat).putString("lon", lon).apply();
    }

    public String getCity() {
        // Null until setLocation has run once; the same holds for getLat and getLon.
        return preferences.getString("city", null);
    }

    public String getLat() {
        return preferences.getString("lat", null);
    }

    public String getLon() {
        return preferences.getString("lon", null);
    }
}
