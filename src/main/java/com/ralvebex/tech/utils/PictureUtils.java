/*
 * Builds File handles in a public Pictures directory or in a Pictures directory under the app's
 * external cache, copies files, and saves a Bitmap as a JPEG. saveBitmapToGallery calls
 * getPicturesFile, writes the JPEG and then calls insertImageToGallery, so the file exists before
 * it is handed to MediaStore.
 */
package com.ralvebex.tech.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

public class PictureUtils {

    public final static String PICTURES_DIR = "Pictures";

    /**
     * 保存到SD卡的Pictures文件夹为文件
     *
     * @param fileName
     * @return
     */
    @NonNull
    public static File getPicturesFile(@NonNull String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), PICTURES_DIR);
        // mkdir creates only the last directory level, and its result is ignored. The returned
        // File itself is not created here.
        if (!dir.exists())
            dir.mkdir();
        return new File(dir, fileName);
    }

    /**
     * 保存到/sdcard/Android/data/${包名}/cache/Pictures文件夹
     *
     * @param context
     * @param fileName
     * @return
     */
    @NonNull
    public static File getCachePicturesFile(Context context, @NonNull String fileName) {
        // Same as getPicturesFile, but under the app's external cache directory.
        File dir = new File(context.getExternalCacheDir(), PICTURES_DIR);
        if (!dir.exists())
            dir.mkdir();
        return new File(dir, fileName);
    }

    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(sourceFile).getChannel();
            out = new FileOutputStream(targetFile).getChannel();
            // One transferFrom call from position 0 for the full source size; the finally block
            // closes whichever channels were opened.
            out.transferFrom(in, 0, in.size());
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    public static void copyFileNio(File sourceFile, File targetFile) throws IOException {
        // Below Android O nothing is copied and no error is raised. From O on, Files.copy without
        // options throws FileAlreadyExistsException if the target exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.copy(sourceFile.toPath(), targetFile.toPath());
        }
    }

    public static void saveBitmapToGallery(Context context, Bitmap bitmap) throws IOException {
        // The millisecond timestamp gives distinct names to calls made in different milliseconds.
        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFile = getPicturesFile(fileName);
        FileOutputStream out = new FileOutputStream(imageFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
        insertImageToGallery(context, imageFile.getAbsolutePath(), fileName);
    }

    /**
     * 插入相片到相册
     *
     * @param context
     * @param path
     * @param fileName
     * @throws FileNotFoundException
     */
    public static void insertImageToGallery(Context context, @NonNull String path, @NonNull String fileName) throws FileNotFoundException {
        // The description argument is null; only the path and title are supplied.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
    }
}
