/*
 * Gives screens one object that pairs each server call with its parser. Most methods pass their
 * string arguments unchanged to the matching BririVioRequest method, then give the JSON text to a
 * BririVioParse method and return the bean. A few return the raw text, or pick a single field out
 * of it themselves, and some check for null text before parsing. Both helpers are built once, with
 * the Context from the first getInstance call, and every later caller shares them.
 */
package com.lanbelia.network;

import android.content.Context;
import android.util.Log;

import com.bririvio.food.bean.AdListInfo;
import com.bririvio.food.bean.AppBeanInfo;
import com.bririvio.food.bean.CommendLikeListBean;
import com.bririvio.food.bean.CommentList;
import com.bririvio.food.bean.CommentListInfo;
import com.bririvio.food.bean.CouponDetailInfo;
import com.bririvio.food.bean.CouponListInfo;
import com.bririvio.food.bean.DeliveryDisListInfo;
import com.bririvio.food.bean.DeliveryOrderListInfo;
import com.bririvio.food.bean.DetailTopicInfo;
import com.bririvio.food.bean.DistrictInfo;
import com.bririvio.food.bean.FoodieRecommandList;
import com.bririvio.food.bean.LikeCommendBean;
import com.bririvio.food.bean.Message_Push;
import com.bririvio.food.bean.MyOrderSavedListInfo;
import com.bririvio.food.bean.PostComment;
import com.bririvio.food.bean.PreferenTypeListInfo;
import com.bririvio.food.bean.RecommandInfo;
import com.bririvio.food.bean.ReommendList;
import com.bririvio.food.bean.SJHZInfo;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.bean.ShopListInfo;
import com.bririvio.food.bean.SuggestInfo;
import com.bririvio.food.bean.TakeoutFirstPageBean;
import com.bririvio.food.bean.TakeoutList;
import com.bririvio.food.bean.TypeInfo;
import com.bririvio.food.bean.VersionInfo;
import com.bririvio.food.bean.ZanResult;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the network layer: each call fetches JSON text through BririVioRequest and hands it
 * to BririVioParse. Request and parse exceptions reach the caller unchanged.
 */
public class BririVioLib {
	/**
	 * The single shared instance, created lazily in getInstance; because it is static, it and the
	 * Context it holds stay alive as long as the class is loaded.
	 */
	private static BririVioLib mLib;
	private BririVioParse mParse;
	private BririVioRequest mRequest;
	protected Context mContext;
	private String tag = "BririVioLib";

	/**
	 * Private, so instances come only from getInstance; the request and parse helpers receive the
	 * same Context.
	 */
	private BririVioLib(Context mContext) {
		super();
		mRequest = new BririVioRequest(mContext);
		this.mParse = new BririVioParse(mContext);
		this.mContext = mContext;
	}

	/**
	 * Synchronized so two threads calling at once cannot each build an instance; after the first
	 * call, the Context argument is ignored.
	 */
	public static synchronized BririVioLib getInstance(Context mContext) {
		if (mLib == null)
			mLib = new BririVioLib(mContext);
		return mLib;
	}

	public CommentListInfo SendCommentInfo(String memberid, String username,
			String contentid, String title, String star, String content,
			String cost, String envRate, String tasteRate, String servRate)
			throws IOException, TimeoutException, JSONException {
		// The ten values reach the request in the order they arrive, and the reply goes through
		// parseSendCommentInfo rather than one of the comment-list parsers.
		String json = mRequest.SendCommentInfo(memberid, username, contentid, title,
				star, content, cost, envRate, tasteRate, servRate);
		return mParse.parseSendCommentInfo(json);
	}

