/*
 * Lists the newest posts of one post type, with pull-to-refresh and load-more, and answers the
 * adapter's taps on each post. initData shows the list cached in NetCacheUtils at once and then
 * triggers a refresh. A refresh replaces the model and rewrites the cache, while load-more appends
 * a page requested from the model's last_timestamp. Like, delete and detail results edit
 * mPostListModel in place and hand its items back to the adapter, which calls the PostsCallBack
 * methods with the post and its list position.
 */
package com.quaralia.xcar.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaralia.xcar.adapter.HomeNewestDataAdapter;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.PostListModel;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.ui.post.ImagePagerActivity;
import com.quaralia.xcar.ui.post.PostDetailsActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.NetCacheUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AlertDialog;
import com.quaralia.xcar.widget.ptr.PtrClassicFrameLayout;
import com.quaralia.xcar.widget.ptr.PtrDefaultHandler2;
import com.quaralia.xcar.widget.ptr.PtrFrameLayout;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

//首页最新动态视图

@EFragment(R.layout.fragment_newest)
public class NewestFragment extends BaseFragment implements HomeNewestDataAdapter.PostsCallBack {

    @ViewById
    ListView mListView;

    @ViewById
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * AndroidAnnotations fills this from the argument bundle that newInstance sets, so the key
     * there must match this one.
     */
    @FragmentArg("PARAM_POST_TYPE_ID")
    long postTypeId;

    private PostControl mPostControl;
    /**
     * The list on screen; it stays null until the cache or the first response supplies one.
     */
    private PostListModel mPostListModel;
    /**
     * Created once, on the first non-empty list, and refreshed with the new items after that.
     */
    private HomeNewestDataAdapter mHomeNewestDataAdapter;

    /**
     * Static, so every instance shares it. A finished refresh clears it, and onResume starts a
     * refresh while it is true.
     */
    public static boolean isNeedRefresh = false;
    /**
     * Position of the post whose details were opened last, checked again in onActivityResult.
     */
    private int postAtPos;

    /**
     * The request code for the details screen; resultCodePostDetails marks a reply that carries
     * updated counts.
     */
    public static final int requestCodePostDetails = 1;
    public static final int resultCodePostDetails = 2;

