/*
 * Robolectric tests of the main screen. press() types a city, clicks a button and idles until an
 * activity start or a toast, then returns the started Intent or null. The tests check the extras
 * and the stored LocationPrefs after a hit, and that an unknown city is not stored. They also
 * cover the compare extras, the units buttons acting on AppSettings, and the privacy and policy
 * pages.
 */
package ah.creativecodeapps.tiempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ah.creativecodeapps.tiempo.api.AppSettings;
import ah.creativecodeapps.tiempo.util.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestService.start();
        // TestService is started before the activity is built.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent press(String city, int button) throws Exception {
        ((EditText) main.findViewById(R.id.editCity)).setText(city);
        main.findViewById(button).performClick();
        // peek leaves the started intent queued; getNextStartedActivity then takes it, so a later
        // press starts from an empty queue.
        TestService.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void knownCityIsStoredAndOpensTheForecastScreens() throws Exception {
        Intent days = press("Madrid", R.id.btnDays);
        assertEquals(ForecastDaysActivity.class.getName(), days.getComponent().getClassName());
        assertEquals("Madrid", days.getStringExtra("CITY"));
        // Coordinates arrive as text, exactly as findCity returns them.
        assertEquals("40.4168", days.getStringExtra(MainActivity.X));
        assertEquals("-3.7038", days.getStringExtra(MainActivity.Y));
        LocationPrefs place = new LocationPrefs(main);
        // setLocation runs before the screen starts, so the place is already stored when the
        // intent appears.
        assertEquals("Madrid", place.getCity());
        assertEquals("40.4168", place.getLat());
        assertEquals("-3.7038", place.getLon());

        Intent hours = press("London", R.id.btnHours);
        assertEquals(ForecastHoursActivity.class.getName(), hours.getComponent().getClassName());
        // A second press picks up London's lookup; only the latitude is checked.
        assertEquals("51.5074", hours.getStringExtra(MainActivity.X));
    }

    @Test
    public void unknownCityShowsTheToastAndOpensNothing() throws Exception {
        // No activity starts, the toast shows and nothing is stored.
        assertNull(press("Atlantis", R.id.btnDays));
        assertEquals("Place not found", ShadowToast.getTextOfLatestToast());
        assertNull(new LocationPrefs(main).getCity());
    }

    @Test
    public void compareOpensWithBothCities() throws Exception {
        ((EditText) main.findViewById(R.id.editCity2)).setText("Oslo");
        Intent compare = press("Cairo", R.id.btnCompare);
        assertEquals(CompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("Cairo", compare.getStringExtra("CITY1"));
        assertEquals("Oslo", compare.getStringExtra("CITY2"));
    }

    @Test
    public void unitsChoiceReachesAppSettings() {
        assertEquals("metric", AppSettings.getUnits(main));
        // These buttons live on MainActivity's layout. After each click getUnits reads the new
        // choice and resets the static labels.
        main.findViewById(R.id.imperialButton).performClick();
        assertEquals("imperial", AppSettings.getUnits(main));
        assertEquals("°F", AppSettings.temperatureUnit);
        assertEquals("mph", AppSettings.windUnit);
        main.findViewById(R.id.metricButton).performClick();
        assertEquals("metric", AppSettings.getUnits(main));
        assertEquals("°C", AppSettings.temperatureUnit);
    }

    @Test
    public void privacyAndPolicyOpen() throws Exception {
        // The city text plays no part here; the page opens straight from the click.
        Intent privacy = press("", R.id.btnPrivacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity shown = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        // The privacy text is the first child of the content view.
        assertEquals(shown.getString(R.string.privacy_text), ((TextView) content.getChildAt(0)).getText().toString());

        Intent policy = press("", R.id.btnPolicy);
        Policy page = Robolectric.buildActivity(Policy.class, policy).setup().get();
        // The policy page loads this address into its WebView.
        assertEquals("https://apps.example/privacy/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
