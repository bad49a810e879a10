/*
 * Shows the home tab's recommended-post grid under a header that holds a banner and post-type
 * shortcuts. On view setup it draws the cached home model first, then starts a pull-to-refresh
 * whose request replaces both the model and the cache. Pulling up at the bottom asks for the next
 * page using the model's last_timestamp and appends the results to the list the adapter shows.
 * Click handling, paging and drawing all read mHomeDataModel, and a refresh only swaps it for a
 * model that isWhole accepts. The header's banner stops turning when the fragment pauses and
 * starts again when it resumes.
 */
package com.quaralia.xcar.ui.main.home;

import android.content.Intent;
import android.widget.AbsListView;

import com.quaralia.xcar.adapter.HomeDataAdapter;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.model.HomeDataModel;
import com.quaralia.xcar.model.PostListModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.post.PostDetailsActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.NetCacheUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.HeaderGridView;
import com.quaralia.xcar.widget.ptr.PtrClassicFrameLayout;
import com.quaralia.xcar.widget.ptr.PtrDefaultHandler2;
import com.quaralia.xcar.widget.ptr.PtrFrameLayout;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_best)
public class BestFragment extends BaseFragment {

    @ViewById
    HeaderGridView mHeaderGridView;

    @ViewById
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    private BestFragmentHelp mBestFragmentHelp;
    private HomeDataAdapter mHomeDataAdapter;
    private PostControl mPostControl;
    private HomeDataModel mHomeDataModel;

    @AfterViews
    public void initData() {
        mBestFragmentHelp = new BestFragmentHelp(this);
        mPostControl = new PostControl();

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setResistanceFooter(1f);
        mPtrClassicFrameLayout.setDurationToCloseFooter(0);
        mPtrClassicFrameLayout.setForceBackWhenComplete(true);
        // One handler serves both directions: pulling down refreshes, and pulling up loads more.
        mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler2);
        // The header is added here, before showHomeData can call setAdapter.
        mHeaderGridView.addHeaderView(mBestFragmentHelp.getHeaderView());

        mHeaderGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Whenever the first row is the top visible item, the grid's scroll position is
                // set back to y = 5. The same offset is applied at setup and after each refresh.
                if (firstVisibleItem == 0) {
                    mHeaderGridView.scrollTo(0, 5);
                }
            }
        });

        // The cached model may be null or partial; showHomeData then draws nothing, and the grid
        // stays empty until the refresh below succeeds.
        mHomeDataModel = NetCacheUtils.getHomeData();
        showHomeData();
        // Starts a refresh through mPtrDefaultHandler2, so the network result replaces the cached
        // data that was just drawn.
        mPtrClassicFrameLayout.autoRefresh();

        mHeaderGridView.scrollTo(0, 5);
    }

    @ItemClick
    public void mHeaderGridViewItemClicked(int position) {
        Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(PostDetailsActivity.class));
        // position is used directly as an index into today_recommend.items, the same list the
        // adapter was last given.
        intent.putExtra("PARAM_POST_ID", mHomeDataModel.today_recommend.items.get(position).id);
        startActivity(intent);
    }

    /**
     * The banner and post types are redrawn on every call. The adapter is created once and then
     * refreshed in place, so the grid keeps the same adapter across refreshes.
     */
    private void showHomeData() {
        if (!isWhole(mHomeDataModel)) {
            return;
        }

        mBestFragmentHelp.showBanner(mHomeDataModel.homepage_banner.items);
        mBestFragmentHelp.showPostTypes(mHomeDataModel.dynamic_category);
        if (mHomeDataAdapter == null) {
            mHomeDataAdapter = new HomeDataAdapter(getActivity(), mHomeDataModel.today_recommend.items);
            mHeaderGridView.setAdapter(mHomeDataAdapter);
        } else {
            mHomeDataAdapter.refresh(mHomeDataModel.today_recommend.items);
        }
    }

    /** Whether every section that showHomeData draws is present. */
    private static boolean isWhole(HomeDataModel hdm) {
        return hdm != null && hdm.today_recommend != null && hdm.homepage_banner != null
                && hdm.dynamic_category != null && hdm.today_recommend.items != null;
    }

    private PtrDefaultHandler2 mPtrDefaultHandler2 = new PtrDefaultHandler2() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Both callbacks store the returned request in mCancelable.
            mCancelable = mPostControl.getHomeData(getHomeDataListener);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // With nothing drawn there is no timestamp to page from. It reports no more data and
            // closes the footer itself, because no request is made whose listener would close it.
            if (mHomeDataAdapter == null || mHomeDataModel == null || mHomeDataModel.today_recommend == null) {
                ToastUtils.showShort(R.string.no_more_data);
                mPtrClassicFrameLayout.refreshComplete();
                return;
            }

            // The current last_timestamp is the paging cursor; getHomeMoreDataListener moves it
            // forward after appending.
            mCancelable = mPostControl.getHomeMoreData(mHomeDataModel.today_recommend.last_timestamp, getHomeMoreDataListener);
        }
    };

    /**
     * Appends a page to the list the adapter shows. For example, 20 shown items plus a page of 10
     * gives 30 items, and the cursor becomes that page's last_timestamp.
     */
    private NetListener getHomeMoreDataListener = new NetListener(getActivity(), mCancelable, true) {

        @Override
        public void onSucc(JSONObject response) {
            PostListModel plm = new Gson().fromJson(response.toString(), PostListModel.class);

            if (plm == null || plm.items == null || plm.items.isEmpty()) { // 取到的数据为空
                ToastUtils.showShort(R.string.no_more_data);
                return;
            }

            int size = plm.items.size();
            for (int i = 0; i < size; i++) {
                mHomeDataModel.today_recommend.items.add(plm.items.get(i));
            }

            mHomeDataAdapter.refresh(mHomeDataModel.today_recommend.items);
            // The cursor moves only after a non-empty page, so after an empty page the next pull
            // sends the same timestamp again.
            mHomeDataModel.today_recommend.last_timestamp = plm.last_timestamp;
        }

        @Override
        public void onFinish() {
            // Closes the indicator opened by onLoadMoreBegin; onSucc never closes it.
            mPtrClassicFrameLayout.refreshComplete();
        }
    };

    private NetListener getHomeDataListener = new NetListener(getActivity(), mCancelable, true) {

        @Override
        public void onSucc(JSONObject response) {
            // Replacing the model drops any pages appended by load-more. The new model is also
            // written to the cache read on the next start. A model that showHomeData would not
            // draw replaces neither, so the items clicked and paged are the ones on screen.
            HomeDataModel hdm = new Gson().fromJson(response.toString(), HomeDataModel.class);
            if (!isWhole(hdm)) {
                return;
            }
            mHomeDataModel = hdm;
            NetCacheUtils.setHomeData(mHomeDataModel);

            showHomeData();
        }

        @Override
        public void onFinish() {
            mPtrClassicFrameLayout.refreshComplete();
            // Applies the 5-pixel scroll offset again once the refresh indicator has closed.
            mHeaderGridView.scrollTo(0, 5);
        }
    };

    @Override
    public void onPause() {
        if (mBestFragmentHelp != null && mBestFragmentHelp.mConvenientBanner != null) {
            mBestFragmentHelp.mConvenientBanner.stopTurning();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (mBestFragmentHelp != null && mBestFragmentHelp.mConvenientBanner != null) {
            // The banner is null-checked because this can run whether or not initData has built
            // the helper. The banner restarts turning with an interval of 5000.
            mBestFragmentHelp.mConvenientBanner.startTurning(5000L);
        }

        super.onResume();
    }
}
