/*
 * Lists a day-by-day forecast for one place. onCreate takes the city name for the title and the
 * coordinates from extras keyed by MainActivity.X and MainActivity.Y, then starts loadForecast. A
 * worker thread fetches the forecast by location, falls back to the 14DaysCache copy, and posts
 * parsing and row building to the UI thread through the Handler. populateDays rebuilds dayItems in
 * place for the adapter. The progress dialog is cleared on dismissal, pause or destroy.
 */
package ah.creativecodeapps.tiempo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ah.creativecodeapps.tiempo.api.AppSettings;
import ah.creativecodeapps.tiempo.util.DateUtils;
import ah.creativecodeapps.tiempo.util.WeatherIcons;
import ah.creativecodeapps.tiempo.weather.DailyForecast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastDaysActivity extends AppCompatActivity implements View.OnClickListener {

    String city,
            latitude,
            longitude;
    ListView dayList;
    DailyForecastAdapter dayAdapter;
    ArrayList<DayForecastItem> dayItems = new ArrayList<DayForecastItem>();

    private ProgressDialog progressDialog;
    ImageButton backButton;
    TextView cityTitle;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forecast_days);

        city = getIntent().getStringExtra("CITY");
        Bundle extras = getIntent().getExtras();

        // Without extras, both coordinates stay null and are passed unchanged to fetchByLocation.
        if (extras != null) {
            latitude = extras.getString(MainActivity.X);
            longitude = extras.getString(MainActivity.Y);
        }

        cityTitle = findViewById(R.id.txtCity);
        cityTitle.setText(city);

        dayList = findViewById(R.id.dayList);
        dayAdapter=new DailyForecastAdapter(ForecastDaysActivity.this,dayItems);
        dayList.setAdapter(dayAdapter);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        handler = new Handler();

        loadForecast(city);

        loadAd();

    }

    private void loadForecast(final String city) {
        // display progress dialog bofore
        // loading content
        showLoading();

        // new thread
        new Thread() {
            public void run() {
                // The language code string resource is appended after lang=, so the request
                // carries the app's language code.
                JSONObject nextDaysObj = AppSettings.fetchByLocation(
                        ForecastDaysActivity.this, latitude, longitude,
                        "https://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&mode=json&units=%s&cnt=14&lang="
                                + getString(R.string.language_code));

                /*
                 * retrieve old content instead
                 */
                if (nextDaysObj == null) {
                    // get last stored forecast
                    nextDaysObj = AppSettings.readCache(ForecastDaysActivity.this, "14DaysCache");
                }

                if (nextDaysObj== null) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // display Toast
                            Toast.makeText(ForecastDaysActivity.this,
                                    getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else{
                    // This copy is needed because nextDaysObj is reassigned above, so the Runnable
                    // cannot capture it directly.
                    final JSONObject finalNextDaysObj = nextDaysObj;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ArrayList<DailyForecast> items = parseForecastList(finalNextDaysObj);
                                // A parse error skips populateDays and leaves the previous rows in
                                // place.
                                populateDays(items);
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                // dimiss dialog if it
                // is showing
                hideLoading();

            }

        }.start();
    }

    /**
     * Maps each element of the list array to a DailyForecast in order; a missing key throws
     * JSONException and a non-object element throws ClassCastException.
     */
    private ArrayList<DailyForecast> parseForecastList(JSONObject obj) throws JSONException {
        JSONArray listObj = obj.getJSONArray("list");
        ArrayList<DailyForecast> items = new ArrayList<>();
        for(int i = 0; i<listObj.length(); i++){
            JSONObject jDay = (JSONObject) listObj.get(i);
            DailyForecast day = new DailyForecast(jDay);
            items.add(day);
        }
        return items;
    }

    private void populateDays(ArrayList<DailyForecast> forecastList){
        dayItems.clear();
        for(int i = 0; i<forecastList.size(); i++){
            DailyForecast day = forecastList.get(i);
            // icon and imagePath both come from getDailyWidgetIcon, so the item receives the same
            // resource id twice.
            int icon = WeatherIcons.getDailyWidgetIcon(day);
            int imagePath = WeatherIcons.getDailyWidgetIcon(day);
            // The casts truncate toward zero, so 18.9 becomes 18 before the static degree unit is
            // appended as text.
            int minTem = (int) day.getMinTemp();
            int maxTem = (int) day.getMaxTemp();
            String minTemString = minTem + AppSettings.degreeUnit;
            String maxTemString = maxTem + AppSettings.degreeUnit;
            String description = day.getDescription();
            String dayString = DateUtils.formatDay(day.getTimestamp());
            String windString;
            double windSpeed = day.getWindSpeed();
            String units = AppSettings.getUnits(this);
            // With metric units the speed is converted from metres per second to km/h: 5.0 times
            // 3600 over 1000 gives 18.0, which %.0f shows as 18 followed by the wind unit. Other
            // unit settings keep the value as returned.
            if (units.equals("metric"))
                windSpeed = (day.getWindSpeed() * 3600) / 1000;
            windString = String.format("%.0f " + AppSettings.windUnit,windSpeed);
            String humidity = day.getHumidity() + "%";
            // Humidity 80 becomes 80% and rain 2.36 becomes 2.4 mm; String.format uses the default
            // locale, so the decimal separator can be a comma.
            String rainVolume = String.format("%.1f", day.getRain()) + " mm";
            DayForecastItem item = new DayForecastItem(icon, imagePath, dayString, maxTemString, minTemString, windString, humidity,
                    rainVolume, description);
            dayItems.add(item);
        }
        // Makes the ListView redraw from the rebuilt list; it runs on the UI thread because
        // populateDays is called only from the posted runnable.
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Dismiss the progress dialog
     */
    public synchronized void dismissProgress() {
        // Returns early when there is no dialog or it is no longer showing; in the second case the
        // field stays set until onPause or onDestroy clears it.
        if (progressDialog == null)
            return;

        if (!progressDialog.isShowing())
            return;

        progressDialog.dismiss();

        progressDialog = null;

    }

    /**
     * Loads an ad into the banner view
     */
    public void loadAd() {
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }

    public synchronized void showProgress() {
        // Synchronized with dismissProgress, which the worker thread reaches through hideLoading;
        // a dialog is created only when none is held and the activity is not finishing.
        if (progressDialog == null && !isFinishing())
            progressDialog = ProgressDialog
                    .show(this, "", getString(R.string.searching), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

        }
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses any dialog still showing as the activity is torn down and drops the reference.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = null;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen dismisses the dialog and clears the field, so a later showProgress
        // can create a new one; a load still running will then find nothing to dismiss.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = null;
    }
}
