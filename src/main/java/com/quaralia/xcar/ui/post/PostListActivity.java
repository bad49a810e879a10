/*
 * Opens a list of posts of one type, titled with the type's name. A missing id, read as -1, or an
 * empty name shows an error toast and closes the screen; otherwise a NewestFragment for the type
 * id fills the frame layout.
 */
package com.quaralia.xcar.ui.post;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.ui.main.home.NewestFragment;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_post_list)
public class PostListActivity extends BaseActivity {

    public static final String PARAM_POST_TYPE_ID = "PARAM_POST_TYPE_ID";
    public static final String PARAM_POST_TYPE_NAME = "PARAM_POST_TYPE_NAME";

    @ViewById
    AppTopBar mAppTopBar;

    private long postTypeId;
    private String postTypeName;

    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        postTypeId = getIntent().getLongExtra(PARAM_POST_TYPE_ID, -1L);
        postTypeName = getIntent().getStringExtra(PARAM_POST_TYPE_NAME);
        // -1 is only the default for an absent extra, so any id that is passed, 0 included, gets
        // through.
        if (-1L == postTypeId || StringUtils.isEmpty(postTypeName)) {
            ToastUtils.showShort(R.string.post_type_error);
            finish();
            return;
        }
        mAppTopBar.titleText.setText(postTypeName);

        /* Show the posts of this type in the frame layout. */
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        NewestFragment newestFragment = NewestFragment.newInstance(postTypeId);
        transaction.replace(R.id.mFrameLayout, newestFragment);
        transaction.commit();
    }
}
