/*
 * Opens another app's letter detail activity by explicit component name, handing it a bean filled
 * with fixed sample values under the "data" extra. Both constructors only keep the context; the
 * message bean is never read.
 */
package com.bririvio.personal.talent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.bean.TalentManagetLetterBean;

public class TalentMessageBoxClick {
	
	private Context mContext;
	
	public TalentMessageBoxClick(Context context){
		mContext = context;
	}
	
	public TalentMessageBoxClick(Context context,MessageBean msgBean){
		mContext = context;
	}
	
	/**
	 * 用测试数据打开人才应用的来信详情页
	 */
	public void toManagerLetter(){
		TalentManagetLetterBean  talentBean = new TalentManagetLetterBean();
		
		talentBean.setSendtime("1231231231");
		talentBean.setSource("智慧昆山");
		talentBean.setMsgid("1");
		talentBean.setTitle("测试消息盒子");
		talentBean.setUrl("http://www.baidu.com");
		
		Intent intent = new Intent();
		ComponentName cn = new ComponentName(
				"com.bririvio.talent",
				"com.bririvio.talent.activity.ManagerLetterInfoActivity");
		intent.putExtra("data", talentBean);
		intent.setComponent(cn);
		// Throws ActivityNotFoundException if that package or activity is absent, and nothing here
		// catches it.
		mContext.startActivity(intent);
	}
	
}
