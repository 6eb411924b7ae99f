/*
 * Builds a custom alert dialog through chained calls. builder() inflates the layout, hides the
 * title, message, both buttons and the divider, and creates the Dialog at 85% of the screen width.
 * The setters fill in text and click handlers and record which parts were supplied in four flags.
 * show() then turns those flags into visibility and button backgrounds before displaying.
 * builder() has to run before any setter, because each setter writes to views and to the Dialog
 * that only builder() creates.
 */
package com.af.mc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anyplace.anyway.R;

public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    private LinearLayout rootLayout;
    private Display display;
    private TextView titleView, messageView;
    private ImageView lineView;
    private Button negativeButton, positiveButton;
    /**
     * Each flag is set by its matching setter and read only in applyVisibility(). A flag stays
     * true once set, so a part cannot be removed again.
     */
    private boolean hasTitle = false, hasMessage = false, hasPositive = false, hasNegative = false;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder builder() {
        // 获取对话框布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        rootLayout = (LinearLayout) dialogView.findViewById(R.id.lLayout_bg);
        // Every part starts hidden, and applyVisibility() reveals only the parts whose flag is
        // set, so a part never passed to a setter stays out of the dialog.
        titleView = (TextView) dialogView.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) dialogView.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) dialogView.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) dialogView.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        lineView = (ImageView) dialogView.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content view is set, the root layout gets a fixed width of 85% of the display
        // width, with its height wrapping the content. For example, 1080 px gives (int) 918.0 =
        // 918 px.
        dialog.setContentView(dialogView);
        // 调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }


    /**
     * 设置标题
     */
    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // Only an empty string is swapped for the default text. A null title goes to setText
        // unchanged, because "".equals(null) is false.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 设置Message
     */
    public AlertDialogBuilder setMessage(String msg) {
        hasMessage = true;
        // Same empty-string rule as setTitle: "" shows the default content text, and anything else
        // is shown as given.
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * 设置是否可以通过返回键取消显示
     */
    public AlertDialogBuilder setCancelable(boolean cancelable){
        // Writes straight to the Dialog, so builder() must have run first.
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // The caller's listener runs first, and the dialog is then dismissed on every click, even
        // when the listener is null.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return this;
    }


    /**
     * @param text       按钮中文字
     * @param isDismiss  点击后是否关闭对话框
     * @param listener   按钮的点击事件
     */
    public AlertDialogBuilder setNegativeButton(String text, final boolean isDismiss, final View.OnClickListener listener) {
        hasNegative = true;

        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        // Unlike the positive button, dismissal here depends on isDismiss. With false the dialog
        // stays open and only the listener runs.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(v);
                }
                if(isDismiss){
                    dialog.dismiss();
                }
            }
        });

        return this;
    }

    /**
     * Maps the four flags onto visibility and backgrounds. The four button branches exclude each
     * other, so exactly one applies: no buttons, both, positive only, or negative only.
     */
    private void applyVisibility() {
        // 无标题无内容时显示默认标题
        if(!hasTitle && !hasMessage){
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if(hasTitle){
            titleView.setVisibility(View.VISIBLE);
        }

        if(hasMessage){
            messageView.setVisibility(View.VISIBLE);
        }

        // No button was configured, so the positive button is shown with default text, the
        // single-button background and a handler that only dismisses.
        if(!hasPositive && !hasNegative)
            // 默认按钮
        {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Both buttons are shown with left and right backgrounds for negative and positive, plus
        // the divider image between them.
        if(hasPositive && hasNegative){
            // 两个按钮,
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            // 分隔线
            lineView.setVisibility(View.VISIBLE);
        }


        if (hasPositive && !hasNegative) {
            // 确定 按钮,
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            // 取消 按钮,
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Visibility is decided here rather than in the setters, so the setters may be called in
        // any order before show().
        applyVisibility();
        if(dialog!=null){
            dialog.show();
        }

    }

}
