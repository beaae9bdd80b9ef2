/*
 * Runs a third-party authorization login inside a WebView and turns the server's JSON reply into
 * stored user data and a next screen. onCreate clears cookies and wires up the WebView client and
 * the JavaScript bridge. initData then loads the login page and raises the progress dialog. When a
 * page whose URL contains the callback address finishes loading, the client injects script that
 * hands the page's HTML to InJavaScriptLocalObj.showSource. showSource parses the JSON in the
 * body, writes fields through UserInfoSharedPreferences and posts a Message whose what is the
 * reply's result code, so that mHandler shows success and finishes, reopens LoginUI on failure, or
 * opens BindLoginUI for an unbound account.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginUI extends Activity implements View.OnClickListener {
    /**
     * QQ授权登陆
     */
    // 成功
    private static final int SUCCESS = 1;
    // 提示绑定
    private static final int NOBIND = 2;
    // 失败
    private static final int FAILED = 0;
    // 退出
    private static final int EXIT = -1;
    // 展示登录成功图
    static final int LOGIN_SUCCESS = 3;
    // 返回按钮
    private Button mBackBtn;
    // 授权的WebView
    private WebView mOAuthWeb;
    // 网络加载时图显示
    private ProgressDialog mProgressDialog;
    // 上下文对象
    private Context mContext;

    /**
     * Set by showSource when the reply's result is 0, then shown as a toast by the FAILED case of
     * mHandler.
     */
    private String error_msg;
    private TextView title;
    /**
     * Read from the launching Intent's APPID extra in onCreate and passed on unchanged to LoginUI
     * or BindLoginUI.
     */
    private String appid=null;
    /**
     * Written in onPageStarted on the main thread and read in showSource on the JavaScript bridge
     * thread, hence volatile; it lets showSource ignore calls made while a page other than the
     * callback URL is loading.
     */
    private volatile boolean mOnCallbackPage = false;
    /**
     * 处理回调的Handler
     */
    private Handler mHandler = new Handler() {

        // Runs on the main thread, so every UI change triggered by the WebView callbacks and by
        // showSource happens here. Codes 11 and 22 show and hide the progress dialog, while the
        // rest carry showSource's result code: 1 success, 0 failure, 2 not yet bound; any other
        // value falls to default and does nothing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 22(消失加载框)
                case 22:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // The dialog is built once and reused afterwards; it is not cancelable, so only
                // message 22 removes it.
                case 11:
                    if (mProgressDialog == null) {
                        mProgressDialog = ProgressDialog.show(mContext, null,
                                getString(R.string.dlg_loading), true, true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                    } else {
                        mProgressDialog.show();
                    }
                    break;
                // The success dialog is shown first, and LOGIN_SUCCESS is scheduled 100 ms later
                // to dismiss it and finish the activity.
                case SUCCESS :
                    mSucAlertDialog = new AlertDialog.Builder(mContext).create();
                    mSucAlertDialog.setCancelable(false);
                    mSucAlertDialog.show();
                    Window window2 = mSucAlertDialog.getWindow();
                    window2.setContentView(R.layout.dlg_login);
                    TextView tv = (TextView) window2.findViewById(R.id.dlg_text);
                    tv.setText(R.string.msg_login_success);
                    mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 100);
                    break;
                case LOGIN_SUCCESS :
                    // 关闭对话框
                    if ((mSucAlertDialog != null) && (mSucAlertDialog.isShowing())) {
                        mSucAlertDialog.dismiss();
                    }
                    TencentLoginUI.this.finish();
                    break;
                // Also reached when showSource catches a JSONException; this activity is not
                // finished here and stays beneath LoginUI.
                case FAILED:
                    Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
                    Intent inte6 = new Intent(TencentLoginUI.this,LoginUI.class);
                    inte6.putExtra("APPID", appid);
                    startActivity(inte6);
                    break;
                // BindLoginUI receives isDitch "1" and the APPID, and this activity finishes; the
                // fall into default changes nothing.
                case NOBIND :
                    Toast.makeText(mContext, "未绑定昆山账号", Toast.LENGTH_SHORT).show();
                    String isDitch = "1";
                    Intent intent2 = new Intent(TencentLoginUI.this, BindLoginUI.class);
                    intent2.putExtra("isDitch", isDitch);
                    intent2.putExtra("APPID", appid);
                    startActivity(intent2);
                    finish();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The progress dialog raised by message 11 is hidden again by onPageFinished through message
     * 22.
     */
    private void initData() {
        mOAuthWeb.loadUrl("http://app.example/index.php?m=member&c=api&a=open_login&type=2");
        mHandler.sendEmptyMessage(11);
    }

    private void initView() {
        title = (TextView)findViewById(R.id.bind_title_tv);
        title.setText(R.string.title_qq);
    }

    @Override
    public void onClick(View v) {
        if (mBackBtn == v) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_account);
        appid = getIntent().getStringExtra("APPID");
        initView();
        mContext = TencentLoginUI.this;
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mOAuthWeb = (WebView) findViewById(R.id.webview);
        final WebSettings wSet = mOAuthWeb.getSettings();
        wSet.setSavePassword(false);
        wSet.setSaveFormData(false);
        // Cookies are cleared before the first load, so the authorization page is requested
        // without cookies from an earlier session.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
        // 设置WebView属性，能够执行Javascript脚本
        mOAuthWeb.getSettings().setJavaScriptEnabled(true);
        // 把本类的一个本地方法与JS绑定
        mOAuthWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // mClient has to be in place before initData starts loading, otherwise the callback page
        // would never be detected or read.
        mOAuthWeb.setWebViewClient(mClient);
        // mSPUtil is assigned before initData, and showSource can only be called after loading
        // starts, so it is set by then.
        mSPUtil = UserInfoSharedPreferences.getInstance(this);
        // 初始化数据
        initData();
    }
    private AlertDialog mSucAlertDialog; // 登录成功
    /**
     * 抓取过后回调的页面
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Both the flag and the hiding key on the callback URL, so the raw JSON reply page is
            // hidden and showSource only acts while it loads.
            mOnCallbackPage = url.indexOf("http://app.example/index.php?m=member&c=api&a=callback") != -1;
        	// url判断 加载时图移除
            if (url.indexOf("http://app.example/index.php?m=member&c=api&a=callback") != -1) {
            	// 隐藏授权WebView
                mOAuthWeb.setVisibility(View.INVISIBLE);
            }
        }

        // The injected script passes the innerHTML of the html element, meaning the head and body
        // markup without the outer html tags, to showSource.
        public void onPageFinished(WebView view, String url) {
        	// 请求结束，消失
            mHandler.sendEmptyMessage(22);
            // 当跳转到回调URL时，进入下面条件
            if (url.indexOf("http://app.example/index.php?m=member&c=api&a=callback") != -1) {
            	// 当回调的URL的HTML界面加载结束后，调用javascript代码显示数据
                view.loadUrl("javascript:window.local_obj.showSource("
                        + "document.getElementsByTagName('html')[0].innerHTML);");
            }
        };
    };

    private UserInfoSharedPreferences mSPUtil;
    /**
     * Exposed to page script as local_obj; showSource runs on the WebView's JavaScript thread
     * rather than the main thread, so its outcome reaches the UI only through mHandler.
     */
    final class InJavaScriptLocalObj {
        // js调用的方法
        public void showSource(String html) {
            if (!mOnCallbackPage) {
                return;
            }
        	// 摘取出所要json的部分子字符串
            html = html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
            JSONObject jsonobject = null;
            JSONObject object = null;
            // Starts at -1; after the try block it holds the reply's result, or FAILED after a
            // parse error, and becomes the Message's what.
            int result = -1;
            try {
                jsonobject = new JSONObject(html);
                // 得到返回码
                result = jsonobject.getInt("result");
                // 判断返回码是否为成功
                if (1 == result) {
                    // 得到value[Json]
                    object = jsonobject.getJSONObject("data");
                    // 账密
                    mSPUtil.setAccount(JSONUtils.getString(object, "member_name"));
                    mSPUtil.setPassword(JSONUtils.getString(object, "password"));
                    // 昆山账户为qq授权登陆
                    BririVioAppConfig.mMemberID = JSONUtils.getString(object, "memberid");
                    mSPUtil.setMemberId(JSONUtils.getString(object, "memberid"));
                    mSPUtil.setSchedule(JSONUtils.getInt(object, "schedule"));
                    mSPUtil.setNickName(JSONUtils.getString(object, "nick"));
                    mSPUtil.setGender(JSONUtils.getInt(object, "gender"));
                    mSPUtil.setHeadFace(JSONUtils.getString(object, "headface"));
                    mSPUtil.setBirthday(JSONUtils.getLong(object, "birthday"));
                    mSPUtil.setArea(JSONUtils.getInt(object, "area"));
                    mSPUtil.setStreet(JSONUtils.getInt(object, "street"));
                    mSPUtil.setCommunity(JSONUtils.getInt(object, "community"));
                    mSPUtil.setAddress(JSONUtils.getString(object, "location"));
                    mSPUtil.setIntroduce(JSONUtils.getString(object, "introduce"));
                    mSPUtil.setIntegral(JSONUtils.getInt(object, "integral"));
                    mSPUtil.setConsume(JSONUtils.getInt(object, "consume_count"));
                    // 判断是否为微博绑定过
                    Object wb = object.get("weibo_open_user");
                    if (wb instanceof JSONObject) {
                        JSONObject obj = (JSONObject)wb;
                        // The weibo_open_user flag is stored as the string "true" or "false",
                        // while the qq and renren flags are stored as booleans.
                        mSPUtil.setBindSina("true");
                        mSPUtil.setSinaUid(JSONUtils.getString(obj, "userid"));
                        mSPUtil.setSinaAccount(JSONUtils.getString(obj, "nick"));
                    } else {
                        mSPUtil.setBindSina("false");
                    }
                    // 判断是否经qq绑定过
                    Object jo = object.get("qq_open_user");
                    if (jo instanceof JSONObject) {
                        JSONObject obj = (JSONObject)jo;
                        mSPUtil.setBindQq(true);
                        mSPUtil.setQqUid(JSONUtils.getString(obj, "userid"));
                        mSPUtil.setQqAccount(JSONUtils.getString(obj, "nick"));
                    } else {
                        mSPUtil.setBindQq(false);
                    }
                    // 判断是否经人人绑定过
                    Object ro = object.get("renren_open_user");
                    if (ro instanceof JSONObject) {
                        JSONObject obj = (JSONObject)ro;
                        mSPUtil.setBindRr(true);
                        mSPUtil.setRrUid(JSONUtils.getString(obj, "userid"));
                        mSPUtil.setRrAccount(JSONUtils.getString(obj, "nick"));
                    } else {
                        mSPUtil.setBindRr(false);
                    }
                } else if (0 == result) {
                    // 得到错误原因
                    error_msg = jsonobject.getString("error_msg");
                } else if (2 == result) {
                    // 得到value[Json]
                    object = jsonobject.getJSONObject("data");
                    // Result 2 means the authorized account has no linked member yet: it is
                    // recorded as bound on this side, and the _dsf fields store its profile with
                    // an empty member id and type "2".
                    mSPUtil.setBindQq(true);
                    mSPUtil.setQqUid(JSONUtils.getString(object, "userid"));
                    mSPUtil.setQqAccount(JSONUtils.getString(object, "nick"));
                    
                    mSPUtil.setUserid_dsf(JSONUtils.getString(object, "userid"));
                    mSPUtil.setHeadface_dsf(JSONUtils.getString(object, "headface"));
                    mSPUtil.setGender_dsf(JSONUtils.getString(object, "gender"));
                    mSPUtil.setType_dsf("2");// 未绑定的默认为第三方登录
                    mSPUtil.setNick_dsf(JSONUtils.getString(object, "nick"));
                    mSPUtil.setMemberid_dsf("");
                    mSPUtil.setOpenid_dsf(JSONUtils.getString(object, "openid"));
                    mSPUtil.setName_dsf(JSONUtils.getString(object, "name"));
                    mSPUtil.setLastloginip_dsf(JSONUtils.getString(object, "lastloginip"));
                    mSPUtil.setPassword_dsf(JSONUtils.getString(object, "password"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = FAILED;
            }
            // msg.obj carries the parsed reply, but handleMessage reads only what.
            Message msg = new Message();
            msg.what = result;
            msg.obj = jsonobject;
            mHandler.sendMessage(msg);
        }
    }

}
