/*
 * Shows one post fetched by its id, with its images or video thumbnail, author, counts and a
 * pull-to-refresh list of comments, and lets the user reply, like, share and play the video. A
 * pull-down refresh first loads the post, then loads its comments only when its comment count is
 * above zero. A pull-up appends older comments, using the last timestamp of the loaded list.
 * Replies go to the post, or to the comment last tapped, whose id is kept until a reply succeeds.
 * Every listener and click handler reads and writes the one model in mPostModel, and leaving hands
 * its counts back to the caller as a result.
 */
package com.quaralia.xcar.ui.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.adapter.PostCommentAdapter;
import com.quaralia.xcar.adapter.PostsImagesAdapter;
import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.PostCommentListModel;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.main.home.NewestFragment;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.ListViewForScrollView;
import com.quaralia.xcar.widget.PostsImagesGridView;
import com.quaralia.xcar.widget.ptr.PtrClassicFrameLayout;
import com.quaralia.xcar.widget.ptr.PtrDefaultHandler2;
import com.quaralia.xcar.widget.ptr.PtrFrameLayout;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_post_details)
public class PostDetailsActivity extends BaseActivity {

    /**
     * Extra keys: PARAM_POST_ID is read on open, and the other four are written into the result
     * intent by back().
     */
    public static final String PARAM_POST_ID = "PARAM_POST_ID";
    public static final String PARAM_POST_VIEW_NUM = "PARAM_POST_VIEW_NUM";
    public static final String PARAM_POST_LIKE_NUM = "PARAM_POST_LIKE_NUM";
    public static final String PARAM_POST_IS_LIKE = "PARAM_POST_IS_LIKE";
    public static final String PARAM_POST_COMMENT_NUM = "PARAM_POST_COMMENT_NUM";


    /**
     * Filled by the annotations, then read again in initData with a default of 0, which is treated
     * as no post.
     */
    @Extra(PARAM_POST_ID)
    long postId;

    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    ImageView headImage;
    @ViewById
    TextView nameText;
    @ViewById
    TextView timeText;
    @ViewById
    TextView contentText;
    @ViewById
    PostsImagesGridView imagesGridView;
    @ViewById
    TextView addressText;
    @ViewById
    TextView viewsText;
    @ViewById
    CheckBox likesCheckBox;
    @ViewById
    TextView commentText;

    @ViewById
    RelativeLayout videoLayout;
    @ViewById
    ImageView videoThumbImage;
    @ViewById
    ImageView videoSignPlay;
    @ViewById
    ImageView videoFullScreenImage;

