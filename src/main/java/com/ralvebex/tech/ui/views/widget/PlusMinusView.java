/*
 * A quantity stepper with minus and plus buttons around an editable count box. Clicks step the
 * count by one, bounded by minCount (default 1) and maxCount (default Integer.MAX_VALUE). setCount
 * updates the icons' enabled state, writes the number into the box, reads it back as the stored
 * count and notifies the listener when the value changed. The stored count is 0 until setCount is
 * first called.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririvan.cc.common.utils.Logger;
import com.ralvebex.tech.R;

/**
 * 加减
 */

public class PlusMinusView extends LinearLayout implements View.OnClickListener {

    private LinearLayout minus;

    private LinearLayout plus;

    private ImageView plusImage;
    private ImageView minusImage;

    private EditText countEdit;

    /**
     * The bounds only gate click steps and icon states; changing them does not change the current
     * count.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int minCount = 1;

    private int count;

    public static final int DEFAULT_STEP = 1;

    private OnCountChangeListener countChangeListener;

    private boolean updateCart;

    public void setUpdateCart(boolean updateCart) {
        this.updateCart = updateCart;
    }

    public void setOnCountChangeListener(OnCountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    /**
     * Enables or disables the two button containers; the icons' enabled state is set separately by
     * setCount.
     */
    public void setAllEnable(boolean b) {
        minus.setEnabled(b);
        plus.setEnabled(b);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public PlusMinusView(Context context) {
        this(context, null);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_plus_minus, this);
        minus = (LinearLayout) findViewById(R.id.minus);
        plus = (LinearLayout) findViewById(R.id.plus);
        plusImage = (ImageView) findViewById(R.id.plusImg);
        minusImage = (ImageView) findViewById(R.id.minusImg);
        countEdit = (EditText) findViewById(R.id.count);

        // This view handles taps on both buttons. setPlusOnclickListener and
        // setMinusOnclickListener replace it, after which those taps no longer step the count.
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);

        // Posted to the view's queue, so the box size is read after construction instead of during
        // it, when it would still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                Logger.log("devlog","mCount.getWidth()=="+countEdit.getWidth()+">>>,mCount.getHeight()=="+ countEdit.getHeight());
            }
        });

    }


    /**
     * A blank box reads as minCount. Otherwise the trimmed text is parsed, and text that is not a
     * number makes parseInt throw NumberFormatException.
     */
    public int getCurrentCount() {
        return TextUtils.isEmpty(countEdit.getText().toString().trim()) ? minCount : Integer.parseInt(countEdit.getText().toString().trim());
    }

    public void setPlusOnclickListener(OnClickListener listener) {
        plus.setOnClickListener(listener);
    }

    public void setMinusOnclickListener(OnClickListener listener) {
        minus.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Steps start from the stored count, not from the box, so a number typed into the box is
        // picked up only when setCount next runs.
        switch (v.getId()) {
            case R.id.minus:
                // For example, with minCount 1 and count 2, minus sets 1; at 1, further taps do
                // nothing.
                if (count > minCount) {
                    setCount(count - DEFAULT_STEP);
                }
                break;
            case R.id.plus:
                if (count < maxCount) {
                    setCount(count + DEFAULT_STEP);
                }
                break;
        }
    }

    public LinearLayout getMinus() {
        return minus;
    }

    public LinearLayout getPlus() {
        return plus;
    }

    public void setCount(int count) {

        // When the two bounds are equal, both icons are disabled whatever the count. Otherwise an
        // icon is disabled once the count reaches its bound; for example with min 1, max 5 and
        // count 5, plus is disabled and minus is enabled.
        if(maxCount == minCount){
            minusImage.setEnabled(false);
            plusImage.setEnabled(false);
        }else{
            if(count <= minCount){
                minusImage.setEnabled(false);
                plusImage.setEnabled(true);
            }else if(count >= maxCount){
                plusImage.setEnabled(false);
                minusImage.setEnabled(true);
            }else{
                minusImage.setEnabled(true);
                plusImage.setEnabled(true);
            }
        }
        // The old value is taken before the write so the comparison below can detect a change.
        int oldCount = this.count;
        countEdit.setText(String.valueOf(count));
        // The stored count is whatever the box text parses back to; the value passed in is not
        // clamped to the bounds.
        this.count = this.getCurrentCount();
        // The listener fires only when the number read back from the text box differs from the
        // previous count.
        if (countChangeListener != null && oldCount != this.count) {
            countChangeListener.onCountChanged(this.count);
        }

    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

}
