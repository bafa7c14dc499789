/*
 * An Android screen that collects a bank card's holder name, ID number, card number, branch
 * address and bank name, then sends them as one JSON string in a signed request that either adds a
 * new card or modifies an existing one. A BankInfo extra from startEditBank switches it to edit
 * mode. Tapping a field row shrinks and lifts its label, then reveals the input beneath it, and
 * collapses the previously tapped row if that row's input is empty. In edit mode, text watchers
 * and direct comparisons decide which fields go into the request, and onResponseReceived closes
 * the screen with RESULT_OK on success.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.BankInfo;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.utils.BankNameResolver;
import com.ralvebex.tech.utils.InputUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles taps on the five field rows and the commit button; bindListeners registers them.
 */
public class BindBankInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code passed to sendRequest for both the add and the modify endpoint;
	 * onResponseReceived only reacts to this code.
	 */
	private static final int REQUEST_ADD_BANK = 1;

	/**
	 * These labels are animated; the inputs below them change visibility only when an animation
	 * ends.
	 */
	private TextView realNameLabel, identifyLabel, accountLabel, addressLabel, bankNameLabel;

	/**
	 * The show methods act only while their input is GONE, and the hide methods act only while it
	 * is VISIBLE and its trimmed text is empty.
	 */
	private EditText realNameInput, identifyInput, accountInput, addressInput, bankNameInput;
	
	private TextView description;
	
	/**
	 * Converted to milliseconds by multiplying by 1000, so each animation lasts 500 ms.
	 */
	private float durationSeconds = .5f;
	/**
	 * TranslateAnimation takes absolute pixel deltas here, so a show lifts a label 15 px (0 to
	 * -15) and a hide brings it back (-15 to 0).
	 */
	private float translateOffset = -15;

	/**
	 * Row tapped before the current one; null until the first row tap, and never set by the commit
	 * button.
	 */
	private View lastClickedView;
	
	/**
	 * Null in add mode, set in edit mode; setupTitle, bindListeners, the show methods and submit
	 * all branch on it.
	 */
	private BankInfo bankInfo;
	
	/**
	 * Set only by the edit-mode text watchers, so they stay false in add mode, where submit does
	 * not read them.
	 */
	private boolean realNameChanged, idCardChanged, bankcardChanged;
	
	
	/**
	 * The context is cast to Activity, so it must be one. No extra is attached, so the screen
	 * opens in add mode.
	 */
	public static void startAddBank(Context context, int requestCode){
		Intent intent = new Intent(context, BindBankInfoActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Same Activity requirement as startAddBank.
	 */
	public static void startEditBank(Context context, BankInfo bankInfo, int requestCode){
		Intent intent = new Intent(context, BindBankInfoActivity.class);
		// Read back by readBankInfo with getSerializableExtra under the same key. Its presence
		// switches the screen to edit mode.
		intent.putExtra("bankInfo", bankInfo);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_commitbankinfo);
		
		// Must run before initViews, because setupTitle and bindListeners decide their behaviour
		// from bankInfo.
		readBankInfo();
		
		initViews();
		
		// Simulated taps open every row in edit mode. No row collapses on the next tap: each input
		// stays GONE until its 500 ms animation ends, so the hide methods' VISIBLE check fails.
		// lastClickedView finishes on the bank-name row.
		if(bankInfo != null){
			findViewById(R.id.layout_bindRealName).performClick();
			findViewById(R.id.layout_bindIdentify).performClick();
			findViewById(R.id.layout_bindAccount).performClick();
			findViewById(R.id.layout_bankAddress).performClick();
			findViewById(R.id.layout_bankName).performClick();
		}
	}

	private void readBankInfo() {
		// Null when the screen was started through startAddBank.
		bankInfo = (BankInfo) getIntent().getSerializableExtra("bankInfo");
	}

	private void initViews() {
		setupTitle();
		
		description = (TextView) findViewById(R.id.description);
		realNameLabel = (TextView) findViewById(R.id.bind_bank_realName);
		bankNameLabel = (TextView) findViewById(R.id.bind_bank_name);
		identifyLabel = (TextView) findViewById(R.id.bind_identify);
		accountLabel = (TextView) findViewById(R.id.bind_bank_account);
		addressLabel = (TextView) findViewById(R.id.bind_bank_address);
		
		realNameInput = (EditText) findViewById(R.id.bindRealName);
		identifyInput = (EditText) findViewById(R.id.bindIdentify);
		accountInput = (EditText) findViewById(R.id.bindAccount);
		addressInput = (EditText) findViewById(R.id.bankAddress);
		bankNameInput = (EditText) findViewById(R.id.bankName);
		
		
		bindListeners();
	}

	private void setupTitle() {
		initTitleBar();
		
		// Edit mode gets a "bank card information" title; add mode gets an "add bank card" title.
		if(bankInfo != null){
			setTitleText("银行卡信息");
		}else{
			setTitleText("添加银行卡");
		}
	}

	private void bindListeners() {
		// Watchers exist only in edit mode. They are registered before the show animations end, so
		// the pre-filled setText calls fire them, but the text equals the stored value and the
		// flag stays false.
		if(bankInfo != null){
			realNameInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The flag is true only when the trimmed text differs from the stored value
					// and contains no '*'. For example, text equal to the stored value gives
					// false, "12*4" gives false, and a different value with no asterisk gives
					// true.
					String str = s.toString().trim();
					if(bankInfo != null){
						if(TextUtils.equals(bankInfo.getRealName(), str)){
							realNameChanged = false;
						}else{
							if(str.contains("*")){
								realNameChanged = false;
							}else{
								realNameChanged = true;
							}
						}
					}
				}
			});
			
			// Same rule as the name watcher, applied to the stored ID number and idCardChanged.
			identifyInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString().trim();
					if(bankInfo != null){
						if(TextUtils.equals(bankInfo.getIdCard(), str)){
							idCardChanged = false;
						}else{
							if(str.contains("*")){
								idCardChanged = false;
							}else{
								idCardChanged = true;
							}
						}
					}
				}
			});
			
			// Same rule again, applied to the stored card number and bankcardChanged.
			accountInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString().trim();
					if(bankInfo != null){
						if(TextUtils.equals(bankInfo.getBankcard(), str)){
							bankcardChanged = false;
						}else{
							if(str.contains("*")){
								bankcardChanged = false;
							}else{
								bankcardChanged = true;
							}
						}
					}
				}
			});
		}
		
		// Every row and the commit button route through onClick.
		findViewById(R.id.layout_bindRealName).setOnClickListener(this);
		findViewById(R.id.layout_bindIdentify).setOnClickListener(this);
		findViewById(R.id.layout_bindAccount).setOnClickListener(this);
		findViewById(R.id.layout_bankAddress).setOnClickListener(this);
		findViewById(R.id.layout_bankName).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}


    @Override
    public void onClick(View view) {
    	
    	// Commit is handled before the row logic, so it neither opens nor collapses rows and
    	// leaves lastClickedView unchanged.
    	if(view.getId() == R.id.btn_commit){
    		submit();
    	}else{
    		// The tapped row opens first, then the previous row is collapsed.
    		switch (view.getId()) {
			case R.id.layout_bindRealName:
				showRealNameInput();
				break;
			case R.id.layout_bindIdentify:
				showIdentifyInput();
				break;
			case R.id.layout_bindAccount:
				showAccountInput();
				break;
			case R.id.layout_bankAddress:
				showAddressInput();
				break;
			case R.id.layout_bankName:
				showBankName();
				break;
			default:
				break;
			}

    		// If the same row is tapped twice, its show method does nothing because the input is
    		// visible. The hide method then collapses the row only if it is still empty, so a
    		// second tap on an empty opened row closes it again.
    		if(lastClickedView != null){
    			
    			switch (lastClickedView.getId()) {
				case R.id.layout_bindRealName:
					hideRealNameInput();
					break;
				case R.id.layout_bindIdentify:
					hideIdentifyInput();
					break;
				case R.id.layout_bindAccount:
					hideAccountInput();
					break;
				case R.id.layout_bankAddress:
					hideAddressInput();
					break;
				case R.id.layout_bankName:
					hideBankName();
					break;
				default:
					break;
				}
    		}
    		
    		lastClickedView = view;
    	}
    }

    private void showBankName() {
		// Acts only while the input is GONE. A repeat tap before the animation ends restarts it.
		if(bankNameInput.getVisibility() == View.GONE){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, 0, translateOffset);
			// Shrinks the label to 80% around its top-left corner (pivot 0,0 relative to itself),
			// so it shrinks toward its own corner as it rises.
			ScaleAnimation scale = new ScaleAnimation(1.f, .8f, 1.f, .8f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The input appears only after the label has moved, so label and input are
					// never drawn at full size together.
					bankNameInput.setVisibility(View.VISIBLE);
					// Edit mode restores the stored bank name. Add mode derives a name from the
					// trimmed card number typed so far and clears the field if the resolver
					// throws. With no card number entered, the field keeps whatever it held.
					if(bankInfo != null){
						bankNameInput.setText(bankInfo.getBankName());
					}else{
						if(!TextUtils.isEmpty(accountInput.getText().toString().trim())){
							try {
								bankNameInput.setText(BankNameResolver.resolve(accountInput.getText().toString().trim()));
							} catch (Exception e) {
								bankNameInput.setText("");
							}
						}
					}
					InputUtils.showKeyboard(bankNameInput, BindBankInfoActivity.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			bankNameLabel.startAnimation(set);
		}
	}

    /** 网络请求结果回调 **/
	@Override
	public void onResponseReceived(int reqCode, Response response) {
		// Pending requests are cancelled once any response arrives.
		super.onResponseReceived(reqCode, response);
		cancelRequests();
		switch (reqCode) {
			// Both the add and the modify request arrive under this code, so the success toast and
			// RESULT_OK cover editing too.
			case REQUEST_ADD_BANK:
				if(response.isSuccess()){
					showToast("银行卡添加成功");
					// The activity that launched this screen for a result receives RESULT_OK with
					// no data Intent.
					BindBankInfoActivity.this.setResult(RESULT_OK);
					BindBankInfoActivity.this.finish();
				}else{
					// On failure the screen stays open with its inputs intact, so the user can
					// correct them and commit again.
					showToast(response.getErrorMessage());
				}
			break;
		}
	}
	
    private void submit() {
    	// Built before validation and discarded if any check below returns early.
    	Map<String, String> params = SignedApi.newParams();
        // Checks run in field order and stop at the first empty input. They test the untrimmed
        // text, so a field holding only spaces passes.
        if(TextUtils.isEmpty(realNameInput.getText().toString())){
        	showToast("请填写真实姓名!");
        	return;
        }

        if(TextUtils.isEmpty(identifyInput.getText().toString())){
        	showToast("请填写身份证号码!");
        	return;
        }
        
        if(TextUtils.isEmpty(accountInput.getText().toString())){
        	showToast("请填写银行卡卡号!");
        	return;
        }

        if(TextUtils.isEmpty(addressInput.getText().toString())){
        	showToast("请填写开户行地址!");
        	return;
        }
        
        if(TextUtils.isEmpty(bankNameInput.getText().toString())){
        	showToast("请填写银行名称");
        	return;
        }
        
        JSONObject object = new JSONObject();
        try {
        	// In edit mode, name, ID and card are sent only when their watcher flags are set. Bank
        	// name and address are compared directly, after trimming, against the stored values.
        	// Values are sent untrimmed.
        	if(bankInfo != null){
        		if(realNameChanged){
        			object.put("realName", realNameInput.getText().toString());
        		}
        		if(idCardChanged){
        			object.put("idCard", identifyInput.getText().toString());
        		}
        		if(bankcardChanged){
        			object.put("bankcard", accountInput.getText().toString());
        		}
        		if(!TextUtils.equals(bankInfo.getBankName(), bankNameInput.getText().toString().trim())){
        			object.put("bankName", bankNameInput.getText().toString());
        		}
        		if(!TextUtils.equals(bankInfo.getBankAddress(), addressInput.getText().toString().trim())){
        			object.put("bankAddress", addressInput.getText().toString());
        		}
        		// bankId and isDefault are always sent in edit mode, with isDefault converted to a
        		// string.
        		object.put("bankId", bankInfo.getBankId());
        		object.put("isDefault", String.valueOf(bankInfo.getIsDefault()));
        	}else{
        		// Add mode sends every field and marks the new card as the default with "1".
        		object.put("isDefault", "1");
        		object.put("bankAddress", addressInput.getText().toString());
        		object.put("bankcard", accountInput.getText().toString());
        		object.put("idCard", identifyInput.getText().toString());
        		object.put("realName", realNameInput.getText().toString());
        		object.put("bankName", bankNameInput.getText().toString());
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // The whole payload travels as a single JSON string under the "request" parameter.
        params.put("request", object.toString());
        
    	// The endpoint depends on the mode. The reply is parsed as OkResponse and delivered to
    	// onResponseReceived with REQUEST_ADD_BANK.
    	sendRequest(REQUEST_ADD_BANK, SignedApi.request(bankInfo == null ? "shop/api/v5/institution/bankcard/add" : "shop/api/v5/institution/bankcard/modify", params, OkResponse.class));
    }

	/**
	 * Same reveal pattern as showBankName. In edit mode the stored name is written at the end,
	 * which leaves realNameChanged false because the text matches.
	 */
	private void showRealNameInput() {
		if(realNameInput.getVisibility() == View.GONE){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, 0, translateOffset);
			ScaleAnimation scale = new ScaleAnimation(1.f, .8f, 1.f, .8f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					realNameInput.setVisibility(View.VISIBLE);
					if(bankInfo != null){
						realNameInput.setText(bankInfo.getRealName());
					}
					InputUtils.showKeyboard(realNameInput, BindBankInfoActivity.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			realNameLabel.startAnimation(set);
		}
	}

    /**
     * Same reveal pattern. In edit mode it fills the stored ID number, leaving idCardChanged
     * false.
     */
    private void showIdentifyInput() {
    	if(identifyInput.getVisibility() == View.GONE){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, 0, translateOffset);
			ScaleAnimation scale = new ScaleAnimation(1.f, .8f, 1.f, .8f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					identifyInput.setVisibility(View.VISIBLE);
					if(bankInfo != null){
						identifyInput.setText(bankInfo.getIdCard());
					}
					InputUtils.showKeyboard(identifyInput, BindBankInfoActivity.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			identifyLabel.startAnimation(set);
		}
	}

    /**
     * Same reveal pattern. In edit mode it fills the stored card number, which showBankName in add
     * mode instead reads from the user's typing.
     */
    private void showAccountInput() {
    	if(accountInput.getVisibility() == View.GONE){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, 0, translateOffset);
			ScaleAnimation scale = new ScaleAnimation(1.f, .8f, 1.f, .8f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					accountInput.setVisibility(View.VISIBLE);
					if(bankInfo != null){
						accountInput.setText(bankInfo.getBankcard());
					}
					InputUtils.showKeyboard(accountInput, BindBankInfoActivity.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			accountLabel.startAnimation(set);
		}
	}

    /**
     * Same reveal pattern for the address, which has no watcher. submit compares it directly with
     * the stored value.
     */
    private void showAddressInput() {
    	if(addressInput.getVisibility() == View.GONE){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, 0, translateOffset);
			ScaleAnimation scale = new ScaleAnimation(1.f, .8f, 1.f, .8f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					addressInput.setVisibility(View.VISIBLE);
					if(bankInfo != null){
						addressInput.setText(bankInfo.getBankAddress());
					}
					InputUtils.showKeyboard(addressInput, BindBankInfoActivity.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			addressLabel.startAnimation(set);
		}
	}

    /**
     * Runs only for a visible input whose trimmed text is empty, so a filled field stays open when
     * another row is tapped. It reverses the show: the label grows from 80% back to full size
     * while moving 15 px down, and the input is hidden when the animation ends.
     */
    private void hideBankName() {
		if(bankNameInput.getVisibility() == View.VISIBLE && bankNameInput.getText().toString().trim().equals("")){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, translateOffset, 0);
			ScaleAnimation scale = new ScaleAnimation(.8f, 1.f, .8f, 1.f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					bankNameInput.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			bankNameLabel.startAnimation(set);
		}
	}

	 /**
	  * Same collapse rule as hideBankName, applied to the address row.
	  */
	 private void hideAddressInput() {
    		if(addressInput.getVisibility() == View.VISIBLE && addressInput.getText().toString().trim().equals("")){
    			AnimationSet set = new AnimationSet(true);

    			TranslateAnimation translate = new TranslateAnimation(0, 0, translateOffset, 0);
    			ScaleAnimation scale = new ScaleAnimation(.8f, 1.f, .8f, 1.f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

    			set.setAnimationListener(new Animation.AnimationListener() {

    				@Override
    				public void onAnimationStart(Animation animation) {
    				}

    				@Override
    				public void onAnimationEnd(Animation animation) {
    					addressInput.setVisibility(View.GONE);
    				}

    				@Override
    				public void onAnimationRepeat(Animation animation) {
    				}
    			});
    			// 动画执行时间
    			set.setDuration((long) (durationSeconds * 1000));
    			set.setInterpolator(new LinearInterpolator());
    			// 保持动画结束状态  
    			set.setFillAfter(true);
    			set.addAnimation(translate);
    			set.addAnimation(scale);
    			addressLabel.startAnimation(set);
    		}
    	}

    /**
     * Same collapse rule, applied to the card number row.
     */
    private void hideAccountInput() {
		if(accountInput.getVisibility() == View.VISIBLE && accountInput.getText().toString().trim().equals("")){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, translateOffset, 0);
			ScaleAnimation scale = new ScaleAnimation(.8f, 1.f, .8f, 1.f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					accountInput.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			accountLabel.startAnimation(set);
		}
	}

    /**
     * Same collapse rule, applied to the ID number row.
     */
    private void hideIdentifyInput() {
		if(identifyInput.getVisibility() == View.VISIBLE && identifyInput.getText().toString().trim().equals("")){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, translateOffset, 0);
			ScaleAnimation scale = new ScaleAnimation(.8f, 1.f, .8f, 1.f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					identifyInput.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			identifyLabel.startAnimation(set);
		}
	}

    /**
     * Same collapse rule, applied to the real-name row.
     */
    private void hideRealNameInput() {
		if(realNameInput.getVisibility() == View.VISIBLE && realNameInput.getText().toString().trim().equals("")){
			AnimationSet set = new AnimationSet(true);

			TranslateAnimation translate = new TranslateAnimation(0, 0, translateOffset, 0);
			ScaleAnimation scale = new ScaleAnimation(.8f, 1.f, .8f, 1.f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					realNameInput.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// 动画执行时间
			set.setDuration((long) (durationSeconds * 1000));
			set.setInterpolator(new LinearInterpolator());
			// 保持动画结束状态  
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			realNameLabel.startAnimation(set);
		}
	}
}
