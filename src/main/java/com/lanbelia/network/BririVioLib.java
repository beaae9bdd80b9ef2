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
	private static BririVioLib mLib;
	private BririVioParse mParse;
	private BririVioRequest mRequest;
	protected Context mContext;
	private String tag = "BririVioLib";

	private BririVioLib(Context mContext) {
		super();
		mRequest = new BririVioRequest(mContext);
		this.mParse = new BririVioParse(mContext);
		this.mContext = mContext;
	}

	/**
	 * Process-wide singleton. The Context from the first call is kept, and the Context passed on
	 * later calls is ignored.
	 */
	public static synchronized BririVioLib getInstance(Context mContext) {
		if (mLib == null)
			mLib = new BririVioLib(mContext);
		return mLib;
	}

	public CommentListInfo SendCommentInfo(String sName, String sEmail,
			String comment, String sId, String sTableName, String sColumnId,
			String sColumnName, String sRemoteIP, String sRemark, String Keyss)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.SendCommentInfo(sName, sEmail, comment, sId,
				sTableName, sColumnId, sColumnName, sRemoteIP, sRemark, Keyss);
		return mParse.parseSendCommentInfo(json);
	}

	public AdListInfo getAdInfo(String pagerNum) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getAdInfo(pagerNum);
		return mParse.pareAd(json);
	}

	/**
	 * Returns the raw JSON text without parsing it, and pagerNum is not forwarded to the request.
	 */
	public String getAdInfo(String user, String pagerNum) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getAdInfo(user);
		return json;
	}

	public AppBeanInfo getAppList(String pageNum, String id) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getAppListInfo(pageNum, id);
		return mParse.pareAppBeanInfo(json);
	}

	/**
	 * 获取喜欢列表
	 */
	public CommendLikeListBean getCommendLikeList(String sCountid,
			String sPageIndex, String userSign) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getCommendLikeList(sCountid, sPageIndex,
				userSign);

		// A null reply yields null instead of reaching the parser, while most other methods here
		// pass the reply straight to the parser.
		if (json != null) {
			return mParse.parseCommendLikeList(json);
		} else {
			return null;
		}
	}

	/**
	 * 获取评论列表 ，店铺优惠推荐
	 */
	public CommentList getCommentList(String sId, String sPageIndex,
			String sPageSize, String sOrderDesc, String sOrderBy,
			String sWhereSql, String sDonNo, String sType, String sFoodNames,
			String userSign, String comment) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getCommentList(sId, sPageIndex, sPageSize,
				sOrderDesc, sOrderBy, sWhereSql, sDonNo, sType, sFoodNames,
				userSign, comment);
		if (json != null) {
			return mParse.parseCommentList(json);
		} else {
			return null;
		}
	}

	/**
	 * 优惠评论店铺评论列表
	 */
	public CommentListInfo getCommentListInfo(String sId, String sPageIndex,
			String sPageSize, String sTableName, String sFieldKey,
			String userSign) throws IOException, TimeoutException,
			JSONException {

		String json = mRequest.getCommentListInfo(sId, sPageIndex, sPageSize,
				sTableName, sFieldKey, userSign);
		// Uses the same parser as getShopCommentListInfo, so both replies are read as one shape.
		return mParse.parseCommentListInfo(json);
	}

	/**
	 * 优惠评论提交
	 */
	public String getCommitCommentResult(String token, String uid,
			String couponId, String discount) throws IOException,
			TimeoutException {
		String result = null;
		String json = mRequest.getCommitCommentResult(token, uid, couponId,
				discount);
		try {
			// optInt yields 0 for a missing key. So {"result":1} gives "1", a reply without
			// "result" gives "0", and invalid JSON gives null because the exception is swallowed.
			result = new org.json.JSONObject(json).optInt("result") + "";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public String getCommitOrderResultTask(String name, String sNumber,
			String mobile, String sIds, String userSign) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getCommitOrderResult(name, sNumber, mobile,
				sIds, userSign);
		// optString yields "" when "result" is absent, and invalid JSON throws a JSONException.
		return new org.json.JSONObject(json).optString("result");
	}

	/**
	 * 会员卡信息
	 */
	public CouponDetailInfo getCouponCard(String token, String uid)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getCouponCard(token, uid);
		return mParse.pareCouponCard(json);
	}

	/**
	 * 优惠详情
	 */
	public CouponDetailInfo getCouponDetailInfo(String token, String uid,
			String cid, String bianhao) throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getCouponDetailInfo(token, uid, cid, bianhao);
		// Logs the full reply at info level.
		Log.i("test", "getCouponDetailInfo json=" + json);
		return mParse.parseCouponDetailInfo(json);
	}

	public CouponListInfo getCouponListInfo(String sId, String sPageIndex,
			String sPageSize, String sTableName, String sFieldKey,
			String sOrderBy, String sWhereSql, String sDonNo, String sName,
			String mUID) throws IOException, TimeoutException, JSONException {

		String json = mRequest.getCouponListInfo(sId, sPageIndex, sPageSize,
				sTableName, sFieldKey, sOrderBy, sWhereSql, sDonNo, sName, mUID);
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
	public DeliveryDisListInfo getDeliveryDisListInfo(String userSign)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getDeliveryDisListInfo(userSign);
		return mParse.parseDeliveryDisListInfo(json);
	}

	/**
	 * 获取外卖订单
	 */
	public DeliveryOrderListInfo getDeliveryOrderListInfo(String pageSize,
			String pageIndex, String userSign) throws JSONException,
			IOException, TimeoutException {
		String json = mRequest.getDeliveryOrderListInfo(pageSize, pageIndex,
				userSign);
		return mParse.pareDeliveryOrderListInfo(json);
	}

	public DetailTopicInfo getDetailTopicInfo(String bianhao) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDetailTopicInfo(bianhao);
		return mParse.pareDetailTopicInfo(json);
	}

	/**
	 * districtHotInfo
	 */
	public DistrictInfo getDistrictHotInfo() throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDistrictHotInfo();
		// Parsed the same way as getDistrictInfo, while getDistrictHotList uses its own parser.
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
	public DistrictInfo getDistrictInfo(String userSign) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getDistrictInfo(userSign);
		return mParse.parseDistrictInfo(json);
	}

	public String getFoodie(String id) throws IOException, TimeoutException,
			JSONException {

		String json = mRequest.getFoodie(id);
		// Both branches return json unchanged, so a null reply passes through as null.
		if (json != null) {
			return json;
		} else {
			return null;
		}
	}

	/**
	 * Foodie推荐列表界面
	 */
	public FoodieRecommandList getFoodieRecommandList(String PageIndex,
			String PageSize, String id, String shangquan, String lng,
			String lat, String orderBy, String orderDesc, String Latitude,
			String Longitude, String uid, String token) throws JSONException,
			IOException, TimeoutException {
		String json = mRequest.getFoodieRecommandList(PageIndex, PageSize, id,
				shangquan, lng, lat, orderBy, orderDesc, Latitude, Longitude,
				uid, token);
		return mParse.parseFoodieRecommandListInfo(json);
	}

	public FoodieRecommandList getFoodieSearch(String id, String shangquan,
			String lng, String lat, String shangqu, String mShopFieldKey,
			String mFoodFieldKey) throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getFoodieSearch(id, shangquan, lng, lat,
				shangqu, mShopFieldKey, mFoodFieldKey);
		// Uses the same parser and result type as getFoodieRecommandList.
		return mParse.parseFoodieRecommandListInfo(json);
	}

	/**
	 * 喜欢功能的获取喜欢列表
	 */
	public LikeCommendBean getLikeCommend(String sCountid, String userSign)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getLikeCommend(sCountid, userSign);
		if (json != null) {
			return mParse.parseLikeCommend(json);
		} else {
			return null;
		}
	}

	public Message_Push getMsg_Push(String time) throws IOException,
			TimeoutException, JSONException {

		String json = mRequest.getMsg_Push(time);
		// Logs the reply even when it is null, because string concatenation turns null into
		// "null".
		Log.e("eeeeeeeeeee", json + "     111 " + time);
		return mParse.parseMsg_Push(json);
	}

	public MyOrderSavedListInfo getMyOrderSavedListInfo(String userSign)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getMyOrderSavedListInfo(userSign);
		Log.i("MyOrderSavedListInfo", "json=" + json);
		return mParse.parseMyOrderSavedListInfo(json);
	}

	/**
	 * 提交折扣码评论
	 */
	public PostComment getPostComment(String token, String uid, String cid,
			String tyle, String flavor, String portion, String ting,
			String environment, String services, String sId, String family,
			String date, String tags) throws IOException, TimeoutException,
			JSONException {
		String json = mRequest.getPostComment(token, uid, cid, tyle, flavor,
				portion, ting, environment, services, sId, family, date, tags);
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

	/**
	 * Raw JSON is returned without parsing.
	 */
	public String getRecommandDetail(String bianhao) throws IOException,
			TimeoutException {

		String json = mRequest.getRecommandDetail(bianhao);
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
	public ReommendList getReommendList(String menuId, String shangquaId,
			String data, String orderType, String orderby, String type)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getReommendList(menuId, shangquaId, data,
				orderType, orderby, type);
		if (json != null) {
			return mParse.parseReommendList(json);
		} else {
			return null;
		}
	}

	public SJHZInfo getSJHZInfo(String userSign) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getSJHZInfo(userSign);
		return mParse.parseSJHZInfo(json);
	}

	public CommentListInfo getShopCommentListInfo(String sId, String sPageIndex,
			String sPageSize, String sTableName, String sFieldKey,
			String userSign) throws IOException, TimeoutException,
			JSONException {

		String json = mRequest.getShopCommentListInfo(sId, sPageIndex,
				sPageSize, sTableName, sFieldKey, userSign);
		return mParse.parseCommentListInfo(json);
	}

	public ShopDetailInfo getShopDetailInfo(String userSign, String type)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getShopDetailInfo(userSign, type);
		return mParse.parseShopDetailInfo(json);
	}

	public ShopListInfo getShopListByDistrict(String name, String price,
			String priceType, String foods, String shangquan, String zhuliFid,
			String sType, String sPageIndex, String sPageSize, String mUID)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getShopListByDistrict(name, price, priceType,
				foods, shangquan, zhuliFid, sType, sPageIndex, sPageSize, mUID);
		// Uses the same parser as getShopListInfo.
		return mParse.parseShopListInfo(json);
	}

	public ShopListInfo getShopListInfo(String name, String price,
			String priceType, String foods, String foodNames, String mUID,
			String page, String count) throws IOException, TimeoutException,
			JSONException {

		String json = mRequest.getShopListInfo(name, price, priceType, foods,
				foodNames, mUID, page, count);
		return mParse.parseShopListInfo(json);
	}

	public SuggestInfo getSuggestInfo(String user, String bianhao, String uesrId)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getSuggestInfo(user, bianhao, uesrId);
		return mParse.pareSuggestInfo(json);
	}

	/**
	 * 获取首页外卖列表
	 */
	public TakeoutList getTakeoutListInfo(String pageSize, String pageIndex,
			String sKey, String sName, String sAddress, String uid,
			String token, String bianhao, String name) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getTakeOutListInfo(pageSize, pageIndex, sKey,
				sName, sAddress, uid, token, bianhao, name);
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

	public String getUploadResult(String subject, String cCont,
			String categoryId, String tableName, String userSign,
			String keyWord, String acid, String stid, String shunit,
			String comment, String ordernumber, String pic1)
			throws IOException, TimeoutException, JSONException {
		String json = mRequest.getUploadeResult(subject, cCont, categoryId,
				tableName, userSign, keyWord, acid, stid, shunit, comment,
				ordernumber, pic1);
		// Returns the "fid" field, or "" when it is absent, and invalid JSON throws a
		// JSONException.
		org.json.JSONObject result = new org.json.JSONObject(json);
		return result.optString("fid");
	}

	public VersionInfo getVerSionInfo(String userSign) throws IOException,
			TimeoutException, JSONException {
		String json = mRequest.getVersionInfo(userSign);
		return mParse.pareVersion(json);
	}

	public void sendScoreAction(String userSign, String casid, String cName)
			throws IOException, TimeoutException

	{
		// The reply is discarded, so only an exception signals failure.
		mRequest.sendScoreActionInfo(userSign, casid, cName);
	}
}
