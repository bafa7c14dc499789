/*
 * Loads the catalogue once, in the constructor: Gson fills the private Data holder, and its lists
 * become the fields. The look-ups then scan those lists in order and return null when nothing
 * matches. A list request runs search, which keeps the products that matches accepts, then sort,
 * which reorders the list in place, then page. filters and brandsItem build the condition tree
 * from that same list. productJson, sizeJson, choiceSizeJson and lineJson turn a product into
 * answers, pricing it through showPrice and rmb and linking its pictures through picture.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's product catalogue, read from stubserver/catalogue.json beside it: brands,
 * seasons, categories (gender group, then leaf), products with their sizes (SKUs) and stock,
 * promotions, shipping methods and country codes. It answers searches, filters, counts and sorts
 * over it and writes products in the JSON shape of the app's ProductInfo. Stock is changed by
 * Shop when orders take or give back pieces.
 */
final class Catalogue {

    static final class Brand {
        int id;
        String name;
        String color;
        int hot;
    }

    static final class Season {
        int id;
        String name;
    }

    static final class Leaf {
        int id;
        String name;
    }

    static final class Group {
        int id;
        String name;
        int gender;
        String color;
        List<Leaf> children;
    }

    static final class Sku {
        int id;
        String size;
        int stock;
    }

    static final class Product {
        int id;
        String name;
        int brandId;
        int categoryId;
        int seasonId;
        int status;
        int price;
        int discount;
        String shelved;
        String location;
        String scaleName;
        String desc;
        List<String> colors;
        List<Sku> skus;
    }

    static final class Promotion {
        int id;
        String kind;
        String title;
        String summary;
        String color;
        List<Integer> productIds;
    }

    static final class Shipping {
        int id;
        String title;
        String description;
        int freight;
    }

    static final class Country {
        String code;
        String chineseName;
        String firstChar;
        int isHot;
    }

    private static final class Data {
        String currency;
        String currencyLogo;
        String exchangeRate;
        List<Brand> brands;
        List<Season> seasons;
        List<Group> categories;
        List<Product> products;
        List<Promotion> promotions;
        List<Shipping> shippingMethods;
        List<Country> countries;
    }

    final String currency;
    final String currencyLogo;
    final BigDecimal exchangeRate;
    final List<Product> products;
    final List<Shipping> shippingMethods;
    final List<Country> countries;
    private final List<Brand> brands;
    private final List<Season> seasons;
    private final List<Group> groups;
    private final List<Promotion> promotions;
    /**
     * Base URL of the server, for the image and page links written into the answers.
     */
    private final String base;

