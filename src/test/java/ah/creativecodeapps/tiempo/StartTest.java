/*
 * Builds the splash activity and checks both that it shows the app's name and that setup starts
 * MainActivity.
 */
package ah.creativecodeapps.tiempo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsTheNameAndOpensTheMainScreen() {
        SplashActive splash = Robolectric.buildActivity(SplashActive.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The name is the first child of the content view.
        assertEquals("Tiempo", ((TextView) content.getChildAt(0)).getText().toString());
        // The splash starts MainActivity during setup, so it is the next started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
