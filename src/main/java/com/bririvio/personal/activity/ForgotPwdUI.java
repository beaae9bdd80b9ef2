/*
 * Sends a password-reset request for an email address and reports the outcome in a dialog. Tapping
 * OK runs forgot(), which rejects an empty or malformed address with a toast and otherwise posts
 * it through NetworkManager with this activity as the JSONInterpret callback. The callbacks
 * launchProgress, cancelProgress and interpret only post messages to mHandler; its handleMessage
 * shows or hides the progress dialog and builds the success or failure dialog. Message codes 11
 * and 22 drive the progress dialog, and SUC_MESSAGE and FAL_MESSAGE carry the server's message
 * text in msg.obj.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPwdUI extends Activity implements View.OnClickListener, JSONInterpret {
    private Context mContext;
    
    private EditText mEmailEdit;
    
    private Button mBackBtn, mOkBtn;
    
    private ProgressDialog mProgressDialog;
    
    private AlertDialog mSucAlertDialog;
    
    private AlertDialog mFailAlertDialog;
    
    /**
     * Created while the activity is constructed, so it delivers messages to the main looper and
     * all dialog work happens there whatever thread the network callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The progress dialog is built on first use and reused afterwards, so repeated
                // requests show the same instance.
                case 11: {
                    if (mProgressDialog == null) {
                        mProgressDialog =
                            ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
                        // Overrides the cancelable flag given to show() so the user cannot dismiss
                        // the dialog while the request is running.
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                    } else {
                        mProgressDialog.show();
                    }
                    break;
                }
                
                // Dismisses only when the dialog exists and is visible, so a cancel arriving
                // before any show is a no-op.
                case 22: {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                }
                
                case SUC_MESSAGE: {
                    mSucAlertDialog = new AlertDialog.Builder(mContext).create();
                    mSucAlertDialog.setCancelable(false);
                    mSucAlertDialog.show();
                    
                    // The custom layout is set after show() because the AlertDialog installs its
                    // own content when first shown and would replace a layout set earlier.
                    Window window = mSucAlertDialog.getWindow();
                    window.setContentView(R.layout.dlg_forget);
                    
                    ((ImageView)window.findViewById(R.id.dlg_icon)).setBackgroundResource(R.drawable.dlg_success);
                    ((TextView)window.findViewById(R.id.dlg_title)).setText(R.string.msg_success);
                    ((TextView)window.findViewById(R.id.dlg_text)).setText((String)msg.obj);
                    Button okBtn = (Button)window.findViewById(R.id.ok_btn);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSucAlertDialog.dismiss();
                        }
                    });
                    break;
                }
                
                case FAL_MESSAGE: {
                    mFailAlertDialog = new AlertDialog.Builder(mContext).create();
                    mFailAlertDialog.setCancelable(false);
                    mFailAlertDialog.show();
                    
                    Window window = mFailAlertDialog.getWindow();
                    window.setContentView(R.layout.dlg_forget);
                    
                    ((ImageView)window.findViewById(R.id.dlg_icon)).setBackgroundResource(R.drawable.dlg_success);
                    ((TextView)window.findViewById(R.id.dlg_title)).setText(R.string.msg_fail);
                    ((TextView)window.findViewById(R.id.dlg_text)).setText((String)msg.obj);
                    Button okBtn = (Button)window.findViewById(R.id.ok_btn);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFailAlertDialog.dismiss();
                        }
                    });
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * These message codes must differ from 11 and 22 used for the progress dialog, since
     * handleMessage switches on all four.
     */
    static final int SUC_MESSAGE = 2;
    
    static final int FAL_MESSAGE = 3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_forgot_pwd);
        mContext = this;
        mEmailEdit = (EditText)findViewById(R.id.account);
        
        mBackBtn = (Button)findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mOkBtn = (Button)findViewById(R.id.ok_btn);
        mOkBtn.setOnClickListener(this);
    }
    
    private void forgot() {
        String account = mEmailEdit.getText().toString().trim();
        if ("".equals(account)) {
            Toast.makeText(ForgotPwdUI.this, R.string.msg_account_null, Toast.LENGTH_SHORT).show();
        } else if (!Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
                .matcher(account).matches()) {
            // 验证 email 格式
            Toast.makeText(ForgotPwdUI.this, R.string.msg_email_error, Toast.LENGTH_SHORT).show();
        } else {
            // The request body carries a single form field, "name", holding the address.
            List list = new ArrayList<BasicNameValuePair>();
            list.add(new BasicNameValuePair("name", account));
            // The call returns at once; progress and the response arrive later through
            // launchProgress, cancelProgress and interpret.
            NetworkManager.getInstance(this).asyncPostRequest(APIProtocol.FORGOT_URL, list, null, this);
        }
    }
    
    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            finish();
            
        } else if (view == mOkBtn) {
            forgot();
        }
    }
    
    @Override
    public void launchProgress() {
        // Posts to the handler instead of touching the dialog here, keeping UI work on the
        // handler's thread.
        mHandler.sendEmptyMessage(11);
    }
    
    @Override
    public void cancelProgress() {
        mHandler.sendEmptyMessage(22);
    }
    
    @Override
    public void interpret(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "result" or "error_msg" key throws JSONException, which is only logged, so
            // no dialog appears for such a response.
            String result = json.getString("result");
            Message msg = new Message();
            // Only the exact string "1" counts as success; any other value shows the failure
            // dialog, and both carry the server's "error_msg" text.
            if ("1".equals(result)) {
                msg.obj = json.get("error_msg");
                msg.what = SUC_MESSAGE;
            } else {
                msg.obj = json.get("error_msg");
                msg.what = FAL_MESSAGE;
            }
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
