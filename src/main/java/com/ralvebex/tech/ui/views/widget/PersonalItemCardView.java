/*
 * A settings-style row with left text and an optional left icon, a right block of text and image,
 * a divider, and a root layout whose height is either fixed or wraps its content. The constructor
 * inflates the layout, binds the six views, then reads XML attributes by index and passes each
 * value through the matching public setter. Values from XML and calls made in code therefore take
 * the same path. Most setters do nothing when their bound view is null.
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

public class PersonalItemCardView extends RelativeLayout {

    @Bind(R.id.leftText)
    TextView mLeftText;

    @Bind(R.id.rightText)
    TextView mRightText;

    @Bind(R.id.rightImage)
    ImageView mRightImage;

    @Bind(R.id.layoutRight)
    LinearLayout mLayoutRight;

    @Bind(R.id.layoutRoot)
    RelativeLayout mLayoutRoot;

    @Bind(R.id.devide)
    View mDevide;



    /**
     * Height choices for the root row. setHeightMode(HeightMode) passes the ordinal, so DEFAULT
     * maps to case 0 and WRAP to case 1. The attribute read at index 17 uses the same numbering.
     */
    public enum HeightMode {
        DEFAULT,
        WRAP
    }


    public PersonalItemCardView(Context context) {
        this(context, null);
    }

    public PersonalItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_personal_item_card, this);
        ButterKnife.bind(this);
        // Attributes are applied last because every setter they call writes into the views bound
        // just before.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Each value is read by its position in the ItemCardView attribute array, so every
            // index here must match that array's order.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.ItemCardStyleable.ItemCardView);
            String leftText = typedArray.getString(0);
            // Sizes come back in pixels and default to the sp_12 dimension; colors default to
            // color_6.
            int leftSize = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.sp_12));
            int leftColor = typedArray.getColor(2, getResources().getColor(R.color.color_6));

            String rightText = typedArray.getString(3);
            int rightSize = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelOffset(R.dimen.sp_12));
            int rightColor = typedArray.getColor(5, getResources().getColor(R.color.color_6));

            // The background is kept as a resource id, not a color value, because setBgResource
            // takes an id. It defaults to the white color resource.
            int bgColor = typedArray.getResourceId(14, R.color.white);
            int heightMode = typedArray.getInt(17, HeightMode.DEFAULT.ordinal());
            boolean divideVisible = typedArray.getBoolean(8, false);
            boolean leftTextBold = typedArray.getBoolean(12, false);
            boolean rightTextBold = typedArray.getBoolean(13, false);
            // The right block is shown unless the attribute turns it off, while the right image
            // and the divider default to hidden.
            boolean isRightVisible = typedArray.getBoolean(6, true);
            boolean isRightImageVisible = typedArray.getBoolean(9, false);
            // The right image defaults to the arrow icon. The left icon defaults to 0, which
            // leaves the left label with no drawable.
            int iconSrc = typedArray.getResourceId(10, R.mipmap.icon_arrow_right);
            int iconSrc2 = typedArray.getResourceId(11, 0);

            setRightText(rightText);
            setRightColor(rightColor);
            setRightSize(rightSize);

            setLeftText(leftText);
            setLeftColor(leftColor);
            setLeftSize(leftSize);
            setBgResource(bgColor);

            setRightImage(iconSrc);
            setLeftImage(iconSrc2);

            setDivideVisible(divideVisible);
            setRightVisible(isRightVisible);
            setRightImageVisible(isRightImageVisible);

            setLeftBold(leftTextBold);
            setRightBold(rightTextBold);

            setHeightMode(heightMode);
        }
    }

    /**
     * Builds new RelativeLayout params with full width. The height is the item_default_height
     * dimension for mode 0 and for any unknown value, and WRAP_CONTENT for mode 1; for example
     * mode 5 falls to the default and gets the fixed height.
     */
    public void setHeightMode(int mode) {
        LayoutParams lp;
        switch (mode) {
            case 0:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.item_default_height));
                break;
            case 1:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                break;
            default:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.item_default_height));
                break;
        }
        // The new params replace the root's existing ones, so rules or margins set on it in the
        // layout file are not kept.
        mLayoutRoot.setLayoutParams(lp);
    }

    public void setHeightMode(HeightMode mode) {
        setHeightMode(mode.ordinal());
    }

    public void setBgResource(int resourceId) {
        if (mLayoutRoot != null) {
            mLayoutRoot.setBackgroundResource(resourceId);
        }
    }

    /**
     * Puts the icon in the start slot of the left label, and a value of 0 clears it. From API 17
     * the relative variant is used so the icon follows layout direction.
     */
    public void setLeftImage(int resourceId) {
        if (mLeftText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mLeftText.setCompoundDrawablesRelativeWithIntrinsicBounds(resourceId, 0, 0, 0);
            } else {
                mLeftText.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
            }
        }
    }

    /**
     * Same placement as the resource overload, for a Drawable; null clears the slot.
     */
    public void setLeftImage(Drawable d) {
        if (mLeftText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mLeftText.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
            } else {
                mLeftText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
        }
    }

    /**
     * Bold is faked on the paint instead of by changing the typeface, so the current font is kept.
     */
    public void setLeftBold(boolean isBold) {
        if (mLeftText != null) {
            mLeftText.getPaint().setFakeBoldText(isBold);
        }
    }

    public void setRightBold(boolean isBold) {
        if (mRightText != null) {
            mRightText.getPaint().setFakeBoldText(isBold);
        }
    }

    /**
     * Hides the whole right block, text and image together, with GONE so it takes no space.
     */
    public void setRightVisible(boolean isRightVisible) {
        if (mLayoutRight != null) {
            mLayoutRight.setVisibility(isRightVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Resolves the string resource, then goes through the String overload, so its null check
     * applies.
     */
    public void setLeftText(int resId) {
        setLeftText(getResources().getString(resId));
    }

    public void setLeftText(String text) {
        if (mLeftText != null) {
            mLeftText.setText(text);
        }
    }

    /**
     * The size is taken as raw pixels, which matches the pixel values that applyAttributes reads
     * with getDimensionPixelSize.
     */
    public void setLeftSize(int size) {
        if (mLeftText != null) {
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setLeftColor(int color) {
        if (mLeftText != null) {
            mLeftText.setTextColor(color);
        }
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightText(String text) {
        if (mRightText != null) {
            mRightText.setText(text);
        }
    }

    public void setRightSize(int size) {
        if (mRightText != null) {
            mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setRightColor(int color) {
        if (mRightText != null) {
            mRightText.setTextColor(color);
        }
    }

    public void setRightImage(int resId) {
        if (mRightImage != null) {
            mRightImage.setImageResource(resId);
        }
    }

    /**
     * Affects only the image; the right text keeps its visibility.
     */
    public void setRightImageVisible(boolean isRightImageVisible) {
        if (mRightImage != null) {
            mRightImage.setVisibility(isRightImageVisible ? VISIBLE : GONE);
        }
    }

    public void setDivideVisible(boolean itemDivideVisible) {
        mDevide.setVisibility(itemDivideVisible ? VISIBLE : GONE);
    }
}
