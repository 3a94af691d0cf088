package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap web service, which can't be reached here: a small HTTP server on
 * 127.0.0.1 answering data/2.5/weather, data/2.5/forecast, data/2.5/forecast/daily and
 * geo/1.0/direct in the JSON shapes that the app's parsers read. Each answer is computed from the
 * table of places below (the place nearest the requested lat/lon), the requested units and cnt, and
 * the current clock. It does not check appid and answers in English whatever lang asks for.
 * Run alone: java stubs/service/standin/WeatherServer.java [port]
 */
public class WeatherServer {

    /** Typical weather of a place: temperature in °C, humidity in %, wind in m/s, condition ids by turn. */
    record Place(String name, String country, double lat, double lon, double temp, int humidity, double wind, int... weather) {
    }

    static final Place[] PLACES = {
            new Place("Madrid", "ES", 40.4168, -3.7038, 15, 45, 3.1, 800, 801, 500),
            new Place("London", "GB", 51.5074, -0.1278, 11, 80, 4.6, 500, 803, 300),
            new Place("Oslo", "NO", 59.9139, 10.7522, -2, 75, 2.8, 600, 701, 803),
            new Place("Cairo", "EG", 30.0444, 31.2357, 24, 35, 4.0, 800),
            new Place("Tokyo", "JP", 35.6762, 139.6503, 16, 65, 3.5, 803, 500, 800),
            new Place("Mumbai", "IN", 19.0760, 72.8777, 29, 75, 4.2, 211, 500, 801),
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("weather service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath(), query);
        } catch (NumberFormatException | NullPointerException e) {
            status = 400;
            body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
        }
        if (body == null) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String path, Map<String, String> query) {
        if (path.equals("/geo/1.0/direct")) {
            // Only the part before the first comma is matched and limit is ignored, so at most one
            // place comes back; the real geocoder also weighs country codes and can return
            // several.
            String name = query.getOrDefault("q", "").split(",")[0].trim();
            for (Place p : PLACES) {
                if (p.name.equalsIgnoreCase(name)) {
                    return format("[{\"name\":\"%s\",\"lat\":%.4f,\"lon\":%.4f,\"country\":\"%s\"}]", p.name, p.lat, p.lon, p.country);
                }
            }
            return "[]";
        }
        // Any lat and lon map to the closest table entry however far away, and out-of-range values
        // are not rejected, unlike the real service, which answers for the actual coordinates and
        // returns 400 for those.
        Place place = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        String units = query.getOrDefault("units", "standard");
        int cnt = Integer.parseInt(query.getOrDefault("cnt", path.endsWith("daily") ? "7" : "40"));
        long now = Instant.now().getEpochSecond();
        StringBuilder list = new StringBuilder();
        switch (path) {
            case "/data/2.5/weather":
                // Sunrise and sunset are fixed at 07:00 and 18:00 UTC for every place, while the
                // real service gives the actual times for the location.
                return format("{\"dt\":%d,\"name\":\"%s\",\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},"
                                + "\"weather\":[%s],\"main\":{\"temp\":%.2f,\"pressure\":1015,\"humidity\":%d},"
                                + "\"wind\":{\"speed\":%.2f,\"deg\":200}}",
                        now, place.name, place.country, now - now % 86400 + 25200, now - now % 86400 + 64800,
                        condition(place.weather[0]), temperature(place.temp + swing(now), units), place.humidity,
                        speed(place.wind, units));
            case "/data/2.5/forecast":
                long slot = now - now % 10800 + 10800;
                for (int i = 0; i < cnt; i++, slot += 10800) {
                    double temp = place.temp + swing(slot);
                    list.append(i > 0 ? "," : "").append(format("{\"dt\":%d,\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,"
                                    + "\"temp_max\":%.2f,\"pressure\":1015,\"humidity\":%d},\"weather\":[%s],"
                                    + "\"wind\":{\"speed\":%.2f,\"deg\":200}}",
                            slot, temperature(temp, units), temperature(temp - 1, units), temperature(temp + 1, units),
                            place.humidity, condition(place.weather[(int) (slot / 86400 % place.weather.length)]),
                            speed(place.wind + i % 3, units)));
                }
                // Lacks the city block and cod field that the real forecast response carries.
                return "{\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
            case "/data/2.5/forecast/daily":
                long day = now - now % 86400 + 43200;
                for (int i = 0; i < cnt; i++, day += 86400) {
                    double mean = place.temp + 2 * Math.sin(day / 86400);
                    int id = place.weather[(int) (day / 86400 % place.weather.length)];
                    list.append(i > 0 ? "," : "").append(format("{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,\"max\":%.2f,"
                                    + "\"night\":%.2f,\"eve\":%.2f,\"morn\":%.2f},\"pressure\":1015,\"humidity\":%d,"
                                    + "\"weather\":[%s],\"speed\":%.2f,\"deg\":200,\"rain\":%.2f}",
                            day, temperature(mean + 2, units), temperature(mean - 5, units), temperature(mean + 5, units),
                            temperature(mean - 4, units), temperature(mean, units), temperature(mean - 3, units),
                            place.humidity + i % 5, condition(id), speed(place.wind + i % 4, units),
                            id / 100 == 5 ? 2.5 + i % 3 : 0.0));
                }
                return format("{\"city\":{\"name\":\"%s\",\"country\":\"%s\"},\"cnt\":%d,\"list\":[%s]}", place.name, place.country, cnt, list);
            default:
                return null;
        }
    }

    static Place nearest(double lat, double lon) {
        Place best = PLACES[0];
        for (Place p : PLACES) {
            if (Math.hypot(p.lat - lat, p.lon - lon) < Math.hypot(best.lat - lat, best.lon - lon)) {
                best = p;
            }
        }
        return best;
    }

    /** Warmest at 15:00 and coldest at 03:00 UTC, four degrees either way. */
    static double swing(long time) {
        return 4 * Math.cos(2 * Math.PI * (time % 86400 - 54000) / 86400);
    }

    static double temperature(double celsius, String units) {
        return units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }

    static double speed(double metresPerSecond, String units) {
        return units.equals("imperial") ? metresPerSecond * 2.23694 : metresPerSecond;
    }

    static String condition(int id) {
        // One fixed description per group, unlike the service, whose description follows the exact
        // id.
        String[] kind = id / 100 == 2 ? new String[]{"Thunderstorm", "thunderstorm with rain"}
                : id / 100 == 3 ? new String[]{"Drizzle", "light intensity drizzle"}
                : id / 100 == 5 ? new String[]{"Rain", "light rain"}
                : id / 100 == 6 ? new String[]{"Snow", "light snow"}
                : id / 100 == 7 ? new String[]{"Mist", "mist"}
                : id == 800 ? new String[]{"Clear", "clear sky"} : new String[]{"Clouds", "broken clouds"};
        return format("{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\"}", id, kind[0], kind[1]);
    }

    static String format(String pattern, Object... values) {
        return String.format(Locale.ROOT, pattern, values);
    }
}
