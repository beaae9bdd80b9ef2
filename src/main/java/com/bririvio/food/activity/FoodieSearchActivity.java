/*
 * Backs a search form where the user picks a parent and child district from a wheel dialog, picks
 * a dish type from a menu dialog and types a keyword. Submitting opens
 * FoodieSearchResultAcitivity. At creation, three background tasks start: one loads the district
 * tree into the wheel dialog, one loads hot districts into colored label rows shown in the list
 * view, and one loads dish types into the menu dialog. mRoot and mChild are shared by the district
 * task, the dialog callback and the submit handler.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.NetWorkUtils;
import com.bririvio.food.R;
import com.bririvio.food.adapter.FoodieHotDistrictAdapter;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.DistrictInfo;
import com.bririvio.food.bean.TypeInfo;
import com.bririvio.food.view.MenuWheelViewDialog;
import com.bririvio.food.view.ShopWheelViewDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class FoodieSearchActivity extends BaseActivity implements View.OnClickListener{

	private Button gobackBt;
	private TextView searchTv;
	private ListView listView;
	private EditText keyEt;
	private TextView andiquTv;
	private TextView andiquTv2;
	private TextView typeTv;
	private ShopWheelViewDialog wheeldialog;
	private MenuWheelViewDialog menuViewDialog;
	private TextView text_title_nomal;
	/**
	 * Four backgrounds; generateRandomColorInt returns 0 to 3 to index them.
	 */
	private int[] backgrounds = {
			R.drawable.blue, R.drawable.orange,
			R.drawable.green, R.drawable.yellow
	};
	private ArrayList<District> strs = new ArrayList<District>();
	/**
	 * These three lists hold the hot-district labels for indices 0–2, 5–8 and 10–13. lists
	 * collects them in that order for the adapter.
	 */
	private ArrayList<TextView> views1 = new ArrayList<TextView>();
	private ArrayList<TextView> view2 = new ArrayList<TextView>();
	private ArrayList<TextView> view3 = new ArrayList<TextView>();
	private ArrayList<ArrayList<TextView>> lists = new ArrayList<ArrayList<TextView>>();
	/**
	 * The chosen parent and child districts. They start as "不限" placeholders once the district
	 * tree loads and are replaced by the dialog's selection.
	 */
	private District mRoot;
	private District mChild;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chihuo_search);
		initView();
		initData();
		setListener();
	}
	
	
	
	
	/**
	 * The tasks start only after initView, because their results write into the views found there.
	 */
	private void initData() {
		text_title_nomal.setText("搜索");
		wheeldialog = new ShopWheelViewDialog(this);
		menuViewDialog = new MenuWheelViewDialog(this);
		new GetDistrictInfo(this).execute();
		new GetDistrictHot(this).execute();
		new GetDishTypeInfo(this).execute();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv);
		text_title_nomal = (TextView) findViewById(R.id.text_title_nomal);
		gobackBt = (Button) findViewById(R.id.chihuo_title_manbt);
		searchTv = (TextView) findViewById(R.id.takeout_search_committv);
		andiquTv = (TextView) findViewById(R.id.takeout_search_andiqu_tv);
		andiquTv2 = (TextView) findViewById(R.id.takeout_search_andiqu2_tv);
		typeTv = (TextView) findViewById(R.id.tv_type);
		keyEt = (EditText) findViewById(R.id.takeout_search_key_et);
	}


	private void setListener() {
		gobackBt.setOnClickListener(this);
		searchTv.setOnClickListener(this);
		andiquTv.setOnClickListener(this);
		andiquTv2.setOnClickListener(this);
		typeTv.setOnClickListener(this);
	}




	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.chihuo_title_manbt:
			this.finish();
			break;
		case R.id.takeout_search_andiqu_tv:
		case R.id.takeout_search_andiqu2_tv:
			SelectionLocation();
			break;
		case R.id.tv_type:
			// The chosen type's text is written into typeTv, which is then sent as search_type on
			// submit.
			menuViewDialog.show(new com.bririvio.food.view.MenuWheelViewDialog.ConfirmAction() {
				
				@Override
				public void doAction(String data) {
					typeTv.setText(data);
				}
			});
			break;
		case R.id.takeout_search_committv:
			if(!NetWorkUtils.isConnect(this)){
				Toast.makeText(this, "网络未连接,无法进行搜索", Toast.LENGTH_SHORT).show();
			}else{
				 intent = new Intent(this, FoodieSearchResultAcitivity.class);
				// Extras are added only when both districts are set; otherwise the result screen
				// starts with none. The placeholder districts created by GetDistrictInfo also pass
				// this check.
				if(mChild != null && mRoot != null){
					intent.putExtra("foodie_search_key", keyEt.getText().toString().trim());
					intent.putExtra("districeid", mChild.linkageid);
					intent.putExtra("parentid", mRoot.linkageid);
					// The label joins the parent and child names with six spaces.
					intent.putExtra("foodie_search_chengqu", mRoot.name+"      "+mChild.name);
					intent.putExtra("search_type", typeTv.getText().toString());
					startActivity(intent);
				}else{
					startActivity(intent);
				}
			}
			break;
		}
	}
	
	private void SelectionLocation() {
		wheeldialog.show(new ShopWheelViewDialog.ConfirmAction() {
			@Override
			public void doAction(District mRoot, District mChild) {
				// The dialog's values are stored even when null, but each label changes only for a
				// non-null district, so a label can keep an older name.
				FoodieSearchActivity.this.mRoot = mRoot;
				FoodieSearchActivity.this.mChild = mChild; 
				if (FoodieSearchActivity.this.mRoot != null) {
					andiquTv.setText(FoodieSearchActivity.this.mRoot.name);
				}
				if (FoodieSearchActivity.this.mChild != null) {
					andiquTv2.setText(FoodieSearchActivity.this.mChild.name);
				}
			}
		});
	}

	class GetDistrictInfo extends LanbeliaAsyncTask<String, String, DistrictInfo> {

		public GetDistrictInfo(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected DistrictInfo doInBackground(String... params) {
			DistrictInfo info = null;
			try {
				info = BririVioLib.getInstance(FoodieSearchActivity.this)
						.getDistrictInfo(null);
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
			return info;
		}

		@Override
		protected void onPostExecute(DistrictInfo result) {
			super.onPostExecute(result);
			// On error, neither the wheel dialog nor the placeholders are set.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				if (result.result == 1) {
					wheeldialog.setData(result);
					
					ArrayList<District> rootDistricts = result.getRootDistricts();
					// The root placeholder is created only when the tree has root districts; the
					// child placeholder is always created.
					if(rootDistricts != null && rootDistricts.size() > 0){
						mRoot  = new District();
						mRoot.name = "不限";
						andiquTv.setText(mRoot.name);
					}
					mChild  = new District();
					mChild.name = "不限";
					andiquTv2.setText(mChild.name);
					
				}
			}
		}
	}
	
	class GetDishTypeInfo extends LanbeliaAsyncTask<String, String, TypeInfo> {

		public GetDishTypeInfo(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TypeInfo doInBackground(String... params) {
			TypeInfo info = null;
			try {
				info = BririVioLib.getInstance(FoodieSearchActivity.this)
						.getTypeInfo();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(TypeInfo result) {
			// super.onPostExecute runs only on the non-error path, after the dialog data is set.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				if (result != null && result.result == 1) {
					menuViewDialog.setData(result.data);
				}
				super.onPostExecute(result);
			}
		}
	}

	private void generateCircleItem(int i) {
		TextView textView1 = new TextView(this);
		textView1.setTextSize(15);
		// Each label gets an independently chosen random background.
		textView1.setBackgroundResource(backgrounds[generateRandomColorInt()]);
		textView1.setSingleLine(true);
		textView1.setPadding(10, 10, 10, 10);
		textView1.setGravity(Gravity.CENTER);
		textView1.setText(strs.get(i).name);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		layoutParams.setMargins(5, 0, 5, 0);
		textView1.setLayoutParams(layoutParams);
		// Example with 15 names: indices 0–2 go to the first row, 3–4 are skipped, 5–8 go to the
		// second, 9 is skipped, 10–13 go to the third, and 14 is dropped. Only indices 0–2, 5–8
		// and 10–13 get a row, so the first row holds at most three labels and the others at most
		// four.
		if (i < 3) {
			views1.add(textView1);
		} else if (5 <= i &&  i < 9) {
			view2.add(textView1);
		} else if (10 <= i && i < 14) {
			view3.add(textView1);
		}
	}

	private int generateRandomColorInt() {
		// A new Random is built on each call.
		Random rand = new Random();
		return rand.nextInt(4);
	}

	class GetDistrictHot extends LanbeliaAsyncTask<String, String, DistrictInfo> {

		public GetDistrictHot(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected DistrictInfo doInBackground(String... params) {
			DistrictInfo info = null;
			try {
				info = BririVioLib.getInstance(FoodieSearchActivity.this)
						.getDistrictHotList();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(DistrictInfo result) {
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				if (result != null && result.result == 1) {
					// The server's list replaces strs before initChild builds labels from it.
					strs = result.list;
					initChild();
				}
				super.onPostExecute(result);
			}
		}
	}
	
	private void initChild() {
		for (int i = 0; i < strs.size(); i++) {
			generateCircleItem(i);
		}
		// The three rows are appended to lists on each call; initChild runs once for each
		// successful hot-district load.
		lists.add(views1);
		lists.add(view2);
		lists.add(view3);
		// The adapter receives both the three label rows and the full district list.
		listView.setAdapter(new FoodieHotDistrictAdapter(this, lists, strs));
	}
	
	
}
