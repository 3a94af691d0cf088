/*
 * Runs on the handler's thread with JSON from CurrentWeatherFetcher. It parses the JSON into
 * CurrentWeather and writes the rounded temperature and icon into the fetcher's RemoteViews, then
 * pushes them to the widget. An exception while parsing or updating ends run with no change to the
 * widget.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.api.AppSettings;
import ah.creativecodeapps.tiempo.weather.CurrentWeather;

import org.json.JSONObject;

class CurrentWeatherUpdater implements Runnable {
    final CurrentWeatherFetcher fetcher;
    final JSONObject json;

    CurrentWeatherUpdater(CurrentWeatherFetcher fetcher, JSONObject json) {
        this.fetcher = fetcher;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            CurrentWeather currentWeather = new CurrentWeather(json);
            // "%.0f" rounds to a whole number: 21.6 with unit "°C" becomes "22°C".
            String temperature = String.format("%.0f", currentWeather.getTemp()) + AppSettings.temperatureUnit;
            fetcher.views.setTextViewText(R.id.temperatureTextView, temperature);
            fetcher.views.setImageViewResource(R.id.dayStatusImageView, fetcher.widget.getDayIconResource(currentWeather));
            // This is the same RemoteViews object that updateWidget filled with the city name, so
            // the push keeps that text as well.
            fetcher.manager.updateAppWidget(fetcher.appWidgetId, fetcher.views);
        } catch (Exception e) {
        }
    }
}
