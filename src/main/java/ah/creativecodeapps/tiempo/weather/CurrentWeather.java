/*
 * Builds a current-weather snapshot from one parsed JSON object. The constructor reads keys in a
 * fixed order and stores each value through a setter, and the getters hand the stored values back.
 * All reads sit in one try, so the first missing required key silently ends parsing and leaves
 * that field and every later one at 0 or null. City name, country, pressure and wind direction go
 * to setters that store nothing.
 */
package ah.creativecodeapps.tiempo.weather;

import org.json.JSONException;
import org.json.JSONObject;

//Class to hold current weather data from the API
//pretty much a collection of getters and setters
public class CurrentWeather {
    private long timestamp;
    private String weatherMain;
    private String description;
    private int weatherId;
    private double temp;
    private double humidity;
    private double windSpeed;
    private long sunrise;
    private long sunset;
    private double rain;

    /**
     * Order matters here: if "name" or "sys" is missing, only the timestamp gets stored, and
     * weather, temperature, wind and rain all stay at their defaults.
     */
    public CurrentWeather(JSONObject currentWeatherObject) {

        try {
            setTimestamp(currentWeatherObject.getLong("dt"));
            setCityName(currentWeatherObject.getString("name"));

            JSONObject sys = currentWeatherObject.getJSONObject("sys");
            setCountry(sys.getString("country"));
            setSunrise(sys.getLong("sunrise"));
            setSunset(sys.getLong("sunset"));

            // getJSONArray throws when the "weather" key is missing, and get(0) throws on an empty
            // array; either one ends parsing before temp, humidity, wind and rain are read.
            JSONObject weather = (JSONObject) currentWeatherObject.getJSONArray("weather").get(0);
            if (weather != null) {
                setWeatherId(weather.getInt("id"));
                setWeatherMain(weather.getString("main"));
                setDescription(weather.getString("description"));
            }

            JSONObject main = currentWeatherObject.getJSONObject("main");
            setTemp(main.getDouble("temp"));
            // Pressure is thrown away, so a missing value is read as NaN and skips nothing.
            setPressure(main.optDouble("pressure"));
            setHumidity(main.getDouble("humidity"));

            JSONObject wind = currentWeatherObject.getJSONObject("wind");
            setWindSpeed(wind.getDouble("speed"));
            // The same goes for direction: without "deg", rain is still read.
            setWindDirection(wind.optDouble("deg"));

            // optJSONObject returns null instead of throwing, so an absent "rain" key leaves rain
            // at 0 and the constructor ends normally.
            JSONObject rain = currentWeatherObject.optJSONObject("rain");
            if (rain != null) {
                // Each getDouble miss is caught right here, so the fallback goes 3h, then 2h, then
                // 1h. For example, {"1h": 0.5} stores 0.5 and {} stores 0.
                try {
                    //Rain volume for the last 3 hours
                    setRain(rain.getDouble("3h"));
                } catch (JSONException e) {
                    try {
                        //Otherwise try the 2 hour value
                        setRain(rain.getDouble("2h"));
                    } catch (JSONException ee) {
                        //Otherwise use the 1 hour value, defaulting to 0
                        setRain(rain.optDouble("1h", 0d));
                    }
                }
            }

        } catch (JSONException e) {
        }

    }

    /**
     * Private, unlike the other setters, so only the constructor's fallback chain can set rain.
     */
    private void setRain(double rain) {
        this.rain = rain;
    }

    /**
     * Getters return whatever the constructor managed to set, so 0 can be a real reading or a sign
     * that parsing stopped early.
     */
    public double getHumidity() {
        return humidity;
    }

    public double getRain() {
        return rain;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public double getTemp() {
        return temp;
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

    public String getWeatherMain() {
        return weatherMain;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setCityName(String name) {
       //currently not implemented
    }

    public void setCountry(String country) {
        //currently not implemented
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setPressure(double pressure) {
        //currently not implemented
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public void setTemp(double temp) {
        this.temp = temp;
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

    public void setWeatherMain(String weatherMain) {
        this.weatherMain = weatherMain;
    }

    public void setWindDirection(double windDirection) {
        //currently not implemented
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
