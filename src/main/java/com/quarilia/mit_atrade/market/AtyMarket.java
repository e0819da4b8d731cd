/*
 * Shows a list of market quotes fed by socket push broadcasts, with a buy or sell view that the
 * user can switch between. From the list the user can open detail, chart, deal or new-order
 * screens, and an upgrade prompt can appear. initViews builds the handler, the receiver, the
 * intent filter and the list adapter. initData then registers the receiver, starts and binds
 * MarketBackService and fills the list from ATradeApp.nestedMapBh, and onStop undoes the binding
 * and the registration. MarketReceiver merges each pushed batch into nestedMapBh and rebuilds the
 * list from it, while handleMarketMessage turns adapter messages and update-check messages into
 * screen launches or a dialog.
 */
package com.quarilia.mit_atrade.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog.AlertDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.data.MarketListData;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.model.MarketListModel;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.adapter.AdapterGpMarket;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.activity.AtyDealOrder;
import com.quarilia.mit_atrade.trade.activity.AtyNewAddOrder;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 行情展示界面
 **/
public class AtyMarket extends AtyBaseMenu implements View.OnClickListener {
	static final String TAG6 = AppLog.makeTag(AtyMarket.class);
	public static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Static, so it outlives any single activity instance. Each 10001 message replaces it with the
	 * quotes for the chosen ware.
	 */
	protected static MarketListModel priceSource = null;
	private Handler handler;
	private ListView listView;
	private IntentFilter filter;
	private Intent serviceIntent;
	SocketService socketService;
	private MarketReceiver receiver;
	private AdapterGpMarket adapter;
	private ProgressBar progressBar;
	private ServiceConnection connection = new MarketServiceConnection(this);
	private LocalBroadcastManager broadcastManager;

	private RadioButton buyButton, saleButton;
	private TextView addOrdersButton;//添加挂单
	
	/**
	 * The adapter is built on this exact instance, so the list is always cleared and refilled in
	 * place rather than replaced.
	 */
	ArrayList<Map<String, String>> markets; // 列表主线程数据
	private ArrayList<Map<String, String>> pendingMarkets;
	private ArrayList<Map<String, String>> cachedMarkets;
	/**
	 * A scratch list, rebuilt from ATradeApp.quoteMap each time a 10001 message arrives.
	 */
	List<Map<String, String>> allEntries;
	
	/**买卖方向*/
	private String orderSide;

