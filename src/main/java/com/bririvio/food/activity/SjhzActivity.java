/*
 * Loads a list of partner image URLs in the background and shows them as swipeable pages. onCreate
 * reads the display metrics, binds views, starts GetSJHZInfo without a progress dialog, and wires
 * an edit button. The task's onPostExecute either builds the pager through initData or shows the
 * empty-content text. initData creates one placeholder PhotoView per URL and gives both lists to
 * SellerPreviewAdapter. The title stays fixed text throughout.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.adapter.SellerPreviewAdapter;
import com.bririvio.food.bean.SJHZInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;

public class SjhzActivity extends BaseActivity {
    private ViewPager viewpage;
    /**
     * One-based index of the opening page; initData sets it to 1, so the pager opens at item 0.
     */
    private int pageposition;
    private Button editBt;
    private TextView countTv;
    private Button backBt;
    private ArrayList<PhotoView> views;
    private TextView empty_content_text;
    private DisplayMetrics outMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sjhz_layout);
        outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        initView();
        getSJHZInfo();
        // Removes the current page's view from the views list; before data has loaded views is
        // null and the click does nothing.
        editBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int p = viewpage.getCurrentItem();
                if (views != null)
                    views.remove(p);
            }
        });
    }

    private void getSJHZInfo() {
        // The task is started without a progress dialog.
        new GetSJHZInfo(this, false).execute();
    }

    class GetSJHZInfo extends LanbeliaAsyncTask<String, String, SJHZInfo> {

        public GetSJHZInfo(Activity activity, boolean showProgress) {
            // Cancelling does nothing here; the flags and the progress choice are passed straight
            // to the base task.
            super(activity, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }, true, true, showProgress, null);
        }

        @Override
        protected SJHZInfo doInBackground(String... params) {
            SJHZInfo result = null;
            try {
                // 得到合作的图片链接
                result = BririVioLib.getInstance(taskContext).getSJHZInfo("2");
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
        protected void onPostExecute(SJHZInfo result) {
            // The first visibility setting is always overridden below. Only a non-null result with
            // result "1" and at least one URL hides the empty text; for example, result "1" with
            // an empty urls list shows it.
            if (errorStr != null) {
                empty_content_text.setVisibility(View.VISIBLE);
            } else {
                empty_content_text.setVisibility(View.GONE);
            }
            if (result != null) {
                empty_content_text.setVisibility(View.GONE);
                if ("1".equals(result.result)) {
                    empty_content_text.setVisibility(View.GONE);
                    if (result.urls != null && result.urls.size() > 0) {

                        initData(result.urls);
                        empty_content_text.setVisibility(View.GONE);
                    } else {
                        empty_content_text.setVisibility(View.VISIBLE);
                    }
                } else {
                    empty_content_text.setVisibility(View.VISIBLE);
                }
            } else {
                empty_content_text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one PhotoView per URL, each showing R.drawable.empty at full size with CENTER_INSIDE.
     * The adapter gets both lists, so index i of views matches URL i.
     */
    private void initData(ArrayList<String> result) {

        pageposition = 1;
        views = new ArrayList<PhotoView>();
        for (int i = 0; result != null && i < result.size(); i++) {
            PhotoView view = new PhotoView(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(R.drawable.empty);
            views.add(view);
        }
        viewpage.setAdapter(new SellerPreviewAdapter(this, views, result));
        countTv.setText("商家合作");
        viewpage.setCurrentItem(pageposition - 1);

        // The listener keeps only the title view; the size arguments are not stored.
        PreviewPageListener listener = new PreviewPageListener(views.size(),
                countTv);
        listener.setSellerPreview(true, views.size());
        viewpage.setOnPageChangeListener(listener);
    }

    private void initView() {
        viewpage = (ViewPager) findViewById(R.id.preview_vp);
        editBt = (Button) findViewById(R.id.seller_title_editbt);

        countTv = (TextView) findViewById(R.id.text_title_nomal);
        backBt = (Button) findViewById(R.id.goback);
        empty_content_text = (TextView) findViewById(R.id.empty_content_text);
        backBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countTv.setText("商家合作");
    }

    /**
     * Every callback sets the title to the same fixed text, so swiping never changes what the
     * title shows.
     */
    class PreviewPageListener implements ViewPager.OnPageChangeListener {

        private TextView countTv;
        private boolean isSeller = false;

        public PreviewPageListener(int size, TextView countTv) {
            this.countTv = countTv;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (isSeller) {
                countTv.setText("商家合作");
            } else {
                countTv.setText("商家合作");
            }
        }

        public void setCurrentIndexAndSize(int index, int size) {
            countTv.setText("商家合作");
        }

        public void setSellerPreview(boolean isSeller, int totalSize) {
            this.isSeller = isSeller;
        }
    }
}
