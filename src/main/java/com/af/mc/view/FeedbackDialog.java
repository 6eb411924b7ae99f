/*
 * Shows a feedback form with a text field, an email field, and cancel and send buttons, at 85% of
 * the screen width. builder() inflates the layout and creates the Dialog, and it must run before
 * the setters, which attach click handlers to its buttons. On send, the entered content and email
 * are either posted as JSON with the xUtils HTTP client, when a user token exists, or written to
 * preferences.
 */
package com.af.mc.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import javax.net.ssl.HttpsURLConnection;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.af.mc.core.AppSettings;
import com.af.mc.core.JsonParams;
import com.af.mc.core.PrefsHelper;
import com.anyplace.anyway.R;

public class FeedbackDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private LinearLayout rootLayout;
	private Button cancelButton, sendButton;
	private String content, email, token;
	private EditText contentEdit;
	private EditText emailEdit;
	private WindowManager windowManager;

	public FeedbackDialog(Context context) {
        this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

	public void show() {
		// Does nothing if builder() has not created the dialog yet.
		if(dialog!=null){
            dialog.show();
			Log.e("test", "show()");
        }
	}

	/**
	 * Stores the content and email fields last filled by the send handler, using PrefsHelper with
	 * the two fixed key strings.
	 */
	private void saveFeedback(Context act) {
		PrefsHelper.getInstance(context).putString(content,
				"feelback_Content");

		PrefsHelper.getInstance(context).putString(email,
				"feelback_Email");
	}

	public FeedbackDialog builder() {
        // 获取对话框布局
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_feelback, null);
        // 获取自定义Dialog布局中的控件
        cancelButton = (Button) rootLayout.findViewById(R.id.btn_feelback_cancel);
		sendButton = (Button) rootLayout.findViewById(R.id.btn_feelback_send);
		contentEdit = (EditText) rootLayout.findViewById(R.id.ed_fb_text);
		emailEdit = (EditText) rootLayout.findViewById(R.id.ed_fb_email);

		// 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(rootLayout);
        // 调整dialog背景大小,
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 设置发送按钮：内容为空时关闭对话框，有令牌时发送反馈，否则暂存反馈
	 * 
	 * @param text
	 *            未使用
	 * @param listener
	 *            未使用
	 */
	public FeedbackDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Content is read untrimmed, so whitespace-only text counts as non-empty and is
				// sent or stored. The email is trimmed.
				content = contentEdit.getText().toString();
				email = emailEdit.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					dialog.dismiss();
				} else {
					token = AppSettings.getUserToken(context);
					if (TextUtils.isEmpty(token)) {
						saveFeedback(context);
					} else {
						Log.e("test", "dialog+feelbacknow()");
						sendFeedback();
					}
					// The tip toast appears in both branches straight away, before any server
					// reply, since sendFeedback only starts an asynchronous request.
					Toast.makeText(
							context,
							context.getString(
									R.string.sendTip), Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				}
			}

		});
		return this;
	}

	/**
	 * 否定按钮
	 * 
	 * @param isDismiss
	 *            点击后是否关闭对话框
	 * @param text
	 *            设置按钮的文本
	 * @param listener
	 *            按钮的点击事件
	 */
	public FeedbackDialog setNegativeButton(String text, final boolean isDismiss,
			final View.OnClickListener listener) {
		// Only an empty string takes the default label, and the listener runs before the optional
		// dismiss.
		if ("".equals(text)) {
			cancelButton.setText("取消");
		} else {
			cancelButton.setText(text);
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				if (isDismiss) {
					dialog.dismiss();
				}
			}
		});
		return this;
	}

    /**
     * 设置是否可以通过返回键取消显示
     */
    public FeedbackDialog setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        return this;
    }

	/**
	 * Posts the content, email and token fields filled by the send handler, so it depends on them
	 * being set first. The callbacks only log the outcome, and a failed request is not stored for
	 * later.
	 */
	protected void sendFeedback() {
		RequestParams request = new RequestParams("https://203.0.113.10:20166/sdk/mobilecooler/feedback");
		// The platform's certificate check, not the library's default that trusts any certificate.
		request.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
		request.setBodyContent(JsonParams.buildFeedbackJson(context, content, email, token));
		x.http().post(request, new Callback.CommonCallback<String>() {

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String response) {
				Log.i("FeelbackDialog", "requse_ok"+response);
			}

			@Override
			public void onError(Throwable error, boolean isOnCallback) {
				Log.w("FeelbackDialog", "requse_fail"+error.getMessage());

			}

			@Override
			public void onCancelled(Callback.CancelledException ex) {
			}
		});
	}
}
