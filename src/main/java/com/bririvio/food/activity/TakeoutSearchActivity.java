/*
 * Lets the user pick a parent and child district plus a keyword, then opens the search result
 * screen with them. initData starts two background loads. GetDistrictInfo fills the wheel dialog
 * and sets both district labels to "不限". GetDistrictHot fills strs and builds up to three rows of
 * coloured hot-district labels for the list view. The wheel dialog's confirm callback replaces
 * mRoot and mChild, which the search button reads; search needs a network connection and does
 * nothing until both districts are set.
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
import com.bririvio.food.adapter.TakeoutDistrictAdapter;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.DistrictInfo;
import com.bririvio.food.view.ShopWheelViewDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 搜索页面
 */
public class TakeoutSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private TextView text_title_nomal;
	private Button gobackBt;
	private TextView searchTv;
	private TextView andiquTv;
	private TextView andiquTv2;
	private EditText keyEt;
	private ShopWheelViewDialog wheeldialog;
	/**
	 * Selected parent and child districts; they stay null until GetDistrictInfo succeeds or the
	 * dialog is confirmed, and the search button needs both.
	 */
	private District mRoot;
	private District mChild;

	/**
	 * Four background drawables; each hot-district label gets one picked at random.
	 */
	private int[] backgrounds = { R.drawable.blue, R.drawable.orange,
			R.drawable.green, R.drawable.yellow };
	private ArrayList<District> strs = new ArrayList<District>();
	private ArrayList<TextView> views1 = new ArrayList<TextView>();
	private ArrayList<TextView> view2 = new ArrayList<TextView>();
	private ArrayList<TextView> view3 = new ArrayList<TextView>();
	/**
	 * Rows handed to TakeoutDistrictAdapter in the order views1, view2, view3.
	 */
	private ArrayList<ArrayList<TextView>> lists = new ArrayList<ArrayList<TextView>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_takeout_search);
		initView();
		initData();
		setListener();
	}

	private void initData() {
		text_title_nomal.setText("搜索");
		wheeldialog = new ShopWheelViewDialog(this);
		new GetDistrictInfo(this).execute();
		new GetDistrictHot(this).execute();
	}

	/**
	 * 选择区域
	 */
	private void SelectionLocation() {
		// The callback overwrites both selections even with null; a null side keeps its old label
		// text but then blocks the search.
		wheeldialog.show(new ShopWheelViewDialog.ConfirmAction() {
			@Override
			public void doAction(District mParent, District mDChild) {
				mRoot = mParent;
				mChild = mDChild;
				if (mRoot != null) {
					andiquTv.setText(mRoot.name);
				}
				if (mChild != null) {
					andiquTv2.setText(mChild.name);
				}
			}
		});
	}

	/**
	 * Must run after strs holds the hot list; it adds exactly three rows to lists, so the adapter
	 * always receives three, possibly empty.
	 */
	private void initChild() {
		for (int i = 0; i < strs.size(); i++) {
			generateCircleTextViewItem(i);
		}
		lists.add(views1);
		lists.add(view2);
		lists.add(view3);
		TakeoutDistrictAdapter takeoutDistrictAdapter = new TakeoutDistrictAdapter(
				this, lists,strs);
		listView.setAdapter(takeoutDistrictAdapter);
	}

	private void generateCircleTextViewItem(int i) {
		final TextView textViev = new TextView(this);
		textViev.setTextSize(15.0f);

		Random r = new Random();
		// nextInt(4) yields 0 to 3, matching the four entries of backgrounds.
		int position = r.nextInt(4);
		textViev.setBackgroundResource(backgrounds[position]);
		textViev.setSingleLine(true);
		textViev.setPadding(10, 10, 10, 10);
		textViev.setGravity(Gravity.CENTER);
		textViev.setText(strs.get(i).name);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on every label makes the labels in a row share its width equally.
		lp.weight = 1.0f;
		lp.setMargins(5, 0, 5, 0);
		textViev.setLayoutParams(lp);
		// only certain positions are shown, split into three rows
		if (i < 3)
			views1.add(textViev);
		else if (i >= 5 && i < 9)
			view2.add(textViev);
		else if (i >= 10 && i < 14)
			view3.add(textViev);

	}

	private void setListener() {
		gobackBt.setOnClickListener(this);
		searchTv.setOnClickListener(this);
		andiquTv.setOnClickListener(this);
		andiquTv2.setOnClickListener(this);
	}

	private void initView() {
		listView = (ListView) this.findViewById(R.id.lv);
		text_title_nomal = (TextView) this.findViewById(R.id.text_title_nomal);
		gobackBt = (Button) this.findViewById(R.id.chihuo_title_manbt);
		searchTv = (TextView) this.findViewById(R.id.takeout_search_committv);
		andiquTv = (TextView) this.findViewById(R.id.takeout_search_andiqu_tv);
		andiquTv2 = (TextView) this
				.findViewById(R.id.takeout_search_andiqu2_tv);
		keyEt = (EditText) findViewById(R.id.takeout_search_key_et);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chihuo_title_manbt:
			finish();
			break;
		case R.id.takeout_search_andiqu_tv:
		case R.id.takeout_search_andiqu2_tv:
			SelectionLocation();
			break;
		case R.id.takeout_search_committv:
			if (!NetWorkUtils.isConnect(this)) {
				Toast.makeText(this, "网络未连接,无法进行搜索", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(TakeoutSearchActivity.this,
						TakeoutSearchResultActivity.class);
				// Before GetDistrictInfo succeeds both are null, so the tap is ignored with no
				// message.
				if (mRoot == null || mChild == null)
					break;
				intent.putExtra("takeout_search_key", keyEt.getText()
						.toString().trim());
				// For the default "不限" entries these ids are whatever linkageid a new District
				// holds, since none is assigned when they are created.
				intent.putExtra("districeid", mChild.linkageid);
				intent.putExtra("parentid", mRoot.linkageid);
				// The label joins the parent and child names with a fixed run of spaces for
				// display on the result screen.
				intent.putExtra("take_search_chengqu", mRoot.name + "           "
						+ mChild.name);
				startActivity(intent);
			}
			break;
		}
	}

	class GetDistrictInfo extends
			LanbeliaAsyncTask<String, String, DistrictInfo> {
		public GetDistrictInfo(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected DistrictInfo doInBackground(String... arg0) {
			DistrictInfo info = null;
			try {
				BririVioLib lib = BririVioLib
						.getInstance(TakeoutSearchActivity.this);
				info = lib.getDistrictInfo(null);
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
		protected void onPostExecute(DistrictInfo info) {
			class GetDistrictHot extends
					LanbeliaAsyncTask<String, String, DistrictInfo> {
				public GetDistrictHot(Activity activity) {
					super(activity, null, false, false, true, null);
				}

				@Override
				protected DistrictInfo doInBackground(String... arg0) {
					DistrictInfo mInfo = null;
					try {
						BririVioLib lib = BririVioLib
								.getInstance(TakeoutSearchActivity.this);
						mInfo = lib.getDistrictHotList();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (TimeoutException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return mInfo;
				}

				@Override
				protected void onPostExecute(DistrictInfo mInfo) {
					if (errorStr != null) {
						Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
								.show();
					} else {
						if (mInfo != null && mInfo.result == 1) {
							strs = mInfo.list;
							initChild();
						}
						super.onPostExecute(mInfo);
					}
				}
			}
			// Errors end in a toast; result code 1 loads the whole tree into the wheel dialog and
			// resets the selections to fresh "不限" entries.
			super.onPostExecute(info);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (info == null) {
					return;
				}
				if (info.result == 1) {
					wheeldialog.setData(info);
					ArrayList<District> rootDistricts = info
							.getRootDistricts();
					if (rootDistricts != null && rootDistricts.size() > 0) {
						// The root default exists only when the tree has root districts, while the
						// child default is always set, so an empty tree leaves mRoot null and
						// search blocked.
						mRoot = new District();
						mRoot.name = "不限";
						andiquTv.setText(mRoot.name);
					}
					District childDistricts = new District();
					childDistricts.name = "不限";
					mChild = childDistricts;
					andiquTv2.setText(mChild.name);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	class GetDistrictHot extends
			LanbeliaAsyncTask<String, String, DistrictInfo> {
		public GetDistrictHot(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected DistrictInfo doInBackground(String... arg0) {
			DistrictInfo info = null;
			try {
				BririVioLib lib = BririVioLib
						.getInstance(TakeoutSearchActivity.this);
				info = lib.getDistrictHotList();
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
		protected void onPostExecute(DistrictInfo mInfo) {
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (mInfo != null && mInfo.result == 1) {
					// strs is replaced rather than appended to before initChild builds the rows
					// from it.
					strs = mInfo.list;
					initChild();
				}
				super.onPostExecute(mInfo);
			}
		}
	}
}
