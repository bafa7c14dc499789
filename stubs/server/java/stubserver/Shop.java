package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in's in-memory store and the work of each endpoint on it: accounts and tokens,
 * verification codes, collections, carts, checkout and orders, addresses, messages, bank cards,
 * rewards and withdrawals. Every method expects the caller to hold the lock of this object.
 */
final class Shop {

    /**
     * A request the server turns down: code (non-zero) and msg go back to the app.
     */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String userId;
        String countryCode;
        String phone;
        String email;
        String password;
        String username;
        String icon;
        /**
         * The user's own invitation code; invitedBy is the userId whose code was given at sign-up.
         */
        String code;
        String invitedBy;
        boolean institution;
        final List<CartLine> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Collected> collections = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final List<Bank> banks = new ArrayList<>();
    }

    static final class CartLine {
        int cartId;
        int productId;
        int skuId;
        int qty;
    }

    static final class Address {
        int addressId;
        boolean isDefault;
        String addressCountry;
        String countryCode;
        String consigneeName;
        String consigneePhone;
        String address;
        String address2;
    }

    static final class Collected {
        String collectionId;
        int productId;
    }

    static final class Message {
        long time;
        String content;
        /**
         * key, value, colour of each placeholder of content.
         */
        List<String[]> tags = new ArrayList<>();
        boolean read;
    }

    static final class Bank {
        String bankId;
        int isDefault;
        String bankcard;
        String bankName;
        String realName;
        String idCard;
        String bankAddress;
    }

    static final class OrderLine {
        int productId;
        int skuId;
        int qty;
        int unitPrice;
        int cartId;
    }

    static final class Trace {
        String context;
        long time;
    }

    static final class Order {
        String orderId;
        String userId;
        List<OrderLine> lines;
        JsonObject address;
        int shippingId;
        String note;
        int status;
        long submitTime;
        long expireTime;
        int goods;
        int freight;
        String deliveryNumber;
        /**
         * Not 0 once the order is refunded.
         */
        int refundId;
        final List<Trace> traces = new ArrayList<>();
    }

    static final class Reward {
        String institutionId;
        String orderId;
        String phone;
        String image;
        BigDecimal orderAmount;
        BigDecimal waitAmount;
        BigDecimal actualAmount;
        /**
         * 0 waiting for the order to complete, 1 paid out, -1 lapsed with the order.
         */
        int status;
        long created;
    }

    static final class Draw {
        String drawId;
        String userId;
        String bankcard;
        String bankAddress;
        String realName;
        BigDecimal amount;
        long created;
    }

    /**
     * Time an unpaid order is held.
     */
    static final long PAY_WINDOW = 30 * 60 * 1000L;
    static final BigDecimal REWARD_RATE = new BigDecimal("0.10");
    static final String CARRIER = "顺达快递";

    private final Catalogue catalogue;
    private final String base;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Reward> rewards = new ArrayList<>();
    private final List<Draw> draws = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    private final Random random = new Random();
    private int seq = 0;

    Shop(Catalogue catalogue, String base) {
        this.catalogue = catalogue;
        this.base = base;
    }

    private int next() {
        return ++seq;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ================================================================ accounts

    /**
     * The user whose token the request carries; a missing or unknown token is refused with 401.
     */
    User auth(JsonObject req) {
        User u = maybeUser(req);
        if (u == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return u;
    }

    /**
     * The user whose token the request carries, or null for a guest.
     */
    User maybeUser(JsonObject req) {
        String token = Json.string(req, "token");
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : userById(userId);
    }

    private User userById(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The user signing in with this account: phone, e-mail or user name.
     */
    User userByAccount(String account) {
        if (empty(account)) {
            return null;
        }
        account = account.trim();
        for (User u : users) {
            if (account.equals(u.phone) || account.equalsIgnoreCase(u.email == null ? "" : u.email)
                    || account.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    private User userByPhone(String phone) {
        for (User u : users) {
            if (phone != null && phone.trim().equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User u : users) {
            if (email != null && email.trim().equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("username", u.username);
        o.addProperty("phone", u.phone);
        o.addProperty("email", u.email);
        o.addProperty("countryCode", u.countryCode);
        o.addProperty("icon", u.icon);
        o.addProperty("code", u.code);
        o.addProperty("isInstitution", u.institution ? 1 : 0);
        return o;
    }

    /**
     * shop/api/v2/user/register {countryCode, phone, email, password, invitationCode}. An
     * invitation code of a known user makes that user the inviter.
     */
    JsonElement register(JsonObject req) {
        String phone = Json.string(req, "phone");
        String email = Json.string(req, "email");
        String password = Json.string(req, "password");
        if (empty(phone)) {
            throw new Refused(1010, "请填写手机号码");
        }
        if (empty(email)) {
            throw new Refused(1011, "请填写邮箱");
        }
        if (empty(password)) {
            throw new Refused(1012, "请填写密码");
        }
        if (userByPhone(phone) != null) {
            throw new Refused(1002, "该手机号已注册");
        }
        if (userByEmail(email) != null) {
            throw new Refused(1003, "该邮箱已注册");
        }
        User u = new User();
        u.userId = String.valueOf(10000 + next());
        u.countryCode = empty(Json.string(req, "countryCode")) ? "+86" : Json.string(req, "countryCode").trim();
        u.phone = phone.trim();
        u.email = email.trim();
        u.password = password;
        u.code = "INV" + u.userId;
        String invitation = Json.string(req, "invitationCode");
        for (User inviter : users) {
            if (inviter.code.equalsIgnoreCase(invitation == null ? "" : invitation.trim())) {
                u.invitedBy = inviter.userId;
            }
        }
        users.add(u);
        return null;
    }

    /**
     * shop/api/v1/user/token {username, password}: a new token for the right password only.
     */
    JsonElement logIn(JsonObject req) {
        User u = userByAccount(Json.string(req, "username"));
        String password = Json.string(req, "password");
        if (u == null || password == null || !password.equals(u.password)) {
            throw new Refused(1001, "账号或密码错误");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.userId);
        JsonObject o = userJson(u);
        o.addProperty("token", token);
        return o;
    }

    JsonElement userInfo(JsonObject req) {
        return userJson(auth(req));
    }

    /**
     * shop/api/v1/user/info/modify {icon?, username?}: changes the fields sent.
     */
    JsonElement modifyUserInfo(JsonObject req) {
        User u = auth(req);
        String icon = Json.string(req, "icon");
        if (icon != null) {
            u.icon = icon;
        }
        String username = Json.string(req, "username");
        if (username != null) {
            u.username = username;
        }
        return userJson(u);
    }

    JsonElement logOut(JsonObject req) {
        auth(req);
        tokens.remove(Json.string(req, "token"));
        return null;
    }

    /**
     * shop/api/v1/sms/vcode {phone, countryCode}: a new six-digit code for a registered phone.
     */
    JsonElement sendSms(JsonObject req) {
        String phone = Json.string(req, "phone");
        if (empty(phone)) {
            throw new Refused(1010, "请填写手机号码");
        }
        if (userByPhone(phone) == null) {
            throw new Refused(1004, "该手机号未注册");
        }
        smsCodes.put(phone.trim(), String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return null;
    }

    /**
     * shop/api/v1/user/password/modify/mail/send2 {email}: a new code mailed to a registered
     * address.
     */
    JsonElement sendMail(JsonObject req) {
        String email = Json.string(req, "email");
        if (empty(email)) {
            throw new Refused(1011, "请填写邮箱");
        }
        User u = userByEmail(email);
        if (u == null) {
            throw new Refused(1005, "该邮箱未注册");
        }
        mailCodes.put(u.email.toLowerCase(Locale.ROOT), String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return null;
    }

    /**
     * shop/api/v1/user/password/modify {countryCode, phone, password, vcode} with the SMS code,
     * or {email, password, vcode} with the mailed code.
     */
    JsonElement modifyPassword(JsonObject req) {
        String password = Json.string(req, "password");
        String vcode = Json.string(req, "vcode");
        String phone = Json.string(req, "phone");
        User u;
        Map<String, String> codes;
        String key;
        if (!empty(phone)) {
            u = userByPhone(phone);
            codes = smsCodes;
            key = phone.trim();
            if (u == null) {
                throw new Refused(1004, "该手机号未注册");
            }
        } else {
            String email = Json.string(req, "email");
            u = userByEmail(email);
            codes = mailCodes;
            key = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
            if (u == null) {
                throw new Refused(1005, "该邮箱未注册");
            }
        }
        if (empty(vcode) || !vcode.trim().equals(codes.get(key))) {
            throw new Refused(1006, "验证码错误");
        }
        if (empty(password)) {
            throw new Refused(1012, "请填写密码");
        }
        codes.remove(key);
        u.password = password;
        return null;
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    String lastMailCode(String email) {
        return email == null ? null : mailCodes.get(email.toLowerCase(Locale.ROOT));
    }

    void setInstitution(String account, boolean institution) {
        User u = userByAccount(account);
        if (u == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        u.institution = institution;
    }

    // ================================================================ catalogue for a user

    private String collectionId(User u, int productId) {
        if (u != null) {
            for (Collected c : u.collections) {
                if (c.productId == productId) {
                    return c.collectionId;
                }
            }
        }
        return null;
    }

    private Catalogue.Product product(int id) {
        Catalogue.Product p = catalogue.product(id);
        if (p == null) {
            throw new Refused(1101, "商品不存在");
        }
        return p;
    }

    /**
     * shop/api/v1/product/search: one page of the matching products, sorted as asked.
     */
    JsonElement search(JsonObject req) {
        User u = maybeUser(req);
        List<Catalogue.Product> found = catalogue.search(req);
        catalogue.sort(found, Json.integer(req, "sortId", 0), Json.integer(req, "sortType", 0));
        return productPage(u, found, req);
    }

    private JsonObject productPage(User u, List<Catalogue.Product> found, JsonObject req) {
        JsonArray page = new JsonArray();
        for (Catalogue.Product p : Catalogue.page(found, req)) {
            page.add(catalogue.productJson(p, collectionId(u, p.id)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.add("products", page);
        return o;
    }

    JsonElement productDetail(JsonObject req, String productId) {
        User u = maybeUser(req);
        Catalogue.Product p = product(parseId(productId));
        return catalogue.productJson(p, collectionId(u, p.id));
    }

    JsonElement share(String productId, String skuId) {
        Catalogue.Product p = product(parseId(productId));
        if (Catalogue.sku(p, parseId(skuId)) == null) {
            throw new Refused(1102, "商品尺码不存在");
        }
        return catalogue.share(p);
    }

    private static int parseId(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * shop/api/v1/product/collect/{productId}: with a collectionId in the body the collection is
     * removed, without one the product is collected (data: the collection id).
     */
    JsonElement collect(JsonObject req, String productId) {
        User u = auth(req);
        Catalogue.Product p = product(parseId(productId));
        String collectionId = Json.string(req, "collectionId");
        if (!empty(collectionId)) {
            for (Iterator<Collected> it = u.collections.iterator(); it.hasNext(); ) {
                Collected c = it.next();
                if (c.collectionId.equals(collectionId.trim()) && c.productId == p.id) {
                    it.remove();
                    return null;
                }
            }
            throw new Refused(1103, "该商品未收藏");
        }
        String existing = collectionId(u, p.id);
        if (existing != null) {
            return new com.google.gson.JsonPrimitive(existing);
        }
        Collected c = new Collected();
        c.collectionId = String.valueOf(next());
        c.productId = p.id;
        u.collections.add(c);
        return new com.google.gson.JsonPrimitive(c.collectionId);
    }

    /**
     * The user's collected products that meet the request's conditions, the latest collected
     * first unless another sort is asked for.
     */
    private List<Catalogue.Product> collected(User u, JsonObject req) {
        // Kept in the order collected, so reversed it is the latest first, also within one clock tick.
        List<Collected> list = new ArrayList<>(u.collections);
        Collections.reverse(list);
        List<Catalogue.Product> found = new ArrayList<>();
        for (Collected c : list) {
            Catalogue.Product p = catalogue.product(c.productId);
            if (p != null && (req == null || catalogue.matches(p, req))) {
                found.add(p);
            }
        }
        return found;
    }

    JsonElement collectionSearch(JsonObject req) {
        User u = auth(req);
        List<Catalogue.Product> found = collected(u, req);
        int sortId = Json.integer(req, "sortId", 0);
        int sortType = Json.integer(req, "sortType", 0);
        if (sortId == 4) {
            if (sortType == 1) {
                Collections.reverse(found);
            }
        } else {
            catalogue.sort(found, sortId, sortType);
        }
        return productPage(u, found, req);
    }

    JsonElement collectionCount(JsonObject req) {
        return new com.google.gson.JsonPrimitive(collected(auth(req), req).size());
    }

    JsonElement collectionFilters(JsonObject req) {
        return catalogue.filters(collected(auth(req), req));
    }

    JsonElement collectionSorts(JsonObject req) {
        auth(req);
        JsonArray sorts = new JsonArray();
        sorts.add(Catalogue.sortOption(4, 2, "最近收藏"));
        sorts.addAll(catalogue.sorts());
        return sorts;
    }

    // ================================================================ cart

    private static final class Picked {
        Catalogue.Product product;
        Catalogue.Sku sku;
    }

    private Picked pick(int productId, int skuId) {
        Picked picked = new Picked();
        picked.product = product(productId);
        picked.sku = Catalogue.sku(picked.product, skuId);
        if (picked.sku == null) {
            throw new Refused(1102, "商品尺码不存在");
        }
        if (picked.product.status != 1 || picked.sku.stock <= 0) {
            throw new Refused(1104, picked.product.name + " 已售罄");
        }
        return picked;
    }

    private CartLine cartLine(User u, int cartId) {
        for (CartLine line : u.cart) {
            if (line.cartId == cartId) {
                return line;
            }
        }
        throw new Refused(1206, "购物车中没有该商品");
    }

    /**
     * shop/api/v1/cart/add {productId, skuId, productQty}: a line per size; adding a size already
     * in the cart raises its quantity.
     */
    JsonElement addToCart(JsonObject req) {
        User u = auth(req);
        Picked picked = pick(Json.integer(req, "productId", -1), Json.integer(req, "skuId", -1));
        int qty = Json.integer(req, "productQty", 1);
        if (qty < 1) {
            throw new Refused(1204, "商品数量有误");
        }
        CartLine line = null;
        for (CartLine l : u.cart) {
            if (l.skuId == picked.sku.id) {
                line = l;
            }
        }
        int total = qty + (line == null ? 0 : line.qty);
        if (total > picked.sku.stock) {
            throw new Refused(1205, "库存不足，最多可购买" + picked.sku.stock + "件");
        }
        if (line == null) {
            line = new CartLine();
            line.cartId = next();
            line.productId = picked.product.id;
            line.skuId = picked.sku.id;
            u.cart.add(line);
        }
        line.qty = total;
        return null;
    }

    /**
     * shop/api/v1/cart/update {cartId, productId, skuId, productQty}: the line's size and
     * quantity.
     */
    JsonElement updateCart(JsonObject req) {
        User u = auth(req);
        CartLine line = cartLine(u, Json.integer(req, "cartId", -1));
        Picked picked = pick(line.productId, Json.integer(req, "skuId", line.skuId));
        int qty = Json.integer(req, "productQty", line.qty);
        if (qty < 1) {
            throw new Refused(1204, "商品数量有误");
        }
        if (qty > picked.sku.stock) {
            throw new Refused(1205, "库存不足，最多可购买" + picked.sku.stock + "件");
        }
        line.skuId = picked.sku.id;
        line.qty = qty;
        return null;
    }

    JsonElement deleteCart(JsonObject req) {
        User u = auth(req);
        u.cart.remove(cartLine(u, Json.integer(req, "cartId", -1)));
        return null;
    }

    /**
     * shop/api/v1/cart/list/delete {cartIds: [...]}: removes the lines named.
     */
    JsonElement deleteCartLines(JsonObject req) {
        User u = auth(req);
        Set<String> ids = Json.strings(req.get("cartIds"));
        if (ids.isEmpty()) {
            throw new Refused(1207, "请选择要删除的商品");
        }
        List<CartLine> lines = new ArrayList<>();
        for (String id : ids) {
            lines.add(cartLine(u, parseId(id)));
        }
        u.cart.removeAll(lines);
        return null;
    }

    /**
     * shop/api/v1/cart/count: the number of kinds of goods (lines) in the cart.
     */
    JsonElement cartCount(JsonObject req) {
        return new com.google.gson.JsonPrimitive(auth(req).cart.size());
    }

    /**
     * shop/api/v1/cart/list: the lines, latest first, each a product with cartId and the chosen
     * size in choiceSize.
     */
    JsonElement cartList(JsonObject req) {
        User u = auth(req);
        JsonArray products = new JsonArray();
        for (int i = u.cart.size() - 1; i >= 0; i--) {
            CartLine line = u.cart.get(i);
            Catalogue.Product p = catalogue.product(line.productId);
            Catalogue.Sku s = p == null ? null : Catalogue.sku(p, line.skuId);
            if (s == null) {
                continue;
            }
            JsonObject o = catalogue.productJson(p, collectionId(u, p.id));
            o.addProperty("cartId", line.cartId);
            o.addProperty("skuId", s.id);
            o.addProperty("size", s.size);
            o.addProperty("productQty", line.qty);
            o.add("choiceSize", catalogue.choiceSizeJson(p, s, line.qty));
            products.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("products", products);
        return o;
    }

    // ================================================================ checkout and orders

    /**
     * The lines of a checkout: the products sent ({cartId?, productId, skuId, productQty}), or
     * the whole cart when none are sent; each checked against its stock.
     */
    private List<OrderLine> lines(User u, JsonObject req) {
        List<OrderLine> lines = new ArrayList<>();
        JsonElement products = req.get("products");
        if (products == null || products.isJsonNull()) {
            for (CartLine c : u.cart) {
                OrderLine line = new OrderLine();
                line.cartId = c.cartId;
                line.productId = c.productId;
                line.skuId = c.skuId;
                line.qty = c.qty;
                lines.add(line);
            }
        } else if (products.isJsonArray()) {
            for (JsonElement e : products.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject item = e.getAsJsonObject();
                OrderLine line = new OrderLine();
                line.cartId = Json.integer(item, "cartId", 0);
                if (line.cartId != 0) {
                    CartLine c = cartLine(u, line.cartId);
                    line.productId = c.productId;
                    line.skuId = c.skuId;
                    line.qty = c.qty;
                }
                line.productId = Json.integer(item, "productId", line.productId);
                line.skuId = Json.integer(item, "skuId", line.skuId);
                line.qty = Json.integer(item, "productQty", line.qty);
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            throw new Refused(1208, "请选择要结算的商品");
        }
        for (OrderLine line : lines) {
            Picked picked = pick(line.productId, line.skuId);
            if (line.qty < 1) {
                throw new Refused(1204, "商品数量有误");
            }
            if (line.qty > picked.sku.stock) {
                throw new Refused(1205, picked.product.name + " 库存不足，最多可购买" + picked.sku.stock + "件");
            }
            line.unitPrice = Catalogue.showPrice(picked.product);
        }
        return lines;
    }

    /**
     * The address asked for by id, else the default one, else the first; null when there is none
     * (or required and none).
     */
    private Address chosenAddress(User u, JsonObject req) {
        int addressId = Json.integer(req, "addressId", 0);
        if (addressId != 0) {
            return address(u, addressId);
        }
        for (Address a : u.addresses) {
            if (a.isDefault) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    private Catalogue.Shipping chosenShipping(JsonObject req) {
        int shippingId = Json.integer(req, "shippingId", 0);
        if (shippingId == 0) {
            return catalogue.shippingMethods.get(0);
        }
        Catalogue.Shipping s = catalogue.shipping(shippingId);
        if (s == null) {
            throw new Refused(1209, "配送方式不存在");
        }
        return s;
    }

    private JsonObject shippingJson(Catalogue.Shipping s, boolean checked) {
        JsonObject o = new JsonObject();
        o.addProperty("shippingId", s.id);
        o.addProperty("shippingTitle", s.title);
        o.addProperty("shippingDescription", s.description);
        o.addProperty("freight", String.valueOf(s.freight));
        o.addProperty("currencyLogo", catalogue.currencyLogo);
        o.addProperty("url", base + "off-mobile/html/static/help_delivery.html");
        o.addProperty("isCheck", checked);
        return o;
    }

    /**
     * The price block: goods and freight in euros, no value-added tax, and the payable amount in
     * yuan.
     */
    private JsonObject priceJson(int goods, int freight) {
        JsonObject o = new JsonObject();
        o.addProperty("currencyLogo", catalogue.currencyLogo);
        o.addProperty("exchangeRate", catalogue.exchangeRate);
        o.addProperty("totalCurrencyGoods", String.valueOf(goods));
        o.addProperty("totalCurrencyFreight", String.valueOf(freight));
        o.addProperty("totalCurrencyIva", "0");
        o.addProperty("rmbFreight", catalogue.toRmb(freight));
        o.addProperty("rmbAmountPayable", catalogue.toRmb(goods + freight));
        return o;
    }

    private static JsonArray payMethods() {
        JsonArray a = new JsonArray();
        JsonObject wechat = new JsonObject();
        wechat.addProperty("payMethodId", 1);
        wechat.addProperty("payMethodChN", "微信支付");
        wechat.addProperty("payMethodDesc", "使用微信完成付款");
        wechat.addProperty("icon", "");
        wechat.addProperty("isCheck", true);
        a.add(wechat);
        return a;
    }

    /**
     * The shape shared by a checkout (SettleData) and an order (OrderDetailInfo).
     */
    private JsonObject settleJson(List<OrderLine> lines, JsonObject address, Catalogue.Shipping shipping, boolean allMethods) {
        JsonObject o = new JsonObject();
        JsonArray products = new JsonArray();
        int goods = 0;
        int qty = 0;
        for (OrderLine line : lines) {
            Catalogue.Product p = catalogue.product(line.productId);
            Catalogue.Sku s = Catalogue.sku(p, line.skuId);
            products.add(catalogue.lineJson(p, s, line.qty, line.unitPrice, line.cartId));
            goods += line.unitPrice * line.qty;
            qty += line.qty;
        }
        o.add("orderProducts", products);
        o.addProperty("totalQty", qty);
        o.addProperty("currency", catalogue.currency);
        o.addProperty("currencyLogo", catalogue.currencyLogo);
        if (address != null) {
            o.add("address", address);
        }
        o.add("shippingMethod", shippingJson(shipping, true));
        JsonArray methods = new JsonArray();
        for (Catalogue.Shipping s : catalogue.shippingMethods) {
            if (allMethods || s.id == shipping.id) {
                methods.add(shippingJson(s, s.id == shipping.id));
            }
        }
        o.add("shippingMethods", methods);
        o.add("price", priceJson(goods, shipping.freight));
        o.add("payMethods", payMethods());
        return o;
    }

    /**
     * shop/api/v1/order/checkout {products?, addressId?, shippingId?}: the totals of what would
     * be ordered, with the chosen (or default) address and shipping method.
     */
    JsonElement checkout(JsonObject req) {
        User u = auth(req);
        List<OrderLine> lines = lines(u, req);
        Address address = chosenAddress(u, req);
        return settleJson(lines, address == null ? null : addressJson(address), chosenShipping(req), true);
    }

    /**
     * shop/api/v1/order/create {addressId, shippingId, note, products}: an unpaid order; the
     * pieces are taken from stock and the cart lines sent leave the cart.
     */
    JsonElement createOrder(JsonObject req) {
        User u = auth(req);
        List<OrderLine> lines = lines(u, req);
        if (Json.integer(req, "addressId", 0) == 0 && u.addresses.isEmpty()) {
            throw new Refused(1210, "请选择收货地址");
        }
        Address address = chosenAddress(u, req);
        Catalogue.Shipping shipping = chosenShipping(req);
        Order order = new Order();
        order.orderId = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%06d", next());
        order.userId = u.userId;
        order.lines = lines;
        order.address = addressJson(address);
        order.shippingId = shipping.id;
        order.note = Json.string(req, "note");
        order.status = 1;
        order.submitTime = now();
        order.expireTime = order.submitTime + PAY_WINDOW;
        order.freight = shipping.freight;
        for (OrderLine line : lines) {
            Catalogue.Sku s = Catalogue.sku(catalogue.product(line.productId), line.skuId);
            s.stock -= line.qty;
            order.goods += line.unitPrice * line.qty;
            if (line.cartId != 0) {
                u.cart.remove(cartLine(u, line.cartId));
            }
        }
        trace(order, "订单已提交，等待付款");
        orders.put(order.orderId, order);
        message(u, "您的订单{order}已提交，请在30分钟内完成付款。", order.orderId);
        User inviter = u.invitedBy == null ? null : userById(u.invitedBy);
        if (inviter != null && inviter.institution) {
            Reward r = new Reward();
            r.institutionId = inviter.userId;
            r.orderId = order.orderId;
            r.phone = u.phone;
            r.image = catalogue.picture("product-" + lines.get(0).productId + "-0");
            r.orderAmount = catalogue.rmb(order.goods + order.freight);
            r.waitAmount = catalogue.rmb(order.goods).multiply(REWARD_RATE).setScale(2, RoundingMode.HALF_UP);
            r.created = order.submitTime;
            rewards.add(r);
        }
        return orderJson(order);
    }

    private void trace(Order order, String context) {
        Trace t = new Trace();
        t.context = context;
        t.time = now();
        order.traces.add(t);
    }

    private static String statusText(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "备货中";
            case 3:
                return "待发货";
            case 4:
                return "已发货";
            case 6:
                return "交易完成";
            case -1:
                return "订单关闭";
            case -3:
                return "已取消";
            default:
                return "";
        }
    }

    private JsonObject traceJson(Trace t) {
        JsonObject o = new JsonObject();
        o.addProperty("context", t.context);
        o.addProperty("time", time(t.time));
        return o;
    }

    /**
     * An order as the app's OrderDetailInfo.
     */
    private JsonObject orderJson(Order order) {
        JsonObject o = settleJson(order.lines, order.address, catalogue.shipping(order.shippingId), false);
        o.addProperty("orderId", order.orderId);
        o.addProperty("orderStatus", order.status);
        o.addProperty("orderStatusText", statusText(order.status));
        o.addProperty("submitTime", order.submitTime);
        o.addProperty("expireTime", order.expireTime);
        o.addProperty("note", order.note);
        o.addProperty("refundId", order.refundId);
        o.addProperty("refundStatus", order.refundId == 0 ? 0 : 1);
        if (order.refundId != 0) {
            o.addProperty("refundStatusText", "退款成功");
            JsonObject price = o.getAsJsonObject("price");
            price.add("rmbRefundAmount", price.get("rmbAmountPayable"));
        }
        o.add("lastTrace", traceJson(order.traces.get(order.traces.size() - 1)));
        return o;
    }

    /**
     * Closes the unpaid orders whose time is up and gives their pieces back to stock.
     */
    private void expireOrders() {
        long now = now();
        for (Order order : orders.values()) {
            if (order.status == 1 && now > order.expireTime) {
                order.status = -1;
                restock(order);
                trace(order, "订单超时未付款，已关闭");
                lapseReward(order);
            }
        }
    }

    private void restock(Order order) {
        for (OrderLine line : order.lines) {
            Catalogue.Sku s = Catalogue.sku(catalogue.product(line.productId), line.skuId);
            s.stock += line.qty;
        }
    }

    private void lapseReward(Order order) {
        for (Reward r : rewards) {
            if (r.orderId.equals(order.orderId) && r.status == 0) {
                r.status = -1;
            }
        }
    }

    private Order order(User u, String orderId) {
        expireOrders();
        Order order = orderId == null ? null : orders.get(orderId.trim());
        if (order == null || !order.userId.equals(u.userId)) {
            throw new Refused(1301, "订单不存在");
        }
        return order;
    }

    /**
     * shop/api/v1/order/list {pageIndex, pageSize, orderStatuses?}: the latest first.
     */
    JsonElement orderList(JsonObject req) {
        User u = auth(req);
        expireOrders();
        Set<String> statuses = Json.strings(req.get("orderStatuses"));
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(u.userId) && (statuses.isEmpty() || statuses.contains(String.valueOf(order.status)))) {
                mine.add(0, order);
            }
        }
        return ordersJson(Catalogue.page(mine, req));
    }

    /**
     * shop/api/v1/order/refund/list {pageIndex, pageSize}: the user's refunded orders, the latest
     * first.
     */
    JsonElement refundList(JsonObject req) {
        User u = auth(req);
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(u.userId) && order.refundId != 0) {
                mine.add(0, order);
            }
        }
        return ordersJson(Catalogue.page(mine, req));
    }

    private JsonObject ordersJson(List<Order> list) {
        JsonArray a = new JsonArray();
        for (Order order : list) {
            a.add(orderJson(order));
        }
        JsonObject o = new JsonObject();
        o.add("orders", a);
        return o;
    }

    JsonElement orderDetail(JsonObject req, String orderId) {
        return orderJson(order(auth(req), orderId));
    }

    /**
     * shop/api/v1/order/cancel {orderId}: an unpaid order only.
     */
    JsonElement cancelOrder(JsonObject req) {
        User u = auth(req);
        Order order = order(u, Json.string(req, "orderId"));
        if (order.status != 1) {
            throw new Refused(1302, "该订单当前不能取消");
        }
        order.status = -3;
        restock(order);
        trace(order, "订单已取消");
        lapseReward(order);
        message(u, "您的订单{order}已取消。", order.orderId);
        return null;
    }

    /**
     * shop/api/v1/order/receive {orderId}: a shipped order only; completes it and pays out its
     * reward.
     */
    JsonElement receiveOrder(JsonObject req) {
        User u = auth(req);
        Order order = order(u, Json.string(req, "orderId"));
        if (order.status != 4 && order.status != 41) {
            throw new Refused(1303, "该订单当前不能确认收货");
        }
        order.status = 6;
        trace(order, "您已确认收货，交易完成");
        for (Reward r : rewards) {
            if (r.orderId.equals(order.orderId) && r.status == 0) {
                r.status = 1;
                r.actualAmount = r.waitAmount;
            }
        }
        return null;
    }

    /**
     * shop/api/v1/order/trace {orderId}: the order's parcel; carrier and number once shipped.
     */
    JsonElement orderTrace(JsonObject req) {
        Order order = order(auth(req), Json.string(req, "orderId"));
        JsonObject parcel = new JsonObject();
        if (order.deliveryNumber != null) {
            parcel.addProperty("deliveryCompanyName", CARRIER);
            parcel.addProperty("deliveryNumber", order.deliveryNumber);
        }
        JsonArray products = new JsonArray();
        int qty = 0;
        for (OrderLine line : order.lines) {
            Catalogue.Product p = catalogue.product(line.productId);
            products.add(catalogue.lineJson(p, Catalogue.sku(p, line.skuId), line.qty, line.unitPrice, 0));
            qty += line.qty;
        }
        parcel.addProperty("totalQty", qty);
        parcel.add("products", products);
        JsonArray traces = new JsonArray();
        for (int i = order.traces.size() - 1; i >= 0; i--) {
            traces.add(traceJson(order.traces.get(i)));
        }
        parcel.add("traces", traces);
        JsonArray parcels = new JsonArray();
        parcels.add(parcel);
        return parcels;
    }

    /**
     * shop/api/v2/order/count: the user's orders to pay, to ship, being prepared, to receive and
     * refunded.
     */
    JsonElement orderCount(JsonObject req) {
        User u = auth(req);
        expireOrders();
        int paying = 0, delivery = 0, stock = 0, receive = 0, refund = 0;
        for (Order order : orders.values()) {
            if (!order.userId.equals(u.userId)) {
                continue;
            }
            if (order.refundId != 0) {
                refund++;
            }
            switch (order.status) {
                case 1:
                    paying++;
                    break;
                case 2:
                    stock++;
                    break;
                case 3:
                    delivery++;
                    break;
                case 4:
                case 41:
                    receive++;
                    break;
                default:
                    break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("payingCnt", paying);
        o.addProperty("deliveryCnt", delivery);
        o.addProperty("stockCnt", stock);
        o.addProperty("receiveCnt", receive);
        o.addProperty("refundCnt", refund);
        return o;
    }

    /**
     * shop/api/v1/pay/wxpay {orderId, payAmount}: the parameters the pay app takes to pay an
     * unpaid order of the user. The order counts as paid once the payment is reported to the
     * server (payOrder).
     */
    JsonElement wxPayParams(JsonObject req) {
        User u = auth(req);
        Order order = order(u, Json.string(req, "orderId"));
        if (order.status != 1) {
            throw new Refused(1304, "该订单当前不能付款");
        }
        JsonObject o = new JsonObject();
        o.addProperty("appId", "wxstandin");
        o.addProperty("partnerId", "1900000001");
        o.addProperty("prepayId", "wx" + order.orderId + next());
        o.addProperty("packageValue", "Sign=WXPay");
        o.addProperty("nonceStr", Long.toHexString(random.nextLong()));
        o.addProperty("timeStamp", String.valueOf(now() / 1000L));
        // The sign here is the MD5, in upper-case hex, of these six fields joined as name=value in
        // ASCII order with nothing after them. WeChat Pay's MD5 app-payment sign instead appends
        // &key= and the merchant's API key to that string before hashing.
        StringBuilder plain = new StringBuilder();
        String[][] fields = {{"appid", "appId"}, {"noncestr", "nonceStr"}, {"package", "packageValue"},
                {"partnerid", "partnerId"}, {"prepayid", "prepayId"}, {"timestamp", "timeStamp"}};
        for (String[] f : fields) {
            plain.append(plain.length() == 0 ? "" : "&").append(f[0]).append('=').append(o.get(f[1]).getAsString());
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            o.addProperty("sign", hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    void payOrder(String orderId) {
        expireOrders();
        Order order = orders.get(orderId);
        if (order == null || order.status != 1) {
            throw new IllegalStateException("no unpaid order " + orderId);
        }
        order.status = 2;
        trace(order, "订单已付款，等待发货");
    }

    void shipOrder(String orderId) {
        expireOrders();
        Order order = orders.get(orderId);
        if (order == null || order.status < 1 || order.status > 3) {
            throw new IllegalStateException("no open order " + orderId);
        }
        order.status = 4;
        order.deliveryNumber = "SD" + order.orderId;
        trace(order, "商品已发货，" + CARRIER + "运单号 " + order.deliveryNumber);
        message(userById(order.userId), "您的订单{order}已发货。", order.orderId);
    }

    /**
     * Refunds a paid order in full: it closes and its reward lapses.
     */
    void refundOrder(String orderId) {
        expireOrders();
        Order order = orders.get(orderId);
        if (order == null || order.status < 2 || order.refundId != 0) {
            throw new IllegalStateException("no paid order " + orderId);
        }
        order.refundId = next();
        order.status = -1;
        trace(order, "订单已退款");
        lapseReward(order);
        message(userById(order.userId), "您的订单{order}已退款。", order.orderId);
    }

    // ================================================================ addresses

    private Address address(User u, int addressId) {
        for (Address a : u.addresses) {
            if (a.addressId == addressId) {
                return a;
            }
        }
        throw new Refused(1401, "收货地址不存在");
    }

    private static JsonObject addressJson(Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("addressId", a.addressId);
        o.addProperty("isDefault", a.isDefault);
        o.addProperty("addressCountry", a.addressCountry);
        o.addProperty("countryCode", a.countryCode);
        o.addProperty("consigneeName", a.consigneeName);
        o.addProperty("consigneePhone", a.consigneePhone);
        o.addProperty("address", a.address);
        o.addProperty("address2", a.address2);
        return o;
    }

    /**
     * Takes the fields sent; the required ones may not be sent empty.
     */
    private static void fill(Address a, JsonObject req) {
        String[][] required = {{"consigneeName", "请填写收货人姓名"}, {"consigneePhone", "请填写收货人手机号"},
                {"address", "请填写收货地址"}};
        for (String[] r : required) {
            String v = Json.string(req, r[0]);
            if (v != null && v.trim().isEmpty()) {
                throw new Refused(1402, r[1]);
            }
        }
        String v;
        if ((v = Json.string(req, "addressCountry")) != null) a.addressCountry = v;
        if ((v = Json.string(req, "countryCode")) != null) a.countryCode = v;
        if ((v = Json.string(req, "consigneeName")) != null) a.consigneeName = v.trim();
        if ((v = Json.string(req, "consigneePhone")) != null) a.consigneePhone = v.trim();
        if ((v = Json.string(req, "address")) != null) a.address = v;
        if ((v = Json.string(req, "address2")) != null) a.address2 = v;
    }

    private static void makeDefault(User u, Address a) {
        for (Address other : u.addresses) {
            other.isDefault = other == a;
        }
    }

    JsonElement addresses(JsonObject req) {
        User u = auth(req);
        JsonArray a = new JsonArray();
        for (Address address : u.addresses) {
            if (address.isDefault) {
                a.add(addressJson(address));
            }
        }
        for (Address address : u.addresses) {
            if (!address.isDefault) {
                a.add(addressJson(address));
            }
        }
        return a;
    }

    JsonElement addressDetail(JsonObject req, String addressId) {
        return addressJson(address(auth(req), parseId(addressId)));
    }

    /**
     * shop/api/v1/user/address/add {isDefault, addressCountry, countryCode, address, address2,
     * consigneeName, consigneePhone}; the first address is the default one.
     */
    JsonElement addAddress(JsonObject req) {
        User u = auth(req);
        for (String key : new String[]{"consigneeName", "consigneePhone", "address"}) {
            if (Json.string(req, key) == null) {
                req.addProperty(key, "");
            }
        }
        Address a = new Address();
        fill(a, req);
        a.addressId = next();
        u.addresses.add(a);
        if (u.addresses.size() == 1 || Json.bool(req, "isDefault", false)) {
            makeDefault(u, a);
        }
        return addressJson(a);
    }

    /**
     * shop/api/v1/user/address/modify {addressId, status?, isDefault?, fields...}: status 0
     * deletes the address; otherwise the fields sent change.
     */
    JsonElement modifyAddress(JsonObject req) {
        User u = auth(req);
        Address a = address(u, Json.integer(req, "addressId", -1));
        if (Json.string(req, "status") != null && Json.integer(req, "status", 1) == 0) {
            u.addresses.remove(a);
            return null;
        }
        fill(a, req);
        if (Json.string(req, "isDefault") != null) {
            if (Json.bool(req, "isDefault", false)) {
                makeDefault(u, a);
            } else {
                a.isDefault = false;
            }
        }
        return addressJson(a);
    }

    // ================================================================ messages

    private void message(User u, String content, String orderId) {
        Message m = new Message();
        m.time = now();
        m.content = content;
        m.tags.add(new String[]{"order", orderId, "#ff4545"});
        u.messages.add(m);
    }

    /**
     * shop/api/v2/message/list {pageSize, pageIndex}: the latest first; the messages of the page
     * count as read.
     */
    JsonElement messageList(JsonObject req) {
        User u = auth(req);
        List<Message> all = new ArrayList<>(u.messages);
        Collections.reverse(all);
        JsonArray a = new JsonArray();
        for (Message m : Catalogue.page(all, req)) {
            m.read = true;
            JsonObject o = new JsonObject();
            o.addProperty("time", m.time);
            o.addProperty("content", m.content);
            JsonArray tags = new JsonArray();
            for (String[] t : m.tags) {
                JsonObject tag = new JsonObject();
                tag.addProperty("key", t[0]);
                tag.addProperty("value", t[1]);
                tag.addProperty("color", t[2]);
                tags.add(tag);
            }
            o.add("tags", tags);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("messages", a);
        return o;
    }

    JsonElement unreadCount(JsonObject req) {
        int count = 0;
        for (Message m : auth(req).messages) {
            if (!m.read) {
                count++;
            }
        }
        return new com.google.gson.JsonPrimitive(count);
    }

    // ================================================================ institution: bank cards

    private User institution(JsonObject req) {
        User u = auth(req);
        if (!u.institution) {
            throw new Refused(1501, "该功能仅对机构账号开放");
        }
        return u;
    }

    private static Bank bank(User u, String bankId) {
        for (Bank b : u.banks) {
            if (b.bankId.equals(bankId == null ? "" : bankId.trim())) {
                return b;
            }
        }
        throw new Refused(1508, "银行卡不存在");
    }

    private static JsonObject bankJson(Bank b) {
        JsonObject o = new JsonObject();
        o.addProperty("bankId", b.bankId);
        o.addProperty("isDefault", b.isDefault);
        o.addProperty("bankcard", b.bankcard);
        o.addProperty("bankName", b.bankName);
        o.addProperty("realName", b.realName);
        o.addProperty("idCard", b.idCard);
        o.addProperty("bankAddress", b.bankAddress);
        return o;
    }

    private static void fill(Bank b, JsonObject req) {
        String[][] required = {{"realName", "请填写持卡人姓名"}, {"bankcard", "请填写银行卡号"}, {"bankName", "请填写开户银行"}};
        for (String[] r : required) {
            String v = Json.string(req, r[0]);
            if (v != null && v.trim().isEmpty()) {
                throw new Refused(1505, r[1]);
            }
        }
        String v;
        if ((v = Json.string(req, "realName")) != null) b.realName = v.trim();
        if ((v = Json.string(req, "bankcard")) != null) b.bankcard = v.replace(" ", "");
        if ((v = Json.string(req, "bankName")) != null) b.bankName = v.trim();
        if ((v = Json.string(req, "idCard")) != null) b.idCard = v.trim();
        if ((v = Json.string(req, "bankAddress")) != null) b.bankAddress = v.trim();
    }

    private static void makeDefault(User u, Bank b) {
        for (Bank other : u.banks) {
            other.isDefault = other == b ? 1 : 0;
        }
    }

    /**
     * shop/api/v5/institution/bankcard/add {isDefault, bankAddress, bankcard, idCard, realName,
     * bankName}.
     */
    JsonElement addBank(JsonObject req) {
        User u = institution(req);
        for (String key : new String[]{"realName", "bankcard", "bankName"}) {
            if (Json.string(req, key) == null) {
                req.addProperty(key, "");
            }
        }
        Bank b = new Bank();
        fill(b, req);
        b.bankId = String.valueOf(next());
        u.banks.add(b);
        if (u.banks.size() == 1 || Json.integer(req, "isDefault", 0) == 1) {
            makeDefault(u, b);
        }
        return null;
    }

    /**
     * shop/api/v5/institution/bankcard/modify {bankId, isDefault?, changed fields}.
     */
    JsonElement modifyBank(JsonObject req) {
        User u = institution(req);
        Bank b = bank(u, Json.string(req, "bankId"));
        fill(b, req);
        if (Json.string(req, "isDefault") != null) {
            if (Json.integer(req, "isDefault", 0) == 1) {
                makeDefault(u, b);
            } else {
                b.isDefault = 0;
            }
        }
        return null;
    }

    JsonElement deleteBank(JsonObject req) {
        User u = institution(req);
        u.banks.remove(bank(u, Json.string(req, "bankId")));
        return null;
    }

    /**
     * shop/api/v5/institution/bankcard/list {pageIndex?, pageSize?}: the default card first.
     */
    JsonElement bankList(JsonObject req) {
        User u = institution(req);
        List<Bank> all = new ArrayList<>();
        for (Bank b : u.banks) {
            if (b.isDefault == 1) {
                all.add(b);
            }
        }
        for (Bank b : u.banks) {
            if (b.isDefault != 1) {
                all.add(b);
            }
        }
        JsonArray a = new JsonArray();
        for (Bank b : Catalogue.page(all, req)) {
            a.add(bankJson(b));
        }
        return a;
    }

    // ================================================================ institution: wallet

    private BigDecimal paidOut(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Reward r : rewards) {
            if (r.institutionId.equals(u.userId) && r.status == 1) {
                sum = sum.add(r.actualAmount);
            }
        }
        return sum;
    }

    private BigDecimal drawn(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Draw d : draws) {
            if (d.userId.equals(u.userId)) {
                sum = sum.add(d.amount);
            }
        }
        return sum;
    }

    /**
     * Rewards of the month offset months back (0 this month): paid out or still expected.
     */
    private BigDecimal month(User u, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -offset);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        BigDecimal sum = BigDecimal.ZERO;
        for (Reward r : rewards) {
            if (!r.institutionId.equals(u.userId) || r.status == -1) {
                continue;
            }
            c.setTimeInMillis(r.created);
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month) {
                sum = sum.add(r.status == 1 ? r.actualAmount : r.waitAmount);
            }
        }
        return sum;
    }

    /**
     * shop/api/v5/institution/wallet/statistics: balance, withdrawn total, invited users, rewards
     * of this and last month (yuan).
     */
    JsonElement walletStatistics(JsonObject req) {
        User u = institution(req);
        expireOrders();
        int invited = 0;
        for (User other : users) {
            if (u.userId.equals(other.invitedBy)) {
                invited++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("availableAmount", money(paidOut(u).subtract(drawn(u))));
        o.addProperty("drawAmount", money(drawn(u)));
        o.addProperty("inviteCnt", String.valueOf(invited));
        o.addProperty("thisMonthAmount", money(month(u, 0)));
        o.addProperty("lastMonthAmount", money(month(u, 1)));
        return o;
    }

    /**
     * shop/api/v5/institution/wallet/reward {pageIndex, pageSize, status "0" | "1" | "-1"}.
     */
    JsonElement walletRewards(JsonObject req) {
        User u = institution(req);
        expireOrders();
        String status = Json.string(req, "status");
        List<Reward> mine = new ArrayList<>();
        for (Reward r : rewards) {
            if (r.institutionId.equals(u.userId) && (status == null || String.valueOf(r.status).equals(status.trim()))) {
                mine.add(0, r);
            }
        }
        JsonArray a = new JsonArray();
        for (Reward r : Catalogue.page(mine, req)) {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", r.orderId);
            o.addProperty("phone", r.phone);
            o.addProperty("image", r.image);
            o.addProperty("orderAmount", money(r.orderAmount));
            o.addProperty("waitAmount", money(r.waitAmount));
            if (r.actualAmount != null) {
                o.addProperty("actualAmount", money(r.actualAmount));
            }
            o.addProperty("created", r.created);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rewards", a);
        return o;
    }

    /**
     * shop/api/v5/institution/wallet/draw {vcode, amount, bankId}: checks the SMS code sent to
     * the user's phone and the balance, then lowers the balance by the amount.
     */
    JsonElement walletDraw(JsonObject req) {
        User u = institution(req);
        String vcode = Json.string(req, "vcode");
        if (empty(vcode) || !vcode.trim().equals(smsCodes.get(u.phone))) {
            throw new Refused(1502, "验证码错误");
        }
        Bank b = bank(u, Json.string(req, "bankId"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(Json.string(req, "amount").trim());
        } catch (RuntimeException e) {
            throw new Refused(1504, "提现金额有误");
        }
        if (amount.signum() <= 0) {
            throw new Refused(1504, "提现金额有误");
        }
        if (amount.compareTo(paidOut(u).subtract(drawn(u))) > 0) {
            throw new Refused(1509, "可提现余额不足");
        }
        smsCodes.remove(u.phone);
        Draw d = new Draw();
        d.drawId = String.valueOf(next());
        d.userId = u.userId;
        d.bankcard = b.bankcard;
        d.bankAddress = b.bankAddress;
        d.realName = b.realName;
        d.amount = amount;
        d.created = now();
        draws.add(d);
        return null;
    }

    /**
     * shop/api/v5/institution/wallet/draws {pageIndex?, pageSize?}: the latest first.
     */
    JsonElement walletDraws(JsonObject req) {
        User u = institution(req);
        List<Draw> mine = new ArrayList<>();
        for (Draw d : draws) {
            if (d.userId.equals(u.userId)) {
                mine.add(0, d);
            }
        }
        JsonArray a = new JsonArray();
        for (Draw d : Catalogue.page(mine, req)) {
            JsonObject o = new JsonObject();
            o.addProperty("drawId", d.drawId);
            o.addProperty("uid", d.userId);
            o.addProperty("bankcard", d.bankcard);
            o.addProperty("bankAddress", d.bankAddress);
            o.addProperty("realName", d.realName);
            o.addProperty("drawAmount", money(d.amount));
            o.addProperty("created", d.created);
            o.addProperty("status", "0");
            o.addProperty("statusText", "审核中");
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("draws", a);
        return o;
    }
}
