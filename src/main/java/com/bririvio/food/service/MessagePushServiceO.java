/*
 * Service that polls for the latest push message and posts it as a notification. onCreate loads
 * the stored push id and registers a receiver for the com.bririvio.food.getMsg action. It then
 * schedules a repeating alarm that broadcasts that action every 30 minutes and registers a
 * receiver for the app-update action. Each broadcast starts GetMsg_PushTask with the stored id. A
 * successful result saves its id and posts a notification, except when the stored id was "0",
 * which only records the id.
 */
package com.bririvio.food.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.R;
import com.bririvio.food.activity.HomeActivity;
import com.bririvio.food.bean.Coupon;
import com.bririvio.food.bean.Message_Push;
import com.bririvio.personal.activity.NewsBoxUI;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/*
 * 本service配合AlarmManager和BroadcastReceiver，定时取得最新消息，发送Notification；
 * 同时注册应用更新广播的接收者。
 */
public class MessagePushServiceO extends Service {
	private GetMessageBroadCastReceiver mReceiver;

	private BririVioLib bririVioLib;
	private SharedPreferencesUtil spul;
	private boolean isRuning = true;
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, i.e. thirty minutes between alarm broadcasts.
	 */
	private int pushTime = 30 * 60 * 1000;// 定时消息推送间隔
	private Context mContext;
	private Handler myHandler = null;
	/**
	 * Reloaded from preferences on each alarm broadcast, because GetMsg_PushTask writes the newest
	 * id back there.
	 */
	private String pushId = "";
	private AppUpdateBroadcastReceiver appUpdateBroadcastReceiver;
	private static final String APP_UPDATE_BROCAST = "com.lanbelia.vista.appupdate";//应用更新标记
	private static final int FIRST_REQUEST_MESSAGE = 6;
	private static final int REQUEST_MESSAGE = 7;

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before RegisterPushReceiver, which registers the receiver through mContext.
		mContext = this;
		// 获取数据
		initdata();
		//注册广播
		RegisterPushReceiver();
		// 定时发送取消息的广播
		AlarmManagerToSendMessage();
		//注册应用更新广播
		registerUpdateReceiver();
	}

	//注册应用更新广播
	private void registerUpdateReceiver() {
		appUpdateBroadcastReceiver = new AppUpdateBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(APP_UPDATE_BROCAST);
		registerReceiver(appUpdateBroadcastReceiver, intentFilter);
	}
	
	private class AppUpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(APP_UPDATE_BROCAST)){//APP更新时的广播
			}
		}}

	private void initdata() {
		spul = SharedPreferencesUtil.getInstance(this);
		pushId = spul.getMessagePushId();
		bririVioLib = BririVioLib.getInstance(MessagePushServiceO.this);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 服务结束时，将标志位置为false
		isRuning = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private void startPush() {
	}

	private void sendNotification(Message_Push message) {
		NotificationManager mNM = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icons, "昆山美食新信息", System.currentTimeMillis());
		Intent intent = new Intent();

		// The notification and intent are built first, but a null message returns before anything
		// is shown.
		if (message == null)
			return;
		// Types 0–7, 9 and 10 open HomeActivity with CLEAR_TOP. Types 8 and 11 open NewsBoxUI with
		// APPID "2" and a Coupon whose couponid is the message contentid. Any other type leaves
		// the intent with no target class.
		switch (message.type) {
		case 0:
		case 1:
		case 10:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
			intent.setClass(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case 8:
		case 11:
			intent.setClass(this, NewsBoxUI.class);
			Coupon coupon = new Coupon();
			coupon.couponid = message.contentid;
			intent.putExtra("APPID", "2");
			intent.putExtra("Preferent", coupon);
			break;
		default:
			break;
		}

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with those of the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, "昆山美食新信息", message.content, contentIntent);
		notification.contentIntent = contentIntent;
		// The notification is dismissed when the user taps it.
		notification.flags = notification.FLAG_AUTO_CANCEL;
		 // In a vibrate pattern the first value is a delay and the rest alternate on and off, so
		 // this gives three 150 ms pulses separated by 150 ms gaps.
		 long[] vibrates = new long[6];
			vibrates[0] = 150;			
			vibrates[1] = 150;
			vibrates[2] = 150;
			vibrates[3] = 150;
			vibrates[4] = 150;
			vibrates[5] = 150;
			notification.vibrate = vibrates;
		notification.defaults = Notification.DEFAULT_SOUND; //是默认的声音  
		
		// A fixed id of 0 means each new notification replaces the one before it instead of
		// stacking.
		mNM.notify(0, notification);
	
	}

	private void AlarmManagerToSendMessage() {
		AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("com.bririvio.food.getMsg");
		// Its action com.bririvio.food.getMsg is the one GetMessageBroadCastReceiver is registered
		// for in RegisterPushReceiver.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		// The first trigger is the current elapsed time, so a fetch fires at once and then every
		// pushTime, waking the device if it is asleep.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pushTime, sender);
	}

	private class GetMsg_PushTask extends AsyncTask<String, String, Message_Push> {

		private String exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Message_Push doInBackground(String... param) {
			// Stays null when any exception is caught; a JSONException leaves exception null, so
			// onPostExecute sees a null result and posts nothing.
			Message_Push mPush = null;
			try {
				mPush = bririVioLib.getMsg_Push(param[0]);
			} catch (IOException e) {
				exception = "网络异常";
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				e.printStackTrace();
			} catch (TimeoutException e) {
				exception = "网络超时异常";
				e.printStackTrace();
			}
			return mPush;
		}

		@Override
		protected void onPostExecute(Message_Push result) {
			// Skips everything after a network or timeout failure, so the stored push id is left
			// unchanged.
			if (null == exception) {
				if (null != result && !TextUtils.isEmpty(result.id) && result.result == 1) {
					// 取当前存储的是否为默认的pushID。默认的0表示没有推送过，则不发送通知，否则才是最新的消息。
					if ("0".equals(spul.getMessagePushId())) {
						// 如果发生第一次推送，则只存储推送ID，不发送消息
						spul.setMessagePushId(result.id);
					} else {
						// 非第一次请求
						spul.setMessagePushId(result.id);
						// The id is saved before notifying, so the next alarm sends this newer id
						// to getMsg_Push.
						sendNotification(result);
					}
				}
			}
		}
	}

	private void RegisterPushReceiver() {
		mReceiver = new GetMessageBroadCastReceiver();
		IntentFilter filter = new IntentFilter("com.bririvio.food.getMsg");
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * 类说明：定时检查是否需要推送消息显示在通知栏上
	 */
	public class GetMessageBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pushId = spul.getMessagePushId();
			// An empty stored id is still sent, as an empty string argument.
			if (TextUtils.isEmpty(pushId)) {
				new GetMsg_PushTask().execute("");
			} else {
				new GetMsg_PushTask().execute(pushId);
			}

		}
	}
	
	
}
