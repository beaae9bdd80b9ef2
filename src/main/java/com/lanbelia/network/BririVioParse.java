/*
 * Converts reply strings into bean objects, one method per reply kind. Every method takes the same
 * two steps: the text is parsed into a JSONObject, then a fresh bean of the target type runs its
 * own parseJSON on it, and the method returns that call's result. No method reads or changes
 * mContext or any other shared field, so the methods can be called in any order and repeatedly.
 */
package com.lanbelia.network;

import android.content.Context;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the reply texts of BririVioRequest into food beans. Each method throws JSONException on
 * text that is not a JSON object.
 */
public class BririVioParse {
	protected Context mContext;

	/**
	 * Only keeps the context; no parse method here reads it, and nothing is parsed when the object
	 * is built.
	 */
	public BririVioParse(Context context) {
		mContext = context;
	}

	/**
	 * The reply to a posted comment carries the latest comments of the item.
	 */
	public CommentListInfo parseSendCommentInfo(String str) throws JSONException {
		// Throws JSONException before any bean exists when str is not a single JSON object, for
		// example the array text [1,2] or a cut-off text such as {"a":.
		JSONObject json = new JSONObject(str);
		CommentListInfo info = new CommentListInfo();
		// The local is reassigned to what parseJSON returns, so the caller receives that value,
		// which need not be the instance made on the line above.
		info = info.parseJSON(json);
		return info;
	}

	public AdListInfo pareAd(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// A fresh bean is made on each call, so no instance is shared between calls or between
		// methods.
		AdListInfo info = new AdListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public AppBeanInfo pareAppBeanInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		AppBeanInfo info = new AppBeanInfo();
		info = info.parseJSON(json);
		return info;
	}

	/**
	 * Like every method here, it catches nothing: a JSONException from the constructor, or any
	 * exception parseJSON throws, goes straight to the caller.
	 */
	public CommendLikeListBean parseCommendLikeList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		CommendLikeListBean info = new CommendLikeListBean();
		info = info.parseJSON(json);
		return info;
	}

	public CommentList parseCommentList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		CommentList info = new CommentList();
		info = info.parseJSON(json);
		return info;
	}

	public CommentListInfo parseCommentListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// Same bean and same parseJSON as parseSendCommentInfo, so a change to CommentListInfo
		// parsing alters what both methods return.
		CommentListInfo info = new CommentListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public CouponDetailInfo pareCouponCard(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		CouponDetailInfo info = new CouponDetailInfo();
		info = info.parseJSON(json);
		return info;
	}

	public CouponDetailInfo parseCouponDetailInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// Shares CouponDetailInfo.parseJSON with pareCouponCard; the two methods differ only in
		// name.
		CouponDetailInfo info = new CouponDetailInfo();
		info = info.parseJSON(json);
		return info;
	}

	public CouponListInfo parseCouponListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		CouponListInfo info = new CouponListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public ZanResult parserDeleteRecommandResult(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// The reply is read into a ZanResult by its own parseJSON; this method adds no checks on
		// the values it holds.
		ZanResult info = new ZanResult();
		info = info.parseJSON(json);
		return info;
	}

	public DeliveryDisListInfo parseDeliveryDisListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		DeliveryDisListInfo info = new DeliveryDisListInfo();
		info = info.parseJSON(json);
		return info;
	}

	/**
	 * Delivery orders and delivery distances are read into two separate bean types by otherwise
	 * identical steps.
	 */
	public DeliveryOrderListInfo pareDeliveryOrderListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		DeliveryOrderListInfo info = new DeliveryOrderListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public DetailTopicInfo pareDetailTopicInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		DetailTopicInfo info = new DetailTopicInfo();
		info = info.parseJSON(json);
		return info;
	}

	public DistrictInfo parseDistrictInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// Also used, step for step, by pareDistrictHotList, so the full and hot district texts go
		// through one DistrictInfo.parseJSON.
		DistrictInfo info = new DistrictInfo();
		info = info.parseJSON(json);
		return info;
	}

	/**
	 * The hot districts come in the same shape as the full district list.
	 */
	public DistrictInfo pareDistrictHotList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		DistrictInfo info = new DistrictInfo();
		info = info.parseJSON(json);
		return info;
	}

	public FoodieRecommandList parseFoodieRecommandListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		FoodieRecommandList info = new FoodieRecommandList();
		info = info.parseJSON(json);
		return info;
	}

	public LikeCommendBean parseLikeCommend(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		LikeCommendBean info = new LikeCommendBean();
		info = info.parseJSON(json);
		return info;
	}

	/**
	 * Takes one push message text; the steps match the other methods, so this text must also be a
	 * single JSON object.
	 */
	public Message_Push parseMsg_Push(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		Message_Push info = new Message_Push();
		info = info.parseJSON(json);
		return info;
	}

	public MyOrderSavedListInfo parseMyOrderSavedListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		MyOrderSavedListInfo info = new MyOrderSavedListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public PostComment parsePostComment(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		PostComment info = new PostComment();
		info = info.parseJSON(json);
		return info;
	}

	public PreferenTypeListInfo parePreferenTypeListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		PreferenTypeListInfo info = new PreferenTypeListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public RecommandInfo parseRecommandInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		RecommandInfo info = new RecommandInfo();
		info = info.parseJSON(json);
		return info;
	}

	/**
	 * Parses into ReommendList, a bean type separate from the RecommandInfo built by
	 * parseRecommandInfo above.
	 */
	public ReommendList parseReommendList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		ReommendList info = new ReommendList();
		info = info.parseJSON(json);
		return info;
	}

	public SJHZInfo parseSJHZInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		SJHZInfo info = new SJHZInfo();
		info = info.parseJSON(json);
		return info;
	}

	public ShopDetailInfo parseShopDetailInfo(String str) throws JSONException {
		// Shop detail and shop list replies use separate bean types, ShopDetailInfo here and
		// ShopListInfo below, though the steps are the same.
		JSONObject json = new JSONObject(str);
		ShopDetailInfo info = new ShopDetailInfo();
		info = info.parseJSON(json);
		return info;
	}

	public ShopListInfo parseShopListInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		ShopListInfo info = new ShopListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public SuggestInfo pareSuggestInfo(String str) throws JSONException {
		// Suggestion reply; the bean is made empty and filled only by its parseJSON from the
		// parsed object.
		JSONObject json = new JSONObject(str);
		SuggestInfo info = new SuggestInfo();
		info = info.parseJSON(json);
		return info;
	}

	/**
	 * Takeout list and first page texts go to different beans, TakeoutList here and
	 * TakeoutFirstPageBean next.
	 */
	public TakeoutList parseTakeoutList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		TakeoutList info = new TakeoutList();
		info = info.parseJSON(json);
		return info;
	}

	public TakeoutFirstPageBean parserTakeoutPhotoList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		TakeoutFirstPageBean info = new TakeoutFirstPageBean();
		info = info.parseJSON(json);
		return info;
	}

	public TypeInfo parseTypeInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// The type list reply is parsed with no fallback: a malformed text leaves the caller with
		// an exception, not an empty TypeInfo.
		TypeInfo info = new TypeInfo();
		info = info.parseJSON(json);
		return info;
	}

	public VersionInfo pareVersion(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		// The version reply goes through the same two steps; the method adds no retry and no
		// default VersionInfo.
		VersionInfo info = new VersionInfo();
		info = info.parseJSON(json);
		return info;
	}
}
