/*
 * Runs a polling loop on a handler created on the service's thread. Each GET_MESSAGE schedules the
 * next one two minutes later. While the static isRequest flag is true, each message also starts
 * one message-box task and one feed-message task. Clearing isRequest pauses fetching without
 * stopping the loop. onDestroy removes the pending message, which ends the loop.
 */
package com.bririvio.personal.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bririvio.personal.network.GetFeedMessageTask;
import com.bririvio.personal.network.GetMessageBoxTask;

public class GetNewsBoxServer extends Service {

    private static int GET_TIME = 120 * 1000;// 设置获取系统消息的频率，2分钟
    public static boolean isRequest = true;
    private static final short GET_MESSAGE = 0x0010;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start fetches at once and restarts the one two-minute cycle: the pending
        // GET_MESSAGE of an earlier start is dropped first.
        mHandler.removeMessages(GET_MESSAGE);
        mHandler.sendEmptyMessage(GET_MESSAGE);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Without this the delayed message would keep firing and rescheduling itself after the
        // service is gone.
        mHandler.removeMessages(GET_MESSAGE);
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_MESSAGE:
                // Rescheduling comes before the flag check, so the cycle keeps running while
                // isRequest is false and resumes fetching as soon as the flag is set again.
                mHandler.sendEmptyMessageDelayed(GET_MESSAGE, GET_TIME);
                if (isRequest) {
                    GetMessageBoxTask getMessage = new GetMessageBoxTask(
                            getApplicationContext());
                    getMessage.execute();
                    // 获取频道消息
                    GetFeedMessageTask task = new GetFeedMessageTask(
                            getApplicationContext());
                    task.execute();
                }
                break;

            default:
                break;
            }
        }

    };
}
