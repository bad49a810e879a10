/*
 * One screen serves both registration and password recovery, chosen by the PARAM_TYPE extra, which
 * sets the title, button label and password hint. The user first requests an SMS code for a valid
 * mobile number. Success stores the returned smscode_id and starts a background countdown that
 * keeps the code button disabled. Submitting then requires a password, a code and a non-zero code
 * id, and sends them with the phone number captured when the code was requested. On success the
 * phone and password go back to LoginActivity as extras with resultCodeRegisterForgetPassword, and
 * the screen finishes.
 */
package com.quaralia.xcar.ui.account;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.control.AccountControl;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.middle.utils.StringUtils;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.other.WebViewActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 说明：注册忘记密码Activity 通过type参数来控制是注册界面还是忘记密码界面
 */
@EActivity(R.layout.activity_register_forget_password)
public class RegisterForgetPasswordActivity extends BaseActivity {
	/**
	 * Extra keys shared with LoginActivity: it sends PARAM_TYPE and reads PARAM_PHONE and
	 * PARAM_PASS from the result.
	 */
	public static final String PARAM_TYPE = "PARAM_TYPE";
	public static final String PARAM_PHONE = "PARAM_PHONE";
	public static final String PARAM_PASS = "PARAM_PASS";

	// 活动类型，注册
	public static final int TYPE_REGISTER = 1;
	// 活动类型，忘记密码
	public static final int TYPE_FORGET_PASSWORD = 2;
	// 活动类型
	@Extra(PARAM_TYPE)
	int type;

	@ViewById
	AppTopBar mAppTopBar;
	@ViewById
	EditText phoneEdit, passEdit, authCodeEdit;
	@ViewById
	Button getAuthCodeButt, registerButton;

	/**
	 * phoneStr is set only when a code is requested, so editing the phone field afterwards does
	 * not change the number sent on submit.
	 */
	private String phoneStr, passStr, authCodeStr;
	/**
	 * Stays 0 until a code request succeeds with a non-zero smscode_id; registerButton refuses to
	 * submit while it is 0.
	 */
	private long authCodeId;

	private AccountControl mAccountControl;

	@AfterViews
	public void initData() {
		// If type matches neither constant, the title, button text and hint keep whatever the
		// layout defines.
		mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
		// 根据活动类型来显示不同的界面
		if (TYPE_REGISTER == type) {
			mAppTopBar.titleText.setText(R.string.account_register);
			registerButton.setText(R.string.account_register);
			passEdit.setHint(R.string.account_pass_word_hint);
		} else if (TYPE_FORGET_PASSWORD == type) {
			mAppTopBar.titleText.setText(R.string.account_forget_password);
			registerButton.setText(R.string.account_retrieve_password);
			passEdit.setHint(R.string.account_new_pass_word_hint);
		}
		mAccountControl = new AccountControl();
	}

	@Click
	public void getAuthCodeButt() {
		phoneStr = phoneEdit.getText().toString();
		// 验证手机号
		if (!StringUtils.isMobile(phoneStr)) {
			ToastUtils.showShort(R.string.account_user_phone_hint);
		} else {
			try {
				// Exceptions raised while sending the request are logged and reported as a failed
				// code request.
				mCancelable = mAccountControl.getPhoneCode(phoneStr, getPhoneCodeListener);
			} catch (Exception e) {
				LogUtils.e(e);
				ToastUtils.showShort(getString(R.string.account_get_auth_code) + getString(R.string.fail));
			}
		}
	}

	@Click
	public void registerButton() {
		// Only the password and code are read here; an authCodeId of 0 means no code request has
		// succeeded yet.
		passStr = passEdit.getText().toString();
		authCodeStr = authCodeEdit.getText().toString();
		// 密码不能为空
		if (StringUtils.isEmpty(passStr)) {
			ToastUtils.showShort(R.string.account_pass_word_hint);
		} else
		// 验证码不能为空
		if (StringUtils.isEmpty(authCodeStr)) {
			ToastUtils.showShort(R.string.account_auth_code_hint);
		} else
		// 是否获取过验证码
		if (0 == authCodeId) {
			ToastUtils.showShort(R.string.account_auth_code_invalid);
		} else {
			// 执行注册或找回密码
			mCancelable = mAccountControl.forgetPassOrRegister(type, phoneStr, passStr, authCodeStr, authCodeId, forgetPassOrRegisterListener);
		}
	}

	@Click
	public void AgreementText() {
		startActivity(new Intent(this, ClassUtils.getAAClass(WebViewActivity.class))
				.putExtra(WebViewActivity.PARAM_URL, ServerConstant.AGREEMENT_URL)
				.putExtra(WebViewActivity.PARAM_TITLE, getString(R.string.me_terms_of_use_and_privacy_policy)));
	}

	/**
	 * 获取验证码的回调
	 */
	private NetListener getPhoneCodeListener = new NetListener(this, mCancelable) {
		@Override
		public void onSucc(JSONObject response) {
			// 获取验证码成功，显示验证码有效期
			getAuthCodeButt.setEnabled(false);
			// The countdown starts on every success, even when smscode_id is missing and
			// authCodeId becomes 0, so in that case too the button stays disabled for the full
			// period.
			setAuthCodeButtCountdown();

			authCodeId = response.optLong("smscode_id");
			if (0 != authCodeId) {
				ToastUtils.showLong(getString(R.string.account_get_auth_code) + getString(R.string.succ) + "\n"
						+ getString(R.string.account_auth_code_validity_end_time) + response.optString("expires_datetime"));
			}
		}
	};

	/**
	 * 验证码倒计时
	 */
	@Background
	void setAuthCodeButtCountdown() {
		// Runs on a background thread. Each of the 180 one-second steps shows the remaining count,
		// 179 down to 0, on the button, about three minutes in all; after that the label and
		// enabled state are restored on the UI thread.
		int secondsLeft = 180;
		// Ends with the screen, so a finished screen is not held and updated for the rest.
		while (secondsLeft > 0 && !isFinishing()) {
			SystemClock.sleep(1000);
			secondsLeft--;
			showAuthCodeButtCountdown(secondsLeft);
		}
		// Also reached when the loop stops early because the screen is finishing.
		enabledAuthCodeButt();
	}

	@UiThread
	void showAuthCodeButtCountdown(int secondsLeft) {
		getAuthCodeButt.setText(String.valueOf(secondsLeft));
	}

	@UiThread
	void enabledAuthCodeButt() {
		getAuthCodeButt.setText(R.string.account_get_auth_code);
		getAuthCodeButt.setEnabled(true);
	}

	/**
	 * 注册及忘记密码的回调
	 */
	private NetListener forgetPassOrRegisterListener = new NetListener(this, mCancelable) {
		@Override
		public void onSucc(JSONObject response) {
			// Reuses the launching intent as the result so the phone and password reach
			// LoginActivity's onActivityResult, which then logs in automatically.
			Intent intent = getIntent();
			intent.putExtra(PARAM_PHONE, phoneStr);
			intent.putExtra(PARAM_PASS, passStr);
			setResult(LoginActivity.resultCodeRegisterForgetPassword, intent);
			finish();
		}
	};
}
