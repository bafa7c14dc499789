/*
 * A LinearLayout frame that inflates a base layout and then, guided by its styleable attributes,
 * inflates the ViewStubs for the title bar, the content area and the optional empty and loading
 * areas. Flags are read first because initContent needs them. When every part is ready, a
 * PageStateLayout is built over the root, the data container and whatever managers were created.
 * Parts that are switched off stay null and are passed to that manager as null.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bririvan.cc.R2;
import com.bririvan.cc.common.utils.LayoutParamsUtil;

public class BririVanBaseView extends LinearLayout {

    /**
     * 当前的上下文内容
     */
    private Context context;

    /**
     * 基本框架图的根视图
     */
    private View rootView;

    /**
     * 业务层的贴上了上所实现的数据容器
     */
    private FrameLayout dataLayout;

    /**
     * 额外的一些数据层
     */
    private FrameLayout extraLayout;

    /**
     * 根视图的下面一层
     */
    private FrameLayout contentView;

    /**
     * 是否显示标题
     */
    private boolean showTitle = true;

    /**
     * 是否显示空白页面
     */
    private boolean showEmptyPage = false;

    /**
     * 是否显示LoadingPage
     */
    private boolean showLoadingPage = false;

    /**
     * 基本框架manager.负责空白页面和loading页面的设置
     */
    private PageStateLayout baseViewManager;

    private EmptyStateView emptyPageManager;

    private LoadingStateView loadingPageManager;

    /**
     * Read during init to fetch the flags.
     */
    private TypedArray typedArray;

    private TitleBar titleBarManager;

    private View emptyView;

    private View loadingView;

    public BririVanBaseView(Context context) {
        super(context);
        this.context = context;
        // With a null AttributeSet only the defaults used in init apply: title shown, second
        // button, empty page and loading page all off.
        typedArray = this.context.obtainStyledAttributes(null,
                R2.Styleable.BririVan_BaseView);
        init();
    }

    public BririVanBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        typedArray = this.context.obtainStyledAttributes(attrs,
                R2.Styleable.BririVan_BaseView);
        init();
    }

    private void init() {

        // Inflated with no parent; getRootParams then supplies the layout params used when it is
        // added to this view.
        rootView = (View) inflate(context, R2.Layout.bririvan_baseview, null);
        showTitle = typedArray.getBoolean(R2.Styleable.BririVan_BaseView_showTitle, true);
        // With showTitle false the title stub is left uninflated and titleBarManager stays null.
        if (showTitle) {
            boolean showSecondButton = typedArray.getBoolean(
                    R2.Styleable.BririVan_BaseView_showSecondButton, false);
            initTitleBar(context, showSecondButton);
        }
        // 是否显示统一空白页面
        showEmptyPage = typedArray.getBoolean(
                R2.Styleable.BririVan_BaseView_showEmptyPage, false);
        // 是否显示统一的loading页面
        showLoadingPage = typedArray.getBoolean(
                R2.Styleable.BririVan_BaseView_showLoadingPage, false);
        // Must follow the flag reads, because initContent uses showEmptyPage and showLoadingPage
        // to decide which stubs to inflate.
        initContent();
        LinearLayout.LayoutParams rootLayoutParams = getRootParams();
        addView(rootView, rootLayoutParams);
        // Built last so that it receives the finished views; a disabled empty or loading page
        // gives it null.
        baseViewManager = new PageStateLayout(context, rootView,
                emptyPageManager, loadingPageManager, dataLayout, titleBarManager);
    }

    private LayoutParams getRootParams() {
        // A view inflated with no parent usually has no layout params, so a new match-parent set
        // is made. Either way the width and height are forced to MATCH_PARENT.
        LayoutParams lp = (LayoutParams) rootView.getLayoutParams();
        if (LayoutParamsUtil.isNull(lp)) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        return lp;
    }

    private void initContent() {
        ViewStub ivs = (ViewStub) rootView.findViewById(R2.Id.realContent);
        // Each ViewStub can be inflated only once. The empty and loading stubs are looked up
        // inside this inflated content, not in the root.
        contentView = (FrameLayout) ivs.inflate();
        dataLayout = (FrameLayout) contentView.findViewById(R2.Id.dataView);
        if (showEmptyPage) {
            ivs = (ViewStub) contentView.findViewById(R2.Id.empty);
            emptyView = ivs.inflate();
            emptyPageManager = new EmptyStateView(context);
            emptyPageManager.attachView(emptyView);
        }
        if (showLoadingPage) {
            ivs = (ViewStub) contentView.findViewById(R2.Id.loading);
            loadingView = ivs.inflate();
            loadingPageManager = new LoadingStateView(context);
            loadingPageManager.attachView(loadingView);
        }
    }

    private void initTitleBar(Context context, boolean twoIcon) {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R2.Id.titlebar);
        titleBarManager = new TitleBar(context);
        // twoIcon comes from the showSecondButton attribute and chooses how the title bar is
        // inflated from the stub.
        titleBarManager.inflate(viewStub, twoIcon);
    }

    /**
     * 获取总的页面状态管理器
     * 
     * @return
     */
    public PageStateLayout getBaseViewManager() {
        return baseViewManager;
    }

}
