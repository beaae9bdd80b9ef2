/*
 * A full-screen dialog collects a speed score and a taste score, each a whole number from 1 to 10,
 * and submits them with the item id and the stored member id. A submit click checks both fields
 * and reports the outcome through the abstract setCommitListener callback. On success it also
 * starts a background task and closes the dialog at once. The task posts the scores and shows a
 * toast when the call returns, with "1" meaning success.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class RecommentDialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private EditText et_speed;
	private EditText et_tast;
	private ImageView lv_quxiao;
	private ImageView lv_tijiao;
	private String id;
	private String memberid;
	/**
	 * The content view must be set before initView, because the lookups there find nothing without
	 * it; the member id is read once here and stays fixed for the dialog's life.
	 */
	public RecommentDialog(Activity context,String id) {
		super(context, R.style.dialog_normal);
		this.mActivity = context;
		this.id = id;
		this.memberid = UserInfoSharedPreferences.getInstance(mActivity).getMemberId();
		setContentView(R.layout.my_comment_dialog);
		setProperty();
		initView();
		setListener();
		
	}
	private void initView() {
		et_speed=(EditText) this.findViewById(R.id.et_speed);
		et_tast=(EditText) this.findViewById(R.id.et_tast);
		lv_quxiao=(ImageView) this.findViewById(R.id.lv_quxiao);
		lv_tijiao=(ImageView) this.findViewById(R.id.lv_tijiao);
		
		
	}
	private String speed;
	private String taste;
	
	/**
	 * Returns the text unchanged only if it is one or more digits, else "0": "7" stays "7", while
	 * "", "-3" and "7.5" all become "0".
	 */
	public static String isNum(String str){ //专门来验证 正则  
		if(!str.matches("\\d+")){   
		return "0";   
		}   
		return str; 
		}
	/**
	 * An all-digit string too long for an int, such as "99999999999", makes parseInt throw; it
	 * maps to Integer.MAX_VALUE so the over-10 check rejects it.
	 */
	private static int parseScore(String str){
		try {
			return Integer.parseInt(isNum(str));
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
	/**
	 * Parses the speed text from the last submit click without catching NumberFormatException;
	 * speed stays null until a submit click happens.
	 */
	public int getSpeed(){
		return Integer.parseInt(isNum(speed));	
	}
	
	public int getTaste(){
		return Integer.parseInt(isNum(taste));	
	}
	
	/**
	 * Called after every submit click, valid or not, so a subclass can read isClickCommit and the
	 * scores.
	 */
	public abstract void setCommitListener(RecommentDialog dialog);
	
	public boolean isClickCommit(){
		return isClick;
	}
	private boolean isClick;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_quxiao:
			this.dismiss();
			break;
		case R.id.lv_tijiao:
				// Trimming lets " 8 " pass the digit check.
				speed = et_speed.getText().toString().trim();
				taste = et_tast.getText().toString().trim();
				int speeds = parseScore(speed);
				int tastes = parseScore(taste);
				// A zero score covers an empty field, any non-digit text and a literal "0"; each
				// failed check leaves the dialog open.
				if(speeds==0){
					FoodToast.showToast(mActivity, "速度评分不能为空哦~");
					isClick=false;
					setCommitListener(this);
					return;
				}
				if(tastes==0){
					FoodToast.showToast(mActivity, "口味评分不能为空哦~");
					isClick=false;
					setCommitListener(this);
					return;
				}
				if(tastes>10){
					FoodToast.showToast(mActivity, "口味评分不符合评分规则哦~");
					isClick=false;
					setCommitListener(this);
					return;
				}
				
				if(speeds>10){
					FoodToast.showToast(mActivity, "速度评分不符合评分规则哦~");
					isClick=false;
					setCommitListener(this);
					return;
				}
				// The trimmed strings are sent, not the parsed ints, so "08" goes out as "08".
				CommitCommentResultTask ctask = new CommitCommentResultTask(mActivity, true);
				ctask.execute(id,speed,taste,memberid);
				// isClick is set before the callback so it reads true, and the dialog closes
				// without waiting for the task.
				isClick=true;
				setCommitListener(this);
				this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交评分，返回"1"表示提交成功
	 */
	class CommitCommentResultTask extends LanbeliaAsyncTask<String, String, String>{

		public CommitCommentResultTask(Activity context,
				boolean showProgressDialog) {
			super(context, null, false, false, true, null);
		}

		/**
		 * Parameters arrive in submit order: id, speed, taste, member id; an IO error or timeout
		 * leaves the result null, which onPostExecute reports as failure.
		 */
		@Override
		protected String doInBackground(String... params) {
			BririVioLib lib = BririVioLib.getInstance(mActivity);
			String result=null;
			try {
				result = lib.getCommitCommentResult(params[0], params[1], params[2], params[3]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if("1".equals(result)){
				Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
				et_speed.setText(speed);
				et_tast.setText(taste);
			}else{
				Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		
		
	}

	public void setListener() {
		lv_quxiao.setOnClickListener(this);
		lv_tijiao.setOnClickListener(this);
	}


	/**
	 * 设置弹出框的显示属性
	 */
	public void setProperty() {
		// 设置Window属性
				Window window = getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				Display d = getWindow().getWindowManager().getDefaultDisplay();
				// Sizes the window to the whole display in both directions.
				lp.height = d.getHeight();
				lp.width = d.getWidth();		
				window.setAttributes(lp);
	}
	
}
