// Stand-in for the app's API server and the ad server (not served here): every path of the
// com.zenrilor.li.api services, the ad endpoint, tracker URLs and placeholder images, answered from
// standin-data.json on 127.0.0.1; every request is recorded.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
    /** The home feed (/meiquan) pages by cursor: content_id is the id of the item a page starts at. */
    private static final int FEED_PAGE_SIZE = 12;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final Pattern SEARCH_SOURCE = Pattern.compile("pageindex(\\d+)keyword(.*?)channel_id");

    /** One request: query holds the URL's query parameters and the form fields of the body, decoded. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Recorded(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json")) {
            data = parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The data of the upgrade answer (an AppUpGradeDto.Data object); null answers with no data. */
    public void setUpgrade(String json) {
        data.add("upgrade", json == null ? null : parse(json));
    }

    private JsonElement parse(String json) {
        return new JsonParser().parse(json.replace("{host}", baseUrl()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> q = new LinkedHashMap<>();
            decodeParams(ex.getRequestURI().getRawQuery(), q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decodeParams(body, q);
            }
            String path = ex.getRequestURI().getPath();
            requests.add(new Recorded(ex.getRequestMethod(), path, q, body));
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(48, path.hashCode() & 0xffffff | 0x404040));
            } else if (path.startsWith("/track/")) {
                send(ex, 200, "text/plain", utf8("ok"));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6);
                send(ex, 200, "text/html; charset=utf-8", utf8("<html><head><title>" + name + "</title></head><body>" + name + "</body></html>"));
            } else if (path.startsWith("/files/")) {
                send(ex, 200, "application/octet-stream", new byte[1024]);
            } else {
                JsonObject answer = answer(path, q);
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        utf8((answer == null ? fail(404, "no such path") : answer).toString()));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", utf8(String.valueOf(e)));
        }
    }

    private JsonObject answer(String path, Map<String, String> q) {
        JsonArray products = data.getAsJsonArray("products");
        JsonArray feed = data.getAsJsonArray("feed");
        switch (path) {
            case "/api/goods/get-ranking-list":
                return paged(products, pageId(q), pageSize(q), null);
            case "/api/goods/topic/goods-list":
                return paged(filter(products, "topicId", q.get("topicId")), pageId(q), pageSize(q), "productInfos");
            case "/api/goods/get-goods-list": {
                // a top category id sent as subcid lists the whole category
                JsonArray sub = filter(products, "subcid", q.get("subcid"));
                return paged(sub.size() > 0 ? sub : filter(products, "cid", q.get("subcid")), pageId(q), pageSize(q), "productInfos");
            }
            case "/api/goods/get-dtk-search-goods":
                return paged(search(products, q.get("keyWords")), pageId(q), pageSize(q), "productInfos");
            case "/api/goods/nine/op-goods-list":
                // 9.9 yuan goods; nineCid -1 means every category.
                JsonArray nine = new JsonArray();
                for (JsonElement p : filter(products, "cid", "-1".equals(q.get("nineCid")) ? null : q.get("nineCid"))) {
                    if (p.getAsJsonObject().get("sale_price").getAsDouble() <= 9.9) nine.add(p);
                }
                return paged(nine, pageId(q), pageSize(q), "productInfos");
            case "/api/goods/get-goods-details":
                for (JsonElement p : products) {
                    JsonObject o = p.getAsJsonObject();
                    if (o.get("id").getAsString().equals(q.get("id")) || o.get("goodsId").getAsString().equals(q.get("goodsId"))) {
                        return ok(o);
                    }
                }
                return fail(10004, "商品不存在");
            case "/api/category/get-top100":
                return ok(wrap("hotWords", data.get("hotWords")));
            case "/interface/v1/app/label/get_hot_list": {
                JsonArray labels = new JsonArray();
                for (JsonElement w : data.getAsJsonArray("hotWords")) {
                    JsonObject label = new JsonObject();
                    label.addProperty("id", String.valueOf(labels.size() + 1));
                    label.add("label", w);
                    labels.add(label);
                }
                return ok(labels);
            }
            case "/api/category/get-super-category":
                return ok(data.get("categories"));
            case "/api/app/get-upgrade-info":
                return ok(data.get("upgrade"));
            case "/app/home/top/info":
                return ok(data.get("topInfo"));
            case "/app/home/banner/info":
                return ok(data.get("banners"));
            case "/app/user/info":
                return ok(data.get("user"));
            case "/app/user/feedback":
                return isEmpty(q.get("content")) ? fail(1, "请填写反馈内容") : ok(null);
            case "/app/login/getVerifyCode":
                return q.getOrDefault("phoneNo", "").matches("1\\d{10}") ? ok(null) : fail(1, "手机号格式不正确");
            case "/app/login/loginByPhone":
                if (isEmpty(q.get("phoneNo")) || isEmpty(q.get("verifyCode"))) return fail(1, "请输入手机号和验证码");
                return ok(data.get("user"));
            case "/app/login/logOut":
                return ok(null);
            case "/app/book/recommend/list/":
                return ok(data.get("bookGroups"));
            case "/app/book/recommend/more/":
                for (JsonElement g : data.getAsJsonArray("bookGroups")) {
                    if (g.getAsJsonObject().get("recommendId").getAsString().equals(q.get("recommendId"))) {
                        return paged(g.getAsJsonObject().getAsJsonArray("books"), intOf(q.get("pageNum"), 1), DEFAULT_PAGE_SIZE, "books");
                    }
                }
                return fail(10004, "书单不存在");
            case "/meiquan": {
                int start = 0;
                String cursor = q.getOrDefault("content_id", "0");
                if (!"0".equals(cursor)) {
                    start = -1;
                    for (int i = 0; i < feed.size(); i++) {
                        if (feed.get(i).getAsJsonObject().get("id").getAsString().equals(cursor)) start = i;
                    }
                    if (start < 0) return fail(10006, "没有更多数据了");
                }
                JsonArray page = new JsonArray();
                for (int i = start; i < Math.min(feed.size(), start + FEED_PAGE_SIZE); i++) page.add(feed.get(i));
                return ok(page);
            }
            case "/v2/mzshow/index/list":
            case "/information":
                return paged(filter(feed, "catid", q.get("catid")), intOf(q.get("page"), 1), DEFAULT_PAGE_SIZE, null);
            case "/v2/home":
                return paged(feed, 1, DEFAULT_PAGE_SIZE, "hot_mzshow");
            case "/interface/v1/app/content/get_follow_recommend_new": {
                Matcher m = SEARCH_SOURCE.matcher(q.getOrDefault("source", ""));
                boolean found = m.find();
                return paged(search(feed, found ? m.group(2) : ""), found ? Integer.parseInt(m.group(1)) : 1, DEFAULT_PAGE_SIZE, "list");
            }
            case "/woman/index": {
                JsonObject news = paged(data.getAsJsonArray("news"), intOf(q.get("page"), 1), intOf(q.get("num"), DEFAULT_PAGE_SIZE), null);
                if (news.has("data")) news.add("newslist", news.remove("data"));
                return news;
            }
            case "/v2/user/daren":
                return paged(data.getAsJsonArray("daren"), intOf(q.get("page"), 1), DEFAULT_PAGE_SIZE, null);
            case "/ad/get": {
                JsonElement ads = data.getAsJsonObject("ads").get(q.getOrDefault("type", ""));
                return ads == null ? fail(1, "unknown ad type") : ok(ads);
            }
            default:
                return null;
        }
    }

    /** One page of items, as data or as data.key; past the last page the lists expect code 10006. */
    private static JsonObject paged(JsonArray items, int page, int size, String key) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            slice.add(items.get(i));
        }
        if (slice.size() == 0 && page > 1) {
            return fail(10006, "没有更多数据了");
        }
        return ok(key == null ? slice : wrap(key, slice));
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The items whose field equals value; all of them when value is empty. */
    private static JsonArray filter(JsonArray items, String field, String value) {
        if (isEmpty(value)) return items;
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) kept.add(e);
        }
        return kept;
    }

    /** The items whose title contains the key word, ignoring case. */
    private static JsonArray search(JsonArray items, String key) {
        JsonArray kept = new JsonArray();
        String k = key == null ? "" : key.trim().toLowerCase();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("title").getAsString().toLowerCase().contains(k)) kept.add(e);
        }
        return kept;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = fail(0, "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static int pageId(Map<String, String> q) {
        return intOf(q.get("pageId"), 1);
    }

    private static int pageSize(Map<String, String> q) {
        return intOf(q.get("pageSize"), DEFAULT_PAGE_SIZE);
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void decodeParams(String raw, Map<String, String> into) throws IOException {
        if (isEmpty(raw)) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A plain PNG of one colour. */
    private static byte[] png(int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
