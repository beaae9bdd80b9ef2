/*
 * Polls the server for a single push message. onCreate registers a receiver for the push action
 * and sets a repeating wake-up alarm that broadcasts that action every thirty minutes, starting
 * now; each broadcast runs MessagePushAsync. The task fetches the push record in the background,
 * sending the last seen push id from shared preferences, and on a result of 1 compares ids. The
 * first id ever seen is only stored. Any later new id is stored and shown as a notification that
 * opens the news box. When an id is already stored, a type 4 message also posts a notification
 * that relaunches the app's entry screen. onDestroy unregisters the receiver and cancels the same
 * alarm.
 */
package com.bririvio.personal.server;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.activity.NewsBoxUI;
import com.bririvio.personal.bean.PushMsgBean;
import com.bririvio.personal.network.BririVioRequest;
import com.bririvio.personal.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用推送，目前只接受一小段文字
 */
public class PushService extends Service {
    private static final int THIRTY_MINUTES = 30 * 60 * 1000;
    
    
    /**
     * Read from a string resource. The receiver filter, the alarm broadcast and the cancel in
     * onDestroy all use it, so they match one another.
     */
    private String actionName;    
    private Context mContext;
    private GetMessageBroadCastReceiver mReceiver;    
    /**
     * Created lazily in onPreExecute on the main thread before the first background fetch.
     */
    private BririVioRequest lanbeliaRequest;
    private SharedPreferences preferences;
    /**
     * Set by onPostExecute from the last successful response and read by both notification paths.
     */
    private PushMsgBean.PushInfoBean pushMessagebean;
    
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // 这个 actionName 标志着广播的某种类型，因此实现一定的意图
        actionName = getResources().getString(R.string.push_name);
        
        mContext = this;
        mReceiver = new GetMessageBroadCastReceiver();
        IntentFilter filter = new IntentFilter(actionName);
        mContext.registerReceiver(mReceiver, filter);
        
