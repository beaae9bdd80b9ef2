/*
 * Shows one foodie recommendation in detail. The item is read from CacheObject under
 * Constants.FOODIE_RECOMMENDINFO, its text fills a list header, and a delayed handler message
 * later fills the photo slots and the avatar. Background tasks fetch the first comments (at most
 * three are shown in the list), send a like, request deletion, and call getFoodie with the item's
 * fid; each task reports failures through errorStr. Taps open the comment editor, the shop page,
 * the photo preview, the all-comments screen or the edit screen, and onActivityResult then reloads
 * the comments or rebuilds the header. onCreate must run initView, then initData, then
 * setLinstener, because each step uses the views or the static image list that the step before it
 * set up.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.adapter.EatGroupDetailRecommendAdapter;
import com.bririvio.food.bean.CommentList;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.bean.LikeCommendBean;
import com.bririvio.food.bean.ZanResult;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.food.wheel.DimensionPixelUtil;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.util.CacheObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 吃货推荐详情
 */
public class EatGroupDetailRecommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh is turned off in setLinstener, so this view is only told onRefreshComplete
     * after each comment reply.
     */
    private PullToRefreshListView refreshlistView;
    private ListView listView;
    /**
     * Last comment reply whose list was non-empty. It stays null until such a reply arrives, and a
     * later empty reply leaves the previous one in place. The all-comments button passes its list
     * and total on.
     */
    private CommentList result;
    private EatGroupDetailRecommendAdapter adapter;
    private ImageButton imagebutton_title_nomal_left, imagebutton_title_nomal_right;
    private TextView text_title_nomal, commentTv;
    private TextView username, reasons;
    private Button all_comment, popEditBt, popDelBt;
    private ImageView avatar, boder_iv;
    /**
     * This list is static, so it is shared by every instance. addAllImageView clears it and fills
     * it with this activity's thumbnails, setLinstener walks it to attach click handlers, and
     * onDestroy clears it if it still holds this activity's views.
     */
    public static final ArrayList<LanbeliaImageView> imageviews = new ArrayList<LanbeliaImageView>();
    /**
     * Header photo slots. Which slots are filled depends on how many covers the item has, as laid
     * out in ShowGridPhoto.
     */
    private LanbeliaImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10;
    /**
     * Set by onClick just before startPreviewPhotoActivity, which sends it as "page_position".
     */
    private int pagePosition;
    private ImageView vipIv, praise;
    private TextView eatgroup_detail_text;
    /**
     * Recreated on every initData call. Any window still showing is dismissed first.
     */
    private PopupWindow popWin;
    private int commentnum = 0;
    private View contentView;
    private DisplayImageOptions options;
    /**
     * Stays null if the cache holds no item. In that case initData skips all header setup and
     * starts no tasks.
     */
    private FoodieRecommandListItem recommanditem;
    /**
     * Offset for the next comment request. It starts at DEFAULT_START, is advanced by each
     * successful reply, and is reset before every reload.
     */
    private int eatgroup_start = 0;
    private final int DEFAULT_START = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eatgroup_detial_recomment);
        initView();
        initData();
        setLinstener();
        // options is built after initData, but it is first read only when the handler message
        // fires, and that message is delayed by 1000 ms, so it is already set by then.
        options = new DisplayImageOptions.Builder().cacheOnDisc().showImageForEmptyUri(R.drawable.default_avatar)
                .showStubImage(R.drawable.default_avatar).bitmapConfig(Bitmap.Config.ALPHA_8)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    private void initView() {

    	refreshlistView = (PullToRefreshListView) findViewById(R.id.eatgroup_detail_recommend_pulltorefreshlistview);
      	listView = refreshlistView.getRefreshableView();
      	// Converts 5 dp into pixels for the current screen density and uses the result as the
      	// divider height.
      	int height = (int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 5, EatGroupDetailRecommentActivity.this);
      	listView.setDividerHeight(height);
        adapter = new EatGroupDetailRecommendAdapter(this);
        // The header is inflated with a null parent and added before setAdapter, because older
        // ListView versions reject header views added after an adapter is set.
        View headview = LayoutInflater.from(this).inflate(R.layout.eatgroup_detial_recomment_head_layout, null);
        vipIv = (ImageView) headview.findViewById(R.id.eat_group_vipiv);
        image1 = (LanbeliaImageView) headview.findViewById(R.id.seller_image1);
        image2 = (LanbeliaImageView) headview.findViewById(R.id.seller_image2);
        image3 = (LanbeliaImageView) headview.findViewById(R.id.seller_image3);
        image4 = (LanbeliaImageView) headview.findViewById(R.id.seller_image4);
        image5 = (LanbeliaImageView) headview.findViewById(R.id.seller_image5);
        image6 = (LanbeliaImageView) headview.findViewById(R.id.seller_image6);
        image7 = (LanbeliaImageView) headview.findViewById(R.id.seller_image7);
        image8 = (LanbeliaImageView) headview.findViewById(R.id.seller_image8);
        image9 = (LanbeliaImageView) headview.findViewById(R.id.seller_image9);
        boder_iv = (ImageView) headview.findViewById(R.id.seller_boder_iv);
        image10 = (LanbeliaImageView) headview.findViewById(R.id.seller_image10);
        listView.addHeaderView(headview);
        listView.setAdapter(adapter);
        // The popup's content holds the edit and delete buttons. The view is kept so that
        // initPopwindow can wrap it in a new PopupWindow each time it runs.
        contentView = View.inflate(this, R.layout.seller_edit, null);
        popEditBt = (Button) contentView.findViewById(R.id.pop_content_edittv);
        popDelBt = (Button) contentView.findViewById(R.id.pop_content_deletetv);
      	imagebutton_title_nomal_left = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
      	imagebutton_title_nomal_right = (ImageButton) findViewById(R.id.imagebutton_title_nomal_right);
      	text_title_nomal = (TextView) findViewById(R.id.text_title_nomal);
      	all_comment = (Button) headview.findViewById(R.id.seller_comment_countbt);
      	commentTv = (TextView) headview.findViewById(R.id.seller_comment_tv);
      	username = (TextView) headview.findViewById(R.id.seller_username_tv);
      	reasons = (TextView) headview.findViewById(R.id.seller_resons_tv);
      	avatar = (ImageView) headview.findViewById(R.id.seller_touxiang_iv);
      	eatgroup_detail_text = (TextView) findViewById(R.id.eatgroup_detail_text);
      	praise = (ImageView) headview.findViewById(R.id.seller_zan_iv);
    }

    private void initData() {
        initPopwindow();
        addAllImageView();
        // A missing cache entry makes recommanditem null, and the null dereference on the next
        // line is caught here. A non-numeric commentnum leaves the item set but keeps the previous
        // commentnum.
        try {
            recommanditem = (FoodieRecommandListItem) CacheObject.getInance().get(Constants.FOODIE_RECOMMENDINFO);
            commentnum = Integer.parseInt(recommanditem.commentnum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recommanditem != null) {
            text_title_nomal.setText(recommanditem.title);
            username.setText(recommanditem.username);
            reasons.setText(recommanditem.reasons);
            all_comment.setText("查看全部评论 " + recommanditem.commentnum);
            if ("1".equals(recommanditem.liked)) { // 是否已经赞过
                praise.setImageResource(R.drawable.recommend_detail_praise3);
                praise.setClickable(false);
            }
            if ("1".equals(recommanditem.is_shop)) {
                vipIv.setVisibility(View.VISIBLE);
                boder_iv.setVisibility(View.VISIBLE);
                vipIv.setOnClickListener(this);
            }

            if ("1".equals(recommanditem.my)) { // 判断词条是否挂在自己下面
                imagebutton_title_nomal_right.setVisibility(View.VISIBLE);
                commentTv.setText("我的评价:");
            } else {
                imagebutton_title_nomal_right.setVisibility(View.GONE);
                commentTv.setText("评       价:");
            }
            // The photos and avatar are filled one second later on the main thread.
            // getCommentListData and getFoodie start right away.
            mHandler.sendEmptyMessageDelayed(161, 1000);
            getCommentListData();
            getFoodie();
        }
    }

    private void initPopwindow() {
        if (popWin != null && popWin.isShowing()) {
            popWin.dismiss();
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height. The third argument
        // makes the window focusable.
        popWin = new PopupWindow(contentView, -2, -2, true);
        popWin.setOutsideTouchable(true);
        // A background drawable, even one wrapping a null bitmap, is what lets PopupWindow react
        // to outside touches and the back key on older platform versions.
        popWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Registers the ten header slots in order image1 to image10. setLinstener attaches click
     * handlers only to views in this list, so this method has to run first.
     */
    private void addAllImageView() {
        // 清掉之前界面留下的图片
        imageviews.clear();
        imageviews.add(image1);
        imageviews.add(image2);
        imageviews.add(image3);
        imageviews.add(image4);
        imageviews.add(image5);
        imageviews.add(image6);
        imageviews.add(image7);
        imageviews.add(image8);
        imageviews.add(image9);
        imageviews.add(image10);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list only if it still holds this activity's views. If another instance
        // has refilled the list since, its entries are left alone.
        if (imageviews.contains(image1)) {
            imageviews.clear();
        }
        super.onDestroy();
    }

    private void setLinstener() {
        for (int i = 0; i < imageviews.size(); i++) {
            imageviews.get(i).setOnClickListener(this);
        }
        imagebutton_title_nomal_left.setOnClickListener(this);
        imagebutton_title_nomal_right.setOnClickListener(this);
        all_comment.setOnClickListener(this);
        eatgroup_detail_text.setOnClickListener(this);
        praise.setOnClickListener(this);
        popEditBt.setOnClickListener(this);
        popDelBt.setOnClickListener(this);
        // The list is used only as a plain list with a header. Pulling it never triggers a reload.
        refreshlistView.setPullToRefreshEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Every branch except the back button reads recommanditem, so these
        // taps rely on initData having found the cached item.
        switch (view.getId()) {
            case R.id.imagebutton_title_nomal_left:
                finish();
                break;
            case R.id.imagebutton_title_nomal_right:
                if (popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    int[] location = new int[2];
                    imagebutton_title_nomal_right.getLocationInWindow(location);
                    // Drops the popup below the tapped title button, shifted 20 px to the left.
                    popWin.showAsDropDown(view, -20, 0);
                }
                break;
            case R.id.eatgroup_detail_text:
                // When the user is not logged in, isLogin has already opened the login screen, and
                // nothing is edited after login until the user taps again.
                if (isLogin()) {
                    Intent intent = new Intent(this, CommentEditTextActivity.class);
                    intent.putExtra("contentid", recommanditem.fid);
                    intent.putExtra("parentid", "0");
                    intent.putExtra("title", recommanditem.title);
                    intent.putExtra("ip", "");
                    intent.putExtra("area", recommanditem.region);
                    // Request code 1. onActivityResult reloads the comments when this returns with
                    // result code 1.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.eat_group_vipiv:
                Intent intent = new Intent(this, ShopDetialActivity.class);
                intent.putExtra("shopid", recommanditem.shopid);
                startActivity(intent);
                break;
            case R.id.seller_zan_iv: // 点赞
                // The like request sends the item's fid and the stored member id. LikeCommend
                // updates the icon when the server accepts it.
                if (isLogin()) {
                    new LikeCommend(this).execute(new String[] { recommanditem.fid,
                            UserInfoSharedPreferences.getInstance(this).getMemberId() });
                }
                break;
            // Each slot maps to one more than the index of the cover it shows. For example, image1
            // shows cover 0 and opens page 1.
            case R.id.seller_image1:
                pagePosition = 1;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image2:
                pagePosition = 2;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image3:
                pagePosition = 3;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image4:
                // With exactly four covers, ShowGridPhoto puts covers 2 and 3 into image4 and
                // image5. So image4 opens page 3 here and image5 opens page 4, instead of 4 and 5.
                if (recommanditem.cover.size() == 4) {
                    pagePosition = 3;
                } else {
                    pagePosition = 4;
                }
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image5:
                if (recommanditem.cover.size() == 4) {
                    pagePosition = 4;
                } else {
                    pagePosition = 5;
                }
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image6:
                pagePosition = 6;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image7:
                pagePosition = 7;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image8:
                pagePosition = 8;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_image9:
                pagePosition = 9;
                startPreviewPhotoActivity();
                break;
            // With a single cover, ShowGridPhoto shows it in image10, so this slot opens page 1.
            case R.id.seller_image10:
                pagePosition = 1;
                startPreviewPhotoActivity();
                break;
            case R.id.seller_comment_countbt:
                // commentnum comes from the cached item or from the total in the last comment
                // reply. Without a comment reply the all-comments screen loads them itself.
                if (commentnum > 0) {
                	Intent allcommentintent = new Intent(this, AllCommentActivity.class);
                    allcommentintent.putExtra("recommanditem", recommanditem);
                    allcommentintent.putExtra("list", result == null ? null : result.list);
                    allcommentintent.putExtra("isAll", true);
                    allcommentintent.putExtra("total", result == null ? 0 : result.total);
                    startActivityForResult(allcommentintent, 2);
                } else {
                    Toast.makeText(this, "暂时没有评论信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pop_content_edittv:
                Intent intentMessage = new Intent(this, ChihuoIrecommondActivity.class);
                intentMessage.putExtra("edit_info", recommanditem);
                // Request code 12 is handled in onActivityResult only when the result is
                // RESULT_OK.
                startActivityForResult(intentMessage, 12);
                break;
            case R.id.pop_content_deletetv:
                // The task reads recommanditem.fid directly, so it is started without parameters.
                new GetDeleteResultTask(this).execute();
                break;
        }
    }

    private boolean isLogin() {
        // A stored member id of "0" counts as logged out. The login screen is opened and false
        // tells the caller to skip its action.
        if ("0".equals(UserInfoSharedPreferences.getInstance(this).getMemberId())) {// 判断是否登录
            Intent intentLogin = new Intent(this, LoginUI.class);
            startActivity(intentLogin);
            return false;
        }
        return true;
    }
    
    /**
     * Bound to the main thread's looper because it is created on the UI thread in a field
     * initializer. That lets handleMessage touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 161, sent from initData, is handled. Any other message is ignored.
            if (msg.what == 161) {
                ShowGridPhoto();
                ImgLoaderUtil.getImageLoader().displayImage(recommanditem.avatarurl, avatar, options,
                        new AnimateFirstDisplayListener());
            }
        }
    };

    private void ShowGridPhoto() {
        // Chooses a layout by cover count. One cover goes in image10. Four covers go in image1,
        // image2, image4 and image5, leaving image3 out. Any other count fills image1 onward in
        // order. Covers past the tenth are not shown, and zero covers show nothing.
        if (recommanditem.cover.size() == 1) {
            image10.setVisibility(View.VISIBLE);
            // The single cover is loaded only if it is non-empty and URLUtil.isHttpUrl accepts it.
            // Otherwise image10 is shown without a URL being set.
            if (!TextUtils.isEmpty(recommanditem.cover.get(0))
                    && null != recommanditem.cover.get(0)
                    && URLUtil.isHttpUrl(recommanditem.cover.get(0))) {
                image10.setUrl(recommanditem.cover.get(0));
                image10.reload(false);
            }
        } else if (recommanditem.cover.size() == 4) {
            for (int i = 0; i < recommanditem.cover.size(); i++) {
                String url = recommanditem.cover.get(i);
                if (i == 0) {
                    image1.setVisibility(View.VISIBLE);
                    image1.setUrl(url);
                    image1.reload(false);
                }
                if (i == 1) {
                    image2.setVisibility(View.VISIBLE);
                    image2.setUrl(url);
                    image2.reload(false);
                }
                if (i == 2) {
                    image4.setVisibility(View.VISIBLE);
                    image4.setUrl(url);
                    image4.reload(false);
                }
                if (i == 3) {
                    image5.setVisibility(View.VISIBLE);
                    image5.setUrl(url);
                    image5.reload(false);
                }
            }
        } else {
            // For counts other than one or four, cover i goes to slot i + 1. For example, three
            // covers fill image1 to image3.
            for (int i = 0; i < recommanditem.cover.size(); i++) {
                String url = recommanditem.cover.get(i);
                if (i == 0) {
                    image1.setVisibility(View.VISIBLE);
                    image1.setUrl(url);
                    image1.reload(false);
                }
                if (i == 1) {
                    image2.setVisibility(View.VISIBLE);
                    image2.setUrl(url);
                    image2.reload(false);
                }
                if (i == 2) {
                    image3.setVisibility(View.VISIBLE);
                    image3.setUrl(url);
                    image3.reload(false);
                }
                if (i == 3) {
                    image4.setVisibility(View.VISIBLE);
                    image4.setUrl(url);
                    image4.reload(false);
                }
                if (i == 4) {
                    image5.setVisibility(View.VISIBLE);
                    image5.setUrl(url);
                    image5.reload(false);
                }
                if (i == 5) {
                    image6.setVisibility(View.VISIBLE);
                    image6.setUrl(url);
                    image6.reload(false);
                }
                if (i == 6) {
                    image7.setVisibility(View.VISIBLE);
                    image7.setUrl(url);
                    image7.reload(false);
                }
                if (i == 7) {
                    image8.setVisibility(View.VISIBLE);
                    image8.setUrl(url);
                    image8.reload(false);
                }
                if (i == 8) {
                    image9.setVisibility(View.VISIBLE);
                    image9.setUrl(url);
                    image9.reload(false);
                }
                if (i == 9) {
                    image10.setVisibility(View.VISIBLE);
                    image10.setUrl(url);
                    image10.reload(false);
                }
            }
        }
    }
    
    /**
     * Passes the whole cover list and the current pagePosition. It has to be called after onClick
     * sets pagePosition.
     */
    private void startPreviewPhotoActivity() {
        Intent intent = new Intent(this, SellerPreviewPhotoActivity.class);
        intent.putExtra("foodie_cover", recommanditem.cover);
        intent.putExtra("page_position", pagePosition);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A comment was posted from the editor (request 1, result code 1), so the comments are
        // read again from the first offset.
        if (1 == requestCode && 1 == resultCode) {
            eatgroup_start = DEFAULT_START;
            getCommentListData();
        }else if(2==requestCode){
        	eatgroup_start = DEFAULT_START;
        	getCommentListData();
        }
        // For request 12 (edit), the updated item replaces the cached one (initData reads it from
        // the cache) when one is returned, and the header and first comments are then rebuilt with
        // initData. With no data, the old item is reused.
        if (resultCode == RESULT_OK && requestCode == 12) {
            if (data != null) {
                CacheObject.getInance().put(Constants.FOODIE_RECOMMENDINFO, data.getSerializableExtra("recommandItem"));
            }
            eatgroup_start = DEFAULT_START;
            initData();
        }
    }

    /**
     * Sends a like for the item. doInBackground expects params[0] to be the fid and params[1] to
     * be the member id.
     */
    class LikeCommend extends LanbeliaAsyncTask<String, String, LikeCommendBean> {

        public LikeCommend(Activity taskContext) {
            super(taskContext, null, false, false, true, null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LikeCommendBean doInBackground(String... params) {
            // Returns null if any of the three caught exceptions occurs. errorStr then holds the
            // matching message from the string resources.
            LikeCommendBean like = null;
            try {
                like = BririVioLib.getInstance(taskContext).getLikeCommend(params[0], params[1]);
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
            return like;
        }

        @Override
        protected void onPostExecute(LikeCommendBean result) {
            super.onPostExecute(result);
            // A stored error takes precedence over the reply. A null reply with no error shows
            // nothing.
            if (errorStr != null) {
                Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
            } else if (result != null) {
                if (result.result == 1) {
                    FoodToast.showToast(taskContext, "赞成功");
                    praise.setImageResource(R.drawable.recommend_detail_praise3);
                    // After a successful like, the icon is switched and the listener removed, so
                    // the user cannot like twice while the screen is open.
                    praise.setOnClickListener(null);
                } else {
                    FoodToast.showToast(taskContext, result.error);
                }
            }
        }
    }

    /**
     * Passes eleven positional strings to getCommentList. The current eatgroup_start goes in the
     * eighth position, and every caller resets it to DEFAULT_START first.
     */
    private void getCommentListData() {
        new GetCommentList(this)
                .execute(new String[] { recommanditem.fid, "", "", "1", "3", "", "1", eatgroup_start + "",
                        "20", "1", "1" });
    }

    class GetCommentList extends LanbeliaAsyncTask<String, String, CommentList> {

        public GetCommentList(Activity taskContext) {
            super(taskContext, null, false, false, true, null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommentList doInBackground(String... params) {
            CommentList commentList = null;
            try {
                commentList = BririVioLib.getInstance(taskContext).getCommentList(params[0], params[1], params[2],
                        params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10]);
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
            return commentList;
        }

        @Override
        protected void onPostExecute(CommentList result) {
            // Called before any result checks so the list view leaves its refreshing state on
            // every outcome, errors included.
            refreshlistView.onRefreshComplete();
            super.onPostExecute(result);
            if (errorStr != null) {
                Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
            } else if (result != null) {
                if (result.result == 1) {
                    if (null != result.list && result.list.size() > 0) {
                        // Qualified with the outer class because the parameter named result hides
                        // the field. An empty or null list leaves the field, the header label and
                        // commentnum unchanged.
                        EatGroupDetailRecommentActivity.this.result = result;
                        // Only the first three comments go into the header list. The full reply
                        // stays in the field for the all-comments screen.
                        if (result.list.size() > 3) {
                            ArrayList data = new ArrayList();
                            for (int a = 0; a < 3; a++) {
                                data.add(result.list.get(a));
                            }
                            // The second argument is true only when this reply is for the first
                            // offset, which every reload path ensures by resetting eatgroup_start.
                            adapter.addList(data, eatgroup_start == DEFAULT_START);
                        } else {
                            adapter.addList(result.list, eatgroup_start == DEFAULT_START);
                        }
                        // Moves the offset past the comments just received. For example, a start
                        // of 0 and a count of 20 make the next start 20.
                        eatgroup_start = eatgroup_start + result.count;
                        all_comment.setText("查看全部评论 " + result.total);
                        // Storing the server total here lets the all-comments button open even if
                        // the cached item's commentnum was zero or unreadable.
                        commentnum = result.total;
                    }
                } else {
                    refreshlistView.onRefreshComplete();
                }
            } else {
                refreshlistView.onRefreshComplete();
            }
        }
    }

    private void getFoodie() {
        // Sends the item's fid to getFoodie. Errors are recorded in errorStr.
        new GetFoodie(this).execute(new String[] { recommanditem.fid });
    }

    class GetFoodie extends LanbeliaAsyncTask<String, String, String> {

        public GetFoodie(Activity taskContext) {
            super(taskContext, null, false, false, true, null);
        }

        /**
         * Overridden with an empty body, so the base class's pre-execute step does not run for
         * this task.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Holds the raw string reply, or null after a caught exception.
            String reuslt = null;
            try {
                reuslt = BririVioLib.getInstance(taskContext).getFoodie(params[0]);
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
            return reuslt;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    
    /**
     * Asks the server to delete the current recommendation. It runs after the delete button in the
     * popup is tapped.
     */
    class GetDeleteResultTask extends LanbeliaAsyncTask<String, String, ZanResult> {

        public GetDeleteResultTask(Activity taskContext) {
            super(taskContext, null, false, false, true, null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ZanResult doInBackground(String... params) {
            ZanResult result = null;
            try {
                // Uses recommanditem.fid from the outer activity rather than task params, which is
                // why execute is called with none.
                result = BririVioLib.getInstance(taskContext).getDeleteRecommandResult(recommanditem.fid);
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
            return result;
        }

        @Override
        protected void onPostExecute(ZanResult result) {
            super.onPostExecute(result);
            if (errorStr != null) {
                Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
            } else if (result != null) {
                if (result.result == 1) {
                    // RESULT_OK tells the screen that started this one that the item was deleted.
                    // The popup is dismissed before finish so it does not outlive its window.
                    setResult(RESULT_OK);
                    popWin.dismiss();
                    finish();
                } else {
                    FoodToast.showToast(EatGroupDetailRecommentActivity.this, "删除失败");
                }
            }
        }
    }

}
