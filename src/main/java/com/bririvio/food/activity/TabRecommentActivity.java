/*
 * Shows a recommendation screen with two tabs held in a ViewFlipper: child 0 is a gallery of
 * weekly picks with a row of dot indicators, and child 1 is an EatGroupRecommendListview. No field
 * stores which tab is active. It is read from the tab labels: the selected label carries a
 * background drawable and the other has none, so enterWeekChoice and enterEatGroup must keep the
 * two backgrounds opposite. Weekly picks come from the GetRecommandInfo task, whose result fills
 * the gallery adapter and then builds the dots. The eat-group tab needs a logged-in member and
 * otherwise goes through LoginUI and onActivityResult.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.Log;
import com.lanbelia.view.ScrollViewGallery;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ReCommentGalleryAdapter;
import com.bririvio.food.bean.RecommandDetail;
import com.bririvio.food.bean.RecommandInfo;
import com.bririvio.food.view.EatGroupRecommendListview;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 推荐界面
 */
public class TabRecommentActivity extends BaseActivity implements
		View.OnClickListener
{
	private Button rightButton;
	private ViewFlipper viewflipper;
	private EatGroupRecommendListview eatgroupview;
	private ScrollViewGallery scrollViewGallery;
	private Resources resources;
	private LinearLayout galleryPoint;
	private ReCommentGalleryAdapter adapter;
	private TextView week_choice;
	private TextView eatgroup_recommend;
	private Button mHomeButton;

	/**
	 * The latest recommendation task, kept so that starting a new request can cancel the previous
	 * one first (see enterWeekChoice and onResume).
	 */
	private GetRecommandInfo getRecommand;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recommend);
		initView();
		setListener();
		initData();
	}

	private void initView()
	{
		resources = getResources();
		rightButton = (Button) findViewById(R.id.imagebutton_title_nomal_right);
		viewflipper = (ViewFlipper) findViewById(R.id.recommend_viewflipper);
		week_choice = (TextView) findViewById(R.id.week_choice);
		eatgroup_recommend = (TextView) findViewById(R.id.eatgroup_recommend);
		// The flipper is passed as parent for layout params, but the view is not attached here
		// (false) because it is added explicitly below.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_recommend_week_choice, viewflipper, false);
		eatgroupview = new EatGroupRecommendListview(this, viewflipper);
		scrollViewGallery = (ScrollViewGallery) view
				.findViewById(R.id.gallery_main_guide);
		galleryPoint = (LinearLayout) view
				.findViewById(R.id.history_card_point_linearLayout);
		
		// The order of these addView calls fixes the child indexes that setDisplayedChild relies
		// on: 0 is the week-choice page and 1 is the eat-group list.
		viewflipper.addView(view);
		viewflipper.addView(eatgroupview);
		
		// 加入顶部首页button
		mHomeButton = (Button) findViewById(R.id.imagebutton_title_nomal_left_new);
		
	}

	private void initData()
	{
		// Items are added later by GetRecommandInfo.onPostExecute.
		adapter = new ReCommentGalleryAdapter(this);
		scrollViewGallery.setAdapter(adapter);
	}

	private void setListener()
	{
		rightButton.setOnClickListener(this);
		mHomeButton.setOnClickListener(this);
		week_choice.setOnClickListener(this);
		eatgroup_recommend.setOnClickListener(this);

		scrollViewGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Keeps the highlighted dot in step with the gallery selection.
				resetFoncus(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/**
	 * Rebuilds the dot row with one point_n ImageView per item. Old dots are cleared first, so
	 * repeated loads do not append extra dots. For example, 4 items give 4 dots, and then the
	 * currently selected one is switched to point_p.
	 */
	private void addGalleryIcon(int nums)
	{
		galleryPoint.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Layout margins are in pixels, so this is 5 px, not 5 dp.
		lp.rightMargin = 5;
		lp.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < nums; i++)
		{
			ImageView icon = new ImageView(this);
			icon.setBackgroundResource(R.drawable.point_n);
			icon.setLayoutParams(lp);
			galleryPoint.addView(icon);
		}
		resetFoncus(scrollViewGallery.getSelectedItemPosition());
	}

	/**
	 * Sizes each dot to guide_focus_icon_w and gives only the dot at index foncus the point_p
	 * background. It loops over adapter.getCount(), so galleryPoint must hold at least that many
	 * ImageView children. addGalleryIcon is called right after adapter.add with the size of the
	 * list just added. A foncus outside 0..count-1, such as -1, leaves every dot unselected.
	 */
	private void resetFoncus(int foncus)
	{
		int nums = adapter.getCount();
		float pW = resources.getDimension(R.dimen.guide_focus_icon_w);
		for (int i = 0; i < nums; i++)
		{
			ImageView img = (ImageView) galleryPoint.getChildAt(i);
			ViewGroup.LayoutParams lp = img.getLayoutParams();
			// getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12.
			lp.width = (int) pW;
			lp.height = (int) pW;
			if (foncus == i)
			{
				img.setBackgroundResource(R.drawable.point_p);
			} else
			{
				img.setBackgroundResource(R.drawable.point_n);
			}
		}
	}

	/**
	 * Loads the weekly recommendations off the main thread. Each caught failure becomes a
	 * localized errorStr, and the result stays null.
	 */
	class GetRecommandInfo extends LanbeliaAsyncTask<String, String, RecommandInfo>
	{

		public GetRecommandInfo(Activity context)
		{
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected RecommandInfo doInBackground(String... params)
		{
			RecommandInfo recommandInfo = null;
			try
			{
				recommandInfo = BririVioLib.getInstance(this.taskContext)
						.getRecommandInfo();
			} catch (TimeoutException e)
			{
				this.errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e)
			{
				this.errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e)
			{
				this.errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return recommandInfo;
		}

		@Override
		protected void onPostExecute(RecommandInfo result)
		{
			super.onPostExecute(result);
			// An error takes priority: the toast is shown and the gallery is left unchanged.
			if (this.errorStr != null)
			{
				Toast.makeText(this.taskContext, this.errorStr,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only a response with result code 1 and a non-empty list updates the gallery and
			// dots. Any other response is ignored without a message.
			if (result != null && result.result == 1 && result.list != null
					&& result.list.size() > 0)
			{
				adapter.add(result.list, true);
				addGalleryIcon(result.list.size());
			}
		}
	}

	class GetRecommandDetail extends
			LanbeliaAsyncTask<String, String, RecommandDetail>
	{

		public GetRecommandDetail(Activity context)
		{
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected RecommandDetail doInBackground(String... params)
		{
			try
			{
				Log.e(BririVioLib.getInstance(this.taskContext)
						.getRecommandDetail(params[0]));
			} catch (TimeoutException e)
			{
				this.errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e)
			{
				this.errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(RecommandDetail result)
		{
			super.onPostExecute(result);
			if (this.errorStr != null)
			{
				Toast.makeText(this.taskContext, this.errorStr,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result != null && result.result == 1)
			{

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 11 is the login started from the eat-group tab. The tab is entered only
		// when login returns RESULT_OK, so a cancelled login keeps the current tab.
		if (11 == requestCode && Activity.RESULT_OK == resultCode)
		{
			enterEatGroup();
		}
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
			
		case R.id.week_choice:
			// A null background means this tab is not selected, so clicking the tab that is
			// already selected does nothing.
			if (week_choice.getBackground() == null)
			{
				enterWeekChoice();
			}
			break;
		case R.id.eatgroup_recommend:
			if (eatgroup_recommend.getBackground() == null)
			{
				String memberId = UserInfoSharedPreferences
						.getInstance(TabRecommentActivity.this).getMemberId();
				// A member id of "0" is treated as not logged in, so login is requested first and
				// its result is handled in onActivityResult.
				if ("0".equals(memberId))
				{
					Intent intent = new Intent(TabRecommentActivity.this,
							LoginUI.class);
					startActivityForResult(intent, 11);
				} else
				{
					enterEatGroup();
				}
			}
			break;
		}
	}

	/**
	 * Reloads the eat-group list, marks its label as selected, clears the week label's background
	 * and then shows flipper child 1. The cleared week_choice background is what onClick and
	 * onResume later read as the eat-group tab being active.
	 */
	private void enterEatGroup()
	{
		MobclickAgent.onEvent(this, "eatgroup");
		eatgroupview.init_allcomment();
		eatgroupview.getData();

		eatgroup_recommend
				.setBackgroundResource(R.drawable.tabrecommend_top_choice);
		eatgroup_recommend.setTextColor(getResources().getColor(
				R.color.color_white));
		week_choice.setBackgroundDrawable(null);
		week_choice.setTextColor(getResources().getColor(
				R.color.color_gray_eatgroup));
		viewflipper.setDisplayedChild(1);
	}

	/**
	 * Cancels any running recommendation task before starting a fresh one, so the previous request
	 * is not left running alongside the new one. It then shows child 0 and swaps the label styling
	 * back.
	 */
	private void enterWeekChoice()
	{
		if (getRecommand != null)
			getRecommand.cancel(true);
		getRecommand = new GetRecommandInfo(TabRecommentActivity.this);
		getRecommand.execute();
		viewflipper.setDisplayedChild(0);
		week_choice.setBackgroundResource(R.drawable.tabrecommend_top_choice);
		week_choice.setTextColor(getResources().getColor(R.color.color_white));
		eatgroup_recommend.setBackgroundDrawable(null);
		eatgroup_recommend.setTextColor(getResources().getColor(
				R.color.color_gray_eatgroup));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key is reported as unhandled, and the superclass handler is not invoked.
		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// When the week tab is selected, its data is refreshed on every resume. Otherwise the
		// eat-group tab is showing: a member with id "0" is moved back to the week tab, and a
		// logged-in member has the list reset.
		if (week_choice.getBackground() != null)
		{
			if (getRecommand != null)
				getRecommand.cancel(true);
			getRecommand = new GetRecommandInfo(this);
			getRecommand.execute();
		} else if ("0".equals(UserInfoSharedPreferences
				.getInstance(TabRecommentActivity.this).getMemberId()))
		{
			enterWeekChoice();
		}
		else
		{
			eatgroupview.setStartToDefault();
		}
	}
}
