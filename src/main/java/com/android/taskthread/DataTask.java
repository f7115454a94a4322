/*
 * Runs caller-supplied work on an AsyncTask and can show a spinner dialog while it runs. The
 * constructor builds the dialog and keeps it only through a soft reference. onPreExecute shows the
 * dialog, doInBackground hands the params to the callback's workToDo, and onPostExecute passes the
 * result to onComplete before dismissing the dialog.
 */
package com.android.taskthread;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ralvaria.activity.R;

import java.lang.ref.SoftReference;

@SuppressLint({ "NewApi", "NewApi" })
public class DataTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private IAsyncCallback<Params, Progress, Result> callbacks;
	private ProgressDialog mDialog;
	private Context mcontext;
	private boolean isShownDialog;
	private String message;
    //加载对话框的软引用
	private SoftReference<ProgressDialog> softReference;
	private boolean isComplete;

	public DataTask(Context c, boolean isShownDialog,
			IAsyncCallback<Params, Progress, Result> callback) {
		this.mcontext = c;
		this.callbacks = callback;
		this.isShownDialog = isShownDialog;
		// The dialog is created once per task, and later methods reach it only through
		// softReference.
		mDialog = new ProgressDialog(mcontext);
		this.softReference = new SoftReference<ProgressDialog>(mDialog);
		// This default text is read in onPreExecute, so setMessage must be called before execute
		// to change what is shown.
		this.message = c.getResources().getString(R.string.loading_message);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage(int messageId) {
		this.message = mcontext.getResources().getString(messageId);
	}

	@Override
	protected void onPreExecute() {
		isComplete=false;
		if (isShownDialog) {
			if (!isComplete && !isCancelled()) {
				softReference.get().setMessage(this.message);
				softReference.get().setProgressStyle(
						ProgressDialog.STYLE_SPINNER);
				// The dialog cannot be dismissed by the back key; only onPostExecute or
				// loadDataCancelable close it.
				softReference.get().setCancelable(false);
				softReference.get().show();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		// With a null callback, the task returns null and onComplete is skipped.
		if (callbacks != null) {
			result = callbacks.workToDo(params);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (callbacks != null) {
			// onComplete runs on the UI thread before the dialog is dismissed.
			callbacks.onComplete(result);
		}
		if (isShownDialog) {
			if ( softReference.get() != null
					&& softReference.get().isShowing()) {
				softReference.get().dismiss();
			}
		}
	}

	// Dismisses only the dialog; the background work continues and onComplete still runs.
	public void loadDataCancelable() {
		if (isShownDialog) {
			if ( softReference.get() != null
					&& softReference.get().isShowing()) {
				softReference.get().dismiss();
			}
		}
	}

	public class DialogCancleLisen implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels both the dialog and the task, with interruption, unless the task is already
			// cancelled or complete.
			if (!isCancelled() && !isComplete) {
				dialog.cancel();
				cancel(true);
			}
		}

	}
}
