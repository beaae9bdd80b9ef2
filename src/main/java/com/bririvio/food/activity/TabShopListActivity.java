/*
 * Shows the shops of one district, received as a serialized District extra, in a pull-to-refresh
 * waterfall list, paged 21 at a time. onCreate reads the stored coordinates, builds the views and
 * listeners, then starts the first GetShopListInfo request. Pull-down and the sort buttons reset
 * the offset to zero and reload; pull-up asks for the next page. The listeners and the task's
 * onPostExecute share nearby_start, total and nearby_sort: onPostExecute moves the offset forward
 * by each page's count and records the server total, which the pull-up listener then checks.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.NearbyAdapter;
import com.bririvio.food.adapter.NearbyFoodTypeAdapter;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.ShopListInfo;
import com.bririvio.food.view.NearByItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TabShopListActivity extends BaseActivity implements View.OnClickListener
{
    private Button butSort1, butSort2, butSort3;
    private NearbyFoodTypeAdapter typeAdapter;
    private NearbyAdapter adapter;

    private SharedPreferencesUtil sPU;

    /**
     * Page size sent as the limit on every request; the offset itself moves forward by the count
     * the server returns, not by this value.
     */
    private final int NEARBY_LIMIT = 21;
    private final int SORT_DISTANCE = 0;
    private final int SORT_PRICE = 1;
    private final int SORT_SCORE = 2;
    /**
     * Starts in distance order, so tapping the distance button before any other sort triggers no
     * reload.
     */
    private int nearby_sort = SORT_DISTANCE;
    /**
     * Offset of the next page to request; while it is zero, onPostExecute treats the result as a
     * first page.
     */
    private int nearby_start = 0;
    /**
     * Nothing in this class assigns either key, so requests send null in both slots.
     */
    private String current_key = null;
    private String search_key = null;
    private final int DEFAULT_START = 0;
    private String latitude;
    private String longitude;
    private TextView title;
    private PullToRefreshWaterView refreshlistView;
    private ImageButton leftButton;
    private TextView text_Alea;
    private TextView backGround;
    private ListView mListView;
    private District district;
    /**
     * Shop total reported by the server; stays -1 until a non-empty page arrives, and -1 lets
     * pull-up load before any total is known.
     */
    private int total = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_shop_list);
        // Must be read before initView, which shows district.name, and before the first request,
        // which sends district.linkageid.
        district=(District) getIntent().getSerializableExtra("titleText");
        sPU = SharedPreferencesUtil.getInstance(this);
        // Dividing the stored values by 1e6 yields the decimal strings sent with each request,
        // e.g. a stored 116397000 becomes "116.397".
        longitude = sPU.getLong() / 1e6 + "";
        latitude = sPU.getLat() / 1e6 + "";
        // Order matters: setListener attaches the adapter and view created in initView, and the
        // first fetch needs refreshlistView to end its refresh state.
        initView();
        setListener();
        initData();
        getNearByData(true);
    }

    private void initView()
    {
        title = (TextView) findViewById(R.id.text_title_nomal);
        text_Alea = (TextView) findViewById(R.id.title_text_area2);
        text_Alea.setText(district.name);
        adapter = new NearbyAdapter(this);
        refreshlistView = (PullToRefreshWaterView) findViewById(R.id.listview_guide_question);
        leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
        backGround = (TextView) findViewById(R.id.text_bg);
        butSort2 = (Button) findViewById(R.id.but_nearby_sort2);
        butSort3 = (Button) findViewById(R.id.but_nearby_sort3);
    }

    private void setListener()
    {
        leftButton.setOnClickListener(this);
        refreshlistView.setAdapter(adapter);
        // The waterfall view calls back to release an item's content and later restore it; only
        // NearByItemView items are handled, and other views are left as they are.
        refreshlistView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
            
            @Override
            public void onRecycleData(View view) {
                if(view instanceof NearByItemView){
                    ((NearByItemView)view).recycle();
                }
            }
            
            @Override
            public void onLoadData(View view) {
                if(view instanceof NearByItemView){
                    ((NearByItemView)view).reload();
                }
            }
        });
        refreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
        {
            @Override
            public void onPullDownToRefresh()
            {
                // Rewinding to zero makes the next result count as a first page, so the list
                // starts over.
                nearby_start = DEFAULT_START;
                getNearByData(true);
            }

            @Override
            public void onPullUpToRefresh()
            {
                // A total of -1 means no page has arrived yet, so loading is allowed. After that,
                // loading continues only while total > nearby_start. With total 42, offset 21
                // loads again, and offset 42 stops.
                if(total == -1 || total > nearby_start)
                getNearByData(false);
                else{
                    refreshlistView.onRefreshComplete();
                    Toast.makeText(TabShopListActivity.this, "数据已全部加载完成", 0).show();
                }
            }
        });
    }

    private void getNearByData(boolean refresh)
    {
        // Ten positional strings, read in doInBackground as params[0] to params[9]: longitude,
        // latitude, null, offset, limit, null, district linkageid, sort code, current_key and
        // search_key. The refresh flag only sets whether the task shows its loading indicator.
        new GetShopListInfo(TabShopListActivity.this,refresh).execute(longitude,latitude,null,nearby_start+"",NEARBY_LIMIT+"",null,district.linkageid,nearby_sort+"",current_key,search_key);
    }
    
    /**
     * Same request as getNearByData, except that params[8] is always null.
     */
    private void getNearByDataAll(boolean refresh)
    {
        new GetShopListInfo(TabShopListActivity.this,refresh).execute(longitude,latitude,null,nearby_start+"",NEARBY_LIMIT+"",null,district.linkageid,nearby_sort+"",null,search_key);
    }

    private void initData()
    {
        title.setText("商家");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshlistView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        refreshlistView.onPause();
    }

    /**
     * Highlights one of the sort buttons (ids 1 to 3) and resets the others. The layout has no
     * average-price button (butSort1), so only 2 and 3 are passed. Any other id changes nothing.
     */
    private void reset(int buttonId)
    {
        switch (buttonId)
        {
            case 1:
                butSort1.setBackgroundResource(R.drawable.btn_average_selected);
                butSort2.setBackgroundResource(R.drawable.btn_score_normal);
                butSort3.setBackgroundResource(R.drawable.btn_distance_normal);
                break;
            case 2:
                butSort2.setBackgroundResource(R.drawable.btn_score_selected);
                butSort3.setBackgroundResource(R.drawable.btn_distance_normal);
                break;
            case 3:
                butSort2.setBackgroundResource(R.drawable.btn_score_normal);
                butSort3.setBackgroundResource(R.drawable.btn_distance_selected);
                break;
        }
    }


    /**
     * Fetches one page in doInBackground and applies it in onPostExecute. Failures are caught and
     * reported through errorStr, not thrown.
     */
    class GetShopListInfo extends LanbeliaAsyncTask<String, String, ShopListInfo>{
        
        public GetShopListInfo(Activity taskContext, boolean showLoading) {
            // The showLoading flag is forwarded as the fifth super argument; the other arguments
            // are fixed.
            super(taskContext,null,false,false,showLoading,null);
        }
        @Override
        protected ShopListInfo doInBackground(String... params) {
            ShopListInfo shopList=null;
          try
          {
              // Any of the three caught exceptions leaves shopList null and sets errorStr to a
              // message matching the exception type; onPostExecute checks errorStr first.
              shopList=BririVioLib.getInstance(taskContext).getShopListByDistrict(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7],params[8],params[9]);
          }
          catch (TimeoutException e)
          {
              this.errorStr = getResources().getString(R.string.error_timeout);
              e.printStackTrace();
          }
          catch (IOException e)
          {
              this.errorStr = getResources().getString(R.string.error_network);
              e.printStackTrace();
          }
          catch (JSONException e)
          {
              this.errorStr = getResources().getString(R.string.error_json);
              e.printStackTrace();
          } 
            return shopList;
        }
        
        @Override
        protected void onPostExecute(ShopListInfo result) {
            super.onPostExecute(result);          
            // Called before any branch, so the pull indicator stops after success, error and empty
            // results alike.
            refreshlistView.onRefreshComplete();
            // On an error only a toast is shown. nearby_start keeps its old value, so the next
            // pull asks for the same page again.
            if (this.errorStr != null){
                Toast.makeText(this.taskContext, this.errorStr, Toast.LENGTH_SHORT).show();
            }else{
                // A null result with no error, or a result code other than 1, changes nothing in
                // the list.
                if (result != null && result.result == 1){
                    if (nearby_start == 0){
                    // An empty first page clears the adapter, shows the background text and
                    // returns before total is set. Total keeps its previous value (-1 on the very
                    // first load), so pull-up may still ask again.
                    if (result.list == null || result.list.size() == 0)
                    {
                        adapter.clear();
                        backGround.setVisibility(View.VISIBLE);
                        return;
                    }
                    backGround.setVisibility(View.INVISIBLE);
                    adapter.addList(result.list, nearby_start == 0);
                    // The offset grows by the count actually returned. With total 42 and pages of
                    // 21, offsets go 21 then 42, and pull-up then stops.
                    nearby_start += result.count;
                    total=result.total;
                    }else{
                        // A later page is added the same way, but addList receives false because
                        // nearby_start is already non-zero; an empty later page is not treated
                        // specially.
                        backGround.setVisibility(View.INVISIBLE);
                        adapter.addList(result.list, nearby_start == 0);
                        nearby_start += result.count;
                        total=result.total;
                    }
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Both ids finish the activity; setListener attaches this listener only to the image
            // button.
            case R.id.linear_title_nomal_left:
            case R.id.imagebutton_title_nomal_left:
                finish();
                break;
            case R.id.but_nearby_sort2:// 评分
                reset(2);
                // Scrolls to the top even when the sort is unchanged. A reload happens only when
                // the sort code changes, and the offset reset makes the new order replace the
                // list.
                refreshlistView.setSelection(0);
                if (nearby_sort != SORT_SCORE)
                {
                    nearby_sort = SORT_SCORE;
                    nearby_start = DEFAULT_START;
                    getNearByData(true);
                }
                break;
            case R.id.but_nearby_sort3:// 距离
                reset(3);
                refreshlistView.setSelection(0);
                if (nearby_sort != SORT_DISTANCE)
                {
                    nearby_sort = SORT_DISTANCE;
                    nearby_start = DEFAULT_START;
                    getNearByData(true);
                }
                break;
        }
    }
}
