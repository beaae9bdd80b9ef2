package com.bririvio.personal.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.db.MessageDB;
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
 * Fetches the member's message box in the background and replaces the rows of MessageDB with it on
 * the UI thread. The constructor opens the database. doInBackground sends uid and appid through
 * BririVioRequest.getJSON and returns the raw reply, or null on failure. onPostExecute parses
 * every entry first and only then clears and refills the table. Its finally sends the
 * get_message_broadcast intent whatever the outcome.
 */
public class GetMessageBoxTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private MessageDB messageDB;
	private UserInfoSharedPreferences mSPUtil;

	public GetMessageBoxTask(Context context) {
		this.context = context;
		messageDB = MessageDB.getInstance(context);
		// Opened here, at construction; this class never closes it.
		messageDB.open();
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
		params.add(new BasicNameValuePair("appid", BririVioAppConfig.mAppId));
		String json = null;
		try {
			// IO and timeout errors are only printed, so a failed request passes null to
			// onPostExecute, where parsing throws and the catch logs it.
			json = new BririVioRequest(context).getJSON(params,
					"message",
					"api", "get_content");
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
			JSONObject jsonAll = new JSONObject(result);
			int serviceResult = jsonAll.optInt("result");
			// optInt gives 0 for a missing or non-numeric "result", so such a reply leaves the
			// stored rows alone.
			if (serviceResult == 0) {
				return;
			}
			// getJSONArray throws if "data" is missing, which also leaves the stored rows alone.
			JSONArray array = jsonAll.getJSONArray("data");
			int n = 0;
			ArrayList<MessageBean> listMessageBeans = new ArrayList<MessageBean>();
			// Any missing field throws before clear runs, so a bad entry keeps the old rows. An
			// empty array still clears the table and adds nothing.
			for (int i = 0; i < array.length(); i++) {
				MessageBean messageBean = new MessageBean();
				JSONObject obj = array.optJSONObject(i);
				messageBean.setPlid(obj.getLong("plid"));
				messageBean.setAuthorid(obj.getLong("authorid"));
				messageBean.setAppid(obj.getLong("appid"));
				messageBean.setPmtype(obj.getInt("pmtype"));
				messageBean.setSubject(obj.getString("subject"));
				messageBean.setDateline(obj.getLong("dateline"));
				messageBean.setStatus(obj.getInt("status"));
				messageBean.setTs(obj.getInt("ts"));
				messageBean.setContentid(obj.getLong("contentid"));
				messageBean.setOperate_status(obj.getString("operate_status"));
				messageBean.setMessage(obj.getString("message"));
				messageBean.setIsnew(obj.getInt("isnew"));
				messageBean.setType(obj.getInt("type"));
				listMessageBeans.add(messageBean);
				// n counts entries with isnew equal to 1 and is used only in the log line below.
				if (1 == obj.getInt("isnew")) {
					n++;
				}
			}
			Log.i("db", "n=" + n);
			messageDB.clear();
			messageDB.addAll(listMessageBeans);
			Log.i("db", "ff=" + messageDB.isHaveNew());
		} catch (Exception e) {
			Log.e("db", "save in db fail="+e.getMessage());
			return;
		} finally {
			Intent intent = new Intent(
					context.getString(R.string.get_message_broadcast));
			context.sendBroadcast(intent);
		}
	}
}
