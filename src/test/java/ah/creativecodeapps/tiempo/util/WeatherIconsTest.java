/*
 * Pins WeatherIcons.kind at the first and last id of each hundred-block, so every block maps to
 * one kind except 800, which differs from 801 through 804.
 */
package ah.creativecodeapps.tiempo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeatherIconsTest {

    @Test
    public void conditionIdsMapToTheirKindOfWeather() {
        int[] ids = {200, 232, 300, 321, 500, 531, 600, 622, 701, 781, 800, 801, 804};
        int[] kinds = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 6, 6};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("id " + ids[i], kinds[i], WeatherIcons.kind(ids[i]));
        }
    }
}
