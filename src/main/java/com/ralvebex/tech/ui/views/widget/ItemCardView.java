/*
 * A row with left text and an optional left icon, right text, a count badge, a right image and a
 * divider, configured from XML attributes or from setters. The constructor inflates the layout,
 * binds the child views and then applies any XML attributes, reading each one by its index in the
 * ItemCardView styleable and falling back to defaults. Each setter changes one child view.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvebex.tech.AppStyleables;
import com.ralvebex.tech.R;

public class ItemCardView extends RelativeLayout {
    /**
     * DEFAULT uses the fixed item_default_height and WRAP sizes the row to its content. Their
     * ordinals, 0 and 1, are the values setHeightMode(int) accepts.
     */
    public enum HeightMode {
        DEFAULT, WRAP
    }

    @Bind(R.id.leftText)
    TextView mLeftText;
    @Bind(R.id.rightText)
    TextView mRightText;
    @Bind(R.id.point)
    TextView mPoint;
    @Bind(R.id.rightImage)
    ImageView mRightImage;
    @Bind(R.id.layoutRight)
    LinearLayout mLayoutRight;
    @Bind(R.id.layoutRoot)
    RelativeLayout mLayoutRoot;
    @Bind(R.id.devide)
    View mDevide;

    public ItemCardView(Context context) {
        this(context, null);
    }

    public ItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_item_card, this);
        ButterKnife.bind(this);
        applyAttributes(attrs);
    }

    /**
     * The indexes into the attribute array must match the attribute order in
     * AppStyleables.ItemCardStyleable.ItemCardView; a shifted index reads the wrong attribute.
     */
    private void applyAttributes(AttributeSet attrs) {
        // With no attributes, the children keep what the layout defines.
        if (attrs != null) {
            TypedArray attrArray =
                    getContext().obtainStyledAttributes(attrs, AppStyleables.ItemCardStyleable.ItemCardView);
            // Text sizes default to sp_12 and colors to color_6 on both sides.
            String leftText = attrArray.getString(0);
            int leftSize = attrArray.getDimensionPixelSize(1,
                    getResources().getDimensionPixelOffset(R.dimen.sp_12));
            int leftColor = attrArray.getColor(2,
                    getResources().getColor(R.color.color_6));

            String rightText = attrArray.getString(3);
            int rightSize = attrArray.getDimensionPixelSize(4,
                    getResources().getDimensionPixelOffset(R.dimen.sp_12));
            int rightColor = attrArray.getColor(5,
                    getResources().getColor(R.color.color_6));

            // The background defaults to white and the height mode to DEFAULT. The divider, badge
            // and right image start hidden, while the right layout starts shown.
            int bgId = attrArray.getResourceId(14, R.color.white);
            int heightMode = attrArray.getInt(17,
                    HeightMode.DEFAULT.ordinal());

            boolean devideVisible = attrArray.getBoolean(8
                    , false);

            boolean pointVisible = attrArray.getBoolean(7
                    , false);
            boolean leftBold = attrArray.getBoolean(12
                    , false);

            boolean rightBold = attrArray.getBoolean(13, false);
            boolean rightLayoutVisible =
                    attrArray.getBoolean(6,
                            true);
            boolean rightImageVisible = attrArray.getBoolean(9, false);

            // The right image defaults to icon_arrow_right and the badge background to
            // icon_order_red_count_bg. A left image id of 0 means no left drawable.
            int rightImageId = attrArray.getResourceId(10,
                    R.mipmap.icon_arrow_right);
            int pointBgId = attrArray.getResourceId(16,
                    R.drawable.icon_order_red_count_bg);

            int leftImageId = attrArray.getResourceId(11, 0);

            // These run after inflation and binding, so they override what the layout file sets.
            setPointBg(pointBgId);
            setRightText(rightText);
            setRightColor(rightColor);
            setRightSize(rightSize);
            setLeftText(leftText);
            setLeftColor(leftColor);
            setLeftSize(leftSize);
            setBgResource(bgId);
            setRightImage(rightImageId);
            setLeftImage(leftImageId);
            setPointVisible(pointVisible);
            setDevideVisible(devideVisible);
            setRightLayoutVisible(rightLayoutVisible);
            setRightImageVisible(rightImageVisible);
            setLeftBold(leftBold);
            setRightBold(rightBold);
            setHeightMode(heightMode);
        }
    }

    /**
     * Counts 1 to 99 show the number, larger counts such as 120 show an ellipsis mark, and 0 or
     * below hide the badge.
     */
    public void setPointCount(int count) {
        if (mPoint != null) {
            if (count > 0) {
                mPoint.setVisibility(VISIBLE);
                if (count <= 99) {
                    mPoint.setText(String.valueOf(count));
                } else {
                    mPoint.setText("⋯");
                }
            } else {
                mPoint.setVisibility(GONE);
            }
        }
    }

    private void setPointVisible(boolean visible) {
        if (mPoint != null) {
            mPoint.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void setPointBg(int bgId) {
        if (mPoint != null) {
            mPoint.setBackgroundResource(bgId);
        }
    }

    /**
     * 1 wraps the content, while 0 and any other value use the fixed item_default_height, so an
     * unknown mode falls back to DEFAULT. The new params replace the root's existing layout
     * params.
     */
    public void setHeightMode(int heightMode) {
        LayoutParams layoutParams;
        switch (heightMode) {

            case 1:
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                break;
            case 0:
            default:
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.item_default_height));
                break;
        }
        mLayoutRoot.setLayoutParams(layoutParams);
    }

    public void setHeightMode(HeightMode heightMode) {
        setHeightMode(heightMode.ordinal());
    }

    public void setBgResource(int resId) {
        if (mLayoutRoot != null) {
            mLayoutRoot.setBackgroundResource(resId);
        }
    }

    public void setLeftImage(int sourceId) {
        if (mLeftText != null) {
            // From API 17 the drawable goes on the start side, which is the right side in
            // right-to-left layouts; older versions always place it on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mLeftText.setCompoundDrawablesRelativeWithIntrinsicBounds(sourceId, 0, 0, 0);
            } else {
                mLeftText.setCompoundDrawablesWithIntrinsicBounds(sourceId, 0, 0, 0);
            }
        }
    }

    public void setLeftImage(Drawable drawable) {
        if (mLeftText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mLeftText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                mLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    public void setLeftBold(boolean leftBold) {
        if (mLeftText != null) {
            // Uses the paint's fake bold instead of changing the typeface.
            mLeftText.getPaint().setFakeBoldText(leftBold);
        }
    }

    public void setRightBold(boolean rightBold) {
        if (mRightText != null) {
            mRightText.getPaint().setFakeBoldText(rightBold);

        }
    }

    public void setRightLayoutVisible(boolean rightLayoutVisible) {
        if (mLayoutRight != null) {
            mLayoutRight.setVisibility(rightLayoutVisible ? VISIBLE : GONE);
        }
    }


    /**
     * Takes a string resource id and resolves it before setting the text.
     */
    public void setLeftText(int leftText) {
        setLeftText(getResources().getString(leftText));
    }

    public void setLeftText(String leftText) {
        if (mLeftText != null) {
            mLeftText.setText(leftText);
        }

    }

    public void setLeftSize(int leftSize) {
        if (mLeftText != null) {
            // The size is in pixels, matching the pixel values that applyAttributes reads with
            // getDimensionPixelSize.
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
        }
    }

    public void setLeftColor(int leftColor) {
        if (mLeftText != null) {
            mLeftText.setTextColor(leftColor);
        }
    }

    public void setRightText(int rightText) {
        setRightText(getResources().getString(rightText));
    }

    public void setRightText(String rightText) {
        if (mRightText != null) {
            mRightText.setText(rightText);
        }

    }

    public void setRightSize(int rightSize) {
        if (mRightText != null) {
            mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        }
    }

    public void setRightColor(int rightColor) {
        if (mRightText != null) {
            mRightText.setTextColor(rightColor);
        }
    }

    /**
     * image is a drawable resource id.
     */
    public void setRightImage(int image) {
        if (mRightImage != null) {
            mRightImage.setImageResource(image);
        }
    }

    public void setRightImageVisible(boolean rightImageVisible) {
        if (mRightImage != null) {
            mRightImage.setVisibility(rightImageVisible ? VISIBLE : GONE);
        }
    }

    public void setDevideVisible(boolean visible) {
        mDevide.setVisibility(visible ? VISIBLE : GONE);
    }
}
