package com.bririvio.personal.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.FeedBean;
import com.bririvio.personal.db.FeedMessageDB;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the stored member's feed messages in the background and replaces the rows of
 * FeedMessageDB with them on the UI thread. doInBackground sends uid, pmtype "1" and appid through
 * BririVioRequest.getJSON and returns the raw reply, or null when the request fails. onPostExecute
 * parses the reply and stores the entries. Its finally sends the get_message_broadcast intent in
 * every case, including early returns and parse errors.
 */
public class GetFeedMessageTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private FeedMessageDB feedDB;
	private UserInfoSharedPreferences mSPUtil;

	public GetFeedMessageTask(Context context) {
		this.context = context;
		// Both singletons are looked up once at construction and used later on the UI thread.
		feedDB = FeedMessageDB.getInstance(context);
		mSPUtil = UserInfoSharedPreferences.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Void... voids) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		params.add(new BasicNameValuePair("pmtype", "1"));
		params.add(new BasicNameValuePair("appid", BririVioAppConfig.mAppId));
		String json = null;
		try {
			// IO and timeout errors are only printed, so a failed request reaches onPostExecute as
			// null, and new JSONObject fails on it inside the try.
			json = new BririVioRequest(context).getJSON(params,
					"message",
					"api", "get_message");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// The table is cleared only once the reply holds a list. A failed request, result 0 or
			// a missing list keep the stored rows; an empty list leaves the table empty.
			JSONObject jsonAll = new JSONObject(result);
			// optInt gives 0 when "result" is missing or not a number, so such a reply is treated
			// as a failure.
			int serviceResult = jsonAll.optInt("result");
			if (serviceResult == 0) {
				return;
			}
			if (!jsonAll.has("list")) {
				return;
			}
			feedDB.clear();
			JSONArray array = jsonAll.getJSONArray("list");
			if (array == null || array.length() <= 0) {
				return;
			}
			List<FeedBean> feedBeans = new ArrayList<FeedBean>();
			// getLong, getString and getInt throw when a field is missing. Because clear already
			// ran, one bad entry leaves the table empty, and addAll is skipped.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				FeedBean bean = new FeedBean();
				bean.setPmid(obj.getLong("pmid"));
				bean.setPlid(obj.getLong("plid"));
				bean.setAuthorid(obj.getLong("authorid"));
				bean.setMessage(obj.getString("message"));
				bean.setDelstatus(obj.getInt("delstatus"));
				bean.setContact(obj.getString("contact"));
				bean.setDateline(obj.getLong("dateline"));
				bean.setIsnew(obj.getInt("isnew"));
				feedBeans.add(bean);
			}
			// All entries are inserted in one call, only after every entry has parsed.
			feedDB.addAll(feedBeans);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Intent intent = new Intent(
					context.getString(R.string.get_message_broadcast));
			context.sendBroadcast(intent);
		}
	}
}
