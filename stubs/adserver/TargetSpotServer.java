/*
 * Stand-in for the TargetSpot ad server, which cannot be had here: a small HTTP server on this
 * machine's loopback. For the api key and station it knows it serves one ad (mp3, image, click and
 * tracking URLs all pointing back at itself), an empty Ads list for another station, and refuses
 * another key. It prints each call it receives.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetSpotServer {
    private static TargetSpotServer running;
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public volatile String apiKey;
    public volatile String station;

    private TargetSpotServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Starts the server on port once per process; later calls set what it knows and forget the calls received. */
    public static synchronized TargetSpotServer start(int port, String apiKey, String station) throws IOException {
        if (running == null) {
            running = new TargetSpotServer(port);
        }
        running.calls.clear();
        running.apiKey = apiKey;
        running.station = station;
        return running;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        calls.add(call);
        System.out.println("[ad server] " + call);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        byte[] body = new byte[0];
        if (path.equals("/ads")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!apiKey.equals(query.get("key"))) {
                status = 403;
            } else if (station.equals(query.get("station"))) {
                body = ad(base).getBytes(StandardCharsets.UTF_8);
            } else {
                body = "{\"Ads\":[]}".getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/ad.mp3")) {
            body = silentMp3(5);
        } else if (path.equals("/ad.png")) {
            body = read(TargetSpotServer.class.getResourceAsStream("ad.png"));
        } else if (!path.startsWith("/track/") && !path.equals("/click")) {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String ad(String base) {
        StringBuilder events = new StringBuilder();
        String[] names = {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"};
        for (int i = 0; i < names.length; i++) {
            events.append(i == 0 ? "" : ",").append("{\"Event\":").append(i + 2)
                    .append(",\"Value\":\"").append(base).append("/track/").append(names[i]).append("\"}");
        }
        return "{\"Ads\":[{\"UrlMp3\":\"" + base + "/ad.mp3\",\"ImageUrl\":\"" + base + "/ad.png\","
                + "\"ImagePixelImpression\":\"" + base + "/track/image\",\"ImageClickUrl\":\"" + base + "/click\","
                + "\"PixelImpression\":\"" + base + "/track/impression\",\"TrackingEvents\":[" + events + "]}]}";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return values;
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each) for about that many seconds. */
    private static byte[] silentMp3(int seconds) {
        byte[] mp3 = new byte[417 * 39 * seconds];
        for (int frame = 0; frame < mp3.length; frame += 417) {
            mp3[frame] = (byte) 0xFF;
            mp3[frame + 1] = (byte) 0xFB;
            mp3[frame + 2] = (byte) 0x90;
        }
        return mp3;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
