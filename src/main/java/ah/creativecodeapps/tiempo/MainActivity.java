/*
 * Main screen of the app. Hours and Days geocode the typed city through AppSettings.findCity on a
 * worker thread, then hop back to the UI thread through a Handler. On a hit the city is stored in
 * LocationPrefs and the screen opens with the coordinates as extras. On a miss a toast appears and
 * nothing opens. Compare passes both typed names on unchanged, and Privacy and Policy open their
 * pages directly.
 */
package ah.creativecodeapps.tiempo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ah.creativecodeapps.tiempo.api.AppSettings;
import ah.creativecodeapps.tiempo.util.LocationPrefs;

/**
 * Takes the city (or two cities to compare) and opens the forecast screens, privacy and policy.
 * The units choice is shown here through PreferencesFragment.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra keys of the latitude and longitude handed to the forecast screens.
     */
    public static final String X = "LATITUDE";
    public static final String Y = "LONGITUDE";

    EditText cityText,
            secondCityText;
    /**
     * Created in onCreate on the UI thread, so it posts to that thread's looper. This is what lets
     * the worker thread in openForecast show toasts and start activities.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cityText = findViewById(R.id.editCity);
        secondCityText = findViewById(R.id.editCity2);
        findViewById(R.id.btnHours).setOnClickListener(this);
        findViewById(R.id.btnDays).setOnClickListener(this);
        findViewById(R.id.btnCompare).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);
        findViewById(R.id.btnPolicy).setOnClickListener(this);

        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        // Any view id outside these five cases does nothing.
        switch (v.getId()) {
            case R.id.btnHours:
                openForecast(ForecastHoursActivity.class);
                break;
            case R.id.btnDays:
                openForecast(ForecastDaysActivity.class);
                break;
            case R.id.btnCompare:
                // Compare does no lookup here; it forwards both trimmed names, even when one is
                // empty, and CompareActivity resolves them itself.
                Intent intent = new Intent(this, CompareActivity.class);
                intent.putExtra("CITY1", cityText.getText().toString().trim());
                intent.putExtra("CITY2", secondCityText.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.btnPrivacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.btnPolicy:
                startActivity(new Intent(this, Policy.class));
                break;
        }
    }

    /**
     * Finds the typed city through the service on a worker thread, stores it for the widgets and
     * opens the screen for its coordinates.
     */
    private void openForecast(final Class<?> screen) {
        // The text is read on the UI thread before the worker starts, so the worker never touches
        // the view.
        final String city = cityText.getText().toString().trim();
        new Thread() {
            public void run() {
                // Android does not allow network calls on the main thread, so the lookup runs
                // here. Null stands both for a city the service does not know and for any failed
                // request, because findCity catches every exception.
                final String[] place = AppSettings.findCity(city);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (place == null) {
                            Toast.makeText(MainActivity.this, getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The typed city is stored, not a name from the service, and it is stored
                        // before the screen opens. place[0] is the latitude and place[1] the
                        // longitude.
                        new LocationPrefs(MainActivity.this).setLocation(city, place[0], place[1]);
                        Intent intent = new Intent(MainActivity.this, screen);
                        intent.putExtra("CITY", city);
                        intent.putExtra(X, place[0]);
                        intent.putExtra(Y, place[1]);
                        startActivity(intent);
                    }
                });
            }
        }.start();
    }
}
