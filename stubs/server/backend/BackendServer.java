/*
 * Stands in for the app's backend server: an HTTP server on 127.0.0.1 that reads the app's query,
 * form and multipart requests, answers them through Api from the in-memory State and serves the
 * images (uploads, plain placeholders, verification codes), the news and shop pages and the update
 * download.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {

    static final int IMAGE_W = 640, IMAGE_H = 400;
    // segments a..g of the digits 0-9, bit 0 = top, clockwise, bit 6 = middle
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final String SHOP = "<html><head><meta charset=\"utf-8\"></head><body><h3>消防商城</h3></body></html>";

    static class Req {
        String path, host, token;
        final Map<String, String> p = new HashMap<>();
        final TreeMap<String, String> fileNames = new TreeMap<>();
        final Map<String, byte[]> fileData = new HashMap<>();

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private State state;
    private Api api;
    private byte[] placeholder;

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = State.load();
        api = new Api(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening; hosts URL http://127.0.0.1:" + server.port() + "/system/hosts");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Goes back to the seed data, so each test starts from the same state. */
    public synchronized void reset() {
        state = State.load();
        api = new Api(state);
    }

    public State state() {
        return state;
    }

    /** The code behind a verification code id, for tests only. */
    public synchronized String captcha(String codeId) {
        State.Captcha c = state.captchas.get(codeId);
        return c == null ? null : c.code;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.path = ex.getRequestURI().getPath();
            r.token = ex.getRequestHeaders().getFirst("UserToken");
            parse(ex.getRequestURI().getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                multipart(body, contentType, r);
            } else {
                parse(new String(body, StandardCharsets.UTF_8), r);
            }
            if (r.path.startsWith("/images/")) {
                String name = r.path.substring(8);
                out = state.files.get(name);
                type = name.endsWith(".png") || out == null ? "image/png" : "image/jpeg";
                if (out == null) out = placeholder();
            } else if (r.path.equals("/utility/verificationCodeImage")) {
                State.Captcha c = state.captchas.get(r.p("codeId"));
                out = codeImage(c == null ? "" : c.code);
                type = "image/png";
            } else if (r.path.equals("/version/FireAlarm.apk")) {
                // a placeholder for the app's build of that version, which the stand-in doesn't have
                out = ("FireAlarm " + state.version).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (r.path.equals("/news/") || r.path.equals("/shop/")) {
                out = (r.path.equals("/news/") ? api.news() : SHOP).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            } else {
                out = gson.toJson(api.handle(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = gson.toJson(Api.fail("-500", "服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String query, Req r) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) r.p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static void multipart(byte[] body, String contentType, Req r) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (name == null) continue;
            if (file == null) {
                r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                r.fileNames.put(name, file);
                r.fileData.put(name, bytes);
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(IMAGE_W, IMAGE_H, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xDDDDDD));
            g.fillRect(0, 0, IMAGE_W, IMAGE_H);
            g.dispose();
            placeholder = png(image);
        }
        return placeholder;
    }

    /** Draws the code's digits as seven-segment figures, so no font is needed. */
    private static byte[] codeImage(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1F4E9A));
        int w = 16, h = 28, t = 3;
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'], x = 8 + i * 23, y = 6;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            for (int k = 0; k < 7; k++) {
                if ((s & (1 << k)) != 0) g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
            }
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
