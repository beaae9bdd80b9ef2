/*
 * Lets a signed-in user change their password. modifyPwd checks the three input fields against
 * each other and against the password stored in UserInfoSharedPreferences. It then posts the old
 * and new password to APIProtocol.MODIFY_URL through NetworkManager, with this activity as the
 * JSONInterpret callback. launchProgress, cancelProgress and interpret only post messages to
 * mHandler, which does all dialog work. On a "1" result the stored user data is reset to the
 * account plus the new password, a success dialog shows for 1.5 seconds, and then LoginUI opens
 * with the same APPID and this screen closes; any other result shows the server's error_msg for
 * 1.5 seconds.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class ModifyPwdUI extends Activity implements View.OnClickListener,
        JSONInterpret {
    /**
     * All six message codes handled by mHandler share one switch, so 0, 1, 2, 3, 11 and 22 must
     * stay distinct; LOGIN_FAILED and LOGIN_SUCCESS are the delayed follow-ups that close the
     * failure and success dialogs.
     */
    static final int LOGIN_FAILED = 0x00;
    static final int LOGIN_SUCCESS = 0x01;
    static final int SUC_MESSAGE = 2;
    static final int FAL_MESSAGE = 3;
    private Button mCancelBtn, mOkBtn, mBackBtn;
    private Context mContext;
    private AlertDialog mSucAlertDialog, mFailAlertDialog;
    /**
     * Kept from the last modifyPwd call so that interpret can save the accepted new password once
     * the server confirms it.
     */
    private String newPwd;
    private EditText mOldPwd, mNewPwd, mConfirmPwd;
    private UserInfoSharedPreferences mSPUtil;
    private ProgressDialog mProgressDialog;
    /**
     * APPID extra read in onCreate and passed on unchanged to LoginUI after a successful change.
     */
    private String appid = null;

    /**
     * Every dialog change goes through this handler, whose messages come from interpret and the
     * progress callbacks; it is built with no Looper argument, so it runs on the thread that
     * creates the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 密码修改成功，跳转到登录页面
            case SUC_MESSAGE:
                // Not cancelable, so the user cannot close it before the delayed LOGIN_SUCCESS
                // message dismisses it and moves to the login screen.
                mSucAlertDialog = new AlertDialog.Builder(mContext).create();
                mSucAlertDialog.setCancelable(false);
                mSucAlertDialog.show();
                Window window = mSucAlertDialog.getWindow();
                window.setContentView(R.layout.dlg_login);
                TextView tv = (TextView) window.findViewById(R.id.dlg_text);
                tv.setText(R.string.msg_modify_success);

                // After 1500 ms, LOGIN_SUCCESS dismisses this dialog and opens LoginUI, so the
                // user signs in again with the new password.
                mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 1500);
                break;

            case LOGIN_SUCCESS:
                mSucAlertDialog.dismiss();
                Intent intent = new Intent(ModifyPwdUI.this, LoginUI.class);
                intent.putExtra("APPID", appid);
                startActivity(intent);
                finish();
                break;
            // 密码修改失败，显示1.5秒
            case FAL_MESSAGE:
                mFailAlertDialog = new AlertDialog.Builder(mContext).create();
                mFailAlertDialog.setCancelable(false);
                mFailAlertDialog.show();
                Window window1 = mFailAlertDialog.getWindow();
                window1.setContentView(R.layout.dlg_login);
                TextView tv1 = (TextView) window1.findViewById(R.id.dlg_text);
                // Shows the server's error_msg, which interpret places in msg.obj.
                tv1.setText((String) msg.obj);

                mHandler.sendEmptyMessageDelayed(LOGIN_FAILED, 1500);
                break;

            case LOGIN_FAILED:
                mFailAlertDialog.dismiss();
                break;
            // 加载显示进度条
            case 11:
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(mContext, null,
                            getString(R.string.dlg_process), true, true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                } else {
                    mProgressDialog.show();
                }
                break;
            // 加载隐藏进度条
            case 22:
                // Sent by cancelProgress; these checks make it do nothing when no dialog was
                // created yet or it is already hidden.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_password);
        appid = getIntent().getStringExtra("APPID");
        mContext = this;
        mOkBtn = (Button) findViewById(R.id.ok_btn);
        mOkBtn.setOnClickListener(this);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mOldPwd = (EditText) findViewById(R.id.old_pwd);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mConfirmPwd = (EditText) findViewById(R.id.confirm_pwd);
        mSPUtil = UserInfoSharedPreferences.getInstance(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same cancel path as the cancel button and is consumed by
        // returning true; other keys keep default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            backAction();
            return true;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消并返回
     */
    private void backAction() {
        // RESULT_CANCELED tells a caller that started this screen for a result that no password
        // was changed.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    // 修改密码
    private void modifyPwd() {
        // All three fields are trimmed first, so surrounding spaces are neither checked nor sent;
        // for example "  abc123 " is treated as "abc123".
        String oldPwd = mOldPwd.getText().toString().trim();
        newPwd = mNewPwd.getText().toString().trim();
        String confirmPwd = mConfirmPwd.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: an empty field, an old
        // password not equal to the locally stored one, a new password equal to the old, a new
        // length outside 6 to 20, then a confirmation mismatch. A 5-character new password is
        // rejected, 6 and 20 pass, and 21 is rejected. A request is sent only when all checks
        // pass.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(this, R.string.msg_password_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (!oldPwd.equals(mSPUtil.getPassword())) {
            Toast.makeText(this, R.string.msg_old_pwd_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (newPwd.equals(oldPwd)) {
            Toast.makeText(this, R.string.msg_new_old_same, Toast.LENGTH_SHORT)
                    .show();
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            Toast.makeText(this, R.string.msg_length_short_new,
                    Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, R.string.msg_new_old_pwd, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Form fields oripassword and password carry the old and new values; this activity is
            // passed as the callback for progress and for the response JSON in interpret.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("oripassword", oldPwd));
            params.add(new BasicNameValuePair("password", newPwd));
            NetworkManager.getInstance(ModifyPwdUI.this)
                    .asyncPostRequest(APIProtocol.MODIFY_URL, params, null,
                            ModifyPwdUI.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCancelBtn == v) {
            backAction();
        } else if (mOkBtn == v) {
            // 隐藏软键盘
            PublicUtil.hideSoftMethod(this);
            modifyPwd();
        } else if (mBackBtn == v) {
            backAction();
            finish();
        }
    }

    @Override
    public void launchProgress() {
        // Progress calls are routed through mHandler so that dialog work happens on the handler's
        // thread, whichever thread calls them.
        mHandler.sendEmptyMessage(11);
    }

    @Override
    public void cancelProgress() {
        mHandler.sendEmptyMessage(22);
    }

    @Override
    public void interpret(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Only the string "1" counts as success; any other result goes to the failure branch.
            if ("1".equals(json.getString("result"))) {
                // 修改成功
                // 清除所有用户信息，保留账号并保存新密码
                String account = mSPUtil.getAccount();
                mSPUtil.clearAllItem();
                mSPUtil.setAccount(account);
                mSPUtil.setPassword(newPwd);
                mHandler.sendEmptyMessage(SUC_MESSAGE);
            } else {
                Message failMessage = new Message();
                // If result is not "1" and error_msg is absent, get throws JSONException, which
                // the catch below only prints, so no dialog appears; a body that is not a JSON
                // object ends the same way.
                failMessage.obj = json.get("error_msg");
                failMessage.what = FAL_MESSAGE;
                mHandler.sendMessage(failMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