        Intent intent = new Intent();
        // 设置广播播报的action intent
        intent.setAction(actionName);
        // onDestroy rebuilds this with the same action and request code 0, and that match is what
        // lets its cancel find this alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        long firstime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 1800000---30分钟
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, THIRTY_MINUTES,
                sender);
        // Fetches right away as well; because the alarm's first trigger is also now, two fetches
        // can run close together at start.
        new MessagePushAsync().execute("");

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system restarts the service after killing it, which runs onCreate again and so
        // re-registers the receiver and resets the alarm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        Intent intent = new Intent();
        intent.setAction(actionName);
        // Must equal the PendingIntent made in onCreate, with the same action and request code, or
        // cancel would leave the alarm repeating.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
        super.onDestroy();
    }
    
    public class GetMessageBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Receivers registered through registerReceiver run on the main thread, where
                // AsyncTask.execute must be called.
                new MessagePushAsync().execute("");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    
    private class MessagePushAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String json = "";
            returnType = -1;
            // 是否已经推送过消息?
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            try {
                System.out.println("push getPushId()=" + getPushId());
                nameValuePairs
                        .add(new BasicNameValuePair("id", getPushId()));
                json = lanbeliaRequest.getJSON(nameValuePairs,
                        "system", "api",
                        "get_push");
                Log.addStr2SDCard(Log.getFormatDate(0L) + "\t" + json, getPackageName()+"push.md");
                System.out.println("push json=" + json);
            } catch (Exception e) {
                // Any failure here, including one from the logging calls, leaves json empty, so
                // onPostExecute does nothing for this poll.
                json="";
                e.printStackTrace();
            }
            
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                Type type = new TypeToken<PushMsgBean>() {
                }.getType();
                try {
                    PushMsgBean bean = new Gson().fromJson(result, type);

                    // Only a result of 1 counts as a usable push; any other value is ignored.
                    if (bean != null && 1 == bean.getResult()) {
                        pushMessagebean = bean.getData();
                        // The first id received is only saved, so the message current at the first
                        // poll never produces a notification.
                        if ("0".equals(getPushId())) {
                            setPushId(pushMessagebean.getId());
                        } else {
                            // Example: with "12" stored, a response with id "13" stores "13" and
                            // notifies, while another "12" does nothing.
                            if (!getPushId().equals(pushMessagebean.getId())) {
                                setPushId(pushMessagebean.getId());
                                sendNotification();
                            }
                            //如果更新版本
                          if(bean.getData().getType() == 4){
                              // Runs on every poll that returns type 4 while an id is stored,
                              // whether the id changed or not. Both notification paths use one
                              // notification id, so this one replaces the message notification.
                              newVersion();
                          }                    
                        }
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Built here on the main thread so doInBackground always finds a request object.
            if (lanbeliaRequest == null) {
                lanbeliaRequest = new BririVioRequest(getApplicationContext());
            }
            super.onPreExecute();
        }

    }
    
    private void sendNotification() {

        // Tapping opens NewsBoxUI; FLAG_UPDATE_CURRENT updates any existing matching PendingIntent
        // instead of making a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(mContext, NewsBoxUI.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        String content = pushMessagebean.getContent();       
        sendNotification(contentIntent, content);
    }
    private void sendNotification(PendingIntent contentIntent,String content) {
        // A fixed id means each new notification replaces the previous one instead of stacking.
        int notificationId = 5106411;        
        
        // DEFAULT_ALL adds the default sound, vibration and lights. Auto-cancel removes the
        // notification once it is tapped. BigTextStyle shows the full content when expanded.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(getIcon())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(content).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
    
    private void newVersion() {
        Intent intent = new Intent("android.intent.action.MAIN");
        // A non-numeric app id throws NumberFormatException, which the catch in onPostExecute
        // prints. An id with no case here returns without any notification.
        switch (Integer.parseInt(BririVioAppConfig.mAppId)) {
        case 1:
            intent.setComponent(new ComponentName(getPackageName(), "com.bririvio.main.ui.SplashUI"));
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            break;
        case 3:
            intent.setComponent(new ComponentName(getPackageName(),
                    "com.bririvio.traffic.activity.LoadingActivity"));
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            break;
        case 4:
            intent.setComponent(new ComponentName(getPackageName(),
                    "com.bririvio.food.activity.HomeActivity"));
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            break;
            
        case 6:
            intent.setComponent(new ComponentName(getPackageName(),
                    "com.bririvio.imovie.activity.SplashActivity"));
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            break;
            
        default:
            return;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String content = pushMessagebean.getContent();
        sendNotification(contentIntent, content);
    }
    
    /**
     * App ids not listed below keep the default info_icon. Parsing fails the same way as in
     * newVersion.
     */
    private int getIcon() {
        int resid = R.drawable.info_icon;
        switch (Integer.parseInt(BririVioAppConfig.mAppId)) {
        // 主
        case 1:
        case 4:
        case 5:
        case 7:
        case 12:
            resid = R.drawable.bririvio_main_icon;
            break;
        case 3:
            resid = R.drawable.bririvio_traffic_icon;
            break;
        case 2:
            resid = R.drawable.bririvio_food_icon;
            break;
        case 10:
            resid = R.drawable.bririvio_health_icon;
            break;
        case 9:
            resid = R.drawable.bririvio_education_icon;
            break;
        case 8:
            resid = R.drawable.bririvio_zhengwu_icon;
            break;
        case 6:
            resid = R.drawable.bririvio_movie_icon;
            break;
        }

        return resid;
    }
    
    private String getPushId() {
        // Reads the private "SHARE" preferences file, defaulting to "0" when no push id has been
        // saved yet.
        preferences = getSharedPreferences("SHARE",Context.MODE_PRIVATE);
        return preferences.getString("pushId", "0");
    }
    
    private void setPushId(String id) {
        preferences = getSharedPreferences("SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("pushId", id);
        // commit writes synchronously on the calling thread, here the main thread, and its boolean
        // result is not checked.
        edit.commit();
    }
    
    private int returnType = -1;
}
