/*
 * Robolectric UI tests that drive the app through the harness's phone against a local Backend.
 * Each test first seeds data straight on the server (users, posts, likes, comments), then logs in
 * with logIn, which keeps one token in a static field across tests, so only the first call types
 * credentials and later calls just wait for the main screen. The tests then tap views by id or
 * text and poll with until, which shows the screen and fails after about four seconds. Helpers
 * read adapters, toasts and the view tree.
 */
package com.quaralia.xcar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.Backend;
import com.nordarex.witscam.hsgcam.R;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.model.PostContentModel;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.utils.NetCacheUtils;
import com.quaralia.xcar.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The main tabs and the home pages, posts and their details. */
public class HomeTest extends AppHarness {

    /**
     * An image on the local file server, used as post content and as a video post's thumbnail.
     */
    static final String IMG = "http://127.0.0.1:8081/FileOperate/files/a.jpg";
    /**
     * Static, so it outlives each test instance; null means no user has been created in this JVM
     * yet.
     */
    private static String token;

    /** Logs in through the login screen, the first time as a new user; the user's token. */
    String logIn() throws Exception {
        phone.launch();
        phone.tap("skip");
        // The first call creates the user on the backend and logs in by typing; later calls rely
        // on the login the app kept and skip the form.
        if (token == null) {
            token = Backend.user("13700000000", "pw");
            phone.type("nameEdit", "13700000000");
            phone.type("passEdit", "pw");
            phone.tap("loginButton");
        }
        // Both paths end here, so a lost login shows up as a timeout on the login screen.
        until(() -> "MainActivity_".equals(screen()));
        return token;
    }

