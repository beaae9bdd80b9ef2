/*
 * Hosts a pull-to-refresh list of recommendations inside a ViewFlipper page and pages through them
 * with GetReommendList. Paging state is eatgroup_start plus total: pull-down and mode switches
 * reset the offset, and each successful response advances it by the returned count. ISMY picks
 * between two listing modes, which the icomment and allcomment buttons switch. Every load first
 * passes the isLogin check, which sends users without a member id to LoginUI.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.activity.IRecommendActivity;
import com.bririvio.food.adapter.EatGroupRecommendAdapter;
import com.bririvio.food.bean.ReommendList;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.food.wheel.DimensionPixelUtil;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class EatGroupRecommendListview extends LinearLayout implements
		View.OnClickListener {
	private TextView i_recommend;
	private TextView icomment;
	private TextView allcomment;
	private PullToRefreshListView refreshlistView;
	private EatGroupRecommendAdapter adapter;
	/**
	 * -1 until a response reports a total, so pull-up never stops before the first successful
	 * page.
	 */
	private int total = -1;
	/**
	 * Offset of the next page. It grows by result.count, not by the fixed "20" sent with each
	 * request.
	 */
	private int eatgroup_start = 0;
	private Activity activity;
private ViewFlipper viewflipper;
	private final int DEFAULT_START = 0;
	/**
	 * Becomes the sixth request argument, "1" when true and "0" when false.
	 */
	private boolean ISMY=true;
	class GetReommendList extends
			LanbeliaAsyncTask<String, String, ReommendList> {

		public GetReommendList(Activity from) {
			super(from, null, false, false, true, null);

		}

		@Override
		protected ReommendList doInBackground(String... arg0) {
			ReommendList list = null;
			try {
				list = BririVioLib.getInstance(taskContext).getReommendList(
						arg0[0], arg0[1], arg0[2], arg0[3], arg0[4], arg0[5]);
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
			return list;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ReommendList result) {
			super.onPostExecute(result);
			// The refresh indicator is stopped before any branch, so every outcome ends the
			// spinner, including results other than 1, which show nothing.
			refreshlistView.onRefreshComplete();
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else if (result != null && result.result == 1) {
				if (result.list != null && result.list.size() > 0) {
					// Passes true when the request started at offset 0 (after a pull-down or mode
					// switch) and false for follow-on pages. With total 45 and pages of 20, 20 and
					// 5, the offset goes 0, 20, 40, 45, then pull-up sees 45 <= 45 and stops.
					adapter.addList(result.list,
							eatgroup_start == DEFAULT_START ? true : false);

					eatgroup_start = eatgroup_start + result.count;
					total = result.total;
				}else{
					// An empty or null list still reaches the adapter, but offset and total stay
					// unchanged.
					adapter.addList(result.list,
							eatgroup_start == DEFAULT_START ? true : false);
				}
			}
		}
	}

	public EatGroupRecommendListview(Activity context,ViewFlipper view) {
		super(context);
		activity= context;
		viewflipper=view;
		initView();
		setLinstener();
	}

	private void initView(){
		// The flipper supplies the layout params; the content is attached to this wrapper instead.
		View container=LayoutInflater.from(activity).inflate(R.layout.layout_recommend_eatgroup_recommend, viewflipper, false);
		addView(container);
		i_recommend=(TextView)container.findViewById(R.id.i_recommend);
		icomment=(TextView)container.findViewById(R.id.icomment);
		allcomment=(TextView)container.findViewById(R.id.allcomment);
		refreshlistView=(PullToRefreshListView)container.findViewById(R.id.eatgroup_recommend_pulltorefreshlistview);
		adapter=new EatGroupRecommendAdapter(activity);
		ListView lsv = refreshlistView.getRefreshableView();
		// 5 dp converted to pixels for the divider gap.
		lsv.setDividerHeight((int) DimensionPixelUtil
				.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 5,
						activity));
		lsv.setAdapter(adapter);
	}

	private boolean isLogin() {
		String memberid = UserInfoSharedPreferences.getInstance(activity)
		.getMemberId();

		// A member id of "0" means no user. LoginUI is started and false is returned, so refresh
		// callers just end the spinner without loading.
		if ("0".equals(memberid))// 无用户信息，需要登陆
		{
			Intent intent = new Intent(activity, LoginUI.class);
			activity.startActivity(intent);
		} else {
			return true;
		}
		return false;
	}

	private void setLinstener(){
		i_recommend.setOnClickListener(this);
		icomment.setOnClickListener(this);
		allcomment.setOnClickListener(this);
		refreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				if (!isLogin()) {
					refreshlistView.onRefreshComplete();
				} else {
					eatgroup_start = DEFAULT_START;
					getData();
				}
			}

			@Override
			public void onPullUpToRefresh() {
				if (!isLogin()) {
					refreshlistView.onRefreshComplete();
				} else {
					// Stops only once a total is known and the offset has reached it.
					if (total != -1 && total <= eatgroup_start) {
						refreshlistView.onRefreshComplete();
						Toast.makeText(activity, "数据已全部加载完", Toast.LENGTH_SHORT).show();
					} else {
						getData();
					}

				}
			}
		});


	}

	

	public void getData() {
		String ismy=ISMY==true?"1":"0";
		
		// eatgroup_start is read at call time and is advanced only when the response arrives.
		new GetReommendList(activity).execute("0", UserInfoSharedPreferences
				.getInstance(activity).getMemberId(), eatgroup_start + "", "20", "2",ismy);
	}

	/**
	 * Only switches to the "0" mode and resets the offset. Button backgrounds are left as they are
	 * and nothing is fetched, so getData must follow.
	 */
	public void init_allcomment(){
		ISMY=false;
		eatgroup_start=DEFAULT_START;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_recommend:
			Intent intent=new Intent(activity,IRecommendActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.icomment:
			// Acts only for a logged-in user and only when the mode actually changes. It swaps the
			// two button backgrounds and reloads from offset 0.
			if(isLogin() && !ISMY){
				ISMY=true;
				icomment.setBackgroundResource(R.drawable.eatgroup_icomment2);
				allcomment.setBackgroundResource(R.drawable.eatgroup_allcomment1);
				eatgroup_start = DEFAULT_START;
				getData();
			}
			break;
		case R.id.allcomment:
			if(isLogin() && ISMY){
				ISMY=false;
				icomment.setBackgroundResource(R.drawable.eatgroup_icomment1);
				allcomment.setBackgroundResource(R.drawable.eatgroup_allcomment2);
				eatgroup_start = DEFAULT_START;
				getData();
			}
			break;
		}
	}

	/**
	 * The next getData then requests the first page, which is added with the replace flag true.
	 */
	public void setStartToDefault() {
		eatgroup_start = DEFAULT_START;
	}
	
}
