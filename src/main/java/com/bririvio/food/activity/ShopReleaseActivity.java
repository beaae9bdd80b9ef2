/*
 * Form for recommending a dish with a name, comment, price, takeout flag and an optional cover
 * picture. The picture comes from the camera or the album through onActivityResult. It is saved as
 * recommend_image.png in the app's files directory, and isChooseCover is set. On commit, onClick
 * validates the fields and checks login. It then posts the text fields and the image path to the
 * server, with an UpdateAvatarJSON as callback. That callback shows and hides a loading dialog,
 * posts the result toast through mHandler, and closes the screen on success.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.network.BririVioLib;
import com.lanbelia.network.BririVioRequest;
import com.bririvio.personal.widget.LoadingDialog;
import com.bririvio.food.R;
import com.bririvio.food.view.FoodToast;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopReleaseActivity extends Activity implements View.OnClickListener {

    /**
     * The commit branch builds this same path as a literal string, so the two must stay equal or
     * the upload points at a missing file.
     */
    private static final String RECOMMEND_IMAGE = "/recommend_image.png";
    private Button goBackBt;
    private TextView commitTv;
    private EditText nameEt;
    private EditText priceEt;
    private TextView commentet;
    /**
     * Set only after a picture has arrived; it decides whether the cover file is attached to the
     * upload.
     */
    private boolean isChooseCover = false;
    private RelativeLayout picRelayout;
    private ImageView cover;
    private CheckBox checkBox;

    private UserInfoSharedPreferences mSPUtil;
    private BririVioLib lib;
    private NetworkManager mNetworkManager;

    private static final int HANDLER_MSG = 0;

    /**
     * Created as an activity field on the main thread, so messages sent from the network callback
     * are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_MSG:
                // The server's answer to the submission.
                FoodToast.showToast(ShopReleaseActivity.this, (String) msg.obj);
                break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_relaese);
        initView();
        initData();
        setListener();
    }

    private void initData() {
        mSPUtil = UserInfoSharedPreferences.getInstance(this);
        lib = BririVioLib.getInstance(this);
        mNetworkManager = NetworkManager.getInstance(this);
    }

    private void initView() {
        goBackBt = (Button) findViewById(R.id.more_goback);
        commitTv = (TextView) findViewById(R.id.more_commit_tv);
        checkBox = (CheckBox) findViewById(R.id.shoprelease_check);
        commentet = (TextView) findViewById(R.id.shoprelease_comment_et);
        nameEt = (EditText) findViewById(R.id.shoprelease_name_et);
        priceEt = (EditText) findViewById(R.id.shoprelease_price_et);
        picRelayout = (RelativeLayout) findViewById(R.id.pic);
        cover = (ImageView) findViewById(R.id.cover);
    }

    private void setListener() {
        goBackBt.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        picRelayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick is ignored entirely, so the cover and isChooseCover keep their earlier
        // values.
        if (Activity.RESULT_CANCELED != resultCode) {
            String filename;
            Bitmap mBitmap;
            switch (requestCode) {
                // 获取相机数据
                case 1:
                    // 判断SDCard是否存在
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED);
                    // Without mounted external storage the method returns at once, leaving the
                    // cover unchanged.
                    if (sdCardExist) {
                        String path = Environment.getExternalStorageDirectory().getPath() + "/kunshanfood/";
                        File photoPath = new File(path);
                        if (!photoPath.exists()) {
                            photoPath.mkdirs();
                        }
                        // 从相机获取图片，并保存为相应格式
                        Bundle bundle = data.getExtras();
                        // The camera result carries a small bitmap in the "data" extra rather than
                        // a file.
                        mBitmap = (Bitmap) bundle.get("data");
                        // Every capture overwrites the same fixed file, written as JPEG at quality
                        // 100.
                        filename = path + "titlesImages";
                        FileOutputStream b = null;
                        try {
                            b = new FileOutputStream(filename);
                            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is flushed and closed only if it was opened; a failed
                            // open leaves the file missing, and the drawable below is then built
                            // from nothing.
                            try {
                                if (b != null) {
                                    b.flush();
                                    b.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The preview is decoded from the file just written, while the upload copy
                        // below is written from the bitmap itself.
                        cover.setImageDrawable(Drawable.createFromPath(filename));
                        isChooseCover = true;
                        TextView txt = (TextView) findViewById(R.id.cover_text);
                        txt.setVisibility(View.GONE);
                        // The upload reads this internal copy, not the external file above.
                        FileTools.writeBitmap(getFilesDir().getAbsolutePath(), RECOMMEND_IMAGE, mBitmap);
                    } else {
                        return;
                    }
                    break;
                // 获取相册数据
                case 2:
                    if (null != data) {
                        // A null intent returns early; otherwise the cropped bitmap is read from
                        // the "data" extra.
                        mBitmap = data.getParcelableExtra("data");
                        cover.setImageBitmap(mBitmap);
                        isChooseCover = true;
                        TextView txt = (TextView) findViewById(R.id.cover_text);
                        txt.setVisibility(View.GONE);
                        FileTools.writeBitmap(getFilesDir().getAbsolutePath(), RECOMMEND_IMAGE, mBitmap);
                    } else {
                        return;
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // All fields are read on every click, including back and picture clicks, where they go
        // unused.
        String name = nameEt.getText().toString();
        String comment = commentet.getText().toString();
        boolean ischecked = checkBox.isChecked();
        String price = priceEt.getText().toString();
        switch (v.getId()) {
            case R.id.more_goback:
                finish();
                break;
            case R.id.more_commit_tv:
                // Checks run in order (comment, name, price), and only the first empty field is
                // reported. A price of "abc" passes, since only emptiness is tested.
                if (TextUtils.isEmpty(comment)) {
                    FoodToast.showToast(this, "评论不能为空哦~");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    FoodToast.showToast(this, "名称不能为空哦~");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    FoodToast.showToast(this, "价格不能为空哦~");
                    return;
                }
                // 判断是否登录
                if (!"0".equals(mSPUtil.getMemberId())) {
                    String mname = nameEt.getText().toString();
                    String mcomment = commentet.getText().toString();
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    // The signature entry is always the first pair, computed with a null argument.
                    pairs.add(new BasicNameValuePair("_secdata", BririVioRequest.getSign(null)));
                    // The fields were re-read from the same views and already checked as non-empty
                    // above, so in practice name and comment are always added.
                    if (!TextUtils.isEmpty(mname)) {
                        pairs.add(new BasicNameValuePair("name", mname));
                    }
                    if (!TextUtils.isEmpty(mcomment)) {
                        pairs.add(new BasicNameValuePair("comment", mcomment));
                    }
                    pairs.add(new BasicNameValuePair("price", price));
                    // The checkbox maps to "1" when checked and "0" otherwise.
                    pairs.add(new BasicNameValuePair("is_takeout", ischecked ? "1" : "0"));
                    List<NameValuePair> imgs = new ArrayList<NameValuePair>();
                    // The cover path is attached only when a picture was received in this activity
                    // instance.
                    if (isChooseCover) {
                        imgs.add(new BasicNameValuePair("cover", getFilesDir().getAbsolutePath()
                                + "/recommend_image.png"));
                    }

                    // The response, and the progress start and end, are delivered to a new
                    // UpdateAvatarJSON, so each commit has its own loading dialog.
                    mNetworkManager.asyncPostRequest(BririVioRequest.APP_SCHME
                            + "/index.php?m=cuisine&c=api&a=shops_upload", pairs, imgs, new UpdateAvatarJSON());
                } else {
                    Intent intent = new Intent(this, LoginUI.class);
                    startActivity(intent);
                }
                break;
            case R.id.pic:
                // List index 0 opens the camera and index 1 the album with cropping. Their results
                // come back through onActivityResult as request codes 1 and 2.
                new AlertDialog.Builder(this).setTitle("上传美图")
                        .setItems(R.array.choose_picture, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        MediaTools.chooseCamera(ShopReleaseActivity.this);
                                        break;
                                    case 1:
                                        MediaTools.chooseAlbumCrop(ShopReleaseActivity.this);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Handles one upload request; all UI work is posted to mHandler so it runs on the main thread.
     */
    private class UpdateAvatarJSON implements JSONInterpret {

        private LoadingDialog dialog;

        @Override
        public void interpret(String response) {
            String result = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws when the "result" key is missing, so a malformed reply only
                // prints a stack trace and no toast appears.
                result = jsonObject.getString("result");
                Message message = new Message();
                message.what = HANDLER_MSG;
                // Only a result of exactly "1" counts as success. On success, finish() is called
                // before the toast message is queued, so the screen closes while the toast still
                // shows.
                if ("1".equals(result)) {
                    message.obj = "推荐成功！";
                    finish();
                } else {
                    message.obj = "推荐失败！";
                }
                mHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void launchProgress() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The null check keeps a repeated launchProgress from stacking a second dialog
                    // for the same request.
                    if (dialog == null) {
                        dialog = new LoadingDialog(ShopReleaseActivity.this);
                        dialog.setLoadingMessage(getString(R.string.dlg_process));
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public void cancelProgress() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Dismiss runs only while the dialog is still showing; any exception from it
                    // is swallowed.
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }
}
