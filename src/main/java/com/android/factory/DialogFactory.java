/*
 * Static helpers that build and decorate Android dialogs, popups and toasts. Overloads that take
 * int ids resolve them through getString and then pass the strings to the builders. Button helpers
 * attach either the caller's listener or one from getOnClickListener, which only dismisses the
 * dialog. The AlertDialog-based createDialog overloads set cancelable to false, while the progress
 * dialogs and the item list dialog can be cancelled. The addDialogButton helpers cast to
 * AlertDialog, so they need a dialog that was built by an AlertDialog.Builder.
 */
package com.android.factory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * 提示信息收集类<p>
 * 在这里收集所有对话框，气泡，系统提示框等<p>
 *<p>未传入监听器的按钮使用默认的监听器，点击后关闭对话框<p>
 */
public class DialogFactory {

	public static ProgressDialog creatProgressDialog(Context context){
		return new ProgressDialog(context);
	}

	public static ProgressDialog creatProgressDialog(Context context, String title, String msg){
		ProgressDialog  mdialog=creatProgressDialog(context);
		mdialog.setTitle(title);
		mdialog.setMessage(msg);
		// onKey returns true only for KEYCODE_SEARCH, so the search key is consumed and other keys
		// get default handling; back still cancels because setCancelable is true.
		mdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode==KeyEvent.KEYCODE_SEARCH;
			}
		});
		mdialog.setCancelable(true);
		return mdialog;
	}
	/**
	 * The title id is resolved to a string, and the call goes to the String overload, which adds
	 * the title, message and key handling.
	 */
	public static ProgressDialog creatProgressDialog(Context context, int title, String msg){
		return creatProgressDialog(context, getString(context, title), msg);
	}
	public static ProgressDialog creatProgressDialog(Context context, String msg){
		return creatProgressDialog(context);
	}
	public static ProgressDialog creatProgressDialog(Context context, int title, int msg){
		return creatProgressDialog(context, getString(context, title), context.getResources().getString(msg));
	}
	/**
	 * Sets one button in the given slot, such as DialogInterface.BUTTON_POSITIVE, with the default
	 * listener that dismisses the dialog.
	 */
	public static void addProgressDialogButton(ProgressDialog mdialog,String bname, int buttonid){
		mdialog.setButton(buttonid, bname, getOnClickListener());
	}
	public static void addProgressDialogButton(ProgressDialog mdialog,int bname, int buttonid){
		mdialog.setButton(buttonid, getString(mdialog.getContext(), bname), getOnClickListener());
	}
	/**
	 * buttonid and bname are paired by index, so bname needs at least buttonid.length entries; a
	 * null buttonid adds nothing, and all the buttons share one listener.
	 */
	public static void addProgressDialogButtons(ProgressDialog mdialog,int []buttonid, String []bname, DialogInterface.OnClickListener onClickListener){
		if(buttonid!=null){
			for (int i = 0; i < buttonid.length; i++) {
				mdialog.setButton(buttonid[i], bname[i], onClickListener);
			}
		}
	}
	public static void addProgressDialogButtons(ProgressDialog mdialog,int []buttonid, int []bname, DialogInterface.OnClickListener onClickListener){
		if(buttonid!=null){
			for (int i = 0; i < buttonid.length; i++) {
				mdialog.setButton(buttonid[i], getString(mdialog.getContext(), bname[i]), onClickListener);
			}
		}
	}
	/**
	 * Three arrays are paired by index. For example, buttonid {BUTTON_POSITIVE, BUTTON_NEGATIVE}
	 * with names {"OK","Cancel"} gives each button its own listener. Nothing is added if buttonid
	 * or the listener array is null.
	 */
	public static void addProgressDialogButtons(ProgressDialog mdialog,int []buttonid, String []bname, DialogInterface.OnClickListener []onClickListener){
		if(buttonid!=null&&onClickListener!=null){
			for (int i = 0; i < buttonid.length; i++) {
				mdialog.setButton(buttonid[i], bname[i], onClickListener[i]);
			}
		}
	}
	public static void addProgressDialogButtons(ProgressDialog mdialog,int []buttonid, int []bname, DialogInterface.OnClickListener []onClickListener){
		if(buttonid!=null&&onClickListener!=null){
			for (int i = 0; i < buttonid.length; i++) {
				mdialog.setButton(buttonid[i], getString(mdialog.getContext(), bname[i]), onClickListener[i]);
			}
		}
	}
	
	/**
	 * Title and message come from resource ids; because it is not cancelable, back does not close
	 * it, so a button has to dismiss it.
	 */
	public static Dialog createDialog(Context context,int title,int mes){
		return new AlertDialog.Builder(context).setTitle(getString(context, title)).
				setMessage(getString(context, mes)).setCancelable(false).create();
	}
	public static Dialog createDialog(Context context,int title,String mes){
		return new AlertDialog.Builder(context).setTitle(getString(context, title)).
				setMessage(mes).setCancelable(false).create();
	}
	public static Dialog createDialog(Context context,String mes){
		return new AlertDialog.Builder(context).
				setMessage(mes).setCancelable(false).create();
	}
	/**
	 * Returns a plain themed Dialog rather than an AlertDialog, so the addDialogButton helpers
	 * cannot be used on it.
	 */
	public static Dialog createDialog(Context context,int theme){
		return new Dialog(context, theme);
	}
	public static Dialog createDialog(Context context,String title,String mes){
		return new AlertDialog.Builder(context).setTitle(title).
				setMessage(mes).setCancelable(false).create();
	}
	public static Dialog createDialog(Context context,String title,int mes){
		return new AlertDialog.Builder(context).setTitle(title).
				setMessage(getString(context, mes)).setCancelable(false).create();
	}
	/**
	 * The given view, such as an input field, is set as custom content next to the message.
	 */
	public static Dialog createDialog(Context context,int title,String mes, View edittext){
		return new AlertDialog.Builder(context).setTitle(getString(context, title)).
				setMessage(mes).setView(edittext).setCancelable(false).create();
	}
	public static Dialog createDialog(Context context,String title, View edittext){
		return new AlertDialog.Builder(context).setTitle(title).
				setView(edittext).setCancelable(false).create();
	}
	/**
	 * Tapping an item calls listener with that item's index as which; unlike the createDialog
	 * forms, this dialog can be cancelled.
	 */
	public static Dialog createArrayListDialog(Context context, String title, String []items, OnClickListener listener){
		return new AlertDialog.Builder(context).setTitle(title).
				setItems(items, listener).setCancelable(true).create();
	}
	/**
	 * The popup is sized to wrap the view's content; context is not used.
	 */
	public static PopupWindow createPopWindow(Context context,View view){
		return new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The cast needs an AlertDialog; any other Dialog type throws ClassCastException.
	 */
	public static void addDialogButton(Dialog mdialog, int buttonid, int bname){
		((AlertDialog)mdialog).setButton(buttonid, getString(mdialog.getContext(), bname), getOnClickListener());
	}
	public static void addDialogButton(Dialog mdialog, int buttonid, String bname){
		((AlertDialog)mdialog).setButton(buttonid, bname, getOnClickListener());
	}
	public static void addDialogButton(Dialog mdialog, int buttonid, int bname, OnClickListener listeners){
		((AlertDialog)mdialog).setButton(buttonid, getString(mdialog.getContext(), bname), listeners);
	}
	public static void addDialogButton(Dialog mdialog, int buttonid, String bname, OnClickListener listeners){
		((AlertDialog)mdialog).setButton(buttonid, bname, listeners);
	}
	/**
	 * The loop counts over bname, so buttonid needs at least bname.length entries; a null buttonid
	 * adds nothing.
	 */
	public static void addDialogButtons(Dialog mdialog, int []buttonid, String []bname, OnClickListener listeners){
		if(buttonid!=null){
			for (int i = 0; i < bname.length; i++) {
				((AlertDialog)mdialog).setButton(buttonid[i], bname[i], listeners);
			}
		}
	}
	public static void addDialogButtons(Dialog mdialog, int []buttonid, int []bname, OnClickListener listeners){
		if(buttonid!=null){
			for (int i = 0; i < bname.length; i++) {
				((AlertDialog)mdialog).setButton(buttonid[i], getString(mdialog.getContext(), bname[i]), listeners);
			}
			
		}
	}
	
	/**
	 * Looks up the id through the context's Resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public static String getString(Context context,int strid){
		return context.getResources().getString(strid);
	}
	/**
	 * A new listener is made on each call, and it only dismisses the dialog its button belongs to.
	 */
	private static OnClickListener getOnClickListener(){
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}
	/**
	 * time goes straight to Toast as the duration, normally Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void showToast(Context context, String mess, int time){
		Toast.makeText(context, mess, time).show();
	}
	/**
	 * Here mess is a string resource id, which Toast resolves itself.
	 */
	public static void showToast(Context context, int mess, int time){
		Toast.makeText(context, mess, time).show();
	}
	public static void showToastLong(Context context, String mess){
		Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
	}
	public static void showToasShort(Context context, String mess){
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}
	public static void showToastLong(Context context, int mess){
		Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
	}
	public static void showToasShort(Context context, int mess){
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}
}
