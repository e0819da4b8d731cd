/*
 * Opens the system picker for images on a tap, then closes the popup that holds the button.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 相册按钮监听：选中的图片以请求码 1 回到 onActivityResult
 */
final class AlbumListener implements View.OnClickListener {
    final Activity activity;
    final PopupWindow window;

    AlbumListener(Activity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
        // Runs after the launch, so the popup is already closed when the picker returns.
        window.dismiss();
    }
}
