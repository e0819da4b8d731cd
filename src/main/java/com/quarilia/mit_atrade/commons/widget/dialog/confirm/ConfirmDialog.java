/*
 * Builds a dialog with no window title from the dialog_confirm layout. Callers fill in either a
 * message or a content view, since each replaces the other, plus up to two buttons. The private
 * bindButton overloads turn each of the three listener styles into one View.OnClickListener, so
 * the last overload is the only code that sets up a button. create applies cancelability and
 * returns the same Dialog every time.
 */
package com.quarilia.mit_atrade.commons.widget.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;

/**
 * 确认对话框：一段提示文字（或一个内容视图）和取消、确定两个按钮。
 * <p>
 * One dialog is built per instance and kept, so callers may set the texts and buttons again and
 * show it once more. A button shows only after it has been set. The buttons do not dismiss the
 * dialog themselves; the listeners do.
 */
public class ConfirmDialog {

    /**
     * 不带参数的按钮回调
     */
    public interface OnButtonClickListener {
        void onClick();
    }

    private final Dialog dialog;

    private final TextView messageView;

    private final FrameLayout contentLayout;

    private final Button negativeButton;

    private final Button positiveButton;

    public ConfirmDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        messageView = (TextView) dialog.findViewById(R.id.confirm_message);
        contentLayout = (FrameLayout) dialog.findViewById(R.id.confirm_content);
        negativeButton = (Button) dialog.findViewById(R.id.confirm_negative);
        positiveButton = (Button) dialog.findViewById(R.id.confirm_positive);
    }

    /**
     * 提示文字，替换之前设置的内容视图
     */
    public ConfirmDialog setMessage(String message) {
        // The content frame is only hidden and keeps its children; a later setContent call clears
        // them.
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * 内容视图，替换提示文字
     */
    public void setContent(View content) {
        // Clearing first keeps only the newest content view in the frame.
        contentLayout.removeAllViews();
        contentLayout.addView(content);
        contentLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    /**
     * These overloads differ only in listener type, so a bare null listener argument is ambiguous
     * to the compiler unless it is cast.
     */
    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, OnButtonClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, OnButtonClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    /**
     * 返回可显示的对话框。cancelable 为 true 时返回键和点击外部都可关闭它。
     */
    public Dialog create(boolean cancelable) {
        // The settings stay on the kept dialog, so a later create(false) turns off the cancelling
        // that an earlier create(true) turned on.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Wraps a DialogInterface listener and passes it the kept dialog and the BUTTON_POSITIVE or
     * BUTTON_NEGATIVE constant chosen by the public setter.
     */
    private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
                            final int which) {
        bindButton(button, text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(dialog, which);
            }
        });
    }

    /**
     * Wraps the no-argument callback, which gets no handle on the dialog, so such callers close it
     * through dismiss.
     */
    private void bindButton(Button button, String text, final OnButtonClickListener listener) {
        bindButton(button, text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
            }
        });
    }

    /**
     * Setting a new listener replaces the old one, so calling a setter twice leaves only the
     * latest callback active.
     */
    private void bindButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
