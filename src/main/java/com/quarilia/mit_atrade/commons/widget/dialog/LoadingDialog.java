package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;

/**
 * 加载中对话框：转圈、标题和提示文字。
 * <p>
 * The static setMessage and setTitleText set the texts that every loading dialog shows the next
 * time it is shown. A title set on one dialog with setTitle, or a message given to the
 * constructor, is kept for that dialog instead.
 */
public class LoadingDialog extends Dialog {

    private static String sharedTitle;

    private static String sharedMessage;

    private CharSequence ownTitle;

    private CharSequence ownMessage;

    private final TextView titleView;

    private final TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        titleView = (TextView) findViewById(R.id.loading_title);
        messageView = (TextView) findViewById(R.id.loading_message);
    }

    public LoadingDialog(Context context, String message) {
        this(context, R.style.CommonProgressDialog);
        ownMessage = message;
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context, R.style.CommonProgressDialog);
    }

    /**
     * 设置所有加载框的提示文字
     */
    public static void setMessage(String message) {
        sharedMessage = message;
    }

    /**
     * 设置所有加载框的标题
     */
    public static void setTitleText(String title) {
        sharedTitle = title;
    }

    @Override
    public void setTitle(CharSequence title) {
        ownTitle = title;
        if (isShowing()) {
            showText(titleView, title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showText(titleView, ownTitle != null ? ownTitle : sharedTitle);
        showText(messageView, ownMessage != null ? ownMessage : sharedMessage);
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
