/*
 * On a tap, first makes sure the camera permission is held and asks for it if not. Only when it is
 * held does it launch the camera with a fixed output file and close the popup. The result is then
 * read back by the activity under request code 2.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;

/**
 * 拍照按钮监听：相机把照片写到外部存储的 temp.png，结果以请求码 2 回到 onActivityResult
 */
final class CameraListener implements View.OnClickListener {
    final Activity activity;
    final PopupWindow window;

    CameraListener(Activity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // Without the camera permission it is requested (request code 1) and the camera is not
        // started on this tap; the popup stays open for the next one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult rather than onActivityResult, so
            // this code 1 does not clash with the album's result code 1.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is fixed, so each new capture overwrites the previous temp.png in the external
        // storage root.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.png"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Code 2 lets onActivityResult tell a photo result apart from the album's code 1.
        activity.startActivityForResult(intent, 2);
        // Reached only on the launch path; a permission request above leaves the popup open.
        window.dismiss();
    }
}
