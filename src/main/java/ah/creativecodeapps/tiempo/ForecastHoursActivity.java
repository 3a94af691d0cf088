/*
 * Shows the hourly forecast for one place, with each row holding two consecutive entries. onCreate
 * reads the city name and coordinates from the intent, binds an adapter to hourItems and starts
 * loadForecasts. A worker thread fetches the forecast by location, falls back to the 10HoursCache
 * copy, and posts parseHourlyList and populateHours to the UI thread through the Handler. If
 * neither source has data, it posts a place-not-found toast instead. The progress dialog is shown
 * before the fetch, dismissed by the worker afterwards, and also cleared in onPause and onDestroy.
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
import ah.creativecodeapps.tiempo.weather.ForecastEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastHoursActivity extends AppCompatActivity {

    String city,
            latitude,
            longitude;
    ListView hoursList;
    private ProgressDialog progressDialog;
    ImageButton backButton;
    TextView cityTitle;
    HourlyForecastAdapter hoursAdapter;
    ArrayList<HourForecastItem> hourItems = new ArrayList<HourForecastItem>();
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast_hours);

        city = getIntent().getStringExtra("CITY");

        // The coordinates are read as string extras; when absent they are null and go to
        // fetchByLocation unchanged.
        if (getIntent() != null) {
            latitude = getIntent().getStringExtra(MainActivity.X);
            longitude = getIntent().getStringExtra(MainActivity.Y);
        }

        cityTitle = findViewById(R.id.txtCity);
        cityTitle.setText(city);

        hoursList = findViewById(R.id.hoursList);
        hoursAdapter=new HourlyForecastAdapter(ForecastHoursActivity.this,hourItems);
        hoursList.setAdapter(hoursAdapter);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed rather than finish, so the default back handling
                // applies.
                onBackPressed();
            }
        });

        handler = new Handler();

        loadForecasts(city);

        loadAd();
    }

    private void populateHours(ArrayList<ForecastEntry> entries){
        hourItems.clear();
        // Entries are consumed in pairs, one row per pair. With 40 entries the loop makes 20 rows;
        // with 5 it pairs 0 with 1 and 2 with 3 and leaves entry 4 unused; with none the bound is
        // -1, so the list is only cleared.
        for(int i = 0; i<entries.size() - 1; i = i + 2){
            ForecastEntry entry = entries.get(i);
            ForecastEntry entry2 = entries.get(i+1);
            int icon1 = WeatherIcons.getEntryIcon(entry);
            int icon2 = WeatherIcons.getEntryIcon(entry2);
            // Temperatures truncate toward zero before the degree unit is appended, so 12.8 shows
            // as 12.
            int temp1 = (int) entry.getTemp();
            int temp2 = (int) entry2.getTemp();
            String temp1String = temp1 + AppSettings.degreeUnit;
            String temp2String = temp2 + AppSettings.degreeUnit;
            String hour1String = DateUtils.formatHour(entry.getTimestamp());
            String hour2String = DateUtils.formatHour(entry2.getTimestamp());
            String wind1String,
                    wind2String;
            double windSpeed1 = entry.getWindSpeed(),
                    windSpeed2 = entry2.getWindSpeed();
            String units = AppSettings.getUnits(this);
            // Metric speeds are converted from metres per second to km/h, so 3.5 becomes 12.6,
            // which %.0f shows as 13; other unit settings keep the value as received.
            if (units.equals("metric")) {
                windSpeed1 = (entry.getWindSpeed() * 3600) / 1000;
                windSpeed2 = (entry2.getWindSpeed() * 3600) / 1000;
            }
            wind1String = String.format("%.0f " + AppSettings.windUnit,windSpeed1);
            wind2String = String.format("%.0f " + AppSettings.windUnit,windSpeed2);
            String humidity1 = entry.getHumidity() + "%";
            String humidity2 = entry2.getHumidity() + "%";
            // Rain is not read from the entries, and both cells always show the fixed text none.
            String rainVolume1 = "none";
            String rainVolume2 = "none";
            String description1 = entry.getDescription();
            String description2 = entry2.getDescription();
            HourForecastItem hour = new HourForecastItem(hour1String, hour2String, icon1, icon2,
                    temp1String, temp2String, wind1String, wind2String, humidity1, humidity2,
                    rainVolume1, rainVolume2, description1, description2);
            hourItems.add(hour);
        }
        // Runs on the UI thread, since populateHours is reached only through the posted runnable,
        // and makes the ListView redraw from the rebuilt list.
        hoursAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one ForecastEntry per element of the list array in response order; JSON or cast
     * errors propagate to the caller's catch, which then skips populateHours.
     */
    private ArrayList<ForecastEntry> parseHourlyList(JSONObject obj) throws JSONException {
        JSONArray listObj = obj.getJSONArray("list");
        ArrayList<ForecastEntry> items = new ArrayList<>();
        for(int i = 0; i<listObj.length(); i++){
            JSONObject jHour = (JSONObject) listObj.get(i);
            ForecastEntry entry = new ForecastEntry(jHour);
            items.add(entry);
        }
        return items;
    }

    private void loadForecasts(final String city) {
        showLoading();

        new Thread()
        {
            public void run()
            {
                // Network and cache reads run on this worker thread; the language code resource is
                // appended to lang=, so the request carries the app's language code.
                JSONObject hourlyObj = AppSettings.fetchByLocation(
                        ForecastHoursActivity.this, latitude, longitude,
                        "https://api.openweathermap.org/data/2.5/forecast?lat=%s&lon=%s&mode=json&units=%s&lang="
                                + getString(R.string.language_code));

                /*
                 * retrieve old content instead
                 */
                if (hourlyObj == null) {
                    // get last stored forecast
                    hourlyObj = AppSettings.readCache(ForecastHoursActivity.this, "10HoursCache");
                }

                if (hourlyObj == null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // display Toast
                            Toast.makeText(ForecastHoursActivity.this,
                                    getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else{
                    // A final copy is required because hourlyObj is reassigned above, so the
                    // anonymous Runnable cannot capture it.
                    final JSONObject finalHourlyObj = hourlyObj;
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                ArrayList<ForecastEntry> items = parseHourlyList(finalHourlyObj);
                                // If parsing throws, populateHours never runs and the earlier rows
                                // remain.
                                populateHours(items);
                            }
                            catch (Exception e)
                            {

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
     * Dismiss the progress dialog
     */
    public synchronized void dismissProgress() {
        // The early returns leave a dialog that is no longer showing still referenced; only a
        // showing dialog is dismissed and released here.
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
        // The banner is made visible before the request is sent.
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
    }

    public synchronized void showProgress() {
        // Synchronized with dismissProgress, which the worker thread calls through hideLoading; no
        // second dialog is created while one is held or once the activity is finishing.
        if (progressDialog == null && !isFinishing())
            progressDialog = ProgressDialog
                    .show(this, "", getString(R.string.searching), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = null;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing dismisses and releases the dialog so the next showProgress can create one; a
        // load still running then finds nothing to dismiss.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = null;
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }
}
