package com.quaralia.xcar.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.LanguageUtils;
import com.nordarex.witscam.hsgcam.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.xutils.common.Callback;

import java.util.Locale;

/**
 * 所有Activity的基类：加入AppManager栈，按设置的语言显示，着色状态栏
 */
public class BaseActivity extends FragmentActivity {

	public Callback.Cancelable mCancelable;

	public SystemBarTintManager mSystemBarTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, so the layout set after it is inflated in the chosen language.
		updateLanguage();
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		// 沉浸式状态栏，颜色由mSystemBarTintManager设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		mSystemBarTintManager = new SystemBarTintManager(this) {
			// A tinted status bar keeps the screen's content below it; a transparent one leaves the screen whole.
			@Override
			public void setStatusBarTintResource(int res) {
				super.setStatusBarTintResource(res);
				int top = Color.alpha(getResources().getColor(res)) == 0 ? 0 : getConfig().getStatusBarHeight();
				findViewById(android.R.id.content).setPadding(0, top, 0, 0);
			}
		};
		mSystemBarTintManager.setStatusBarTintEnabled(true);
		mSystemBarTintManager.setStatusBarTintResource(R.color.app_base_tonal);
	}

	/**
	 * Cancels the request stored in mCancelable, and leaves the activity stack.
	 */
	@Override
	protected void onDestroy() {
		if (mCancelable != null) {
			mCancelable.cancel();
		}
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Applies the language kept by LanguageUtils to this screen's and the application's resources
	 * (the application's serve toasts and StringUtils.getStr).
	 */
	private void updateLanguage() {
		Locale locale;
		switch (LanguageUtils.getLanguage()) {
			case LanguageUtils.LANGUAGE_CN:
				locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case LanguageUtils.LANGUAGE_EN:
				locale = Locale.ENGLISH;
				break;
			default:
				locale = Resources.getSystem().getConfiguration().locale;
				break;
		}
		setLocale(getResources(), locale);
		setLocale(getApplicationContext().getResources(), locale);
	}

	@SuppressWarnings("deprecation")
	private static void setLocale(Resources resources, Locale locale) {
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * Description:启动Activity
	 * 
	 * @param targetActivityCls
	 */
	public void startActivity(Class<?> targetActivityCls) {
		startActivity(new Intent(this, ClassUtils.getAAClass(targetActivityCls)));
	}
}