    Catalogue(String base) {
        this.base = base;
        InputStream in = Catalogue.class.getResourceAsStream("/stubserver/catalogue.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/catalogue.json is not on the class path");
        }
        Data data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        currency = data.currency;
        currencyLogo = data.currencyLogo;
        exchangeRate = new BigDecimal(data.exchangeRate);
        brands = data.brands;
        seasons = data.seasons;
        groups = data.categories;
        products = data.products;
        promotions = data.promotions;
        shippingMethods = data.shippingMethods;
        countries = data.countries;
    }

    // ---------------------------------------------------------------- look-ups

    Product product(int id) {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    static Sku sku(Product p, int skuId) {
        for (Sku s : p.skus) {
            if (s.id == skuId) {
                return s;
            }
        }
        return null;
    }

    Brand brand(int id) {
        for (Brand b : brands) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    Group group(Product p) {
        for (Group g : groups) {
            for (Leaf l : g.children) {
                if (l.id == p.categoryId) {
                    return g;
                }
            }
        }
        return null;
    }

    Leaf leaf(Product p) {
        Group g = group(p);
        if (g != null) {
            for (Leaf l : g.children) {
                if (l.id == p.categoryId) {
                    return l;
                }
            }
        }
        return null;
    }

    Season season(int id) {
        for (Season s : seasons) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Shipping shipping(int id) {
        for (Shipping s : shippingMethods) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Promotion promotion(int id) {
        for (Promotion p : promotions) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /**
     * Colour of a generated picture, by its name: product-ID-N (N-th picture of a product, or "s"
     * for its size chart), promotion-ID, brand-ID, category-ID. Null for an unknown name.
     */
    String pictureColour(String name) {
        String[] parts = name.split("-");
        try {
            if (parts.length == 3 && parts[0].equals("product")) {
                Product p = product(Integer.parseInt(parts[1]));
                if (p == null) {
                    return null;
                }
                if (parts[2].equals("s")) {
                    return "#eeeeee";
                }
                int n = Integer.parseInt(parts[2]);
                return n >= 0 && n < p.colors.size() ? p.colors.get(n) : null;
            }
            if (parts.length == 2) {
                int id = Integer.parseInt(parts[1]);
                if (parts[0].equals("promotion")) {
                    Promotion p = promotion(id);
                    return p == null ? null : p.color;
                }
                if (parts[0].equals("brand")) {
                    Brand b = brand(id);
                    return b == null ? null : b.color;
                }
                if (parts[0].equals("category")) {
                    for (Group g : groups) {
                        if (g.id == id) {
                            return g.color;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    String picture(String name) {
        return base + "images/" + name + ".png";
    }

    // ---------------------------------------------------------------- prices

    /**
     * Price after discount, in whole euros. discount is in tenths (7 = 30 % off, 10 = none).
     */
    static int showPrice(Product p) {
        return BigDecimal.valueOf(p.price).multiply(BigDecimal.valueOf(p.discount))
                .divide(BigDecimal.TEN, 0, RoundingMode.HALF_UP).intValue();
    }

    static String discountText(Product p) {
        return p.discount < 10 ? p.discount + "折" : "";
    }

    /**
     * Euros to yuan at the catalogue's rate, as text with two decimals.
     */
    String toRmb(int euros) {
        return rmb(euros).toPlainString();
    }

    BigDecimal rmb(int euros) {
        return exchangeRate.multiply(BigDecimal.valueOf(euros)).setScale(2, RoundingMode.HALF_UP);
    }

    static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in catalogue: " + day);
        }
    }

    static String stockText(int stock) {
        if (stock <= 0) {
            return "已售罄";
        }
        return stock <= 3 ? "仅剩" + stock + "件" : "有货";
    }

    int totalStock(Product p) {
        int total = 0;
        for (Sku s : p.skus) {
            total += s.stock;
        }
        return total;
    }

    // ---------------------------------------------------------------- JSON of products

    /**
     * A product as the app's ProductInfo, with all its sizes. collectionId is set when the user
     * asking has collected it.
     */
    JsonObject productJson(Product p, String collectionId) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.id);
        Sku first = null;
        for (Sku s : p.skus) {
            if (first == null || (first.stock <= 0 && s.stock > 0)) {
                first = s;
            }
        }
        if (first != null) {
            o.addProperty("skuId", first.id);
        }
        o.addProperty("name", p.name);
        JsonArray descLines = new JsonArray();
        descLines.add(p.desc);
        o.addProperty("desc", descLines.toString());
        o.addProperty("brandId", p.brandId);
        Brand b = brand(p.brandId);
        o.addProperty("brandName", b == null ? "" : b.name);
        o.addProperty("categoryId", p.categoryId);
        Leaf leaf = leaf(p);
        o.addProperty("categoryName", leaf == null ? "" : leaf.name);
        Group g = group(p);
        int gender = g == null ? 0 : g.gender;
        o.addProperty("gender", gender);
        o.addProperty("genderText", gender == 1 ? "女士" : gender == 2 ? "男士" : "");
        o.addProperty("seasonId", p.seasonId);
        o.addProperty("location", p.location);
        o.addProperty("scaleName", p.scaleName);
        o.addProperty("productStatus", p.status);
        o.addProperty("productStatusText", p.status == 1 ? "" : "售罄");
        o.addProperty("shelved", millis(p.shelved));
        o.addProperty("hasSize", 1);
        o.addProperty("showPrice", String.valueOf(showPrice(p)));
        o.addProperty("currencyLogo", currencyLogo);
        o.addProperty("exchangeRate", exchangeRate);
        o.addProperty("totalQty", totalStock(p));
        o.addProperty("coverImg", picture("product-" + p.id + "-0"));
        JsonArray images = new JsonArray();
        for (int i = 0; i < p.colors.size(); i++) {
            images.add(picture("product-" + p.id + "-" + i));
        }
        o.addProperty("detailImgs", images.toString());
        JsonArray snaps = new JsonArray();
        snaps.add(picture("product-" + p.id + "-s"));
        o.addProperty("snapImgs", snaps.toString());
        o.addProperty("eddDesc", "预计7-15个工作日送达");
        o.addProperty("taxDeclaration", "商品价格已含税");
        o.addProperty("packingInstruction", "原厂包装");
        JsonArray instructions = new JsonArray();
        instructions.add(instruction("产地", p.location));
        instructions.add(instruction("尺码", p.scaleName));
        instructions.add(instruction("说明", p.desc));
        o.add("instructions", instructions);
        JsonArray sizes = new JsonArray();
        for (Sku s : p.skus) {
            sizes.add(sizeJson(p, s));
        }
        o.add("sizes", sizes);
        if (collectionId != null) {
            o.addProperty("collectionId", collectionId);
        }
        return o;
    }

    private static JsonObject instruction(String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        return o;
    }

    /**
     * One size as the app's ProductInfo.SizesBean.
     */
    JsonObject sizeJson(Product p, Sku s) {
        JsonObject o = new JsonObject();
        o.addProperty("skuId", s.id);
        o.addProperty("size", s.size);
        o.addProperty("showPrice", String.valueOf(showPrice(p)));
        o.addProperty("linePrice", String.valueOf(p.price));
        o.addProperty("originalPrice", String.valueOf(p.price));
        o.addProperty("discountText", discountText(p));
        o.addProperty("discountValue", p.discount);
        o.addProperty("currency", currency);
        o.addProperty("currencyLogo", currencyLogo);
        o.addProperty("exchangeRate", exchangeRate);
        o.addProperty("enableQuantity", s.stock);
        o.addProperty("skuStatus", s.stock > 0 ? 1 : 2);
        o.addProperty("freight", 0);
        o.addProperty("remark", "");
        o.addProperty("shelved", millis(p.shelved));
        return o;
    }

    /**
     * The chosen size of a cart line as the app's ProductInfo.ChoiceSizeBean.
     */
    JsonObject choiceSizeJson(Product p, Sku s, int qty) {
        JsonObject o = sizeJson(p, s);
        o.remove("originalPrice");
        o.addProperty("oldPrice", String.valueOf(p.price));
        o.addProperty("productQty", qty);
        o.addProperty("stockText", stockText(s.stock));
        return o;
    }

    /**
     * A product line of a checkout or an order (ProductInfo with skuId, size, productQty and the
     * unit price it was sold at).
     */
    JsonObject lineJson(Product p, Sku s, int qty, int unitPrice, int cartId) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.id);
        o.addProperty("skuId", s.id);
        o.addProperty("name", p.name);
        Brand b = brand(p.brandId);
        o.addProperty("brandName", b == null ? "" : b.name);
        o.addProperty("coverImg", picture("product-" + p.id + "-0"));
        o.addProperty("size", s.size);
        o.addProperty("productQty", qty);
        o.addProperty("showPrice", String.valueOf(unitPrice));
        o.addProperty("currencyLogo", currencyLogo);
        o.addProperty("exchangeRate", exchangeRate);
        o.addProperty("productStatus", p.status);
        if (cartId != 0) {
            o.addProperty("cartId", cartId);
        }
        return o;
    }

    // ---------------------------------------------------------------- search

    /**
     * Whether a product meets the conditions of a search, count or filter request: productStatus,
     * brandIds / designerIds, seasonIds, categoryIds (a leaf or a whole group), minPrice /
     * maxPrice (price after discount), minDiscount / maxDiscount (in tenths), word (every word in
     * name, brand, category or description) and promotionId. A missing or empty condition does
     * not narrow.
     */
    boolean matches(Product p, JsonObject req) {
        Set<String> statuses = Json.strings(req.get("productStatus"));
        if (!statuses.isEmpty() && !statuses.contains(String.valueOf(p.status))) {
            return false;
        }
        for (String key : new String[]{"brandIds", "designerIds"}) {
            Set<String> ids = Json.strings(req.get(key));
            if (!ids.isEmpty() && !ids.contains(String.valueOf(p.brandId))) {
                return false;
            }
        }
        Set<String> seasonIds = Json.strings(req.get("seasonIds"));
        if (!seasonIds.isEmpty() && !seasonIds.contains(String.valueOf(p.seasonId))) {
            return false;
        }
        Set<String> categoryIds = Json.strings(req.get("categoryIds"));
        if (!categoryIds.isEmpty()) {
            Group g = group(p);
            if (!categoryIds.contains(String.valueOf(p.categoryId))
                    && (g == null || !categoryIds.contains(String.valueOf(g.id)))) {
                return false;
            }
        }
        Double minPrice = Json.number(req, "minPrice");
        Double maxPrice = Json.number(req, "maxPrice");
        int price = showPrice(p);
        if ((minPrice != null && price < minPrice) || (maxPrice != null && price > maxPrice)) {
            return false;
        }
        Double minDiscount = Json.number(req, "minDiscount");
        Double maxDiscount = Json.number(req, "maxDiscount");
        if ((minDiscount != null && p.discount < minDiscount) || (maxDiscount != null && p.discount > maxDiscount)) {
            return false;
        }
        String word = Json.string(req, "word");
        if (word != null && !word.trim().isEmpty()) {
            Brand b = brand(p.brandId);
            Group g = group(p);
            Leaf l = leaf(p);
            String text = (p.name + " " + (b == null ? "" : b.name) + " " + (g == null ? "" : g.name) + " "
                    + (l == null ? "" : l.name) + " " + p.desc).toLowerCase(Locale.ROOT);
            for (String w : word.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!text.contains(w)) {
                    return false;
                }
            }
        }
        String promotionId = Json.string(req, "promotionId");
        if (promotionId != null && !promotionId.isEmpty()) {
            Promotion promotion = null;
            try {
                promotion = promotion(Integer.parseInt(promotionId));
            } catch (NumberFormatException ignored) {
                // an id that is no number names no promotion
            }
            if (promotion == null || !promotion.productIds.contains(p.id)) {
                return false;
            }
        }
        return true;
    }

    List<Product> search(JsonObject req) {
        List<Product> found = new ArrayList<>();
        for (Product p : products) {
            if (matches(p, req)) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * Sorts as asked: sortId 1 by shelving date, 2 by price, 3 by discount; sortType 1 ascending,
     * 2 descending. Without a sortId the catalogue order stays.
     */
    void sort(List<Product> list, int sortId, int sortType) {
        Comparator<Product> c;
        switch (sortId) {
            case 1:
                c = new Comparator<Product>() {
                    @Override
                    public int compare(Product a, Product b) {
                        return Long.compare(millis(a.shelved), millis(b.shelved));
                    }
                };
                break;
            case 2:
                c = new Comparator<Product>() {
                    @Override
                    public int compare(Product a, Product b) {
                        return Integer.compare(showPrice(a), showPrice(b));
                    }
                };
                break;
            case 3:
                c = new Comparator<Product>() {
                    @Override
                    public int compare(Product a, Product b) {
                        return Integer.compare(a.discount, b.discount);
                    }
                };
                break;
            default:
                return;
        }
        Collections.sort(list, sortType == 2 ? Collections.reverseOrder(c) : c);
    }

    /**
     * The sort options of the product lists.
     */
    JsonArray sorts() {
        JsonArray a = new JsonArray();
        a.add(sortOption(1, 2, "最新上架"));
        a.add(sortOption(2, 1, "价格从低到高"));
        a.add(sortOption(2, 2, "价格从高到低"));
        a.add(sortOption(3, 1, "折扣最大"));
        return a;
    }

    static JsonObject sortOption(int id, int type, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("sortId", id);
        o.addProperty("sortType", type);
        o.addProperty("name", name);
        return o;
    }

    // ---------------------------------------------------------------- filter conditions

    /**
     * The filter conditions (ConditionFilterData tree) offered for a set of products: the brands,
     * women's and men's categories and seasons found among them, and price and discount.
     */
    JsonArray filters(List<Product> within) {
        JsonArray top = new JsonArray();
        JsonObject brandItem = brandsItem(within);
        if (brandItem.getAsJsonArray("children").size() > 0) {
            top.add(brandItem);
        }
        for (int gender = 1; gender <= 2; gender++) {
            String genderName = gender == 1 ? "女士" : "男士";
            JsonArray groupItems = new JsonArray();
            for (Group g : groups) {
                if (g.gender != gender) {
                    continue;
                }
                JsonArray leaves = new JsonArray();
                for (Leaf l : g.children) {
                    if (containsCategory(within, l.id)) {
                        if (leaves.size() == 0) {
                            JsonObject all = condition("categoryIds", "全部", String.valueOf(g.id), 3, 3);
                            all.addProperty("parentId", String.valueOf(g.id));
                            all.addProperty("columnName", genderName + g.name);
                            leaves.add(all);
                        }
                        JsonObject leaf = condition("categoryIds", l.name, String.valueOf(l.id), 3, 3);
                        leaf.addProperty("parentId", String.valueOf(g.id));
                        leaf.addProperty("columnName", genderName + l.name);
                        leaves.add(leaf);
                    }
                }
                if (leaves.size() > 0) {
                    JsonObject groupItem = condition("categoryIds", g.name, String.valueOf(g.id), 2, 3);
                    groupItem.addProperty("icon", picture("category-" + g.id));
                    groupItem.add("children", leaves);
                    groupItems.add(groupItem);
                }
            }
            if (groupItems.size() > 0) {
                JsonObject genderItem = condition("categoryIds", genderName, null, 1, 3);
                genderItem.add("children", groupItems);
                top.add(genderItem);
            }
        }
        JsonArray seasonItems = new JsonArray();
        for (Season s : seasons) {
            for (Product p : within) {
                if (p.seasonId == s.id) {
                    JsonObject item = condition("seasonIds", s.name, String.valueOf(s.id), 2, 2);
                    item.addProperty("columnName", s.name);
                    seasonItems.add(item);
                    break;
                }
            }
        }
        if (seasonItems.size() > 0) {
            JsonObject seasonItem = condition("seasonIds", "季节", null, 1, 2);
            seasonItem.add("children", seasonItems);
            top.add(seasonItem);
        }
        JsonObject priceItem = condition("price", "价格", null, 1, 4);
        JsonArray priceChildren = new JsonArray();
        JsonObject price = condition("price", "价格", null, 2, 4);
        JsonArray priceBounds = new JsonArray();
        priceBounds.add(condition("minPrice", "最低价", "", 3, 4));
        priceBounds.add(condition("maxPrice", "最高价", "", 3, 4));
        price.add("children", priceBounds);
        priceChildren.add(price);
        JsonObject discount = condition("discount", "折扣", null, 2, 4);
        JsonArray discountBounds = new JsonArray();
        discountBounds.add(condition("minDiscount", "最低折扣", "", 3, 4));
        discountBounds.add(condition("maxDiscount", "最高折扣", "", 3, 4));
        discount.add("children", discountBounds);
        priceChildren.add(discount);
        priceItem.add("children", priceChildren);
        top.add(priceItem);
        return top;
    }

    /**
     * The brand condition with one child per brand among the products (all brands for null).
     */
    JsonObject brandsItem(List<Product> within) {
        JsonArray children = new JsonArray();
        for (Brand b : brands) {
            boolean present = within == null;
            if (!present) {
                for (Product p : within) {
                    if (p.brandId == b.id) {
                        present = true;
                        break;
                    }
                }
            }
            if (present) {
                JsonObject item = condition("designerIds", b.name, String.valueOf(b.id), 2, 1);
                item.addProperty("sortLetters", b.name.substring(0, 1).toUpperCase(Locale.ROOT));
                item.addProperty("isHot", b.hot);
                item.addProperty("icon", picture("brand-" + b.id));
                item.addProperty("columnName", b.name);
                children.add(item);
            }
        }
        JsonObject item = condition("designerIds", "品牌", null, 1, 1);
        item.add("children", children);
        return item;
    }

    private static boolean containsCategory(List<Product> within, int leafId) {
        for (Product p : within) {
            if (p.categoryId == leafId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject condition(String key, String name, String value, int level, int layoutType) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        if (value != null) {
            o.addProperty("value", value);
        }
        o.addProperty("level", level);
        o.addProperty("layoutType", layoutType);
        return o;
    }

    // ---------------------------------------------------------------- home and share

    /**
     * The home page: a banner of the banner promotions (type 3), the topics with their products
     * on sale (type 1), then the brand promotions with theirs (type 2).
     */
    JsonArray home() {
        JsonArray sections = new JsonArray();
        Map<String, Integer> types = new LinkedHashMap<>();
        types.put("banner", 3);
        types.put("topic", 1);
        types.put("brand", 2);
        Map<String, String> titles = new LinkedHashMap<>();
        titles.put("banner", "");
        titles.put("topic", "专题推荐");
        titles.put("brand", "品牌推荐");
        for (Map.Entry<String, Integer> type : types.entrySet()) {
            JsonArray dates = new JsonArray();
            for (Promotion promotion : promotions) {
                if (!promotion.kind.equals(type.getKey())) {
                    continue;
                }
                JsonObject date = new JsonObject();
                date.addProperty("promotionId", promotion.id);
                date.addProperty("title", promotion.title);
                date.addProperty("summary", promotion.summary);
                date.addProperty("cover", picture("promotion-" + promotion.id));
                if (!type.getKey().equals("banner")) {
                    JsonArray items = new JsonArray();
                    for (Integer id : promotion.productIds) {
                        Product p = product(id);
                        if (p != null && p.status == 1) {
                            items.add(productJson(p, null));
                        }
                    }
                    date.add("products", items);
                }
                dates.add(date);
            }
            if (dates.size() > 0) {
                JsonObject section = new JsonObject();
                section.addProperty("type", type.getValue());
                section.addProperty("title", titles.get(type.getKey()));
                section.add("promotions", dates);
                sections.add(section);
            }
        }
        return sections;
    }

    /**
     * What a product is shared with: tags from its brand, name, category, season and price, the
     * first two picked, and its pictures.
     */
    JsonObject share(Product p) {
        JsonArray flags = new JsonArray();
        Brand b = brand(p.brandId);
        Set<String> texts = new LinkedHashSet<>();
        texts.add(b == null ? "" : b.name);
        texts.add(p.name);
        Group g = group(p);
        Leaf l = leaf(p);
        if (g != null && l != null) {
            texts.add((g.gender == 1 ? "女士" : "男士") + l.name);
        }
        Season s = season(p.seasonId);
        if (s != null) {
            texts.add(s.name);
        }
        texts.add(currencyLogo + showPrice(p));
        if (p.discount < 10) {
            texts.add(discountText(p));
        }
        int i = 0;
        for (String text : texts) {
            if (text.isEmpty()) {
                continue;
            }
            JsonObject flag = new JsonObject();
            flag.addProperty("name", text);
            flag.addProperty("value", "#" + text);
            flag.addProperty("selected", i < 2);
            flags.add(flag);
            i++;
        }
        JsonArray images = new JsonArray();
        for (int n = 0; n < p.colors.size(); n++) {
            images.add(new JsonPrimitive(picture("product-" + p.id + "-" + n)));
        }
        JsonObject o = new JsonObject();
        o.add("flags", flags);
        o.addProperty("imageUrls", images.toString());
        return o;
    }

    /**
     * The calling codes of the countries (CountryBean.CountryInfoData).
     */
    JsonArray countries() {
        return new Gson().toJsonTree(countries).getAsJsonArray();
    }

    /**
     * Page pageIndex (from 1) of pageSize elements.
     */
    static <T> List<T> page(List<T> all, JsonObject req) {
        int pageIndex = Math.max(1, Json.integer(req, "pageIndex", 1));
        int pageSize = Math.max(1, Json.integer(req, "pageSize", 10));
        int from = (pageIndex - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
