package ah.creativecodeapps.tiempo.weather;

import org.json.JSONException;
import org.json.JSONObject;

//Class to hold singular entries from the weather forecast array from the API
public class ForecastEntry {
    private long timestamp;
    private double humidity;
    private double windSpeed;
    private int weatherId;
    private String description;
    private double temp;

    /**
     * One try covers all reads, and the first missing key ends parsing with later fields at 0 or
     * null. tempMin, tempMax, pressure and deg are discarded and optional, read as NaN when missing.
     */
    public ForecastEntry(JSONObject forecastEntryJsonObj) {
        try {
            setTimestamp(forecastEntryJsonObj.getLong("dt"));

            JSONObject main = forecastEntryJsonObj.getJSONObject("main");
            setTempMin(main.optDouble("temp_min"));
            setTempMax(main.optDouble("temp_max"));
            setTemp(main.getDouble("temp"));
            setPressure(main.optDouble("pressure"));
            setHumidity(main.getDouble("humidity"));

            // get(0) on an empty array throws JSONException, which stops parsing before wind is
            // read.
            JSONObject weather = (JSONObject) forecastEntryJsonObj.getJSONArray("weather").get(0);
            if (weather != null) {
                setWeatherId(weather.getInt("id"));
                setMain(weather.getString("main"));
                setDescription(weather.getString("description"));
            }

            JSONObject wind = forecastEntryJsonObj.getJSONObject("wind");
            setWindSpeed(wind.getDouble("speed"));
            setWindDirection(wind.optDouble("deg"));

        } catch (JSONException e) {
        }
    }

    public double getHumidity() {
        return humidity;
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

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setTempMax(double tempMax) {
        //not implemented
    }

    public void setTempMin(double temp_min) {
        //not implemented
    }

    public void setPressure(double pressure) {
        //not implemented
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

    public void setMain(String main) {
        //not implemented
    }

    public void setWindDirection(double windDirection) {
        //not implemented
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
