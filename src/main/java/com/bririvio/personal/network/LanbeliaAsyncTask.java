package com.bririvio.personal.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.bririvio.personal.widget.LoadingDialog;

/**
 * Gives AsyncTask subclasses an optional loading dialog. The dialog is built at construction only
 * when isShow is true; onPreExecute shows it and onPostExecute closes it, each skipping the step
 * when the activity is finishing. If isInterrupt or mayInterruptIfRunning is set, the user can
 * cancel the dialog. Only isInterrupt then cancels the task, passing mayInterruptIfRunning. The
 * given listener is called in both cases.
 */
public abstract class LanbeliaAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private LoadingDialog ld;
	protected Activity taskContext;

	protected String errorStr;

	private boolean isShow = true;

	public LanbeliaAsyncTask(Activity context, DialogInterface.OnCancelListener cancelListener,
			boolean isInterrupt, boolean mayInterruptIfRunning, boolean isShow,
			String errorStr) {
		this.taskContext = context;
		this.isShow = isShow;

		if (isShow) {
			ld = new LoadingDialog(context);
			// The constructor's errorStr argument becomes the dialog's loading text; the errorStr
			// field is not set here.
			ld.setLoadingMessage(errorStr);

			if (isInterrupt || mayInterruptIfRunning) {
				ld.setCancelable(true);
				ld.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						if (isInterrupt) {
							LanbeliaAsyncTask.this
									.cancel(mayInterruptIfRunning);
						}

						if (cancelListener != null) {
							cancelListener.onCancel(dialog);
						}
					}
				});
			}
		}
	}
	
	@Override
	protected Result doInBackground(Params... params) {
		// Default does nothing and returns null; subclasses are expected to override it.
		return null;
	}

	public boolean isShow() {
		return isShow;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		// AsyncTask skips onPostExecute for a cancelled task, so this close runs only when the
		// task finishes normally.
		if (taskContext != null && !taskContext.isFinishing() && ld != null) {
			ld.close();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Because ld exists only when isShow was true at construction, calling setShow(true) later
		// cannot make a dialog appear. Calling setShow(false) before execution only stops it from
		// being shown.
		if (taskContext != null && !taskContext.isFinishing() && ld != null && isShow) {
			ld.show();
		}
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
