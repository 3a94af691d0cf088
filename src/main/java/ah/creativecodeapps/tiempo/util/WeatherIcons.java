/*
 * Maps a service condition id to a drawable. kind() sorts the id into one of seven weather kinds,
 * and that index picks from one of two parallel icon arrays. Methods whose names contain Widget,
 * and getCurrentIcon as well, read the widget set; the rest read the screen set.
 */
package ah.creativecodeapps.tiempo.util;

import ah.creativecodeapps.tiempo.R;
import ah.creativecodeapps.tiempo.weather.CurrentWeather;
import ah.creativecodeapps.tiempo.weather.DailyForecast;
import ah.creativecodeapps.tiempo.weather.ForecastEntry;

/**
 * Picks the icon for the service's condition id. The screens and the opaque widget use one set of
 * icons, the transparent widget a second one that reads on a wallpaper.
 */
public class WeatherIcons {
    /**
     * Both arrays follow the order of kind()'s results, 0 to 6, and must keep the same length and
     * order.
     */
    private static final int[] ICONS = {R.drawable.ic_storm, R.drawable.ic_drizzle, R.drawable.ic_rain,
            R.drawable.ic_snow, R.drawable.ic_mist, R.drawable.ic_clear, R.drawable.ic_clouds};
    private static final int[] WIDGET_ICONS = {R.drawable.ic_widget_storm, R.drawable.ic_widget_drizzle,
            R.drawable.ic_widget_rain, R.drawable.ic_widget_snow, R.drawable.ic_widget_mist,
            R.drawable.ic_widget_clear, R.drawable.ic_widget_clouds};

    /**
     * The kind of weather, as an index into the icon sets: 2xx thunderstorm, 3xx drizzle, 5xx rain,
     * 6xx snow, 7xx mist, 800 clear, anything else clouds.
     */
    static int kind(int weatherId) {
        // Integer division keeps the hundreds digit, e.g. 501 / 100 = 5, which gives index 2,
        // rain.
        switch (weatherId / 100) {
            case 2: return 0;
            case 3: return 1;
            case 5: return 2;
            case 6: return 3;
            case 7: return 4;
            // 800 gives 5, clear; 801 to 804 and any other group, such as 0 or 4xx, give 6,
            // clouds.
            default: return weatherId == 800 ? 5 : 6;
        }
    }

    public static int forCurrent(CurrentWeather weather) {
        return ICONS[kind(weather.getWeatherId())];
    }

    public static int forDaily(DailyForecast daily) {
        return ICONS[kind(daily.getWeatherId())];
    }

    /**
     * Same result as forDaily.
     */
    public static int getDailyIcon(DailyForecast daily) {
        return ICONS[kind(daily.getWeatherId())];
    }

    public static int getEntryIcon(ForecastEntry entry) {
        return ICONS[kind(entry.getWeatherId())];
    }

    /**
     * Despite its name, this reads WIDGET_ICONS, unlike forCurrent.
     */
    public static int getCurrentIcon(CurrentWeather weather) {
        return WIDGET_ICONS[kind(weather.getWeatherId())];
    }

    public static int getDailyWidgetIcon(DailyForecast daily) {
        return WIDGET_ICONS[kind(daily.getWeatherId())];
    }
}
