/*
 * Updates each placed widget with the stored city and its weather. onUpdate calls updateWidget
 * once per widget id. updateWidget builds a fresh RemoteViews, sets the city name, pushes it at
 * once, and starts two fetch threads: current conditions and daily forecast. Each thread posts its
 * result to a static handler created just before it starts. The posted updater writes into that
 * same RemoteViews and pushes again, so city, current weather and forecast all land in one layout.
 * getLayoutId and the two icon methods are overridable, so a subclass can change the layout and
 * icon mapping while keeping this flow.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.util.LocationPrefs;
import ah.creativecodeapps.tiempo.util.WeatherIcons;
import ah.creativecodeapps.tiempo.weather.CurrentWeather;
import ah.creativecodeapps.tiempo.weather.DailyForecast;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

/**
 * A simple widget to show current weather for chosen city
 */
public class WeatherWidget extends AppWidgetProvider {

    /**
     * Both handlers are replaced on every fetch start, and fetchers read them only when posting.
     * Each is built with the no-argument Handler constructor, which binds to the looper of the
     * thread that runs onUpdate, so every post reaches that same thread.
     */
    static Handler currentHandler;
    static Handler forecastHandler;

    private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, WeatherWidget widget) {
        LocationPrefs locationPrefs = new LocationPrefs(context);
        String cityName = locationPrefs.getCity();
        String latitude = locationPrefs.getLat();
        String longitude = locationPrefs.getLon();
        RemoteViews widgetLayout = new RemoteViews(context.getPackageName(), widget.getLayoutId());
        widgetLayout.setTextViewText(R.id.citiTextView, cityName);
        // The first push shows the city name before any network result arrives. Later updaters
        // push this same object again with weather added.
        appWidgetManager.updateAppWidget(appWidgetId, widgetLayout);
        startCurrentFetch(cityName, context, widgetLayout, appWidgetManager, appWidgetId,widget,latitude,longitude);
        startForecastFetch(cityName, context, widgetLayout, appWidgetManager, appWidgetId,widget,latitude,longitude);
    }

    private static void startForecastFetch(String cityName, Context context, RemoteViews widgetLayout, AppWidgetManager appWidgetManager, int appWidgetId, WeatherWidget widget, String latitude, String longitude) {
        // The handler is created before the thread starts, so ForecastFetcher.run never finds
        // forecastHandler unset when it posts.
        forecastHandler = new Handler();
        new ForecastFetcher(context, latitude,longitude, widgetLayout, widget, appWidgetManager, appWidgetId).start();
    }

    private static void startCurrentFetch(String cityName, Context context, RemoteViews widgetLayout, AppWidgetManager appWidgetManager, int appWidgetId, WeatherWidget widget, String latitude, String longitude) {
        // Same ordering as the forecast fetch: the handler is set before CurrentWeatherFetcher
        // starts.
        currentHandler = new Handler();
        new CurrentWeatherFetcher(context, latitude,longitude, widgetLayout, widget, appWidgetManager, appWidgetId).start();
    }

    /**
     * Layout used for every RemoteViews built in updateWidget. It must contain every view id that
     * the updaters write to.
     */
    protected int getLayoutId() {
        return R.layout.weather_widget;
    }

    protected int getDayIconResource(CurrentWeather currentWeather) {
        return WeatherIcons.forCurrent(currentWeather);
    }

    /**
     * ForecastUpdater calls this for each of the three day slots, so it maps daily forecasts to
     * icons, not hourly ones.
     */
    protected int getHourIconResource(DailyForecast dailyForecast) {
        return WeatherIcons.forDaily(dailyForecast);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One full update, with its own RemoteViews and two threads, runs for each id. An empty
        // array does nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, this);
        }
    }


    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

}
