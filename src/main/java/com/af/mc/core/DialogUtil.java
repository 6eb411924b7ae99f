/*
 * Shows the app's two-button dialogs with default button labels. One is a non-cancellable confirm
 * dialog built with AlertDialogBuilder; the other is a FeedbackDialog whose cancellability follows
 * the caller. Null or empty labels are replaced by built-in defaults. Any exception while building
 * or showing is swallowed, so a failed dialog simply does not appear.
 */
package com.af.mc.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.af.mc.view.AlertDialogBuilder;
import com.af.mc.view.FeedbackDialog;

public class DialogUtil {

	public static void showConfirmDialog(Context context, String title,
			String message, String positiveText, String negativeText,
			View.OnClickListener listener) {

		try {
			if (TextUtils.isEmpty(positiveText)) {
				positiveText = "确定";
			}

			if (TextUtils.isEmpty(negativeText)) {
				negativeText = "取消";
			}

			// The title is set only when non-empty, so an empty title gives a message-only dialog.
			// The negative button has no listener.
			if (TextUtils.isEmpty(title)) {
				new AlertDialogBuilder(context).builder().setMessage(message)
						.setCancelable(false).setPositiveButton(positiveText, listener)
						.setNegativeButton(negativeText, true, null).show();
			} else {
				new AlertDialogBuilder(context).builder().setTitle(title)
						.setMessage(message).setCancelable(false)
						.setPositiveButton(positiveText, listener)
						.setNegativeButton(negativeText, true, null).show();
			}
		} catch (Exception e) {
		}
	}
	
	public static void showSendDialog(Context context, String positiveText, String negativeText,
			boolean isCancel, View.OnClickListener listenerPos, View.OnClickListener listenerNeg) {

		try {
			if (TextUtils.isEmpty(positiveText)) {
				positiveText = "发送";
			}

			if (TextUtils.isEmpty(negativeText)) {
				negativeText = "取消";
			}


			// The two branches differ only in the setCancelable argument, which always equals
			// isCancel.
			if (!isCancel) {
				new FeedbackDialog(context).builder().setCancelable(false)
						.setPositiveButton(positiveText, listenerPos)
						.setNegativeButton(negativeText, true, listenerNeg).show();
			} else {
				new FeedbackDialog(context).builder().setCancelable(true)
						.setPositiveButton(positiveText, listenerPos)
						.setNegativeButton(negativeText, true, listenerNeg).show();
			}
		} catch (Exception e) {
		}
	}

}
