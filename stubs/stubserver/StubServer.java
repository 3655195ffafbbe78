package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (the real one can't be had): HOST + "/api/public/?service=Module.method"
 * with the parameters in the query, answering {"code","msg","info"} in UTF-8.
 * Every answer is computed by the handler of the service from the request and the in-memory state (Db);
 * /upload/... answers a placeholder picture of one colour.
 * Run alone: java stubserver.StubServer [port] (default 8686).
 */
public class StubServer {
    public final Db db;
    public final Sms sms = new Sms();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;

    public StubServer() {
        db = new Db();
        AccountApi.register(this);
        NewsApi.register(this);
        MallApi.register(this);
        GoodsApi.register(this);
        OrderApi.register(this);
        ShopApi.register(this);
        WalletApi.register(this);
    }

    public void on(String service, Handler h) {
        handlers.put(service, h);
    }

    /** A new server with the seed state, listening on 127.0.0.1:port; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer().listen(port);
    }

    private StubServer listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/public/", this::serve);
        server.createContext("/upload/", StubServer::picture);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the handler of the service and returns its reply (also used directly by tests). */
    public Reply call(String service, Map<String, String> params) {
        Handler h = service == null ? null : handlers.get(service);
        if (h == null) {
            return Reply.fail(404, "接口不存在：" + service);
        }
        try {
            Reply r = h.handle(new Req(params, db, server == null ? "http://127.0.0.1:8686" : url()));
            return r == null ? Reply.ok(null) : r;
        } catch (Reply.Fail f) {
            return f.reply();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return Reply.fail(500, "服务器错误：" + e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        Reply reply = call(params.get("service"), params);
        send(ex, "application/json; charset=utf-8", JSON.toJSONString(reply.toJson(),
                SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder picture for any /upload/ path: 64x64 of one colour taken from the path. */
    private static void picture(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, ex.getRequestURI().getPath().hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        StubServer s = start(port);
        System.out.println(s.url());
    }
}
