/*
 * Checks how PostControl's home-feed requests filter posts by category and recommendation and how
 * paging moves through them, first by calling the control directly and then through the home
 * screen. A class-wide setup creates twelve posts by one user and praises the first one created,
 * and both tests read that shared data. page() turns a listener callback into a parsed
 * PostListModel by waiting for the first reply. The feed test logs a second user in through the
 * UI, reads the page models of the best and newest child fragments by reflection, and pulls the
 * lists up to load more.
 */
package com.quaralia.xcar.rules;

import static org.junit.Assert.assertEquals;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.Backend;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.model.HomeDataModel;
import com.quaralia.xcar.model.PostListModel;
import com.quaralia.xcar.net.NetListener;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** PostControl's optional parameters, as the backend answers them. */
public class HomeRulesTest extends AppHarness {

    /**
     * Filled by the listener in page() and cleared at each call, so get(0) is always the reply to
     * the current request.
     */
    private final List<JSONObject> replies = new ArrayList<>();

    private PostListModel page(java.util.function.Function<NetListener, ?> request) {
        replies.clear();
        // Only onSuccess is overridden, so a request that does not succeed leaves the list empty,
        // and get(0) below throws IndexOutOfBoundsException once the wait ends.
        request.apply(new NetListener(null, null, true) {
            @Override
            public void onSuccess(JSONObject result) {
                replies.add(result);
            }
        });
        // Polls at most 50 times at 0.1 s, about five seconds, and stops as soon as one reply is
        // in.
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            phone.waitSeconds(0.1);
        }
        // Gson reads the reply through its string form, so PostListModel's field names must match
        // the reply's keys.
        return new Gson().fromJson(replies.get(0).toString(), PostListModel.class);
    }

    /** Twelve posts, the oldest recommended: eleven in category 3, the newest in 4. */
    @BeforeClass
    public static void posts() throws Exception {
        String user = Backend.user("13500000001", "pw");
        long[] ids = new long[12];
        // Posts 0 to 10 go to category 3 and post 11 to category 4, so descriptions p0 to p11
        // follow creation order.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Backend.post(user, i < 11 ? 3 : 4, "p" + i, null, null);
        }
        // The praise on the first post created matches the one-post total expected when
        // asyncLoadMoreShareItemData's third argument is 1.
        Backend.call("method", "dynamic_praise", "usertoken", user, "dynamic_id", "" + ids[0]);
    }

    @Test
    public void categoriesRecommendedAndPaging() throws Exception {
        PostControl control = new PostControl();
        // category 0 is left out: every category; another is sent
        assertEquals(12, page(l -> control.getHomeNewestData(0, l)).total);
        // Category 4 holds only p11.
        assertEquals(1, page(l -> control.getHomeNewestData(4, l)).total);
        // asyncLoadMoreShareItemData leaves out only -1: category 0 is sent and matches nothing
        assertEquals(0, page(l -> control.asyncLoadMoreShareItemData(0, null, -1, -1, -1, l)).total);
        // An empty string in the second slot still matches all twelve posts.
        assertEquals(12, page(l -> control.asyncLoadMoreShareItemData(-1, "", -1, -1, -1, l)).total);
        assertEquals(1, page(l -> control.asyncLoadMoreShareItemData(-1, null, 1, -1, -1, l)).total);
        // paging: the next page starts below the last page's timestamp
        PostListModel first = page(l -> control.getHomeNewestData(3, l));
        // Category 3 has eleven posts: ten on this page, which leaves one for the next.
        assertEquals(10, first.items.size());
        PostListModel next = page(l -> control.getHomeNewestMoreData(3, first.last_timestamp, l));
        assertEquals(1, next.items.size());
        // The remaining post is p0, the oldest, so pages run from newest to oldest.
        assertEquals("p0", next.items.get(0).des);
        // an empty page keeps the timestamp it was asked from
        PostListModel empty = page(l -> control.getHomeNewestMoreData(3, next.last_timestamp, l));
        assertEquals(0, empty.items.size());
        // For example, if next ended at p0's timestamp, the empty page asked from that timestamp
        // reports that same value back.
        assertEquals(next.last_timestamp, empty.last_timestamp);
        // the best tab's more pages are not limited to recommended posts
        assertEquals(10, page(l -> control.getHomeMoreData(Long.MAX_VALUE, l)).items.size());
    }

    /**
     * The home fragment is taken as the first fragment of the top activity's support manager. The
     * field is looked up on the page's superclass, so it must be declared there, or
     * getDeclaredField throws NoSuchFieldException.
     */
    private Object pageOf(String tag, String model) throws Exception {
        Fragment home = ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments().get(0);
        Object page = home.getChildFragmentManager().findFragmentByTag(tag);
        Field field = page.getClass().getSuperclass().getDeclaredField(model);
        // Needed when the field is not public.
        field.setAccessible(true);
        return field.get(page);
    }

    private void pullUp(String list) {
        AbsListView view = (AbsListView) phone.find(list);
        // Jumps to the last row and lets layout settle, so the pull acts on a list scrolled to its
        // end.
        view.setSelection(view.getCount() - 1);
        phone.settle();
        phone.pull("mPtrClassicFrameLayout", false);
        phone.waitSeconds(1);
    }

    /** Best and newest pages: a page appends and moves last_timestamp; an empty page keeps both and says so. */
    @Test
    public void feedPaging() throws Exception {
        // A second account, separate from the poster created in setup.
        Backend.user("13500000002", "pw");
        phone.launch();
        phone.tap("skip");
        phone.type("nameEdit", "13500000002");
        phone.type("passEdit", "pw");
        phone.tap("loginButton");
        phone.waitSeconds(1.5);
        HomeDataModel best = (HomeDataModel) pageOf("HomeBest", "mHomeDataModel");
        // Kept so an empty pull can be shown to leave last_timestamp unchanged.
        long recommended = best.today_recommend.last_timestamp;
        pullUp("mHeaderGridView");
        assertEquals(phone.app.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        // Only one post is recommended, so the first page already held it and the pull appended
        // nothing.
        assertEquals(1, best.today_recommend.items.size());
        assertEquals(recommended, best.today_recommend.last_timestamp);

        phone.tap("homeNewestRadio");
        phone.waitSeconds(1.5);
        PostListModel newest = (PostListModel) pageOf("HomeNewest", "mPostListModel");
        assertEquals(10, newest.items.size());
        // Clears the best tab's toast, so the later check can only see a toast from the newest
        // tab.
        ShadowToast.reset();
        pullUp("mListView");
        // The newest tab spans both categories, twelve posts: ten first, then the remaining two
        // appended.
        assertEquals(12, newest.items.size());
        assertEquals("p0", newest.items.get(11).des);
        long last = newest.last_timestamp;
        // After appending, last_timestamp is the timestamp of the last item, p0.
        assertEquals(newest.items.get(11).timestamp, last);
        pullUp("mListView");
        assertEquals(phone.app.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(12, newest.items.size());
        assertEquals(last, newest.last_timestamp);
    }
}
