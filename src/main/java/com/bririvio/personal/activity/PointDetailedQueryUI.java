/*
 * Lists the point history for one Point, passed in as the "pointBean" extra, and shows its total
 * above the list. initData clears the shared list and posts the point's appid with a limit of 20
 * to the detail endpoint, passing the activity as the JSONInterpret callback. The network layer
 * calls launchProgress, interpret and cancelProgress. Each of these posts a message to mHandler,
 * so dialog and list updates happen in handleMessage. onWindowFocusChanged then caps the list at
 * 66% of the display height.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.adapter.DetailsPointsAdapter;
import com.bririvio.personal.bean.DetailsPointsBean;
import com.bririvio.personal.bean.Point;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.TextColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分详情
 */
public class PointDetailedQueryUI extends Activity implements View.OnClickListener,
		JSONInterpret
{
	private Context mContext;
	// ListView
	private ListView mListView;
	// 进度条
	private ProgressDialog mProgressDialog;

	private Point pointBean;
	private TextView mTxtSumPoint;

	private Button mBackBtn;
	// 该线路的全部积分
	private String TotalNum;

	/**
	 * list_height, height and bl feed the height cap: the measured list height, the display height
	 * in pixels, and their ratio as a percentage.
	 */
	private double list_height;
	private LinearLayout.LayoutParams linearParams;
	private double height;
	private double bl;

	// 适配器
	private DetailsPointsAdapter mAdapter;
	/**
	 * mAdapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<DetailsPointsBean> mDataList;

	private boolean isChange;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_point_query_detail);
		mContext = this;
		// The key must match the one PointQueryUI uses when it starts this screen.
		pointBean = (Point) getIntent().getSerializableExtra("pointBean");
		mBackBtn = (Button) findViewById(R.id.back_btn);
		TextView mTitleName = (TextView) findViewById(R.id.title_point_query);
		mTitleName.setText(R.string.txt_detalis_points);
		mBackBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mDataList = new ArrayList<DetailsPointsBean>();
		mAdapter = new DetailsPointsAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		mTxtSumPoint = (TextView) findViewById(R.id.sum_point);
		initData();
		// 改变ListView的高
		linearParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The full display height in pixels, used as the denominator in onWindowFocusChanged.
		height = wm.getDefaultDisplay().getHeight();
	}

	private void initData()
	{
		mDataList.clear();
		mAdapter.notifyDataSetChanged();
		// The total restarts at "0", so an empty reply shows zero rather than an earlier value.
		TotalNum = "0";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", pointBean.getAppid()));
		params.add(new BasicNameValuePair("limit", "20"));
		NetworkManager
				.getInstance(this)
				.asyncPostRequest(APIProtocol.GET_POINT_DETAIL_URL, params,
						null, this);
	}

	@Override
	public void interpret(String content)
	{
		try
		{
			JSONObject object = new JSONObject(content);

			// getString throws JSONException when "result" is absent; the catch below then skips
			// the refresh message.
			String result = object.getString("result");

			if ("1".equals(result))
			{
				JSONArray jsonArray = object.getJSONArray("data");

				if (jsonArray != null && jsonArray.length() > 0)
				{
					ArrayList<DetailsPointsBean> dataTem = new ArrayList<DetailsPointsBean>();

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = jsonArray.optJSONObject(i);
						DetailsPointsBean detailsBean = new DetailsPointsBean();
						detailsBean.setBak(JSONUtils.getString(obj, "bak"));
						detailsBean.setIntegral(JSONUtils.getInt(obj,
								"integral"));
						detailsBean.setCreatetime(JSONUtils.getLong(obj,
								"createtime"));
						// The shown total is the passed Point's integral, not a sum of the rows.
						// It is taken only when at least one row arrived.
						TotalNum = pointBean.getIntegral();
						dataTem.add(detailsBean);
					}

					if (dataTem != null && dataTem.size() > 0)
					{
						mDataList.addAll(dataTem);
					}
				}
			}
			// The refresh is sent for any reply that parsed, including a result other than "1", so
			// the header is still drawn with the current total.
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
			// 0x0b shows the progress dialog, which is built once and reused. setCancelable(false)
			// overrides the cancelable flag given to show, so back and outside taps cannot dismiss
			// it.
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

			// 0x16 dismisses only a dialog that is showing, so a cancel with no dialog, or a
			// repeated cancel, does nothing.
			case 0x16:
				if (mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
				break;

			// 0x21 redraws the list and builds the header in three colored parts: title plus total
			// label in black, the total in orange, and the point unit in black.
			case 0x21:

				mAdapter.notifyDataSetChanged();
				mTxtSumPoint.setText(TextColorUtil.setThirdTextColor(mContext,
						pointBean.getTitle()
								+ getString(R.string.txt_sum_point),
						R.color.color_black, TotalNum + "", R.color.color_orange,
						getString(R.string.txt_point), R.color.color_black));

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
	}

	/**
	 * 窗口焦点改变时回调，限制ListView的高度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus == true)
		{
			list_height = mListView.getMeasuredHeight();
			// Example: a display height of 1280 and a measured list of 1000 give bl of about 78,
			// which is above 66, so the list is set to (int)(1280 × 0.66) = 844 pixels. A list
			// under 66% keeps its measured height.
			bl = (list_height / height) * 100;
			if (bl > 66)
			{
				list_height = height * 0.66;
				linearParams.height = (int) list_height;
				mListView.setLayoutParams(linearParams);
			}
		}
	}

	@Override
	protected void onResume()
	{
		// Reloads only when isChange is set and clears it first, so each change causes a single
		// reload.
		if (isChange)
		{
			isChange = false;
			initData();
		}
		super.onResume();
	}

}
