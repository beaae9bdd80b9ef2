/*
 * Shows a full-screen dialog with three linked wheels that pick an area, a street under it and a
 * community under that street, all from one flat list of Linkage records tied together by parent
 * ids. initData supplies the data: it stores the flat list and takes the records with parent id
 * "0" as areas. It then fills the street list and the community list in that order, each filtered
 * by the id of the item selected one level up. The change listeners of the first two wheels
 * rebuild the levels below them. OK passes the chosen names and positions to the ConfirmAction
 * before the dialog closes.
 */
package com.bririvio.personal.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanbelia.view.wheelview.OnWheelChangedListener;
import com.lanbelia.view.wheelview.WheelView;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.Linkage;
import com.bririvio.personal.bean.WheelInfo;

import java.util.ArrayList;

public class WheelViewDialog extends Dialog implements View.OnClickListener{
    	
		private Activity mContext;
		private ViewGroup mRootView;
		private WheelView mWheelView1;
		private WheelView mWheelView2;
		private WheelView mWheelView3;
		private Button mCancelBtn;
		private Button mOkBtn;
		
		private ConfirmAction mAction;
		
		/**
		 * Each adapter is replaced whenever its list is rebuilt, and the wheel gets the new
		 * adapter at once.
		 */
		private WheelDistrictAdapter mAdapter1,mAdapter2,mAdapter3;
		// 总输入集合
		private ArrayList<Linkage> mAllList;
		// 区域集合
		private ArrayList<Linkage> mAreaList;
		/**
		 * Children of the selected area and of the selected street; both lists are cleared and
		 * refilled in place, never reassigned.
		 */
		private ArrayList<Linkage> mStreetList;
		private ArrayList<Linkage> mCommunityList;
		
		/**
		 * Selected positions in the three lists; an index that is out of range for its list is
		 * reset to 0 when that list is rebuilt.
		 */
		private int mAreaIdx,mStreetIdx,mCommunityIdx;

		public WheelViewDialog(Activity context) {
		super(context,R.style.dialog_menu);
		
		mContext = context; 

        setContentView(R.layout.dialog_wheelview);
        setProperty();
        
        mRootView = (ViewGroup)findViewById(R.id.layout_root);
        mRootView.setOnClickListener(this);
        
        mWheelView1 = (WheelView)findViewById(R.id.wheelView_view1);
        mWheelView1.addChangingListener(wheelChanged1);
        
        mWheelView2 = (WheelView)findViewById(R.id.wheelView_view2);
        mWheelView2.addChangingListener(wheelChanged2);
        
        mWheelView3 = (WheelView)findViewById(R.id.wheelView_view3);
        
        mCancelBtn = (Button)findViewById(R.id.wheel_button_cancel);
        mCancelBtn.setOnClickListener(this);
        
        mOkBtn = (Button)findViewById(R.id.wheel_button_ok);
        mOkBtn.setOnClickListener(this);
        
        
        mAreaList = new ArrayList<Linkage>();
        mStreetList = new ArrayList<Linkage>();
        mCommunityList = new ArrayList<Linkage>();
              
    }

    /**
     * Moving the area wheel invalidates the old street and community positions, which pointed into
     * the previous area's lists. Both reset to 0, and the streets are rebuilt before the
     * communities because communities are filtered from the new street list.
     */
    private OnWheelChangedListener wheelChanged1 =  new OnWheelChangedListener() {
        public void onChanged(WheelView wheel,int oldValue, int newValue) {
        	if(newValue!=oldValue){
        		
        		mAreaIdx = newValue;
        		mStreetIdx = 0;
        		mCommunityIdx = 0;
        		
        		initStreet();
        		initCommunity();
        	}
        }
    };
    
    /**
     * Moving the street wheel keeps the area and only rebuilds the communities under the new
     * street.
     */
    private OnWheelChangedListener wheelChanged2 =  new OnWheelChangedListener() {
        public void onChanged(WheelView wheel,int oldValue, int newValue) {
        	if(newValue!=oldValue){
        		mStreetIdx = newValue;
        		mCommunityIdx = 0;
        		
        		initCommunity();
        	}
        }
    };
    
    /**
     * Scans the whole flat list for records whose parent id equals the selected street's id, so
     * each street change costs a pass over the full list.
     */
    private void initCommunity(){
    	
    	mCommunityList.clear();
    	
    	// With no streets, index 0 is not below size 0, so the wheel gets an adapter over the
    	// emptied list and no item is selected.
    	if(mStreetIdx<mStreetList.size()){
    		Linkage linkage = mStreetList.get(mStreetIdx);
        	
        	for(int i=0;i<mAllList.size();i++){
            	Linkage sm =mAllList.get(i);
            	if(linkage.getLinkageid().equals(sm.getParentid())){
            		mCommunityList.add(sm);
            	}
            }
        	
        	mAdapter3 = new WheelDistrictAdapter(mContext,mCommunityList);
        	mWheelView3.setViewAdapter(mAdapter3);
        	
        	// Example: a stored index 4 with only 3 communities falls back to 0.
        	if(mCommunityIdx<mCommunityList.size()){
        		mWheelView3.setCurrentItem(mCommunityIdx);
        	}
        	else{
        		mCommunityIdx = 0;
        		mWheelView3.setCurrentItem(0);
        	}
    	}
    	else{
    		mAdapter3 = new WheelDistrictAdapter(mContext,mCommunityList);
    		mWheelView3.setViewAdapter(mAdapter3);
    	}
    }
    
