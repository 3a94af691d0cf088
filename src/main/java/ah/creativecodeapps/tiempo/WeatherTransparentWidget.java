/*
 * Supplies the transparent widget layout and icon choices to WeatherWidget through its overridden
 * hooks: the day icon comes from current weather, and the hour icon from a daily forecast's widget
 * icon.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.util.WeatherIcons;
import ah.creativecodeapps.tiempo.weather.CurrentWeather;
import ah.creativecodeapps.tiempo.weather.DailyForecast;

public class WeatherTransparentWidget extends WeatherWidget {
    @Override
    protected int getLayoutId() {
        return R.layout.weather_transparent_widget;
    }

    @Override
    protected int getDayIconResource(CurrentWeather weather) {
        return WeatherIcons.getCurrentIcon(weather);
    }

    @Override
    protected int getHourIconResource(DailyForecast daily) {
        return WeatherIcons.getDailyWidgetIcon(daily);
    }
}
