/*
 * Shows a paged list of comments fetched from the server, with pull-to-refresh on the list.
 * onCreate loads the member id, binds the views, starts the first fetch and then installs the
 * listeners. Every fetch runs through the inner GetCommentListInfo task, which calls BririVioLib
 * off the main thread and, in onPostExecute, updates the adapter, the count label and the shared
 * paging fields start and total. Pull-down sets start back to 0 before fetching; pull-up fetches
 * the next page from the current start.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.bririvio.personal.R;
import com.bririvio.personal.adapter.MoreCommentAdapter;
import com.bririvio.personal.bean.CommentListInfo;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.network.LanbeliaAsyncTask;
import com.bririvio.personal.network.BririVioLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class FoodCommentUI extends Activity{
	private MoreCommentAdapter adapter;
	private PullToRefreshListView refreshListview;
	private ListView mlistView;
	private Button backBt;
	private TextView numTv;
	/**
	 * Offset of the next page to request; reset to 0 on pull-down and advanced by the count each
	 * successful response returns.
	 */
	private int start;
	/**
	 * Starts above 0 so a pull-up before the first response still passes the start<=total check;
	 * each successful response replaces it with the server's total.
	 */
	private int total=11;
	private int limit=10;
	private String memberId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_food_comment);
		memberId = UserInfoSharedPreferences.getInstance(this).getMemberId();
		initView();
		initData();
		initListener();
		
	}
	private void initData() {
		adapter = new MoreCommentAdapter(this);
		mlistView.setAdapter(adapter);
		// Six string arguments go to getCommentListInfo in order: null, the member id, "0", the
		// offset, the page size and "1".
		new GetCommentListInfo(this, false).execute(null,UserInfoSharedPreferences.getInstance(this).getMemberId(),"0",""+start,""+limit,"1");
	}
	private void initListener() {
		refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				start=0;
				new GetCommentListInfo(FoodCommentUI.this, false).execute(null,memberId,"0",""+start,""+limit,"1");
			}
			@Override
			public void onPullUpToRefresh() {
				// Example: after two pages of 10 with total 25, start is 20, 20<=25 holds and a
				// third page is requested; once start exceeds total no request is made.
				if(start<=total){
					new GetCommentListInfo(FoodCommentUI.this, false).execute(null,memberId,"0",""+start,""+limit,"1");
				}
			}
		});
		
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		refreshListview=(PullToRefreshListView)findViewById(R.id.food_comment_refreshlistvew);
		mlistView = refreshListview.getRefreshableView();
		backBt=(Button)findViewById(R.id.back_btn);
		numTv=(TextView)findViewById(R.id.number);
	}
	class GetCommentListInfo extends LanbeliaAsyncTask<String, String, CommentListInfo>{
        public GetCommentListInfo(Activity activity, boolean showProgress){
            super(activity, null, false, false, showProgress, null);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommentListInfo doInBackground(String... params) {
            CommentListInfo commentListInfo = null;
            try {
            	// The params array is forwarded position by position, so callers of execute must
            	// always pass all six values.
            	commentListInfo = BririVioLib.getInstance(taskContext).getCommentListInfo(params[0],params[1],params[2],params[3],params[4],params[5]);
            } catch (TimeoutException e) {
                errorStr = getResources().getString(R.string.error_timeout);
                e.printStackTrace();
            } catch (IOException e) {
                errorStr = getResources().getString(R.string.error_network);
                e.printStackTrace();
            } catch (Exception e) {
                errorStr = getResources().getString(R.string.error_json);
                e.printStackTrace();
            }
            return commentListInfo;
        }
        
        @Override
        protected void onPostExecute(CommentListInfo result) {
            super.onPostExecute(result);
            // Runs before any result check so the pull indicator stops on error, empty and success
            // alike.
            refreshListview.onRefreshComplete();
            if(errorStr != null){
                Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
            }else if(result != null){
               if(result.result==1){
            	   if(result.data!=null&&result.total!=0){
                	   numTv.setText("共"+result.total+"条");
                	   // The flag passed to addList is true only when this response is the first
                	   // page (start is 0) and false for later pages.
                	   if(start==0){
                	   adapter.addList(result.data, true);
                	   }else{
                		   adapter.addList(result.data, false);
                	   }
                	   // Example: start 0 and a response with count 10 leaves start at 10, which
                	   // becomes the offset of the next pull-up.
                	   start+=result.count;
                	   total=result.total;
                   }else{
                	   // A null data list or a total of 0 still calls addList, with an empty list,
                	   // using the same first-page flag, and leaves start and total unchanged.
                	   adapter.addList(new ArrayList<>(),start==0?true:false);
                   }
               }
            }
        }
    }
}
