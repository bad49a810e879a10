// Stand-in for the app's backend (BASE_URL + chelubao/App/Api/app.php): one POST with a "method" field and the
// common fields (userid, usertoken, v, agent_id, platform, lang), answering JSON in the app's model shapes, code 0
// on success, another code and a msg on failure, 499 for an unknown or logged-out token. Users, tokens, SMS codes
// (written to stdout), posts, comments, likes and views are kept in memory; the eight categories, the app's
// contact data and the latest release are its data. A post with a like counts as recommended. Times are in ms.
// Start: java -cp <classes>:<gson> standin.BackendServer [port, default 8080], or BackendServer.start(port).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.xcar.model.AppConfigModel;
import com.quaralia.xcar.model.HomeBannerModel;
import com.quaralia.xcar.model.HomeDataModel;
import com.quaralia.xcar.model.HomeMapDataModel;
import com.quaralia.xcar.model.LoginResultModel;
import com.quaralia.xcar.model.PostCommentListModel;
import com.quaralia.xcar.model.PostCommentModel;
import com.quaralia.xcar.model.PostContentModel;
import com.quaralia.xcar.model.PostListModel;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.model.PostTypeModel;
import com.quaralia.xcar.model.UpdateModel;
import com.quaralia.xcar.model.UserModel;
import com.quaralia.xcar.net.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class BackendServer implements Closeable {

	private static final Set<String> NEEDS_LOGIN = Set.of("logout", "get_user_profile", "edit_user_profile",
			"reply_dynamic_comment", "dynamic_praise", "cancel_dynamic_praise", "dynamic_publish", "del_dynamic", "dynamic_report");
	private static final String[] CATEGORIES_EN = { "Road", "Scenery", "Accidents", "Violations", "Road trips", "Cars", "Snapshots", "Other" };
	private static final String[] CATEGORIES_CN = { "路况", "风景", "事故", "违章", "自驾游", "爱车", "随手拍", "其他" };

	/** The latest Android release; a test may raise it. */
	public final UpdateModel release = new UpdateModel();
	public final AppConfigModel appConfig = new AppConfigModel();

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, UserModel> users = new HashMap<>(); // by phone number
	private final Map<Long, String> passwords = new HashMap<>();
	private final Map<String, Long> tokens = new HashMap<>();
	private final Map<Long, String[]> smsCodes = new HashMap<>(); // id: phone, code, expiry
	private final List<PostModel> posts = new ArrayList<>(); // newest first
	private final Map<Long, Set<Long>> likes = new HashMap<>();
	private final Map<Long, List<PostCommentModel>> comments = new HashMap<>(); // top level, newest first
	private long lastId, lastTime;
	private boolean cn;

	private BackendServer(int port) throws IOException {
		release.server_version = 1;
		release.updateMsg = "DVR Cam 1.0";
		release.url = "http://127.0.0.1:" + port + "/download/dvrcam.apk";
		appConfig.app_name = "DVR Cam";
		appConfig.webside = appConfig.help_url = "http://127.0.0.1:" + port + "/";
		appConfig.tele = "4000000000";
		appConfig.qq = "100000";
		server = Http.server("127.0.0.1", port);
		server.createContext("/chelubao/App/Api/app.php", this::handle);
		server.start();
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Backend on http://127.0.0.1:" + port + "/chelubao/App/Api/app.php");
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = Http.read(ex).fields;
		JsonObject reply;
		synchronized (this) {
			cn = "cn".equals(p.get("lang"));
			try {
				reply = answer(p.getOrDefault("method", ""), p);
			} catch (NumberFormatException e) {
				reply = fail(ErrorCode.DATA_FORMAT_ERROR, "Bad data", "数据格式错误");
			}
		}
		Http.send(ex, 200, "application/json;charset=utf-8", reply.toString());
	}

	private JsonObject answer(String method, Map<String, String> p) {
		String token = p.get("usertoken");
		UserModel me = token == null || token.isEmpty() ? null : user(tokens.get(token));
		if (me == null && (NEEDS_LOGIN.contains(method) || token != null && !token.isEmpty()))
			return fail(ErrorCode.ACCOUNT_AUTH_EXPIRED, "Please log in again", "请重新登录");
		String phone = p.getOrDefault("username", "");
		PostModel post = p.containsKey("dynamic_id") ? post(Long.parseLong(p.get("dynamic_id"))) : null;
		if (post == null && method.matches(".*dynamic.*") && !method.matches("get_dynamic_by_lbs|find_dynamic_page|dynamic_publish"))
			return fail(ErrorCode.DATA_QUERY_FAILED, "The post does not exist", "帖子不存在");
		switch (method) {
		case "get_sms_code": {
			if (!phone.matches("1\\d{10}"))
				return fail(ErrorCode.PHONE_NUM_ERROR, "Wrong phone number", "手机号码错误");
			long id = nextId(), expiry = System.currentTimeMillis() + 30 * 60 * 1000;
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(id, new String[] { phone, code, "" + expiry });
			System.out.println("SMS code for " + phone + ": " + code);
			JsonObject o = ok();
			o.addProperty("smscode_id", id);
			o.addProperty("expires_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expiry)));
			return o;
		}
		case "register":
		case "forget_password": {
			String[] sms = smsCodes.get(Long.parseLong(p.getOrDefault("smscode_id", "0")));
			String pass = p.getOrDefault("password", "");
			if (pass.isEmpty())
				return fail(ErrorCode.REGISTER_PASSWORD_UNFORM, "Enter a password", "请输入密码");
			if (sms == null || !sms[0].equals(phone))
				return fail(ErrorCode.SMS_ID_ERROR, "Get a verification code first", "请先获取验证码");
			if (System.currentTimeMillis() > Long.parseLong(sms[2]))
				return fail(ErrorCode.SMS_CODE_EXPIRED, "The verification code has expired", "验证码已过期");
			if (!sms[1].equals(p.get("smscode")))
				return fail(ErrorCode.SMS_CODE_ERROR, "Wrong verification code", "验证码错误");
			UserModel u = users.get(phone);
			if (method.equals("register")) {
				if (u != null)
					return fail(ErrorCode.ACCOUNT_ALREADY_EXIST, "The account already exists", "帐号已存在");
				u = new UserModel();
				u.userid = nextId();
				u.nick = phone;
				users.put(phone, u);
			} else if (u == null) {
				return fail(ErrorCode.ACCOUNT_NOT_EXIST, "The account does not exist", "帐号不存在");
			}
			long userid = u.userid;
			tokens.values().removeIf(id -> id == userid);
			passwords.put(userid, pass);
			smsCodes.values().remove(sms);
			return ok();
		}
		case "login": {
			UserModel u = users.get(phone);
			if (u == null)
				return fail(ErrorCode.ACCOUNT_NOT_EXIST, "The account does not exist", "帐号不存在");
			if (!passwords.get(u.userid).equals(p.get("password")))
				return fail(ErrorCode.ACCOUNT_PWD_NOT_MATCH, "Wrong password", "密码错误");
			// one device at a time: the older token ends
			tokens.values().removeIf(id -> id == u.userid);
			LoginResultModel r = new LoginResultModel();
			r.usertoken = UUID.randomUUID().toString();
			tokens.put(r.usertoken, u.userid);
			r.userid = u.userid;
			r.user = u;
			r.android_update = release;
			r.app_config = appConfig;
			return json(r);
		}
		case "logout":
			tokens.remove(token);
			return ok();
		case "edit_user_profile":
			if (p.containsKey("nick"))
				me.nick = p.get("nick");
			if (p.containsKey("usersign"))
				me.usersign = p.get("usersign");
			if (p.containsKey("coverPath"))
				me.coverPath = p.get("coverPath");
			// fall through: the profile as it is now
		case "get_user_profile": {
			JsonObject o = ok();
			o.add("user", gson.toJsonTree(me));
			return o;
		}
		case "get_android_update_data":
			return json(release);
		case "app_feedback":
			if (p.getOrDefault("content", "").trim().isEmpty())
				return fail(ErrorCode.REQUEST_FAILED, "Enter your feedback", "请输入反馈内容");
			System.out.println("Feedback (" + p.get("phone") + "): " + p.get("content"));
			return ok();
		case "get_homepage_data": {
			HomeDataModel h = new HomeDataModel();
			h.homepage_banner = new HomeBannerModel();
			h.homepage_banner.items = new ArrayList<>();
			for (PostModel x : posts) {
				if (likes.get(x.id).isEmpty() || cover(x) == null || h.homepage_banner.items.size() == 5)
					continue;
				HomeBannerModel.HomeBannerImplModel b = h.homepage_banner.new HomeBannerImplModel();
				b.id = b.dynamic_id = x.id;
				b.type = x.type;
				b.sort_no = h.homepage_banner.items.size();
				b.active = 1;
				b.coverPath = cover(x);
				h.homepage_banner.items.add(b);
			}
			h.today_recommend = page(x -> !likes.get(x.id).isEmpty(), p, me);
			h.dynamic_category = new PostTypeModel();
			h.dynamic_category.items = new ArrayList<>();
			for (int i = 0; i < 8; i++) {
				PostTypeModel.PostTypeImplModel t = h.dynamic_category.new PostTypeImplModel();
				t.id = t.sort_no = i + 1;
				t.name = t.des = cn ? CATEGORIES_CN[i] : CATEGORIES_EN[i];
				h.dynamic_category.items.add(t);
			}
			return json(h);
		}
		case "find_dynamic_page": {
			String category = p.get("category_id"), type = p.get("source_type");
			boolean recommended = "1".equals(p.get("is_recommend"));
			return json(page(x -> (category == null || category.equals("" + x.category_id))
					&& (!recommended || !likes.get(x.id).isEmpty()) && (type == null || type.equals(x.type)), p, me));
		}
		case "get_dynamic_by_lbs": {
			double la0 = Double.parseDouble(p.get("latitude_start")), la1 = Double.parseDouble(p.get("latitude_end"));
			double lo0 = Double.parseDouble(p.get("longitude_start")), lo1 = Double.parseDouble(p.get("longitude_end"));
			HomeMapDataModel m = new HomeMapDataModel();
			m.items = new ArrayList<>();
			for (PostModel x : posts) {
				if (x.latitude < Math.min(la0, la1) || x.latitude > Math.max(la0, la1)
						|| x.longitude < Math.min(lo0, lo1) || x.longitude > Math.max(lo0, lo1))
					continue;
				m.total++;
				if (m.items.size() >= Integer.parseInt(p.getOrDefault("num", "10")))
					continue;
				HomeMapDataModel.HomeMapDataImplModel i = m.new HomeMapDataImplModel();
				i.id = x.id;
				i.type = x.type;
				i.coverPath = cover(x);
				i.latitude = x.latitude;
				i.longitude = x.longitude;
				m.items.add(i);
			}
			return json(m);
		}
		case "get_dynamic_detail":
			post.browse_count++;
			return json(view(post, me));
		case "get_dynamic_comment": {
			PostCommentListModel l = new PostCommentListModel();
			l.items = new ArrayList<>();
			long last = Long.parseLong(p.getOrDefault("last_timestamp", "0"));
			for (PostCommentModel c : comments.get(post.id)) {
				if ((last <= 0 || c.commenttime < last) && l.items.size() < 10)
					l.items.add(c);
			}
			l.total = comments.get(post.id).size();
			l.last_timestamp = l.items.isEmpty() ? last : l.items.get(l.items.size() - 1).commenttime;
			return json(l);
		}
		case "reply_dynamic_comment": {
			String text = p.getOrDefault("comment", "").trim();
			if (text.isEmpty())
				return fail(ErrorCode.DATA_ADD_FAILED, "Enter a comment", "请输入评论内容");
			PostCommentModel c = new PostCommentModel(), parent = null, to = null;
			if (p.containsKey("comment_id")) {
				long id = Long.parseLong(p.get("comment_id"));
				// a reply to a reply goes under the same top-level comment
				for (PostCommentModel top : comments.get(post.id)) {
					if (top.id == id)
						parent = to = top;
					for (PostCommentModel sub : top.subComment)
						if (sub.id == id) {
							parent = top;
							to = sub;
						}
				}
				if (to == null)
					return fail(ErrorCode.DATA_QUERY_FAILED, "The comment does not exist", "评论不存在");
			}
			c.id = nextId();
			c.dynamic_id = post.id;
			c.userid = me.userid;
			c.user = me;
			c.comment = text;
			c.commenttime = time();
			if (parent == null) {
				c.subComment = new ArrayList<>();
				comments.get(post.id).add(0, c);
			} else {
				c.parent_id = parent.id;
				c.at_userid = to.userid;
				c.atUser = to.user;
				parent.subComment.add(c);
			}
			post.comment_count++;
			JsonObject o = ok();
			o.addProperty("comment_id", c.id);
			return o;
		}
		case "dynamic_praise":
			if (!likes.get(post.id).add(me.userid))
				return fail(ErrorCode.DATA_ADD_FAILED, "Already liked", "已点赞");
			return ok();
		case "cancel_dynamic_praise":
			if (!likes.get(post.id).remove(me.userid))
				return fail(ErrorCode.DATA_DELETE_FAILED, "Not liked", "未点赞");
			return ok();
		case "dynamic_publish": {
			PostModel x = new PostModel();
			x.type = p.getOrDefault("type", "");
			x.category_id = Long.parseLong(p.getOrDefault("category_id", "0"));
			x.resobjs = new PostContentModel();
			x.resobjs.remotePath = paths(p.get("remotePath"));
			x.resobjs.thumbPath = paths(p.get("thumbPath"));
			x.des = p.getOrDefault("des", "");
			if (x.category_id < 1 || x.category_id > 8)
				return fail(ErrorCode.DATA_ADD_FAILED, "Choose a category", "请选择分类");
			if (!x.type.matches("text|image|video") || (x.type.equals("text") ? x.des.trim().isEmpty()
					: x.resobjs.remotePath == null || x.resobjs.remotePath.isEmpty()))
				return fail(ErrorCode.DATA_ADD_FAILED, "Nothing to publish", "没有可发布的内容");
			x.id = nextId();
			x.user = me;
			x.userid = me.userid;
			x.category_name = (cn ? CATEGORIES_CN : CATEGORIES_EN)[(int) x.category_id - 1];
			x.active = 1;
			x.agent_id = Integer.parseInt(p.getOrDefault("agent_id", "0"));
			x.timestamp = time();
			x.locale = p.get("locale");
			x.latitude = Double.parseDouble(p.getOrDefault("latitude", "0"));
			x.longitude = Double.parseDouble(p.getOrDefault("longitude", "0"));
			posts.add(0, x);
			likes.put(x.id, new HashSet<>());
			comments.put(x.id, new ArrayList<>());
			JsonObject o = ok();
			o.addProperty("dynamic_id", x.id);
			return o;
		}
		case "del_dynamic":
			if (post.userid != me.userid)
				return fail(ErrorCode.DATA_DELETE_FAILED, "Only your own posts can be deleted", "只能删除自己的帖子");
			posts.remove(post);
			return ok();
		case "dynamic_report":
			post.report_count++;
			return ok();
		default:
			return fail(ErrorCode.METHOD_NOT_DEFINE, "Unknown method", "方法未定义");
		}
	}

	/** A page of the posts that pass the filter, newest first, older than last_timestamp when given. */
	private PostListModel page(Predicate<PostModel> filter, Map<String, String> p, UserModel me) {
		PostListModel l = new PostListModel();
		l.items = new ArrayList<>();
		long last = Long.parseLong(p.getOrDefault("last_timestamp", "0"));
		int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
		for (PostModel x : posts) {
			if (!filter.test(x))
				continue;
			l.total++;
			if ((last <= 0 || x.timestamp < last) && l.items.size() < size)
				l.items.add(view(x, me));
		}
		l.last_timestamp = l.items.isEmpty() ? last : l.items.get(l.items.size() - 1).timestamp;
		return l;
	}

	/** The post with its counts and the viewer's like brought up to date. */
	private PostModel view(PostModel x, UserModel me) {
		x.praise_count = likes.get(x.id).size();
		x.is_recommend = x.praise_count > 0 ? 1 : 0;
		x.is_dynamic_praise = me != null && likes.get(x.id).contains(me.userid) ? 1 : 0;
		return x;
	}

	private static String cover(PostModel x) {
		List<String> l = "video".equals(x.type) ? x.resobjs.thumbPath : "image".equals(x.type) ? x.resobjs.remotePath : null;
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	/** A path list as the app sends it: the JSON array, URL-encoded. */
	private ArrayList<String> paths(String s) {
		if (s == null)
			return null;
		String json = s.startsWith("%") ? URLDecoder.decode(s, StandardCharsets.UTF_8) : s;
		return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
	}

	private UserModel user(Long id) {
		for (UserModel u : users.values())
			if (id != null && u.userid == id)
				return u;
		return null;
	}

	private PostModel post(long id) {
		for (PostModel x : posts)
			if (x.id == id)
				return x;
		return null;
	}

	private long nextId() {
		return ++lastId;
	}

	/** Now in ms, each time later than the last so that paging by time loses nothing. */
	private long time() {
		return lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
	}

	private JsonObject json(Object model) {
		JsonObject o = gson.toJsonTree(model).getAsJsonObject();
		o.addProperty("code", ErrorCode.REQUEST_OK);
		return o;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("code", ErrorCode.REQUEST_OK);
		return o;
	}

	private JsonObject fail(int code, String en, String zh) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", cn ? zh : en);
		return o;
	}
}
