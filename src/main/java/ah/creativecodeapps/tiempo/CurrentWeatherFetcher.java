/*
 * Background thread that gets current-conditions JSON for one widget instance and hands it to the
 * widget's handler. run asks AppSettings.fetchJson for the stored coordinates. If that yields
 * null, it falls back to the "todaysCache" entry. If both are null, nothing is posted and the
 * widget keeps what it already shows. CurrentWeatherUpdater later reads views, widget, manager and
 * appWidgetId from this object to redraw that one widget.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.api.AppSettings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import org.json.JSONObject;

class CurrentWeatherFetcher extends Thread {
    final Context context;
    final String lon;
    final String lat;
    final RemoteViews views;
    final WeatherWidget widget;
    final AppWidgetManager manager;
    final int appWidgetId;

    CurrentWeatherFetcher(Context context, String lat, String lon, RemoteViews widgetLayout, WeatherWidget widget, AppWidgetManager appWidgetManager, int appWidgetId) {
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
        // The three %s slots stand, in order, for latitude, longitude and units.
        String url = "https://api.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&units=%s&lang=";
        JSONObject json = AppSettings.fetchJson(context, lat, lon, url);
        if (json == null) {
            json = AppSettings.readCache(context, "todaysCache");
        }
        if (json != null) {
            // WeatherWidget.startCurrentFetch assigns currentHandler before it starts this thread,
            // so the handler exists here. Posting moves the RemoteViews work onto that handler's
            // thread.
            WeatherWidget.currentHandler.post(new CurrentWeatherUpdater(this, json));
        }
    }
}
