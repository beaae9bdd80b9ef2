/*
 * Shows the merchant screen: a list of hot districts, an area/shop picker dialog and a search
 * button that opens TabShopListSearchActivity. onCreate loads the full district tree once through
 * GetDistrictInfo, which hands it to ShopWheelViewDialog and sets both selections to an
 * unrestricted placeholder. onResume reloads the hot list into ShopRouteAdapter through
 * GetDistrictHotInfo. The chosen area and shop are held in mRoot and mChild, which are written by
 * the load task and the dialog callback and read when searching. Both tasks call the network
 * through the shared BririVioLib instance and report failures as a toast.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.DimensionPixelUtil;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ShopRouteAdapter;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.DistrictInfo;
import com.bririvio.food.view.ShopWheelViewDialog;
import com.bririvio.personal.activity.FoodPersonalCenterUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 商家页面
 */
public class TabShopActivity extends BaseActivity implements View.OnClickListener
{
	private ListView mListView;
	private TextView textArea;
	private TextView textShop;
	private Button rightButton;
	private Button search;
	private Button mHomeButton;
	private EditText text_search;

	/**
	 * Set in onCreate before any task starts, and read by both district tasks from their
	 * background thread.
	 */
	private BririVioLib lib;
	/**
	 * Kept so that each onResume can cancel the previous hot-list request before starting a new
	 * one.
	 */
	private GetDistrictHotInfo getHotTask;
	private ShopWheelViewDialog wheelViewDialog;
	private ShopRouteAdapter adapter;
	/**
	 * The selected area. It is null until district data loads or the dialog sets it, and it is a
	 * name-only placeholder 不限 after a successful load.
	 */
	private District mRoot;
	/**
	 * The selected shop district. It has the same life cycle as mRoot, except that a successful
	 * load always sets its placeholder.
	 */
	private District mChild;
	private Button button_film;
	private Button button_shop;
	