    @AfterViews
    public void initData() {
        mPostControl = new PostControl();
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setResistanceFooter(1f);
        mPtrClassicFrameLayout.setDurationToCloseFooter(0);
        mPtrClassicFrameLayout.setForceBackWhenComplete(true);
        // The handler receives both the pull-down refresh and the load-more at the footer.
        mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler2);
        // The cached list is shown before the network answers, and autoRefresh then calls
        // onRefreshBegin.
        mPostListModel = NetCacheUtils.getHomeNewestData(postTypeId);
        showNewestData();
        mPtrClassicFrameLayout.autoRefresh();
    }

    public static NewestFragment newInstance(long postTypeId) {
        NewestFragment newestFragment = (NewestFragment) ClassUtils.getAAFragment(NewestFragment.class);
        Bundle args = new Bundle();
        args.putLong("PARAM_POST_TYPE_ID", postTypeId);
        newestFragment.setArguments(args);
        return newestFragment;
    }

    private void showNewestData() {
        // Null data leaves the adapter and list unchanged, so a cached list stays on screen. An
        // empty list empties a list on screen, which must show the model's items.
        if (mPostListModel == null || mPostListModel.items == null
                || (mPostListModel.items.isEmpty() && mHomeNewestDataAdapter == null)) {
            return;
        }
        // The adapter is built on the first call that has items; later calls only refresh it.
        if (mHomeNewestDataAdapter == null) {
            mHomeNewestDataAdapter = new HomeNewestDataAdapter(getActivity(), mPostListModel.items, this);
            mListView.setAdapter(mHomeNewestDataAdapter);
        } else {
            mHomeNewestDataAdapter.refresh(mPostListModel.items);
        }
    }

    private PtrDefaultHandler2 mPtrDefaultHandler2 = new PtrDefaultHandler2() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The handle is kept in mCancelable, as for every request in this class.
            mCancelable = mPostControl.getHomeNewestData(postTypeId, getHomeNewestDataListener);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // Load-more needs the last_timestamp of the current list, so with no list the footer
            // is closed at once.
            if (mHomeNewestDataAdapter == null || mPostListModel == null || mPostListModel.items == null) {
                ToastUtils.showShort(R.string.no_more_data);
                mPtrClassicFrameLayout.refreshComplete();
                return;
            }
            // Asks for the page that follows last_timestamp of the list shown now.
            mCancelable = mPostControl.getHomeNewestMoreData(postTypeId, mPostListModel.last_timestamp, getHomeNewestMoreDataListener);
        }
    };

    private NetListener getHomeNewestMoreDataListener = new NetListener(getActivity(), mCancelable, true) {

        @Override
        public void onSucc(JSONObject response) {
            PostListModel plm = new Gson().fromJson(response.toString(), PostListModel.class);
            // An empty page leaves both the list and last_timestamp as they are.
            if (plm == null || plm.items == null || plm.items.isEmpty()) {
                ToastUtils.showShort(R.string.no_more_data);
                return;
            }
            int size = plm.items.size();
            // For example, 20 items shown and 10 returned give 30 items, and last_timestamp moves
            // to the new page's value so the next load carries on after it.
            for (int i = 0; i < size; i++) {
                mPostListModel.items.add(plm.items.get(i));
            }
            mHomeNewestDataAdapter.refresh(mPostListModel.items);
            mPostListModel.last_timestamp = plm.last_timestamp;
        }

        @Override
        public void onFinish() {
            // Closes the footer opened by load-more.
            mPtrClassicFrameLayout.refreshComplete();
        }
    };

    private NetListener getHomeNewestDataListener = new NetListener(getActivity(), mCancelable, true) {

        @Override
        public void onSucc(JSONObject response) {
            // The reply replaces the whole model, so pages loaded earlier are dropped.
            mPostListModel = new Gson().fromJson(response.toString(),
                    PostListModel.class);
            // The fresh first page is cached per post type and shown first on the next start.
            NetCacheUtils.setHomeNewestData(postTypeId, mPostListModel);
            showNewestData();
        }

        @Override
        public void onFinish() {
            mPtrClassicFrameLayout.refreshComplete();
            // Clearing the flag here keeps onResume from refreshing again.
            isNeedRefresh = false;
        }
    };

    @Override
    public void onMainLayoutClick(PostModel pm, int pos) {
        // Remembered so the counts returned from the details screen can be written back to this
        // row.
        postAtPos = pos;
        Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(PostDetailsActivity.class));
        intent.putExtra("PARAM_POST_ID", pm.id);
        // The request goes through the root fragment, so the result is delivered to that fragment.
        this.getRootFragment().startActivityForResult(intent, requestCodePostDetails);
    }

    @Override
    public void onDeleteClick(final PostModel pm, final int pos) {
        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.post_delete_title));
        dialog.setMsg(getString(R.string.post_delete_des));
        dialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the positive button.
                mPostControl.deletePostByID(pm.id, new NetListener(getActivity(), mCancelable) {

                    @Override
                    public void onSucc(JSONObject response) {
                        // Removes the post by its id, as the list may have changed since the
                        // dialog opened; the cache is rewritten so the removal persists.
                        for (int i = 0; i < mPostListModel.items.size(); i++) {
                            if (mPostListModel.items.get(i).id == pm.id) {
                                mPostListModel.items.remove(i);
                                break;
                            }
                        }
                        mHomeNewestDataAdapter.refresh(mPostListModel.items);
                        NetCacheUtils.setHomeNewestData(postTypeId, mPostListModel);
                    }
                });
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }

    @Override
    public void onLikeTextClick(final PostModel pm, final int pos) {
        // A tap on a post whose flag is 0 likes it; any other value unlikes it.
        final boolean isLike = pm.is_dynamic_praise == 0;
        mCancelable = mPostControl.likePostById(isLike,
                pm.id, new NetListener(getActivity(), mCancelable) {
                    @Override
                    public void onSucc(JSONObject response) {
                        // Local counts change only after the server confirms. For example, a like
                        // on a post with 4 likes shows 5 and marks it liked. The tapped post itself
                        // is changed, so after a refresh since the tap no other post is.
                        if (isLike) {
                            pm.is_dynamic_praise = 1;
                            pm.praise_count++;
                        } else {
                            pm.is_dynamic_praise = 0;
                            pm.praise_count--;
                        }
                        mHomeNewestDataAdapter.refresh(mPostListModel.items);
                    }
                }
        );
    }

    @Override
    public void onReplyTextClick(final PostModel pm, final int pos) {

    }

    @Override
    public void onFullScreenClick(PostModel pm, int pos) {
        Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(VideoPlayActivity.class));
        // The player gets the first remote path, the post description as its name, and a
        // landscape-only flag.
        intent.putExtra("PARAM_VIDEO_URL", pm.resobjs.remotePath.get(0));
        intent.putExtra("PARAM_VIDEO_NAME", pm.des);
        intent.putExtra("PARAM_IS_MUST_LANDSCAPE", true);
        startActivity(intent);
    }

    @Override
    public void onPlayClick(HomeNewestDataAdapter.ViewHolder viewHolder, PostModel pm, final int pos) {
        // A post with no remote path shows a toast instead of opening the player.
        if (pm.resobjs == null || pm.resobjs.remotePath == null || pm.resobjs.remotePath.isEmpty()) {
            ToastUtils.showShort(R.string.video_can_not_find_file);
            return;
        }
        LogUtils.d("Play video: " + pm.resobjs.remotePath.get(0));
        Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(VideoPlayActivity.class));
        intent.putExtra("PARAM_VIDEO_URL", pm.resobjs.remotePath.get(0));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // A refresh runs on resume only while the shared flag is set.
        if (isNeedRefresh) {
            mPtrClassicFrameLayout.autoRefresh();
        }
        super.onResume();
    }

    @Override
    public void onPostImageClick(PostModel pm, int postPos, int imagePos) {
        LogUtils.d("Post " + postPos + " ; Image " + imagePos);
        Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(ImagePagerActivity.class));
        // All of the post's image urls go to the pager, which opens at the tapped one.
        intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", pm.resobjs.remotePath);
        intent.putExtra("EXTRA_IMAGE_INDEX", imagePos);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.d("requestCode " + requestCode + "  ; resultCode " + resultCode + "  ;");
        if (requestCodePostDetails == requestCode &&
                resultCodePostDetails == resultCode) {

            // Every extra defaults to 0 when absent; a view count of 0 is taken as no update, and
            // then none of the four fields is copied. Nor are they when a refresh has moved
            // another post to the opened one's position.
            int viewNum = data.getIntExtra("PARAM_POST_VIEW_NUM", 0);
            int likeNum = data.getIntExtra("PARAM_POST_LIKE_NUM", 0);
            int isLike = data.getIntExtra("PARAM_POST_IS_LIKE", 0);
            int commentNum = data.getIntExtra("PARAM_POST_COMMENT_NUM", 0);
            // Example: details for post id 77 opened at position 4 return view 12, likes 5, liked
            // 1 and comments 3. If item 4 still has id 77, those four values replace its counts.
            if (0 != viewNum && postAtPos < mPostListModel.items.size()
                    && mPostListModel.items.get(postAtPos).id == data.getLongExtra("PARAM_POST_ID", 0L)) {
                mPostListModel.items.get(postAtPos).browse_count = viewNum;
                mPostListModel.items.get(postAtPos).praise_count = likeNum;
                mPostListModel.items.get(postAtPos).is_dynamic_praise = isLike;
                mPostListModel.items.get(postAtPos).comment_count = commentNum;
                // The adapter is refreshed only when the counts were copied.
                mHomeNewestDataAdapter.refresh(mPostListModel.items);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
