/*
 * Runs the app under Robolectric from its launch intent and follows each started activity in turn.
 * show() renders each screen or widget into a PNG and prints its visible texts. System properties
 * choose whether to search a city and which widget to add.
 */
package ah.creativecodeapps.tiempo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): Robolectric as the host starts the launcher activity and follows it
 * to the screen it opens, printing each screen's texts and writing a screenshot to target/screens.
 * -Dcity=NAME types the city on the main screen and presses the daily button; -Dwidget=CLASS then
 * adds that widget to the home screen. The weather service stand-in runs unless -Dweather.url
 * points elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // With weather.url set, requests go to that address instead, since AppSettings.get swaps
        // it in.
        if (System.getProperty("weather.url") == null) {
            TestService.start();
        }
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent names the launcher activity.
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        show(splash.getWindow().getDecorView(), splash.getLocalClassName());
        // Follows the intent the launcher activity started during setup.
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        show(main.getWindow().getDecorView(), main.getLocalClassName());
        String city = System.getProperty("city");
        if (city != null) {
            ((EditText) main.findViewById(R.id.editCity)).setText(city);
            main.findViewById(R.id.btnDays).performClick();
            // Either a started screen or a toast ends the wait.
            TestService.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
            // A toast means the lookup failed, so its text is printed and no screen is opened.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                Activity days = open(shadowOf(main).getNextStartedActivity());
                ListView list = days.findViewById(R.id.dayList);
                // Waits until the daily list has rows or a toast shows, so the screenshot holds
                // data.
                TestService.idleUntil(() -> list.getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
                show(days.getWindow().getDecorView(), days.getLocalClassName());
            }
        }
        String widget = System.getProperty("widget");
        if (widget != null) {
            // The name is resolved in this test's package. The class must extend WeatherWidget and
            // have a no-argument constructor for newInstance.
            WeatherWidget provider = (WeatherWidget) Class.forName(getClass().getPackage().getName() + "." + widget).newInstance();
            int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(provider.getClass(), provider.getLayoutId());
            View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
            // A filled third-day name is taken as the sign that the widget's update has run.
            TestService.idleUntil(() -> ((TextView) view.findViewById(R.id.dayThreeNameTextView)).length() > 0);
            // The widget view is not attached to a window, so it is measured and laid out by hand:
            // 800 px wide, with the height it needs. Without this its size stays 0 and
            // Bitmap.createBitmap rejects it.
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            show(view, widget);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The class named in the intent's component must be an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Draws the view over a dark home-screen colour into a PNG, then prints its texts. */
    private static void show(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        view.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens under the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (screenshot " + file.getAbsolutePath() + ")");
        printTexts(view);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields fall back to their hint, which is printed in brackets so it can be told
            // apart from typed text.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("  " + (text.length() > 0 ? shown : "[" + shown + "]"));
            }
        }
        // Children are walked depth first, in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
