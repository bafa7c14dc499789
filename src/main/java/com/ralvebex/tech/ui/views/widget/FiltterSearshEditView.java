/*
 * A search bar with a clearable text field and a button, which reports user actions to one
 * ActionListener along with a type code. A button click reports TYPE_SEARCH_CLICK with no text.
 * The keyboard search action hides the keyboard and reports TYPE_EDITOR_ACTION with the trimmed
 * text. Each text edit reports TYPE_TEXT_CHANGED with the untrimmed text. With no callback set,
 * actions are ignored.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.cc.common.view.ClearEditText;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.InputUtils;

public class FiltterSearshEditView extends LinearLayout implements View.OnClickListener,
        TextView.OnEditorActionListener {
    /**
     * Type codes passed as the first argument of the callback's onAction.
     */
    public static final int TYPE_SEARCH_CLICK = 0;
    public static final int TYPE_EDITOR_ACTION = 1;
    public static final int TYPE_TEXT_CHANGED = 2;

    private ClearEditText searchEdit;
    private TextView searchButton;
    private ActionListener callBack;


    public void setCallBack(ActionListener callBack) {
        this.callBack = callBack;
    }

    public FiltterSearshEditView(Context context) {
        this(context, null);
    }

    public FiltterSearshEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltterSearshEditView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_filttersearsheditview, this);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        searchEdit = (ClearEditText) findViewById(R.id.et_search);
        searchEdit.setClear(true);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // Fires on every edit, including text set through setKey.
                if (callBack != null) {
                    callBack.onAction(TYPE_TEXT_CHANGED, charSequence.toString());
                }
            }
        });


    }

    /**
     * This flag is only stored and returned; the view itself never reads it.
     */
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * The text is trimmed, so a field holding only spaces gives an empty string.
     */
    public String getKey() {
        return searchEdit.getText().toString().trim();
    }

    public void setHintText(String hint) {
        searchEdit.setHint(hint);
    }

    public String getHintText() {
        return searchEdit.getHint().toString();
    }

    public void setBtnText(String btnText) {
        searchButton.setText(btnText);
    }

    /**
     * The given listener replaces this view as the button's click listener, so TYPE_SEARCH_CLICK
     * is no longer reported.
     */
    public void setBtnText(String btnText, OnClickListener onClickListener) {
        searchButton.setText(btnText);
        searchButton.setOnClickListener(onClickListener);
    }

    public void setKey(String key) {
        searchEdit.setText(key);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_search) {
            if (callBack != null) {
                callBack.onAction(TYPE_SEARCH_CLICK, null);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, which consumes it; other actions return false
        // and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchWord = getKey();
            InputUtils.hideSoftInput(getContext());
            if (callBack != null) {
                callBack.onAction(TYPE_EDITOR_ACTION, searchWord);
            }
            return true;
        }
        return false;
    }
}
