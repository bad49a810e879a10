/*
 * Adds nothing of its own; all behavior comes from WBShareCallBackActivity.
 */
package com.nordarex.witscam.hsgcam;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
