/*
 * Holds one hourly row that pairs two forecast entries, slot 1 and slot 2. Each slot has its own
 * time, icon and weather texts, plus a flag saying whether its details panel is open. The
 * constructor fills every value except the two flags.
 */
package ah.creativecodeapps.tiempo;

/**
 * One row of the hourly list: two forecast entries, slot 1 and slot 2, and whether each slot's
 * details are open.
 */
class HourForecastItem {
    String time1, time2;
    int icon1, icon2;
    String temp1, temp2;
    String wind1, wind2;
    String humidity1, humidity2;
    String precipitation1, precipitation2;
    String description1, description2;
    /**
     * These are not constructor arguments, so both start false and every slot begins closed.
     * ForecastScreensTest checks that opening slot 2 clears expanded1, so at most one slot is open
     * at a time after clicks.
     */
    boolean expanded1, expanded2;

    HourForecastItem(String time1, String time2, int icon1, int icon2, String temp1, String temp2,
                     String wind1, String wind2, String humidity1, String humidity2,
                     String precipitation1, String precipitation2, String description1, String description2) {
        this.time1 = time1;
        this.time2 = time2;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.temp1 = temp1;
        this.temp2 = temp2;
        this.wind1 = wind1;
        this.wind2 = wind2;
        this.humidity1 = humidity1;
        this.humidity2 = humidity2;
        this.precipitation1 = precipitation1;
        this.precipitation2 = precipitation2;
        this.description1 = description1;
        this.description2 = description2;
    }
}
