/*
 * Robolectric tests of the daily, hourly and compare screens, driven by TestService. Each screen
 * is built with Madrid's extras, and the helpers idle until its list fills or a toast shows. The
 * tests then inspect adapter rows, the unit labels, the fallback to stored copies, slot expansion
 * in the hourly rows, and the back buttons.
 */
package ah.creativecodeapps.tiempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ah.creativecodeapps.tiempo.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins with TestService started; the stored-copy test switches it with down()
        // and start().
        TestService.start();
    }

    /**
     * Carries the same extras that MainActivity.openForecast puts, so the screens get coordinates
     * without a lookup.
     */
    private static Intent madrid(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CITY", "Madrid")
                .putExtra(MainActivity.X, "40.4168").putExtra(MainActivity.Y, "-3.7038");
    }

    private static ForecastDaysActivity days() throws Exception {
        ForecastDaysActivity days = Robolectric.buildActivity(ForecastDaysActivity.class, madrid(ForecastDaysActivity.class)).setup().get();
        // A toast also ends the wait, so this returns when no data can be had instead of idling
        // on.
        TestService.idleUntil(() -> days.dayItems.size() > 0 || ShadowToast.shownToastCount() > 0);
        return days;
    }

    private static ForecastHoursActivity hours() throws Exception {
        ForecastHoursActivity hours = Robolectric.buildActivity(ForecastHoursActivity.class, madrid(ForecastHoursActivity.class)).setup().get();
        // Waits only for rows, so call it only when live or stored data exists.
        TestService.idleUntil(() -> hours.hourItems.size() > 0);
        return hours;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyScreenListsTheDaysInMetricUnits() throws Exception {
        ForecastDaysActivity days = days();
        assertEquals(14, days.dayList.getCount());
        View row = days.dayAdapter.getView(0, null, days.dayList);
        // Whole days since the epoch times 86400 gives that day's UTC midnight in seconds; adding
        // 43200 moves to noon. For example, 1,000,000,000,000 ms gives 11574 days, 999,993,600 s,
        // then 1,000,036,800. Noon keeps the weekday the same in any zone within twelve hours of
        // UTC.
        assertEquals(DateUtils.formatDay(System.currentTimeMillis() / 86400000 * 86400 + 43200), text(row, R.id.day));
        assertTrue(text(row, R.id.temp_day).matches("-?\\d+°"));
        assertTrue(text(row, R.id.temp_night).matches("-?\\d+°"));
        // The stand-in gives Madrid 3.1 m/s on the first day: 11.16 km/h.
        assertEquals("11 km/h", text(row, R.id.txt_wind));
        assertEquals("45.0%", text(row, R.id.txt_humidity));
        // "[.,]" accepts either decimal separator, whichever the device locale uses.
        assertTrue(text(row, R.id.txt_precipitation).matches("\\d+[.,]\\d mm"));
        assertTrue(text(row, R.id.dailyDescription).length() > 0);
        for (DayForecastItem day : days.dayItems) {
            // The expected icon follows from the description text, and it is always from the
            // widget set.
            assertEquals(day.description.contains("rain") ? R.drawable.ic_widget_rain : day.description.contains("clear")
                    ? R.drawable.ic_widget_clear : R.drawable.ic_widget_clouds, day.icon);
        }
    }

    @Test
    public void imperialUnitsReachTheRequestAndTheLabels() throws Exception {
        // commit() writes synchronously, so the screen built next already reads imperial.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("units", "imperial").commit();
        ForecastDaysActivity days = days();
        View row = days.dayAdapter.getView(0, null, days.dayList);
        // 3.1 m/s is 6.93 mph, which the service gives for units=imperial and is not converted.
        assertEquals("7 mph", text(row, R.id.txt_wind));
        // Only checks for a Fahrenheit-sized number above 40.
        assertTrue(Integer.parseInt(text(row, R.id.temp_day).replace("°", "")) > 40);
    }

    @Test
    public void storedCopyIsShownWhenTheServiceIsDownAndTheToastWithoutOne() throws Exception {
        // With the service down and nothing stored, the daily screen stays empty and shows the
        // not-found toast.
        TestService.down();
        assertEquals(0, days().dayItems.size());
        assertEquals("Place not found", ShadowToast.getTextOfLatestToast());

        TestService.start();
        // Opening both screens while the service runs stores the daily and hourly copies.
        days();
        hours();
        TestService.down();
        // With the service down again, the stored copies fill 14 days and 20 hourly rows.
        assertEquals(14, days().dayItems.size());
        assertEquals(20, hours().hourItems.size());
    }

    @Test
    public void hourlyScreenShowsTwoEntriesARowAndOpensOneSlotAtATime() throws Exception {
        ForecastHoursActivity hours = hours();
        // Each row pairs two entries, so 20 rows hold 40 entries.
        assertEquals(20, hours.hourItems.size());
        View row = hours.hoursAdapter.getView(0, null, hours.hoursList);
        assertTrue(text(row, R.id.time1).matches("\\d\\d:\\d\\d"));
        assertTrue(text(row, R.id.temp_night).matches("-?\\d+°"));
        assertEquals(View.GONE, row.findViewById(R.id.weatherDetailLayout1).getVisibility());

        // Clicking slot 1's area opens its details and sets expanded1 on the backing item.
        row.findViewById(R.id.layout_temp1).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.weatherDetailLayout1).getVisibility());
        assertTrue(hours.hourItems.get(0).expanded1);
        // Opening slot 2 closes slot 1, both in the view and in the flags.
        row.findViewById(R.id.layout_temp2).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.weatherDetailLayout1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.weatherDetailLayout2).getVisibility());
        assertTrue(hours.hourItems.get(0).expanded2 && !hours.hourItems.get(0).expanded1);
    }

    @Test
    public void compareListsAsManyRowsAsTheShorterCityHasDays() throws Exception {
        // The first city is unknown now, so it falls back to its stored copy of three days.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("14DaysCache", "{\"city\":{\"name\":\"Atlantis\"},\"list\":[{\"dt\":0},{\"dt\":86400},{\"dt\":172800}]}").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class).putExtra("CITY1", "Atlantis").putExtra("CITY2", "London");
        CompareActivity compare = Robolectric.buildActivity(CompareActivity.class, intent).setup().get();
        TestService.idleUntil(() -> compare.compareItems.size() > 0);
        // The row count follows the shorter of the two cities' lists: three here.
        assertEquals(3, compare.compareList.getCount());
        View row = compare.compareAdapter.getView(0, null, compare.compareList);
        // The first row's date comes from the stored dt of 0.
        assertEquals(DateUtils.formatCompareDay(0), text(row, R.id.timeCity1));
        // Expects two whole numbers separated by " / " and followed by "°C".
        assertTrue(text(row, R.id.tempCity2).matches("-?\\d+ / -?\\d+°C"));
    }

    @Test
    public void compareWithAnUnknownCityShowsTheToastNotAnotherPlacesStoredCopy() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("14DaysCache", "{\"city\":{\"name\":\"Madrid\"},\"list\":[{\"dt\":0},{\"dt\":86400},{\"dt\":172800}]}").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class).putExtra("CITY1", "Atlantis").putExtra("CITY2", "London");
        CompareActivity compare = Robolectric.buildActivity(CompareActivity.class, intent).setup().get();
        assertTrue(TestService.idleUntil(() -> ShadowToast.shownToastCount() > 0 || compare.compareItems.size() > 0));
        assertEquals("Place not found", ShadowToast.getTextOfLatestToast());
        // No row is built from another place's data.
        assertEquals(0, compare.compareList.getCount());
    }

    @Test
    public void backButtonsCloseTheScreens() throws Exception {
        ForecastDaysActivity days = days();
        // Each back button finishes its screen.
        days.backButton.performClick();
        assertTrue(days.isFinishing());
        ForecastHoursActivity hours = hours();
        hours.backButton.performClick();
        assertTrue(hours.isFinishing());
    }
}
