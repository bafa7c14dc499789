package com.ralvebex.tech.ui.activitys;

import android.os.Bundle;

import com.bririvan.cc.common.base.BaseActivity;
import com.ralvebex.tech.R;

/**
 * Has no fields or declared constructors. A plain page, opened from the settings screen.
 */
public class EmptyStub extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_stub);
    }
}
