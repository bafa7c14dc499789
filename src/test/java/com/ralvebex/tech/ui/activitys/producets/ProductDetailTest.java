/*
 * Drives the product detail screen against the test server: opening it from the home list or by
 * id, choosing size and quantity in the attribute window, adding to the cart, collecting, buying
 * now and saving images. Most tests log in a fresh account through open, then wait in loaded until
 * the product name is filled in. Results are checked by posting the current user's token to server
 * endpoints through server. The attribute window is fetched after a short idle following the tap,
 * and the size wheel is moved with synthetic touch events through drag.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.settle.SettleActivity;
import com.ralvebex.tech.ui.adapter.HomeAttachGoodsAdapter;
import com.ralvebex.tech.ui.views.layouts.products.ProductAttrWindowView;
import com.ralvebex.tech.ui.views.widget.wheelview.view.WheelView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Product detail, its size and quantity window, the cart, collections, buy now and saving its images. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    @Test
    public void productOpenedFromTheHomeListGoesToTheCartInThePickedSizeAndQuantity() {
        final MainActivity main = App.login(App.newAccount(), "secret12");
        // A one-element array carries the strip found inside the callable out to the test body.
        final RecyclerView[] strip = new RecyclerView[1];
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                strip[0] = homeProducts(main.getWindow().getDecorView());
                // Polls until the home product strip exists and has at least one item laid out.
                return strip[0] != null && strip[0].getChildCount() > 0;
            }
        });
        strip[0].getChildAt(0).performClick();
        ProductDetailActivity detail = loaded(App.waitForActivity(ProductDetailActivity.class));
        // The id comes from the intent the tapped home item started, so the test checks whichever
        // product comes first.
        String productId = detail.getIntent().getStringExtra("key_product_id");
        JsonObject product = server("shop/api/v1/product/" + productId).getAsJsonObject("data");
        // desc holds a JSON array encoded as a string, so it is parsed again, and its first entry
        // is the text expected on screen.
        String description = new JsonParser().parse(product.get("desc").getAsString()).getAsJsonArray().get(0).getAsString();
        assertTrue(App.texts(detail.getWindow().getDecorView()).contains(description));

        detail.findViewById(R.id.btn_addCart).performClick();
        ProductAttrWindowView window = attrWindow(detail);
        // Dragging the wheel up one row picks the second size, which is what sizes.get(1) is
        // compared against below.
        drag((WheelView) window.findViewById(R.id.wheel_size), 1);
        // plus raises the quantity from 1 to 2.
        window.findViewById(R.id.plus).performClick();
        window.findViewById(R.id.btn_ok).performClick();

        final TextView badge = (TextView) detail.findViewById(R.id.button_cart).findViewById(R.id.text);
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the server cart count and the badge must reach 1; one line of quantity 2
                // was added, so the count tracks lines rather than units.
                return server("shop/api/v1/cart/count").get("data").getAsInt() == 1 && badge.getText().toString().equals("1");
            }
        });
        JsonObject line = server("shop/api/v1/cart/list").getAsJsonObject("data").getAsJsonArray("products").get(0).getAsJsonObject();
        JsonArray sizes = product.getAsJsonArray("sizes");
        assertEquals(productId, line.get("productId").getAsString());
        // The cart line's skuId must equal the skuId of the second size in the product data.
        assertEquals(sizes.get(1).getAsJsonObject().get("skuId"), line.get("skuId"));
        assertEquals(2, line.get("productQty").getAsInt());
        assertEquals("添加购物袋成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minusAtQuantityOneSaysItCannotGoLowerAndTheQuantityStays() {
        ProductDetailActivity detail = open("1005");
        detail.findViewById(R.id.btn_addCart).performClick();
        ProductAttrWindowView window = attrWindow(detail);

        window.findViewById(R.id.minus).performClick();

        // Minus at the starting quantity of 1 only raises a toast, and the field keeps 1.
        assertEquals("不能再减了！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) window.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void collectingAndUncollectingTheProductReachTheServer() {
        ProductDetailActivity detail = open("1005");

        final ImageView icon = (ImageView) detail.findViewById(R.id.goodsCollection);
        icon.performClick();
        // The server count is polled first, then the search listing identifies which product was
        // collected.
        waitForCollections(1);
        JsonObject collected = server("shop/api/v1/product/collections/search").getAsJsonObject("data");
        assertEquals(1005, collected.getAsJsonArray("products").get(0).getAsJsonObject().get("productId").getAsInt());
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The icon is recognised as the collected drawable by the resource it was created
                // from.
                return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collection;
            }
        });

        // Tapping again uncollects, so the count returns to 0.
        detail.findViewById(R.id.goodsCollection).performClick();
        waitForCollections(0);
    }

    @Test
    public void buyNowOpensCheckoutWithThatProduct() {
        ProductDetailActivity detail = open("1005");
        detail.findViewById(R.id.btn_buyNow).performClick();
        ProductAttrWindowView window = attrWindow(detail);
        // plus makes the quantity 2, which checkout shows as X2.
        window.findViewById(R.id.plus).performClick();
        window.findViewById(R.id.btn_ok).performClick();

        SettleActivity settle = App.waitForActivity(SettleActivity.class);

        List<String> texts = App.texts(settle.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("轻量女士跑鞋"));
        assertTrue(texts.toString(), texts.contains("尺码：37"));
        assertTrue(texts.toString(), texts.contains("X2"));
    }

    @Test
    public void savingTheImagesCopiesThemToThePicturesFolder() throws Exception {
        ProductDetailActivity detail = open("1005");
        JsonObject product = server("shop/api/v1/product/1005").getAsJsonObject("data");
        final Set<ByteBuffer> images = new HashSet<>();
        // detailImgs and snapImgs are JSON arrays stored as strings; every image is fetched, so a
        // saved copy of any of them counts.
        for (String list : new String[]{"detailImgs", "snapImgs"}) {
            for (JsonElement url : new JsonParser().parse(product.get(list).getAsString()).getAsJsonArray()) {
                // Wrapping in ByteBuffer gives content-based equals and hashCode, which raw byte
                // arrays lack, so the set can be searched by contents.
                images.add(ByteBuffer.wrap(new OkHttpClient().newCall(new Request.Builder().url(url.getAsString()).build()).execute().body().bytes()));
            }
        }
        // Granted before the tap, so saving is not held up by a permission request.
        shadowOf(App.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        detail.findViewById(R.id.imagesDownload).performClick();

        final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both the toast and a matching file are required; the toast alone would not show
                // that the bytes were written.
                return "图片保存成功,请到相册查找".equals(ShadowToast.getTextOfLatestToast()) && holdsOneOf(pictures, images);
            }
        });
    }

    /** Whether the folder holds a file with the bytes of one of the images. */
    private static boolean holdsOneOf(File folder, Set<ByteBuffer> images) throws IOException {
        // listFiles returns null when the folder does not exist yet, and the loop then finds
        // nothing.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (images.contains(ByteBuffer.wrap(Files.readAllBytes(files[i].toPath())))) {
                return true;
            }
        }
        return false;
    }

    private static ProductDetailActivity open(String productId) {
        // Each call logs in a new account, so carts and collections from earlier tests do not
        // carry over.
        ProductDetailActivity.start(App.login(App.newAccount(), "secret12"), productId);
        return loaded(App.waitForActivity(ProductDetailActivity.class));
    }

    /** Waits until the page shows its product. */
    private static ProductDetailActivity loaded(final ProductDetailActivity detail) {
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty name means the product request has answered and the page is filled
                // in.
                return ((TextView) detail.findViewById(R.id.tv_goodsName)).getText().length() > 0;
            }
        });
        return detail;
    }

    private static ProductAttrWindowView attrWindow(Activity detail) {
        // Half a second of idle lets the window appear after the tap before its first child is
        // cast.
        App.idle(500);
        return (ProductAttrWindowView) ((ViewGroup) detail.findViewById(R.id.goodsAtrrWindow)).getChildAt(0);
    }

    /** Drags the wheel up by that many rows, slowly, as a finger would. */
    private static void drag(WheelView wheel, int rows) {
        // For rows = 1 at a density where dp_50 is 100 px, the finger moves from the wheel's
        // centre to 100 px above it.
        float distance = rows * wheel.getResources().getDimensionPixelOffset(R.dimen.dp_50);
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Spreading the move and the release over 2 s and 4 s after the down keeps the gesture's
        // speed low.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    private static void waitForCollections(final int count) {
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server("shop/api/v1/product/collections/count").get("data").getAsInt() == count;
            }
        });
    }

    /** What the server holds for the logged-in user. */
    private static JsonObject server(String path) {
        // The token is read on every call, so it always belongs to whoever is logged in at that
        // moment.
        return App.post(path, "{\"token\":\"" + UserManager.getInstance(App.app()).getToken() + "\"}");
    }

    private static RecyclerView homeProducts(View view) {
        // The home product strip is recognised by its adapter type rather than by an id; the
        // search is depth-first and returns the first match.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HomeAttachGoodsAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = homeProducts(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
