/*
 * Hosts four bottom tabs as fragments in one container and switches between them. A change in the
 * radio group calls onCheckedChanged, which puts three of the tabs behind a login check and passes
 * the chosen fragment to showFragment. selectTab only checks a radio button, so every switch goes
 * through that listener. currentPosition and currentFragment record the shown tab, and
 * currentPosition is saved and restored with the instance state. The activity also opens pages
 * from push-message extras, updates the cart badge from EventBus events and needs two back presses
 * to exit.
 */
package com.ralvebex.tech.ui.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseActivity;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.JumperPage;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.manager.CartManager;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.receiver.PushReceiver;
import com.ralvebex.tech.ui.fragments.home.CartFragment;
import com.ralvebex.tech.ui.fragments.home.HomeFragment;
import com.ralvebex.tech.ui.fragments.home.PersonalFragment;
import com.ralvebex.tech.ui.fragments.home.SelectedFragment;
import com.ralvebex.tech.utils.LoginHelper;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * The order of these numbers sets the animation in beginAnimatedTransaction: moving to a
	 * higher number uses the slide_left animations, and moving to a lower or equal one uses
	 * slide_right.
	 */
	public static final int TAB_HOME = 0;
	public static final int TAB_SELECTED = 1;
	public static final int TAB_CART = 2;
	public static final int TAB_PERSONAL = 3;
	public static final String EXTRA_WHICH_PAGE = "whichPage";
	@Bind(R.id.fl_content)
	FrameLayout mFlContent;
	@Bind(R.id.rb_home)
	RadioButton mRbHome;
	@Bind(R.id.rb_personal)
	RadioButton mRbPersonal;
	@Bind(R.id.rg_main)
	RadioGroup  mRgMain;
	@Bind(R.id.cartNumRed)
	TextView    mCartNumRed;

	@Bind(R.id.hasNewMsg)
	ImageView mHasNewMsg;
	@Bind(R.id.flyt_foot_main)
	FrameLayout mFlytFootMain;
	@Bind(R.id.rb_selected)
	RadioButton mRbSelected;
	@Bind(R.id.rb_bag)
	RadioButton mRbBag;

	private int              currentPosition = TAB_HOME;

	private HomeFragment      homeFragment;
	private SelectedFragment  selectedFragment;
	private CartFragment      cartFragment;
	private PersonalFragment  personalFragment;
	private Fragment          currentFragment;
	private long              lastBackPressTime;

	public static void start(Context context) {
		startAtPage(context, TAB_HOME);
	}

	/**
	 * startAtPage always sets the page extra, so when an existing instance receives this intent,
	 * onNewIntent selects the tab instead of parsing push extras.
	 */
	public static void startAtPage(Context context, int whichPage) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(EXTRA_WHICH_PAGE, whichPage);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initFragments, so the first fragment added is the saved tab and not always
		// home.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("position", TAB_HOME);
		}
		// A push-message extra in the launch intent opens its target page through PushReceiver.
		parseParams(getIntent());
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		mRgMain.setOnCheckedChangeListener(this);

		// initFragments shows the fragment for currentPosition directly. The extra check below
		// then switches tabs through selectTab: for example, a fresh startAtPage(ctx, TAB_CART)
		// first adds home, then checks rb_bag, which shows the cart only if the user is logged in.
		initFragments();
		if (savedInstanceState == null && getIntent().hasExtra(EXTRA_WHICH_PAGE)) {
			selectTab(getIntent().getIntExtra(EXTRA_WHICH_PAGE, TAB_HOME));
		}
		// Registration comes after the views are bound, because handleCartEvent writes to
		// mCartNumRed; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		CartManager.newInstance().refresh(this);

		Beta.checkUpgrade(false,false);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent that has the page extra only switches tabs; push extras are parsed only when
		// the intent has no page extra.
		if (intent.hasExtra(EXTRA_WHICH_PAGE)) {
			selectTab(intent.getIntExtra(EXTRA_WHICH_PAGE, TAB_HOME));
		} else {
			parseParams(intent);
		}
	}

	private void parseParams(Intent bundle) {
		if (bundle.hasExtra("key_push_message_bean")) {
			openPushMessage(bundle);
		}

	}

	private void openPushMessage(Intent intent) {
		JumperPage page = (JumperPage) intent.getSerializableExtra("key_push_message_bean");
		PushReceiver.jumpToPage(this, page);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Checking the saved tab's button keeps the radio group in step with the restored
		// position.
		currentPosition = savedInstanceState.getInt("position");
		selectTab(currentPosition);
	}

	@SuppressLint ("MissingSuperCall")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the tab position is stored, under the "position" key that both onCreate and
		// onRestoreInstanceState read.
		outState.putInt("position", currentPosition);
	}

	public void selectTab(int position) {
		switch (position) {
			case TAB_HOME:
				mRbHome.setChecked(true);
				break;
			case TAB_SELECTED:
				mRbSelected.setChecked(true);
				break;
			case TAB_CART:
				mRbBag.setChecked(true);
				break;
			case TAB_PERSONAL:
				mRbPersonal.setChecked(true);
				break;
		}

	}

	private void initFragments() {
		homeFragment = HomeFragment.newInstance();
		selectedFragment = SelectedFragment.newInstance();
		cartFragment = CartFragment.newInstance();
		personalFragment = PersonalFragment.newInstance();
		showFragment(currentPosition, getFragment(currentPosition));
	}

	/**
	 * Returns the stored fragment for a position, or a new one when that field is still null; any
	 * unknown position falls back to home. A newly made instance is not kept in the field.
	 */
	public Fragment getFragment(int position) {
		Fragment fragment;
		switch (position) {
			case TAB_HOME:
				fragment = homeFragment == null ? HomeFragment.newInstance() : homeFragment;
				break;
			case TAB_SELECTED:
				fragment = selectedFragment == null ? SelectedFragment.newInstance() : selectedFragment;
				break;
			case TAB_CART:
				fragment = cartFragment == null ? CartFragment.newInstance() : cartFragment;
				break;
			case TAB_PERSONAL:
				fragment = personalFragment == null ? PersonalFragment.newInstance() : personalFragment;
				break;
			default:
				fragment = homeFragment == null ? HomeFragment.newInstance() : homeFragment;
				break;
		}
		return fragment;
	}

	private void showFragment(int position, Fragment fragment) {
		// Reselecting the fragment already shown does nothing, so no transaction or animation
		// runs.
		if (fragment != currentFragment) {
			FragmentTransaction transaction = beginAnimatedTransaction(position);
			// On the first show there is nothing to hide. After that, the old fragment is hidden
			// rather than removed, so it keeps its state and view.
			if (currentFragment == null) {
				if (fragment.isAdded()) {
					transaction.show(fragment);
				} else {
					transaction.add(R.id.fl_content, fragment);
				}
			} else {
				if (fragment.isAdded()) {
					transaction.show(fragment).hide(currentFragment);
				} else {
					transaction.add(R.id.fl_content, fragment).hide(currentFragment);
				}
			}
			// commitAllowingStateLoss lets a switch go through even after the state has been
			// saved; such a switch can be lost if the activity is then recreated.
			transaction.commitAllowingStateLoss();
			currentFragment = fragment;
			// currentPosition changes only after beginAnimatedTransaction has compared the new
			// position with the old one.
			currentPosition = position;
		}
	}

	private FragmentTransaction beginAnimatedTransaction(int position) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Example: going from TAB_HOME (0) to TAB_CART (2) uses slide_left_in/out, and going back
		// from 2 to 0 uses slide_right.
		if (position > currentPosition) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the last recorded one shows the toast and resets the
			// time; a press within 2000 ms finishes. Presses at 0 and 1500 ms exit, but presses at
			// 0 and 2500 ms only show the toast again. Returning true consumes the key, so the
			// default back handling never runs.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment to = null;
		int position = TAB_HOME;
		switch (checkedId) {
			case R.id.rb_home:
				//首页
				if (homeFragment == null) {
					homeFragment = HomeFragment.newInstance();
				}
				position = TAB_HOME;
				to = homeFragment;
				break;
			case R.id.rb_selected:
				// For a logged-out user, the previous tab is checked again before login starts, so
				// the tapped tab does not stay checked; that re-check calls back here for the
				// current fragment, which showFragment ignores. The return skips showFragment.
				if (!UserManager.getInstance(this).isLoggedIn()) {
					restoreCurrentTab(); // 恢复tab状态，防止非相应的tab变成选中状态
					LoginHelper.startLogin(this);
					return;
				}

				if (selectedFragment == null) {
					selectedFragment = SelectedFragment.newInstance();
				}
				to = selectedFragment;
				position = TAB_SELECTED;
				break;
			case R.id.rb_bag:
				//购物车
				if (!UserManager.getInstance(this).isLoggedIn()) {
					restoreCurrentTab(); // 恢复tab状态，防止非相应的tab变成选中状态
					LoginHelper.startLogin(this);
					return;
				}

				if (cartFragment == null) {
					cartFragment = CartFragment.newInstance();
				}
				to = cartFragment;
				position = TAB_CART;
				break;
			case R.id.rb_personal:
				if (!UserManager.getInstance(this).isLoggedIn()) {
					restoreCurrentTab(); // 恢复tab状态，防止非相应的tab变成选中状态
					LoginHelper.startLogin(this);
					return;
				}
				if (personalFragment == null) {
					personalFragment = new PersonalFragment();
				}
				to = personalFragment;
				position = TAB_PERSONAL;


				break;
		}
		showFragment(position, to);
	}

	private void restoreCurrentTab() {
		selectTab(currentPosition);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void handleCartEvent(ChainableBean event) {
		String title = event.getTitle();
		if (TextUtils.equals(title, "action_cart_count_change")) {
			updateCartBadge();
		}
	}

	/**
	 * The badge reads the static CartManager.cartCount: a count of 3 shows "3", and a count of 0
	 * or less hides the badge.
	 */
	private void updateCartBadge() {
		mCartNumRed.setText(String.valueOf(CartManager.cartCount));
		mCartNumRed.setVisibility(CartManager.cartCount > 0 ? View.VISIBLE : View.GONE);
	}
}
