/*
 * Holds the server endpoint strings used by the member centre. A private url_type selects one of
 * four host sets in a static block, overwriting the test defaults declared above it, and the
 * request constants below are built by appending an action path to HOST_URL. Because Java runs
 * static initializers in textual order, those constants see the value chosen by the switch, and
 * they are fixed once the class loads.
 */
package com.bririvio.personal.common;

/***
 * 服务器访问的接口地址常量类
 * 
 */
public class APIProtocol {
	/**
	 * The QQ endpoints are absolute strings and do not depend on url_type.
	 */
	public static final String HOST_URL_QQ = "http://app.cityapp.example";//qq疑似判断url
	public static final String LOGIN_QQ_URL = "http://app.cityapp.example/index.php?m=member&c=api&a=open_login";
	public static final String BING_QQ_URL = "http://app.cityapp.example/index.php?m=member&c=api&a=bind";
	public static final String CALLBACK_QQ_URL = "http://app.cityapp.example/index.php?m=member&c=api&a=callback";

	/**
	 * With the value 1 the switch takes the first branch; values 1 to 4 each select a host set and
	 * any other value keeps the defaults.
	 */
	private static int url_type = 1; // 当前访问的地址类型

	/**
	 * These initial test hosts remain in effect only when url_type is 2, which assigns identical
	 * values, or lies outside 1 to 4.
	 */
	public static String HOST_URL = "http://test.content.cityapp.example:7030";// 测试
	public static String HOST_URL_NEW = "http://test.common.cityapp.example:7030";
	public static String CM_HOST_URL = "http://test.citylife.cityapp.example:7030";
	public static String AD_HOST_URL = "http://test.common.cityapp.example:7030";// 广告
																			// 测试

	static {// 根据当前选择的地址类型设置地址常量
		// Only the HOST_URL assignment affects the derived constants below; HOST_URL_NEW,
		// CM_HOST_URL and AD_HOST_URL are set here but no constant in this class is built from
		// them.
		switch (url_type) {
		case 1:
			HOST_URL = "http://content.cityapp.example:9527";// 生产环境
			HOST_URL_NEW = "http://common.cityapp.example:9527";
			CM_HOST_URL = "http://citylife.cityapp.example:9527";
			AD_HOST_URL = "http://common.cityapp.example:9527";// 客户端广告地址

			break;
		case 2:
			HOST_URL = "http://test.content.cityapp.example:7030";// 测试
			HOST_URL_NEW = "http://test.common.cityapp.example:7030";
			CM_HOST_URL = "http://test.citylife.cityapp.example:7030";
			AD_HOST_URL = "http://test.common.cityapp.example:7030";// 广告 测试

			break;
		case 3:
			HOST_URL = "http://app.cityapp.example:88";
			HOST_URL_NEW = "http://test.common.cityapp.example:9527";
			CM_HOST_URL = "http://citylife.cityapp.example:9527";
			AD_HOST_URL = "http://common.cityapp.example:9527";

			break;
		case 4:
			HOST_URL = "http://test.app.cityapp.example:88";
			HOST_URL_NEW = "http://test.common.cityapp.example:7030";
			CM_HOST_URL = "http://test.citylife.cityapp.example:7030";
			AD_HOST_URL = "http://common.cityapp.example:7030";

			break;
		default:
			break;
		}
	}

	// 会员中心相关接口
	public static final String SHARE_URL = HOST_URL + "/index.php?m=member&c=api&a=share";
	/**
	 * SHARE_URL above and every constant from here through GROUP_ORDER_URL prepend HOST_URL, so
	 * with url_type 1 each resolves against the production content host; moving them above the
	 * static block would bake in the test host instead.
	 */
	public static final String REGISTER_URL = HOST_URL + "/index.php?m=member&c=api&a=register";
	public static final String LOGIN_URL = HOST_URL + "/index.php?m=member&c=api&a=login";
	/**
	 * LOGIN_CHECK and GET_INFO_URL point to the same member_stat action.
	 */
	public static final String LOGIN_CHECK = HOST_URL + "/index.php?m=member&c=api&a=member_stat";// 第三方登陆检查
	public static final String FORGOT_URL = HOST_URL + "/index.php?m=member&c=api&a=forget_password";
	public static final String MODIFY_URL = HOST_URL + "/index.php?m=member&c=api&a=modify_password";
	/**
	 * Uses the same open_login action as LOGIN_QQ_URL, but on HOST_URL instead of the fixed QQ
	 * host.
	 */
	public static final String LOGIN_SINA_URL = HOST_URL + "/index.php?m=member&c=api&a=open_login";// 登陆地址
	public static final String BING_URL = HOST_URL + "/index.php?m=member&c=api&a=bind";
	public static final String CALLBACK_URL = HOST_URL + "/index.php?m=member&c=api&a=callback";
	public static final String REMOVE_BIND_URL = HOST_URL + "/index.php?m=member&c=api&a=remove_bind";// 移除绑定账号
	public static final String GET_AREA_URL = HOST_URL + "/index.php?m=system&c=api&a=area";
	public static final String EDIT_INFO_URL = HOST_URL + "/index.php?m=member&c=api&a=edit_info";
	public static final String GET_INFO_URL = HOST_URL + "/index.php?m=member&c=api&a=member_stat";// 用户信息
	public static final String UPDATE_AVATAR_URL = HOST_URL + "/index.php?m=member&c=api&a=edit_headface";

	public static final String GET_POINT_URL = HOST_URL + "/index.php?m=member&c=api&a=member_app_integral";
	public static final String GET_POINT_DETAIL_URL = HOST_URL + "/index.php?m=member&c=api&a=show_log";

	public static final String CONSUME_LIST_URL = HOST_URL + "/index.php?m=member&c=api&a=member_consume_list";
	public static final String CONSUME_INFO_URL = HOST_URL + "/index.php?m=member&c=api&a=member_consume_info";
	public static final String DELETE_CONSUME_URL = HOST_URL + "/index.php?m=member&c=api&a=member_delete_consume";
	public static final String COMMENT_LIST_URL = HOST_URL + "/index.php?m=comment&c=api&a=commentlist";// 评论列表

	public static final String FEEDBACK_GET_URL = HOST_URL + "/index.php?m=message&c=api&a=get_message";// 反馈消息列表
	public static final String FEEDBACK_SEDN_URL = HOST_URL + "/index.php?m=message&c=api&a=send_message";
	public static final String NEWSBOX_PUSH_URL = HOST_URL + "/index.php?m=message&c=api&a=get_content";// 获得所有的消息

	public static final String NEWSBOX_MSG_READED = HOST_URL + "/index.php?m=message&c=api&a=have_read";// 读
	public static final String NEWSBOX_MSG_DELETE = HOST_URL + "/index.php?m=message&c=api&a=del";// 删除
	public static final String NEWSBOX_MSG_DELETE_ALL = HOST_URL + "/index.php?m=message&c=api&a=del_all";// 全删	

	public static final String GROUP_ORDER_URL = HOST_URL + "/index.php?m=movie&c=api&a=order_list";// 团购订单列表

	/**
	 * REWARDS_URL and TimeUrl are absolute and ignore url_type; TimeUrl is not final, so callers
	 * may reassign it at runtime.
	 */
	public static final String REWARDS_URL = "http://app.cityportal.example:89/jf/";// 积分页面
	
	public static String TimeUrl= "http://app.cityapp.example:88//index.php?m=traffic&c=api&a=trainschedule";// 火车时刻表接口
}
