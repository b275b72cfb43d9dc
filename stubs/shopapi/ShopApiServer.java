// Stand-in for the shop API server, which can't be had here: it answers only the favourites list
// request (r=/member/favoritelist) with the asked page of the favourites it was given, and 404 to all else.
// Once started it points the JVM's proxy settings (http.proxyHost/http.proxyPort) at itself, so that the app's
// requests to the shop host named in ApiUrlBuilder reach it on this machine.
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopApiServer {

    private final HttpServer server;
    private final List<String> favorites;
    public volatile int favoriteListRequests = 0;

    public ShopApiServer(List<String> favorites) throws IOException {
        this.favorites = favorites;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.php", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        byte[] body = new byte[0];
        if ("/member/favoritelist".equals(query.get("r"))) {
            favoriteListRequests++;
            int size = Integer.parseInt(query.get("pagesize"));
            int from = Math.min((Integer.parseInt(query.get("page")) - 1) * size, favorites.size());
            JSONArray list = new JSONArray();
            for (String name : favorites.subList(from, Math.min(from + size, favorites.size()))) {
                list.put(new JSONObject(Map.of("name", name)));
            }
            body = new JSONObject(Map.of("list", list)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

}
