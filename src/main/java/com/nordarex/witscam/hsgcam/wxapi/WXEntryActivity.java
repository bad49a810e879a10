/*
 * Empty subclass; its whole behavior is inherited from WXCallbackActivity.
 */
package com.nordarex.witscam.hsgcam.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
