/*
 * Lists shops matching a keyword, a root and child district and a type, all taken from the
 * launching intent, using the same paged pull-to-refresh flow as the district list. onCreate turns
 * the extras into request fields and a condition summary line, builds the views, then starts the
 * first GetShopListInfo fetch. Pull-down restarts at offset zero, and pull-up appends while the
 * server total exceeds the offset. onPostExecute moves nearby_start forward by each page's count
 * and records total for the pull-up check. GetTypeInfo fills typeAdapter with type entries and
 * follows up with a shop request that sends no type.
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
import com.bririvio.food.bean.TypeInfo;
import com.bririvio.food.view.NearByItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TabShopListSearchActivity extends BaseActivity implements View.OnClickListener
{
    private Button butSort1, butSort2, butSort3;
    private NearbyFoodTypeAdapter typeAdapter;
    private NearbyAdapter adapter;

    private SharedPreferencesUtil sPU;

    private final int NEARBY_LIMIT = 21;
    private final int SORT_DISTANCE = 0;
    private final int SORT_PRICE = 1;
    private final int SORT_SCORE = 2;
    private int nearby_sort = SORT_DISTANCE;
    private int nearby_start = 0;
    private String current_key = null;
    private String search_key = null;
    private final int DEFAULT_START = 0;
    private String latitude;
    private String longitude;
    private TextView title;
    private PullToRefreshWaterView refreshlistView;
    private ImageButton leftButton;
    private TextView tv_condition;
    private TextView backGround;
    private ListView mListView;
    /**
     * Stays "" when the intent has no type extra; sent as params[8] and shown in the condition
     * line.
     */
    private String type="";
    private String search="";
    private District mRoot;
    private TextView text_shop;
    private TextView text_search;
    private TextView text_Alea;
    /**
     * -1 until a non-empty page arrives, and pull-up is always allowed while it stays -1.
     */
    private int total = -1;
    /**
     * onPostExecute sets this to the last non-empty page; the local of the same name in
     * doInBackground hides it there.
     */
    ShopListInfo shopList;
    private District mChild;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_shop_search_list);
        // Both District extras are needed: initView reads their names, and every request sends
        // their linkageid values.
        mRoot=(District) getIntent().getSerializableExtra("titleTextRoot");
        mChild=(District) getIntent().getSerializableExtra("titleTextChild");
        search=getIntent().getStringExtra("titleTextSearch");// 关键字
        // getString with a default keeps the "" initial value when the extra is missing.
        type=getIntent().getExtras().getString("type", type);//类型
        // A search extra equal to this literal means no keyword and is sent as null. Any other
        // value, including null, is sent unchanged.
        if("无".equals(search)){
            search_key = null;
        }else{
            search_key = search;
        }
        sPU = SharedPreferencesUtil.getInstance(this);
        longitude = sPU.getLong() / 1e6 + "";
        latitude = sPU.getLat() / 1e6 + "";
        initView();
        setListener();
        initData();
        getNearByData(true);
    }

    private void initView()
    {
        title = (TextView) findViewById(R.id.text_title_nomal);
        backGround = (TextView) findViewById(R.id.text_bg);
        tv_condition=(TextView) findViewById(R.id.tv_condition);
        // When both names equal the same literal, one district label replaces the two names. The
        // keyword is shown as received, even when search_key was set to null.
        if(mRoot.name.equals("不限")&&mChild.name.equals("不限")){
            tv_condition.setText("关键字:"+search+"              城区："+"不限              菜系:"+type);
        }else{
            tv_condition.setText("关键字:"+search+"              城区："+mRoot.name+"    "+mChild.name+"              菜系:"+type);
        }
        adapter = new NearbyAdapter(this);
        refreshlistView = (PullToRefreshWaterView) findViewById(R.id.listview_guide_question);
        leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
    }

    private void setListener()
    {
        leftButton.setOnClickListener(this);
        refreshlistView.setAdapter(adapter);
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
                // Rewinding the offset makes the next result a first page.
                nearby_start = DEFAULT_START;
                getNearByData(true);
            }

            @Override
            public void onPullUpToRefresh()
            {
                // Pull-up loads more only before the first page (total -1) or while total >
                // nearby_start. For example, total 30 at offset 21 loads another page.
                if(total == -1 || total > nearby_start)
                    getNearByData(false);
                else{
                    refreshlistView.onRefreshComplete();
                    Toast.makeText(TabShopListSearchActivity.this, "数据已全部加载完成", 0).show();
                }
            }
        });
    }

    private void getNearByData(boolean refresh)
    {
        // Unlike the district screen, slot 6 carries the root linkageid; slot 8 is the sort code
        // and slot 9 the type.
        new GetShopListInfo(TabShopListSearchActivity.this,refresh).execute(longitude,latitude,null,nearby_start+"",NEARBY_LIMIT+"",mRoot.linkageid,mChild.linkageid,nearby_sort+"",type,search_key);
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


    class GetShopListInfo extends LanbeliaAsyncTask<String, String, ShopListInfo>{
        
        public GetShopListInfo(Activity taskContext, boolean showLoading) {
            // Always passes true as the fifth super argument, so every request made here gets the
            // same loading setting whatever flag the caller gives.
            super(taskContext,null,false,false,true,null);
        }
        @Override
        protected ShopListInfo doInBackground(String... params) {
            ShopListInfo shopList=null;
          try
          {
              // Failures leave the result null and set errorStr to a string resource matching the
              // exception type; onPostExecute checks it first.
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
            // Stops the pull indicator before any branch, including after errors and empty pages.
            refreshlistView.onRefreshComplete();
            if (this.errorStr != null){
                Toast.makeText(this.taskContext, this.errorStr, Toast.LENGTH_SHORT).show();
            }else{
                if (result != null && result.result == 1){
                    // An empty page shows the background text and gives the adapter an empty list
                    // with the first-page flag, then returns without moving the offset or total.
                    // On a later page the flag is false, so the list is left as it was.
                    if (result.list == null || result.list.size() == 0)
                    {
                        backGround.setVisibility(View.VISIBLE);
                        adapter.addList(new ArrayList<>(), nearby_start == 0);
                        return;
                    }
                    backGround.setVisibility(View.INVISIBLE);
                    // The field outside this task is set here, because no local variable of the
                    // same name exists in onPostExecute.
                    shopList=result;
                    adapter.addList(result.list, nearby_start == 0);
                    // The offset grows by the returned count. With total 30, a first page of 21
                    // leaves offset 21, and a second page of 9 reaches 30, after which pull-up
                    // stops.
                    nearby_start += result.count;
                    total=result.total;
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
  //类型
    class GetTypeInfo extends LanbeliaAsyncTask<String, String, TypeInfo>{
        
        /**
         * Requests the type list with no parameters and uses the same fixed super arguments as
         * GetShopListInfo.
         */
        public GetTypeInfo(Activity taskContext) {
            super(taskContext,null,false,false,true,null);
        }
        
        @Override
        protected TypeInfo doInBackground(String... params) {
            TypeInfo typelist=null;
            
          try
          {
              typelist=BririVioLib.getInstance(taskContext).getTypeInfo();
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
            return typelist;
        }
        
        @Override
        protected void onPostExecute(TypeInfo result) {
            super.onPostExecute(result);          
            // On failure only a toast is shown; the type list and the shop list stay as they were.
            if (this.errorStr != null){
                Toast.makeText(this.taskContext, this.errorStr, Toast.LENGTH_SHORT).show();
            }else{
                if (result != null && result.result == 1){
                    // Only a non-empty list replaces the type entries, selects the first entry,
                    // clears current_key and refetches shops. An empty list leaves everything as
                    // it was.
                    if (result.data != null && result.data.size() > 0){
                        typeAdapter.addList(result.data, true);
                        typeAdapter.setSelect(0);
                     current_key = null;
                     // This request keeps the current offset and sends no type.
                     new GetShopListInfo(TabShopListSearchActivity.this, true).execute(
                             longitude,latitude,null,nearby_start+"",NEARBY_LIMIT+"",mRoot.linkageid,mChild.linkageid,nearby_sort+"",null,search_key);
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
            // Both ids finish the activity; setListener registers this listener only on the image
            // button.
            case R.id.linear_title_nomal_left:
            case R.id.imagebutton_title_nomal_left:
                finish();
                break;
        }
    }
}
