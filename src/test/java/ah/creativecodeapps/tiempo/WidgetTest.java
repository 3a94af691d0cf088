/*
 * Adds each widget provider through Robolectric's shadow AppWidgetManager and checks what its
 * views show after the main looper has run: setUp starts the local weather server and stores
 * Cairo, and check waits for the views to fill in, then compares city, temperature format, icons
 * and day names. The first test checks again after pointing the app at a dead port, so that
 * widget's content cannot come from the server.
 */
package ah.creativecodeapps.tiempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ah.creativecodeapps.tiempo.util.DateUtils;
import ah.creativecodeapps.tiempo.util.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void setUp() throws Exception {
        TestService.start();
        // These coordinates make the server pick its Cairo entry, whose only condition id is 800,
        // hence clear every day.
        new LocationPrefs(RuntimeEnvironment.getApplication()).setLocation("Cairo", "30.0444", "31.2357");
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Adds the widget as a launcher does and checks what it shows; Cairo is always clear. */
    private static void check(Class<? extends WeatherWidget> provider, int layout, int clearIcon) throws Exception {
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(provider, layout);
        View widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        // idleUntil's result is ignored, so a timeout shows up as a failed assertion below.
        TestService.idleUntil(() -> text(widget, R.id.dayThreeNameTextView).length() > 0 && text(widget, R.id.temperatureTextView).length() > 0);
        assertEquals("Cairo", text(widget, R.id.citiTextView));
        assertTrue(text(widget, R.id.temperatureTextView).matches("\\d+°C"));
        assertEquals(clearIcon, shadowOf(((ImageView) widget.findViewById(R.id.dayStatusImageView)).getDrawable()).getCreatedFromResId());
        assertEquals(clearIcon, shadowOf(((ImageView) widget.findViewById(R.id.dayOneImageView)).getDrawable()).getCreatedFromResId());
        // 12:00 UTC tomorrow in epoch seconds: whole days elapsed times 86400, plus a day and a
        // half-day; at 90000000 ms that gives 86400 + 86400 + 43200 = 216000.
        long tomorrow = System.currentTimeMillis() / 86400000 * 86400 + 86400 + 43200;
        assertEquals(DateUtils.formatDay(tomorrow), text(widget, R.id.dayOneNameTextView));
        assertEquals(DateUtils.formatDay(tomorrow + 2 * 86400), text(widget, R.id.dayThreeNameTextView));
        assertTrue(text(widget, R.id.dayOneTemperatureTextView).matches("\\d+/\\d+"));
    }

    @Test
    public void widgetShowsTheStoredCityNowAndTheNextThreeDaysAlsoFromTheStoredCopy() throws Exception {
        check(WeatherWidget.class, R.layout.weather_widget, R.drawable.ic_clear);
        TestService.down();
        check(WeatherWidget.class, R.layout.weather_widget, R.drawable.ic_clear);
    }

    @Test
    public void transparentWidgetShowsTheSameWithItsOwnIcons() throws Exception {
        check(WeatherTransparentWidget.class, R.layout.weather_transparent_widget, R.drawable.ic_widget_clear);
    }
}