	public AdListInfo getAdInfo(String pid) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getAdInfo(pid);
		return mParse.pareAd(json);
	}

	public String getAdInfo(String pid, String pagerNum) throws IOException,
			TimeoutException, JSONException {
		// Sends only pid, the same request as the one-argument form, and returns the reply as
		// unparsed JSON text.
		String json = mRequest.getAdInfo(pid);
		return json;
	}

	public AppBeanInfo getAppList(String limit, String start) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getAppListInfo(limit, start);
		return mParse.pareAppBeanInfo(json);
	}

	/**
	 * 获取喜欢列表
	 */
	public CommendLikeListBean getCommendLikeList(String fid,
			String start, String limit) throws IOException,
			TimeoutException, JSONException {
		// Returns null instead of parsing when the request yields no text; getCommentList,
		// getLikeCommend, getPostComment and getReommendList do the same, while the other methods
		// pass the text to the parser unchecked.
		String json = mRequest.getCommendLikeList(fid, start,
				limit);

		if (json != null) {
			return mParse.parseCommendLikeList(json);
		} else {
			return null;
		}
	}

	/**
	 * 获取评论列表 ，店铺优惠推荐
	 */
	public CommentList getCommentList(String contentid, String parentid,
			String userid, String showall, String moduleid,
			String typeid, String status, String start, String limit,
			String order, String second) throws IOException,
			TimeoutException, JSONException {
		// All eleven arguments go through in the same order as declared, and a null reply returns
		// null instead of a parsed list.
		String json = mRequest.getCommentList(contentid, parentid, userid,
				showall, moduleid, typeid, status, start, limit,
				order, second);
		if (json != null) {
			return mParse.parseCommentList(json);
		} else {
			return null;
		}
	}

	/**
	 * 优惠评论店铺评论列表
	 */
	public CommentListInfo getCommentListInfo(String shopid, String memberid,
			String typeid, String start, String limit,
			String order) throws IOException, TimeoutException,
			JSONException {

		// Shares parseCommentListInfo with getShopCommentListInfo, so both return the same bean
		// type; the leading arguments differ, shopid and memberid here versus memberid and
		// contentid there.
		String json = mRequest.getCommentListInfo(shopid, memberid, typeid,
				start, limit, order);
		return mParse.parseCommentListInfo(json);
	}

	/**
	 * 优惠评论提交
	 */
	public String getCommitCommentResult(String id, String speed,
			String taste, String memberid) throws IOException,
			TimeoutException {
		String result = null;
		String json = mRequest.getCommitCommentResult(id, speed, taste,
				memberid);
		try {
			// Reads only the integer "result" field and turns it into text, so a missing or
			// non-numeric field gives "0"; a reply that is not a JSON object is caught, and the
			// method then returns null instead of throwing.
			result = new org.json.JSONObject(json).optInt("result") + "";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public String getCommitOrderResultTask(String memberid, String shopid,
			String totalnum, String totalprice, String info) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getCommitOrderResult(memberid, shopid, totalnum,
				totalprice, info);
		// Unlike getCommitCommentResult, a reply that is not JSON throws JSONException to the
		// caller, and a missing "result" field gives an empty string.
		return new org.json.JSONObject(json).optString("result");
	}

	/**
	 * 会员卡信息
	 */
	public CouponDetailInfo getCouponCard(String memberid, String couponId)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getCouponCard(memberid, couponId);
		// Uses pareCouponCard, a different parser from the one getCouponDetailInfo uses, although
		// both methods return CouponDetailInfo.
		return mParse.pareCouponCard(json);
	}

	/**
	 * 优惠详情
	 */
	public CouponDetailInfo getCouponDetailInfo(String memberid, String couponId,
			String longitude, String latitude) throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getCouponDetailInfo(memberid, couponId, longitude, latitude);
		// Logs the full reply text at info level before parsing.
		Log.i("test", "getCouponDetailInfo json=" + json);
		return mParse.parseCouponDetailInfo(json);
	}

	public CouponListInfo getCouponListInfo(String maxnum, String index,
			String typeId, String sort, String key,
			String longitude, String latitude, String categoryId, String distance,
			String types) throws IOException, TimeoutException, JSONException {

		// Position and filter values go through as strings without any check or conversion, so
		// formatting longitude, latitude and distance is up to the caller.
		String json = mRequest.getCouponListInfo(maxnum, index, typeId,
				sort, key, longitude, latitude, categoryId, distance, types);
		return mParse.parseCouponListInfo(json);
	}

	public ZanResult getDeleteRecommandResult(String id)
			throws JSONException, IOException, TimeoutException {

		String json = mRequest.getDeleteRecommandResult(id);
		return mParse.parserDeleteRecommandResult(json);
	}

	/**
	 * 获取晚餐时间配送区域
	 */
	public DeliveryDisListInfo getDeliveryDisListInfo(String shopid)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getDeliveryDisListInfo(shopid);
		return mParse.parseDeliveryDisListInfo(json);
	}

	/**
	 * 获取外卖订单
	 */
	public DeliveryOrderListInfo getDeliveryOrderListInfo(String start,
			String limit, String memberid) throws JSONException,
			IOException, TimeoutException {
		String json = mRequest.getDeliveryOrderListInfo(start, limit,
				memberid);
		// Paging values and memberid are forwarded in the order start, limit, memberid.
		return mParse.pareDeliveryOrderListInfo(json);
	}

	public DetailTopicInfo getDetailTopicInfo(String id) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDetailTopicInfo(id);
		return mParse.pareDetailTopicInfo(json);
	}

	/**
	 * districtHotInfo
	 */
	public DistrictInfo getDistrictHotInfo() throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDistrictHotInfo();
		// Uses parseDistrictInfo, the same parser as getDistrictInfo; getDistrictHotList uses
		// pareDistrictHotList instead, although all three return DistrictInfo.
		return mParse.parseDistrictInfo(json);
	}

	/**
	 * 获取热门food
	 */
	public DistrictInfo getDistrictHotList() throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDistrictHotList();
		return mParse.pareDistrictHotList(json);
	}

	/**
	 * 获取商圈信息
	 */
	public DistrictInfo getDistrictInfo(String districtid) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDistrictInfo(districtid);
		return mParse.parseDistrictInfo(json);
	}

	public String getFoodie(String id) throws IOException, TimeoutException,
			JSONException {

		String json = mRequest.getFoodie(id);
		// Returns the reply text as it comes, null included, without parsing it.
		if (json != null) {
			return json;
		} else {
			return null;
		}
	}

	/**
	 * Foodie推荐列表界面
	 */
	public FoodieRecommandList getFoodieRecommandList(String type,
			String isSelect, String index, String limit, String circle,
			String region, String street, String my, String userid,
			String status, String version, String key) throws JSONException,
			IOException, TimeoutException {
		String json = mRequest.getFoodieRecommandList(type, isSelect, index,
				limit, circle, region, street, my, userid, status,
				version, key);
		// Shares parseFoodieRecommandListInfo with getFoodieSearch, so the replies of both calls
		// are read as the same JSON layout.
		return mParse.parseFoodieRecommandListInfo(json);
	}

	public FoodieRecommandList getFoodieSearch(String type, String index,
			String limit, String districtparentid, String districtid, String key,
			String rekey) throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getFoodieSearch(type, index, limit, districtparentid,
				districtid, key, rekey);
		return mParse.parseFoodieRecommandListInfo(json);
	}

	/**
	 * 喜欢功能的获取喜欢列表
	 */
	public LikeCommendBean getLikeCommend(String uid, String memberid)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getLikeCommend(uid, memberid);
		if (json != null) {
			return mParse.parseLikeCommend(json);
		} else {
			return null;
		}
	}

	public Message_Push getMsg_Push(String pushid) throws IOException,
			TimeoutException, JSONException {

		String json = mRequest.getMsg_Push(pushid);
		// Logs the reply text with pushid at error level; a null reply is logged as "null" and
		// still goes to the parser.
		Log.e("eeeeeeeeeee", json + "     111 " + pushid);
		return mParse.parseMsg_Push(json);
	}

	public MyOrderSavedListInfo getMyOrderSavedListInfo(String id)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getMyOrderSavedListInfo(id);
		// Logs the reply text at info level before parsing.
		Log.i("MyOrderSavedListInfo", "json=" + json);
		return mParse.parseMyOrderSavedListInfo(json);
	}

	/**
	 * 提交折扣码评论
	 */
	public PostComment getPostComment(String contentid, String parentid, String memberid,
			String username, String avaterUrl, String title, String content,
			String ip, String area, String star, String com,
			String moduleid, String status) throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getPostComment(contentid, parentid, memberid, username, avaterUrl,
				title, content, ip, area, star, com, moduleid, status);
		if (json != null) {
			return mParse.parsePostComment(json);
		} else {
			return null;
		}
	}

	public PreferenTypeListInfo getPreferenTypeListInfo() throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getPreferenTypeListInfo();
		return mParse.parePreferenTypeListInfo(json);
	}

	public String getRecommandDetail(String id) throws IOException,
			TimeoutException {

		// Returns the reply as raw text; because nothing is parsed, this method declares no
		// JSONException.
		String json = mRequest.getRecommandDetail(id);
		return json;
	}

	/**
	 * 首页
	 */
	public RecommandInfo getRecommandInfo() throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getRecommandInfo();
		return mParse.parseRecommandInfo(json);
	}

	/**
	 * 获取外卖列表
	 */
	public ReommendList getReommendList(String status, String fid,
			String index, String limit, String order, String version)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getReommendList(status, fid, index,
				limit, order, version);
		if (json != null) {
			return mParse.parseReommendList(json);
		} else {
			return null;
		}
	}

	public SJHZInfo getSJHZInfo(String shopid) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getSJHZInfo(shopid);
		return mParse.parseSJHZInfo(json);
	}

	public CommentListInfo getShopCommentListInfo(String memberid, String contentid,
			String typeid, String start, String limit,
			String order) throws IOException, TimeoutException,
			JSONException {

		String json = mRequest.getShopCommentListInfo(memberid, contentid,
				typeid, start, limit, order);
		// Same parser as getCommentListInfo; arguments go through in the order memberid,
		// contentid, typeid, start, limit, order.
		return mParse.parseCommentListInfo(json);
	}

	public ShopDetailInfo getShopDetailInfo(String memberid, String shopid)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getShopDetailInfo(memberid, shopid);
		return mParse.parseShopDetailInfo(json);
	}

	public ShopListInfo getShopListByDistrict(String longitude, String latitude,
			String radius, String index, String limit, String districtParentid,
			String districtId, String sort, String types, String key)
			throws IOException, TimeoutException, JSONException {
		// Passes sort before types, matching the request method, while getShopListInfo passes
		// types before sort; both replies go through parseShopListInfo.
		String json = mRequest.getShopListByDistrict(longitude, latitude, radius,
				index, limit, districtParentid, districtId, sort, types, key);
		return mParse.parseShopListInfo(json);
	}

	public ShopListInfo getShopListInfo(String longitude, String latitude,
			String radius, String index, String limit, String types,
			String sort, String key) throws IOException, TimeoutException,
			JSONException {

		// Has no district filters; the result has the same ShopListInfo shape as
		// getShopListByDistrict.
		String json = mRequest.getShopListInfo(longitude, latitude, radius, index,
				limit, types, sort, key);
		return mParse.parseShopListInfo(json);
	}

	public SuggestInfo getSuggestInfo(String memberid, String title, String content)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getSuggestInfo(memberid, title, content);
		return mParse.pareSuggestInfo(json);
	}

	/**
	 * 获取首页外卖列表
	 */
	public TakeoutList getTakeoutListInfo(String districtparentid, String districtid,
			String longitude, String latitude, String distance, String type,
			String start, String limit, String key) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getTakeOutListInfo(districtparentid, districtid, longitude,
				latitude, distance, type, start, limit, key);
		// Nine location, filter and paging values are forwarded in order, and the reply is read by
		// parseTakeoutList.
		return mParse.parseTakeoutList(json);
	}

	/**
	 * 获取首页预定相册列表
	 */
	public TakeoutFirstPageBean getTakeoutPhotoInfo() throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getTakeoutPhotoInfo();
		return mParse.parserTakeoutPhotoList(json);
	}

	public TypeInfo getTypeInfo() throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getTypeInfo();
		return mParse.parseTypeInfo(json);
	}

	public String getUploadResult(String update, String fid,
			String title, String summary, String circle,
			String region, String street, String address, String reason,
			String username, String status, String picnum)
			throws IOException, TimeoutException, JSONException {
		// Forwards twelve values and returns only the reply's "fid" field, or an empty string when
		// it is missing; a reply that is not a JSON object throws JSONException.
		String json = mRequest.getUploadeResult(update, fid, title,
				summary, circle, region, street, address, reason, username,
				status, picnum);
		org.json.JSONObject result = new org.json.JSONObject(json);
		return result.optString("fid");
	}

	public VersionInfo getVerSionInfo(String version) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getVersionInfo(version);
		return mParse.pareVersion(json);
	}

	public void sendScoreAction(String memberid, String action, String objectid)
			throws IOException, TimeoutException

	{
		// The reply is discarded; only request failures reach the caller, as IOException or
		// TimeoutException.
		mRequest.sendScoreActionInfo(memberid, action, objectid);
	}
}
