/*
 * ButterKnife binder for ForgetPassWordActivity. It copies each view found by resource id into the
 * activity's package-level fields and attaches click listeners. bind looks up every required view,
 * casts it to the field's type and assigns it. Five clickable views forward to
 * onViewClicked(View). The country-code layout forwards to the no-argument onViewClicked(), which
 * opens the country picker. unbind clears every field, so the views must be bound before the
 * activity uses them and are not reachable after unbinding.
 */
package com.ralvebex.tech.ui.activitys;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class ForgetPassWordActivity$$ViewBinder<T extends com.ralvebex.tech.ui.activitys.ForgetPassWordActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		target.mLoginAccount = finder.castView((android.view.View) finder.findRequiredView(source, R.id.loginAccount, "field 'mLoginAccount'"), R.id.loginAccount, "field 'mLoginAccount'");
		// One local is reused for each view that needs both a field assignment and a click
		// listener.
		android.view.View view;
		view = (android.view.View) finder.findRequiredView(source, R.id.sendIdentifyingCode, "field 'mSendIdentifyingCode' and method 'onViewClicked'");
		target.mSendIdentifyingCode = finder.castView(view, R.id.sendIdentifyingCode, "field 'mSendIdentifyingCode'");
		// The debouncing listener drops rapid repeat clicks, then passes the clicked view to the
		// activity's shared handler, which switches on its id.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View clicked
			) {
				target.onViewClicked(clicked);
			}
		});
		target.mIdentifyingCode = finder.castView((android.view.View) finder.findRequiredView(source, R.id.identifyingCode, "field 'mIdentifyingCode'"), R.id.identifyingCode, "field 'mIdentifyingCode'");
		target.mNewPass = finder.castView((android.view.View) finder.findRequiredView(source, R.id.newPass, "field 'mNewPass'"), R.id.newPass, "field 'mNewPass'");
		// The isShowPass click also reaches onViewClicked(View). That switch has no case for it,
		// so the password toggle works only through the checked-change listener the activity
		// registers.
		view = (android.view.View) finder.findRequiredView(source, R.id.isShowPass, "field 'mIsShowPass' and method 'onViewClicked'");
		target.mIsShowPass = finder.castView(view, R.id.isShowPass, "field 'mIsShowPass'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View clicked
			) {
				target.onViewClicked(clicked);
			}
		});
		view = (android.view.View) finder.findRequiredView(source, R.id.btnAlter, "field 'mBtnAlter' and method 'onViewClicked'");
		target.mBtnAlter = finder.castView(view, R.id.btnAlter, "field 'mBtnAlter'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View clicked
			) {
				target.onViewClicked(clicked);
			}
		});
		view = (android.view.View) finder.findRequiredView(source, R.id.phoneCheck, "field 'mPhoneCheck' and method 'onViewClicked'");
		target.mPhoneCheck = finder.castView(view, R.id.phoneCheck, "field 'mPhoneCheck'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View clicked
			) {
				target.onViewClicked(clicked);
			}
		});
		view = (android.view.View) finder.findRequiredView(source, R.id.emailCheck, "field 'mEmailCheck' and method 'onViewClicked'");
		target.mEmailCheck = finder.castView(view, R.id.emailCheck, "field 'mEmailCheck'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View clicked
			) {
				target.onViewClicked(clicked);
			}
		});
		target.mLayoutSecond = finder.castView((android.view.View) finder.findRequiredView(source, R.id.layoutSecond, "field 'mLayoutSecond'"), R.id.layoutSecond, "field 'mLayoutSecond'");
		target.mLayoutFirst = finder.castView((android.view.View) finder.findRequiredView(source, R.id.layoutFirst, "field 'mLayoutFirst'"), R.id.layoutFirst, "field 'mLayoutFirst'");
		// The divider fields are plain View, so the found view is assigned without castView.
		target.mDivideSecond = finder.findRequiredView(source, R.id.divideSecond, "field 'mDivideSecond'");
		target.mDivideFirst = finder.findRequiredView(source, R.id.divideFirst, "field 'mDivideFirst'");
		target.mCountryCode = finder.castView((android.view.View) finder.findRequiredView(source, R.id.countryCode, "field 'mCountryCode'"), R.id.countryCode, "field 'mCountryCode'");
		view = (android.view.View) finder.findRequiredView(source, R.id.layoutCountryCode, "field 'mLayoutCountryCode' and method 'onViewClicked'");
		target.mLayoutCountryCode = finder.castView(view, R.id.layoutCountryCode, "field 'mLayoutCountryCode'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View clicked
			) {
				// This layout calls the no-argument overload, so the country picker opens without
				// going through the id switch.
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mLoginAccount = null;
		target.mSendIdentifyingCode = null;
		target.mIdentifyingCode = null;
		target.mNewPass = null;
		target.mIsShowPass = null;
		target.mBtnAlter = null;
		target.mPhoneCheck = null;
		target.mEmailCheck = null;
		target.mLayoutSecond = null;
		target.mLayoutFirst = null;
		target.mDivideSecond = null;
		target.mDivideFirst = null;
		target.mCountryCode = null;
		target.mLayoutCountryCode = null;
	}
}
