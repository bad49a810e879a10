/*
 * Builds the account requests (login, profile edit and fetch, SMS code, register or password
 * reset, logout) as NetParams carrying a method name plus fields. Each request is posted through
 * xUtils and returns its Cancelable, and results go to the given NetListener.
 */
package com.quaralia.xcar.control;

import com.quaralia.xcar.model.UserModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.net.NetParams;
import com.quaralia.xcar.ui.account.RegisterForgetPasswordActivity;
import com.quaralia.xcar.utils.StringUtils;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 帐号的控制层
 */
public class AccountControl {

	/**
	 * 用户的登录接口
	 */
	public Callback.Cancelable login(String account, String pass, NetListener mNetListener) {
		NetParams params = new NetParams();
		params.addParameter("method", "login");
		params.addParameter("username", account);
		params.addParameter("password", pass);
		// The returned Cancelable lets the caller stop the request, as BaseFragment does with its
		// stored mCancelable in onDestroy.
		return x.http().post(params, mNetListener);
	}

	/**
	 * 编辑用户信息
	 */
	public Callback.Cancelable updateUserInfo(UserModel um, NetListener mNetListener) {
		NetParams params = new NetParams();
		params.addParameter("method", "edit_user_profile");
		// Only coverPath, nick and usersign are sent; other UserModel fields are not part of this
		// edit.
		params.addParameter("coverPath", um.coverPath);
		params.addParameter("nick", um.nick);
		params.addParameter("usersign", um.usersign);
		return x.http().post(params, mNetListener);
	}

	/**
	 * 获取当前用户信息
	 * @param mNetListener 网络请求监听
	 */
	public Callback.Cancelable getCurrentUserDetails(NetListener mNetListener) {
		NetParams params = new NetParams();
		params.addParameter("method", "get_user_profile");
		return x.http().post(params, mNetListener);
	}

	/**
	 * 获取验证码接口
	 */
	public Callback.Cancelable getPhoneCode(String phoneNum, NetListener mNetListener) throws Exception {
		NetParams params = new NetParams();
		params.addParameter("method", "get_sms_code");
		params.addParameter("username", phoneNum);
		params.addParameter("reg_type", "phone");

		// 签名参数设置
		long timestamp = System.currentTimeMillis();
		params.addParameter("timestamp", timestamp);
		params.addParameter("sign", StringUtils.md5(phoneNum + timestamp + "SIGN_SALT_PLACEHOLDER"));
		return x.http().post(params, mNetListener);
	}

	/**
	 * @param type          [1：注册；2：忘记密码] 操作类型
	 * @param phoneNum      手机号码
	 * @param password      密码
	 * @param authCode      用户输入的验证码
	 * @param authCodeId    获取验证码的返回值id
	 * @param mNetListener
	 */
	public Callback.Cancelable forgetPassOrRegister(int type, String phoneNum, String password, String
			authCode, long authCodeId, NetListener mNetListener) {
		NetParams params = new NetParams();
		// type selects the method: TYPE_REGISTER sends register and TYPE_FORGET_PASSWORD sends
		// forget_password. Any other value still sends the remaining fields, but with no method
		// parameter at all.
		if (RegisterForgetPasswordActivity.TYPE_REGISTER == type) {
			params.addParameter("method", "register");
		} else if (RegisterForgetPasswordActivity.TYPE_FORGET_PASSWORD == type) {
			params.addParameter("method", "forget_password");
		}
		params.addParameter("username", phoneNum);
		params.addParameter("password", password);
		params.addParameter("smscode", authCode);
		params.addParameter("smscode_id", authCodeId);
		return x.http().post(params, mNetListener);
	}

	/**
	 * 注销登录接口
     * @param mNetListener 网络请求监听
	 */
	public Callback.Cancelable logOut(NetListener mNetListener) {
		NetParams params = new NetParams();
		params.addParameter("method", "logout");
		return x.http().post(params, mNetListener);
	}

}
