/*
 * Holds one day of a two-city comparison. For each city it keeps an icon, a time text, and
 * whole-number high and low temperatures, all set once by the constructor.
 */
package ah.creativecodeapps.tiempo;

/**
 * One row of the comparison: the same day for two cities.
 */
class ComparisonItem {
    int iconCity1, iconCity2;
    String timeCity1, timeCity2;
    /**
     * Temperatures are plain ints, so any rounding is done before an item is built.
     */
    int maxTempCity1, minTempCity1;
    int maxTempCity2, minTempCity2;

    ComparisonItem(int iconCity1, int iconCity2, String timeCity1, String timeCity2, int maxTempCity1,
                   int minTempCity1, int maxTempCity2, int minTempCity2) {
        this.iconCity1 = iconCity1;
        this.iconCity2 = iconCity2;
        this.timeCity1 = timeCity1;
        this.timeCity2 = timeCity2;
        this.maxTempCity1 = maxTempCity1;
        this.minTempCity1 = minTempCity1;
        this.maxTempCity2 = maxTempCity2;
        this.minTempCity2 = minTempCity2;
    }
}
