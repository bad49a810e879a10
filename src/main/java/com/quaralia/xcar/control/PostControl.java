/*
 * Builds every post request (home and category feeds, paged loading, map and nearby queries,
 * details, comments, replies, likes, publishing, deletion and reports) as NetParams with a method
 * name. Each is posted through xUtils and returns its Cancelable. Several server methods have two
 * wrappers: one taking int ids and turning every value into text, and one taking long ids. The two
 * kinds mark optional fields as absent differently: 0 for category and comment ids in the long-id
 * methods, -1 in asyncLoadMoreShareItemData and sendCommentReply. Paging is driven by
 * last_timestamp.
 */
package com.quaralia.xcar.control;

import android.text.TextUtils;

import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.net.NetParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 动态或者贴子的控制层
 */
public class PostControl {

    /**
     * 获取首页数据
     */
    public Callback.Cancelable getHomeData(NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_homepage_data");
        return x.http().post(params, mNetListener);
    }

    /**
     * 查找动态分页
     * @param lastTimeStamp  最近一次加载数据的时间戳
     */
    public Callback.Cancelable getHomeMoreData(long lastTimeStamp, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "find_dynamic_page");
        // Same server method as getHomeNewestData. The only extra field is last_timestamp, sent as
        // text, which marks where the previously loaded data ended.
        params.addParameter("last_timestamp", "" + lastTimeStamp);
        return x.http().post(params, mNetListener);
    }

    /**
     * 查找动态分页
     * @param categoryId  分类ID，为0时不传
     */
    public Callback.Cancelable getHomeNewestData(long categoryId, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "find_dynamic_page");
        // 0 means no category: getHomeNewestData(0, l) sends only the method, while
        // getHomeNewestData(7, l) also sends category_id 7.
        if (0 != categoryId) {
            params.addParameter("category_id", "" + categoryId);
        }
        return x.http().post(params, mNetListener);
    }

    /**
     * 查找动态分页
     * @param categoryId     分类ID，为0时不传
     * @param lastTimeStamp  最近一次加载数据的时间戳
     */
    public Callback.Cancelable getHomeNewestMoreData(long categoryId, long lastTimeStamp, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "find_dynamic_page");
        params.addParameter("last_timestamp", "" + lastTimeStamp);
        if (0 != categoryId) {
            params.addParameter("category_id", "" + categoryId);
        }
        return x.http().post(params, mNetListener);
    }

    /**
     * 根据LBS地理信息系统获取动态数据列表
     * @param latitudeStart   纬度开始
     * @param latitudeEnd     纬度结束
     * @param longitudeStart  经度开始
     * @param longitudeEnd    经度结束
     */
    public Callback.Cancelable getHomeMapData(double latitudeStart, double latitudeEnd, double longitudeStart, double longitudeEnd, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_by_lbs");
        params.addParameter("latitude_start", String.valueOf(latitudeStart));
        params.addParameter("latitude_end", String.valueOf(latitudeEnd));
        params.addParameter("longitude_start", String.valueOf(longitudeStart));
        params.addParameter("longitude_end", String.valueOf(longitudeEnd));
        // The result count is fixed at 10 here; getNearByMessages sends the same query with a
        // caller-chosen num.
        params.addParameter("num", String.valueOf(10));
        return x.http().post(params, mNetListener);
    }

    /**
     * 根据Post的id获取Post的详细信息
     * @param postId  贴子ID
     */
    public Callback.Cancelable getPostDetailByID(long postId, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_detail");
        // The long id is passed as a long, not as the text the int-id methods send.
        params.addParameter("dynamic_id", postId);
        return x.http().post(params, mNetListener);
    }

    /**
     * 根据Post的id获取Post对应的评论
     * @param postId  贴子ID
     */
    public Callback.Cancelable getPostCommentListByID(long postId, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_comment");
        params.addParameter("dynamic_id", postId);
        return x.http().post(params, mNetListener);
    }

    /**
     * 根据Post的id获取Post对应的评论
     * @param lastTimeStamp 最近一次加载数据的时间戳
     * @param postId        贴子ID
     */
    public Callback.Cancelable getPostMoreCommentListByID(long lastTimeStamp, long postId, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_comment");
        params.addParameter("dynamic_id", postId);
        // Same request as getPostCommentListByID, plus last_timestamp to continue after the
        // comments already loaded.
        params.addParameter("last_timestamp", ""+lastTimeStamp);
        return x.http().post(params, mNetListener);
    }

    /**
     * 根据Post的id发布评论回复
     * @param content       内容
     * @param postId        贴子ID
     * @param postCommentId 被回复人的评论ID，为0时不传
     */
    public Callback.Cancelable replyPostById(String content, long postId, long postCommentId, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "reply_dynamic_comment");
        params.addParameter("dynamic_id", "" + postId);
        // With 0 no comment_id is sent, making it a comment on the post itself; a nonzero id makes
        // it a reply to that comment.
        if (0 != postCommentId) {
            params.addParameter("comment_id", "" + postCommentId);
        }
        // Concatenating with "" turns a null content into the text null instead of leaving the
        // field out.
        params.addParameter("comment", "" + content);
        return x.http().post(params, mNetListener);
    }

    /**
     * 根据Post的id，点赞或者取消点赞
     * @param isLike        点赞还是取消点赞
     * @param postId        贴子ID
     */
    public Callback.Cancelable likePostById(boolean isLike, long postId, NetListener mNetListener) {
        NetParams params = new NetParams();
        // One id, two server methods: true sends dynamic_praise and false sends
        // cancel_dynamic_praise. The caller must know the current like state, since nothing here
        // reads it.
        if (isLike) {
            params.addParameter("method", "dynamic_praise");
        } else {
            params.addParameter("method", "cancel_dynamic_praise");
        }
        params.addParameter("dynamic_id", postId);
        return x.http().post(params, mNetListener);
    }

    /**
     * 发布贴子
     * @param pm        动态发布参数类
     */
    public Callback.Cancelable publishPost(PostModel pm, NetListener mNetListener) throws Exception {
        NetParams params = new NetParams();
        params.addParameter("method", "dynamic_publish");
        // Fields are copied one to one from PostModel with no null checks; resobjs must be
        // non-null because its two lists are read below.
        params.addParameter("type", pm.type);
        params.addParameter("category_id", pm.category_id);
        params.addParameter("des", pm.des);
        params.addParameter("locale", pm.locale);
        params.addParameter("latitude", pm.latitude);
        params.addParameter("longitude", pm.longitude);

        // HTML escaping is off, so characters such as = and & in paths stay literal in the JSON.
        // The JSON is then URL-encoded as UTF-8, so ["a b"] becomes %5B%22a+b%22%5D. encode
        // declares UnsupportedEncodingException, which is why the method throws Exception.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // 进行UTF-8编码
        params.addParameter("remotePath", URLEncoder.encode(gson.toJson(pm.resobjs.remotePath), "UTF-8"));
        // 进行UTF-8编码
        params.addParameter("thumbPath", URLEncoder.encode(gson.toJson(pm.resobjs.thumbPath), "UTF-8"));
        return x.http().post(params, mNetListener);
    }

    /**
     * 删除贴子
     * @param postId        贴子ID
     */
    public Callback.Cancelable deletePostByID(long postId, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "del_dynamic");
        params.addParameter("dynamic_id", postId);
        return x.http().post(params, mNetListener);
    }

    // 获取发现栏目数据
    public Callback.Cancelable initFinderHotData(NetListener mNetListener) {
        // Sends exactly what getHomeData sends.
        NetParams params = new NetParams();
        params.addParameter("method", "get_homepage_data");
        return x.http().post(params, mNetListener);
    }

    // 加载一部分Share的数据
    public Callback.Cancelable asyncLoadMoreShareItemData(int category_id, String source_type,
                                                 int is_recommend, long last_timestamp, int page_size, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "find_dynamic_page");
        // -1 leaves out category, page size, timestamp or recommend flag, and a null or empty
        // source_type is left out too. With all of them absent the request equals
        // getHomeNewestData(0, l); unlike there, category 0 is sent here.
        if (category_id != -1)
            params.addParameter("category_id", "" + category_id);
        if (-1 != page_size)
            params.addParameter("page_size", "" + page_size);
        if (-1 != last_timestamp)
            params.addParameter("last_timestamp", "" + last_timestamp);
        if (-1 != is_recommend) {
            params.addParameter("is_recommend", "" + is_recommend);
        }
        if (!TextUtils.isEmpty(source_type)) {
            params.addParameter("source_type", source_type);
        }
        return x.http().post(params, mNetListener);
    }

    /**
     * Description:获取附近的Post消息
     *
     * @param latitude_start  纬度开始
     * @param latitude_end    纬度结束
     * @param longitude_start 经度开始
     * @param longitude_end   经度结束
     * @param num             数量
     * @param mNetListener    监听器
     */
    public Callback.Cancelable getNearByMessages(double latitude_start,
                                        double latitude_end, double longitude_start, double longitude_end, int num, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_by_lbs");
        // Same query as getHomeMapData, with each coordinate turned into text by concatenation and
        // num chosen by the caller.
        params.addParameter("latitude_start", "" + latitude_start);
        params.addParameter("latitude_end", "" + latitude_end);
        params.addParameter("longitude_start", "" + longitude_start);
        params.addParameter("longitude_end", "" + longitude_end);
        params.addParameter("num", "" + num);
        return x.http().post(params, mNetListener);

    }

    /**
     * Description:当前用户给某个贴子点赞或取消点赞
     *
     * @param isPraised    点赞为true,取消点赞为false
     * @param dynamic_id   动态贴子id
     * @param mNetListener 监听器
     */
    public Callback.Cancelable makeShareItemVote(boolean isPraised, int dynamic_id, NetListener mNetListener) {
        NetParams params = new NetParams();
        // Same pair of server methods as likePostById, but the int id is sent as text.
        if (isPraised)
            params.addParameter("method", "dynamic_praise");
        else
            params.addParameter("method", "cancel_dynamic_praise");
        params.addParameter("dynamic_id", "" + dynamic_id);
        return x.http().post(params, mNetListener);
    }

    /**
     * Description:删除贴子
     *
     * @param mNetListener 监听器
     */
    public Callback.Cancelable deleteDynamicByID(int dynamic_id, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "del_dynamic");
        // Same request as deletePostByID, with the int id sent as text.
        params.addParameter("dynamic_id", "" + dynamic_id);
        return x.http().post(params, mNetListener);
    }

    /**
     * Description:举报贴子
     *
     * @param mNetListener 监听器
     */
    public Callback.Cancelable reportDynamic(int dynamic_id, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "dynamic_report");
        // Only the post id is sent; the request carries no reason field.
        params.addParameter("dynamic_id", "" + dynamic_id);
        return x.http().post(params, mNetListener);
    }

    /**
     * Description:获取Post详细信息
     *
     * @param mNetListener 监听器
     */
    public Callback.Cancelable asyncGetItemDetailByID(int dynamic_id, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_detail");
        params.addParameter("dynamic_id", "" + dynamic_id);
        return x.http().post(params, mNetListener);
    }

    /**
     * Description:给某个贴子进行评论或者回复
     *
     * @param dynamic_id 贴子ID
     * @param comment_id 被回复的评论ID，为-1时不传
     * @param replyStr   回复或者评论的内容
     */
    public Callback.Cancelable sendCommentReply(String replyStr, int dynamic_id,
                                       int comment_id, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "reply_dynamic_comment");
        params.addParameter("dynamic_id", "" + dynamic_id);
        // Here -1, not 0, means no comment_id, so an id of 0 is sent as a reply target;
        // replyPostById treats 0 as absent instead.
        if (comment_id != -1)
            params.addParameter("comment_id", "" + comment_id);
        params.addParameter("comment", "" + replyStr);
        return x.http().post(params, mNetListener);
    }

    /**
     * Description:获取评论或者回复列表
     *
     * @param id           贴子ID
     * @param mNetListener 监听器
     */
    public Callback.Cancelable asyncGetItemCommentByID(int id, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_dynamic_comment");
        // No last_timestamp is offered here; getPostMoreCommentListByID is the paged form of this
        // request.
        params.addParameter("dynamic_id", "" + id);
        return x.http().post(params, mNetListener);
    }

}
