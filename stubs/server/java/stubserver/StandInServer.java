/*
 * Runs an HTTP server on a loopback port that sends POSTed JSON API calls to in-memory Shop and
 * Catalogue handlers, and over GET serves generated pictures, uploaded files and bundled help
 * pages. Each API call holds the shop's lock while its endpoint runs, and the test accessors take
 * the same lock, so handlers see one call at a time even though a cached pool of daemon threads
 * serves connections in parallel. Exact paths are looked up first, then brace-template paths in
 * the order they were registered, and the matched brace values are passed to the endpoint. A Shop
 * refusal or a malformed body becomes a code/msg answer with HTTP 200, while an unknown API path
 * gets HTTP 404, a wrong method 405 and an uncaught runtime exception 500.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's server, for tests and local runs: a small HTTP server (the JDK's
 * com.sun.net.httpserver, no framework) on a free port of 127.0.0.1 that answers the requests
 * the app sends, working on an in-memory store (accounts, carts, orders, addresses, messages,
 * wallet) and on a product catalogue read from stubserver/catalogue.json beside it.
 *
 * <p>Wire contract: every API request is a POST of {@code shop/api/...} (or {@code global/init})
 * whose body is the JSON the app put in its "request" parameter, with "token" inside it once
 * logged in. The answer is {"code":0,"msg":"ok","timestamp":seconds,"data":...} with data shaped
 * like the bean the app parses, {"code":n,"msg":"..."} for a refusal, and code 401 for a missing
 * or invalid token where one is needed. The server also serves the catalogue's pictures
 * (images/NAME.png, one solid colour each), the files uploaded to it (files/...) and the help
 * pages under off-mobile/html/.
 *
 * <p>Tests start it with {@link #start()}, point the app at {@link #url()}, and read what a user
 * would receive outside the app (SMS and mail codes) or act as the back office (make an account
 * an institution, mark an order paid or shipped) through the accessors. {@link #main} starts one
 * and prints its URL.
 */
public final class StandInServer {

    private interface Endpoint {
        JsonElement answer(JsonObject req, Map<String, String> path);
    }

    private static final String UPLOAD = "shop/api/v1/file/upload";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final String hostAndPort;
    private final Catalogue catalogue;
    private final Shop shop;
    private final Map<String, Endpoint> exact = new HashMap<>();
    private final Map<Pattern, Endpoint> patterns = new LinkedHashMap<>();
    private final Map<Pattern, List<String>> patternNames = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int fileSeq;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        hostAndPort = "127.0.0.1:" + server.getAddress().getPort();
        url = "http://" + hostAndPort + "/";
        catalogue = new Catalogue(url);
        shop = new Shop(catalogue, url);
        routes();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", "internal error".getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * "http://127.0.0.1:PORT/": the base the app's API, web pages and pictures are reached at.
     */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The last SMS code sent to a phone number and not used yet, or null.
     */
    public String lastSmsCode(String phone) {
        synchronized (shop) {
            return shop.lastSmsCode(phone);
        }
    }

    /**
     * The last code mailed to an address and not used yet, or null.
     */
    public String lastMailCode(String email) {
        synchronized (shop) {
            return shop.lastMailCode(email);
        }
    }

    /**
     * Makes the registered account (phone, e-mail or user name) an institution or not.
     */
    public void setInstitution(String account, boolean institution) {
        synchronized (shop) {
            shop.setInstitution(account, institution);
        }
    }

    /**
     * Records an unpaid order as paid (to be shipped).
     */
    public void payOrder(String orderId) {
        synchronized (shop) {
            shop.payOrder(orderId);
        }
    }

    /**
     * Ships an open order: it gets a carrier, a parcel number and waits for receipt.
     */
    public void shipOrder(String orderId) {
        synchronized (shop) {
            shop.shipOrder(orderId);
        }
    }

