/*
 * Hosts five tab activities in a TabHost and switches them from a custom bottom bar whose clicks
 * arrive through onTabClick. A static reference to the running instance lets other code reach the
 * host and its bar. Tab 2 needs a logged-in member: with member id "0" a login intent is started
 * and ischihuo is set, and a later "loginpersonal" broadcast opens tab 2 once a member id exists.
 * On each resume a stored "jump_type" of 12 to 15 selects tabs 0 to 3 and is then reset to "0".
 * Image loading and location updates are paused and resumed along with the activity.
 */
package com.bririvio.food.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.TypeInfo;
import com.bririvio.food.view.BottomActionBar;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TabBaseActivity extends TabActivity implements
		com.bririvio.food.view.BottomActionBar.OnTabClickListener {

	private BottomActionBar mBottomActionBar;
	/**
	 * Set to this activity in onCreate; getInstance returns null until then.
	 */
	public static TabBaseActivity mMainTabActivity;
	public static TabBaseActivity getInstance() {
		return mMainTabActivity;
	}
	public TabHost mTabHost;
	public TypeInfo typeInfo;
	protected ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();
	private LanbeliaApplication app;
	GestureDetector gesture;

	private SharedPreferencesUtil sPU;
	private UserInfoSharedPreferences mSPUtil;
	
	/**
	 * Request code passed to startActivityForResult when tab 2 needs a login first.
	 */
	private final int LOGIN = 1;
	/**
	 * Parsed from preferences in each onResume; if parsing fails it keeps its previous value, 0 at
	 * first, which goTab ignores.
	 */
	int jump_type;
	public boolean isNewVisions, isNewUpdates, isNewOpnion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main_tabactivity);
		// arr always holds two entries; onTabClick drops the first and appends the clicked index,
		// so starting from ["0","0"], clicks on 3 then 1 give ["0","3"] and then ["3","1"].
		arr.add("0");
		arr.add("0");
		mBottomActionBar = (BottomActionBar) findViewById(R.id.bottomactionbar_tab);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		mMainTabActivity = this;
		// The order of these calls fixes the indexes used by onTabClick, goTab and the receiver: 0
		// nearby, 1 preferent, 2 recommend, 3 TabTakeOutActivity, 4 more.
		mTabHost.addTab(createNearbyTab());
		mTabHost.addTab(createPreferentTab());
		mTabHost.addTab(createRecommentTab());
		mTabHost.addTab(createDeliveryTab());
		mTabHost.addTab(createMoreTab());
		
		sPU = SharedPreferencesUtil.getInstance(this);
		app = (LanbeliaApplication) getApplication();
	}
	
	private TabSpec createRecommentTab() {
		// Each factory logs its "main_tab" analytics event when the spec is built in onCreate, not
		// when the tab is clicked.
		MobclickAgent.onEvent(this, "main_tab", "推荐");
		TabSpec spec = mTabHost.newTabSpec("TAB_RECOMMENT");
		Intent intent = new Intent(this, TabChihuoRecommendActivity.class);
		spec.setIndicator("TAB_RECOMMENT").setContent(intent);
		return spec;
	}
	private TabSpec createPreferentTab() {
		MobclickAgent.onEvent(this, "main_tab", "优惠");
		TabSpec spec = mTabHost.newTabSpec("TAB_PREFERENT");
		Intent intent = new Intent(this, TabPreferentActivity.class);
		spec.setIndicator("TAB_PREFERENT").setContent(intent);
		return spec;
	}
	private TabSpec createNearbyTab() {
		MobclickAgent.onEvent(this, "main_tab", "附近");
		TabSpec spec = mTabHost.newTabSpec("TAB_NEARBY");
		Intent intent = new Intent(this, TabNearbyActivity.class);
		spec.setIndicator("TAB_NEARBY").setContent(intent);
		return spec;
	}
	private TabSpec createDeliveryTab() {
		MobclickAgent.onEvent(this, "main_tab", "搜索");
		TabSpec spec = mTabHost.newTabSpec("TAB_SHOP");
		Intent intent = new Intent(this, TabTakeOutActivity.class);
		spec.setIndicator("TAB_SHOP").setContent(intent);
		return spec;
	}
	private TabSpec createMoreTab() {
		MobclickAgent.onEvent(this, "main_tab", "更多");
		TabSpec spec = mTabHost.newTabSpec("TAB_MORE");
		Intent intent = new Intent(this, TabMoreActivity.class);
		spec.setIndicator("TAB_MORE").setContent(intent);
		return spec;
	}

	/* Tab 2 requires a logged-in member; otherwise the login screen is opened first */
	@Override
	public void onTabClick(int index) {
		arr.remove(0);
		arr.add(""+index);
		// A click on the tab already shown does nothing beyond updating arr.
		if (mTabHost.getCurrentTab() != index) {
			// A member id of "0" means no one is logged in. The tab is then not switched here; the
			// login screen is reached through an implicit intent of type "personallogin/ui".
			if ("0".equals(mSPUtil.getMemberId())&& index==2) {
				ischihuo = true;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("APPID", (short) 2);
				intent.setType("personallogin/ui");
				startActivityForResult(intent, LOGIN);
			} else {
				mTabHost.setCurrentTab(index);
			}
		}
	}

	private ArrayList<String> arr = new ArrayList<String>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Both branches reset the stored request to 0: a stored 100 ends the process, any
			// other value goes through LanbeliaApplication.exit. Returning false leaves the key
			// unconsumed.
			if (sPU.getRequest() == 100) {
				sPU.setRequest(0);
				System.exit(0);
			} else {
				sPU.setRequest(0);
				LanbeliaApplication.exit(this);
			}
			;
			return false;
		default:
			break;
		}
		return false;
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Clears cached bitmaps and stops location updates while hidden; onResume restarts both.
		imageLoader.clearMemoryCache();
		imageLoader.pause();
		app.stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
		app.startLocation();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginpersonal");
		filter.addAction("food_center");
		registerReceiver(mBroadcastReceiver,filter);
		
		try{
			// A value that is not a number leaves jump_type unchanged.
			jump_type = Integer.parseInt(mSPUtil.getFoodTab("jump_type"));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		goTab(jump_type);
	}
	private void goTab(int jump_type){
		System.out.println("jump_type="+jump_type);
		// For example a stored "14" shows tab 2 and moves the bar focus to 2; 0 and every value
		// outside 12 to 15 leave the tab as it is, so tab 4 is never chosen here.
		switch (jump_type) {
		case 12:
			mTabHost.setCurrentTab(0);
			mBottomActionBar.resetFocus(0);
			break;
		case 13:
			mTabHost.setCurrentTab(1);
			mBottomActionBar.resetFocus(1);
			break;
		case 14:
			mTabHost.setCurrentTab(2);
			mBottomActionBar.resetFocus(2);
			break;
		case 15:
			mTabHost.setCurrentTab(3);
			mBottomActionBar.resetFocus(3);
			break;
		}
		// Reset on every call so a stored jump is applied only once.
		mSPUtil.setFoodTab("jump_type", "0");
	}

	@Override
	protected void onStop() {

		super.onStop();
		imageLoader.clearMemoryCache();
		imageLoader.stop();

	}
