/*
 * Runs an AsyncTask whose background step does no work and returns null. When it completes, it
 * calls the listener's onLoginSuccess on the UI thread, but only if a listener was given.
 */
package com.bririvio.personal.network;

import android.os.AsyncTask;

public class LoginAsyncTask extends AsyncTask<Void, Void, String> {

	public static interface OnLoginFinishListener {
		void onLoginSuccess();
	}

	private OnLoginFinishListener finishListener;

	public LoginAsyncTask(OnLoginFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (finishListener != null) {
			finishListener.onLoginSuccess();
		}
		super.onPostExecute(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
