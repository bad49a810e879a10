/*
 * Supplies the request URL and shared parameters for FileParams, which names this builder in its
 * HttpRequest annotation. Every such request goes to ServerConstant.FILE_SERVER_URL whatever its
 * path. It carries the version, agent, platform and language values, plus user id and token when a
 * login result is stored.
 */
package com.quaralia.xcar.net;

import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.LoginResultModel;
import com.quaralia.xcar.utils.AppConfigs;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.UserUtils;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.ParamsBuilder;

/**
 * 操作接口配置
 * 
 */
public class FileParamsBuilder implements ParamsBuilder {

	public String buildUri(final RequestParams params, HttpRequest httpRequest) {

		return ServerConstant.FILE_SERVER_URL;
	}

	/**
	 * 添加公共参数
	 */
	public void buildParams(final RequestParams params) {

		// With no stored login, the request is still sent, just without userid and usertoken.
		final LoginResultModel lrm = UserUtils.getLoginResult();
		if (lrm != null) {
			params.addParameter("userid", lrm.userid);
			params.addParameter("usertoken", lrm.usertoken);
		}

		params.addParameter("v", ServerConstant.VERSION_CODE);
		params.addParameter("agent_id", ServerConstant.AGENT_ID); // 渠道号
		params.addParameter("platform", ServerConstant.DEVICE_TYPE); // 平台
		params.addParameter("lang", ServerConstant.getLanguage()); // 语言

		// Debug logging prints each string parameter but replaces the token value with asterisks.
		if (AppConfigs.isDebug()) {
			LogUtils.d("request url is: " + params.getUri());
			List<KeyValue> paramList = params.getStringParams();
			for (int i = 0; i < paramList.size(); i++) {
				// 不输出用户令牌
				LogUtils.d(paramList.get(i).key + " : "
						+ ("usertoken".equals(paramList.get(i).key) ? "***" : paramList.get(i).value));
			}
		}
	}

	@Override
	public SSLSocketFactory getSSLSocketFactory() {
		return null;
	}

	@Override
	public String buildCacheKey(RequestParams params, String[] cacheKeys) {
		return null;
	}

	@Override
	public void buildSign(RequestParams params, String[] signs) {

	}

}
