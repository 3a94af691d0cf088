/*
 * Background thread that gets the daily forecast JSON for one widget instance and hands it to the
 * widget's forecast handler. run tries AppSettings.fetchJson first and falls back to the
 * "14DaysCache" entry when that returns null. If both fail, nothing is posted. ForecastUpdater
 * then uses this object's views, widget, manager and appWidgetId to fill the forecast slots.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.api.AppSettings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import org.json.JSONObject;

class ForecastFetcher extends Thread {
    final Context context;
    final String lon;
    final String lat;
    final RemoteViews views;
    final WeatherWidget widget;
    final AppWidgetManager manager;
    final int appWidgetId;

    ForecastFetcher(Context context, String lat, String lon, RemoteViews widgetLayout, WeatherWidget widget, AppWidgetManager appWidgetManager, int appWidgetId) {
        this.context = context;
        this.lon = lon;
        this.lat = lat;
        this.views = widgetLayout;
        this.widget = widget;
        this.manager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        // cnt=14 asks for up to fourteen days. ForecastUpdater needs more than three entries,
        // since it drops the first and fills three slots.
        String url = "https://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&mode=json&units=%s&cnt=14&lang=";
        JSONObject json = AppSettings.fetchJson(context, lat, lon, url);
        if (json == null) {
            json = AppSettings.readCache(context, "14DaysCache");
        }
        if (json != null) {
            // WeatherWidget.startForecastFetch creates forecastHandler just before starting this
            // thread, so the post finds it set.
            WeatherWidget.forecastHandler.post(new ForecastUpdater(this, json));
        }
    }
}
