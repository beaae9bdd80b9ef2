/*
 * Wraps each server call the app makes as one method that builds a list of form fields, posts it
 * through a shared BaseRequest and returns the response body as a String. The URL for every call
 * comes from getUrl, which joins the base host with a module, control and action name. Most calls
 * first add an "_secdata" field from getSign, which packs the member id and device details from
 * LanbeliaApplication into one query-style string and encrypts it with XXTEA. getSign reads the
 * static mContext that the constructor sets, so an instance must be built before any signed call.
 * Optional arguments are usually sent only when TextUtils.isEmpty is false, while some methods add
 * every argument unconditionally. IOException and TimeoutException from doPost pass straight to
 * the caller.
 */
package com.lanbelia.network;

import android.content.Context;
import android.text.TextUtils;

import com.bririvio.food.LanbeliaApplication;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.protocol.XXTEA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no per-request state apart from the BaseRequest, so one instance can issue any number of
 * calls in sequence; the Context it needs is kept in a static field instead.
 */
public class BririVioRequest {
	/**
	 * Base address for every URL built by getUrl; "/index.php?" and the query are appended to it
	 * with no separator added, so the value must not end in a slash.
	 */
	public static final String APP_SCHME = APIProtocol.HOST_URL;
	/**
	 * Static and shared by all instances: each constructor call overwrites it, and getSign, which
	 * is static, always uses the Context from the most recently built instance.
	 */
	protected static Context mContext;
	/**
	 * One transport per instance; every request method below hands its field list and URL to this
	 * object's doPost and returns its result unchanged.
	 */
	private BaseRequest baseRequest = new BaseRequest();

	/**
	 * Sets the shared Context that getSign needs to reach UserInfoSharedPreferences; getSign fails
	 * on the null mContext if it runs before any instance exists.
	 */
	public BririVioRequest(Context context) {
		mContext = context;
	}

	/**
	 * Builds the _secdata value sent with most requests. It is static but reads mContext, so a
	 * BririVioRequest must be constructed before it is called; until then mContext is null and the
	 * call fails. A null or empty memberid falls back to the member id stored in
	 * UserInfoSharedPreferences.
	 */
	public static String getSign(String memberid) {
		// The stored member id is read on every call, even when a memberid argument is given, but
		// it is used only as the fallback chosen below.
		String id = UserInfoSharedPreferences.getInstance(mContext)
				.getMemberId();
		String userid = "";
		// TextUtils.isEmpty is true for both null and "", so getSign(null) and getSign("") both
		// take the stored id, while getSign("42") signs as member 42.
		if (!TextUtils.isEmpty(memberid)) {
			userid = memberid;
		} else {
			userid = id;
		}
		StringBuilder signBuilder = new StringBuilder();
		mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Fields are joined as key=value pairs separated by "&" and appended as-is, with no URL
		// encoding. StringBuilder writes a null String as the text "null", so an unset
		// LanbeliaApplication field shows up that way in the signed string.
		signBuilder.append("_memberid=").append(userid);
		signBuilder.append("&_did=").append(LanbeliaApplication.mDid);
		signBuilder.append("&_dname=").append(LanbeliaApplication.mDname);
		// Whole seconds since the epoch, by integer division of the millisecond clock: 5999 ms
		// gives 5. Because of this field, two calls made in different seconds produce different
		// plain text, and so different encrypted output.
		signBuilder.append("&_requesttime=").append(
				System.currentTimeMillis() / 1000);
		// Language, system type and app id below are fixed literals, unlike the device fields,
		// which come from static fields of LanbeliaApplication.
		signBuilder.append("&_language=").append("zh");
		signBuilder.append("&_version=").append(LanbeliaApplication.mDeviceVersion);
		signBuilder.append("&_appversion=").append(LanbeliaApplication.mAppVersion);
		signBuilder.append("&_model=").append(LanbeliaApplication.mModel);
		signBuilder.append("&_devicetoken=").append(LanbeliaApplication.mDevicetoken);
		signBuilder.append("&_from=").append(LanbeliaApplication.mFrom);
		signBuilder.append("&_network=").append(LanbeliaApplication.mNetType);
		signBuilder.append("&_systemtype=").append("android");
		signBuilder.append("&_apptype=").append(LanbeliaApplication.mAppType);
		signBuilder.append("&_appid=").append("2");
		String signString = signBuilder.toString();

		// Only the encrypted form returned by XXTEA.encrypt64 leaves this method; callers place it
		// directly in the "_secdata" field.
		String encryptString = XXTEA.encrypt64(signString);
		return encryptString;
	}

