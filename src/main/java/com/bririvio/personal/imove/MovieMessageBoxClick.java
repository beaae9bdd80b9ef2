/*
 * Opens the screen that matches a message. onClickFinish starts FilmsGroupPurchaseOderUI directly
 * for type 11. For other types it starts a worker thread that asks the server for the cinema,
 * movie or coupon behind the message's content id, parses the JSON with Gson and stores the result
 * in resultBean. The worker reports to mHandler: code 11 shows a progress dialog,
 * ON_GET_BEAN_FINISH runs jumpToActivity, and 22, sent from the finally block, dismisses the
 * dialog.
 */
package com.bririvio.personal.imove;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.bririvio.personal.R;
import com.bririvio.personal.activity.FilmsGroupPurchaseOderUI;
import com.bririvio.personal.bean.CinemaInfoBean;
import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.bean.MovieListBean;
import com.bririvio.personal.bean.ObjectResultBean;
import com.bririvio.personal.bean.PurchaseDetailBean;
import com.bririvio.personal.network.BririVioRequest;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MovieMessageBoxClick  {
	
	/**
	 * Written on the worker thread just before ON_GET_BEAN_FINISH is posted, so the handler reads
	 * it only after the write; it holds a CinemaInfoBean, MovieListBean or PurchaseDetailBean
	 * depending on the message type.
	 */
	private Serializable resultBean;

	private static final short ON_GET_BEAN_FINISH = 0x11;

	
	private ProgressDialog mProgressDialog;
	private MessageBean bean;
	private Context context;
	public MovieMessageBoxClick(Context context, MessageBean bean) {
		
		this.context = context;
		this.bean = bean;
		
		
		
	}
	
	/**
	 * Runs on the handler thread after resultBean has been set. The targets are named by explicit
	 * component in the "com.bririvio.imovie" package, and each expects the bean under its own extra
	 * key.
	 */
	private void jumpToActivity() {
		
		Intent intent = new Intent();
		
		// Only types 4, 5 and 10 reach this method from onClickFinish, because the worker returns
		// early for every other type before any ON_GET_BEAN_FINISH can be sent.
		switch (bean.getType()) {
		
		case 4:
			
			ComponentName componentName = new ComponentName(
					"com.bririvio.imovie",
					"com.bririvio.imovie.activity.TheaterInformationActivity");

			
			intent.putExtra("data", resultBean);
			intent.setComponent(componentName);
			
			break;
			
		case 5:
			
			intent.setComponent(new ComponentName("com.bririvio.imovie", "com.bririvio.imovie.activity.MovieInformationActivity"));
			intent.putExtra("movieBean", resultBean);
			intent.putExtra("isHot", false);
			
			break;
			
		case 10:
			
			intent.setComponent(new ComponentName("com.bririvio.imovie",
					"com.bririvio.imovie.activity.PurchaseDetailActivity"));
			intent.putExtra("groupPurchaseBean", resultBean);
			break;
		}
		
		context.startActivity(intent);	
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 11:
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(context, null,
							context.getString(R.string.dlg_process), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}

				break;

			case ON_GET_BEAN_FINISH:
				jumpToActivity();
				break;

			case 22:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			}
		}
	};
	
	public void onClickFinish() {
		

		// Type 11 needs no lookup, so its screen opens at once with no thread and no dialog.
		if (11 == bean.getType()) {
			Intent intent = new Intent();
			intent.setClass(context, FilmsGroupPurchaseOderUI.class);
			context.startActivity(intent);
		} else {
			new Thread() {
				@Override
				public void run() {
					BririVioRequest request = new BririVioRequest(context);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String resultStr = null;
					// The dialog request is queued before any network work, and the 22 from the
					// finally block always follows it in the same queue, so the dialog is closed
					// even when the request fails.
					mHandler.sendEmptyMessage(11);
					String service = null;
					String method = null;

					try {
						// The first switch only picks the request: type 10 uses the four-argument
						// getJSON with the "coupon" service and "api", while 4 and 5 pass just a
						// method name. Any other type returns here, and the finally block still
						// dismisses the dialog.
						switch (bean.getType()) {

						case 4:
							// 1、影院信息
							params.add(new BasicNameValuePair("cinemaid", bean.getContentid() + ""));

							method = "movie_cinema_info";
							resultStr = request.getJSON(params, method);

							break;

						case 5:
							// 2、影片信息
							params.add(new BasicNameValuePair("movieid", bean.getContentid() + ""));

							method = "movie_info";
							resultStr = request.getJSON(params, method);

							break;
						case 10:
							// 3、团购信息
							params.add(new BasicNameValuePair("couponid", bean.getContentid() + ""));

							service = "coupon";
							method = "coupon_info";
							resultStr = request.getJSON(params, service, "api", method);

							break;

						default:
							return;
						}

						// The second switch parses the reply for the same type. A reply counts
						// only when it is non-null and its result is 1; for example, a reply with
						// result 0 sends no ON_GET_BEAN_FINISH, and only the dialog dismissal
						// follows.
						Type type = null;
						switch (bean.getType()) {

						case 4:
							type = new TypeToken<ObjectResultBean<CinemaInfoBean>>() {
							}.getType();
							ObjectResultBean<CinemaInfoBean> objectResultBean = new Gson().fromJson(resultStr,
									type);
							if (objectResultBean != null && 1 == objectResultBean.getResult()) {

								CinemaInfoBean cinemaInfoBean = objectResultBean.getData();
								// A cinema without a name is treated as a failed lookup and opens
								// nothing; movies get the same check below, while coupon data is
								// passed on without a name check.
								if (cinemaInfoBean == null || TextUtils.isEmpty(cinemaInfoBean.getName())) {
									return;
								}

								resultBean = cinemaInfoBean;
								mHandler.sendEmptyMessage(ON_GET_BEAN_FINISH);

							}

							break;

						case 5:

							type = new TypeToken<ObjectResultBean<MovieListBean>>() {
							}.getType();
							ObjectResultBean<MovieListBean> objectResultBean5 = new Gson().fromJson(resultStr,
									type);
							if (objectResultBean5 != null && 1 == objectResultBean5.getResult()) {

								MovieListBean movieListBean = objectResultBean5.getData();
								if (movieListBean == null || TextUtils.isEmpty(movieListBean.getName())) {
									return;
								}

								resultBean = movieListBean;
								mHandler.sendEmptyMessage(ON_GET_BEAN_FINISH);
							}

							break;
						case 10:

							type = new TypeToken<ObjectResultBean<PurchaseDetailBean>>() {
							}.getType();
							ObjectResultBean<PurchaseDetailBean> objectResultBean4 = new Gson().fromJson(resultStr,
									type);
							if (objectResultBean4 != null && 1 == objectResultBean4.getResult()) {

								PurchaseDetailBean purchaseDetailBean = objectResultBean4.getData();
								resultBean = purchaseDetailBean;
								mHandler.sendEmptyMessage(ON_GET_BEAN_FINISH);
							}
							break;

						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (TimeoutException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
					} finally {
						mHandler.sendEmptyMessage(22);

					}

				}
			}.start();
		}
	}
}
