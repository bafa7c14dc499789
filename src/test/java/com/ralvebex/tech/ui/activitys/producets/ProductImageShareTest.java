/*
 * Drives the product image share screen through the app under AppTestRunner. The first test
 * reaches the screen from a product's detail screen and checks its tags and image grid against the
 * server's share answer. It then feeds an album pick back through the shadow activity and waits
 * for the uploaded file's URL to appear in the grid. The second test opens the screen directly and
 * clicks the WeChat entry twice: before App.installPayApp it must toast that the app is missing,
 * and after it the test checks the sent request's scene, its description and that its image has
 * bytes. Both tests poll with App.waitUntil because the screen fills its grid after it starts.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product image share page. */
@RunWith(AppTestRunner.class)
public class ProductImageShareTest {

    @Test
    public void sharePageShowsTheProductsTagsAndImagesAndUploadsAPickedImage() throws Exception {
        ProductDetailActivity.start(App.login(App.newAccount(), "secret12"), "1002");
        final ProductDetailActivity detail = App.waitForActivity(ProductDetailActivity.class);
        // The share button is clicked only after the product name has been drawn, so the detail
        // screen has its data before the share screen is opened from it.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.texts(detail.getWindow().getDecorView()).contains("羊毛双排扣大衣");
            }
        });
        detail.findViewById(R.id.shareFriend).performClick();
        final ProductImageShareActivity share = App.waitForActivity(ProductImageShareActivity.class);
        // NoScrollRecyclerView wraps the RecyclerView that holds the adapter, so the grid's
        // children and data are read through getRecyclerView.
        final RecyclerView grid = ((NoScrollRecyclerView) share.findViewById(R.id.imageList)).getRecyclerView();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A grid holding only the trailing ADD entry has one child, so more than one child
                // means the server's images have been bound.
                return grid.getChildCount() > 1;
            }
        });

        // Asks the server for the same share data the screen shows (product 1002, sku 100201), so
        // the expectations follow whatever the server returns rather than fixed values.
        JsonObject info = App.post("shop/api/v1/product/share/1002/100201", "{}").getAsJsonObject("data");
        List<String> texts = App.texts(share.getWindow().getDecorView());
        for (JsonElement flag : info.getAsJsonArray("flags")) {
            JsonObject f = flag.getAsJsonObject();
            // A selected flag must show its value and an unselected one its name; for example
            // {selected:true, value:"X", name:"Y"} must put "X" on the screen.
            String shown = f.get("selected").getAsBoolean() ? f.get("value").getAsString() : f.get("name").getAsString();
            assertTrue(texts + " lacks " + shown, texts.contains(shown));
        }
        List<Object> images = new ArrayList<>();
        // imageUrls is a JSON array encoded inside a string, so it is parsed a second time before
        // its entries are read.
        for (JsonElement url : new JsonParser().parse(info.get("imageUrls").getAsString()).getAsJsonArray()) {
            images.add(url.getAsString());
        }
        // The adapter data ends with the "ADD" marker after the server's images, so the expected
        // list ends with it too.
        images.add("ADD");
        assertEquals(images, images(grid));

        // Both permissions are granted on the shadow application before the add tile, which is the
        // last grid child, is clicked.
        shadowOf(App.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(App.app()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_pick_album).performClick();
        // The album pick was started for a result. The test takes that intent and answers it with
        // RESULT_OK and a file URI, as a gallery would.
        ShadowActivity.IntentForResult album = shadowOf(share).getNextStartedActivityForResult();
        shadowOf(share).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four entries, with the upload at index 2 and ADD at index 3, means the server
                // gave two images and the new URL went in just before the ADD marker.
                return images(grid).size() == 4;
            }
        });

        String uploaded = (String) images(grid).get(2);
        // The uploaded picture is shown by the URL the server gave it, under the server's files/
        // path.
        assertTrue(uploaded, uploaded.startsWith(AppTestRunner.server().url() + "files/"));
        assertEquals("ADD", images(grid).get(3));
        // Fetching that URL with status 200 and a positive length shows the server stored a
        // non-empty file.
        HttpURLConnection served = (HttpURLConnection) new URL(uploaded).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentLength() > 0);
    }

    @Test
    public void sharingToWeChatSaysItIsMissingUntilItIsThereThenSendsItAnImageWithTheTags() {
        // Starts the share screen directly with the product and sku ids, without going through the
        // detail screen.
        ProductImageShareActivity.start(App.login(App.newAccount(), "secret12"), "1002", "100201");
        ProductImageShareActivity share = App.waitForActivity(ProductImageShareActivity.class);
        final RecyclerView grid = ((NoScrollRecyclerView) share.findViewById(R.id.imageList)).getRecyclerView();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 1;
            }
        });
        share.findViewById(R.id.btn_share).performClick();
        // The share button opens a popup. Its WeChat entry is kept and clicked twice, once before
        // and once after App.installPayApp.
        View weChat = shadowOf(App.app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_freind);

        weChat.performClick();
        assertEquals(share.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());

        App.installPayApp();
        weChat.performClick();
        // The intent that reached the installed app carries the request as extras. fromBundle
        // rebuilds it so its scene and message can be compared.
        SendMessageToWX.Req sent = new SendMessageToWX.Req();
        sent.fromBundle(App.waitForPayApp().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        // The message description must be the full tag text from the allTagContent box as it
        // stands on screen.
        assertEquals(((EditText) share.findViewById(R.id.allTagContent)).getText().toString(), sent.message.description);
        assertTrue(((WXImageObject) sent.message.mediaObject).imageData.length > 0);
    }

    /**
     * Returns a copy of the adapter's data, so a list already taken does not change when the grid
     * changes later.
     */
    private static List<Object> images(RecyclerView grid) {
        return new ArrayList<Object>(((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData());
    }

    /** A picture in the device's storage, as the album would hand it over. */
    private static File picture() throws Exception {
        // A solid 64x64 PNG in the cache directory gives the upload a real, decodable, non-empty
        // file.
        File file = new File(App.app().getCacheDir(), "album-picture.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
