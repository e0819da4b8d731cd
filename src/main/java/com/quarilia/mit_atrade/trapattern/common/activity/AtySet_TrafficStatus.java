/*
 * Shows how many bytes this app's uid has received, both as a total and as the growth since a
 * baseline stored under the preference key TRAFFIC_STATUS. onResume reads TrafficStats, formats
 * the values with formatBytes, and stores a new baseline when none is usable. The reset button
 * removes the baseline, so the next resume starts a new count.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;

import java.text.DecimalFormat;

public class AtySet_TrafficStatus extends AtyBase implements View.OnClickListener
{
	/**
	 * 标题栏左按钮
	 */
	private ImageButton backButton;

	/**
	 * 标题栏右按钮
	 */
	private ImageButton setButton;

	/**
	 * 标题栏文字
	 */
	private TextView textTitle;

	/**
	 * 累计流量
	 */
	private TextView historyTrafficTextView;

	/**
	 * 当前流量
	 */
	private TextView currentTrafficTextView;

	/**
	 * 重置
	 */
	private Button resetButton;

	DecimalFormat nf = new DecimalFormat("#,##0.00");

	/**
	 * 格式化流量值
	 * 
	 * @param bytes
	 *            byte值
	 * @return 以B,K,M,G为单位的流量文本
	 */
	private static String formatBytes(long bytes)
	{
		// Each unit is 1024 of the one below: 1536 bytes gives 1.5, printed as "1.50K", and
		// 3221225472 gives "3.00G". Negative values fall into the bytes branch.
		DecimalFormat df = new DecimalFormat("#.00");

		// Byte
		if (bytes < 1024)
		{
			return df.format((double) bytes) + "B";
		}
		// KB
		else if (bytes < 1048576)
		{
			return df.format((double) bytes / 1024) + "K";
		}
		// MB
		if (bytes < 1073741824)
		{
			return df.format((double) bytes / 1048576) + "M";
		} else
		// GB
		{
			return df.format((double) bytes / 1073741824) + "G";
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 返回
		case R.id.trade_ibtn_back:
			onBackPressed();
			break;
		case R.id.btn_reset_traffic:
			// With the key removed, the next onResume takes the else branch and stores the current
			// total as the new baseline.
			PreferenceUtil.remove(this, "TRAFFIC_STATUS");
			historyTrafficTextView.setText("0KB");
			currentTrafficTextView.setText("0KB");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_traffic_status);

		ATradeApp.getInstance().registerActivity(this);

		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);

		setButton = (ImageButton) findViewById(R.id.trade_ibtn_set);
		setButton.setVisibility(View.GONE);

		// 设置标题
		textTitle = (TextView) findViewById(R.id.trade_tv_title);
		textTitle.setText("\u6d41\u91cf\u7edf\u8ba1");

		historyTrafficTextView = (TextView) findViewById(R.id.tv_history_traffice);
		currentTrafficTextView = (TextView) findViewById(R.id.tv_current_traffic);

		resetButton = (Button) findViewById(R.id.btn_reset_traffic);

		resetButton.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The total is the uid's received-byte counter from TrafficStats, which counts from device
		// boot.
		historyTrafficTextView.setText(formatBytes(TrafficStats.getUidRxBytes(getApplicationInfo().uid)));

		// A stored 0 means there is no baseline. A baseline larger than the current counter, for
		// example after a reboot has reset the counter, is also discarded.
		if (PreferenceUtil.getLong(this, "TRAFFIC_STATUS", 0L) != 0
				&& PreferenceUtil.getLong(this, "TRAFFIC_STATUS", 0L) <= TrafficStats.getUidRxBytes(getApplicationInfo().uid))
		{
			// For example, a baseline of 1048576 and a counter of 3145728 leave 2097152 bytes,
			// which is shown as "2.00M".
			currentTrafficTextView.setText(formatBytes((long) DecimalMath.subtract(TrafficStats.getUidRxBytes(getApplicationInfo().uid),
					PreferenceUtil.getLong(this, "TRAFFIC_STATUS", 0L))));
		} else
		{
			currentTrafficTextView.setText(formatBytes(TrafficStats.getUidRxBytes(getApplicationInfo().uid)));

			// Stores the current counter as the baseline, so this visit shows the whole total and
			// later visits show the growth from this point.
			PreferenceUtil.putLong(this, "TRAFFIC_STATUS", TrafficStats.getUidRxBytes(getApplicationInfo().uid));

		}

	}
}
