/*
 * Hosts the app's four main screens as tabs of a FragmentTabHost and forwards device connection
 * broadcasts to the DVR tab. initData runs after the views are bound; it registers each tab under
 * a tag taken from a localized string, registers connectReceiver and starts an update check that
 * shows no loading dialog. The fragment getters look fragments up by those same tags, so they
 * depend on initData having run. onDestroy unregisters the receiver that initData registered, and
 * Back exits the whole app through BaseApplication instead of only closing this screen.
 */
package com.quaralia.xcar.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.middle.utils.Constant;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.ui.main.AlbumFragment;
import com.quaralia.xcar.ui.main.DvrFragment;
import com.quaralia.xcar.ui.main.HomeFragment;
import com.quaralia.xcar.ui.main.MeFragment;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.UpdateUtils;
import com.quaralia.xcar.widget.FragmentTabHost;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主Activity，包含4个Fragment，使用TabHost管理
 *
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewById(android.R.id.tabhost)
    public FragmentTabHost mFragmentTabHost;

    /**
     * These strings serve both as tab ids and as fragment manager tags; they stay null until
     * initData sets them.
     */
    private String homeTag, dvrTag, albumTag, meTag;

    /**
     * Cached fragment references, filled lazily by the getters below.
     */
    private HomeFragment mHomeFragment;
    private DvrFragment mDvrFragment;
    private AlbumFragment mAlbumFragment;
    private MeFragment mMeFragment;

    private IntentFilter connectFilter;

    @SuppressLint("InflateParams")
    @AfterViews
    public void initData() {

        homeTag = getString(R.string.main_tab_home);
        dvrTag = getString(R.string.main_tab_dvr);
        albumTag = getString(R.string.main_tab_album);
        meTag = getString(R.string.main_tab_me);

        LayoutInflater inflater = LayoutInflater.from(this);

        // setup must come before addTab so the tab host knows the fragment manager and the
        // container view realtabcontent that tab fragments go into.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Each tab maps a tag to the class returned by ClassUtils.getAAClass; the indicator views
        // are inflated without a parent, which is why InflateParams is suppressed.
        mFragmentTabHost.addTab(
                mFragmentTabHost.newTabSpec(homeTag).setIndicator(inflater.inflate(R.layout.item_main_tab_home, null)), ClassUtils
                        .getAAClass(HomeFragment.class), null);
        mFragmentTabHost.addTab(
                mFragmentTabHost.newTabSpec(dvrTag).setIndicator(inflater.inflate(R.layout.item_main_tab_dvr, null)), ClassUtils
                        .getAAClass(DvrFragment.class), null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(albumTag).setIndicator(inflater.inflate(R.layout.item_main_tab_album, null)),
                ClassUtils.getAAClass(AlbumFragment.class), null);
        mFragmentTabHost.addTab(
                mFragmentTabHost.newTabSpec(meTag).setIndicator(inflater.inflate(R.layout.item_main_tab_me, null)), ClassUtils
                        .getAAClass(MeFragment.class), null);

        //注册相关广播
        connectFilter = new IntentFilter();
        connectFilter.addAction(Constant.CONNECTION_CONNECTED);// 连接成功
        connectFilter.addAction(Constant.CONNECTION_DISCONNECT);// 异常断开连接
        // 设置广播接收者
        registerReceiver(connectReceiver, connectFilter);

        //无加载框更新检测
        UpdateUtils.checkVersionsNoLoading(this, mCancelable);

    }

    /**
     * Looks the fragment up by tag on first use and caches it. While no fragment with that tag is
     * in the manager the result is null and the next call looks again, so callers must check for
     * null, as the receiver does.
     */
    public HomeFragment getHomeFragment() {
        if (mHomeFragment == null)
            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(homeTag);
        return mHomeFragment;
    }

    public DvrFragment getDvrFragment() {
        if (mDvrFragment == null)
            mDvrFragment = (DvrFragment) getSupportFragmentManager().findFragmentByTag(dvrTag);
        return mDvrFragment;
    }

    public AlbumFragment getAlbumFragment() {
        if (mAlbumFragment == null)
            mAlbumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentByTag(albumTag);
        return mAlbumFragment;
    }

    public MeFragment getMeFragment() {
        if (mMeFragment == null)
            mMeFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(meTag);
        return mMeFragment;
    }


    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added to connectFilter arrive here; the second getDvrFragment
            // call returns the instance cached by the first.
            if (intent.getAction().equals(Constant.CONNECTION_CONNECTED)) {
                LogUtils.i("Device Connected !!!");
                if (getDvrFragment() != null)
                    getDvrFragment().onConnected();
            } else if (intent.getAction().equals(Constant.CONNECTION_DISCONNECT)) {
                LogUtils.w("Device Disconnect !!!");
                if (getDvrFragment() != null)
                    getDvrFragment().onDisconnect();
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour: instead of finishing this activity, it asks the
        // application to exit.
        BaseApplication.app.exitApp();
    }


    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in initData so the receiver does not outlive this
        // activity.
        unregisterReceiver(connectReceiver);
        super.onDestroy();
    }
}