private boolean ischihuo = false;
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {             
	        String action = intent.getAction();  
	        System.out.println("--------------test action="+action+"   arr.get(0)="+arr.get(0)+"  mSPUtil.getMemberId()="+mSPUtil.getMemberId()+"  mTabHost.getCurrentTab()=="+mTabHost.getCurrentTab());
	        // After a login, a pending tab 2 request is carried out. If the member id is still "0"
	        // the bar focus is set back to the tab actually shown.
	        if(action.equals("loginpersonal")){
	        	if(!"0".equals(mSPUtil.getMemberId())){
	        		if(ischihuo){
	            		mTabHost.setCurrentTab(2);
	            		mBottomActionBar.resetFocus(2);
	            		ischihuo= false;
	        		}
	        	}else{
	        		mBottomActionBar.resetFocus(mTabHost.getCurrentTab());
	        	}
	        }
	        // When logged out, tab 2 is left for tab 0; on any other tab only the bar focus is
	        // realigned.
	        if(action.equals("food_center")&&"0".equals(mSPUtil.getMemberId())){
            	if(mTabHost.getCurrentTab()==2){
            		mTabHost.setCurrentTab(0);
                	mBottomActionBar.resetFocus(0);
            	}else{
            		mBottomActionBar.resetFocus(mTabHost.getCurrentTab());
            	}
	        }
	    }  
	};
	public BottomActionBar getmBottomActionBar() {
		return mBottomActionBar;
	}
}