    /**
     * Polls at most 40 times at 0.1 s each, about 4 s in all, then checks once more; on failure it
     * shows the current screen before failing without a message.
     */
    void until(BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            phone.waitSeconds(0.1);
        }
        if (!condition.getAsBoolean()) {
            phone.show();
            fail();
        }
    }

    String screen() {
        // With no activity on top this gives null instead of throwing, so it can be polled while
        // screens change.
        return phone.top() == null ? null : phone.top().getClass().getSimpleName();
    }

    int items(String list) {
        View view = phone.find(list);
        // A list whose adapter is not yet set counts as 0 rows, so polling can start before the
        // data arrives.
        return ((android.widget.AdapterView<?>) view).getAdapter() == null ? 0 : ((android.widget.AdapterView<?>) view).getAdapter().getCount();
    }

    /** Four tabs; DVR broadcasts reach the DVR tab; the first back only warns, the second ends the app. */
    @Test
    public void mainTabs() throws Exception {
        logIn();
        // the update check at start is silent: no dialog while the app is up to date
        assertEquals(null, phone.dialog());
        phone.tap("DVR");
        assertEquals(View.VISIBLE, phone.find("disconnectLayout").getVisibility());
        // Flipping the shared connection's flag and settling is enough to swap the DVR tab between
        // its two layouts.
        BaseApplication.app.mConnect.setConnected(true);
        phone.settle();
        assertEquals(View.VISIBLE, phone.find("connectedLayout").getVisibility());
        BaseApplication.app.mConnect.setConnected(false);
        phone.settle();
        // The bare find serves as the check that the disconnected layout is back, since find
        // throws when a view is missing.
        phone.find("disconnectLayout");
        phone.tap("Album");
        phone.tap("Me");
        phone.find("userName");
        phone.back();
        assertEquals(phone.app.getString(R.string.click_quit_again), ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity_", screen());
        // The second back within the warning ends the app with exit status 0.
        assertEquals(0, exitStatus(phone::back));
        assertTrue(phone.top().isFinishing());
    }

    /** Banner, eight categories and recommended posts, cached; refresh; a category opens its list. */
    @Test
    public void best() throws Exception {
        // Another user's posts: two in category 2 (only one with an image) and one in category 3;
        // only the first is liked.
        String other = Backend.user("13600000001", "pw");
        long liked = Backend.post(other, 2, "liked", IMG, null);
        Backend.post(other, 2, "plain", null, null);
        Backend.post(other, 3, "elsewhere", null, null);
        Backend.call("method", "dynamic_praise", "usertoken", other, "dynamic_id", "" + liked);
        logIn();
        // Waits for both the liked post in the recommended grid and the eighth category label, so
        // banner and icons have loaded too.
        until(() -> recommended("liked") && ((TextView) phone.find("iconText7")).getText().length() > 0);
        assertEquals(1, ((com.quaralia.xcar.widget.banner.ConvenientBanner<?>) phone.find("mConvenientBanner")).getChildCount() > 0 ? 1 : 0);
        assertEquals("Scenery", ((TextView) phone.find("iconText1")).getText().toString());
        // The grid's count is compared with the cached home data, two more than its recommended
        // items.
        assertEquals(NetCacheUtils.getHomeData().today_recommend.items.size() + 2, items("mHeaderGridView"));
        long second = Backend.post(other, 1, "liked too", IMG, null);
        Backend.call("method", "dynamic_praise", "usertoken", other, "dynamic_id", "" + second);
        // true pulls down to refresh; the liked second post only appears after this reload.
        phone.pull("mPtrClassicFrameLayout", true);
        until(() -> recommended("liked too"));
        phone.tap("iconLayout1");
        // The category list must hold exactly 2 posts before its rows are checked.
        until(() -> "PostListActivity_".equals(screen()) && items("mListView") == 2);
        phone.find("Scenery");
        until(() -> shown("plain"));
        phone.tap("plain");
        assertEquals("PostDetailsActivity_", screen());
    }

    /** The feed, like and unlike, delete my post, open a post, its images, its video. */
    @Test
    public void newest() throws Exception {
        String other = Backend.user("13600000002", "pw");
        // A video post with the shared image as thumbnail, and an image-only post.
        Backend.post(other, 1, "a video", "http://127.0.0.1:8081/FileOperate/files/v.mp4", IMG);
        Backend.post(other, 1, "some images", IMG, null);
        logIn();
        PostModel mine = new PostModel();
        mine.type = "text";
        mine.category_id = 1;
        mine.des = "mine";
        mine.resobjs = new PostContentModel();
        // Publishes a text post of the logged-in user straight through the controller, bypassing
        // the publish screens.
        new PostControl().publishPost(mine, new NetListener(null, null, true));
        phone.waitSeconds(0.5);
        phone.tap("homeNewestRadio");
        until(() -> shown("mine"));
        android.widget.Adapter feed = ((ListView) phone.find("mListView")).getAdapter();
        // The tap hits the first row's like box, which is the item read back at index 0.
        phone.tap("likesText");
        until(() -> ((PostModel) feed.getItem(0)).is_dynamic_praise == 1);
        phone.tap("likesText");
        // Unliking is checked in both the model and the checkbox on screen.
        until(() -> ((PostModel) feed.getItem(0)).is_dynamic_praise == 0 && !((CheckBox) phone.find("likesText")).isChecked());
        // Only the user's own post carries a delete icon; the confirm dialog is answered by its OK
        // text.
        phone.tap("deleteImage");
        phone.tap(phone.app.getString(R.string.ok));
        until(() -> !shown("mine"));
        android.widget.GridView images = (android.widget.GridView) phone.find("imagesGridView");
        // Clicks the first image cell of the first image grid found.
        images.performItemClick(images.getChildAt(0), 0, 0);
        phone.settle();
        assertEquals("ImagePagerActivity_", screen());
        phone.back();
        phone.tap("videoSignPlay");
        // the player opened with the post's video, which is not on the server
        until(() -> phone.app.getString(R.string.video_can_not_play).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("MainActivity_", screen());
        phone.tap("contentText");
        assertEquals("PostDetailsActivity_", screen());
    }

    boolean recommended(String des) {
        // The recommended posts live in the home page's header grid.
        return listed("mHeaderGridView", des);
    }

    /** Whether the list holds a post with this text. */
    boolean listed(String list, String des) {
        android.widget.Adapter grid = ((android.widget.AdapterView<?>) phone.find(list)).getAdapter();
        // A missing adapter or a null item counts as not listed instead of failing.
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            if (grid.getItem(i) != null && des.equals(((PostModel) grid.getItem(i)).des)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search of the view tree for any TextView whose text ends with the given string,
     * so a row that prefixes the text still matches.
     */
    static boolean shows(View view, String end) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * find throws IllegalArgumentException when nothing matches, which this turns into false.
     */
    boolean shown(String text) {
        try {
            return phone.find(text) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A refresh that finds no post any more empties the list on screen, so the rows are the model's. */
    @Test
    public void newestRefreshToEmpty() throws Exception {
        logIn();
        String token = UserUtils.getLoginResult().usertoken;
        // A post of the logged-in user alone in category 6, so the category list holds just that
        // one row.
        long post = Backend.post(token, 6, "only", null, null);
        // Opens the category list directly with the extras it reads: category id 6 and a title.
        phone.top().startActivity(new Intent().setClassName(phone.app, "com.quaralia.xcar.ui.post.PostListActivity_")
                .putExtra("PARAM_POST_TYPE_ID", 6L).putExtra("PARAM_POST_TYPE_NAME", "Six"));
        phone.settle();
        until(() -> items("mListView") == 1);
        // Deleting on the server then refreshing must leave 0 rows; keeping the old rows would
        // stall the poll.
        Backend.call("method", "del_dynamic", "usertoken", token, "dynamic_id", "" + post);
        phone.pull("mPtrClassicFrameLayout", true);
        until(() -> items("mListView") == 0);
    }

    /** The map at my location with the server's posts as markers; a marker opens its post. */
    @Test
    public void nearby() throws Exception {
        String other = Backend.user("13600000003", "pw");
        long near = Backend.post(other, 4, "near", IMG, null);
        logIn();
        phone.tap("homeNearbyRadio");
        // Markers are the map view's children; waiting for one means the server's posts have been
        // placed.
        until(() -> ((android.view.ViewGroup) phone.find("mTextureMapView")).getChildCount() > 0);
        phone.tapItem("mTextureMapView", 0);
        assertEquals("PostDetailsActivity_", screen());
        // The marker opened the seeded post: its id is the extra the details screen received.
        assertEquals(near, phone.top().getIntent().getLongExtra("PARAM_POST_ID", 0));
    }

    /** A post with comments, more comments, like, comment and reply, share, images, video. */
    @Test
    public void details() throws Exception {
        String other = Backend.user("13600000004", "pw");
        long post = Backend.post(other, 5, "details", IMG, null);
        // 11 comments: the first page shows 10, one more load gives 11, a further load reports no
        // more data.
        for (int i = 0; i < 11; i++) {
            Backend.call("method", "reply_dynamic_comment", "usertoken", other, "dynamic_id", "" + post, "comment", "c" + i);
        }
        logIn();
        phone.top().startActivity(new Intent().setClassName(phone.app, "com.quaralia.xcar.ui.post.PostDetailsActivity_").putExtra("PARAM_POST_ID", post));
        phone.settle();
        until(() -> items("mListViewForScrollView") == 10);
        View scroll = phone.find("mListViewForScrollView");
        // Climbs from the comment list to its enclosing ScrollView, which must be at the bottom
        // for the pull-up to load more.
        while (!(scroll instanceof android.widget.ScrollView)) {
            scroll = (View) scroll.getParent();
        }
        // An offset far past any content scrolls to the very end.
        scroll.scrollTo(0, 100000);
        phone.pull("mPtrClassicFrameLayout", false);
        until(() -> items("mListViewForScrollView") == 11);
        scroll.scrollTo(0, 100000);
        phone.pull("mPtrClassicFrameLayout", false);
        until(() -> phone.app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, items("mListViewForScrollView"));
        phone.tap("likesCheckBox");
        until(() -> shown(phone.app.getString(R.string.post_comment_like, "1")));
        phone.type("replyContentEdit", "my comment");
        phone.tap("sendReplyButton");
        // After sending, the list is back to one page of 10 with the new comment shown.
        until(() -> shown("my comment") && items("mListViewForScrollView") == 10);
        // Replies to a comment; the reply row's text ends with two spaces and the reply.
        phone.tap("doCommentImage");
        phone.type("replyContentEdit", "my reply");
        phone.tap("sendReplyButton");
        until(() -> shows(phone.top().getWindow().getDecorView(), "  my reply"));
        ((com.quaralia.xcar.widget.AppTopBar) phone.find("mAppTopBar")).rightImage.performClick();
        phone.settle();
        ((android.app.AlertDialog) phone.dialog()).getListView().performItemClick(null, 0, 0);
        phone.settle();
        assertEquals("WEIXIN" + phone.app.getString(R.string.share) + "2131034378", ShadowToast.getTextOfLatestToast());
        phone.tapItem("imagesGridView", 0);
        assertEquals("ImagePagerActivity_", screen());
    }

    /** A video post without a thumbnail is shared with the app's icon. */
    @Test
    public void shareVideoWithoutThumbnail() throws Exception {
        logIn();
        // Publishes a video post with an empty thumbnail list through the raw API, reading the new
        // post's id from the JSON reply.
        long post = Backend.call("method", "dynamic_publish", "usertoken", UserUtils.getLoginResult().usertoken, "type", "video",
                "category_id", "7", "des", "no thumb", "remotePath", "[\"http://127.0.0.1:8081/FileOperate/files/v.mp4\"]", "thumbPath", "[]")
                .get("dynamic_id").getAsLong();
        phone.top().startActivity(new Intent().setClassName(phone.app, "com.quaralia.xcar.ui.post.PostDetailsActivity_").putExtra("PARAM_POST_ID", post));
        phone.settle();
        until(() -> shown("no thumb"));
        ((com.quaralia.xcar.widget.AppTopBar) phone.find("mAppTopBar")).rightImage.performClick();
        phone.settle();
        ((android.app.AlertDialog) phone.dialog()).getListView().performItemClick(null, 0, 0);
        phone.settle();
        // Sharing still succeeds and gives the same toast as for a post with a thumbnail.
        assertEquals("WEIXIN" + phone.app.getString(R.string.share) + "2131034378", ShadowToast.getTextOfLatestToast());
    }
}
