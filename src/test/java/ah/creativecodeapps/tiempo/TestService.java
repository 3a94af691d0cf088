/*
 * Keeps one local weather server per JVM, points the weather.url system property at it or at a
 * dead port, and pumps Robolectric's main looper so work the app posts back from other threads
 * runs before assertions.
 */
package ah.creativecodeapps.tiempo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import standin.WeatherServer;

/**
 * Runs the weather service stand-in for the tests and the start command, and waits for the
 * app's worker threads.
 */
class TestService {
    static HttpServer server;

    /** Starts the stand-in once and points AppSettings at it. */
    static void start() throws Exception {
        if (server == null) {
            // Port 0 picks a free port.
            server = WeatherServer.start(0);
        }
        System.setProperty("weather.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Points AppSettings at a port where nothing answers. */
    static void down() {
        System.setProperty("weather.url", "http://127.0.0.1:9");
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 passes sleeping 20 ms each make the ten seconds; callers get done's last value, so
        // false means it timed out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
