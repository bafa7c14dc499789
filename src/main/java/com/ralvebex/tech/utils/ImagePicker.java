/*
 * Lets the user take a photo or choose one from the gallery through a bottom popup, and optionally
 * crops it square. It then decodes the image, compresses it to a JPEG in the app's external cache,
 * and hands the bitmap and file to an ImageResultListener. showPopup records pickMode, which
 * decides whether the MODE0 or MODE1 request codes are used for the gallery and camera requests
 * that onItemClick starts. The host must forward its onActivityResult and
 * onRequestPermissionsResult calls here, because every later step, from crop to final result, is
 * driven from those two methods. When a fragment is given, requests start through it, so results
 * arrive at the fragment.
 */
package com.ralvebex.tech.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.bririvan.cc.common.view.widget.popup.BottomPopupWindow;
import com.ralvebex.tech.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class ImagePicker implements BottomPopupWindow.OnItemClickListener {



    /**
     * Request codes for the gallery pick. pickFromGallery chooses MODE0 or MODE1 by pickMode, and
     * onActivityResult handles all three.
     */
    public static final int REQUEST_PICK_IMAGE_MODE0 = 222;

    public static final int REQUEST_PICK_IMAGE_MODE1 = 333;

    public static final int REQUEST_PICK_IMAGE_MODE2 = 111;

    /**
     * Request codes for the camera capture. launchCamera issues MODE0 for pickMode 0 and MODE1 for
     * pickMode 1.
     */
    public static final int REQUEST_CAPTURE_MODE0 = 444;

    public static final int REQUEST_CAPTURE_MODE1 = 555;

    public static final int REQUEST_CAPTURE_MODE2 = 666;

    /**
     * Request codes for the crop step, chosen by the mode argument of cropImage: 0, 1 and 2 map to
     * MODE0, MODE1 and MODE2.
     */
    public static final int REQUEST_CROP_MODE0 = 777;

    public static final int REQUEST_CROP_MODE1 = 888;

    public static final int REQUEST_CROP_MODE2 = 999;

    /**
     * Request codes whose result carries a file path in the "data" extra instead of a Uri. Without
     * crop, processResult decodes that path directly.
     */
    public static final int REQUEST_PICK_PATH = 1111;

    public static final int REQUEST_PICK_PATH_ALT = 2222;

    /**
     * Source values serve three roles: as pickMode, as the cropImage mode and, after a crop, as
     * the requestCode handed to the listener.
     */
    public static final int SOURCE_CAMERA = 0;

    public static final int SOURCE_GALLERY = 1;

    public static final int SOURCE_CROP = 2;

    private static final int SOURCE_RESERVED = 3;
    private static final int SOURCE_RESERVED_ALT = 4;

    /**
     * Permission request codes the host must pass back through onRequestPermissionsResult, or the
     * camera flow stops after the first request.
     */
    private static final int PERMISSION_STORAGE_REQUEST = 9999;
    private static final int PERMISSION_CAMERA_REQUEST = 8888;


    private Activity activity;

    /**
     * When true, onActivityResult sends every pick or capture result through cropImage, and
     * processResult always reads the image from cropOutputUri instead of the original source.
     */
    private boolean cropEnabled = true;

    /**
     * When true, checkPermissionsThenStart calls skipCapture instead of launchCamera once both
     * permissions are granted.
     */
    private boolean skipCamera = false;

    private Fragment fragment;

    private BottomPopupWindow popup;

    /**
     * MediaStore row created by launchCamera. The camera writes the photo there, and the capture
     * result is checked and decoded through this Uri rather than through the returned intent.
     */
    private Uri cameraImageUri;

    /**
     * File Uri the crop activity writes to. It is set in cropImage and read back in processResult
     * while cropping is enabled.
     */
    private Uri cropOutputUri;

    /**
     * Set by showPopup. 0 selects the MODE0 codes and 1 the MODE1 codes; with any other value,
     * pickFromGallery and launchCamera start nothing.
     */
    private int pickMode;

    /**
     * Passed as the quality argument to BitmapUtils.compressBitmapToFile when the final JPEG is
     * written.
     */
    private int compressQuality;

    /**
     * Target size, sent to the crop activity as outputX and outputY and to
     * BitmapUtils.decodeSampledBitmapFile when decoding without crop.
     */
    int outputWidth;
    int outputHeight;

    private ImageResultListener resultListener;

    int reservedR;
    int reservedQ;
    /**
     * Width given to the popup, read from the display metrics once in the constructor.
     */
    int screenWidth;

    public ImagePicker(Activity activity,Fragment fragment,int outwidth,int outheight,int compressq){
        this.activity = activity;
        this.fragment = fragment;
        this.compressQuality = compressq;
        this.outputWidth = outwidth;
        this.outputHeight = outheight;
        screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Without a fragment, every request starts from the activity and its results arrive there.
     */
    public ImagePicker(Activity activity,int outwidth,int outheight,int compressq){
        this(activity,null,outwidth,outheight,compressq);
    }

    public void setSkipCamera(boolean val){
        this.skipCamera = val;
    }


    public void setResultListener(ImageResultListener listener){
        this.resultListener = listener;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setCropEnabled(boolean v){
        this.cropEnabled = v;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public Uri getCameraImageUri(){
        return cameraImageUri;
    }

    /**
     * The popup is created once and reused. Each call rebinds the content view and records the
     * mode that later item clicks will use.
     */
    public void showPopup(int mode, View anchor, View contentView){
        if(popup == null){
            popup = new BottomPopupWindow(activity,screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOnItemClickListener(ImagePicker.this);
        }
        pickMode = mode;
        popup.bindView(contentView);
        popup.showAt(anchor, Gravity.BOTTOM,0,2);
    }

    public void pickFromGallery(){

        // Storage permission is requested through RxPermissions, and the pick intent is started
        // only from its onNext callback with the answer.
        new RxPermissions(this.activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                onPermissionResult(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void onPermissionResult(Boolean granted) {
                // If granted is true, the permission is granted, otherwise it is denied.
                if (granted) {

                    Intent intent= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if(pickMode== SOURCE_CAMERA){
                        if(fragment == null){
                            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE_MODE0);
                        }else{
                            fragment.startActivityForResult(intent,REQUEST_PICK_IMAGE_MODE0);
                        }

                    }else if(pickMode==SOURCE_GALLERY){
                        if(fragment == null){
                            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE_MODE1);
                        }else{
                            fragment.startActivityForResult(intent,REQUEST_PICK_IMAGE_MODE1);
                        }
                    }
                } else {
                    // A denial shows a dialog offering the app settings rather than asking again.
                    showPermissionDialog("需要存储权限");
                }
            }
        });


    }

    /**
     * Checks camera first, then storage, and requests only the first one that is missing.
     * onRequestPermissionsResult calls back here after each grant, so a device with neither
     * permission goes through a camera request, then a storage request, then the launch, in three
     * passes.
     */
    public void checkPermissionsThenStart(){
        if(ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            requestPermission(Manifest.permission.CAMERA,PERMISSION_CAMERA_REQUEST);
        }else if(ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,PERMISSION_STORAGE_REQUEST);
        }else if(this.skipCamera){
            skipCapture();
        }else{
            launchCamera();
        }
    }

    /**
     * If the system says a rationale should be shown, the settings dialog replaces the request.
     * Requesting through the fragment routes the answer to the fragment's
     * onRequestPermissionsResult, which must forward it here.
     */
    private void requestPermission(String permission,int permissionCode) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission)) {
            showPermissionDialog("拍照需要存储权限和相机权限");

        } else {
            if(fragment!=null){
                fragment.requestPermissions(new String[]{permission},permissionCode);
            }else{
                ActivityCompat.requestPermissions(this.activity,
                        new String[]{permission}, permissionCode);
            }

        }
    }

    /**
     * The message is appended to the app name. The positive button opens the intent from
     * LoginHelper.getAppSettingsIntent and the negative one only dismisses; any exception while
     * showing the dialog is printed and ignored.
     */
    private void showPermissionDialog(String message){
        try {
            AlertDialogs.showAlertDialog(this.activity,this.activity.getString(R.string.app_name)+message,this.activity.getString(R.string.to_setting), this.activity.getString(R.string.suanle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = LoginHelper.getAppSettingsIntent(activity);
                    activity.startActivity(intent);
                }
            },null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void skipCapture(){

    }

    private void launchCamera(){
        final Intent intent;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty ContentValues insert yields a new image Uri for the camera to write the
        // full-size photo into. onActivityResult checks this Uri later, since the result intent
        // need not carry data when EXTRA_OUTPUT is set.
        cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        if(pickMode==SOURCE_CAMERA){
            if(fragment == null){
                activity.startActivityForResult(intent, REQUEST_CAPTURE_MODE0);
            }else{
                fragment.startActivityForResult(intent, REQUEST_CAPTURE_MODE0);
            }

        }else if(pickMode==SOURCE_GALLERY){
            if(fragment == null){
                activity.startActivityForResult(intent, REQUEST_CAPTURE_MODE1);
            }else{
                fragment.startActivityForResult(intent, REQUEST_CAPTURE_MODE1);
            }
        }
    }

    /**
     * Starts a 1:1 crop of imageUri scaled to outputWidth by outputHeight. The result is saved as
     * JPEG to a new file in the external storage root, named after the current milliseconds. The
     * mode picks the CROP request code; any mode other than 0, 1 or 2 starts nothing.
     */
    public void cropImage(Uri imageUri,int mode){
        if(ClipboardUtils.isSdCardAvailable()){
            Intent photoPickerIntent = new Intent("com.android.camera.action.CROP");
            photoPickerIntent.setDataAndType(imageUri,"image/*");
            photoPickerIntent.putExtra("crop","true");
            photoPickerIntent.putExtra("aspectX",1);
            photoPickerIntent.putExtra("aspectY",1);
            photoPickerIntent.putExtra("outputX", outputWidth);
            photoPickerIntent.putExtra("outputY", outputHeight);
            cropOutputUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+File.separator
                    +System.currentTimeMillis()+".jpg");
            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            photoPickerIntent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
            photoPickerIntent.putExtra("noFaceDetection", true);
            switch (mode){
                case 0:
                    if(fragment !=null){
                        fragment.startActivityForResult(photoPickerIntent, REQUEST_CROP_MODE0);
                    }else{
                        activity.startActivityForResult(photoPickerIntent, REQUEST_CROP_MODE0);
                    }
                    break;
                case 1:
                    if(fragment !=null){
                        fragment.startActivityForResult(photoPickerIntent, REQUEST_CROP_MODE1);
                    }else{
                        activity.startActivityForResult(photoPickerIntent, REQUEST_CROP_MODE1);
                    }
                    break;
                case 2:
                    if(fragment !=null){
                        fragment.startActivityForResult(photoPickerIntent, REQUEST_CROP_MODE2);
                    }else{
                        activity.startActivityForResult(photoPickerIntent, REQUEST_CROP_MODE2);
                    }
                    break;
                default:
                    break;
            }
        }else{
            // When ClipboardUtils.isSdCardAvailable() is false, no crop starts, so the flow ends
            // here without calling the listener.
            Toast.makeText(activity,"sd卡不可用",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Turns a document, content or file Uri into a filesystem path, or returns null when no branch
     * matches. For example, the external-storage document id "primary:DCIM/a.jpg" becomes the
     * external storage directory plus "/DCIM/a.jpg", while a non-primary volume gives null.
     */
    private String getRealPathFromUri(Uri uri){
        String imagePath=null;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)){
            if(isExternalStorageDocument(uri)){
                String docId= DocumentsContract.getDocumentId(uri);
                String[] split= docId.split(":");
                String type= split[0];
                if("primary".equalsIgnoreCase(type)){
                    imagePath= Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if(isDownloadsDocument(uri)){
                String id= DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended to the public
                // downloads Uri; a non-numeric id makes Long.valueOf throw.
                Uri contentUri= ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                imagePath=getDataColumn(activity,contentUri,null,null);
            }else if(isMediaDocument(uri)){
                // Media document ids look like "image:42". The type picks the table, and the part
                // after the colon is matched against _ID. A type other than image, video or audio
                // leaves contentUri null for the query.
                String docId= DocumentsContract.getDocumentId(uri);
                String[]split= docId.split(":");
                String type= split[0];
                Uri contentUri=null;
                if("image".equals(type)){
                    contentUri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }else if("video".equals(type)){
                    contentUri= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }else if("audio".equals(type)){
                    contentUri= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection= MediaStore.Images.Media._ID+"=?";
                String[] selectionArgs=new String[]{
                        split[1]
                };
                imagePath= getDataColumn(activity,contentUri,selection,selectionArgs);
            }
        }else if("content".equalsIgnoreCase(uri.getScheme())){
            imagePath= getDataColumn(activity,uri,null,null);
        }else if("file".equalsIgnoreCase(uri.getScheme())){
            imagePath=uri.getPath();
        }

        return imagePath;
    }

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows. The cursor is closed in every case, including when getColumnIndexOrThrow throws.
     */
    public static  String getDataColumn(Context context,Uri uri,String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    /**
     * These three checks compare only the Uri authority, against the documents providers for
     * external storage, downloads and media.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    @Override
    public void onItemClick(int dir) {
        //0代表拍照，1代表选择本地照片
        switch (dir){
            case 0:
                checkPermissionsThenStart();
                break;
            case 1:
                pickFromGallery();
                break;
            // Any other index is ignored.
            default:
                break;
        }
    }

    /**
     * Dispatches the results of the pick, capture and crop requests started by this picker.
     *
     * @param requestCode The request code passed to startActivityForResult().
     * @param resultCode  The result code returned by the child activity.
     * @param intent      The returned data, may be null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not consulted. A cancelled pick or crop is filtered out by its null
        // intent, and a cancelled capture by hasValidFile. With crop on, pick results are cropped
        // using the matching SOURCE value as the mode, so MODE0, MODE1 and MODE2 lead to
        // CROP_MODE0, CROP_MODE1 and CROP_MODE2.
        switch (requestCode){
            case REQUEST_PICK_IMAGE_MODE2:
                if(intent !=null){
                    if (cropEnabled){
                        cropImage(intent.getData(),ImagePicker.SOURCE_CROP);
                    }else{
                        processResult(intent,REQUEST_PICK_IMAGE_MODE2);
                    }
                }
                break;
            case REQUEST_PICK_IMAGE_MODE0:
                if(intent !=null){
                    if (cropEnabled){
                        cropImage(intent.getData(),ImagePicker.SOURCE_CAMERA);
                    }else{
                        processResult(intent,REQUEST_PICK_IMAGE_MODE0);
                    }
                }
                break;
            case REQUEST_PICK_IMAGE_MODE1:
                if(intent !=null){
                    if (cropEnabled){
                        cropImage(intent.getData(),ImagePicker.SOURCE_GALLERY);
                    }else{
                        processResult(intent,REQUEST_PICK_IMAGE_MODE1);
                    }
                }
                break;
            // Capture results are judged by the file behind cameraImageUri, not by the intent,
            // which may be null. With crop off, the intent is passed on, but processResult does
            // not read it for capture codes.
            case REQUEST_CAPTURE_MODE0:
                if(hasValidFile(cameraImageUri)){
                    if(cropEnabled){
                        cropImage(cameraImageUri,ImagePicker.SOURCE_CAMERA);
                    }else{
                        processResult(intent,REQUEST_CAPTURE_MODE0);
                    }
                }
                break;
            case REQUEST_CAPTURE_MODE1:
                if(hasValidFile(cameraImageUri)){
                    if(cropEnabled){
                        cropImage(cameraImageUri,ImagePicker.SOURCE_GALLERY);
                    }else{
                        processResult(intent,REQUEST_CAPTURE_MODE1);
                    }
                }
                break;
            case REQUEST_CAPTURE_MODE2:
                if(hasValidFile(cameraImageUri)){
                    if(cropEnabled){
                        cropImage(cameraImageUri,ImagePicker.SOURCE_CROP);
                    }else{
                        processResult(intent,REQUEST_CAPTURE_MODE2);
                    }
                }

                break;
            // After a crop, the SOURCE value is passed on instead of the request code, so the
            // listener sees 0, 1 or 2 here.
            case REQUEST_CROP_MODE0:
                if(intent!=null) {
                    processResult(intent,ImagePicker.SOURCE_CAMERA);
                }
                break;
            case REQUEST_CROP_MODE1:
                if(intent!=null) {
                    processResult(intent,ImagePicker.SOURCE_GALLERY);
                }
                break;
            case REQUEST_CROP_MODE2:
                if(intent!=null) {
                    processResult(intent,ImagePicker.SOURCE_CROP);
                }
                break;
            case REQUEST_PICK_PATH:
                if(intent!=null) {
                    processResult(intent,REQUEST_PICK_PATH);
                }
                break;
            case REQUEST_PICK_PATH_ALT:
                if(intent!=null) {
                    processResult(intent,REQUEST_PICK_PATH_ALT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when the Uri resolves to a path whose file exists and is not empty; a null Uri or
     * an unresolvable path gives false.
     */
    private boolean hasValidFile(Uri imageUri){
        String cameraPath = imageUri == null ? null : getRealPathFromUri(imageUri);
        if(cameraPath == null){
            return false;
        }
        File cameraFile = new File(cameraPath);
        if(cameraFile.exists() && cameraFile.length()!=0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Builds the final image and reports to the listener in every case except a picked file that
     * is not an image. On any exception, the listener still runs with a null bitmap; the file is
     * null too if the failure came before the cache file was named.
     */
    private void processResult(Intent intent,int requestCode){
        Bitmap resultBitmap = null;
        File resultFile = null;
        try{
            Bitmap tempBitmap = null;

            // With crop on, the image always comes from cropOutputUri whatever the request code,
            // and a missing crop file leaves the bitmap null.
            if(cropEnabled){
                File cropFile = new File(cropOutputUri.getPath());
                if(cropFile.exists()){
                    tempBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(cropOutputUri));
                }
            }else{
                switch (requestCode) {

                    case REQUEST_PICK_IMAGE_MODE0:
                    case REQUEST_PICK_IMAGE_MODE1:
                    case REQUEST_PICK_IMAGE_MODE2:
                        Uri imageUri = intent.getData();
                        // Some pickers return no Uri but the string extras "dat" and "typ". A
                        // non-image type shows a toast and returns without calling the listener. A
                        // missing "typ" throws, and the catch turns that into a null result.
                        if(imageUri==null){
                            String dat = intent.getStringExtra("dat");
                            String typ = intent.getStringExtra("typ");
                            if(typ.startsWith("image")){
                                if(!TextUtils.isEmpty(dat)){
                                    imageUri = Uri.parse(dat);
                                }
                            }else{
                                Toast.makeText(activity,"请选择图片文件",Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        String imagePath = getRealPathFromUri(imageUri);
                        tempBitmap = BitmapUtils.decodeSampledBitmapFile(imagePath,outputWidth,outputHeight);
                        break;
                    case REQUEST_CAPTURE_MODE0:
                    case REQUEST_CAPTURE_MODE1:
                    case REQUEST_CAPTURE_MODE2:
                        String cameraPath = getRealPathFromUri(cameraImageUri);
                        tempBitmap = BitmapUtils.decodeSampledBitmapFile(cameraPath, outputWidth, outputHeight);
                        break;
                    case REQUEST_PICK_PATH:
                    case REQUEST_PICK_PATH_ALT:
                        String imgPath = intent.getStringExtra("data");
                        if(!TextUtils.isEmpty(imgPath)){
                            tempBitmap = BitmapUtils.decodeSampledBitmapFile(imgPath, outputWidth, outputHeight);
                        }
                        break;
                }
            }

            // The output goes to the external cache dir under a name ending in the current
            // milliseconds plus .jpg, so each call writes a new file.
            resultFile = new File(activity.getExternalCacheDir(),"ssfk_"+System.currentTimeMillis()+".jpg");
            resultBitmap = BitmapUtils.compressBitmapToFile(tempBitmap, resultFile, compressQuality);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(resultListener!=null){
            resultListener.onImageResult(requestCode,resultBitmap,resultFile);
        }


    }

    /**
     * Receives the requestCode exactly as processResult got it: a REQUEST_ code without crop, or a
     * SOURCE_ value after crop. Bitmap and file may be null on failure.
     */
    public interface  ImageResultListener{

        public void onImageResult(int requestCode, Bitmap  bitmap, File file);

    }

    /**
     * Camera: an empty grantResults array counts as not denied and re-enters
     * checkPermissionsThenStart, which asks again. Storage: a grant continues the chain, and a
     * denial shows the settings dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        switch (requestCode){
            case PERMISSION_CAMERA_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog("拍照需要相机权限");
                } else {
                    checkPermissionsThenStart();
                }
                break;
            case PERMISSION_STORAGE_REQUEST:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionsThenStart();
                } else {
                    showPermissionDialog("拍照需要存储权限");
                }
                break;
        }
    }

}