	/**
	 * 处理列表及升级检查发来的消息
	 */
	static void handleMarketMessage(AtyMarket market, Message message) {
		// Dispatches on message.what. 10000 opens AtyMarketWareInfo and 10002 opens AtyDealOrder,
		// and each passes the "MAP" map on again under "DATAS". 10001 opens the chart, 11003 may
		// show the update dialog, and every other code is ignored.
		switch (message.what) {
			case 10000: {
				new Intent();
				// The session pattern is set to JQ before the detail screen starts.
				ATradeApp.tradeSession.setPattern(ATradePattern.EnumPattern.JQ);
				if (message.getData() != null) {
					Map<String, String> map = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setMap(map);
					bundle.putSerializable("DATAS", serializableMap);
					intent.putExtras(bundle);
					intent.setClass(market, AtyMarketWareInfo.class);
					market.startActivity(intent);
				}
				break;
			}
			case 10001:
				if (message.getData() != null) {
					// The "position" string is parsed to an int and used to index markets, so it
					// must lie within the list's current size.
					int position = Integer.valueOf(message.getData().getString("position"));
					List list = new ArrayList<>();
					if (list.size() > 0) {
						list.clear();
					}
					// allEntries is refilled from every quote, and list keeps only those whose
					// WAREID equals the selected row's. For example, if three quotes share that
					// WAREID, list gets all three.
					Iterator<Map.Entry<String, Map<String, String>>> iterator = ATradeApp.quoteMap.entrySet().iterator();
					market.allEntries.clear();
					while (iterator.hasNext()) {
						Map<String, String> value = iterator.next().getValue();
						market.allEntries.add(value);
					}
					// 取出与所选商品编号相同的行情
					for (int i = 0; i < market.allEntries.size(); i++) {
						if (market.markets.get(position).get("WAREID").equals(market.allEntries.get(i).get("WAREID"))) {
							list.add(market.allEntries.get(i));
						}
					}
					// The filtered quotes become the new priceSource, and the first entry of its
					// markets is sent to the chart screen as "ListArray".
					priceSource = new MarketListData(list);
					EntyMarket entyMarket = priceSource.getMarkets().get(0);
					Intent intent = new Intent(market, AtyTimesharingKLine.class);
					ATradeApp.tradeSession.setChartType(0);
					for (int i = 0; i < priceSource.getWareIds().size(); i++) {
						if (market.markets.get(position).get("WAREID").equals(priceSource.getWareIds().get(i))) {
							ATradeApp.tradeSession.setSelectedIndex(i);
						}
					}
					ATradeApp.tradeSession.setSelectedIndex(0);
					// Before the chart starts, the session is reset to period 0 and takes its ware
					// ids and names from priceSource.
					ATradeApp.tradeSession.setPeriodType(0);
					ATradeApp.tradeSession.setWareIds(priceSource.getWareIds());
					ATradeApp.tradeSession.setWareNames(priceSource.getWareNames());
					intent.putExtra("ListArray", entyMarket);
					market.startActivity(intent);
				}
				break;
			case 10002:
				if (message.getData() != null) {
					Map<String, String> map = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setMap(map);
					bundle.putSerializable("DATAS", serializableMap);
					intent.putExtras(bundle);
					intent.setClass(market, AtyDealOrder.class);
					market.startActivity(intent);
				}
				break;
			case 11003:
				// 版本更新提示
				if (message.obj != null) {
					Map updateInfo = (Map) message.obj;
					// The dialog appears only for a non-empty map whose UPDATEFLG is non-empty and
					// not "A".
					if (TradeFormatUtils.isNotEmpty(updateInfo) && MapUtils.hasNonEmptyValue(updateInfo, "UPDATEFLG")
							&& !"A".equals(updateInfo.get("UPDATEFLG").toString())) {
						AlertDialogBuilder builder = new AlertDialogBuilder(market);
						// CURVER, RELEASEDATE and UPDATELOG are read with toString, so each must
						// be present. UPDATELOG is converted to half-width, has its brackets
						// stripped and is rendered as HTML.
						View view = LayoutInflater.from(market).inflate(R.layout.soft_update, null);
						((TextView) view.findViewById(R.id.txtCurrentVersionVal)).setText("1.0.48.33");
						((TextView) view.findViewById(R.id.txtNewVersionVal)).setText(updateInfo.get("CURVER").toString());
						((TextView) view.findViewById(R.id.txtReleaseDateVal))
								.setText(updateInfo.get("RELEASEDATE").toString());
						((TextView) view.findViewById(R.id.txtNewVersionFeatureVal))
								.setText(Html.fromHtml(TradeFormatUtils.stripBrackets(TradeFormatUtils.toHalfWidth(updateInfo.get("UPDATELOG").toString()))));
						builder.setContentView(view);
						builder.setTitle("更新提示");
						// The upgrade button is always shown. Only flag "B" adds the later button,
						// so any other flag leaves the user with the upgrade option alone.
						builder.setPositiveButton("立刻升级", new DownloadClickListener(market, updateInfo));
						if ("B".equals(updateInfo.get("UPDATEFLG").toString())) {
							builder.setNegativeButton("稍后升级", new DialogDismissListener(market));
						}
						builder.create().show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_market;
	}

	@Override
	protected final void onMenuResume() {
	}

	@Override
	protected final void initViews() {
		// The handler is created first because the adapter built below receives it.
		handler = new MarketHandler(this);
		broadcastManager = LocalBroadcastManager.getInstance(this);
		receiver = new MarketReceiver();
		serviceIntent = new Intent(this, MarketBackService.class);
		filter = new IntentFilter();
		filter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		filter.addAction("SOCKET_PUSH_DATA_ACTION");
		//添加挂单
		addOrdersButton = (TextView)findViewById(R.id.add_orders);
		addOrdersButton.setOnClickListener(this);
		//买方
		buyButton = (RadioButton) findViewById(R.id.rbtn_buy);
		buyButton.setOnClickListener(this);
		//卖方
		saleButton = (RadioButton) findViewById(R.id.rbtn_sale);
		saleButton.setOnClickListener(this);
		//等待加载..
		progressBar = (ProgressBar) findViewById(R.id.proBar_quotation);
		
		listView = (ListView) findViewById(R.id.list_view_market);
		//加载数据
		if(markets == null){
			// The lists are created only while markets is null, so running initViews again keeps
			// the data already loaded.
			allEntries = new ArrayList<Map<String, String>>();
			markets = new ArrayList<Map<String, String>>();
			cachedMarkets = new ArrayList<Map<String, String>>();
			pendingMarkets = new ArrayList<Map<String, String>>();
		}
		adapter =  new AdapterGpMarket<>(this, markets, handler);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initData() {
		// Buy is the side selected on start, and it matches the adapter status "B" set below.
		buyButton.setChecked(true);
		orderSide="B";
		//广播注册、服务绑定、启动
		broadcastManager.registerReceiver(receiver, filter);
		// Starting the service before binding keeps it running after onStop unbinds. The
		// registration and binding done here are undone in onStop.
		startService(serviceIntent);
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		
		// 更新数据
		adapter.setStatus("B");
		// The list is refilled from the nestedMapBh cache. The progress bar is hidden only when
		// the cache has entries; otherwise it stays until the first push arrives.
		markets.clear();
		if(ATradeApp.nestedMapBh.size()>0){
			for (Map.Entry<String, Map<String, String>> entry : ATradeApp.nestedMapBh.entrySet()) {
				Map<String, String> m = entry.getValue();
				markets.add(m);
			}
			adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final int getMenuIndex() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		ExitDialog.show(this);
	}

	@Override
	public void onClick(View view) {
		// add_orders opens AtyNewAddOrder, and the buy and sell buttons set orderSide and the
		// adapter status to "B" or "S". Every click then ends with a list refresh and a hidden
		// progress bar.
		switch (view.getId()) {
			case R.id.add_orders: {//交易挂单
				openActivity(AtyNewAddOrder.class, false);
				break;
			}
	        case R.id.rbtn_buy:{//买
	        	orderSide="B";
	    		adapter.setStatus("B");
	        	break;
	        }
	        case R.id.rbtn_sale:{//卖
	        	orderSide="S";
	        	adapter.setStatus("S");
	        	break;
	        }
		}
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration and binding done in initData.
		unbindService(connection);
		broadcastManager.unregisterReceiver(receiver);
	}

	/**
	 * 广播接收器
	 */
	final class MarketReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only data pushes are handled here. Heartbeat broadcasts also reach this receiver
			// through the filter and are ignored.
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
				// 取消进度条
				progressBar.setVisibility(View.GONE);
				AppLog.log(TAG6, "UI层收到行情推送响应数据");
				if (intent.getSerializableExtra("message") != null) {
					try {
						// The message is parsed as a JSON array, and its first element holds a
						// DATAS list of maps.
						JSONArray jsonarray = JSON.parseArray(intent.getSerializableExtra("message").toString());
						JSONObject marketMapJson = null;
						if (jsonarray.size() > 0) {
							marketMapJson = JSON.parseObject(jsonarray.get(0).toString());
						}
						if (marketMapJson.get("DATAS") != null) {
							List<Map<String, String>> allEntries = JSON.parseObject(marketMapJson.get("DATAS").toString(), new TypeReference<List<Map<String, String>>>() {});
							// Each map is stored in nestedMapBh under its KEY, which replaces any
							// quote with the same key. markets is then rebuilt from the whole
							// cache, so keys missing from this push stay listed. For example, a
							// cache holding A and B plus a push of B' and C gives A, B' and C.
							for (int i = 0; i < allEntries.size(); i++) {
								Map<String, String> mapItem = allEntries.get(i);
								if (ATradeApp.nestedMapBh.containsKey(mapItem.get("KEY"))) {
									ATradeApp.nestedMapBh.put(mapItem.get("KEY"), mapItem);
								} else {
									ATradeApp.nestedMapBh.put(mapItem.get("KEY"), mapItem);
								}
							}
							markets.clear();
							for (Map.Entry<String, Map<String, String>> entry : ATradeApp.nestedMapBh.entrySet()) {
								Map<String, String> m = entry.getValue();
								markets.add(m);
							}
						}
						AppLog.log(TAG6, "mListMarkets.size:" + markets.size());
						// 刷新列表
						adapter.notifyDataSetChanged();
						AppLog.log(TAG6, "UI层收到行情推送响应数据，刷新列表完毕");
					} catch (Exception e) {
						AppLog.log(TAG6, "解析响应数据发生异常" + intent.getSerializableExtra("message").toString());
					}
				}
			}
		}
	}
}
