/*
 * Activity that shows the activity_crash layout and offers only ways out of the app: its exit
 * button and the back key both end the whole process through exitApp.
 */
package com.quarilia.mit_atrade.commons.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarilia.mit_atrade.gp.R;

/**
 * 异常退出提示画面
 */

public class CrashDialog extends Activity {

    private Button exitButton;
    private Button confirmButton;
    private Boolean flag = false;

    /**
     * A single listener instance serves the buttons; it acts only on the cash_exit id.
     */
    View.OnClickListener clickListener = new ExitClickListener(this);

    /**
     * 退出应用并结束进程
     */
    static void exitApp() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed() // 返回键按下响应事件
    {
        super.onBackPressed();
        exitApp(); // 退出应用
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        // Touches outside the window do not finish it, which leaves the exit button or the back
        // key as the ways to close it.
        setFinishOnTouchOutside(false);

        exitButton = (Button) findViewById(R.id.cash_exit);
        exitButton.setOnClickListener(clickListener);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(clickListener);
        }

    }
}