    @ViewById(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewById
    ListViewForScrollView mListViewForScrollView;

    @ViewById
    EditText replyContentEdit;

    /**
     * Null until the first detail response, so most handlers check it before use. Its commentList
     * is carried across detail reloads and replaced only by the comment request.
     */
    private PostModel mPostModel;
    private PostControl mPostControl;

    /**
     * Created for the first non-empty comment list and reused after that, so later loads call
     * refresh instead of setting a new adapter.
     */
    private PostCommentAdapter mPostCommentAdapter;

    /**
     * Runs when a comment's reply control is tapped at position pos, which indexes
     * mPostModel.commentList.items, the same list the adapter was given.
     */
    private PostCommentAdapter.CommentCallBack mCommentCallBack = new PostCommentAdapter.CommentCallBack() {
        @Override
        public void onDoCommentClick(int pos) {
            // The hint becomes the reply hint followed by the commenter's nick, so the user sees
            // whom the reply goes to.
            replyContentEdit.setHint(getString(R.string.post_reply_hint) + mPostModel.commentList.items.get(pos).user.nick);

            // Remembered for sendReplyButton: every later reply targets this comment until
            // sendReplyListener resets the id to 0.
            commentId = mPostModel.commentList.items.get(pos).id;
            commentPos = pos;

            // Focus is made possible and requested before showSoftInput, so the keyboard opens on
            // the edit field without a second tap.
            replyContentEdit.setFocusable(true);
            replyContentEdit.setFocusableInTouchMode(true);
            replyContentEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) replyContentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(replyContentEdit, 0);
        }
    };
    private String replyContent;
    /**
     * 0 means the reply goes to the post itself rather than to a comment.
     */
    private long commentId;
    private int commentPos;

    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE_RIGHTIMAGE);
        mAppTopBar.leftImage.setOnClickListener(onBackClickListener);
        mAppTopBar.rightImage.setImageResource(R.drawable.post_details_top_more_str);
        mAppTopBar.rightImage.setOnClickListener(rightImageListener);

        // An intent without the id yields 0 here, so the check below closes the screen before any
        // request is sent.
        postId = getIntent().getLongExtra(PARAM_POST_ID, 0L);
        if (0 == postId) {
            ToastUtils.showShort(R.string.post_can_not_find_post);
            finish();
            // The return is needed because finish does not stop this method; without it the
            // control would be built and the refresh started anyway.
            return;
        }

        mAppTopBar.titleText.setText(R.string.post_details_title);
        LogUtils.d("open post id is: " + postId);
        mPostControl = new PostControl();

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setResistanceFooter(1.0f);
        mPtrClassicFrameLayout.setDurationToCloseFooter(0);
        mPtrClassicFrameLayout.setForceBackWhenComplete(true);
        mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler2);
        // Starts the pull-down refresh through the handler set just above, which sends the first
        // detail request, so setPtrHandler has to come first.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Pull-down reloads the post, and through it the comments; pull-up asks for the comments older
     * than the list's last_timestamp.
     */
    private PtrDefaultHandler2 mPtrDefaultHandler2 = new PtrDefaultHandler2() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Each request stores its handle in the same mCancelable field, so the field holds
            // only the latest request.
            mCancelable = mPostControl.getPostDetailByID(postId, getPostDetailNetListener);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // Before any comment list is shown there is no timestamp to page from, so the footer
            // is closed at once with a no-more-data toast and no request is sent.
            if (null == mPostCommentAdapter
                    || null == mPostModel
                    || null == mPostModel.commentList
                    || null == mPostModel.commentList.items) {
                ToastUtils.showShort(R.string.no_more_data);
                mPtrClassicFrameLayout.refreshComplete();
            } else {
                mCancelable = mPostControl.getPostMoreCommentListByID(mPostModel.commentList.last_timestamp, postId, getPostMoreCommentListener);
            }
        }
    };

    private NetListener getPostDetailNetListener = new NetListener(PostDetailsActivity.this, mCancelable, true) {
        @Override
        public void onSucc(JSONObject response) {
            // Replaces the whole model. The comments on screen stay in it until their reload
            // replaces them, so a reply tap indexes the list that is shown.
            PostCommentListModel shownComments = null == mPostModel ? null : mPostModel.commentList;
            mPostModel = new Gson().fromJson(response.toString(), PostModel.class);
            mPostModel.commentList = shownComments;
            showPostDetails();

            // Comments are fetched only when the count is above zero; with zero, the list kept
            // above stays as it was and no second request is sent.
            if (mPostModel.comment_count > 0) {
                mCancelable = mPostControl.getPostCommentListByID(postId, getPostCommentListener);
            }
        }

        @Override
        public void onFinish() {
            // Closes the header when the detail request finishes, without waiting for the comment
            // request started in onSucc.
            mPtrClassicFrameLayout.refreshComplete();
        }
    };
    private NetListener getPostCommentListener = new NetListener(PostDetailsActivity.this, mCancelable, true) {
        @Override
        public void onSucc(JSONObject response) {
            // Replaces the list as a whole, so each refresh resets paging to the first page and
            // its last_timestamp.
            mPostModel.commentList = new Gson().fromJson(response.toString(), PostCommentListModel.class);
            showPostCommentList();
        }

        @Override
        public void onFinish() {
            mPtrClassicFrameLayout.refreshComplete();
        }
    };

    private NetListener getPostMoreCommentListener = new NetListener(PostDetailsActivity.this, mCancelable, true) {
        @Override
        public void onSucc(JSONObject response) {
            PostCommentListModel pclm = new Gson().fromJson(response.toString(), PostCommentListModel.class);

            // A missing or empty page means there are no older comments, and the items and
            // last_timestamp stay unchanged.
            if (pclm != null && null != pclm.items && !pclm.items.isEmpty()) {
                int size = pclm.items.size();
                for (int i = 0; i < size; i++) {
                    // New comments are appended after the shown ones, so the positions of comments
                    // already on screen, and a pending commentPos, stay valid.
                    mPostModel.commentList.items.add(pclm.items.get(i));
                }
                mPostCommentAdapter.refresh(mPostModel.commentList.items);
                // The cursor moves only when a page arrived. Example: a list with last_timestamp
                // T1 gets a page ending at T2, and the next pull-up sends T2.
                mPostModel.commentList.last_timestamp = pclm.last_timestamp;
            } else {
                /* 无更多评论 */
                ToastUtils.showShort(R.string.no_more_data);
            }
        }

        @Override
        public void onFinish() {
            mPtrClassicFrameLayout.refreshComplete();
        }
    };

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    private View.OnClickListener rightImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == mPostModel) {
                ToastUtils.showShort(R.string.no_essential_data);
            } else {
                // The link ends with the post id from the model, which is why sharing waits until
                // the detail response has arrived.
                final String shareUrl = ServerConstant.BASE_URL + "cheluyun/client/dist/share/?ag=183&id=" + mPostModel.id;

                // The share picture is the first image for image posts and the first thumbnail for
                // video posts. Other types, and posts without these, fall back to the launcher icon.
                String picUrl = null;
                if ("image".equals(mPostModel.type) && null != mPostModel.resobjs
                        && null != mPostModel.resobjs.remotePath && !mPostModel.resobjs.remotePath.isEmpty()) {
                    picUrl = mPostModel.resobjs.remotePath.get(0);
                } else if ("video".equals(mPostModel.type) && null != mPostModel.resobjs
                        && null != mPostModel.resobjs.thumbPath && !mPostModel.resobjs.thumbPath.isEmpty()) {
                    picUrl = mPostModel.resobjs.thumbPath.get(0);
                }
                UMImage shareImage;
                if (StringUtils.isEmpty(picUrl)) {
                    /* 当分享图片链接为空时, 分享默认图片 */
                    shareImage = new UMImage(PostDetailsActivity.this, BitmapFactory.decodeResource(PostDetailsActivity.this.getResources(), io.vov.vitamio.R.drawable.ic_launcher));
                } else {
                    /* 分享正常链接中的图片 */
                    shareImage = new UMImage(PostDetailsActivity.this, picUrl);
                }

                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN, // 微信好友
                        SHARE_MEDIA.WEIXIN_CIRCLE, // 微信朋友圈
                        SHARE_MEDIA.QQ, // QQ好友
                        SHARE_MEDIA.QZONE // QQ空间
                };

                // Shares the post description as text and the app name as title, with the link and
                // image chosen above; the outcome reaches mUMShareListener.
                new ShareAction(PostDetailsActivity.this)
                        .setDisplayList(displaylist)
                        .withText(mPostModel.des)
                        .withTitle(getString(R.string.app_name))
                        .withTargetUrl(shareUrl)
                        .withMedia(shareImage)
                        .setListenerList(mUMShareListener)
                        .open();
            }
        }
    };

    /**
     * Each callback toasts the platform, the share string and a literal number; only the literal
     * differs between success, error and cancel.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(platform + PostDetailsActivity.this.getString(R.string.share) + "2131034377");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(platform + PostDetailsActivity.this.getString(R.string.share) + "2131034378");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(platform + PostDetailsActivity.this.getString(R.string.share) + "2131034374");
        }
    };

    private NetListener sendReplyListener = new NetListener(PostDetailsActivity.this, mCancelable) {
        @Override
        public void onSucc(JSONObject response) {
            // Reloads the post and, through it, the comments, so the new reply and the new comment
            // count appear.
            mPtrClassicFrameLayout.autoRefresh();
            if (0L == commentId) {
            }

            replyContentEdit.setHint("");
            replyContentEdit.setText("");
            // Resetting the target makes the next reply go to the post rather than to the comment
            // tapped last. The edit is cleared only here, so a failed reply keeps its text.
            commentId = 0L;
            commentPos = 0;
        }
    };

    /**
     * Fills the header views from mPostModel after each detail load and each like. A "text" post
     * changes neither the image grid nor the video layout.
     */
    private void showPostDetails() {
        // Content Type
        if (!"text".equals(mPostModel.type)) {
            if ("image".equals(mPostModel.type)) {
                imagesGridView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                if (null != mPostModel.resobjs
                        && null != mPostModel.resobjs.remotePath
                        && !mPostModel.resobjs.remotePath.isEmpty()) {
                    imagesGridView.setAdapter(new PostsImagesAdapter(PostDetailsActivity.this, mPostModel.resobjs.remotePath));
                    // One image gives one column, two or four give two columns (four form a 2x2
                    // grid), and any other count gives three; for example, five images fill three
                    // columns over two rows.
                    if (1 == mPostModel.resobjs.remotePath.size()) {
                        imagesGridView.setNumColumns(1);
                    } else if (2 == mPostModel.resobjs.remotePath.size()
                            || 4 == mPostModel.resobjs.remotePath.size()) {
                        imagesGridView.setNumColumns(2);
                    } else {
                        imagesGridView.setNumColumns(3);
                    }

                    /* Display image when the user click the image. */
                    imagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The pager gets the whole URL list and starts at the tapped position.
                            Intent intent = new Intent(PostDetailsActivity.this, ClassUtils.getAAClass(ImagePagerActivity.class));
                            intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", mPostModel.resobjs.remotePath);
                            intent.putExtra("EXTRA_IMAGE_INDEX", position);
                            startActivity(intent);
                        }
                    });
                }
            } else if ("video".equals(mPostModel.type)) {
                imagesGridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                videoThumbImage.setVisibility(View.VISIBLE);
                videoSignPlay.setVisibility(View.VISIBLE);
                if (null != mPostModel.resobjs
                        && null != mPostModel.resobjs.thumbPath
                        && !mPostModel.resobjs.thumbPath.isEmpty()) {
                    // Only the thumbnail is loaded here; playback uses remotePath.get(0) in
                    // videoSignPlay.
                    Glide.with(this)
                            .load(mPostModel.resobjs.thumbPath.get(0)) // 图片的URL
                            .fitCenter()
                            .into(videoThumbImage);
                }
            }
        }

        // The same unknown-user image is shown while loading and when loading fails.
        Glide.with(this)
                .load(mPostModel.user.coverPath) // 图片的URL
                .placeholder(R.drawable.user_img_unknown_user)
                .error(R.drawable.user_img_unknown_user)
                .centerCrop() // 图像将被剪切以填充ImageView
                .into(headImage);
        nameText.setText(mPostModel.user.nick);
        timeText.setText(StringUtils.getPostTime(mPostModel.timestamp));
        addressText.setText(mPostModel.locale);
        contentText.setText(mPostModel.des);
        viewsText.setText("" + mPostModel.browse_count);
        // Any nonzero is_dynamic_praise counts as liked.
        if (0 == mPostModel.is_dynamic_praise) {
            likesCheckBox.setChecked(false);
        } else {
            likesCheckBox.setChecked(true);
        }
        likesCheckBox.setText(getString(R.string.post_comment_like, "" + mPostModel.praise_count));
        commentText.setText(getString(R.string.post_comment_num_post_detail, "" + mPostModel.comment_count));
    }

    /**
     * A missing or empty list leaves the adapter and the list view untouched, so a load that
     * returns no items does not clear comments already shown.
     */
    private void showPostCommentList() {
        if (null != mPostModel && null != mPostModel.commentList && null != mPostModel.commentList.items && !mPostModel.commentList.items.isEmpty()) {
            if (null == mPostCommentAdapter) {
                mPostCommentAdapter = new PostCommentAdapter(PostDetailsActivity.this, mPostModel.commentList.items, mCommentCallBack);
                mListViewForScrollView.setAdapter(mPostCommentAdapter);
            } else {
                mPostCommentAdapter.refresh(mPostModel.commentList.items);
            }
        }
    }

    /**
     * Bound by its method name to the view with id sendReplyButton.
     */
    @Click
    public void sendReplyButton() {
        replyContent = replyContentEdit.getText().toString();
        if (StringUtils.isEmpty(replyContent)) {
            ToastUtils.showShort(R.string.post_reply_content_can_not_null);
        } else {
            // Sends to the post when commentId is 0, and otherwise to the comment chosen through
            // mCommentCallBack.
            mPostControl.replyPostById(replyContent, postId, commentId, sendReplyListener);
        }
    }


    /**
     * Bound by its method name to likesCheckBox, so it runs on each tap of the box.
     */
    @Click
    public void likesCheckBox() {
        if (null != mPostModel) {
            // The direction is fixed from the state at tap time. Counts change locally only when
            // the request succeeds, and the post is not fetched again. The box takes no tap until
            // the reply, and then shows the model, so a refused like does not stay ticked.
            final boolean isLike = (0 == mPostModel.is_dynamic_praise);
            likesCheckBox.setEnabled(false);
            mCancelable = mPostControl.likePostById(isLike, mPostModel.id, new NetListener(PostDetailsActivity.this, mCancelable) {
                @Override
                public void onFinish() {
                    likesCheckBox.setEnabled(true);
                    likesCheckBox.setChecked(0 != mPostModel.is_dynamic_praise);
                }

                @Override
                public void onSucc(JSONObject response) {
                    if (isLike) {
                        /* like */
                        mPostModel.is_dynamic_praise = 1;
                        // Example: an unliked post with praise_count 5 becomes liked with 6 after
                        // a successful tap; the next tap sends unlike and brings it back to 5.
                        mPostModel.praise_count++;
                    } else {
                        /* unlike */
                        mPostModel.is_dynamic_praise = 0;
                        mPostModel.praise_count--;
                    }
                    showPostDetails();
                }
            });
        }
    }

    /**
     * Plays the first remotePath entry, with the description as name and landscape forced; it
     * checks the same fields as videoSignPlay.
     */
    @Click
    public void videoFullScreenImage() {
        if (null != mPostModel
                && null != mPostModel.resobjs
                && null != mPostModel.resobjs.remotePath
                && !mPostModel.resobjs.remotePath.isEmpty()) {
            Intent intent = new Intent(this, ClassUtils.getAAClass(VideoPlayActivity.class));
            intent.putExtra("PARAM_VIDEO_URL", mPostModel.resobjs.remotePath.get(0));
            intent.putExtra("PARAM_VIDEO_NAME", mPostModel.des);
            intent.putExtra("PARAM_IS_MUST_LANDSCAPE", true);
            startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.video_can_not_find_file);
        }
    }

    /**
     * A tap on the thumbnail does exactly what a tap on the play sign does.
     */
    @Click
    public void videoThumbImage() {
        videoSignPlay();
    }

    @Click
    public void videoSignPlay() {
        if (null != mPostModel
                && null != mPostModel.resobjs
                && null != mPostModel.resobjs.remotePath
                && !mPostModel.resobjs.remotePath.isEmpty()) {
            LogUtils.d("Play video: " + mPostModel.resobjs.remotePath.get(0));
            Intent intent = new Intent(this, ClassUtils.getAAClass(VideoPlayActivity.class));
            intent.putExtra("PARAM_VIDEO_URL", mPostModel.resobjs.remotePath.get(0));
            startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.video_can_not_find_file);
        }
    }

    /**
     * The result is set only once the model has loaded; before that the screen just closes. It
     * reuses the starting intent, so the result also carries the post id.
     */
    private void back() {
        if (null != mPostModel) {
            Intent intent = getIntent();
            intent.putExtra(PARAM_POST_VIEW_NUM, mPostModel.browse_count);
            intent.putExtra(PARAM_POST_LIKE_NUM, mPostModel.praise_count);
            intent.putExtra(PARAM_POST_IS_LIKE, mPostModel.is_dynamic_praise);
            intent.putExtra(PARAM_POST_COMMENT_NUM, mPostModel.comment_count);
            setResult(NewestFragment.resultCodePostDetails, intent);
        }
        finish();
    }

    /**
     * The back key goes through back(), so it sets the same result as the top-bar arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
