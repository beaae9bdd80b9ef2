package com.bririvio.food.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.personal.bean.NewsboxBean;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBoxImageView extends ImageView implements JSONInterpret {
    private NewsboxBean bean;
    private NetworkManager mNetworkManager;
    private UserInfoSharedPreferences mSPUtil;
    private List<NewsboxBean> mListData;
    private int responseCount = 0;
    private static final int NEWS_FLAG = 0;
    
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case NEWS_FLAG:
                if(responseCount >= 2){
                    if(news_flag > 0){
                        setVisibility(View.VISIBLE);
                    }else if(news_flag == 0){
                        setVisibility(View.GONE);
                    }
                }
                break;
                  
            default:
                break;
            }
        };
    };
    private int news_flag = 0;
    public NewsBoxImageView(Context context) {
        super(context);
        init(context);
    }
    
    public NewsBoxImageView(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public NewsBoxImageView(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        init(context);
    }
    
    @Override
    public void cancelProgress() {

    }
    
    public void getNewsboxMsg(Context context){
        news_flag = 0;
        responseCount = 0;
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if(!TextUtils.isEmpty(preferences.getString("account", "0"))){
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", preferences.getString("member_id", "0")));
            params.add(new BasicNameValuePair("appid", "2"));
            mNetworkManager.asyncPostRequest(APIProtocol.NEWSBOX_PUSH_URL, params, null,this);
            
            List<NameValuePair> param2 = new ArrayList<NameValuePair>();
            param2.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
            param2.add(new BasicNameValuePair("pmtype", "1"));
            mNetworkManager.asyncPostRequest(APIProtocol.FEEDBACK_GET_URL, param2, null,new GetNewsBoxFlag());
        }
    }

    public void init(Context context) {
        this.mNetworkManager = NetworkManager.getInstance(context);
        this.mSPUtil = UserInfoSharedPreferences.getInstance(context);
        mListData = new ArrayList<NewsboxBean>();
        getNewsboxMsg(context);
    }

    @Override
    public void interpret(String json) {
        JSONObject jsonOb = null;
        try {
            if(json != null && !"".equals(json)){
                jsonOb = new JSONObject(json);
                if ("1".equals(jsonOb.getString("result"))) {
                    if(jsonOb.has("data")){
                        JSONArray array = jsonOb.getJSONArray("data");
                        if(array != null && array.length() > 0){
                            
                            for(int i = 0; i < array.length();i++){
                                JSONObject object = array.optJSONObject(i);
                                String type = object.getString("type");
                                if(!TextUtils.isEmpty(type)){
                                    if(type.equals("0") || type.equals("8")){
                                        if("1".equals(object.getString("isnew"))){
                                            news_flag++;
                                        }
                                        
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally{
            responseCount++;
            mHandler.sendEmptyMessage(NEWS_FLAG);
        }
    }

    @Override
    public void launchProgress() {

    }
    
    //获取反馈信箱信息
    class GetNewsBoxFlag implements JSONInterpret{

        @Override
        public void cancelProgress() {
            mHandler.sendEmptyMessage(22);
        }

        @Override
        public void interpret(final String json) {
            JSONObject jsonOb;
            try {
                jsonOb = new JSONObject(json);
                if (jsonOb.optInt("result") != 0) {
                    news_flag +=jsonOb.optInt("pmnum");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                responseCount++;
                mHandler.sendEmptyMessage(NEWS_FLAG);
            }
        }

        @Override
        public void launchProgress() {
            mHandler.sendEmptyMessage(11);
        }
        
    }
}
