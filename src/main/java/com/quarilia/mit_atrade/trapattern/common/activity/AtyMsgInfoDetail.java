/*
 * Shows one pushed message whose title, time and content come from the intent extras "title",
 * "update_time" and "content". When the "activity" extra holds a non-blank class name, it also
 * offers a button that starts that activity. onCreate reads the extras once and decides whether
 * the button is shown. onClick handles the back and open buttons, using the class name kept in
 * targetActivity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.gp.R;

/**
 * 消息详情：标题、时间和内容；消息带有页面路径时可打开该页面
 */
public class AtyMsgInfoDetail extends AtyBase implements View.OnClickListener {

    /**
     * Class name taken from the "activity" extra. onClick reads it only after onCreate has found
     * it non-blank, because the button gets no listener otherwise.
     */
    private String targetActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_info_detail);
        setTransparentStatusBar();
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txtTitle)).setText("消息详情");
        ((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_msg_detail_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_msg_detail_time)).setText(intent.getStringExtra("update_time"));
        ((TextView) findViewById(R.id.tv_msg_detail_content)).setText(intent.getStringExtra("content"));
        targetActivity = intent.getStringExtra("activity");
        Button openButton = (Button) findViewById(R.id.btn_msg_detail_open);
        // Null and whitespace-only values both hide the button; for example "  " trims to an empty
        // string and the button is removed.
        if (targetActivity == null || "".equals(targetActivity.trim())) {
            openButton.setVisibility(View.GONE);
        } else {
            openButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.btn_msg_detail_open:
                Intent intent = new Intent();
                // The class name is resolved against this app's package, and surrounding spaces
                // are trimmed just as in the visibility check.
                intent.setClassName(this, targetActivity.trim());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no such activity exists, the button is hidden so that a second tap
                    // cannot fail the same way.
                    v.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
