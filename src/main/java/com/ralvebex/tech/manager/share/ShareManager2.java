/*
 * Builds messages for the chat app's SDK and sends them through one API object registered in the
 * constructor. A page share may first download its thumb, and an image share always downloads its
 * first image. Both end in send, which wraps the message in a request with a scene and a
 * transaction id. Downloads finish in onDownloaded, so sending is asynchronous whenever an image
 * has to be fetched.
 */
package com.ralvebex.tech.manager.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.dialogs.SharePopupWindowView;
import com.ralvebex.tech.utils.BitmapUtils;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.callback.ImageDownloadCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Shares web pages and images to the chat app through its SDK, registered with WECHAT_KEY. When the
 * app is not installed a message says so and nothing is sent.
 */
public class ShareManager2 {

    /**
     * Every thumb, for page and image shares alike, is scaled to exactly 150 x 150 pixels.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Target size passed to the decoder for the image of an image share.
     */
    private static final int IMAGE_SIZE = 1080;

    private Context context;
    private IWXAPI api;

    public ShareManager2(Context context) {
        this.context = context;
        // Registered once per instance, so every later send uses the registered app key.
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.WECHAT_KEY), false);
        api.registerApp(context.getString(R.string.WECHAT_KEY));
    }

    /**
     * Sends the page to a chat. The thumb is contentImage, else the image at imageUrl, else
     * iconRes, else the app icon.
     */
    public void share(final ShareContent.Builder content) {
        // Checked before any download, so nothing is fetched when the app is missing.
        if (!checkInstalled()) {
            return;
        }
        // Downloads only when no bitmap is given and a URL is present. An empty URL goes straight
        // to the fallbacks in sendWebpage.
        if (content.contentImage == null && !TextUtils.isEmpty(content.imageUrl)) {
            ImageLoader.load(context, content.imageUrl, new ImageDownloadCallback(context) {
                @Override
                public void onDownloaded(String filePath) {
                    // A null path leaves image null, so sendWebpage falls back to an icon.
                    Bitmap image = filePath == null ? null
                            : BitmapUtils.decodeSampledBitmapFile(filePath, THUMB_SIZE, THUMB_SIZE);
                    sendWebpage(content, image);
                }
            });
        } else {
            sendWebpage(content, content.contentImage);
        }
    }

    private void sendWebpage(ShareContent.Builder content, Bitmap image) {
        // Falls back to a set iconRes, else to the app icon. decodeResource can still return null,
        // for example for a vector drawable, so the thumb is attached only when a bitmap exists.
        if (image == null) {
            image = BitmapFactory.decodeResource(context.getResources(),
                    content.iconRes != 0 ? content.iconRes : R.mipmap.icon_logo);
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content.url));
        message.title = content.title;
        message.description = content.description;
        if (image != null) {
            // Scaling ignores the aspect ratio, so a 300 x 600 picture is squashed into a 150 x
            // 150 square.
            message.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));
        }
        // Page shares always go to a single chat, never to the moments.
        send(message, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Sends the first image to a chat (WECHAT) or to the moments (FRIENDCIRCLE); the SDK carries one
     * image a message. The text goes with the image as its description.
     */
    public void share(SharePopupWindowView.Platform platform, List<String> images, final String text) {
        // A null or empty list does nothing and shows no message. The install check comes last, so
        // its message appears only when there is something to share.
        if (images == null || images.isEmpty() || !checkInstalled()) {
            return;
        }
        // Any platform other than FRIENDCIRCLE goes to a chat.
        final int scene = platform == SharePopupWindowView.Platform.FRIENDCIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        ImageLoader.load(context, images.get(0), new ImageDownloadCallback(context) {
            @Override
            public void onDownloaded(String filePath) {
                Bitmap image = filePath == null ? null
                        : BitmapUtils.decodeSampledBitmapFile(filePath, IMAGE_SIZE, IMAGE_SIZE);
                // Unlike page shares, an image share has no fallback; without a bitmap it shows a
                // message and sends nothing.
                if (image == null) {
                    Toast.makeText(context, R.string.share_image_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
                message.description = text;
                // The same bitmap serves as the full image and, scaled down, as the thumb.
                message.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));
                send(message, scene);
            }
        });
    }

    private boolean checkInstalled() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two sends in the same
        // millisecond share one.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
