package ah.creativecodeapps.tiempo.weather;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyForecast {
    private long timestamp;
    private double humidity;
    private double windSpeed;
    private int weatherId;
    private String description;
    private double maxTemp;
    private double minTemp;
    private double rain;

    /**
     * Parses one day in the order below within a single try. The first missing required key stops
     * parsing and leaves that field and every later one at 0 or null. The discarded day, morn, eve,
     * night, pressure and deg are optional, read as NaN when missing.
     */
    public DailyForecast(JSONObject dailyForecastJsonObj) {
        try {
            setTimestamp(dailyForecastJsonObj.getLong("dt"));
            JSONObject temp = dailyForecastJsonObj.getJSONObject("temp");
            setMinTemp(temp.getDouble("min"));
            setMaxTemp(temp.getDouble("max"));
            setDay(temp.optDouble("day"));
            setMorning(temp.optDouble("morn"));
            setEvening(temp.optDouble("eve"));
            setNight(temp.optDouble("night"));
            setPressure(dailyForecastJsonObj.optDouble("pressure"));
            setHumidity(dailyForecastJsonObj.getDouble("humidity"));

            JSONObject weather = (JSONObject) dailyForecastJsonObj.getJSONArray("weather").get(0);
            if (weather != null) {
                setWeatherId(weather.getInt("id"));
                setMain(weather.getString("main"));
                setDescription(weather.getString("description"));
            }

            setWindSpeed(dailyForecastJsonObj.getDouble("speed"));
            setWindDirection(dailyForecastJsonObj.optDouble("deg"));
            // Unlike CurrentWeather, rain here uses getDouble, so a missing "rain" key throws. As
            // the last step, that only leaves rain at 0.
            setRain(dailyForecastJsonObj.getDouble("rain"));


        } catch (JSONException e) {
        }
    }

    public double getHumidity() {
        return humidity;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public double getRain() {
        return rain;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDescription() {
        return description;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setDay(double day) {
        //sub. not implemented
    }

    public void setEvening(double evening) {
        //sub. not implemented
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public void setMorning(double morning) {
        //sub. not implemented
    }

    public void setNight(double night) {
        //sub. not implemented
    }

    public void setPressure(double pressure) {
        //sub. not implemented
    }

    public void setRain(double rain) {
        this.rain = rain;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setMain(String main) {
        //sub. not implemented
    }

    public void setWindDirection(double windDirection) {
        //sub. not implemented
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
