/*
 * Stand-in for the app's route server, which can't be reached here: a small HTTP server on a
 * loopback port that keeps uploaded routes in memory (receive_data.php) and recommends the stored
 * routes nearest to the user (recommend_approx_value.php).
 */
package routeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteServer {

    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    private static class Route {
        String id;
        String email;
        String datas;
        JsonArray points;
        double length;
    }

    private final HttpServer mServer;
    private final List<Route> mRoutes = new ArrayList<>();

    /** Port 0 takes a free one. */
    public RouteServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/exclo/rf/receive_data.php", this::receive);
        mServer.createContext("/exclo/rf/recommend_approx_value.php", this::recommend);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void receive(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange, EUC_KR);
        Route route = new Route();
        route.email = form.get("email");
        route.datas = form.get("jstring");
        route.points = JsonParser.parseString(route.datas).getAsJsonArray();
        for (int i = 1; i < route.points.size(); i++) {
            route.length += distance(point(route.points.get(i - 1)), point(route.points.get(i)));
        }
        synchronized (mRoutes) {
            route.id = String.valueOf(mRoutes.size() + 1);
            mRoutes.add(route);
        }
        respond(exchange, "text/xml", EUC_KR, "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"
                + "<RESULT><DATA><route_id>" + route.id + "</route_id></DATA></RESULT>");
    }

    private void recommend(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange, StandardCharsets.UTF_8);
        final double[] user = {Double.parseDouble(form.get("userCurLat")), Double.parseDouble(form.get("userCurLng"))};
        int num = Integer.parseInt(form.get("REQNUM"));
        List<Route> nearest;
        synchronized (mRoutes) {
            nearest = new ArrayList<>(mRoutes);
        }
        nearest.sort(Comparator.comparingDouble(route -> distance(user, point(route.points.get(0)))));

        JsonObject answer = new JsonObject();
        if (num >= 0 && num < nearest.size()) {
            Route route = nearest.get(num);
            answer.addProperty("email", route.email);
            answer.addProperty("riding_distance", route.length);
            answer.addProperty("datas", route.datas);
        }
        respond(exchange, "application/json", StandardCharsets.UTF_8, answer.toString());
    }

    private static Map<String, String> readForm(HttpExchange exchange, Charset charset) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), charset);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, String type, Charset charset, String text) throws IOException {
        byte[] bytes = text.getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=" + charset.name());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double[] point(JsonElement element) {
        JsonObject point = element.getAsJsonObject();
        return new double[] {point.get("LA").getAsDouble(), point.get("LO").getAsDouble()};
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static void main(String[] args) throws IOException {
        RouteServer server = new RouteServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Route server at " + server.getUrl());
    }
}
