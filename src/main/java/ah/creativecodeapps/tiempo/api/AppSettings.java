/*
 * Talks to the weather service and caches its answers in the default shared preferences. get()
 * builds the final address, adding the service override and the appid key. fetchJson formats the
 * request, runs getUnits, and stores a good answer under the key for its kind. readCache hands
 * that answer back, and its three-argument form only returns it when its city matches. The static
 * unit labels change as a side effect of getUnits, so they follow whatever units were last asked
 * for.
 */
package ah.creativecodeapps.tiempo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches from the weather service, keeps the last good answer of each kind, and holds the units
 * choice with the labels that go with it.
 */
public class AppSettings {
    /**
     * Base address that get() swaps for the weather.url system property when that property is set.
     */
    private static final String SERVICE = "https://api.openweathermap.org";

    /**
     * Labels for the values shown, set by getUnits to match the units asked for.
     */
    public static String temperatureUnit = "°C";
    public static final String degreeUnit = "°";
    public static String windUnit = "km/h";

    public static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "metric" or "imperial".
     */
    public static String getUnits(Context context) {
        // A missing or unknown stored value counts as metric; only the exact text "imperial" turns
        // on imperial.
        boolean imperial = "imperial".equals(preferences(context).getString("units", "metric"));
        temperatureUnit = imperial ? "°F" : "°C";
        windUnit = imperial ? "mph" : "km/h";
        return imperial ? "imperial" : "metric";
    }

    /**
     * Fills the url's three %s slots with lat, lon and the units, and returns the answer, or null
     * when it can't be had. A good answer is stored for readCache under the key of its kind.
     */
    public static JSONObject fetchJson(Context context, String lat, String lon, String url) {
        try {
            // The url must carry exactly the lat, lon and units slots, in that order. Any failure
            // leaves the stored copy untouched and returns null: a network error, a body that is
            // not a JSON object, or a format error.
            JSONObject json = new JSONObject(get(String.format(url, lat, lon, getUnits(context))));
            // "/forecast/daily" is tested first because such urls also contain "/forecast". Any
            // url matching neither goes to "todaysCache".
            String key = url.contains("/forecast/daily") ? "14DaysCache" : url.contains("/forecast") ? "10HoursCache" : "todaysCache";
            preferences(context).edit().putString(key, json.toString()).apply();
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject fetchByLocation(Context context, String lat, String lon, String url) {
        return fetchJson(context, lat, lon, url);
    }

    public static JSONObject fetchByCity(Context context, String city, String url) {
        String[] place = findCity(city);
        // One geocoding request, then the forecast request. An unknown city gives null and sends
        // no forecast request.
        return place == null ? null : fetchJson(context, place[0], place[1], url);
    }

    /**
     * The city's latitude and longitude from the service's geocoding, or null for a city it does
     * not know.
     */
    public static String[] findCity(String city) {
        try {
            // With limit=1 only the best match is asked for. An empty array makes getJSONObject(0)
            // throw, and that becomes null. getString turns numeric coordinates into text, e.g.
            // "40.4168".
            JSONObject place = new JSONArray(get(SERVICE + "/geo/1.0/direct?q=" + URLEncoder.encode(city, "UTF-8") + "&limit=1")).getJSONObject(0);
            return new String[]{place.getString("lat"), place.getString("lon")};
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject readCache(Context context, String key) {
        String json = preferences(context).getString(key, null);
        try {
            // Stored text that no longer parses is treated as absent.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The stored answer of that kind when its "city" is the named one, else null.
     */
    public static JSONObject readCache(Context context, String key, String city) {
        JSONObject json = readCache(context, key);
        JSONObject place = json == null ? null : json.optJSONObject("city");
        // Names compare case-insensitively, so "madrid" finds a copy stored for "Madrid". A stored
        // answer without a city object is never returned.
        return place != null && place.optString("name").equalsIgnoreCase(city) ? json : null;
    }

    /**
     * The system property weather.url points the requests at another address of the service, and
     * weather.appid gives its key.
     */
    private static String get(String url) throws Exception {
        // The key is joined with "&", so every url passed in must already carry a query string.
        url = url.replace(SERVICE, System.getProperty("weather.url", SERVICE)) + "&appid=" + System.getProperty("weather.appid", "");
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the whole body a single token. An empty body makes next()
            // throw, which fetchJson and findCity turn into null.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