    private void initStreet(){
    	mStreetList.clear();
    	
    	if(mAreaIdx<mAreaList.size()){
    		Linkage linkage = mAreaList.get(mAreaIdx);
        	
        	for(int i=0;i<mAllList.size();i++){
            	Linkage sm =mAllList.get(i);
            	if(linkage.getLinkageid().equals(sm.getParentid())){
            		mStreetList.add(sm);
            	}
            }
        	
        	mAdapter2 = new WheelDistrictAdapter(mContext,mStreetList);
        	mWheelView2.setViewAdapter(mAdapter2);
        	
        	if(mStreetIdx<mStreetList.size()){
                mWheelView2.setCurrentItem(mStreetIdx);
        	}
        	else{
        		mStreetIdx = 0;
        		mWheelView2.setCurrentItem(0);
        	}
    	}
    	else{
    		mAdapter2 = new WheelDistrictAdapter(mContext,mStreetList);
    		mWheelView2.setViewAdapter(mAdapter2);
    	}
    }
    
    /**
     * Sizes the dialog window to the display's full width and height; the multiplication by 1
     * leaves both values as they are.
     */
    private void setProperty() {
        Window dialogType = this.getWindow();
        WindowManager.LayoutParams layout = dialogType.getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        layout.height = display.getHeight() * 1;
        layout.width = display.getWidth() * 1;
        dialogType.setAttributes(layout);
    }
    
    // 返回三个WheelView的选项值
	public void getData(){
		// Uses the stored indexes, not the wheels; does nothing while any of the three lists is empty.
		if(mAction!=null&&!mAreaList.isEmpty()&&!mStreetList.isEmpty()&&!mCommunityList.isEmpty()){
			
			WheelInfo winfo_area = new WheelInfo();
    		winfo_area.setName(mAreaList.get(mAreaIdx).getName());
    		winfo_area.setIndex(mAreaIdx);
    		
    		WheelInfo winfo_street = new WheelInfo();
    		winfo_street.setName(mStreetList.get(mStreetIdx).getName());
    		winfo_street.setIndex(mStreetIdx);
    		
    		WheelInfo winfo_community = new WheelInfo();
    		winfo_community.setName(mCommunityList.get(mCommunityIdx).getName());
    		winfo_community.setIndex(mCommunityIdx);
    		
			mAction.doAction(winfo_area,winfo_street,winfo_community);
		}
	}
    
	// 初始化WheelView
	public void initData(ArrayList<Linkage> allList, int areaIdx,int streetIdx,int communityIdx){
		
		mAllList = allList;
		
		mAreaIdx = areaIdx;
		mStreetIdx = streetIdx;
		mCommunityIdx = communityIdx;
		
		for(int i=0;i<mAllList.size();i++){
        	Linkage sm = mAllList.get(i);
        	// Top-level areas are the records whose parent id is the string "0".
        	if("0".equals(sm.getParentid())){
        		mAreaList.add(sm);
        	}
        }
		
		mAdapter1 = new WheelDistrictAdapter(mContext,mAreaList);
        mWheelView1.setViewAdapter(mAdapter1);
        
        // An out-of-range start index falls back to 0: areaIdx 5 with three areas selects the
        // first.
        if(mAreaIdx<mAreaList.size()){
        	mWheelView1.setCurrentItem(mAreaIdx);
        }
        else{
        	mAreaIdx = 0;
        	mWheelView1.setCurrentItem(0);
        }
        
        // Order matters: streets depend on the area, and communities depend on the street. Each
        // wheel's change listener restarts the levels below it, so the given positions are set
        // again after the wheel above has moved.
        mStreetIdx = streetIdx;
        initStreet();
        mCommunityIdx = communityIdx;
        initCommunity();
	}
 
    public interface ConfirmAction {
    	public void doAction(WheelInfo area,WheelInfo street,WheelInfo community);
    }

	@Override
	public void onClick(View v) {
		// OK reads the wheels' current positions rather than the stored indexes, then stores them
		// so a later getData reports the same choice. The dialog closes even when the callback is
		// skipped.
		if(mOkBtn==v){
			if(mAction!=null&&!mAreaList.isEmpty()&&!mStreetList.isEmpty()&&!mCommunityList.isEmpty()){
				mAreaIdx = mWheelView1.getCurrentItem();
				mStreetIdx = mWheelView2.getCurrentItem();
				mCommunityIdx = mWheelView3.getCurrentItem();
    			
    			WheelInfo winfo_area = new WheelInfo();
    			winfo_area.setName(mAreaList.get(mAreaIdx).getName());
    			winfo_area.setIndex(mAreaIdx);
    			
    			WheelInfo winfo_street = new WheelInfo();
    			winfo_street.setName(mStreetList.get(mStreetIdx).getName());
    			winfo_street.setIndex(mStreetIdx);
    			
    			WheelInfo winfo_community = new WheelInfo();
    			winfo_community.setName(mCommunityList.get(mCommunityIdx).getName());
    			winfo_community.setIndex(mCommunityIdx);
    			
    			mAction.doAction(winfo_area,winfo_street,winfo_community);
    		}
    		dismiss();
		}
		else if(mCancelBtn==v||mRootView==v){
			dismiss();
		}
	}

	public void setConfirmAction(ConfirmAction action) {
		mAction = action;
	}

	@Override
	public void show() {
		super.show();
	}


}
