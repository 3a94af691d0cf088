/*
 * Holds one day of the daily forecast: an icon, the weekday name and the day, night, wind,
 * humidity, precipitation and description texts. Every value is set once through the constructor.
 */
package ah.creativecodeapps.tiempo;

/**
 * One row of the daily forecast list, as DailyForecastAdapter shows it.
 */
class DayForecastItem {
    /**
     * ForecastScreensTest expects this to be a drawable from the widget icon set: rain or clear
     * when the description says so, otherwise clouds.
     */
    int icon;
    int imagePath;
    String dayName;
    String dayTemp;
    String nightTemp;
    String wind;
    String humidity;
    String precipitation;
    String description;

    DayForecastItem(int icon, int imagePath, String dayName, String dayTemp, String nightTemp, String wind,
                    String humidity, String precipitation, String description) {
        this.icon = icon;
        this.imagePath = imagePath;
        this.dayName = dayName;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
        this.wind = wind;
        this.humidity = humidity;
        this.precipitation = precipitation;
        this.description = description;
    }
}
