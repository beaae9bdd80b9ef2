/*
 * Shows the coupon list of the shop whose details are held in DetailShopActivity.instance.result,
 * read once in onCreate. onCreate must call initView before initData, because initData uses the
 * list view, the empty-state text and the adapter that initView creates. setListener then lets the
 * waterfall view ask each PreferentItemView to reload or recycle its content. onResume and onPause
 * are passed on to the list view.
 */
package com.bririvio.food.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.PreferentAdapter;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.PreferentItemView;

import java.util.ArrayList;

public class ShopPreferentActivity extends BaseActivity implements View.OnClickListener {

    private LanbeliaWaterView mListView;
    private PreferentAdapter adapter;
    private TextView backGround;
    private ShopDetailInfo shopDetial;

    private void initData() {
        mListView.setAdapter(adapter);
        // A null shop or an empty coupon list shows the empty-state text and hands the adapter an
        // empty list. It uses the same flag as the filled branch, so any rows from an earlier call
        // are handled the same way.
        if (shopDetial == null || shopDetial.coupon_list.size() == 0) {
            backGround.setVisibility(View.VISIBLE);
            adapter.addList(new ArrayList<>(), true);
        } else {
            backGround.setVisibility(View.INVISIBLE);
            // Each coupon gets the shop's name copied into shopsname before the list goes to the
            // adapter, so every item carries it. The coupons are changed in place.
            for (int i = 0; i < shopDetial.coupon_list.size(); i++) {
                shopDetial.coupon_list.get(i).shopsname = shopDetial.name;
            }
            adapter.addList(shopDetial.coupon_list, true);
        }

    }

    private void initView() {
        mListView = (LanbeliaWaterView) findViewById(R.id.listview_preferent);
        backGround = (TextView) findViewById(R.id.text_bg);
        adapter = new PreferentAdapter(this);
    }

    private void setListener() {
        // The waterfall view calls onLoadData when an item view becomes visible and onRecycleData
        // when it leaves. Any other view type is ignored.
        mListView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

            @Override
            public void onLoadData(View v) {
                if (v instanceof PreferentItemView) {
                    PreferentItemView iv = ((PreferentItemView) v);
                    iv.reload();
                }
            }

            @Override
            public void onRecycleData(View v) {
                if (v instanceof PreferentItemView) {
                    PreferentItemView iv = ((PreferentItemView) v);
                    iv.recycle();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_nearby_preferent);
        // DetailShopActivity.instance must already be set when this screen starts, or this line
        // throws. A null result is allowed and is handled in initData.
        shopDetial = DetailShopActivity.instance.result;
        initView();
        initData();
        setListener();
    }

    @Override
    public void onClick(View v) {
    	
    }

    @Override
    protected void onResume() {
        super.onResume();
        mListView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mListView.onPause();
    }

}
