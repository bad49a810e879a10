/*
 * Displays the page at the url extra in an in-app WebView. The top bar shows the title extra until
 * the page reports its own title. An empty url shows a toast and finishes before anything loads.
 * Links clicked in the page load in the same WebView, and JavaScript runs with a single-column
 * layout.
 */
package com.quaralia.xcar.ui.other;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.middle.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_URL = "PARAM_URL";

    @Extra(PARAM_TITLE)
    String title;
    @Extra(PARAM_URL)
    String url;

    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        mAppTopBar.titleText.setText(title);

        if (StringUtils.isEmpty(url)) {
            ToastUtils.showShort(R.string.no_essential_data);
            finish();
            return;
        }

        LogUtils.d("url is: " + url);

        mWebView.loadUrl(url);

        // These clients handle title updates and in-page navigation for this load and for every
        // later one.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.getSettings().setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            mAppTopBar.titleText.setText(title);
            super.onReceivedTitle(view, title);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //   重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            view.loadUrl(url);
            // Returning true tells the WebView that the app handled the navigation itself, through
            // the loadUrl call just above.
            return true;
        }
    };
}
