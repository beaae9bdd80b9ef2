/*
 * Base for background tasks that show a LoadingDialog while they run. The constructor builds the
 * dialog only when isShow is true; onPreExecute shows it and onPostExecute closes it, in both
 * cases only while the activity is not finishing. Subclasses supply doInBackground.
 */
package com.lanbelia.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.bririvio.personal.widget.LoadingDialog;

public abstract class LanbeliaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Activity taskContext;
	private LoadingDialog loadingDialog;
	protected String errorStr;
	private boolean isShow = true;
	
	public LanbeliaAsyncTask(final Activity taskContext,final DialogInterface.OnCancelListener listener,final boolean interruptTask, final boolean interruptIfRunning, boolean isShow,String message) {
		this.taskContext = taskContext;
		this.isShow = isShow;
		if(isShow){
			loadingDialog = new LoadingDialog(taskContext);
			loadingDialog.setLoadingMessage(message);
			// The user can dismiss the dialog only if one of the interrupt flags is set;
			// cancelling stops the task only when interruptTask is true, and then the optional
			// listener is called.
			if(interruptTask || interruptIfRunning){
				loadingDialog.setCancelable(true);
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(interruptTask)
							LanbeliaAsyncTask.this.cancel(interruptIfRunning);
						if(listener != null)listener.onCancel(dialog);
					}
				});
			}
		}
	}



	@Override
	protected Result doInBackground(Params... params) {
		// Returns null unless a subclass overrides it.
		return null;
	}

	public boolean isShow() {
		return isShow;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (taskContext != null && !taskContext.isFinishing() && loadingDialog!=null)
			loadingDialog.close();
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Calling setShow(true) after building with isShow false still shows nothing, because no
		// dialog exists.
		if(taskContext != null && !taskContext.isFinishing() && loadingDialog!=null && isShow)
			loadingDialog.show();
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
}
