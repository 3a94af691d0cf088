/*
 * Runs on the handler's thread with daily forecast JSON. It turns every entry of the "list" array
 * into a DailyForecast and fills three day slots of the widget with name, temperature and icon.
 * Then it pushes the RemoteViews to the widget. An exception anywhere ends run without a push.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.weather.DailyForecast;
import ah.creativecodeapps.tiempo.util.DateUtils;

import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ForecastUpdater implements Runnable {
    final ForecastFetcher fetcher;
    final JSONObject json;

    ForecastUpdater(ForecastFetcher fetcher, JSONObject json) {
        this.fetcher = fetcher;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            JSONArray days = json.getJSONArray("list");
            ArrayList<DailyForecast> forecasts = new ArrayList<DailyForecast>();
            for (int i = 0; i < days.length(); ++i) {
                final JSONObject day = (JSONObject) days.get(i);
                forecasts.add(new DailyForecast(day));
            }
            // More than three entries are needed so that three remain after index 0 is removed.
            // With exactly three, no slot is written, but the push at the end still happens.
            if (forecasts.size() > 3) {
                // Skip today, show the next three days
                forecasts.remove(0);
                // Row i holds the name, temperature and image view ids of slot i and is filled
                // from forecasts.get(i), the i-th day after today.
                int[][] daysViewInfo = {
                        {R.id.dayOneNameTextView, R.id.dayOneTemperatureTextView, R.id.dayOneImageView},
                        {R.id.dayTwoNameTextView, R.id.dayTwoTemperatureTextView, R.id.dayTwoImageView},
                        {R.id.dayThreeNameTextView, R.id.dayThreeTemperatureTextView, R.id.dayThreeImageView}
                };
                for (int i = 0; i < daysViewInfo.length; ++i) {
                    final int[] dayViewInfo = daysViewInfo[i];
                    final DailyForecast day = forecasts.get(i);
                    // The int cast drops the fraction toward zero: min 14.7 gives "14", and max
                    // 23.8 gives "<b>23</b>/14" below.
                    String temp = (int) day.getMinTemp() + "";
                    String temperature = "<b>" + (int) day.getMaxTemp() + "</b>" + "/" + temp;
                    String dayName = DateUtils.formatDay(day.getTimestamp());
                    fetcher.views.setTextViewText(dayViewInfo[0], dayName);
                    // Html.fromHtml turns the b tags into a bold span, so only the maximum shows
                    // in bold.
                    fetcher.views.setTextViewText(dayViewInfo[1], Html.fromHtml(temperature));
                    fetcher.views.setImageViewResource(dayViewInfo[2], fetcher.widget.getHourIconResource(day));
                }
            }
            // Runs whether or not the slots were filled, so the widget always gets the latest
            // state of the shared RemoteViews.
            fetcher.manager.updateAppWidget(fetcher.appWidgetId, fetcher.views);
        } catch (Exception e) {
        }
    }
}
