/*
 * Wraps a plain Dialog that uses the dialog_message layout and looks up its title, message,
 * content frame and two buttons once. Setters fill those views and switch their visibility.
 * Callers either configure an instance directly and call show, or record values in
 * AlertDialogBuilder, which applies them all to a new instance in create. create on MessageDialog
 * itself returns the same instance, so chained builder-style calls keep working.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;

/**
 * 信息提示框：标题、提示文字或内容视图，以及确定、取消按钮。
 * <p>
 * A button shows only after it has been set, and a click hands the dialog and the button's
 * DialogInterface constant to its listener, which dismisses the dialog itself.
 */
public class MessageDialog {

    /**
     * The wrapped dialog is not exposed. Only show and isShowing reach it, and button listeners
     * receive it as their DialogInterface.
     */
    private final Dialog dialog;

    private final TextView titleView;

    private final TextView messageView;

    private final FrameLayout contentLayout;

    private final Button negativeButton;

    private final Button positiveButton;

    public MessageDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        titleView = (TextView) dialog.findViewById(R.id.message_title);
        messageView = (TextView) dialog.findViewById(R.id.message_text);
        contentLayout = (FrameLayout) dialog.findViewById(R.id.message_content);
        negativeButton = (Button) dialog.findViewById(R.id.message_negative);
        positiveButton = (Button) dialog.findViewById(R.id.message_positive);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty or null message hides its view, so a dialog that carries only a content view shows
     * no blank text line.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 自定义内容视图，显示在提示文字下方
     */
    public void setContentView(View content) {
        // Clearing first means a second call replaces the earlier view instead of stacking another
        // one; passing null clears the frame and hides it.
        contentLayout.removeAllViews();
        if (content != null) {
            contentLayout.addView(content);
        }
        contentLayout.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Returns this unchanged, because the setters have already filled the dialog's views.
     */
    public MessageDialog create() {
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Once bound, a button stays visible; calling its setter again only replaces the text and the
     * click handler.
     */
    private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
                            final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the wrapped Dialog, not this MessageDialog, so it can call
                // dismiss on it directly.
                listener.onClick(dialog, which);
            }
        });
    }

    /**
     * 提示框构建器：先设置标题、文字、视图和按钮，create 时生成一个新的 MessageDialog。
     */
    public static class AlertDialogBuilder {

        private final Context context;

        private String title;

        private String message;

        private View contentView;

        private String positiveText;

        private DialogInterface.OnClickListener positiveListener;

        private String negativeText;

        private DialogInterface.OnClickListener negativeListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(int titleResId) {
            // Resolves the string resource at once through the builder's context.
            return setTitle(context.getString(titleResId));
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public MessageDialog create() {
            MessageDialog messageDialog = new MessageDialog(context);
            // Title, message and content are always applied, so any value never set arrives as
            // null and hides its view.
            messageDialog.setTitle(title);
            messageDialog.setMessage(message);
            messageDialog.setContentView(contentView);
            // A button is added only when its listener is set; text given without a listener is
            // dropped, e.g. setPositiveButton("OK", null) leaves the button hidden.
            if (positiveListener != null) {
                messageDialog.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeListener != null) {
                messageDialog.setNegativeButton(negativeText, negativeListener);
            }
            return messageDialog;
        }
    }
}
