/*
 * Login screen that prefills the last successful phone and password, checks that both fields are
 * filled and sends them through AccountControl.login. On success the listener stores the parsed
 * LoginResultModel and the entered credentials through UserUtils, reports the sign-in to Umeng,
 * opens MainActivity and finishes. The register and forgot-password links open
 * RegisterForgetPasswordActivity for a result. A successful result from that screen refills the
 * fields and runs the same login step automatically.
 */
package com.quaralia.xcar.ui.account;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.control.AccountControl;
import com.quaralia.xcar.model.LoginResultModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.MainActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 说明：登录页面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@ViewById
	AppTopBar mAppTopBar;
	@ViewById
	EditText nameEdit, passEdit;
	@ViewById
	TextView forgetPassword, register;
	@ViewById
	Button loginButton;

	/**
	 * Copied from the inputs on each login attempt and read again by the success callback, so the
	 * saved credentials are the ones that were actually submitted.
	 */
	private String userName, userPass;

	private AccountControl mAccountControl;

	/**
	 * Both links share one request code; RegisterForgetPasswordActivity returns
	 * resultCodeRegisterForgetPassword on success, with the phone and password as extras.
	 */
	public static final int requestCodeRegisterForgetPassword = 1;
	public static final int resultCodeRegisterForgetPassword = 2;

	@AfterViews
	public void initData() {
		mAppTopBar.titleText.setText(R.string.account_login);
		// 将上次登录用户的账号密码输入框中，方便用户登录
		nameEdit.setText(UserUtils.getLastLoginUserPhone());
		passEdit.setText(UserUtils.getLastLoginUserPass());
		forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		forgetPassword.getPaint().setAntiAlias(true);// 抗锯齿
		register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		register.getPaint().setAntiAlias(true);// 抗锯齿
	}

	@Click
	public void forgetPassword() {
		startActivityForResult(new Intent(LoginActivity.this, ClassUtils.getAAClass(RegisterForgetPasswordActivity.class))
				.putExtra(RegisterForgetPasswordActivity.PARAM_TYPE, RegisterForgetPasswordActivity.TYPE_FORGET_PASSWORD),
				requestCodeRegisterForgetPassword);
	}

	@Click
	public void register() {
		startActivityForResult(
				new Intent(LoginActivity.this, ClassUtils.getAAClass(RegisterForgetPasswordActivity.class)).putExtra(
						RegisterForgetPasswordActivity.PARAM_TYPE, RegisterForgetPasswordActivity.TYPE_REGISTER), requestCodeRegisterForgetPassword);
	}

	@Click
	public void loginButton() {
		userName = nameEdit.getText().toString();
		userPass = passEdit.getText().toString();
		// The checks run in order, so when both fields are empty only the name message shows.
		if (StringUtils.isEmpty(userName)) {
			ToastUtils.showShort(R.string.name_not_null);
		} else if (StringUtils.isEmpty(userPass)) {
			ToastUtils.showShort(R.string.pass_not_null);
		} else {
			// AccountControl is created on the first valid attempt and reused afterwards.
			if (mAccountControl == null) {
				mAccountControl = new AccountControl();
			}
			// The returned handle is kept in mCancelable; the response arrives in mNetListener.
			mCancelable = mAccountControl.login(userName, userPass, mNetListener);
		}
	}

	private NetListener mNetListener = new NetListener(this, mCancelable) {
		@Override
		public void onSucc(JSONObject response) {
			// The JSON object is turned back into text so Gson can map it onto LoginResultModel.
			LoginResultModel loginResultModel = new Gson().fromJson(response.toString(), LoginResultModel.class);
			// 用户信息存至本地
			UserUtils.setLoginResult(loginResultModel);
			// 记录上次登录成功的用户
			UserUtils.setLastLoginUserPhone(userName);
			UserUtils.setLastLoginUserPass(userPass);

			// 友盟账号统计，以用户名作为账号
			MobclickAgent.onProfileSignIn(userName);
			startActivity(new Intent(LoginActivity.this, ClassUtils.getAAClass(MainActivity.class)));
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a success result for the shared request code is handled; cancelled or other results
		// go straight to super.
		if (requestCodeRegisterForgetPassword == requestCode && resultCodeRegisterForgetPassword == resultCode) {
			String phone = data.getStringExtra(RegisterForgetPasswordActivity.PARAM_PHONE);
			String pass = data.getStringExtra(RegisterForgetPasswordActivity.PARAM_PASS);
			// The fields are replaced only when both extras are non-empty; otherwise loginButton
			// below uses whatever the fields already hold, and its empty checks still apply.
			if (StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(pass)) {
				nameEdit.setText(phone);
				passEdit.setText(pass);
			}
			loginButton();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
