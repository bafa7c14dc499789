/*
 * Saves remote images into the device gallery. Each URI is first looked up in the image cache: a
 * cached file is copied and registered with the gallery at once, otherwise ImageLoader downloads
 * it and the same work happens in the download callback. saveImageWithCallback also reports the
 * saved file to a listener.
 */
package com.ralvebex.tech.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.utils.PictureUtils;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.callback.ImageDownloadCallback;
import com.ralvebex.tech.utils.image.cache.CachedFileResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ImageSaver{

    private static ImageSaver instance;

    private Context context;

    public ImageSaver(Context context){
        this.context = context;
    }

    /**
     * 获取本地的文件，找不到的时候，返回Null
     */
    public File findCachedFile(Uri uri){
        if(CachedFileResolver.isCached(uri))
            return CachedFileResolver.resolve(uri);
        return null;
    }

    /**
     * The first context passed is kept for the life of the singleton; later arguments are ignored.
     */
    public static ImageSaver getInstance(Context context){
        if(instance == null)
            instance = new ImageSaver(context);
        return instance;
    }

    public void saveImages(List<String> imageUrls){
        if(imageUrls != null && !imageUrls.isEmpty()){
            for(String url:imageUrls){
                // An IOException from the cached path stops the loop and skips the remaining URLs.
                // Failures after a download happen inside the callback and do not stop it.
                try {
                    saveImageToPhotos(Uri.parse(url));
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public void saveImageToPhotos(Uri uri) throws IOException{
        File file  = findCachedFile(uri);
        // Uncached images are saved asynchronously, so this method returns before the file reaches
        // the gallery and throws nothing for that path.
        if(file == null){
            Logger.log("saveImageToPhotos=="+uri.toString());
            ImageLoader.load(context, uri.toString(), new ImageDownloadCallback(context) {

                @Override
                public void onDownloaded(String file) {
                    // An empty downloaded path means nothing is saved; copy errors are only
                    // printed.
                    if(!TextUtils.isEmpty(file))
                        try {
                            copyToGallery(new File(file));
                        } catch(FileNotFoundException e){
                            e.printStackTrace();
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                }
            });
        } else {
            copyToGallery(file);
        }
    }

    public void saveImageWithCallback(Uri uri, final ActionListener listener) throws IOException{
        File file = findCachedFile(uri);
        if(file == null){
            ImageLoader.load(context, uri.toString(), new ImageDownloadCallback(context) {
                @Override
                public void onDownloaded(String file) {
                    // A downloaded file is registered with the gallery where it is, without a
                    // copy, and the listener then receives that same file.
                    if(!TextUtils.isEmpty(file))
                        try {
                            PictureUtils.insertImageToGallery(ImageSaver.this.context,file,System.currentTimeMillis()+".jpg");
                            if(listener != null)
                                listener.onAction(8,new File(file));
                        }catch(FileNotFoundException e){
                            e.printStackTrace();
                        }
                }
            });
        } else {
            // A cached file is first copied to a new file from getCachePicturesFile, and that copy
            // is what the gallery and the listener receive.
            File output = copyToPictures(file);
            PictureUtils.insertImageToGallery(context,output.getAbsolutePath(),output.getName());
            if(listener != null)
                listener.onAction(8,output);
        }
    }

    private File copyToPictures(File file) throws IOException{
        // Names are the current time in milliseconds plus .jpg, so two saves within the same
        // millisecond get the same name.
        String name = System.currentTimeMillis()+".jpg";
        File ouput = PictureUtils.getCachePicturesFile(context,name);
        PictureUtils.copyFile(file,ouput);
        return ouput;
    }

    private void copyToGallery(File file) throws IOException{
        // Copies into the file given by PictureUtils.getPicturesFile rather than the cache
        // variant, then registers it with the gallery under the same name.
        String name = System.currentTimeMillis()+".jpg";
        File ouput = PictureUtils.getPicturesFile(name);
        PictureUtils.copyFile(file, ouput);
        PictureUtils.insertImageToGallery(context,ouput.getAbsolutePath(),name);
    }
}
