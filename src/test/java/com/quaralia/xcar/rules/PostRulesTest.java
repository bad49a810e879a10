package com.quaralia.xcar.rules;

import static org.junit.Assert.assertEquals;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.Backend;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.model.PostListModel;
import com.quaralia.xcar.net.NetListener;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** PostControl's optional parameters, as the backend answers them. */
public class PostRulesTest extends AppHarness {

    private final List<JSONObject> replies = new ArrayList<>();

    private PostListModel page(java.util.function.Function<NetListener, ?> request) {
        replies.clear();
        request.apply(new NetListener(null, null, true) {
            @Override
            public void onSuccess(JSONObject result) {
                replies.add(result);
            }
        });
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            phone.waitSeconds(0.1);
        }
        return new Gson().fromJson(replies.get(0).toString(), PostListModel.class);
    }

    @Test
    public void categoriesRecommendedAndPaging() throws Exception {
        String user = Backend.user("13500000001", "pw");
        long[] ids = new long[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Backend.post(user, i < 11 ? 3 : 4, "p" + i, null, null);
        }
        Backend.call("method", "dynamic_praise", "usertoken", user, "dynamic_id", "" + ids[0]);
        PostControl control = new PostControl();
        // category 0 is left out: every category; another is sent
        assertEquals(12, page(l -> control.getHomeNewestData(0, l)).total);
        assertEquals(1, page(l -> control.getHomeNewestData(4, l)).total);
        // asyncLoadMoreShareItemData leaves out only -1: category 0 is sent and matches nothing
        assertEquals(0, page(l -> control.asyncLoadMoreShareItemData(0, null, -1, -1, -1, l)).total);
        assertEquals(12, page(l -> control.asyncLoadMoreShareItemData(-1, "", -1, -1, -1, l)).total);
        assertEquals(1, page(l -> control.asyncLoadMoreShareItemData(-1, null, 1, -1, -1, l)).total);
        // paging: the next page starts below the last page's timestamp
        PostListModel first = page(l -> control.getHomeNewestData(3, l));
        assertEquals(10, first.items.size());
        PostListModel next = page(l -> control.getHomeNewestMoreData(3, first.last_timestamp, l));
        assertEquals(1, next.items.size());
        assertEquals("p0", next.items.get(0).des);
        // an empty page keeps the timestamp it was asked from
        PostListModel empty = page(l -> control.getHomeNewestMoreData(3, next.last_timestamp, l));
        assertEquals(0, empty.items.size());
        assertEquals(next.last_timestamp, empty.last_timestamp);
        // the best tab's more pages are not limited to recommended posts
        assertEquals(10, page(l -> control.getHomeMoreData(Long.MAX_VALUE, l)).items.size());
    }
}
