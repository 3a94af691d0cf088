/*
 * Compares the daily forecasts of two cities side by side. onCreate reads both names from the
 * CITY1 and CITY2 intent extras, binds an adapter to the shared compareItems list, and starts
 * loadForecasts. A worker thread fetches each city's forecast, falling back to a cached copy. It
 * then posts parsing and row building to the main thread through the Handler, because the adapter
 * and its backing list must be changed there. A progress dialog is shown before the fetch, and the
 * worker dismisses it after posting its result.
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

public class CompareActivity extends AppCompatActivity implements View.OnClickListener {

    String city1,
            city2;
    ListView compareList;
    CompareAdapter compareAdapter;
    /**
     * Backing list shared with compareAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same object and only needs notifyDataSetChanged.
     */
    ArrayList<ComparisonItem> compareItems = new ArrayList<ComparisonItem>();
    private ProgressDialog progressDialog;
    ImageButton backButton;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compare);

        city1 = getIntent().getStringExtra("CITY1");
        city2 = getIntent().getStringExtra("CITY2");

        TextView cityTitle1 = findViewById(R.id.txtCity1);
        TextView cityTitle2 = findViewById(R.id.txtCity2);
        cityTitle1.setText(city1);
        cityTitle2.setText(city2);

        compareList = findViewById(R.id.compareList);
        compareAdapter=new CompareAdapter(CompareActivity.this,compareItems);
        compareList.setAdapter(compareAdapter);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        // Created on the main thread with no looper argument, so it is bound to the main looper
        // and runnables posted from the worker thread run on the UI thread.
        handler = new Handler();

        loadForecasts(city1, city2);

        loadAd();

    }

    private void loadForecasts(final String firstCity, final String secondCity)
    {
        showLoading();

        new Thread()
        {
            public void run()
            {
                // Runs off the main thread because it does network I/O; the URL template has %s
                // slots for latitude, longitude and units.
                JSONObject nextDays1Obj = AppSettings.fetchByCity(CompareActivity.this, firstCity,
                        "https://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&mode=json&units=%s&cnt=14&lang=");
                // When the network fetch returns null, the last stored "14DaysCache" forecast is
                // used instead, if it is of this city.
                if (nextDays1Obj == null) {
                    // get last stored forecast
                    nextDays1Obj = AppSettings.readCache(CompareActivity.this, "14DaysCache", firstCity);
                }

                JSONObject nextDays2Obj = AppSettings.fetchByCity(CompareActivity.this, secondCity,
                        "https://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&mode=json&units=%s&cnt=14&lang=");
                if (nextDays2Obj == null) {
                    // get last stored forecast
                    nextDays2Obj = AppSettings.readCache(CompareActivity.this, "14DaysCache", secondCity);
                }

                // The toast appears when either result is null; otherwise the parse step is posted.
                if (nextDays1Obj == null || nextDays2Obj== null) {

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // display Toast
                            Toast.makeText(CompareActivity.this,
                                    getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else{
                    // These copies are needed because the locals are reassigned above, so they are
                    // not effectively final and the anonymous Runnable cannot capture them.
                    final JSONObject finalNextDays1Obj = nextDays1Obj;
                    final JSONObject finalNextDays2Obj = nextDays2Obj;

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                ArrayList<DailyForecast> items1 = parseForecastList(finalNextDays1Obj);
                                ArrayList<DailyForecast> items2 = parseForecastList(finalNextDays2Obj);
                                // If either parse throws, control jumps to the catch before
                                // populateComparison runs, so the list keeps whatever rows it had.
                                populateComparison(items1, items2);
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
     * Turns the response's list array into DailyForecast objects in array order; a missing list
     * key throws JSONException and a non-object element throws ClassCastException, both caught by
     * the caller.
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

    private void populateComparison(ArrayList<DailyForecast> items1, ArrayList<DailyForecast> items2){
        // Rows pair the two cities' days by index, not by matching dates: with 14 days for one
        // city and 10 for the other, count is 10 and the last four days of the longer list are
        // dropped.
        int count = Math.min(items1.size(), items2.size());
        compareItems.clear();
        for(int i = 0; i<count; i++){
            DailyForecast day1 = items1.get(i);
            DailyForecast day2 = items2.get(i);
            int icon1 = WeatherIcons.getDailyIcon(day1);
            int icon2 = WeatherIcons.getDailyIcon(day2);
            // The casts truncate toward zero, so a max of 21.7 becomes 21 and a min of -3.6
            // becomes -3.
            int dayTem1 = (int) day1.getMaxTemp();
            int nightTem1 = (int) day1.getMinTemp();
            int dayTem2 = (int) day2.getMaxTemp();
            int nightTem2 = (int) day2.getMinTemp();
            String day1String = DateUtils.formatCompareDay(day1.getTimestamp());
            String day2String = DateUtils.formatCompareDay(day2.getTimestamp());
            ComparisonItem item = new ComparisonItem(icon1, icon2, day1String, day2String, dayTem1,
                    nightTem1, dayTem2, nightTem2);
            compareItems.add(item);
        }

        // Runs after the list is rebuilt so the ListView redraws from the new rows; this method is
        // reached only from the runnable posted to the UI thread.
        compareAdapter.notifyDataSetChanged();
    }

    /**
     * Dismiss the progress dialog
     */
    public synchronized void dismissProgress() {
        // Returns early when no dialog exists or it is no longer showing; in the second case the
        // field stays set, so showProgress will not create another dialog.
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
        // Synchronized with dismissProgress, which the worker thread reaches through hideLoading.
        // It creates a dialog only when none is held and the activity is not finishing, and the
        // last argument makes the dialog indeterminate.
        if (progressDialog == null && !isFinishing())
            progressDialog = ProgressDialog
                    .show(this, "", getString(R.string.searching), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is registered with this listener, and pressing it finishes the
            // activity.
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
}
