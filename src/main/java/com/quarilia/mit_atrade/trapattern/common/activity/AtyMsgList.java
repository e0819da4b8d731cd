/*
 * Lists stored notifications in a pull-to-refresh list, loading them from NotificationDao whenever
 * the screen resumes and on pull-down. The msgs list is shared between the activity and the inner
 * MsgAdapter. loadMsgs refills it in place and notifies the adapter, which reads the same list for
 * its count, items and rows. Item clicks are handed to MsgListItemClick along with this activity.
 * Pull-up only ends the refresh gesture, so no further rows are ever fetched.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：本地保存的推送通知，最近10条，点击查看详情并标为已读
 */
public class AtyMsgList extends AtyBase implements View.OnClickListener {

    /**
     * This one list instance lasts for the activity's lifetime. loadMsgs clears and refills it, so
     * the adapter, which reads this field directly, never needs a new list.
     */
    List<EntyNotification> msgs = new ArrayList<EntyNotification>();
    private PullToRefreshListView msgListView;
    private MsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.txtTitle)).setText("消息");
        ((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
        msgListView = (PullToRefreshListView) findViewById(R.id.list_msg);
        adapter = new MsgAdapter();
        msgListView.setAdapter(adapter);
        // BOTH allows pulling at either end of the list, but only pull-down loads data.
        msgListView.setMode(PullToRefreshBase.Mode.BOTH);
        msgListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                loadMsgs();
                // The load above runs synchronously on this thread, so the refresh indicator can
                // be stopped right away.
                msgListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh() {
                // Ends the pull-up gesture without loading anything, because the list has no
                // further pages.
                msgListView.onRefreshComplete();
            }
        });
        msgListView.setOnItemClickListener(new MsgListItemClick(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从详情返回时已读状态已更新
        loadMsgs();
    }

    /**
     * The adapter is notified only after the list holds the new query result, so the list view
     * redraws from complete data.
     */
    private void loadMsgs() {
        msgs.clear();
        msgs.addAll(NotificationDao.getInstance(this).queryList("", ""));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnBack) {
            onBackPressed();
        }
    }

    private final class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgs.size();
        }

        @Override
        public Object getItem(int position) {
            return msgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change when a reload reorders rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but with no holder stored the three text views are looked
            // up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyMsgList.this).inflate(R.layout.msg_list_item, parent, false);
            }
            EntyNotification msg = msgs.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
            titleView.setText(msg.getTitle());
            // 已读（状态2）的标题显示为灰色
            titleView.setTextColor("2".equals(msg.getStatus()) ? TradeFormatUtils.COLOR_GRAY
                    : TradeFormatUtils.COLOR_WHITE);
            ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(msg.getUpdateTime());
            ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.getContent());
            return convertView;
        }
    }
}
