/*
 * Stand-in for the app's backend server (not the real server): members (log in, register,
 * passwords, profile and head face, summary), third-party accounts (plain sign-in and bind pages
 * standing in for Sina, QQ and Renren, unbinding, sharing) and points.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberApi {

	private static final Pattern EMAIL = Pattern.compile("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+");

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("member/login", MemberApi::login);
		routes.put("member/register", MemberApi::registerMember);
		routes.put("member/member_stat", MemberApi::stat);
		routes.put("member/forget_password", MemberApi::forgetPassword);
		routes.put("member/modify_password", MemberApi::modifyPassword);
		routes.put("member/edit_info", MemberApi::editInfo);
		routes.put("member/edit_headface", MemberApi::editHeadface);
		routes.put("member/remove_bind", MemberApi::removeBind);
		routes.put("member/share", MemberApi::share);
		routes.put("member/member_app_integral", MemberApi::appIntegral);
		routes.put("member/show_log", MemberApi::showLog);
		routes.put("member/open_login", MemberApi::openLoginPage);
		routes.put("member/bind", MemberApi::bindPage);
		routes.put("member/callback", MemberApi::callback);
	}

	private static Store store() {
		return StubServer.store();
	}

	private static Object openUser(JSONObject a) {
		if (a == null) {
			return "";
		}
		JSONObject o = new JSONObject();
		Req.put(o, "userid", a.optString("userid"));
		Req.put(o, "nick", a.optString("nick"));
		return o;
	}

	/** What every sign-in reader stores; the three *_open_user keys are always there. */
	static JSONObject loginData(JSONObject m) {
		String id = m.optString("memberid");
		JSONObject d = Store.copy(m, "memberid", "nick", "headface", "location", "introduce",
				"is_shop", "name", "password", "key", "common_id");
		Req.put(d, "schedule", Store.schedule(m));
		Req.put(d, "gender", m.optInt("gender"));
		Req.put(d, "birthday", m.optLong("birthday"));
		Req.put(d, "area", m.optInt("area"));
		Req.put(d, "street", m.optInt("street"));
		Req.put(d, "community", m.optInt("community"));
		Req.put(d, "integral", store().integral(id));
		Req.put(d, "consume_count", store().consumeCount(id));
		Req.put(d, "weibo_open_user", openUser(store().openAccount(id, "1")));
		Req.put(d, "qq_open_user", openUser(store().openAccount(id, "2")));
		Req.put(d, "renren_open_user", openUser(store().openAccount(id, "3")));
		return d;
	}

	/**
	 * Binds the third-party account a bind-login or registration names (userid, the site's uid,
	 * with type) to a member, creating the account record from the sent profile when it is new.
	 * Without a userid nothing is bound.
	 */
	private static void bindFromRequest(Req req, JSONObject m) {
		String userid = req.param("userid");
		if (userid == null) {
			return;
		}
		String type = req.param("type", "1");
		JSONObject a = null;
		for (JSONObject o : store().openAccounts) {
			if (userid.equals(o.optString("userid")) && type.equals(o.optString("type"))) {
				a = o;
			}
		}
		if (a == null) {
			a = new JSONObject();
			Req.put(a, "type", type);
			Req.put(a, "openid", req.param("openid", ""));
			Req.put(a, "userid", userid);
			Req.put(a, "nick", req.param("nick_dsf", ""));
			Req.put(a, "headface", req.param("headface", ""));
			Req.put(a, "gender", req.param("gender", "0"));
			Req.put(a, "name", req.param("name_dsf", ""));
			Req.put(a, "password", req.param("password_dsf", ""));
			Req.put(a, "lastloginip", req.param("lastloginip", "127.0.0.1"));
			store().openAccounts.add(a);
		}
		Req.put(a, "memberid", m.optString("memberid"));
	}

	/** name (e-mail) and password; is_open=1 also binds the third-party account sent along. */
	static Object login(Req req) {
		JSONObject m = store().memberByName(req.param("name", ""));
		if (m == null || !m.optString("password").equals(req.raw("password"))) {
			return Req.fail("用户名或密码错误");
		}
		if ("1".equals(req.param("is_open"))) {
			bindFromRequest(req, m);
		}
		return Req.put(Req.ok("登录成功"), "data", loginData(m));
	}

	/** A new member: unique e-mail, password of 6-20 characters; 100 points to start. */
	static Object registerMember(Req req) {
		String name = req.param("name");
		String password = req.raw("password");
		if (name == null || !EMAIL.matcher(name).matches()) {
			return Req.fail("邮箱格式不正确");
		}
		if (password == null || password.length() < 6 || password.length() > 20) {
			return Req.fail("密码长度应为6-20位");
		}
		if (store().memberByName(name) != null) {
			return Req.fail("该邮箱已被注册");
		}
		boolean open = "1".equals(req.param("is_open"));
		JSONObject m = new JSONObject();
		Req.put(m, "memberid", store().nextId("member", store().members, "memberid"));
		Req.put(m, "name", name);
		Req.put(m, "password", password);
		Req.put(m, "nick", open ? req.param("nick_dsf", name.substring(0, name.indexOf('@')))
				: name.substring(0, name.indexOf('@')));
		Req.put(m, "gender", open ? (int) Store.num(req.param("gender"), 0) : 0);
		Req.put(m, "headface", open ? req.param("headface", "") : "");
		Req.put(m, "birthday", 0);
		Req.put(m, "area", 0);
		Req.put(m, "street", 0);
		Req.put(m, "community", 0);
		Req.put(m, "location", "");
		Req.put(m, "introduce", "");
		Req.put(m, "is_shop", "0");
		Req.put(m, "key", "k-" + m.optString("memberid"));
		Req.put(m, "common_id", "c" + (1000 + Integer.parseInt(m.optString("memberid"))));
		store().members.add(m);
		store().addPoints(m.optString("memberid"), "2", 100, "注册赠送");
		if (open) {
			bindFromRequest(req, m);
		}
		return Req.put(Req.ok("注册成功"), "data", loginData(m));
	}

	static Object stat(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONObject d = new JSONObject();
		Req.put(d, "schedule", Store.schedule(req.member));
		Req.put(d, "integral", store().integral(req.memberId()));
		Req.put(d, "consume_count", store().consumeCount(req.memberId()));
		return Req.put(Req.ok(), "data", d);
	}

	/** Both answers' text is shown; no mail leaves this machine, the password stays. */
	static Object forgetPassword(Req req) {
		String name = req.param("name");
		if (name == null || store().memberByName(name) == null) {
			return Req.fail("该邮箱尚未注册");
		}
		return Req.ok("重置密码的邮件已发送至" + name + "，请查收");
	}

	static Object modifyPassword(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		if (!req.member.optString("password").equals(req.raw("oripassword"))) {
			return Req.fail("原密码错误");
		}
		String password = req.raw("password");
		if (password == null || password.length() < 6 || password.length() > 20) {
			return Req.fail("密码长度应为6-20位");
		}
		Req.put(req.member, "password", password);
		return Req.ok("密码修改成功");
	}

	private static JSONObject profile(JSONObject m) {
		JSONObject d = Store.copy(m, "nick", "headface", "location", "introduce");
		Req.put(d, "gender", m.optInt("gender"));
		Req.put(d, "birthday", m.optLong("birthday"));
		Req.put(d, "area", m.optInt("area"));
		Req.put(d, "street", m.optInt("street"));
		Req.put(d, "community", m.optInt("community"));
		Req.put(d, "schedule", Store.schedule(m));
		return d;
	}

	/** Profile edit; area/street/community are the wheel positions the app sends, kept as sent. */
	static Object editInfo(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		String nick = req.param("nick");
		if (nick == null) {
			return Req.fail("昵称不能为空");
		}
		JSONObject m = req.member;
		Req.put(m, "nick", nick);
		Req.put(m, "gender", req.intParam("gender", m.optInt("gender")));
		Req.put(m, "birthday", (long) req.numParam("birthday", m.optLong("birthday")));
		Req.put(m, "area", req.intParam("area", m.optInt("area")));
		Req.put(m, "street", req.intParam("street", m.optInt("street")));
		Req.put(m, "community", req.intParam("community", m.optInt("community")));
		Req.put(m, "location", req.param("location", ""));
		Req.put(m, "introduce", req.param("introduce", ""));
		return Req.put(Req.ok("保存成功"), "data", profile(m));
	}

	static Object editHeadface(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		Req.Upload file = req.file("headface");
		if (file == null || file.data.length == 0) {
			return Req.fail("请选择头像");
		}
		String url = store().saveUpload("headface", file);
		Req.put(req.member, "headface", url);
		JSONObject d = new JSONObject();
		Req.put(d, "headface", url);
		return Req.put(Req.ok("上传成功"), "data", d);
	}

	/** Unbinds a third-party account (userid is its uid) from the signed member. */
	static Object removeBind(Req req) {
		JSONObject a = Store.find(store().openAccounts, "userid", req.param("userid"));
		if (a == null || a.optString("memberid").isEmpty()
				|| (req.member != null && !req.memberId().equals(a.optString("memberid")))) {
			return Req.fail("解除绑定失败");
		}
		Req.put(a, "memberid", "");
		return Req.ok("解除绑定成功");
	}

	/**
	 * Sharing to the weibo stand-in: 1 ok; 21327 when the uid is not a bound weibo account
	 * (authorisation expired); 20019 for the same text twice.
	 */
	static Object share(Req req) {
		String message = req.param("message");
		if (message == null || message.length() > 140) {
			return Req.fail("分享内容不正确");
		}
		JSONObject a = Store.find(store().openAccounts, "userid", req.param("userid"));
		if (a == null || !"1".equals(a.optString("type")) || a.optString("memberid").isEmpty()) {
			JSONObject r = Req.fail("授权已过期");
			return Req.put(r, "result", 21327);
		}
		for (JSONObject s : store().shares) {
			if (a.optString("userid").equals(s.optString("userid")) && message.equals(s.optString("message"))) {
				JSONObject r = Req.fail("请不要重复发送");
				return Req.put(r, "result", 20019);
			}
		}
		// The share is only recorded in the store's share list, so nothing is published on the
		// weibo site as a real status update would be.
		JSONObject s = new JSONObject();
		Req.put(s, "userid", a.optString("userid"));
		Req.put(s, "message", message);
		Req.put(s, "pic", req.param("pic", ""));
		Req.put(s, "createtime", Store.now());
		store().shares.add(s);
		return Req.ok("分享成功");
	}

	/** The member's points per app of the suite. */
	static Object appIntegral(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONArray data = new JSONArray();
		for (JSONObject app : store().pointApps) {
			int sum = 0;
			for (JSONObject row : store().pointLog) {
				if (req.memberId().equals(row.optString("memberid"))
						&& app.optString("appid").equals(row.optString("appid"))) {
					sum += row.optInt("integral");
				}
			}
			JSONObject o = Store.copy(app, "title", "appid");
			Req.put(o, "integral", sum);
			data.put(o);
		}
		return Req.put(Req.ok(), "data", data);
	}

	/** The member's points log of one app, newest first. */
	static Object showLog(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		String appid = req.param("appid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store().pointLog) {
			if (req.memberId().equals(row.optString("memberid"))
					&& (appid == null || appid.equals(row.optString("appid")))) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparingLong((JSONObject r) -> -r.optLong("createtime")));
		JSONArray data = new JSONArray();
		for (JSONObject row : Req.page(rows, req.intParam("start", 0), req.intParam("limit", 20))) {
			JSONObject o = new JSONObject();
			Req.put(o, "bak", row.optString("bak"));
			Req.put(o, "integral", row.optInt("integral"));
			Req.put(o, "createtime", row.optLong("createtime"));
			data.put(o);
		}
		return Req.put(Req.ok(), "data", data);
	}

	// ---------------------------------------------------------------- sign-in pages

	private static final String[] SITES = { "", "新浪微博", "QQ", "人人网" };

	private static String site(String type) {
		int t = (int) Store.num(type, 1);
		return t >= 1 && t <= 3 ? SITES[t] : SITES[1];
	}

	private static String callbackUrl(Req req) {
		return "http://" + req.host + "/index.php?m=member&c=api&a=callback";
	}

	/** The plain stand-in for a site's sign-in: one link per account of that site. */
	static Object openLoginPage(Req req) {
		String type = req.param("type", "1");
		// Every seeded account of the site is listed as a link that signs in with one click and
		// asks for no credentials, unlike the real Sina, QQ and Renren sign-in pages, which make
		// the user authenticate before redirecting back.
		StringBuilder b = new StringBuilder();
		b.append("<html><head><meta charset=\"utf-8\"><title>").append(site(type))
				.append("登录</title></head><body><h3>使用").append(site(type)).append("账号登录</h3><ul>");
		for (JSONObject a : store().openAccounts) {
			if (type.equals(a.optString("type"))) {
				b.append("<li><a href=\"").append(callbackUrl(req)).append("&type=").append(type)
						.append("&openid=").append(a.optString("openid")).append("\">")
						.append(a.optString("nick")).append("</a></li>");
			}
		}
		return StubServer.Reply.html(b.append("</ul></body></html>").toString());
	}

	/** The plain stand-in for binding: one link per account of that site not bound elsewhere. */
	static Object bindPage(Req req) {
		String type = req.param("type", "1");
		String memberid = req.param("memberid", "0");
		StringBuilder b = new StringBuilder();
		b.append("<html><head><meta charset=\"utf-8\"><title>绑定").append(site(type))
				.append("</title></head><body><h3>绑定").append(site(type)).append("账号</h3><ul>");
		for (JSONObject a : store().openAccounts) {
			if (type.equals(a.optString("type"))
					&& (a.optString("memberid").isEmpty() || memberid.equals(a.optString("memberid")))) {
				b.append("<li><a href=\"").append(callbackUrl(req)).append("&type=").append(type)
						.append("&openid=").append(a.optString("openid")).append("&memberid=")
						.append(memberid).append("\">").append(a.optString("nick")).append("</a></li>");
			}
		}
		return StubServer.Reply.html(b.append("</ul></body></html>").toString());
	}

	/**
	 * Where the sign-in and bind pages lead; the app reads the JSON between <body> and </body>.
	 * Sign-in: 1 with the member's login fields (and member_name) when the account is bound, 2
	 * with the account's profile when not, 0 when unknown. Bind (memberid given): 1 with
	 * {userid, nick}, else 0.
	 */
	static Object callback(Req req) {
		// The account is looked up from the openid carried in the link itself, whereas the sites'
		// OAuth flows send back an authorization code that the server must exchange for a token
		// before it learns the account.
		JSONObject a = Store.find(store().openAccounts, "openid", req.param("openid"));
		String type = req.param("type", "1");
		JSONObject reply;
		if (a == null || !type.equals(a.optString("type"))) {
			reply = Req.fail("授权失败");
		} else if (req.has("memberid")) {
			JSONObject m = store().member(req.param("memberid"));
			if (m == null) {
				reply = Req.fail("请先登录");
			} else if (!a.optString("memberid").isEmpty() && !a.optString("memberid").equals(m.optString("memberid"))) {
				reply = Req.fail("该账号已绑定其他用户");
			} else {
				Req.put(a, "memberid", m.optString("memberid"));
				reply = Req.put(Req.ok("绑定成功"), "data", openUser(a));
			}
		} else {
			JSONObject m = store().member(a.optString("memberid"));
			if (m != null) {
				JSONObject data = loginData(m);
				Req.put(data, "member_name", m.optString("name"));
				reply = Req.put(Req.ok(), "data", data);
			} else {
				reply = Req.ok();
				Req.put(reply, "result", 2);
				reply.remove("error_no");
				Req.put(reply, "data", Store.copy(a, "userid", "nick", "headface", "gender",
						"openid", "name", "lastloginip", "password"));
			}
		}
		return StubServer.Reply.html("<html><head></head><body>" + reply.toString() + "</body></html>");
	}
}