	// 副标题
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop);
		this.lib = BririVioLib.getInstance(this);
		initView();
		setListener();
		initData();
		// Runs after initData, because the task's result is written into wheelViewDialog, which
		// initData creates.
		new GetDistrictInfo(this).execute();
	}

	private void initView()
	{
		title = (TextView)findViewById(R.id.text_title_nomal);
		text_search = (EditText) findViewById(R.id.button_searched_editText);
		textArea = (TextView) findViewById(R.id.shop_textview_area);
		textShop = (TextView) findViewById(R.id.shop_textview_shop);
		mListView = (ListView) findViewById(R.id.listview_preferent);
		rightButton = (Button) findViewById(R.id.imagebutton_title_nomal_right);
		mHomeButton = (Button) findViewById(R.id.imagebutton_title_nomal_left_new);
		search = (Button) findViewById(R.id.shop_search_button);
		button_film = (Button) findViewById(R.id.button_other_film);
		button_shop = (Button) findViewById(R.id.button_other_shop);
	}

	private void initData()
	{
		title.setText("商家");
		adapter = new ShopRouteAdapter(this);
		mListView.setAdapter(adapter);
		// The divider height is given as 5 in dip units and cast to int pixels.
		int dividerHeight = (int) DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP, 5, this);
		mListView.setDividerHeight(dividerHeight);
		wheelViewDialog = new ShopWheelViewDialog(this);
	}

	private void setListener()
	{
		search.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		mHomeButton.setOnClickListener(this);
		textArea.setOnClickListener(this);
		textShop.setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(TabShopActivity.this,
						TabShopListActivity.class);
				// The tapped adapter item itself is passed as the titleText extra for the list
				// screen.
				intent.putExtra("titleText", adapter.getItem(position));
				TabShopActivity.this.startActivity(intent);
			}
		});
		
		button_film.setOnClickListener(this);
		button_shop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imagebutton_title_nomal_right:
		case R.id.linear_title_nomal_right:
			startActivity(new Intent(this, FoodPersonalCenterUI.class));
			break;
			
		case R.id.imagebutton_title_nomal_left_new:
			LanbeliaApplication.intentBririvioHome(this);
			break;
			
		case R.id.shop_textview_area:
		case R.id.shop_textview_shop:
			// Both labels open the same dialog, which reports area and shop together. Either value
			// may be null: the field then becomes null, while its label keeps its old text.
			wheelViewDialog
					.show(new ShopWheelViewDialog.ConfirmAction()
					{
						@Override
						public void doAction(District area, District shop)
						{
							mRoot = area;
							mChild = shop;
							if (mRoot != null)
								textArea.setText(mRoot.name);
							if (mChild != null)
								textShop.setText(mChild.name);
						}
					});
			break;
		case R.id.shop_search_button:
			// When a shop is chosen, an empty search box is sent as 无, so the next screen always
			// gets some text.
			if (mChild != null)
			{
				text_search.getText();
				Intent intent = new Intent(this,
						TabShopListSearchActivity.class);
				intent.putExtra("titleTextChild", mChild);
				intent.putExtra("titleTextRoot", mRoot);
				
				if("".equals(text_search.getText().toString())
						)
				{
					intent.putExtra("titleTextSearch", "无");
				}
				else
				{
					intent.putExtra("titleTextSearch", text_search.getText().toString());
				}
				startActivity(intent);
			}
			else if (mRoot != null)
			{
				Intent intent = new Intent(this,
						TabShopListSearchActivity.class);
				intent.putExtra("titleTextChild", mChild);
				intent.putExtra("titleTextRoot", mRoot);
				intent.putExtra("titleTextSearch", text_search.getText().toString());
				startActivity(intent);
			}
			break;
		case R.id.button_other_film:
			LanbeliaApplication.intentBririvioFilm(this);
			break;
			
		case R.id.button_other_shop:
			LanbeliaApplication.intentBririvioMinsheng(this);
			break;
		}
	}

	/**
	 * Back finishes this activity, and the key is reported as unhandled. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads the full district tree with getDistrictInfo(null). Each failure becomes errorStr, and
	 * the result stays null.
	 */
	class GetDistrictInfo extends
			LanbeliaAsyncTask<String, String, DistrictInfo>
	{
		public GetDistrictInfo(Activity context)
		{
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected DistrictInfo doInBackground(String... params)
		{
			DistrictInfo dis = null;
			try
			{
				dis = lib.getDistrictInfo(null);
			} catch (TimeoutException e)
			{
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e)
			{
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e)
			{
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return dis;
		}

		@Override
		protected void onPostExecute(DistrictInfo result)
		{
			super.onPostExecute(result);
			if (this.errorStr != null)
			{
				Toast.makeText(this.taskContext, this.errorStr,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// On result code 1 the dialog gets the whole tree and the labels reset to 不限
			// placeholders. mRoot gets a placeholder only when root districts exist, but mChild
			// always does. After a successful load, search therefore takes its first branch unless
			// the dialog later clears mChild.
			if (result != null && result.result == 1)
			{
				wheelViewDialog
						.setData(result);
				// areas数据不为空
				ArrayList<District> rooArray = result.getRootDistricts();
				if (rooArray != null && rooArray.size() > 0)
				{
					mRoot = new District();
					mRoot.name = "不限";
					textArea.setText(mRoot.name);
				}
				mChild = new District();
				mChild.name = "不限";
				textShop.setText(mChild.name);
			}
		}
	}

	/**
	 * Fetches the hot districts shown in the list, with the same error handling as
	 * GetDistrictInfo.
	 */
	class GetDistrictHotInfo extends
			LanbeliaAsyncTask<String, String, DistrictInfo>
	{
		public GetDistrictHotInfo(Activity context)
		{
			super(context, null, false, false, false, null);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected DistrictInfo doInBackground(String... params)
		{
			DistrictInfo dis = null;
			try
			{
				dis = lib.getDistrictHotInfo();
			} catch (TimeoutException e)
			{
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e)
			{
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e)
			{
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return dis;
		}

		@Override
		protected void onPostExecute(DistrictInfo result)
		{
			super.onPostExecute(result);
			if (this.errorStr != null)
			{
				Toast.makeText(this.taskContext, this.errorStr,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A failed response, or one whose result is not 1, leaves the list as it was.
			if (result != null && result.result == 1)
			{
				adapter.addList(result.list, true);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Cancelling first means repeated resumes do not leave several hot-list loads running at
		// once.
		if (getHotTask != null)
			getHotTask.cancel(true);
		getHotTask = new GetDistrictHotInfo(this);
		getHotTask.execute();
	}
}
