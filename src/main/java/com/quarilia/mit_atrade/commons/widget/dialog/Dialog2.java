/*
 * A dialog with no window title whose layout DialogParams.create fills in. The title view is
 * hidden when the title is empty, and a supplied view is added to the content frame. Callers set
 * the params first and call create last, because create reads them only once, when it builds the
 * dialog.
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
 * 带标题和自定义视图的对话框，由 DialogParams 设置后 create 生成。
 */
public class Dialog2 extends Dialog {

    /**
     * Package-private, so code outside this package gets these dialogs only through
     * DialogParams.create.
     */
    Dialog2(Context context) {
        super(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog2);
    }

    /**
     * 对话框参数：标题、内容视图和取消按钮的回调。
     * The cancel button shows only when negativeButtonListener is set.
     */
    public static class DialogParams {

        private final Context context;

        private String title;

        private View view;

        public DialogInterface.OnClickListener negativeButtonListener;

        public DialogParams(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView(View view) {
            this.view = view;
        }

        public Dialog2 create() {
            Dialog2 dialog = new Dialog2(context);
            TextView titleView = (TextView) dialog.findViewById(R.id.dialog2_title);
            titleView.setText(title);
            // A null or empty title hides the header instead of leaving a blank row.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            if (view != null) {
                ((FrameLayout) dialog.findViewById(R.id.dialog2_content)).addView(view);
            }
            if (negativeButtonListener != null) {
                Button negativeButton = (Button) dialog.findViewById(R.id.dialog2_negative);
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(new DialogButtonListener(this, dialog));
            }
            return dialog;
        }
    }
}
