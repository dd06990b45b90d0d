/*
 * Shows the app's dialogs. A single progress dialog is kept in a static field. Confirm and save
 * dialogs are built by one shared helper that maps each button to an index passed to CallBack. The
 * delete dialog's wording depends on the static flag. Buttons dismiss the dialog before calling
 * back, and the static state is shared by every screen until changed.
 */
package com.lorrivex.sp.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lorrivex.sp.R;

/**
 * 对话框工具
 */
public class DialogHelper {

	/**
	 * 删除对话框的类型:true 为全部删除(历史记录),false 为单条删除确认
	 */
	public static boolean flag = false;

	/**
	 * Holds the only progress dialog, and through it its Context, until closeProgressDialog runs.
	 */
	private static ProgressDialog mProgressDialog;

	/**
	 * 按钮回调:确认对话框中0为确定,1为取消;保存对话框中0为取消,1为重试
	 */
	public interface CallBack {
		void onPressButton(int buttonIndex);
	}

	/**
	 * 删除对话框回调
	 */
	public interface DialogCallBack {
		/** 点了删除 */
		void setOnConfrimListener();

		/** 点了取消 */
		void setOnCancelListener();

		/** 按返回键关闭 */
		void setOnBackListener();
	}

	/**
	 * 显示加载框,同一时间只有一个
	 */
	public static void showProgressDialog(Context context, String message) {
		// Closes any earlier dialog first, so a second call replaces the loader rather than
		// stacking a new one on top.
		closeProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		// Touching outside does not close it; the back key still can, because cancelable is left
		// at its default.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	public static void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show always builds a new one.
		mProgressDialog = null;
	}

	/**
	 * 确认对话框:按钮0为确定,1为取消。title、message 为空时不显示
	 */
	public static void showConfirmDialog(Context context, String title, String message, final CallBack callBack) {
		showTwoButtonDialog(context, title, message, context.getString(R.string.dialog_confirm), 0,
				context.getString(R.string.dialog_cancel), 1, callBack);
	}

	/**
	 * 保存对话框:按钮0为取消(放弃修改),1为重试(重新提交)
	 */
	public static void showSaveDialog(Context context, String title, String message, final CallBack callBack) {
		// The mapping is reversed from the confirm dialog: the positive "again" button reports 1
		// and cancel reports 0. A CallBack shared between both dialogs must know which one it is
		// answering.
		showTwoButtonDialog(context, title, message, context.getString(R.string.again), 1,
				context.getString(R.string.dialog_cancel), 0, callBack);
	}

	/**
	 * The index arguments separate the side a button sits on from the number the callback
	 * receives.
	 */
	private static void showTwoButtonDialog(Context context, String title, String message, String positiveText,
			final int positiveIndex, String negativeText, final int negativeIndex, final CallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// An empty or null title or message is left unset, so the dialog can show just the two
		// buttons.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A null callBack is allowed; the button then only closes the dialog.
				if (callBack != null) {
					callBack.onPressButton(positiveIndex);
				}
			}
		});
		builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBack != null) {
					callBack.onPressButton(negativeIndex);
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 删除对话框:flag 为true时问是否清空全部记录,否则确认删除
	 */
	public static void showDeleteDialog(Context context, final DialogCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Only the clear-all form gets a message; the single-delete form shows the buttons alone.
		if (flag) {
			builder.setMessage(R.string.confirm_to_clear_history_record);
		}
		builder.setPositiveButton(flag ? R.string.histort_all_delete : R.string.histort_delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// callBack has no null check here, so it must not be null.
						callBack.setOnConfrimListener();
					}
				});
		builder.setNegativeButton(R.string.histort_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.setOnCancelListener();
			}
		});
		// Fires on a back-key cancel but not on button clicks, because the buttons call dismiss
		// and dismiss does not trigger OnCancelListener.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callBack.setOnBackListener();
			}
		});
		builder.create().show();
	}
}
