/*
 * Application entry point. onCreate first publishes this instance in the static app field, then
 * initializes, in a fixed sequence, the middle layer, server constants, xUtils, Vitamio, the Baidu
 * map SDK, the project's Initialization and Connect objects, Umeng analytics and the share
 * platforms; the crash handler is registered only in non-debug builds. exitApp applies a
 * press-twice-to-quit rule that ends in onTerminate, which finishes every tracked activity,
 * notifies analytics and exits the process.
 */
package com.quaralia.xcar.app;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.quaralia.xcar.impl.Connect;
import com.quaralia.xcar.impl.Initialization;
import com.quaralia.xcar.middle.InitMiddle;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.utils.AppConfigs;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.ToastUtils;
import com.nordarex.witscam.hsgcam.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import io.vov.vitamio.Vitamio;

import org.androidannotations.annotations.EApplication;
import org.xutils.x;

@EApplication
public class BaseApplication extends Application {

	public Connect mConnect;
	public static BaseApplication app;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any initializer runs, so the static field is already set while they run.
		app = this;

		// 一定要初始化这个
		InitMiddle.init(this, AppConfigs.isDebug());

		// 初始化地址常量
		ServerConstant.init();

		// 这个必须在onCreate中初始化
		x.Ext.init(this);
		x.Ext.setDebug(false); // 是否输出debug日志

		// 如果Vitamio没有被初始化，如果你打算使用Vitamio并且没有在media模块初始化的话，可以使用这句进行初始化
		Vitamio.isInitialized(this);

		//百度地图初始化
		SDKInitializer.initialize(this);

		new Initialization().onLoad(this);
		
		mConnect = Connect.getConnect(this);

		// 设置最佳场景模式
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		initShareSDK();

		// 非调试模式，才注册crash日志处理器
		if (!AppConfigs.isDebug()) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(this);
		}
	}
	

	/**
	 * Each platform's keys come from AppUtils.getMetaDataValue, looked up by the PARAM.SHARE
	 * names, with the second argument as the fallback it is given.
	 */
	private void initShareSDK() {
		PlatformConfig.setWeixin(
				AppUtils.getMetaDataValue("PARAM.SHARE.WEIXIN.APPID", "WEIXIN_APP_ID_PLACEHOLDER"),
				AppUtils.getMetaDataValue("PARAM.SHARE.WEIXIN.APPSECRET", "WEIXIN_APP_SECRET_PLACEHOLDER"));
		PlatformConfig.setQQZone(
				AppUtils.getMetaDataValue("PARAM.SHARE.QQ.APPID", "QQ_APP_ID_PLACEHOLDER"),
				AppUtils.getMetaDataValue("PARAM.SHARE.QQ.APPKEY", "QQ_APP_KEY_PLACEHOLDER"));
		PlatformConfig.setSinaWeibo(
				AppUtils.getMetaDataValue("PARAM.SHARE.WEIBO.APPKEY", "WEIBO_APP_KEY_PLACEHOLDER"),
				AppUtils.getMetaDataValue("PARAM.SHARE.WEIBO.APPSECRET", "WEIBO_APP_SECRET_PLACEHOLDER"));
	}

    private long firstTime;

    public void exitApp()
    {
        long secondTime = System.currentTimeMillis();
        // Two calls within 1000 ms quit. A call at 5000 ms shows the toast and stores 5000; a call
        // at 5600 gives a difference of 600, which is not over 1000, so onTerminate runs. Because
        // firstTime starts at 0, the very first call only shows the toast.
        if (secondTime - firstTime > 1000)
        {
            ToastUtils.showShort(R.string.click_quit_again);
            firstTime = secondTime;
        }
        else
        {
            onTerminate();
        }
    }

    @Override
    public void onTerminate() {
        AppManager.getAppManager().finishAllActivity();
        MobclickAgent.onKillProcess(this);
        System.exit(0);
        super.onTerminate();
    }


}
