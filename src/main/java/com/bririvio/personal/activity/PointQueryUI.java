/*
 * Fetches the user's point accounts, lists them with the sum of their integrals, and opens
 * PointDetailedQueryUI for a tapped row or RedeemCreditsUI from the change button. The network
 * callbacks post messages to mHandler. Its 0x21 case sets list visibility, draws the total header,
 * shows the change button and stores the total in UserInfoSharedPreferences. Pressing the change
 * button sets isChange, so the next onResume clears the list and requests it again.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.adapter.PointAdapter;
import com.bririvio.personal.bean.Point;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.TextColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointQueryUI extends Activity implements View.OnClickListener,
		JSONInterpret
{
	private Context mContext;
	//用户信息的SharedPreferences操作工具
	protected UserInfoSharedPreferences mSPUtil;
	// ListView
	private ListView mListView;
	// 进度条
	private ProgressDialog mProgressDialog;
	
	private TextView mTxtSumPoint;
	
	private Button mBackBtn;
	private Button mChangeBtn;
	//该线路的全部积分
	private int TotalNum;
	
	private double list_height;
	private LinearLayout.LayoutParams linearParams; 
	private double height;
	private double bl;
	// 适配器
	private PointAdapter mAdapter;
	/**
	 * mAdapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Point> mDataList;
	//是否需要重新刷新数据
	private boolean isChange;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_point_query);
		mContext = this;
		mSPUtil=UserInfoSharedPreferences.getInstance(this);
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mChangeBtn = (Button) findViewById(R.id.point_change_btn);
		mChangeBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		
		mDataList = new ArrayList<Point>();
		mAdapter = new PointAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		mTxtSumPoint = (TextView) findViewById(R.id.sum_point);
		initData();
		//改变ListView的高
		linearParams = (LinearLayout.LayoutParams)mListView.getLayoutParams();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		height= wm.getDefaultDisplay().getHeight();
		
	}

	private void initData()
	{
		// After clearing, the list is hidden until the reply's 0x21 message shows it again.
		mDataList.clear();
		if(mDataList.size()>0){
			mListView.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();
		 // interpret adds each row's integral onto TotalNum. Without this reset, a reload would
		 // add the new sum onto the old one.
		 TotalNum = 0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// No parameters are added here, so the request carries an empty parameter list.
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.GET_POINT_URL, params, null, this);
		
		// Each initData call sets a new listener, which replaces the previous one.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(mContext, PointDetailedQueryUI.class);
				// The Point goes under "pointBean", the key PointDetailedQueryUI reads.
				intent.putExtra("pointBean", (Point)mAdapter.getItem(position));
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void interpret(String content)
	{
		try
		{
			JSONObject object = new JSONObject(content);

			String result = object.getString("result");

			if ("1".equals(result))
			{
				JSONArray jsonArray = object.getJSONArray("data");

				if (jsonArray != null && jsonArray.length() > 0)
				{
					ArrayList<Point> dataTem = new ArrayList<Point>();
					
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = jsonArray.optJSONObject(i);
						Point point = new Point();
						point.setTitle(JSONUtils.getString(obj, "title"));
						point.setAppid(JSONUtils.getString(obj, "appid"));
						// Each integral is kept as a string on the Point and also added as an int
						// to the total; for example, rows of 120 and 30 give TotalNum 150.
						point.setIntegral(JSONUtils.getString(obj, "integral"));
						TotalNum = TotalNum +JSONUtils.getInt(obj, "integral");
						dataTem.add(point);
					}
					
					if (dataTem != null && dataTem.size() > 0)
					{
						mDataList.addAll(dataTem);
					}
				}
			}
			// The refresh is sent for any reply that parsed, even with a result other than "1", so
			// the header shows 0 in that case.
			mHandler.sendEmptyMessage(0x21);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void launchProgress()
	{
		mHandler.sendEmptyMessage(0x0b);
	}

	@Override
	public void cancelProgress()
	{
		mHandler.sendEmptyMessage(0x16);
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			// 0x0b builds the dialog once and reuses it. setCancelable(false) overrides the
			// cancelable flag given to show.
			case 0x0b:
				if (mProgressDialog == null)
				{
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_query), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				}
				else
				{
					mProgressDialog.show();
				}
				break;

			case 0x16:
				if (mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
				break;

			case 0x21:
				// An empty reply keeps the list GONE, leaving only the total header.
				if(mDataList.size()>0){
					mListView.setVisibility(View.VISIBLE);
				}else{
					mListView.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
				mTxtSumPoint.setText(TextColorUtil.setThirdTextColor(mContext,
						getString(R.string.txt_sum_point), R.color.color_black,
						TotalNum + "", R.color.color_orange, getString(R.string.txt_point),
						R.color.color_black));
				// The change button appears only after a reply has been handled.
				mChangeBtn.setVisibility(View.VISIBLE);
				// The summed total is saved to preferences on every refresh, including a total of
				// 0.
				mSPUtil.setIntegral(TotalNum);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v)
	{
		if (mBackBtn == v)
		{
			finish();
		}
		/** 兑换界面，使用网页 */
		else if(mChangeBtn == v){
			// Marks that the points may change on the redeem page, so onResume reloads when this
			// screen comes back.
			isChange = true;
			Intent intent = new Intent(this,RedeemCreditsUI.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{	
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			list_height=mListView.getMeasuredHeight();			
			// Example: a display height of 1280 and a measured list of 1000 give bl of about 78,
			// above 66, so the list becomes (int)(1280 × 0.66) = 844 pixels.
			bl=list_height/height*100;
			if(bl>66){
			    list_height=height*0.66;
				linearParams.height=(int)list_height;			
				mListView.setLayoutParams(linearParams);
			}	
		}
	}
	
	@Override
	protected void onResume()
	{
		// Reloads once per redeem visit and clears the flag first.
		if(isChange){
			isChange=false;
			initData();
		}
		super.onResume();
	}
	
	
}
