/*
 * Stands in for the app's back end (api.fitness.example, api.fitapp.example, api.service.example,
 * stats.fitness.example, cloud.fitapp.example), which can't be had here. A small HTTP server on
 * 127.0.0.1 that the app reaches through the JVM proxy properties http.proxyHost/http.proxyPort:
 * the request URI is then the absolute URL, and endpoints are told apart by path (and by host where
 * two hosts share a path). It answers from its own state (State, loaded from data.json) and keeps
 * in memory what the app sends. Separate program: it uses only the JDK and Gson.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** 一个接口的处理：返回值写成 JSON（Raw 原样写出），null 为 404。 */
    public interface Endpoint {
        Object handle(Request req) throws IOException;
    }

    /** 非 JSON 的应答，例如安装包。 */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    private BackendServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
    }

    /** 在 127.0.0.1:port 启动（0 为任一空闲端口），状态取自 server.data 指向的数据文件。 */
    public static BackendServer start(int port) throws IOException {
        State state = State.load(System.getProperty("server.data", "stubs/server/data.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, state);
        // 每个区域一行
        new VersionApi().attach(server);
        new AccountApi().attach(server);
        new HomeApi().attach(server);
        new ClubApi().attach(server);
        new CourseApi().attach(server);
        new RankApi().attach(server);
        new MeApi().attach(server);
        new BodyApi().attach(server);
        new StoreApi().attach(server);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    /**
     * 登记一个接口。key 是去掉开头 "/" 的路径（"account/login"），两个主机共用一个路径时在前面加主机
     * （"api.service.example/account/myclub"）；以 "/" 结尾的 key 也接住其下所有路径（"apk/"）。
     */
    public void on(String key, Endpoint endpoint) {
        endpoints.put(key, endpoint);
    }

    public State state() {
        return state;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            Request req = new Request(ex);
            Object reply;
            synchronized (state) {
                Endpoint endpoint = find(req.host(), req.path());
                reply = endpoint == null ? null : endpoint.handle(req);
            }
            if (reply == null) {
                JsonObject none = error("没有这个接口");
                none.addProperty("status", 404);
                send(ex, 404, JSON, GSON.toJson(none).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof Raw) {
                send(ex, 200, ((Raw) reply).type, ((Raw) reply).body);
            } else {
                send(ex, 200, JSON, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, GSON.toJson(error("服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** 先找完整路径，再逐级找以 "/" 结尾的上级路径；每一级主机限定的 key 优先。 */
    private Endpoint find(String host, String path) {
        String p = path;
        while (true) {
            Endpoint e = endpoints.get(host + "/" + p);
            if (e == null) {
                e = endpoints.get(p);
            }
            if (e != null || p.isEmpty()) {
                return e;
            }
            int cut = p.lastIndexOf('/', p.length() - 2);
            p = cut < 0 ? "" : p.substring(0, cut + 1);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** java -cp target/classes:gson.jar server.BackendServer [port] */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[server] listening on 127.0.0.1:" + server.port()
                + " (app: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
