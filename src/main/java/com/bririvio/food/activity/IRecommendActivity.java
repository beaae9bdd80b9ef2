/*
 * Lets a logged-in user submit a shop recommendation with a name, a reason, an optional area and
 * sub-area, and an optional cover image. onCreate binds the views and listeners, then builds the
 * wheel dialog before starting GetDistrictInfo, whose onPostExecute fills that dialog and resets
 * both labels. A picked image returns through onActivityResult, which writes it to an internal
 * file and sets isChooseCover. The submit click reads that flag along with mRoot and mChild to
 * build the form and posts it. UpdateAvatarJSON drives the progress dialog and reports the outcome
 * as toasts sent through mHandler.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.network.BririVioRequest;
import com.bririvio.personal.widget.LoadingDialog;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.DistrictInfo;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.ShopWheelViewDialog;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.FileTools;
import com.bririvio.personal.util.MediaTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要推荐
 */
public class IRecommendActivity extends BaseActivity implements View.OnClickListener {

    /*    控件    */
    private ImageButton imagebutton_title_nomal_left;
    private ImageButton imagebutton_title_nomal_right;
    private TextView textArea;
    private TextView textShop;
    private EditText title;
    private TextView title_required;//商家名称对应的必填标识
    private EditText reasons;
    private TextView reasons_required;//推荐理由对应的必填标识
    private RelativeLayout pic;
    /**
     * Shows the picked image; once an image is picked, the cover_text label over it is hidden.
     */
    private LanbeliaImageView cover;

    /**
     * Used only for the multipart submit, while lib is used only for the district fetch.
     */
    private NetworkManager mNetworkManager;
    private BririVioLib lib;
    // 缓存的数据
    private UserInfoSharedPreferences mSPUtil;

    /**
     * Created in initData and given district data only when GetDistrictInfo succeeds.
     */
    private ShopWheelViewDialog wheelViewDialog;


    // 回执状态
    private static final int HANDLER_MSG = 0;
    // 是否选择了商家图片
    private boolean isChooseCover = false;
    // 缓存文件名称
    private static final String RECOMMEND_IMAGE = "/recommend_image.png";

    /**
     * Created as a field while the activity is built on the main thread, so its messages and
     * posted runnables run there, letting network callbacks show toasts and dialogs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only HANDLER_MSG is handled, and its obj must be a String or the cast fails.
            switch (msg.what) {
                case HANDLER_MSG:
                    FoodToast.showToast(IRecommendActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        wheelViewDialog = new ShopWheelViewDialog(IRecommendActivity.this);

    }

    /**
     * The area and sub-area picked so far; a District whose linkageid is null or empty, such as
     * the "不限" placeholder, or a null reference, is sent as "0" on submit.
     */
    private District mRoot, mChild;

    /**
     * 初始化视图
     */
    private void initView() {

        imagebutton_title_nomal_left = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);//返回按钮

        imagebutton_title_nomal_right = (ImageButton) findViewById(R.id.imagebutton_title_nomal_right);//提交按钮


