/*
 * Builds a product's share material. It fetches share data for a product and SKU, then fills a
 * drag-sortable grid of up to nine images and two rows of tags. Tapping a spare tag moves it to
 * the selected row and back, and selectedFlags and the text box are kept in step with the selected
 * row. New images go through a permission check, a picker, compression and upload, and each
 * uploaded result is inserted before the trailing "ADD" tile. Download saves the fetched image
 * URLs to the gallery, and share hands the grid's images and the tag text to the chosen platform.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.HttpTask;
import com.bririvan.cc.common.upload.FileUploader;
import com.bririvan.cc.common.upload.ResponseHandler;
import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.bririvan.cc.common.view.dialog.popup.PhotoPickPopup;
import com.bririvan.cc.common.view.recyclerview.SpaceItemDecoration;
import com.bririvan.cc.listener.OnViewClickListener;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.ProductShareBean;
import com.ralvebex.tech.beans.ProductShareData;
import com.ralvebex.tech.beans.UploadFileBean;
import com.ralvebex.tech.config.AppConstants;
import com.ralvebex.tech.manager.ImageSaver;
import com.ralvebex.tech.manager.camera.CameraHelper;
import com.ralvebex.tech.manager.permission.PermissionManager;
import com.ralvebex.tech.manager.share.ShareManager2;
import com.ralvebex.tech.ui.adapter.ProductShareImageAdapter;
import com.ralvebex.tech.ui.adapter.image.ImageTypeDelegate;
import com.ralvebex.tech.ui.dialogs.SharePopupWindowView;
import com.ralvebex.tech.ui.views.widget.TagView;
import com.ralvebex.tech.utils.LoginHelper;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//商品多图分享
public class ProductImageShareActivity extends BaseSwipeDismissActivity implements FileUploader.UploadCallback, PhotoPickPopup.PhotoSourceListener {

    /**
     * Identifies the share-info request so that onResponseReceived can choose its branch.
     */
    private static final int REQUEST_SHARE_INFO = 1;
    //上传图片
    private static final int REQUEST_UPLOAD_IMAGE = 2;

    /**
     * Holds the image tiles; the drag helper is attached to its inner RecyclerView.
     */
    @Bind(R.id.imageList)
    NoScrollRecyclerView mImageList;
    @Bind(R.id.layoutSeletedFlag)
    FlexboxLayout mLayoutSeletedFlag;//选中的flag
    @Bind(R.id.layoutSpareFlag)
    FlexboxLayout mLayoutSpareFlag;//备选的flag
    /**
     * Shows the values of the selected tags; its text is copied to the clipboard and sent along
     * with a share.
     */
    @Bind(R.id.allTagContent)
    EditText mAllTagContent;
    @Bind(R.id.layoutShareInfo)
    LinearLayout mLayoutShareInfo;//分享的主内容布局
    @Bind(R.id.btn_download)
    TextView mBtnDownload;
    @Bind(R.id.btn_share)
    TextView mBtnShare;


    private String productId;
    private String skuId;

    private ProductShareImageAdapter imageAdapter;
    /**
     * Tracks the tags shown in the selected row, in selection order; refreshTagText builds the
     * text box from this list.
     */
    private List<ProductShareData.FlagsBean> selectedFlags = new ArrayList<>();
    /**
     * Holds the URLs parsed from the fetched share data. saveImages works from this list rather
     * than from the grid, so uploaded images are not part of it.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Each of these helpers is created on first use and then reused.
     */
    private SharePopupWindowView sharePopupWindow;
    private ShareManager2 shareManager;
    private PhotoPickPopup photoPickPopup;

    /**
     * The extra keys must match the ones that readIntentExtras reads back.
     */
    public static void start(Context context, String productId, String skuId) {
        Intent intent = new Intent(context, ProductImageShareActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_sku_id", skuId);
        context.startActivity(intent);
    }

    /**
     * The order matters. Views are bound before the grid is set up, and the IDs are read before
     * the share request uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productimageshare);
        ButterKnife.bind(this);
        setupToolbar();
        readIntentExtras();
        initImageList();
        requestShareInfo();
    }

    private void setupToolbar() {
        initTitleBar();
        setBackIconResource(R.mipmap.icon_back);
        setTitleRes(R.string.share_products_images);
    }

    /**
     * 读取intent传递的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("key_product_id");
        skuId = intent.getStringExtra("key_sku_id");
    }

    /**
     * 加载分享信息
     */
    private void requestShareInfo() {
        // Both IDs travel as a JSON object under the "path" parameter, and its keys match the
        // placeholders in the endpoint template.
        Map<String, String> params = SignedApi.newParams();
        JSONObject path = new JSONObject();
        try {
            path.put("productId", productId);
            path.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("path", path.toString());
        // The response is parsed as ProductShareBean, and onResponseReceived depends on this when
        // it casts.
        HttpTask task = SignedApi.request("shop/api/v1/product/share/{productId}/{skuId}", params, ProductShareBean.class);
        sendRequest(REQUEST_SHARE_INFO, task);
    }

    /**
     * 初始化图片列表
     */
    private void initImageList() {
        // Uses three columns with a dp_5 gap between tiles.
        mImageList.setLayoutManager(new GridLayoutManager(ProductImageShareActivity.this, 3));
        mImageList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_5)));

        // Starts with no data; showImages supplies the first data set.
        imageAdapter = new ProductShareImageAdapter(null);
        ImageTypeDelegate multiTypeDelegate = new ImageTypeDelegate();
        imageAdapter.setMultiTypeDelegate(multiTypeDelegate);
        // The touch helper is attached to the inner RecyclerView that lays out the tiles, and a
        // drag starts from each tile's icon view.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(imageAdapter);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mImageList.getRecyclerView());

        imageAdapter.enableDragItem(helper, R.id.icon, true);
        imageAdapter.setOnItemDragListener(itemDragListener);
        imageAdapter.setListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                // The delete button removes its tile. Any other tile click, such as on the ADD
                // tile, starts the add-image flow.
                switch (view.getId()) {
                    case R.id.delete://移除图片
                        removeImage(position);
                        break;
                    default://其它点击为新增图片
                        checkStoragePermission();
                        break;
                }
            }
        });
        mImageList.setAdapter(imageAdapter);
    }

    /**
     * 检查读写权限
     */
    private void checkStoragePermission() {
        // RxPermissions emits one combined result for both permissions. It is true only when
        // storage and camera are both granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //nothing
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }

                    public void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {//权限OK,显示图片选取Popup
                            showPhotoPickPopup();
                        } else {//提示去设置中开启权限
                            // Errors from showing the dialog are caught and printed so they don't
                            // propagate out of the callback.
                            try {
                                AlertDialogs.showAlertDialog(ProductImageShareActivity.this,
                                        getString(R.string.app_name) + "需要对应的权限", getString(R.string.to_setting),
                                        getString(R.string.suanle), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = LoginHelper.getAppSettingsIntent(ProductImageShareActivity.this);
                                                startActivity(intent);
                                            }
                                        }, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 显示图片选择
     */
    private void showPhotoPickPopup() {
        // Built once at full screen width, with this activity as its source listener, so a chosen
        // source arrives in onPhotoSourceSelected.
        if (photoPickPopup == null) {
            photoPickPopup = new PhotoPickPopup(this, ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
            photoPickPopup.setPhotoSourceListener(this);
        }
        photoPickPopup.setAnchorView(null);
        photoPickPopup.showPopup(getWindow().getDecorView(), Gravity.BOTTOM, 0, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: the picked file paths go to uploadImages,
        // and a null intent is ignored.
        switch (requestCode) {
            case 104:
            case 105:
                if (data != null) {
                    List<String> images = Matisse.obtainPathResult(data);
                    uploadImages(images);
                }
                break;
        }
    }

    @Override
    protected void onInvalidToken(int requestCode, Response response) {
        super.onInvalidToken(requestCode, response);
        TokenInvalidHandler.handleTokenInvalid(this);
    }

    @Override
    public void onResponseReceived(int requestCode, Response response) {
        super.onResponseReceived(requestCode, response);
        // Pending requests are cancelled and the loading view hidden before dispatching on the
        // request code.
        cancelRequests();
        hideLoading();
        switch (requestCode) {
            case REQUEST_SHARE_INFO:
                if (response.isSuccess()) {
                    // The cast holds because the request was created with ProductShareBean; null
                    // data leaves the screen unchanged.
                    ProductShareBean bean = (ProductShareBean) response;
                    if (bean.getData() != null)
                        showShareData(bean.getData());
                } else {
                    showError(response);
                }
                break;
        }
    }

    /**
     * 显示分享的信息
     */
    private void showShareData(ProductShareData data) {
        showFlags(data.getFlags());
        showImages(data);
    }

    //图片拖拽监听
    OnItemDragListener itemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

        }
    };

    /**
     * 填充Flag列表
     *
     * @param flags
     */
    private void showFlags(List<ProductShareData.FlagsBean> flags) {
        // A null tag list leaves both rows untouched. Only the spare row is cleared here. Each tag
        // goes to the selected or spare row by its isSelected flag, and the text box is rebuilt
        // once after all tags are placed.
        if (flags != null) {
            mLayoutSpareFlag.removeAllViews();
            for (ProductShareData.FlagsBean flag : flags) {
                addFlagTag(flag, flag.isSelected());
            }
            refreshTagText();
        }
    }

    //备选标签的点击事件
    private View.OnClickListener spareTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                selectTag(tagView);
            }
        }
    };

    /**
     * 选择一个标签
     *
     * @param tagView TagView
     */
    private void selectTag(TagView tagView) {
        // The FlagsBean rides in the view's tag, set in addFlagTag. The same TagView is moved, and
        // addView without params reuses the child's existing layout params, so the dp_8 margins
        // carry over. Selected tags show the value, spare tags show the name.
        ProductShareData.FlagsBean flag = (ProductShareData.FlagsBean) tagView.getTag();
        selectedFlags.add(flag);
        tagView.setTagTextColor(getResources().getColor(R.color.white));
        mLayoutSpareFlag.removeView(tagView);
        tagView.setTagName(flag.getValue());
        tagView.setTagBg(R.drawable.btn_black_corner_shap);
        tagView.setOnClickListener(selectedTagListener);
        mLayoutSeletedFlag.addView(tagView);

        refreshTagText();
    }

    /**
     * 刷新全部标签文字
     */
    private void refreshTagText() {
        // Rebuilds the text from scratch, each value followed by two spaces: values "A" and "B"
        // give "A  B  ".
        if (selectedFlags != null) {
            mAllTagContent.setText("");
            for (ProductShareData.FlagsBean flag : selectedFlags) {
                mAllTagContent.append(flag.getValue() + "  ");
            }
        }
    }

    //选中标签的点击事件
    private View.OnClickListener selectedTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                ProductShareData.FlagsBean flag = (ProductShareData.FlagsBean) tagView.getTag();
                // remove matches by equals and drops the first match, which keeps selectedFlags in
                // step with the selected row.
                selectedFlags.remove(flag);
                mLayoutSeletedFlag.removeView(tagView);
                tagView.setTagTextColor(getResources().getColor(R.color.black));
                tagView.setTagName(flag.getName());
                tagView.setTagBg(R.drawable.btn_white_boder_corner_shap);
                tagView.setOnClickListener(spareTagListener);
                mLayoutSpareFlag.addView(tagView);

                refreshTagText();
            }
        }
    };

    /**
     * 添加标签
     *
     * @param flag       标签数据
     * @param isSelected 是否已选中
     */
    private void addFlagTag(ProductShareData.FlagsBean flag, boolean isSelected) {
        // Margins of dp_8 on the right and bottom space the tags within the flex rows.
        TagView tagView = new TagView(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        tagView.setTag(flag);
        tagView.setDeleteVisible(false);
        // Preselected tags are also recorded in selectedFlags so that the text box and a later
        // deselection see them.
        if (isSelected) {
            selectedFlags.add(flag);

            tagView.setTagTextColor(getResources().getColor(R.color.white));
            tagView.setTagBg(R.drawable.btn_black_corner_shap);
            tagView.setTagName(flag.getValue());
            tagView.setOnClickListener(selectedTagListener);
            mLayoutSeletedFlag.addView(tagView, lp);
        } else {
            tagView.setTagTextColor(getResources().getColor(R.color.black));
            tagView.setTagBg(R.drawable.btn_white_boder_corner_shap);
            tagView.setTagName(flag.getName());
            tagView.setOnClickListener(spareTagListener);
            mLayoutSpareFlag.addView(tagView, lp);
        }
    }

    /**
     * 加载图片
     *
     * @param shareData 数据信息
     */
    private void showImages(ProductShareData shareData) {
        try {
            // The image list arrives as a JSON array string.
            String imageUrlJson = shareData.getImageUrls();
            List<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(imageUrlJson)) {
                imageUrls = new Gson().fromJson(imageUrlJson, new TypeToken<List<String>>() {
                }.getType());
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    // Caps the grid at nine images. A list of 12 yields its first 9, and a list of
                    // 9 or fewer is taken whole.
                    images.addAll(imageUrls.size() < 10 ? imageUrls : imageUrls.subList(0, 9));
                }
            }

            // The "ADD" placeholder tile is appended unless nine images already fill the grid: 4
            // URLs give 5 items, while 9 URLs give 9 items and no ADD tile.
            if (images.size() != 9)
                images.add("ADD");//9张的时候没有添加按钮
            imageAdapter.setNewData(images);
        } catch (Exception e) {
            // A parse error is printed and the grid is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * 加载出错处理
     *
     * @param response Response
     */
    private void showError(Response response) {
        // Retrying sends the same share-info request again.
        EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareInfo();
            }
        });
    }


    @OnClick({R.id.btn_download, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_download://保存图片
                // Saving waits for storage permission, and a denial does nothing.
                PermissionManager.getInstance().requestPermission(this, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted)
                            saveImages();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.btn_share:
                // Built once. The platform listener below reads the grid and the tag text at the
                // moment a platform is picked, so edits made after the popup was built are
                // included.
                if (sharePopupWindow == null) {
                    sharePopupWindow = new SharePopupWindowView(this, ScreenUtils.getScreenWidth(this)
                            - getResources().getDimensionPixelOffset(R.dimen.dp_12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    sharePopupWindow.setPlatformListener(new SharePopupWindowView.PlatformSelectListener() {
                        @Override
                        public void onPlatformSelected(SharePopupWindowView.Platform platform) {
                            // This is the adapter's live list; the subList calls below only make
                            // views of it and leave the grid unchanged.
                            List<String> images = imageAdapter.getData();
                            if (!images.isEmpty()) {
                                // For the friend-circle platform, sharing waits on saving. If the
                                // images are unsaved, the user is prompted to save and the method
                                // returns early; if they are saved, the share is cut to the first
                                // item.
                                if (platform == SharePopupWindowView.Platform.FRIENDCIRCLE) {//如果是分享朋友圈,需要先把图片保存才行
                                    if (!imagesSaved) {
                                        try {
                                            AlertDialogs.showAlertDialog(ProductImageShareActivity.this, "使用分享多图到朋友圈功能，最好先保存图片至相册哦!", "保存", "放弃",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            PermissionManager.getInstance().requestPermission(ProductImageShareActivity.this, new PermissionManager.PermissionCallback() {
                                                                @Override
                                                                public void onPermissionResult(boolean granted) {
                                                                    if (granted)
                                                                        saveImages();
                                                                }
                                                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                        }
                                                    }, null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    } else {//如果图片已经存到相册,那么只发一张图片
                                        images = images.subList(0, 1);
                                    }
                                }
                                // When the ADD tile is present it is last, so dropping the final
                                // element removes it: 3 images plus ADD share 3 images.
                                if (images.contains("ADD"))//排除加号
                                    images = images.subList(0, images.size() - 1);
                                // Created on the first share and reused afterwards.
                                if (shareManager == null)
                                    shareManager = new ShareManager2(ProductImageShareActivity.this);
                                //复制标签到粘贴板
                                ClipboardUtils.copyToClipboard(ProductImageShareActivity.this, mAllTagContent.getText().toString());
                                // The same tag text goes to the clipboard and to the share call.
                                shareManager.share(platform, images, mAllTagContent.getText().toString());
                            }
                        }
                    });
                    sharePopupWindow.setH5Visible(true);
                }
                // Anchored at the bottom and raised by the navigation bar height plus dp_7.
                sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        ScreenUtils.getNavigationBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.dp_7));//弹出框
                break;
        }
    }

    /**
     * Becomes true only after every URL saves without error, and false after a failure. Once true,
     * saveImages only reports that the images are already saved.
     */
    private boolean imagesSaved;//图片是否已经保存到相册

    /**
     * 保存图片至相册
     */
    private void saveImages() {
        // Works from imageUrls, not from the grid, and needs at least one URL.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            if (imagesSaved) {
                showMessage("图片已保存至相册");
            } else {
                // Saving runs on the IO scheduler and results arrive on the main thread. Each URL
                // is emitted after it is saved. The first failure emits an error and ends the
                // loop, so later URLs are skipped and onComplete is not reached.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        for (String url : imageUrls) {
                            try {
                                ImageSaver.getInstance(getApplicationContext()).saveImageToPhotos(Uri.parse(url));
                                emitter.onNext(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(new Throwable("图片保存失败,请稍后再试..."));
                                //出错后流已终止,不再继续保存
                                return;
                            }
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Shown when the subscription starts, before any file is saved.
                                showToast("开始保存图片...");
                            }

                            @Override
                            public void onNext(String s) {
                                onImageSaved(s);
                            }

                            // Takes no action for a single saved image; only completion or failure
                            // is reported to the user.
                            public void onImageSaved(String image) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                imagesSaved = false;
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                imagesSaved = true;
                                showToast("图片保存成功,请到相册查找");
                            }
                        });
            }
        } else {
            showToast("没有图片需要保存");
        }
    }

    /**
     * 开始上传图片
     * 这里是压缩完成之后上传
     */
    public void uploadImages(List<String> images) {
        // Each path is compressed to the default width and height, and a file that comes back null
        // or missing is skipped without notice. Each remaining file is uploaded separately under
        // the same request code, and its result comes back through onResult.
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                File file = CameraHelper.compressImage(this, images.get(i), AppConstants.defaultWidth, AppConstants.defaultHeight, 1024);
                if (file != null && file.exists()) {
                    // setCallback points the shared uploader at this activity before each upload.
                    FileUploader.getInstance().setCallback(this)
                            .uploadFile(REQUEST_UPLOAD_IMAGE, "shop/api/v1/file/upload",
                                    "file", SignedApi.newParams(), file,
                                    new ResponseHandler(new Handler(), 0), UploadFileBean.class);
                }
            }
        }
    }

    @Override
    public void onResult(int requestCode, Response response) {
        // A success with empty data adds nothing, and a failure shows the server's message.
        if (response.isSuccess()) {
            UploadFileBean bean = (UploadFileBean) response;
            if (!TextUtils.isEmpty(bean.getData())) {
                onImageUploaded(bean.getData());
            }
        } else {
            showMessage(response.getErrorMessage());
        }
    }

    /**
     * 图片上传成功
     */
    private void onImageUploaded(String image) {
        addImageToAdapter(image);
    }

    /**
     * 将新上传的图片添加至列表
     *
     * @param image
     */
    private void addImageToAdapter(String image) {
        // Nine items here means eight images plus ADD, so the ADD tile is dropped and the new
        // image takes the last slot. Otherwise the image goes just before the trailing ADD tile:
        // with 3 images plus ADD (4 items), it lands at index 3.
        if (imageAdapter.getItemCount() == 9) {
            imageAdapter.remove(imageAdapter.getItemCount() - 1);
            imageAdapter.addData(image);
        } else {
            imageAdapter.addData(imageAdapter.getItemCount() - 1, image);
        }
    }

    /**
     * 移除图片
     *
     * @param position 图片位置
     */
    private void removeImage(int position) {
        // A full grid of nine images has no ADD tile, so one is appended first. Appending at the
        // end keeps the position valid, so removing index 4 from 9 images leaves 8 images plus
        // ADD.
        if (imageAdapter.getItemCount() == 9 && !imageAdapter.getData().contains("ADD")) {
            imageAdapter.addData("ADD");
        }
        imageAdapter.remove(position);
    }

    @Override
    public void onPhotoSourceSelected(int selected) {
        // With ADD last, its index equals the image count, so 9 minus it is the number of free
        // slots: 5 images plus ADD allow 4 more.
        int addImageButtonIndex = imageAdapter.getItemCount() - 1;
        switch (selected) {
            case 0://从相册
                CameraHelper.openAlbum(this, 9 - addImageButtonIndex, 1);
                break;
            case 1://拍照
                CameraHelper.openCamera(this, 9 - addImageButtonIndex, 1);
                break;
        }
    }
}