    /**
     * Refunds a paid order in full: it shows in the user's refund list and closes.
     */
    public void refundOrder(String orderId) {
        synchronized (shop) {
            shop.refundOrder(orderId);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void route(String path, Endpoint endpoint) {
        if (!path.contains("{")) {
            exact.put(path, endpoint);
            return;
        }
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer regex = new StringBuffer();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        Pattern p = Pattern.compile(regex.toString());
        patterns.put(p, endpoint);
        patternNames.put(p, names);
    }

    private void routes() {
        route("global/init", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return null;
            }
        });
        route("shop/api/v5/ip", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return new com.google.gson.JsonPrimitive(hostAndPort);
            }
        });
        // accounts
        route("shop/api/v2/user/register", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.register(req);
            }
        });
        route("shop/api/v1/user/token", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.logIn(req);
            }
        });
        route("shop/api/v1/user/info", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.userInfo(req);
            }
        });
        route("shop/api/v1/user/info/modify", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.modifyUserInfo(req);
            }
        });
        route("shop/api/v1/user/loginout", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.logOut(req);
            }
        });
        route("shop/api/v1/sms/vcode", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.sendSms(req);
            }
        });
        route("shop/api/v1/user/password/modify/mail/send2", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.sendMail(req);
            }
        });
        route("shop/api/v1/user/password/modify", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.modifyPassword(req);
            }
        });
        route("shop/api/v1/user/countryCode2", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return catalogue.countries();
            }
        });
        // catalogue
        route("shop/api/v3/home", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return catalogue.home();
            }
        });
        route("shop/api/v1/product/search", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.search(req);
            }
        });
        route("shop/api/v1/product/count", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return new com.google.gson.JsonPrimitive(catalogue.search(req).size());
            }
        });
        route("shop/api/v3/product/filters", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return catalogue.filters(catalogue.search(req));
            }
        });
        route("shop/api/v1/product/sorts", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return catalogue.sorts();
            }
        });
        route("shop/api/v2/product/brands", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                com.google.gson.JsonArray a = new com.google.gson.JsonArray();
                a.add(catalogue.brandsItem(null));
                return a;
            }
        });
        route("shop/api/v1/product/{productId}", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.productDetail(req, path.get("productId"));
            }
        });
        route("shop/api/v1/product/share/{productId}/{skuId}", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.share(path.get("productId"), path.get("skuId"));
            }
        });
        route("shop/api/v1/product/collect/{productId}", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.collect(req, path.get("productId"));
            }
        });
        route("shop/api/v1/product/collections/search", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.collectionSearch(req);
            }
        });
        route("shop/api/v1/product/collections/count", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.collectionCount(req);
            }
        });
        route("shop/api/v1/product/collections/filters", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.collectionFilters(req);
            }
        });
        route("shop/api/v1/product/collections/sorts", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.collectionSorts(req);
            }
        });
        // cart
        route("shop/api/v1/cart/add", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.addToCart(req);
            }
        });
        route("shop/api/v1/cart/update", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.updateCart(req);
            }
        });
        route("shop/api/v1/cart/delete", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.deleteCart(req);
            }
        });
        route("shop/api/v1/cart/list/delete", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.deleteCartLines(req);
            }
        });
        route("shop/api/v1/cart/count", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.cartCount(req);
            }
        });
        route("shop/api/v1/cart/list", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.cartList(req);
            }
        });
        // checkout and orders
        route("shop/api/v1/order/checkout", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.checkout(req);
            }
        });
        route("shop/api/v1/order/create", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.createOrder(req);
            }
        });
        route("shop/api/v1/order/list", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.orderList(req);
            }
        });
        route("shop/api/v1/order/refund/list", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.refundList(req);
            }
        });
        route("shop/api/v1/order/cancel", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.cancelOrder(req);
            }
        });
        route("shop/api/v1/order/receive", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.receiveOrder(req);
            }
        });
        route("shop/api/v1/order/trace", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.orderTrace(req);
            }
        });
        route("shop/api/v1/pay/wxpay", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.wxPayParams(req);
            }
        });
        route("shop/api/v1/order/{orderId}", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.orderDetail(req, path.get("orderId"));
            }
        });
        route("shop/api/v2/order/count", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.orderCount(req);
            }
        });
        // addresses
        route("shop/api/v1/user/addresses", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.addresses(req);
            }
        });
        route("shop/api/v1/user/address/add", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.addAddress(req);
            }
        });
        route("shop/api/v1/user/address/modify", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.modifyAddress(req);
            }
        });
        route("shop/api/v1/user/address/{addressId}", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.addressDetail(req, path.get("addressId"));
            }
        });
        // messages
        route("shop/api/v2/message/list", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.messageList(req);
            }
        });
        route("shop/api/v2/message/no-read-count", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.unreadCount(req);
            }
        });
        // institution
        route("shop/api/v5/institution/bankcard/add", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.addBank(req);
            }
        });
        route("shop/api/v5/institution/bankcard/modify", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.modifyBank(req);
            }
        });
        route("shop/api/v5/institution/bankcard/delete", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.deleteBank(req);
            }
        });
        route("shop/api/v5/institution/bankcard/list", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.bankList(req);
            }
        });
        route("shop/api/v5/institution/wallet/statistics", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.walletStatistics(req);
            }
        });
        route("shop/api/v5/institution/wallet/reward", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.walletRewards(req);
            }
        });
        route("shop/api/v5/institution/wallet/draw", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.walletDraw(req);
            }
        });
        route("shop/api/v5/institution/wallet/draws", new Endpoint() {
            public JsonElement answer(JsonObject req, Map<String, String> path) {
                return shop.walletDraws(req);
            }
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith("/") ? path.substring(1) : path;
        boolean api = path.startsWith("shop/api/") || path.equals("global/init");
        if (api) {
            if (!method.equals("POST")) {
                send(exchange, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(UPLOAD)) {
                upload(exchange);
            } else {
                api(exchange, path);
            }
            return;
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(exchange, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("images/") && path.endsWith(".png")) {
            picture(exchange, path.substring("images/".length(), path.length() - ".png".length()));
        } else if (path.startsWith("files/")) {
            byte[] data;
            synchronized (files) {
                data = files.get(path);
            }
            if (data == null) {
                notFound(exchange);
            } else {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, data);
            }
        } else if (path.startsWith("off-mobile/html/") && !path.contains("..")) {
            InputStream in = StandInServer.class.getResourceAsStream("/stubserver/html/" + path.substring("off-mobile/html/".length()));
            if (in == null) {
                notFound(exchange);
            } else {
                send(exchange, 200, "text/html; charset=utf-8", readAll(in));
            }
        } else {
            notFound(exchange);
        }
    }

    private void api(HttpExchange exchange, String path) throws IOException {
        JsonObject req;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement parsed = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body);
            req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            answer(exchange, refusal(400, "请求格式有误"));
            return;
        }
        Endpoint endpoint = exact.get(path);
        Map<String, String> values = new HashMap<>();
        if (endpoint == null) {
            for (Map.Entry<Pattern, Endpoint> e : patterns.entrySet()) {
                Matcher m = e.getKey().matcher(path);
                if (m.matches()) {
                    List<String> names = patternNames.get(e.getKey());
                    for (int i = 0; i < names.size(); i++) {
                        values.put(names.get(i), m.group(i + 1));
                    }
                    endpoint = e.getValue();
                    break;
                }
            }
        }
        if (endpoint == null) {
            JsonObject o = refusal(404, "接口不存在");
            send(exchange, 404, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject o;
        try {
            JsonElement data;
            synchronized (shop) {
                data = endpoint.answer(req, values);
            }
            o = success(data);
        } catch (Shop.Refused r) {
            o = refusal(r.code, r.getMessage());
        }
        answer(exchange, o);
    }

    private static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.addProperty("timestamp", System.currentTimeMillis() / 1000L);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject refusal(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000L);
        return o;
    }

    private void answer(HttpExchange exchange, JsonObject o) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * shop/api/v1/file/upload: multipart form, the file in the part named "file". The file is
     * kept and served under the URL returned as data.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        byte[] file = null;
        String fileName = null;
        if (b.find()) {
            for (Part part : parts(body, b.group(1))) {
                if ("file".equals(part.name) && part.fileName != null) {
                    file = part.data;
                    fileName = part.fileName;
                }
            }
        }
        if (file == null || file.length == 0) {
            answer(exchange, refusal(1601, "请选择要上传的文件"));
            return;
        }
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key;
        synchronized (files) {
            key = "files/" + (++fileSeq) + "/" + (safe.isEmpty() ? "file" : safe);
            files.put(key, file);
        }
        answer(exchange, success(new com.google.gson.JsonPrimitive(url + key)));
    }

    private static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    private static List<Part> parts(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersStart = start + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                part.name = name.group(1);
            }
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                part.fileName = fileName.group(1);
            }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2;
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void picture(HttpExchange exchange, String name) throws IOException {
        byte[] png;
        synchronized (pictures) {
            png = pictures.get(name);
            if (png == null) {
                String colour;
                synchronized (shop) {
                    colour = catalogue.pictureColour(name);
                }
                if (colour != null) {
                    png = Png.solid(colour, 400, 400);
                    pictures.put(name, png);
                }
            }
        }
        if (png == null) {
            notFound(exchange);
        } else {
            send(exchange, 200, "image/png", png);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/html; charset=utf-8",
                "<html><head><title>404 Not Found</title></head><body><h1>404</h1><p>页面不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // One exchange a connection: the JDK's server now and then leaves a reused connection unanswered.
        exchange.getResponseHeaders().set("Connection", "close");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