        textArea = (TextView) findViewById(R.id.i_recommend_area);//区域
        textShop = (TextView) findViewById(R.id.i_recommend_shop);//商圈
        title = (EditText) findViewById(R.id.title);//名称
        title_required = (TextView) findViewById(R.id.title_required);//必填标示
        reasons = (EditText) findViewById(R.id.reasons);//理由
        reasons_required = (TextView) findViewById(R.id.reasons_required);//必填标示
        pic = (RelativeLayout) findViewById(R.id.pic);
        cover = (LanbeliaImageView) findViewById(R.id.cover);

    }

    /**
     * 注册监听器
     */
    private void setLinstener() {

        imagebutton_title_nomal_left.setOnClickListener(this);

        imagebutton_title_nomal_right.setOnClickListener(this);
        textArea.setOnClickListener(this);
        textShop.setOnClickListener(this);
        pic.setOnClickListener(this);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the required marker whenever the field becomes empty and hides it as soon
                // as it has any text; the reasons watcher below does the same for its marker.
                if (s.length() == 0) {
                    title_required.setVisibility(View.VISIBLE);
                } else {
                    title_required.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        reasons.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    reasons_required.setVisibility(View.VISIBLE);
                } else {
                    reasons_required.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断不可执行情况
        if (resultCode == RESULT_CANCELED) {
            // A cancelled pick or shot returns without calling super and leaves any earlier cover
            // and flag unchanged.
            return;
        }


        // Each handled branch ends in break so super runs; a branch that cannot use the result
        // returns early instead.
        switch (requestCode) {
            case 2:
                // A null intent returns early, leaving the flag as it was.
                if (data != null) {
                    Bitmap photo = data.getParcelableExtra("data");
                    cover.setImageBitmap(photo);
                    isChooseCover = true;
                    ((TextView) findViewById(R.id.cover_text)).setVisibility(View.GONE);
                    // Writes to the same internal path that the submit attaches, so the upload
                    // always matches what is displayed.
                    FileTools.writeBitmap(getFilesDir().getAbsolutePath(), RECOMMEND_IMAGE, photo);
                    break;
                }
                return;

            case 1:
                // This branch runs only when external storage is mounted; otherwise it returns and
                // no cover is set.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否可用，存储照片文件

                    String savePath = "";
                    // The image goes to a fixed file name in a fixed folder, so each new shot
                    // overwrites the previous one.
                    savePath = Environment.getExternalStorageDirectory().getPath() + "/kunshanfood/";
                    File savedir = new File(savePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }
                    String fileName;
                    fileName = "titlesImages";
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    FileOutputStream b = null;
                    String files = savePath + fileName;

                    // The finally block flushes and closes the stream whether or not compress
                    // completes.
                    try {
                        b = new FileOutputStream(files);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {

                        try {
                            if (b != null) {
                                b.flush();
                                b.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    // The preview is loaded back from the JPEG just written, while the upload copy
                    // is written separately below.
                    cover.setImageDrawable(Drawable.createFromPath(files));
                    isChooseCover = true;
                    ((TextView) findViewById(R.id.cover_text)).setVisibility(View.GONE);
                    // Both branches write the same internal file, so whichever source was used
                    // last is what gets uploaded.
                    FileTools.writeBitmap(getFilesDir().getAbsolutePath(), RECOMMEND_IMAGE, bitmap);
                    break;
                }

                return;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /***
     * 网络请求
     **/
    private class UpdateAvatarJSON implements JSONInterpret {

        /**
         * Created lazily by launchProgress; each submit makes a new UpdateAvatarJSON, so each
         * request gets its own dialog.
         */
        private LoadingDialog dialog;

        @Override
        public void cancelProgress() {
            // Posting makes the dismiss run on mHandler's thread whatever thread calls this; any
            // exception from dismiss, for example when the window is already gone, is ignored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void interpret(String json) {
            JSONObject object;
            try {
                object = new JSONObject(json);
                // Success requires the string "1": {"result":"1"} finishes the screen with
                // "推荐成功！", {"result":"0"} gives "推荐失败！", and a missing key or bad JSON throws into
                // the catch, which sends the same failure text.
                String result = object.getString("result");

                Message msg = new Message();
                msg.what = HANDLER_MSG;
                if ("1".equals(result)) {
                    msg.obj = "推荐成功！";
                    // The screen closes on success before the toast message is sent, so the user
                    // lands back on the previous screen.
                    IRecommendActivity.this.finish();
                } else
                    msg.obj = "推荐失败！";
                mHandler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.obtainMessage(HANDLER_MSG, "推荐失败！").sendToTarget();
            }
        }

        @Override
        public void launchProgress() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check means repeated calls on one instance show only a single
                    // dialog.
                    if (dialog == null) {
                        dialog = new LoadingDialog(IRecommendActivity.this);
                        dialog.setLoadingMessage(getString(R.string.dlg_process));
                        dialog.show();
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_title_nomal_left: // 返回
                finish();
                break;
            case R.id.imagebutton_title_nomal_right:
                //  提交推荐信息

                // 判断是否登陆
                if ("0".equals(mSPUtil.getMemberId())) {
                    // A member id of "0" counts as not logged in, so the login screen opens and
                    // nothing is sent.
                    startActivity(new Intent(this, LoginUI.class));
                    break;
                }
                // The checks run in order: empty name, then empty reason, then a reason under 5
                // chars. Length counts UTF-16 units, so "很好吃啊" (4) is rejected and "很好吃啊哈" (5)
                // passes.
                String sTitle = title.getText().toString();
                String sReasons = reasons.getText().toString();
                if (TextUtils.isEmpty(sTitle)) {
                    FoodToast.showToast(this, "商家名称不能为空");
                    break;
                }
                if (TextUtils.isEmpty(sReasons)) {
                    FoodToast.showToast(this, "推荐理由不能为空");
                    break;
                }
                if (TextUtils.isEmpty(sReasons) || sReasons.length() < 5) {
                    FoodToast.showToast(this, "推荐理由不能少于五个字");
                    break;
                }
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The signature is added first and is computed with a null argument, not from the
                // other fields.
                params.add(new BasicNameValuePair("_secdata", BririVioRequest.getSign(null)));

                // 商家名称
                if (!TextUtils.isEmpty(sTitle))
                    params.add(new BasicNameValuePair("title", sTitle));

                // 区域
                String sRegion = "0";
                // After a successful fetch, mRoot is a "不限" placeholder whose linkageid is
                // expected to be null or empty, so the region is sent as "0" until the user
                // confirms a real area.
                if (null != mRoot && null != mRoot.linkageid && !TextUtils.isEmpty(mRoot.linkageid))
                    sRegion = mRoot.linkageid;
                params.add(new BasicNameValuePair("region", sRegion));

                // 商圈
                String sStreet = "0";
                if (null != mChild && null != mChild.linkageid && !TextUtils.isEmpty(mChild.linkageid))
                    sStreet = mChild.linkageid;
                params.add(new BasicNameValuePair("street", sStreet));

                // 推荐理由
                if (!TextUtils.isEmpty(sReasons))
                    params.add(new BasicNameValuePair("reasons", sReasons));

                // 用户名
                String sMemberId = UserInfoSharedPreferences.getInstance(this).getMemberId();
                // The user id and name come from the stored preferences at submit time, not from
                // mSPUtil's earlier read.
                params.add(new BasicNameValuePair("userid", sMemberId));
                String sUserName = "";
                // Falls back to the account name when no nickname is stored.
                if (!TextUtils.isEmpty(UserInfoSharedPreferences.getInstance(this).getNickName())) {
                    sUserName = UserInfoSharedPreferences.getInstance(this).getNickName();
                } else {
                    sUserName = UserInfoSharedPreferences.getInstance(this).getAccount();
                }
                params.add(new BasicNameValuePair("username", sUserName));

                // These two values are fixed for every recommendation.
                params.add(new BasicNameValuePair("status", "0"));
                params.add(new BasicNameValuePair("isposition", "1"));

                List<NameValuePair> fileParams = new ArrayList<NameValuePair>();
                // The cover is attached only if an image was picked during this activity's life,
                // even though the internal file may remain from earlier.
                if (isChooseCover)
                    fileParams.add(new BasicNameValuePair("cover", getFilesDir().getAbsolutePath() + RECOMMEND_IMAGE));

                // The request is asynchronous; UpdateAvatarJSON shows the progress dialog and
                // turns the JSON reply into a toast, finishing the screen on success.
                mNetworkManager.asyncPostRequest(BririVioRequest.APP_SCHME + "/index.php?m=cuisine&c=api&a=post_recommend", params, fileParams, new UpdateAvatarJSON());

                break;
            case R.id.i_recommend_area:
            case R.id.i_recommend_shop:

                // Both labels open the same dialog, and confirming replaces both selections at
                // once. A null root or child leaves its label text unchanged but still clears that
                // field, so it is sent as "0".
                wheelViewDialog.show(new ShopWheelViewDialog.ConfirmAction() {
                    @Override
                    public void doAction(District root, District child) {
                        mRoot = root;
                        mChild = child;
                        if (null != mRoot) {
                            textArea.setText(mRoot.name);
                        }
                        if (null != mChild) {
                            textShop.setText(mChild.name);
                        }
                    }
                });
                break;
            case R.id.pic:
                // Item 0 of R.array.choose_picture launches the camera and item 1 the album crop;
                // either result comes back through onActivityResult.
                new AlertDialog.Builder(IRecommendActivity.this).setTitle("上传美图")
                        .setItems(R.array.choose_picture, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        MediaTools.chooseCamera(IRecommendActivity.this);
                                        break;
                                    case 1:
                                        MediaTools.chooseAlbumCrop(IRecommendActivity.this);
                                        break;
                                }
                            }
                        }).show();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and setLinstener needs those
        // views to exist.
        setContentView(R.layout.i_recommend);

        lib = BririVioLib.getInstance(this);

        mNetworkManager = NetworkManager.getInstance(this);
        mSPUtil = UserInfoSharedPreferences.getInstance(this);


        initView();
        setLinstener();
        // initData runs before the task starts, so wheelViewDialog exists by the time
        // onPostExecute calls setData.
        initData();

        // District data is fetched anew on every creation of this screen.
        GetDistrictInfo task = new GetDistrictInfo(IRecommendActivity.this);
        task.execute();

    }

    /**
     * 获取商圈、区域
     */
    class GetDistrictInfo extends LanbeliaAsyncTask<String, String, DistrictInfo> {

        public GetDistrictInfo(Activity context) {
            super(context, null, false, false, true, null);
        }

        @Override
        protected DistrictInfo doInBackground(String... params) {
            DistrictInfo districtInfo = null;

            try {
                // Each failure type stores its own message in errorStr and leaves districtInfo
                // null, which onPostExecute checks.
                districtInfo = lib.getDistrictInfo(null);
            } catch (TimeoutException e) {
                errorStr = getResources().getString(R.string.error_timeout);
                e.printStackTrace();
            } catch (IOException e) {
                errorStr = getResources().getString(R.string.error_network);
                e.printStackTrace();
            } catch (JSONException e) {
                errorStr = getResources().getString(R.string.error_json);
                e.printStackTrace();
            }

            return districtInfo;
        }

        @Override
        protected void onPostExecute(DistrictInfo districtInfo) {
            super.onPostExecute(districtInfo);

            // An error only shows a toast and leaves the dialog without data. A reply whose result
            // is not 1 does nothing at all.
            if (errorStr != null) {
                Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
            } else if (districtInfo != null && districtInfo.result == 1) {

                wheelViewDialog.setData(districtInfo);
                ArrayList<District> districts = districtInfo.getRootDistricts();
                // The area placeholder is set only when at least one root district exists, while
                // the sub-area placeholder is set on every successful reply.
                if (null != districts && districts.size() > 0) {
                    mRoot = new District();
                    mRoot.name = "不限";
                    textArea.setText(mRoot.name);
                }

                mChild = new District();
                mChild.name = "不限";
                textShop.setText(mChild.name);
            }
        }

        @Override
        protected void onPreExecute() {
            // No extra setup is done beyond the base class.
            super.onPreExecute();
        }
    }


}
