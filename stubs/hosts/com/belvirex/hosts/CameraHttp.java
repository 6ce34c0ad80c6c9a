// Stand-in for a camera's own HTTP server in hotspot (AP) mode (belvirex.camera.http.url, on the real camera
// 10.68.68.22:9898): GET /get, /get?singleCMD=..., POST /cmd and /goform/*. It answers for the one camera whose
// hotspot the phone is on (apCamera), from that camera's settings; each area registers its routes by path.
package com.belvirex.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class CameraHttp {

    /** One route (for a path, or for "/get?singleCMD=x"): the reply text to a request with the given query and body. */
    public interface Route {
        String handle(Map<String, String> query, String body) throws Exception;
    }

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    /** The settings of the camera whose hotspot the phone is on (device_id, ...); empty: none. */
    public final Map<String, String> apCamera = new ConcurrentHashMap<>();
    /** The Wi-Fi networks in the camera's reach (SSID -> password): a camera told one of them joins it. */
    public final Map<String, String> routers = new ConcurrentHashMap<>();
    /** Every request, as "METHOD path?query body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public CameraHttp() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-http");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::serve);
        LocalModeRoutes.register(this);
        ApLoginRoutes.register(this);
        ProvisionRoutes.register(this);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void on(String path, Route route) {
        mRoutes.put(path, route);
    }

    public void reset() {
        apCamera.clear();
        routers.clear();
        requests.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        requests.add(exchange.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + " " + body);
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // GET /get?singleCMD=x: a route for "/get?singleCMD=x" answers before one for "/get"
        Route route = query.containsKey("singleCMD") ? mRoutes.get(path + "?singleCMD=" + query.get("singleCMD")) : null;
        route = route == null ? mRoutes.get(path) : route;
        int status = 200;
        String reply;
        if (apCamera.isEmpty() || route == null) {
            status = 404;
            reply = "";
        } else {
            try {
                reply = route.handle(query, body);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = String.valueOf(e);
            }
        }
        System.out.println("[camera-http] " + path + (rawQuery == null ? "" : "?" + rawQuery) + " " + body + " -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
