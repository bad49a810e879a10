/*
 * Hosts three child pages in one frame, switched by the top radio buttons. showPage adds a page
 * under its tag the first time, and afterwards only shows it and hides the other two, so each page
 * keeps its state while switching. A bottom dialog offers picture or video posts and opens
 * SelectMediaActivity with that choice. Activity results are passed down to the child pages.
 */
package com.quaralia.xcar.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.ui.main.home.BestFragment;
import com.quaralia.xcar.ui.main.home.NearbyFragment;
import com.quaralia.xcar.ui.main.home.NewestFragment;
import com.quaralia.xcar.ui.post.SelectMediaActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 首页：精选、最新、附近三页，由顶部单选按钮切换；发布按钮选择图片或视频动态
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    /**
     * Tags identify each page in the child fragment manager, so showPage can find a page it has
     * already added.
     */
    private static final String TAG_BEST = "HomeBest";
    private static final String TAG_NEWEST = "HomeNewest";
    private static final String TAG_NEARBY = "HomeNearby";

    @ViewById
    RadioButton homeBestRadio, homeNewestRadio, homeNearbyRadio;

    private Dialog mPublishDialog;

    @AfterViews
    public void initData() {
        // A restored child fragment manager keeps the page that was shown.
        if (getChildFragmentManager().findFragmentById(R.id.mFrameLayout) == null) {
            // On a first start nothing is in the frame, so the best page is selected and added.
            homeBestRadio.setChecked(true);
            showPage(TAG_BEST);
        }
    }

    @Click
    public void homeBestRadio() {
        showPage(TAG_BEST);
    }

    @Click
    public void homeNewestRadio() {
        showPage(TAG_NEWEST);
    }

    @Click
    public void homeNearbyRadio() {
        showPage(TAG_NEARBY);
    }

    /**
     * Shows the page with this tag and hides the others; a page is made the first time it is shown.
     */
    private void showPage(String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // E.g. tapping Newest the first time hides Best and adds Newest, and Nearby is skipped
        // because it doesn't exist yet.
        for (String t : new String[]{TAG_BEST, TAG_NEWEST, TAG_NEARBY}) {
            Fragment page = fm.findFragmentByTag(t);
            if (t.equals(tag)) {
                if (page == null) {
                    transaction.add(R.id.mFrameLayout, newPage(t), t);
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        // commit runs asynchronously, so the page changes after this method returns.
        transaction.commit();
    }

    private Fragment newPage(String tag) {
        if (TAG_BEST.equals(tag)) {
            // ClassUtils.getAAFragment supplies the best and nearby pages; only the newest page is
            // made with an argument.
            return ClassUtils.getAAFragment(BestFragment.class);
        } else if (TAG_NEWEST.equals(tag)) {
            // 0: posts of every category
            return NewestFragment.newInstance(0);
        }
        return ClassUtils.getAAFragment(NearbyFragment.class);
    }

    /**
     * 发布：选择图片动态或视频动态
     */
    @Click
    public void publishImage() {
        // Built once and reused; onDestroyView clears it, so it is built again for a new view.
        if (mPublishDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_publish_view, null);
            view.findViewById(R.id.home_share_picture).setOnClickListener(publishListener);
            view.findViewById(R.id.home_share_video).setOnClickListener(publishListener);
            mPublishDialog = new Dialog(getActivity());
            mPublishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPublishDialog.setContentView(view);
            mPublishDialog.setCanceledOnTouchOutside(true);
            Window window = mPublishDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity, full width and a transparent background make it sit as a sheet along
            // the bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPublishDialog.show();
    }

    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before the activity starts, so it isn't showing on return.
            mPublishDialog.dismiss();
            Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(SelectMediaActivity.class));
            // True for the picture button and false for the video button, since both share this
            // listener.
            intent.putExtra(SelectMediaActivity.PARAM_POST_TYPE_IS_IMG, R.id.home_share_picture == v.getId());
            startActivity(intent);
        }
    };

    /**
     * Pages start activities through getRootFragment(), so their results arrive here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments can be null when no child was ever added, and then there is nothing to
        // forward.
        if (getChildFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page != null) {
                // Every child page gets every result, hidden ones included, so each page must
                // check its own request code.
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mPublishDialog != null) {
            // Dismissed here so the dialog doesn't outlive the fragment's view.
            mPublishDialog.dismiss();
            mPublishDialog = null;
        }
        super.onDestroyView();
    }
}
