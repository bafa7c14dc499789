/*
 * Helpers that prepare images for display and storage. One method sets up a Fresco
 * SimpleDraweeView to draw its image as a circle. The others turn a Drawable into a Bitmap, decode
 * a file or a bitmap at a reduced sample size, scale to an exact size, or JPEG-compress into a
 * file under a size cap. Both sampled decoders use the same two passes: a bounds-only decode fills
 * outWidth and outHeight, adjustInSampleSize turns those into a sample size, and a second decode
 * with the same options returns the pixels.
 */
package com.ralvebex.tech.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bririvan.cc.common.utils.DensityUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.MyApplicationLike;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * 设置圆角参数（最终按圆形显示）
     * @param simpleDraweeView
     */

    public static void setRoundedCorners(SimpleDraweeView simpleDraweeView, int cornerRadius) {
        // Passes overlay color 0 and border width 0, so only the circle crop and center-crop
        // scaling take effect.
        setRoundingParams2(simpleDraweeView, cornerRadius, 0, 0);
    }

    public static void setRoundingParams2(SimpleDraweeView simpleDraweeView, int cornerRadius, int overlayColor, int borderWidth) {
        // Existing RoundingParams on the hierarchy are reused, so settings not overwritten below
        // are kept; otherwise new ones are built. Both branches pass the radius through
        // DensityUtils.dip2px with the application context.
        RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(DensityUtils.dip2px(MyApplicationLike.getInstance().getApplication(), cornerRadius));
        } else {
            roundingParams.setCornersRadius(DensityUtils.dip2px(MyApplicationLike.getInstance().getApplication(), cornerRadius));
        }

        roundingParams.setOverlayColor(overlayColor);
        roundingParams.setBorderWidth(borderWidth);
        // With round-as-circle on, the corner radius set above does not shape the result: the view
        // is clipped to a circle, and CENTER_CROP fills it.
        roundingParams.setRoundAsCircle(true);
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

    }
    /**
     * Drawable 对象转化为 Bitmap 对象
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height, because Bitmap.createBitmap rejects zero or negative dimensions.
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();

        // A drawable that is not fully opaque gets ARGB_8888 so its alpha is kept; an opaque one
        // gets RGB_565, which uses two bytes per pixel instead of four.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;         // 取 drawable 的颜色格式

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap

        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布

        // Setting the bounds to the bitmap's size makes the drawable paint the whole canvas.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);        // 把 drawable 内容画到画布中
        return bitmap;
    }

    /**
     * 压缩图片
     *
     * @param imagePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFile(String imagePath, int reqWidth, int reqHeight) {
        /**
         * 设置只读取图片的边界信息, 比如宽高
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        /**
         * 读取出了Bitmap的宽高和原始类型
         */
        options.inSampleSize = adjustInSampleSize(options, reqWidth, reqHeight);

        /**
         * 根据InSampleSize 重新读取Bitmap 内存中调整到合适的大小
         */
        options.inJustDecodeBounds = false;
        // The second pass, with inJustDecodeBounds off, decodes the pixels at the computed sample
        // size. It returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 从Bitmap 加载到内存后根据宽高 放大或者进行压缩
     *
     * @param bitmap
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // The method works on a mutable ARGB_8888 copy, so the caller's bitmap is left as it is.
        // The copy is PNG-encoded because inSampleSize only takes effect while encoded data is
        // decoded.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        byte[] bytes = bitmapToPngBytes(bitmap);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Same two-pass sampling as decodeSampledBitmapFile, run on the in-memory PNG bytes.
        options.inSampleSize = adjustInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * 将Bitmap 格式成字节数据
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 缩放 Bitmap
     *
     * @param bm
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Width and height scale independently, so the aspect ratio is not kept. For example,
        // 200x100 scaled to 100x100 uses factors 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * 将 Bitmap 压缩到 targetSize（KB）以内并写入文件
     *
     * @param pFile
     * @return
     */
    public static Bitmap compressBitmapToFile(Bitmap bitmap, File pFile, int targetSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Size is compared in whole KB by integer division. For example, 102399 bytes is 99 KB and
        // passes a target of 99. Quality then steps 95, 90, … until it fits or reaches 0.
        while (bos.toByteArray().length / 1024 > targetSize && quality > 0) {
            bos.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // A failed write is swallowed, so the method still returns a bitmap even when pFile was
        // not written.
        try {
            FileOutputStream fos = new FileOutputStream(pFile);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        // The result is decoded from the compressed JPEG bytes, so it shows the reduced quality
        // and has no alpha. At quality 0 it is returned even if it is still over targetSize.
        return decodeBytesToBitmap(bos.toByteArray());
    }

    /**
     * 字节数据转化为 Bitmap
     *
     * @param bytes
     * @return
     */
    public static Bitmap decodeBytesToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 缩放Bitmap 采样率
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int adjustInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        // Prints the bounds read by the first decode pass to standard output.
        System.out.println("options.outWidth" + options.outWidth);
        System.out.println("options.outHeight" + options.outHeight);
        int inSampleSize = 1;
        // Sampling happens only when a side exceeds its request; otherwise 1 keeps the full size.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller rounded ratio is used. For example, 4000x3000 against 1000x1000 gives a
            // width ratio of 4 and a height ratio of 3, so the result is 3. A side under half its
            // request rounds to 0: 1200x300 against 1000x1000 gives min(1, 0) = 0.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