	// : 获取信息
	public String getAdInfo(String pid) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signs with the stored member id. pid is sent only when non-empty, so getAdInfo(null)
		// posts "_secdata" alone.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		if (!TextUtils.isEmpty(pid)) {
			params.add(new BasicNameValuePair("pid", pid));
		}
		// getUrl("ad", "api", "get_ad") yields APP_SCHME + "/index.php?m=ad&c=api&a=get_ad"; every
		// method below builds its address the same way.
		String result = baseRequest.doPost(params,
				getUrl("ad", "api", "get_ad"));
		return result;
	}

	// : 周边优惠类型
	public String getPreferenTypeListInfo() throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The coupon category list takes no arguments, so the request carries only the signature.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params, getUrl(
				"coupon", "api",
				"coupon_category_list"));
		return result;
	}

	/**
	 * 获取周边优惠列表
	 * 
	 * @param maxnum
	 *            共需返回多少条数据
	 * @param index
	 *            第几个开始
	 * @param typeId
	 *            模块Id
	 * @param sort
	 *            排序分类
	 * @param key
	 *            搜索关键字
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param categoryId
	 *            分类Id
	 * @param distance
	 *            距离
	 * @param types
	 *            类型
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCouponListInfo(String maxnum, String index, String typeId,
			String sort, String key, String longitude, String latitude,
			String categoryId, String distance, String types) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Argument names differ from the wire names: maxnum goes as "limit", index as "start" and
		// typeId as "moduleid"; each is skipped when empty.
		if (!TextUtils.isEmpty(maxnum)) {
			params.add(new BasicNameValuePair("limit", maxnum));
		}
		if (!TextUtils.isEmpty(index)) {
			params.add(new BasicNameValuePair("start", index));
		}
		// moduleid is the only field here with a default. An empty typeId sends moduleid=2, so
		// this field is always present even when every other argument is empty.
		if (!TextUtils.isEmpty(typeId)) {
			params.add(new BasicNameValuePair("moduleid", typeId));
		} else {
			params.add(new BasicNameValuePair("moduleid", "2"));
		}
		if (!TextUtils.isEmpty(sort)) {
			params.add(new BasicNameValuePair("sort", sort));
		}
		if (!TextUtils.isEmpty(key)) {
			params.add(new BasicNameValuePair("key", key));
		}
		if (!TextUtils.isEmpty(longitude)) {
			params.add(new BasicNameValuePair("longitude", longitude));
		}
		if (!TextUtils.isEmpty(latitude)) {
			params.add(new BasicNameValuePair("latitude", latitude));
		}
		if (!TextUtils.isEmpty(categoryId)) {
			params.add(new BasicNameValuePair("categoryid", categoryId));
		}
		if (!TextUtils.isEmpty(distance)) {
			params.add(new BasicNameValuePair("distance", distance));
		}
		if (!TextUtils.isEmpty(types)) {
			params.add(new BasicNameValuePair("types", types));
		}
		String result = baseRequest.doPost(params, getUrl(
				"coupon", "api", "coupon_list"));
		return result;
	}

	/**
	 * 
	 * @param memberid
	 * @param couponId
	 *            优惠券Id
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCouponDetailInfo(String memberid, String couponId,
			String longitude, String latitude) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		getSign(memberid);
		// Signs with the given memberid, so the server sees that member rather than the stored
		// one; a null or empty memberid still falls back to the stored id.
		params.add(new BasicNameValuePair("_secdata", getSign(memberid)));
		if (!TextUtils.isEmpty(couponId)) {
			params.add(new BasicNameValuePair("couponid", couponId));
		}
		if (!TextUtils.isEmpty(longitude)) {
			params.add(new BasicNameValuePair("longitude",longitude));
		}
		if (!TextUtils.isEmpty(latitude)) {
			params.add(new BasicNameValuePair("latitude", latitude));
		}
		String result = baseRequest.doPost(params, getUrl(
				"coupon", "api", "coupon_html_info"));
		return result;
	}

	/**
	 * 会员使用优惠券
	 * 
	 * @param memberid
	 *            会员Id
	 * @param couponId
	 *            优惠券Id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCouponCard(String memberid, String couponId)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed as memberid. If couponId is empty, the member_use_coupon request carries only
		// "_secdata".
		params.add(new BasicNameValuePair("_secdata", getSign(memberid)));
		if (!TextUtils.isEmpty(couponId)) {
			params.add(new BasicNameValuePair("couponid", couponId));
		}
		String result = baseRequest.doPost(params, getUrl(
				"member", "api", "member_use_coupon"));
		return result;
	}

	/**
	 * 获取推荐大图
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getTakeoutPhotoInfo() throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Takes no arguments; the takeout_recommend request is the signature alone.
		String secData = getSign(null);
		params.add(new BasicNameValuePair("_secdata", secData));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "takeout_recommend"));
		return result;
	}

	/**
	 * 获取外卖商铺列表
	 * 
	 * @param districtparentid
	 *            老昆山父Id
	 * @param districtid
	 *            老昆山子Id
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param distance
	 *            距离
	 * @param type
	 *            分类Id
	 * @param start
	 *            开始
	 * @param limit
	 *            共需返回多少条数据
	 * @param key
	 *            搜索关键字
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getTakeOutListInfo(String districtparentid,
			String districtid, String longitude, String latitude,
			String distance, String type, String start, String limit, String key)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String secData = getSign(null);
		params.add(new BasicNameValuePair("_secdata", secData));
		// All nine arguments are added unconditionally, in this order. A null or empty argument
		// still creates a field, so the caller decides what goes on the wire; "start" is added
		// before "type" even though the parameters are declared the other way round.
		params.add(new BasicNameValuePair("districtparentid", districtparentid));
		params.add(new BasicNameValuePair("districtid", districtid));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("distance", distance));
		params.add(new BasicNameValuePair("start", start));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("key", key));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "takeout_list"));
		return result;
	}

	/**
	 * 提交外卖订单
	 * 
	 * @param memberid
	 *            会员Id
	 * @param shopid
	 *            商铺Id
	 * @param totalnum
	 *            总数量
	 * @param totalprice
	 *            总价格
	 * @param info
	 *            JSONArray
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCommitOrderResult(String memberid, String shopid,
			String totalnum, String totalprice, String info)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed with memberid, which is not sent as a separate field. The server can identify the
		// ordering member only through the signature.
		String secData = getSign(memberid);
		params.add(new BasicNameValuePair("_secdata", secData));
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("totalnum", totalnum));
		params.add(new BasicNameValuePair("totalprice", totalprice));
		// info is sent as the caller passes it, so an order's item list must already be serialized
		// to text before the call.
		params.add(new BasicNameValuePair("info", info));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "save_my_takeout"));
		return result;
	}

	/**
	 * 获取商铺详细信息
	 * 
	 * @param memberid
	 *            会员Id
	 * @param shopid
	 *            店铺Id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getShopDetailInfo(String memberid, String shopid)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed with memberid; shopid is sent only when non-empty.
		String secData = getSign(memberid);
		params.add(new BasicNameValuePair("_secdata", secData));
		if (!TextUtils.isEmpty(shopid)) {
			params.add(new BasicNameValuePair("shopid", shopid));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "shop_info"));
		return result;
	}

	/**
	 * 获取我的所有订单列表
	 * 
	 * @param start
	 *            开始位置
	 * @param limit
	 *            共需返回多少条数据
	 * @param memberid
	 *            会员Id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDeliveryOrderListInfo(String start, String limit,
			String memberid) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed with memberid; start and limit page the list and are sent even when null or
		// empty.
		String secData = getSign(memberid);
		params.add(new BasicNameValuePair("_secdata", secData));
		params.add(new BasicNameValuePair("start", start));
		params.add(new BasicNameValuePair("limit", limit));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "takeout_my_list"));
		return result;
	}

	/**
	 * 获取外卖已保存订单信息
	 * 
	 * @param id
	 *            商铺Id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getMyOrderSavedListInfo(String id) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Posts only the "id" field and adds no "_secdata", so this call does not read mContext or
		// the stored member id.
		params.add(new BasicNameValuePair("id", id));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "takeout_my_info"));
		return result;
	}

	/**
	 * 获取外卖配送信息
	 * 
	 * @param shopid
	 *            商铺Id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDeliveryDisListInfo(String shopid) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed with the stored id; shopid is sent unconditionally.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		params.add(new BasicNameValuePair("shopid", shopid));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "takeout_info"));
		return result;
	}

	/**
	 * 商铺打赏
	 * 
	 * @param id
	 *            商铺Id
	 * @param speed
	 *            送餐速度评论
	 * @param taste
	 *            味道评论
	 * @param memberid
	 *            memberid
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCommitCommentResult(String id, String speed, String taste,
			String memberid) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The signature uses the stored member id, while the memberid argument travels in its own
		// "memberid" field, so the two can name different members if the caller passes another id.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		params.add(new BasicNameValuePair("memberid", memberid));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("speed", speed));
		params.add(new BasicNameValuePair("taste", taste));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "grade_takeout"));
		return result;
	}

	/**
	 * 美食推荐
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getRecommandInfo() throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The food recommendation list takes no filter arguments.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "shop_pick"));
		return result;
	}

	/**
	 * 美食详情
	 * 
	 * @param id
	 *            会员Id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getRecommandDetail(String id) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Shares the shop_pick_info action with getDetailTopicInfo; here the id is dropped when
		// empty, while getDetailTopicInfo always sends it.
		if (!TextUtils.isEmpty(id)) {
			params.add(new BasicNameValuePair("id", id));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "shop_pick_info"));
		return result;
	}

	/**
	 * 美食推荐大图
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDetailTopicInfo(String id) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// id is added even when null or empty, unlike getRecommandDetail.
		params.add(new BasicNameValuePair("id", id));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "shop_pick_info"));
		return result;
	}

	/**
	 * 获取菜型
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDishTypeInfo() throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Builds the same request as getTypeInfo: signature only, action "type".
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "type"));
		return result;
	}

	public String getTypeInfo() throws IOException, TimeoutException {
		// Identical to getDishTypeInfo; both post only "_secdata" to cuisine/api/type.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "type"));
		return result;
	}

	/**
	 * 熟昆山信息(热门区域信息)
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDistrictHotInfo() throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same request as getDistrictHotList; both post only the signature to the district_hot
		// action.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "district_hot"));
		return result;
	}

	/**
	 * 熟昆山信息(热门区域搜索词)
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDistrictHotList() throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Identical to getDistrictHotInfo, so the two return the same kind of response.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "district_hot"));
		return result;
	}

	/**
	 * 上传美食推荐
	 * 
	 * @param udpate
	 *            上传编码
	 * @param fid
	 *            上传ID
	 * @param title
	 *            美食名称
	 * @param summary
	 *            相册列表
	 * @param circle
	 *            菜型id
	 * @param region
	 *            区域1id
	 * @param street
	 *            区域2id
	 * @param address
	 *            地址描述
	 * @param reason
	 *            推荐理由
	 * @param username
	 *            昵称
	 * @param status
	 *            状态
	 * @param picnum
	 *            返回图片个数
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getUploadeResult(String udpate, String fid,
			String title, String summary, String circle,
			String region, String street, String address, String reason,
			String username, String status, String picnum) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// The argument named udpate is sent under the key "update"; these first fields are added
		// even when null.
		params.add(new BasicNameValuePair("update", udpate));
		params.add(new BasicNameValuePair("fid", fid));
		params.add(new BasicNameValuePair("title", title));

		NameValuePair generateUrl = new NameValuePair() {

			@Override
			public String getValue() {
				return null;
			}

			@Override
			public String getName() {
				return null;
			}

		};
		params.add(generateUrl);
		// Added unconditionally in this order; reason is sent under the plural key "reasons".
		params.add(new BasicNameValuePair("circle", circle));
		params.add(new BasicNameValuePair("region", region));
		params.add(new BasicNameValuePair("street", street));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("reasons", reason));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("picnum", picnum));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "post_recommend"));
		return result;
	}

	/**
	 * 获取美食搜索
	 * 
	 * @param type
	 *            类型
	 * @param index
	 *            开始位置
	 * @param limit
	 *            共需返回多少条数据
	 * @param districtparentid
	 *            父区域Id
	 * @param districtid
	 *            子区域Id
	 * @param key
	 *            关键字
	 * @param rekey
	 *            搜索关键字
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getFoodieSearch(String type, String index, String limit,
			String districtparentid, String districtid, String key, String rekey)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Every field is sent even when empty; index goes out as "start". The action name
		// "reommend_search" is passed as written and must match the server's spelling exactly.
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("start", index));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("districtparentid", districtparentid));
		params.add(new BasicNameValuePair("districtid", districtid));
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("rekey", rekey));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "reommend_search"));
		return result;
	}

	// 区域信息查询
	public String getDistrictInfo(String districtid) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// The district id is sent as "linkageid"; an empty or null districtid sends "-1" instead,
		// so getDistrictInfo(null) posts linkageid=-1 and the field is never missing.
		if (!TextUtils.isEmpty(districtid)) {
			params.add(new BasicNameValuePair("linkageid", districtid));
		} else {
			params.add(new BasicNameValuePair("linkageid", "-1"));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "district"));
		return result;
	}

	public String getVersionInfo(String version) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the signature is posted. The app and device versions reach the server through the
		// "_appversion" and "_version" fields that getSign packs into it.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		String result = baseRequest.doPost(params,
				getUrl("system", "api", "check_version"));
		return result;
	}

	/**
	 * 美食推荐
	 * 
	 * @param type
	 *            类型
	 * @param isSelect
	 *            推荐精选标识
	 * @param index
	 *            第几个开始
	 * @param limit
	 *            共需返回多少条数据
	 * @param circle
	 *            菜型
	 * @param region
	 *            区域
	 * @param street
	 *            街道
	 * @param my
	 * @param userid
	 *            用户Id
	 * @param status
	 *            状态
	 * @param version
	 *            版本
	 * @param key
	 *            关键字
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getFoodieRecommandList(String type, String isSelect,
			String index, String limit, String circle, String region,
			String street, String my, String userid, String status,
			String version, String key) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// All twelve arguments are added unconditionally; isSelect is sent as "is_shop" and index
		// as "start". Shares the reommend_list action with getReommendList.
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("is_shop", isSelect));
		params.add(new BasicNameValuePair("start", index));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("circle", circle));
		params.add(new BasicNameValuePair("region", region));
		params.add(new BasicNameValuePair("street", street));
		params.add(new BasicNameValuePair("my", my));
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("key", key));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "reommend_list"));
		return result;
	}

	// 熟昆山列表获取
	public String getFoodie(String uid) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// The uid argument is sent as "fid" and only when non-empty.
		if (!TextUtils.isEmpty(uid)) {
			params.add(new BasicNameValuePair("fid", uid));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "get_foodie"));
		return result;
	}

	// 美食推荐
	public String getReommendList(String status, String fid, String index,
			String limit, String order, String version) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Each optional field is sent only when non-empty, and several are renamed: fid goes as
		// "userid", index as "start" and the version argument as "my".
		if (!TextUtils.isEmpty(status)) {
			params.add(new BasicNameValuePair("status", status));
		}
		if (!TextUtils.isEmpty(fid)) {
			params.add(new BasicNameValuePair("userid", fid));
		}
		if (!TextUtils.isEmpty(index)) {
			params.add(new BasicNameValuePair("start", index));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		if (!TextUtils.isEmpty(order)) {
			params.add(new BasicNameValuePair("order", order));
		}
		if (!TextUtils.isEmpty(version)) {
			params.add(new BasicNameValuePair("my", version));
		}
		// "version" is always sent as "1", whatever the caller passes. For example,
		// getReommendList(null, "7", null, null, null, "x") posts userid=7, my=x, version=1.
		params.add(new BasicNameValuePair("version", "1"));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "reommend_list"));
		return result;
	}

	/**
	 * 获取点赞列表
	 * 
	 * @param fid
	 * @param start
	 *            开始地址
	 * @param limit
	 *            控制显示数目
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCommendLikeList(String fid, String start, String limit)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Each of fid, start and limit is sent only when non-empty, so an all-null call asks
		// commendlike_list with the signature alone.
		if (!TextUtils.isEmpty(fid)) {
			params.add(new BasicNameValuePair("fid", fid));
		}
		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}

		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "commendlike_list"));
		return result;
	}

	/**
	 * 删除某一美食推荐
	 * 
	 * @param fid
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getDeleteRecommandResult(String fid) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// fid is sent even when null; the server's delete_recommend action receives whatever the
		// caller gives.
		params.add(new BasicNameValuePair("fid", fid));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "delete_recommend"));
		return result;
	}

	/**
	 * 对美食推荐点赞
	 * 
	 * @param uid
	 *            美食id
	 * @param memberid
	 *            id
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getLikeCommend(String uid, String memberid)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		if (!TextUtils.isEmpty(uid)) {
			// uid goes as "fid" and memberid as "userid", each only when non-empty; the signature
			// still uses the stored id, not memberid.
			params.add(new BasicNameValuePair("fid", uid));
		}
		if (!TextUtils.isEmpty(memberid)) {
			params.add(new BasicNameValuePair("userid", memberid));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "like_commend"));
		return result;
	}

	public String getZanResult(String id, String userid) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Posts to the same like_commend action as getLikeCommend, but sends the target under "id"
		// instead of "fid" and adds both fields unconditionally.
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("id", id));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "like_commend"));
		return result;
	}

	public String sendScoreActionInfo(String memberid, String action,
			String objectid) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed as memberid; action is sent even when null.
		params.add(new BasicNameValuePair("_secdata", getSign(memberid)));
		params.add(new BasicNameValuePair("action", action));
		// When no objectid is given, the current time in milliseconds is used as a fresh id. Two
		// such calls in different milliseconds therefore send different objectid values, such as
		// "1000" and "1001".
		if (TextUtils.isEmpty(objectid)) {
			String objectId = String.valueOf(System.currentTimeMillis());
			params.add(new BasicNameValuePair("objectid", objectId));
		} else {
			params.add(new BasicNameValuePair("objectid", objectid));
		}
		String result = baseRequest.doPost(params,
				getUrl("system", "api", "add_credit"));
		return result;
	}

	public String getAppListInfo(String limit, String start) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Parameters arrive as (limit, start), and the fields are added in that same order.
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("start", start));
		String result = baseRequest.doPost(params,
				getUrl("system", "api", "recommand_app"));
		return result;
	}

	public String getSJHZInfo(String shopid) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// shopid is sent as "appid", and no "_secdata" is added, so this call does not depend on
		// mContext.
		params.add(new BasicNameValuePair("appid", shopid));
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "shops_combine"));
		return result;
	}

	/**
	 * 评论列表
	 * 
	 * @param contentid
	 * @param parentid
	 * @param userid
	 * @param showall
	 * @param moduleid
	 * @param typeid
	 * @param status
	 * @param start
	 * @param limit
	 * @param order
	 * @param second
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCommentList(String contentid, String parentid,
			String userid, String showall, String moduleid, String typeid,
			String status, String start, String limit, String order,
			String second) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// All eleven filters are optional and added in a fixed order, each only when non-empty;
		// moduleid is sent only if the caller supplies one, unlike getCommentListInfo.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		if (!TextUtils.isEmpty(contentid)) {
			params.add(new BasicNameValuePair("contentid", contentid));
		}
		if (!TextUtils.isEmpty(parentid)) {
			params.add(new BasicNameValuePair("parentid", parentid));
		}
		if (!TextUtils.isEmpty(userid)) {
			params.add(new BasicNameValuePair("userid", userid));
		}
		if (!TextUtils.isEmpty(showall)) {
			params.add(new BasicNameValuePair("showall", showall));
		}
		if (!TextUtils.isEmpty(moduleid)) {
			params.add(new BasicNameValuePair("moduleid", moduleid));
		}
		if (!TextUtils.isEmpty(typeid)) {
			params.add(new BasicNameValuePair("typeid", typeid));
		}
		if (!TextUtils.isEmpty(status)) {
			params.add(new BasicNameValuePair("status", status));
		}
		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		if (!TextUtils.isEmpty(order)) {
			params.add(new BasicNameValuePair("order", order));
		}
		if (!TextUtils.isEmpty(second)) {
			params.add(new BasicNameValuePair("second", second));
		}
		String result = baseRequest.doPost(params,
				getUrl("comment", "api", "commentlist"));
		return result;
	}

	/**
	 * 评论列表
	 * 
	 * @param shopid
	 * @param memberid
	 * @param typeid
	 * @param start
	 * @param limit
	 * @param order
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getCommentListInfo(String shopid, String memberid,
			String typeid, String start, String limit, String order)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// memberid only picks the member in the signature and is not sent as its own field. shopid
		// is sent as "appid".
		params.add(new BasicNameValuePair("_secdata", getSign(memberid)));
		if (!TextUtils.isEmpty(shopid)) {
			params.add(new BasicNameValuePair("appid", shopid));
		}

		if (!TextUtils.isEmpty(typeid)) {
			params.add(new BasicNameValuePair("typeid", typeid));
		}
		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		if (!TextUtils.isEmpty(order)) {
			params.add(new BasicNameValuePair("order", order));
		}
		// moduleid is always forced to "2" and added last, so this and getShopCommentListInfo
		// query the same commentlist action as getCommentList with the module fixed.
		params.add(new BasicNameValuePair("moduleid", "2"));
		String result = baseRequest.doPost(params,
				getUrl("comment", "api",
						"commentlist"));
		return result;
	}

	/**
	 * 发送评论
	 * 
	 * @param memberid
	 *            会员Id
	 * @param username
	 *            用户昵称
	 * @param contentid
	 *            内容Id
	 * @param title
	 *            名称
	 * @param star
	 *            分数
	 * @param content
	 *            内容
	 * @param cost
	 *            人均消费
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String SendCommentInfo(String memberid, String username,
			String contentid, String title, String star, String content,
			String cost, String envRate, String tasteRate, String servRate)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed as memberid; the author is identified through the signature, with username sent
		// only when non-empty.
		params.add(new BasicNameValuePair("_secdata", getSign(memberid)));
		if (!TextUtils.isEmpty(username)) {
			params.add(new BasicNameValuePair("username", username));
		}
		if (!TextUtils.isEmpty(contentid)) {
			params.add(new BasicNameValuePair("contentid", contentid));
		}
		if (!TextUtils.isEmpty(title)) {
			params.add(new BasicNameValuePair("title", title));
		}
		if (!TextUtils.isEmpty(star)) {
			params.add(new BasicNameValuePair("star", star));
		}
		if (!TextUtils.isEmpty(content)) {
			params.add(new BasicNameValuePair("content", content));
		}
		if (!TextUtils.isEmpty(cost)) {
			params.add(new BasicNameValuePair("cost", cost));
		}
		// The three sub-ratings use snake_case wire names (env_rate, taste_rate, serv_rate) and
		// are skipped when empty.
		if (!TextUtils.isEmpty(envRate)) {
			params.add(new BasicNameValuePair("env_rate", envRate));
		}
		if (!TextUtils.isEmpty(tasteRate)) {
			params.add(new BasicNameValuePair("taste_rate", tasteRate));
		}
		if (!TextUtils.isEmpty(servRate)) {
			params.add(new BasicNameValuePair("serv_rate", servRate));
		}
		// moduleid is always "2", whereas getPostComment posts to the same postcomment action with
		// moduleid supplied by the caller.
		params.add(new BasicNameValuePair("moduleid", "2"));
		String result = baseRequest.doPost(params,
				getUrl("comment", "api",
						"postcomment"));
		return result;
	}

	/**
	 * 提交评论
	 * 
	 * @param contentid
	 *            内容Id
	 * @param parentid
	 *            上一级评论Id
	 * @param memberid
	 *            会员Id
	 * @param username
	 *            昵称
	 * @param avaterUrl
	 *            图像地址
	 * @param title
	 *            名称
	 * @param content
	 *            内容
	 * @param ip
	 *            Ip
	 * @param area
	 *            应该为空
	 * @param star
	 *            分数
	 * @param com
	 *            人均消费
	 * @param moduleid
	 *            模块Id
	 * @param status
	 *            评论状态
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getPostComment(String contentid, String parentid,
			String memberid, String username, String avaterUrl, String title,
			String content, String ip, String area, String star, String com,
			String moduleid, String status) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed with the stored id. The memberid argument is sent separately as "userid", and
		// only when non-empty.
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		if (!TextUtils.isEmpty(contentid)) {
			params.add(new BasicNameValuePair("contentid", contentid));
		}
		if (!TextUtils.isEmpty(parentid)) {
			params.add(new BasicNameValuePair("parentid", parentid));
		}
		if (!TextUtils.isEmpty(memberid)) {
			params.add(new BasicNameValuePair("userid", memberid));
		}
		if (!TextUtils.isEmpty(username)) {
			params.add(new BasicNameValuePair("username", username));
		}
		if (!TextUtils.isEmpty(avaterUrl)) {
			// The argument avaterUrl is sent under the key "avatarurl".
			params.add(new BasicNameValuePair("avatarurl", avaterUrl));
		}
		if (!TextUtils.isEmpty(title)) {
			params.add(new BasicNameValuePair("title", title));
		}
		if (!TextUtils.isEmpty(content)) {
			params.add(new BasicNameValuePair("content", content));
		}
		if (!TextUtils.isEmpty(ip)) {
			params.add(new BasicNameValuePair("ip", ip));
		}
		if (!TextUtils.isEmpty(area)) {
			params.add(new BasicNameValuePair("area", area));
		}
		if (!TextUtils.isEmpty(star)) {
			params.add(new BasicNameValuePair("star", star));
		}
		if (!TextUtils.isEmpty(com)) {
			// The argument com is sent under the key "cost", the same key SendCommentInfo uses for
			// its cost argument.
			params.add(new BasicNameValuePair("cost", com));
		}
		if (!TextUtils.isEmpty(moduleid)) {
			params.add(new BasicNameValuePair("moduleid", moduleid));
		}
		if (!TextUtils.isEmpty(status)) {
			params.add(new BasicNameValuePair("status", status));
		}
		String result = baseRequest.doPost(params,
				getUrl("comment", "api",
						"postcomment"));
		return result;
	}

	/**
	 * 获取商铺列表
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getShopListInfo(String lngitude, String latitude,
			String radius, String index, String limit, String types,
			String sort, String key) throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));

		// Each filter is sent only when non-empty, with renames: lngitude as "longitude", radius
		// as "distance", index as "start" and types as "type".
		if (!TextUtils.isEmpty(lngitude)) {
			params.add(new BasicNameValuePair("longitude", lngitude));
		}
		if (!TextUtils.isEmpty(latitude)) {
			params.add(new BasicNameValuePair("latitude", latitude));
		}
		if (!TextUtils.isEmpty(radius)) {
			params.add(new BasicNameValuePair("distance", radius));
		}
		if (!TextUtils.isEmpty(index)) {
			params.add(new BasicNameValuePair("start", index));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));

		}
		if (!TextUtils.isEmpty(types)) {
			params.add(new BasicNameValuePair("type", types));
		}
		if (!TextUtils.isEmpty(sort)) {
			params.add(new BasicNameValuePair("sort", sort));
		}
		if (!TextUtils.isEmpty(key)) {
			params.add(new BasicNameValuePair("key", key));
		}
		String result = baseRequest.doPost(params,
				getUrl("cuisine", "api", "cuisine_shop_list"));
		return result;
	}

	/**
	 * 按区域获取商铺列表
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getShopListByDistrict(String lngitude, String latitude,
			String radius, String index, String limit, String districtParentid,
			String districtId, String sort, String types, String key)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// Uses the same optional-field pattern and renames as getShopListInfo, with two district
		// ids added, and posts to the separate cuisine_shop_list_district action.
		if (!TextUtils.isEmpty(lngitude)) {
			params.add(new BasicNameValuePair("longitude", lngitude));
		}
		if (!TextUtils.isEmpty(latitude)) {
			params.add(new BasicNameValuePair("latitude", latitude));
		}
		if (!TextUtils.isEmpty(radius)) {
			params.add(new BasicNameValuePair("distance", radius));
		}
		if (!TextUtils.isEmpty(index)) {
			params.add(new BasicNameValuePair("start", index));
		}
		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}
		if (!TextUtils.isEmpty(districtParentid)) {
			params.add(new BasicNameValuePair("districtparentid",
					districtParentid));
		}
		if (!TextUtils.isEmpty(districtId)) {
			params.add(new BasicNameValuePair("districtid", districtId));
		}
		if (!TextUtils.isEmpty(sort)) {
			params.add(new BasicNameValuePair("sort", sort));
		}
		if (!TextUtils.isEmpty(types)) {
			params.add(new BasicNameValuePair("type", types));
		}
		if (!TextUtils.isEmpty(key)) {
			params.add(new BasicNameValuePair("key", key));
		}
		String result = baseRequest.doPost(params, getUrl(
				"cuisine", "api", "cuisine_shop_list_district"));
		return result;
	}

	/**
	 * 商户评论列表
	 * 
	 * @param memberid
	 *            会员Id
	 * @param contentid
	 *            内容Id
	 * @param typeid
	 *            分类Id
	 * @param start
	 *            开始加载从第几条开始，
	 * @param limit
	 *            共需返回多少条数据
	 * @param order
	 *            排序方式
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getShopCommentListInfo(String memberid, String contentid,
			String typeid, String start, String limit, String order)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// The argument named memberid is sent as "appid" and is not used for the signature, which
		// comes from getSign(null) and so uses the stored member id.
		if (!TextUtils.isEmpty(memberid)) {
			params.add(new BasicNameValuePair("appid", memberid));
		}
		if (!TextUtils.isEmpty(contentid)) {
			params.add(new BasicNameValuePair("contentid", contentid));
		}
		if (!TextUtils.isEmpty(typeid)) {
			params.add(new BasicNameValuePair("typeid", typeid));
		}

		if (!TextUtils.isEmpty(start)) {
			params.add(new BasicNameValuePair("start", start));
		}

		if (!TextUtils.isEmpty(limit)) {
			params.add(new BasicNameValuePair("limit", limit));
		}

		if (!TextUtils.isEmpty(order)) {
			params.add(new BasicNameValuePair("order", order));
		}
		// moduleid is fixed at "2" and always added, matching getCommentListInfo's request to
		// commentlist.
		params.add(new BasicNameValuePair("moduleid", "2"));
		String result = baseRequest.doPost(params,
				getUrl("comment", "api",
						"commentlist"));
		return result;
	}

	/**
	 * 提交建议
	 * 
	 * @param memberid
	 *            会员Id
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getSuggestInfo(String memberid, String title, String content)
			throws IOException, TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed as memberid; title and content are each sent only when non-empty.
		params.add(new BasicNameValuePair("_secdata", getSign(memberid)));
		if (!TextUtils.isEmpty(title)) {
			params.add(new BasicNameValuePair("title", title));
		}
		if (!TextUtils.isEmpty(content)) {
			params.add(new BasicNameValuePair("content", content));
		}
		String result = baseRequest.doPost(params,
				getUrl("system", "api", "feedback"));
		return result;
	}

	/**
	 * 获取推送消息的url地址
	 * 
	 * @param pushid
	 *            pushId
	 * 
	 */
	public String getMsg_Push(String pushid) throws IOException,
			TimeoutException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_secdata", getSign(null)));
		// pushid is sent as "id" and only when non-empty.
		if (!TextUtils.isEmpty(pushid)) {
			params.add(new BasicNameValuePair("id", pushid));
		}
		String result = baseRequest.doPost(params,
				getUrl("content", "api", "get_push"));
		return result;
	}

	/**
	 * Builds the query without encoding the three parts, so callers pass plain literals.
	 * getUrl("system", "api", "feedback") gives APP_SCHME +
	 * "/index.php?m=system&c=api&a=feedback".
	 */
	public String getUrl(String module, String control, String action) {
		StringBuilder builder = new StringBuilder();
		builder.append(APP_SCHME).append("/index.php?").append("m=")
				.append(module).append("&c=").append(control).append("&a=")
				.append(action);
		return builder.toString();
	}

}
