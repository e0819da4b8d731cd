/*
 * Runs the JQ-mode buy or sell order screen: a ware spinner, five-level depth tables, price and
 * quantity inputs with step buttons, and a summary list of the selected ware's orders. Loader
 * results reach the fragment as Message objects and are dispatched in handleMessage by their what
 * code (10001 ware list, 10002 ware detail, 10003 order result, 10004 summary, 10005 depth), while
 * socket push broadcasts update the depth tables directly. selectedWare, direction, openFlat and
 * isLimitPrice are shared by the validation, stepping, confirmation and submission code. onCreate
 * must build the handler and DealDataLoader before onCreateView calls loadData. loadData binds the
 * socket service and registers the push receiver, and onFragmentInvisible undoes both.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.sort.CollectionUtil;
import com.quarilia.mit_atrade.commons.util.view.EditTextUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetFlipImageView;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.cache.MarketQuoteCache;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DepthAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.OrderSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, focus, spinner-selection and flip listener, so onClick and
 * onFocusChange dispatch on the view id.
 */
public class FragmentOrder extends FragmentBase implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
		WidgetFlipImageView.OnFlipListener {

	static final String LOG_TAG = AppLog.makeTag(FragmentOrder.class);

	/**
	 * Registers pushReceiver in loadData and unregisters it in onFragmentInvisible; the two calls
	 * must stay paired.
	 */
	private LocalBroadcastManager broadcastManager;

	/**
	 * Bound to backGoIntent in loadData with BIND_AUTO_CREATE and unbound in onFragmentInvisible.
	 */
	private ServiceConnection socketConnection = new OrderServiceConnection(
			this);
	private PushDataReceiver pushReceiver;
	private IntentFilter pushFilter;
	private Intent backGoIntent;

	/**
	 * Null unless assigned from outside this class; onWareChanged checks for null before it
	 * subscribes a ware.
	 */
	SocketService socketService;

	LinearLayout mainLayout;
	LoadingDialog loadingDialog;
	ProgressBar loadingBar;

	/**
	 * 0 means buy and any other value means sell; onCreateView reads it from the "type" argument
	 * that newInstance stores.
	 */
	int direction;
	DepthAdapter sellDepthAdapter;
	DepthAdapter buyDepthAdapter;
	/**
	 * Each row map holds NAME, PRICE and QTY; sell rows run from 卖5 down to 卖1 and buy rows from
	 * 买1 up to 买5.
	 */
	private ArrayList<Map<String, Object>> sellDepthData;
	private ArrayList<Map<String, Object>> buyDepthData;
	private ListView buyDepthList;// 五档卖档位ListView
	private ListView sellDepthList;// 五档买档位ListView
	SimpleAdapter wareAdapter;

	/**
	 * An AsyncTask can execute only once, so startOrderTask replaces this with a new instance
	 * after it finishes.
	 */
	OrderSubmitTask orderTask;// 下单任务
	Spinner wareSpinner;// 品种下拉列表
	/**
	 * Holds the spinner's row map after onWareChanged, then the detail record from message 10002,
	 * which supplies LIMITUP, LIMITDOWN, MINCHGPRICE, MINUNIT, SMAXNUM and the quantity fields.
	 */
	Map<String, String> selectedWare;// 选择的品种
	/**
	 * "A" is 订立, "B" is 转让 and "E" is 转今优, matching the three radio buttons and the confirm dialog
	 * labels.
	 */
	String openFlat;// 开平标识
	/**
	 * onFlipFinished toggles this flag. When it is false, the price field shows a single space, is
	 * disabled, and the order is sent with PRICE "0".
	 */
	boolean isLimitPrice = true;// 市价/限价标识
	private ToggleButton priceTypeToggle;// 价格类型开关
	EditText priceInput;// 价格填写
	EditText numInput;
	TextView limitUpText;// 涨停
	TextView limitDownText;// 跌停
	private TextView maxNumText;// 最大可买卖量
	Button orderButton;// 下单按钮
	ImageButton buyAvgPriceIcon;
	ImageButton sellAvgPriceIcon;
	ImageButton bailLoseIcon;
	/**
	 * Holds the three price icons so ListSortTask.hideViews can hide them together in onCreateView
	 * and loadData.
	 */
	View[] priceIconViews;
	private Button buyAvgPriceButton;
	private Button sellAvgPriceButton;
	private Button bailLoseButton;

	// 页面PANEL部分布局属性值
	LinearLayout orderPanelLayout;
	private Button numReduceButton;
	private Button numRaiseButton;
	private Button priceReduceButton;
	private Button priceRaiseButton;
	private LinearLayout priceInputLayout;
	private LinearLayout numInputLayout;

	private MarketQuoteCache quoteCache;
	private String defaultWareIds;
	/**
	 * Filled only when the "defaultOrderKinds" preference is "2" and the quote cache returns a
	 * non-blank comma-separated id list; filterByDefaultWares is set true only in that case.
	 */
	String[] defaultWareIdArray;
	boolean filterByDefaultWares = false;

	/**
	 * Built in onCreate around the fragment's handler; it loads summaries, subscribes depth and
	 * submits OrderRequestTask on its executor.
	 */
	DealDataLoader tradeDataManager;
	private Handler handler;

	/**
	 * Price and quantity controls plus the order button; onCreateView disables them and a
	 * successful ware-detail reply (10002) enables them.
	 */
	List<View> inputViews = new ArrayList<View>();
	// 主页面LISTVIEW控件
	ListView orderSummaryList;

	OrderSummaryAdapter<Map<String, String>> orderSummaryAdapter;

	// 品种列表容器
	List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
	// 开平方式单选按钮
	RadioButton makeRadio;
	private RadioButton makeOverRadio;// 转让
	private RadioButton makeOverTodayRadio;// 转今优

	// 主页面概要列表数据源
	ArrayList<Map<String, String>> orderSummaryData = new ArrayList<Map<String, String>>();

	/**
	 * When true, the next onWareChanged keeps the highlight on selectedDepthItem; onWareChanged
	 * and loadData reset it to false.
	 */
	boolean suppressWareLoad;

	int defaultSpinnerIndex;

	/**
	 * Last highlighted list row; highlightItem and clearItemBackground switch its background
	 * between the active and plain drawables.
	 */
	View selectedDepthItem;

	int pendingSelection;

	/**
	 * 检查网络后执行下单任务
	 */
	static void startOrderTask(final FragmentOrder order) {

		if (TradeFormatUtils.isNetworkAvailable(order.context)) {
			if (order.orderTask.getStatus() == AsyncTask.Status.PENDING) {
				order.orderTask.execute();
			} else if (order.orderTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.debug(LOG_TAG, "请稍后，正在请求...");
			} else if (order.orderTask.getStatus() == AsyncTask.Status.FINISHED) {
				order.orderTask = order.new OrderSubmitTask();
				order.orderTask.execute();
			}
		} else {
			order.showToast(R.string.network_except);
		}
	}

	/**
	 * 取消上一个选中项的背景并高亮当前项
	 */
	static View highlightItem(final View previous, final View current) {

		if (previous != null && previous != current) {
			previous.setBackgroundResource(R.drawable.bg_list_item);
		}
		if (current != null) {
			current.setBackgroundResource(R.drawable.bg_list_item_active);
		}
		return current;
	}

	/**
	 * 汇总列表选中品种：下一次品种切换保留选中行的高亮
	 */
	static void refreshOrderInfo(final FragmentOrder order) {

		order.suppressWareLoad = true;
	}

	/**
	 * 刷新可买可卖数量
	 * 
	 * @param direction
	 *            买卖方向
	 * @param openFlat
	 *            开平方式
	 * @param priceId
	 *            数量字段名
	 */
	final void refreshMaxQty(final int direction, final String openFlat,
			final String priceId) {
		// 更新可下单数量
		if (direction == 0) {
			/*
			 * 如果是买，根据买开还是买平，更改maxNumText的值，得到小数类型保留两位小数
			 */
			if ("A".equals(openFlat)) {

				maxNumText
						.setText("可买量: "
								+ NumberFormatUtils.formatWithZeroPlaceholder(
										selectedWare.get(priceId), 2));
				/* maxbqty最大可买量 */
			} else {
				maxNumText
						.setText("买可转: "
								+ NumberFormatUtils.formatWithZeroPlaceholder(
										selectedWare.get(priceId), 2));
			}
			/* salenum数量可转的数量 */
		} else {
			/* 如果是卖，根据卖开还是卖平，更改maxNumText的值，得到小数类型保留两位小数 */
			if ("A".equals(openFlat)) {
				maxNumText
						.setText("可卖量: "
								+ NumberFormatUtils.formatWithZeroPlaceholder(
										selectedWare.get(priceId), 2));
			} else {
				maxNumText
						.setText("卖可转: "
								+ NumberFormatUtils.formatWithZeroPlaceholder(
										selectedWare.get(priceId), 2));
			}
		}

		/* 可下单数量为0时禁用数量输入 */
		if (NumberFormatUtils.parseIntegerSafe(selectedWare.get(priceId)) == 0) {
			numInput.setEnabled(false);
			numInput.setBackgroundColor(getResources().getColor(
					R.color.gray));
			numReduceButton.setEnabled(false);
			numRaiseButton.setEnabled(false);
		} else {
			numInput.setEnabled(true);
			numInput.setBackgroundColor(getResources().getColor(
					R.color.white));
			numReduceButton.setEnabled(true);
			numRaiseButton.setEnabled(true);
		}
	}

	/**
	 * 处理数据加载结果
	 */
	static void handleMessage(final FragmentOrder order, final Message message) {

		switch (message.what) {
		case 10001:// 品种列表
			if (message.obj != null) {
				try {
					final Map<String, Object> result = (Map<String, Object>) message.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						final List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result
								.get("DATAS");
						if (datas != null && datas.size() > 0) {
							final ArrayList<Map<String, String>> wares = new ArrayList<Map<String, String>>();
							for (int i = 0; i < datas.size(); i++) {
								final Map<String, String> ware = datas.get(i);
								// With the default-ware filter on, a ware is kept only if its
								// WAREID appears in defaultWareIdArray; an id listed twice adds
								// that ware twice.
								if (order.filterByDefaultWares) {
									for (int j = 0; j < order.defaultWareIdArray.length; j++) {
										if (order.defaultWareIdArray[j].equals(ware
												.get("WAREID"))) {
											wares.add(ware);
										}
									}
								} else {
									wares.add(ware);
								}
							}
							// Clears and refills the list in place, because wareAdapter was built
							// over this same list object.
							order.wareList.clear();
							order.wareList.addAll(wares);
							synchronized (order.wareAdapter) {
								order.wareAdapter.notifyDataSetChanged();
							}
							// After the spinner data changes, moves the selection back to the
							// account's last ware if it is still listed.
							order.syncSpinnerSelection();
							break;
						}
						// A successful reply with no DATAS rows only logs; the old spinner
						// contents have not been touched at this point.
						AppLog.debug(LOG_TAG, "解析品种列表发生失败" + result);
						break;
					}
					order.helper.handleResponse(null, order.context, result,
							true);
				} catch (final Exception exp) {
					exp.printStackTrace();
					AppLog.debug(LOG_TAG, "解析品种列表发生异常");
				}
			}
			break;
		case 10002:// 品种详情
			// Hides the progress bar on any detail reply, successful or not.
			order.loadingBar.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
				final Map<String, Object> result = (Map<String, Object>) message.obj;
				if (TradeFormatUtils.isStateOk(result)) {
					// The first DATAS entry replaces the spinner's map as selectedWare. From here
					// on, limits, steps and quantities come from this detail record; a reply
					// without one is caught below.
					order.selectedWare = (Map<String, String>) ((ArrayList<?>) result
							.get("DATAS")).get(0);
					order.limitUpText.setText("涨停: "
							+ NumberFormatUtils.roundToScale(
									order.selectedWare.get("LIMITUP"), 2));
					order.limitDownText.setText("跌停: "
							+ NumberFormatUtils.roundToScale(
									order.selectedWare.get("LIMITDOWN"), 2));
					// Input controls are enabled only once limits and quantities are known, so
					// stepping and validation always read a detail record.
					EditTextUtil.enableViews(order.inputViews);
					// 订立 reads MAXBQTY for buy or MAXSQTY for sell; 转让 and 转今优 read SALENUM for
					// buy or BUYNUM for sell. These are the same fields validateQuantity checks.
					if (order.makeRadio.isChecked()) {
						if (order.direction == 0) {
							order.refreshMaxQty(order.direction, order.openFlat,
									"MAXBQTY");
						} else {
							order.refreshMaxQty(order.direction, order.openFlat,
									"MAXSQTY");
						}
					} else if (order.direction == 0) {
						order.refreshMaxQty(order.direction, order.openFlat,
								"SALENUM");
					} else {
						order.refreshMaxQty(order.direction, order.openFlat,
								"BUYNUM");
					}
					order.updatePriceInputState();
					break;
				}
				order.helper.handleResponse(null, order.context, result, true);
				} catch (final Exception exp) {
					exp.printStackTrace();
				}
			}
			break;
		case 10003:// 下单结果
			// Dismisses the loading dialog on every order reply, successful or not.
			order.loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					final Map<String, Object> result = (Map<String, Object>) message.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						order.showMessage(order.context, result.get("MSG")
								.toString());
						// After a successful order the price field returns to its empty state for
						// the current mode (a single space in market mode, as in
						// updatePriceInputState) and the quantity is cleared.
						if (!order.isLimitPrice) {
							order.priceInput.setText(" ");
						} else {
							order.priceInput.setText("");
						}
						order.numInput.setText("");
						// Reloads the summary, re-subscribes depth and refreshes, so the new order
						// shows up right away.
						order.tradeDataManager.loadOrderSummary(order.selectedWare
								.get("WAREID"));
						order.tradeDataManager.subscribeDepth(order.selectedWare
								.get("WAREID"));
						order.tradeDataManager.refresh();
						break;
					}
					order.helper.handleResponse(null, order.context, result,
							true);
				} catch (final Exception exp) {
					exp.printStackTrace();
				}
			}
			break;
		case 10004:// 汇总委托
			if (message.obj != null) {
				try {
					final Map<String, Object> result = (Map<String, Object>) message.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						final List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result
								.get("DATAS");
						// An empty successful summary clears the previous rows.
						order.orderSummaryData.clear();
						if (datas.size() > 0) {
							order.orderSummaryData.addAll(datas);
							order.orderSummaryList.setEnabled(true);
						}
						synchronized (order.orderSummaryAdapter) {
							order.orderSummaryAdapter.notifyDataSetChanged();
						}
						break;
					}
					order.helper.handleResponse(null, order.context, result,
							true);
				} catch (final Exception exp) {
					exp.printStackTrace();
				}
			}
			break;
		case 10005:// 五档行情
			if (message.obj != null) {
				try {
					final Map<String, Object> result = (Map<String, Object>) message.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						// Depth for a ware other than the one selected in the spinner is dropped,
						// so a late reply cannot overwrite the tables.
						if (result.get("WAREID").equals(
								((Map<?, ?>) order.wareSpinner.getSelectedItem())
										.get("WAREID"))) {
							order.updateDepthTables(
									(Map<String, String>) ((ArrayList<?>) result
											.get("DATAS")).get(0),
									result.get("YSETPRICE").toString());
						}
						break;
					}
					// A failed state, an exception or a null obj all reset both tables to "--"
					// rows.
					order.resetDepthTables();
					break;
				} catch (final Exception exp) {
					exp.printStackTrace();
					order.resetDepthTables();
					break;
				}
			}
			order.resetDepthTables();
			break;
		default:
			break;
		}
	}

	/**
	 * The type argument becomes direction in onCreateView: 0 for buy, anything else for sell.
	 */
	public static FragmentOrder newInstance(final int paramType) {

		final FragmentOrder frag = new FragmentOrder();
		final Bundle args = new Bundle();
		args.putInt("type", paramType);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Returns "OK" or an error text to show, and clears numInput on every failure. Example:
	 * SMAXNUM 100 and input 150 gives the 单笔最大 message; SMAXNUM 100, buy 订立, MAXBQTY 20 and input
	 * 25 gives 必须小于最大可买量; MAXBQTY 0 gives 资金不足 instead.
	 */
	private String validateQuantity(final String inputStr) {

		String errorMessage;
		/* 单笔最大委托量(SMAXNUM)为0时不校验该项 */
		if (NumberFormatUtils.parseDoubleSafe(selectedWare.get("SMAXNUM"))
				.doubleValue() != 0.0) {
			/* 判断超过单笔最大委托量(SMAXNUM)下单权限 */
			if (NumberFormatUtils.parseDoubleSafe(inputStr) > NumberFormatUtils
					.parseDoubleSafe(selectedWare.get("SMAXNUM"))) {

				errorMessage = "输入数量必须小于单笔最大可下单量"
						+ selectedWare.get("SMAXNUM") + "！";

			} else {
				// The limit field depends on side and flag: buy 订立 uses MAXBQTY, other buy flags
				// use SALENUM, sell 订立 uses MAXSQTY, other sell flags use BUYNUM.
				if (direction == 0) {
					if ("A".equals(openFlat)) {
						if (NumberFormatUtils.parseDoubleSafe(inputStr) > NumberFormatUtils
								.parseDoubleSafe(selectedWare.get("MAXBQTY"))) {

							errorMessage = (NumberFormatUtils.parseDoubleSafe(
									selectedWare.get("MAXBQTY")).doubleValue() == 0.0 ? "最大可买量为0，资金不足！"
									: "输入数量必须小于最大可买量！");
							numInput.setText("");
							return errorMessage;
						}
						return "OK";
					}
					if (NumberFormatUtils.parseDoubleSafe(inputStr) > NumberFormatUtils
							.parseDoubleSafe(selectedWare.get("SALENUM"))) {

						errorMessage = (NumberFormatUtils.parseDoubleSafe(
								selectedWare.get("SALENUM")).doubleValue() == 0.0 ? "买可转量为0，资金不足！"
								: "输入数量必须小于买可转量！");
						numInput.setText("");
						return errorMessage;
					}
					return "OK";
				}
				/* 卖的时候 */
				if ("A".equals(openFlat)) {
					if (Double.valueOf(inputStr) > Double.valueOf(selectedWare
							.get("MAXSQTY"))) {

						errorMessage = (Double.valueOf(selectedWare.get("MAXSQTY"))
								.doubleValue() == 0.0 ? "最大可卖量为0，资金不足！"
								: "输入数量必须小于最大可卖量！");
						numInput.setText("");
						return errorMessage;
					}
					return "OK";
				}
				if (!(Double.valueOf(inputStr) > Double.valueOf(selectedWare
						.get("BUYNUM")))) {
					return "OK";
				}
				errorMessage = (Double.valueOf(selectedWare.get("BUYNUM"))
						.doubleValue() == 0.0 ? "卖可转量为0，资金不足！"
						: "输入数量必须小于卖可转量！");
			}
			numInput.setText("");
			return errorMessage;
		}

		// The same per-side checks when there is no single-order cap; only the wording of the
		// zero-quantity messages differs (稍后重试).
		if (direction == 0) {
			if ("A".equals(openFlat)) {
				if (NumberFormatUtils.parseDoubleSafe(inputStr) > NumberFormatUtils
						.parseDoubleSafe(selectedWare.get("MAXBQTY"))) {

					errorMessage = (NumberFormatUtils.parseDoubleSafe(
							selectedWare.get("MAXBQTY")).doubleValue() == 0.0 ? "最大可买量为0，资金不足！"
							: "输入数量必须小于最大可买量！");
					numInput.setText("");
					return errorMessage;
				}
			} else if (NumberFormatUtils.parseDoubleSafe(inputStr) > NumberFormatUtils
					.parseDoubleSafe(selectedWare.get("SALENUM"))) {

				errorMessage = (NumberFormatUtils.parseDoubleSafe(
						selectedWare.get("SALENUM")).doubleValue() == 0.0 ? "买可转量为0，稍后重试！"
						: "输入数量必须小于买可转量！");
				numInput.setText("");
				return errorMessage;
			}
		} else if ("A".equals(openFlat)) {
			if (Double.valueOf(inputStr) > Double.valueOf(selectedWare
					.get("MAXSQTY"))) {

				errorMessage = (Double.valueOf(selectedWare.get("MAXSQTY"))
						.doubleValue() == 0.0 ? "最大可卖量为0，资金不足！"
						: "输入数量必须小于最大可卖量！");
				numInput.setText("");
				return errorMessage;
			}
		} else if (Double.valueOf(inputStr) > Double.valueOf(selectedWare
				.get("BUYNUM"))) {

			errorMessage = (Double.valueOf(selectedWare.get("BUYNUM"))
					.doubleValue() == 0.0 ? "卖可转量为0，稍后重试！"
					: "输入数量必须小于卖可转量！");
			numInput.setText("");
			return errorMessage;
		}
		return "OK";
	}

	/**
	 * Null is allowed and does nothing.
	 */
	static void clearItemBackground(final View item) {

		if (item != null) {
			item.setBackgroundResource(R.drawable.bg_list_item);
		}

	}

	// 结束一次隐藏面板的手势，移动计数归零
	static int restorePanelState(final FragmentOrder order) {

		order.scrollPosition = 0;
		return 0;
	}

	/**
	 * Fills the sell rows from SALPRICEn/SALQTYn for n = 5 down to 1 and the buy rows from
	 * BUYPRICEn/BUYQTYn for n = 1 to 5; for example, the top sell row reads SALPRICE5. Both push
	 * data and the 10005 reply come through here.
	 */
	final void updateDepthTables(final Map<String, String> data,
			final String setPrice) {

		sellDepthData.clear();
		for (int i = 5; i > 0; i--) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "卖" + String.valueOf(i));
			map.put("PRICE", data.get("SALPRICE" + String.valueOf(i)));
			map.put("QTY", data.get("SALQTY" + String.valueOf(i)));
			sellDepthData.add(map);
		}
		synchronized (sellDepthAdapter) {
			// Both adapters get the same settle price along with the new rows.
			sellDepthAdapter.setSettlePrice(setPrice);
			sellDepthAdapter.notifyDataSetChanged();
		}

		buyDepthData.clear();
		for (int i = 1; i <= 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "买" + String.valueOf(i));
			map.put("PRICE", data.get("BUYPRICE" + String.valueOf(i)));
			map.put("QTY", data.get("BUYQTY" + String.valueOf(i)));
			buyDepthData.add(map);
		}
		synchronized (buyDepthAdapter) {

			buyDepthAdapter.setSettlePrice(setPrice);
			buyDepthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Spinner positions are compared with the account's saved WAREID. Calling setSelection only
	 * when the position differs avoids needless selection events.
	 */
	final void syncSpinnerSelection() {

		if (tradeDataManager != null && wareSpinner != null && wareList != null
				&& tradeDataManager.getAccount() != null
				&& tradeDataManager.getAccount().getWareId() != null) {
			for (int i = 0; i < wareList.size(); i++) {
				if (tradeDataManager.getAccount().getWareId()
						.equals(wareList.get(i).get("WAREID"))) {
					if (wareSpinner.getSelectedItemPosition() != i) {
						wareSpinner.setSelection(i, true);
					}
				}
			}

		}
	}

	/**
	 * Makes the spinner's row the working ware, stores its id and name on the JQ account,
	 * subscribes it on the socket service, and resets every ware-specific display until the detail
	 * reply refills it.
	 */
	private void onWareChanged() {

		this.selectedWare = (Map<String, String>) this.wareSpinner
				.getSelectedItem();

		final UserAccount ua = ATradeApp.settings
				.getAccount(ATradePattern.EnumPattern.JQ);
		ua.setWareId(selectedWare.get("WAREID"));
		ua.setWareName(selectedWare.get("WARENAME"));

		try {

			if (this.socketService != null) {
				this.socketService.subscribeWare(selectedWare.get("WAREID"));
			}

		} catch (final RemoteException rexp) {

			rexp.printStackTrace();
		}

		// The limit labels and max quantity go back to "--" because they described the previous
		// ware.
		this.maxNumText.setText(direction == 0 ? "可买量: --" : "可卖量: --");
		this.limitUpText.setText("涨停: --");
		this.limitDownText.setText("跌停: --");
		this.priceInput.setText("");
		this.numInput.setText("");
		this.makeOverRadio.setEnabled(true);
		this.makeOverRadio.setTextColor(TradeFormatUtils.COLOR_WHITE);

		this.makeOverTodayRadio.setEnabled(true);
		this.makeOverTodayRadio.setTextColor(TradeFormatUtils.COLOR_WHITE);

		// The open/close flag always returns to 订立 on a ware change, so the radio button and
		// openFlat stay in step.
		this.makeRadio.setChecked(true);
		this.openFlat = "A";

		// 切换品种时需要统计的汇总委托
		this.tradeDataManager.loadOrderSummary(selectedWare.get("WAREID"));

		// 加载订阅的五档
		this.tradeDataManager.subscribeDepth(selectedWare.get("WAREID"));

		// Clears the old row highlight unless refreshOrderInfo asked to keep it for this one
		// change.
		if (!this.suppressWareLoad) {
			clearItemBackground(this.selectedDepthItem);
		}
		this.suppressWareLoad = false;
	}

	/**
	 * Market mode greys out and disables the price field and fills it with a single space. Limit
	 * mode re-enables it and clears a "0" or blank value; the trim makes the market-mode space
	 * count as blank.
	 */
	final void updatePriceInputState() {

		if (!isLimitPrice) {
			priceInputLayout.setBackgroundColor(getResources().getColor(
					R.color.gray));
			priceInput.setText(" ");
			priceInput.setEnabled(false);
		} else {
			if ("0".equals(priceInput.getText().toString().trim())
					|| "".equals(priceInput.getText().toString().trim())) {
				priceInput.setText("");
			}
			priceInputLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			priceInput.setEnabled(true);
		}
	}

	/**
	 * Same row layout as updateDepthTables, with "--" for every price and quantity; the settle
	 * price on the adapters is left as it was.
	 */
	final void resetDepthTables() {

		sellDepthData.clear();
		for (int i = 5; i > 0; i--) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "卖" + String.valueOf(i));
			map.put("PRICE", "--");
			map.put("QTY", "--");
			sellDepthData.add(map);
		}
		synchronized (sellDepthAdapter) {
			sellDepthAdapter.notifyDataSetChanged();
		}

		buyDepthData.clear();
		for (int i = 1; i <= 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "买" + String.valueOf(i));
			map.put("PRICE", "--");
			map.put("QTY", "--");
			buyDepthData.add(map);
		}
		synchronized (buyDepthAdapter) {
			buyDepthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows ware id, side, flag label, price (or 市价 in market mode) and quantity, all read from
	 * the current inputs when the dialog opens.
	 */
	private void showConfirmDialog() {

		final MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(
				context);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.confirm_order_dialog, null);
		((TextView) view.findViewById(R.id.kind_id))
				.setText(selectedWare.get("WAREID"));
		((TextView) view.findViewById(R.id.order_direction))
				.setText((direction == 0 ? "买" : "卖"));

		final TextView typeView = (TextView) view
				.findViewById(R.id.order_type);

		// Any openFlat other than "A" or "B" is labelled 转今优.
		if ("A".equals(openFlat)) {
			typeView.setText("订立");
		} else if ("B".equals(openFlat)) {
			typeView.setText("转让");
		} else {
			typeView.setText("转今优");
		}

		final TextView priceView = (TextView) view
				.findViewById(R.id.kind_price);
		if (isLimitPrice) {
			priceView.setText(priceInput.getText().toString());
		} else {
			priceView.setText("市价");
		}
		((TextView) view.findViewById(R.id.kind_num))
				.setText(numInput.getText().toString());
		builder.setContentView(view);
		builder.setTitle("下单信息确认");
		// Both dialog buttons get listener objects that receive this fragment.
		builder.setPositiveButton("确定", new OrderConfirmListener(this));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		builder.create().show();
	}

	/**
	 * The filter also carries the heartbeat action, but only SOCKET_PUSH_DATA_ACTION is handled
	 * here.
	 */
	private final class PushDataReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context arg0, final Intent intent) {

			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {

				final List<SerializableMap> orders = (List<SerializableMap>) intent
						.getSerializableExtra("message");

				if (!CollectionUtil.isEmpty((List<?>) orders)) {

					for (int x = 0; x < orders.size(); x++) {

						final Map<String, String> map = orders.get(x)
								.getMap();

						// Only JQ-mode entries for the currently selected ware update the tables,
						// and the settle price comes from the entry's own SETPRICE.
						if ("JQ".equals(map.get("MODE"))) {

							if (selectedWare != null
									&& selectedWare.get("WAREID")
											.equals(map.get("WAREID"))) {
								updateDepthTables(map, map.get("SETPRICE"));
							}

						}

					}

				}

			}

		}

	}

	/**
	 * Fetches a token off the main thread, then builds and queues the order request on the main
	 * thread in onPostExecute.
	 */
	private final class OrderSubmitTask extends AsyncTask {

		/**
		 * An exception leaves the empty map in place, which onPostExecute treats as a network
		 * error.
		 */
		private Map<String, Object> requestToken() {

			Map<String, Object> extractMap = new HashMap<String,Object>();

			try {

				CommonAdapter ca = new CommonAdapter();

				extractMap = ca.queryMt1009();

			} catch (final Exception exp) {

				exp.printStackTrace();
			}

			return extractMap;
		}

		@Override
		protected final Object doInBackground(final Object[] nil) {
			return requestToken();
		}

		@Override
		protected final void onPostExecute(final Object result) {

			// Sends the order only when the reply contains a TOKEN; otherwise it shows 网络错误.
			Map<String, Object> jsonResList = (Map<String, Object>) result;
			/* 数据不空且包含TOKEN */
			if ((jsonResList != null) && jsonResList.size() > 0
					&& jsonResList.containsKey("TOKEN")) {

				final UserAccount ua = ATradeApp.settings
						.getAccount(ATradePattern.EnumPattern.JQ);

				final Map<String, String> normalParams = new HashMap<String, String>();

				normalParams.put("TOKEN", jsonResList.get("TOKEN").toString());
				normalParams.put("TRADERID", ua.getTraderId());
				normalParams.put("TRADEPWD", ua.getTradePassword());
				normalParams.put("WAREID", selectedWare.get("WAREID"));

				// Price, quantity, flag and side are read when this runs, not when the dialog was
				// confirmed. Market mode sends PRICE "0", and side maps to "B" for 0 and "S"
				// otherwise.
				if (isLimitPrice) {

					normalParams.put("PRICE", priceInput.getText()
							.toString());

				} else {

					normalParams.put("PRICE", "0");
				}
				normalParams.put("NUM", numInput.getText().toString());
				normalParams.put("OPENFLAT", openFlat);
				normalParams.put("BUYORSAL", direction == 0 ? "B" : "S");

				DealDataLoader.executor.execute(tradeDataManager.new OrderRequestTask(
						normalParams));

			} else {

				showToast("网络错误！");

			}
			// Dismisses the loading dialog on both paths.
			loadingDialog.dismiss();
			super.onPostExecute(jsonResList);
		}
	}

	/**
	 * Nothing happens when the flip starts; the mode changes only in onFlipFinished.
	 */
	@Override
	public final void onFlip() {

	}

	@Override
	public final void onFlipFinished() {
		// Each completed flip switches between limit and market pricing and reapplies the price
		// field state.
		isLimitPrice = !isLimitPrice;
		updatePriceInputState();
	}

	/**
	 * Does nothing until the fragment is both visible and loaded; onCreateView sets loaded and
	 * then calls this.
	 */
	@Override
	protected final void loadData() {

		if (visible && loaded) {

			broadcastManager.registerReceiver(pushReceiver, pushFilter);

			context.bindService(backGoIntent, socketConnection, Context.BIND_AUTO_CREATE);

			// The filter is worked out again on every load, so a changed preference takes effect
			// the next time the fragment shows.
			filterByDefaultWares = false;
			if (PreferenceUtil.contains(context, "defaultOrderKinds")) {

				String selectedKind = PreferenceUtil.getString(context,
						"defaultOrderKinds");

				if ("2".equals(selectedKind)) {

					defaultWareIds = quoteCache.getDefaultWareIds();

					if (defaultWareIds != null
							&& !"".equals(defaultWareIds.trim())) {
						defaultWareIdArray = defaultWareIds.split(",");
						filterByDefaultWares = true;
					}
				}
			}

			// With nothing selected yet, the full ware load runs on the loader's executor; the
			// results come back as message 10001.
			if (wareSpinner == null || wareSpinner.getSelectedItem() == null
					|| wareList == null || selectedWare == null) {

				DealDataLoader.executor.execute(new DealDataLoadTask(
						tradeDataManager));

			} else {

				if (tradeDataManager.getAccount() != null
						&& tradeDataManager.getAccount().getWareId() != null) {
					for (int i = 0; i < wareList.size(); i++) {
						if (tradeDataManager.getAccount().getWareId()
								.equals(wareList.get(i).get("WAREID"))) {
							// setSelection to the current position does not fire a new selection,
							// so onWareChanged is called directly to refresh the same ware.
							if (wareSpinner.getSelectedItemPosition() != i) {
								wareSpinner.setSelection(i, true);

							} else {
								onWareChanged();
							}
						}
					}
				} else {
					// With no saved ware on the account, the spinner's current ware is reloaded.
					onWareChanged();
				}
			}
			updatePriceInputState();
			this.tradeDataManager.refresh();

			// Clears any pending highlight suppression and resets the inputs for the current price
			// mode.
			this.suppressWareLoad = false;
			if (!isLimitPrice) {
				priceInput.setText(" ");
			} else {
				priceInput.setText("");
			}
			numInput.setText("");
			ListSortTask.hideViews(priceIconViews);
		}

	}

	/**
	 * Undoes loadData's bind and register only when all three objects exist.
	 */
	@Override
	public final void onFragmentInvisible() {

		super.onFragmentInvisible();

		if (socketConnection != null && pushReceiver != null
				&& broadcastManager != null) {

			context.unbindService(socketConnection);

			broadcastManager.unregisterReceiver(pushReceiver);
		}
	}

	/**
	 * Radio buttons set openFlat and refresh the max-quantity label; the steppers change price or
	 * quantity; the order button validates and opens the confirm dialog.
	 */
	@Override
	public void onClick(final View view) {

		switch (view.getId()) {
		case R.id.trade_rbtn_make:// 买开/卖开
			openFlat = "A";
			if (selectedWare != null) {
				if (direction == 0) {
					refreshMaxQty(direction, openFlat, "MAXBQTY");
				} else {
					refreshMaxQty(direction, openFlat, "MAXSQTY");
				}

			}

			break;
		case R.id.trade_rbtn_make_over:// 买平/卖平
			openFlat = "B";
			if (selectedWare != null) {
				if (direction == 0) {
					refreshMaxQty(direction, openFlat, "SALENUM");
				} else {
					refreshMaxQty(direction, openFlat, "BUYNUM");
				}

			}

			break;
		// 转今优 uses the same quantity fields as 转让: SALENUM for buy and BUYNUM for sell.
		case R.id.trade_rbtn_make_over_today:
			openFlat = "E";
			if (selectedWare != null) {
				if (direction == 0) {
					refreshMaxQty(direction, openFlat, "SALENUM");
				} else {
					refreshMaxQty(direction, openFlat, "BUYNUM");
				}

			}

			break;

		// Works only in limit mode with an enabled field and a loaded ware.
		case R.id.trade_btn_price_reduce:
			if (isLimitPrice && priceInput.isEnabled() && selectedWare != null) {

				if (NumberFormatUtils.isNumeric(priceInput.getText()
						.toString().trim())) {

					// Compares the two values as formatted Double strings, so the disabled
					// drawable shows only when the current price equals LIMITDOWN exactly. The
					// check runs before stepping, so it reflects the value before this press.
					if (("" + NumberFormatUtils.parseDoubleSafe(priceInput.getText()
							.toString().trim())).equals(""
							+ NumberFormatUtils.parseDoubleSafe(selectedWare
									.get("LIMITDOWN")))) {
						priceReduceButton
								.setBackgroundResource(R.drawable.bg_btn_reduce_disable);

					} else {

						priceReduceButton
								.setBackgroundResource(R.drawable.bg_btn_reduce);

					}

				}

				if (!"".equals(priceInput.getText().toString().trim())) {

					String inputStr = priceInput.getText().toString().trim();

					if (NumberFormatUtils.isNumeric(inputStr)) {

						// Prices at or below the lower limit snap to LIMITDOWN. Otherwise one
						// MINCHGPRICE is subtracted and the result rounded to two decimals; for
						// example, 100 with tick 0.5 becomes 99.5.
						if (NumberFormatUtils.parseDoubleSafe(inputStr) <= NumberFormatUtils
								.parseDoubleSafe(selectedWare.get("LIMITDOWN"))) {

							priceInput.setText(NumberFormatUtils
									.roundToScale(selectedWare.get("LIMITDOWN"),
											2));

						} else {
							String resultPrice = NumberFormatUtils
									.roundToScale(
											String.valueOf(DecimalMath
													.subtract(
															NumberFormatUtils
																	.parseDoubleSafe(inputStr)
																	.doubleValue(),
															NumberFormatUtils
																	.parseDoubleSafe(
																			selectedWare
																					.get("MINCHGPRICE"))
																	.doubleValue())),
											2);

							// A result that rounds to "0" empties the field instead of showing
							// zero.
							if ("0".equals(resultPrice)) {
								priceInput.setText("");
							} else {
								priceInput.setText(resultPrice);
							}

						}

					} else {

						// An empty or non-numeric price starts from LIMITUP, so the first downward
						// step begins at the top of the range.
						priceInput.setText(NumberFormatUtils.roundToScale(
								selectedWare.get("LIMITUP"), 2));

					}

				} else {

					priceInput.setText(NumberFormatUtils.roundToScale(
							selectedWare.get("LIMITUP"), 2));

				}

			}
			break;

		// Mirror of the reduce step: the current value is compared with LIMITUP, prices snap to
		// LIMITUP at or above it, one MINCHGPRICE is added otherwise, and an empty or non-numeric
		// price starts from LIMITDOWN.
		case R.id.trade_btn_price_raise:
			if (isLimitPrice && priceInput.isEnabled() && selectedWare != null) {

				if (NumberFormatUtils.isNumeric(priceInput.getText()
						.toString().trim())) {

					if (("" + NumberFormatUtils.parseDoubleSafe(priceInput.getText()
							.toString().trim())).equals(""
							+ NumberFormatUtils.parseDoubleSafe(selectedWare
									.get("LIMITUP")))) {
						priceRaiseButton
								.setBackgroundResource(R.drawable.bg_btn_raise_disable);

					} else {

						priceRaiseButton
								.setBackgroundResource(R.drawable.bg_btn_raise);

					}

				}

				if (!"".equals(priceInput.getText().toString().trim())) {

					if (NumberFormatUtils.isNumeric(priceInput.getText()
							.toString().trim())) {

						String inputStr = priceInput.getText().toString()
								.trim();

						if (NumberFormatUtils.parseDoubleSafe(inputStr) >= NumberFormatUtils
								.parseDoubleSafe(selectedWare.get("LIMITUP"))) {

							priceInput.setText(NumberFormatUtils
									.roundToScale(selectedWare.get("LIMITUP"), 2));

						} else {
							String resultPrice = NumberFormatUtils
									.roundToScale(
											String.valueOf(DecimalMath
													.add(
															NumberFormatUtils
																	.parseDoubleSafe(inputStr)
																	.doubleValue(),
															NumberFormatUtils
																	.parseDoubleSafe(
																			selectedWare
																					.get("MINCHGPRICE"))
																	.doubleValue())),
											2);

							if ("0".equals(resultPrice)) {
								priceInput.setText("");
							} else {
								priceInput.setText(resultPrice);
							}

						}

					} else {

						priceInput.setText(NumberFormatUtils.roundToScale(
								selectedWare.get("LIMITDOWN"), 2));

					}

				} else {

					priceInput.setText(NumberFormatUtils.roundToScale(
							selectedWare.get("LIMITDOWN"), 2));

				}

			}

			break;
		// With MINUNIT present, a blank or invalid quantity becomes MINUNIT; otherwise MINUNIT is
		// subtracted. Example: 3 with MINUNIT 1 gives 2, which is then validated.
		case R.id.trade_btn_num_reduce:

			if (MapUtils.hasNonEmptyStringValue(selectedWare, "MINUNIT")) {

				if ("".equals(numInput.getText().toString().trim())
						|| !NumberFormatUtils.isValidNumberText(numInput.getText()
								.toString().trim())
						|| !NumberFormatUtils.isNumeric(numInput.getText().toString()
								.trim())) {
					/* 输入数量为空，为非正常数字时，设置为最小变动数量 */

					numInput.setText(NumberFormatUtils.roundToScale("" + NumberFormatUtils.
							parseDoubleSafe(selectedWare.get("MINUNIT")), 2));

				} else {
					/* 输入正常数字 */

					/* 当前输入数量-最小变动数量 */
					double resultNum = DecimalMath
							.subtract(
									NumberFormatUtils
											.parseDoubleSafe(numInput.getText()
													.toString().trim()),
									NumberFormatUtils.parseDoubleSafe(selectedWare
											.get("MINUNIT")));

					// A step that reaches zero or below stays at MINUNIT; for example, 1 minus 1
					// gives MINUNIT.
					if (resultNum <= 0) {

						numInput.setText(NumberFormatUtils.roundToScale(
								"" + NumberFormatUtils.parseDoubleSafe(selectedWare
										.get("MINUNIT")), 2));

					} else {

						String numRes = NumberFormatUtils.roundToScale(
								"" + resultNum, 2);

						// The stepped value is written only when validateQuantity accepts it. On
						// failure the toast shows and validateQuantity has already cleared the
						// field.
						String message = validateQuantity(numRes);

						if (!"OK".equals(message)) {

							showToast(message);

						} else {

							numInput.setText(numRes);
						}

					}

				}

			} else {

				// A ware without MINUNIT always steps to 1.
				numInput.setText("1");

			}

			break;
		case R.id.trade_btn_num_raise:

			// Adds MINUNIT to a valid quantity and validates the sum. A blank or invalid quantity
			// starts at MINUNIT, or at 1 if MINUNIT rounds to "0".
			if (MapUtils.hasNonEmptyStringValue(selectedWare, "MINUNIT")) {

				if ("".equals(numInput.getText().toString().trim())
						|| !NumberFormatUtils.isValidNumberText(numInput.getText()
								.toString().trim())
						|| !NumberFormatUtils.isNumeric(numInput.getText().toString()
								.trim())) {
					/* 输入数量为空，为非正常数字时，设置为最小变动数量 */

					if ("0".equals(NumberFormatUtils.roundToScale(
							selectedWare.get("MINUNIT"), 2))) {

						numInput.setText("1");
					} else {
						numInput.setText(NumberFormatUtils.roundToScale(
								selectedWare.get("MINUNIT"), 2));
					}

				} else {
					/* 输入正常数字 */

					/* 当前输入数量+最小变动数量 */
					double resultNum = DecimalMath
							.add(NumberFormatUtils.parseDoubleSafe(numInput
									.getText().toString().trim()),
									NumberFormatUtils.parseDoubleSafe(selectedWare
											.get("MINUNIT")));

					if (resultNum <= 0) {

						numInput.setText(NumberFormatUtils.roundToScale(
								"" + NumberFormatUtils.parseDoubleSafe(selectedWare
										.get("MINUNIT")), 2));

					} else {
						String numRes = NumberFormatUtils.roundToScale(resultNum
								+ "", 2);

						String message = validateQuantity(numRes);

						if (!"OK".equals(message)) {

							showToast(message);

						} else {

							numInput.setText(numRes);
						}

					}

				}

			} else {

				numInput.setText("1");

			}
			break;

		case R.id.trade_btn_order:// 下单
			// The button stays disabled while the order is checked. Every failure path below
			// enables it again.
			orderButton.setEnabled(false);

			// An enabled price field means limit mode, where both price and quantity are checked;
			// the else branch covers market mode and checks quantity only.
			if (priceInput.isEnabled() && selectedWare != null) {
				if (EditTextUtil.isNotEmpty(priceInput) && EditTextUtil.isNotEmpty(numInput)) {

					/* 输入价格超出涨跌停范围提示 */
					if (NumberFormatUtils.parseDoubleSafe(priceInput.getText()
							.toString().trim()) > NumberFormatUtils
							.parseDoubleSafe(selectedWare.get("LIMITUP"))
							|| NumberFormatUtils.parseDoubleSafe(priceInput
									.getText().toString().trim()) < NumberFormatUtils
									.parseDoubleSafe(selectedWare.get("LIMITDOWN"))) {

						showToast("输入价格必须介于涨停价与跌停价之间！");
						priceInput.setText("");
						orderButton.setEnabled(true);

					} else {

						// 价格必须是最小变动价位的整数倍
						double divide = DecimalMath.divide((NumberFormatUtils
								.parseDoubleOrZero(priceInput.getText()
										.toString().trim())), (NumberFormatUtils
								.parseDoubleOrZero(selectedWare
										.get("MINCHGPRICE"))));

						if (DecimalMath.subtract(divide, Math.floor(divide)) != 0D) {

							showToast("价格必须为最小变动价位:"
									+ selectedWare.get("MINCHGPRICE")
									+ "的整数倍");

							orderButton.setEnabled(true);

						} else {

							String message = validateQuantity(numInput
									.getText().toString().trim());

							if (!"OK".equals(message)) {

								showToast(message);

								orderButton.setEnabled(true);

							} else {

								showConfirmDialog();
							}
						}
					}
				} else {

					showToast("价格或数量填写不完整，请确认后再提交！");
					orderButton.setEnabled(true);
				}
			} else {
				// In market mode only the quantity is checked before the confirm dialog.
				if (EditTextUtil.isNotEmpty(numInput) && selectedWare != null) {

					String message = validateQuantity(numInput.getText()
							.toString().trim());

					if (!"OK".equals(message)) {

						showToast(message);

						orderButton.setEnabled(true);

					} else {

						showConfirmDialog();
					}

				} else {

					showToast("数量填写不完整，请确认后再提交！");
					orderButton.setEnabled(true);
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Builds the handler, push receiver and filter, service intent, first order task and loader.
	 * All of these must exist before onCreateView calls loadData.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The handler is created first because DealDataLoader is built with it.
		this.handler = new OrderHandler(this);

		this.quoteCache = new MarketQuoteCache(this.context,
				ATradePattern.EnumPattern.JQ);

		this.broadcastManager = LocalBroadcastManager.getInstance(this.context);

		this.pushReceiver = new PushDataReceiver();

		this.backGoIntent = new Intent(this.context,
				BackGoService.class);

		this.pushFilter = new IntentFilter();

		// Registers both push actions; the receiver ignores the heartbeat one.
		this.pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");

		this.pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");

		this.orderTask = new OrderSubmitTask();

		this.tradeDataManager = new DealDataLoader(this.handler);

		this.loadingDialog = LoadingDialog.create(context);
	}

	/**
	 * Inflates the layout, wires every listener, sets up the adapters over the fragment's lists,
	 * disables the input controls, then marks the fragment loaded and calls loadData.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Read before any view is set up, because labels, button colour and the depth click
		// listener all depend on it.
		direction = getArguments().getInt("type");
		View rootView = inflater.inflate(R.layout.jq_trade_buy_sale, container,
				false);

		rootView.setOnClickListener(new HideKeyboardListener(this));

		// 页面PANEL部分布局属性值
		this.mainLayout = (LinearLayout) rootView
				.findViewById(R.id.jq_trade_main_layout);
		this.orderPanelLayout = (LinearLayout) rootView
				.findViewById(R.id.jq_trade_main_order_panel);
		this.loadingBar = (ProgressBar) rootView
				.findViewById(R.id.jq_trade_pbar_loadding);
		// 页面PANEL部分布局属性值--END

		this.wareSpinner = (Spinner) rootView
				.findViewById(R.id.trade_sp_ware_list);
		this.makeRadio = (RadioButton) rootView
				.findViewById(R.id.trade_rbtn_make);
		this.makeOverRadio = (RadioButton) rootView
				.findViewById(R.id.trade_rbtn_make_over);

		this.makeOverTodayRadio = (RadioButton) rootView
				.findViewById(R.id.trade_rbtn_make_over_today);
		this.priceReduceButton = (Button) rootView
				.findViewById(R.id.trade_btn_price_reduce);
		this.priceRaiseButton = (Button) rootView
				.findViewById(R.id.trade_btn_price_raise);
		this.priceTypeToggle = (ToggleButton) rootView
				.findViewById(R.id.trade_wfi_img_switch_price_type);

		priceTypeToggle.setOnCheckedChangeListener(new PriceCheckListener(this));

		this.priceInputLayout = (LinearLayout) rootView
				.findViewById(R.id.trade_layout_price_input);
		this.priceInput = (EditText) rootView
				.findViewById(R.id.trade_edit_price_input);
		this.numReduceButton = (Button) rootView
				.findViewById(R.id.trade_btn_num_reduce);
		this.numRaiseButton = (Button) rootView
				.findViewById(R.id.trade_btn_num_raise);
		this.numInputLayout = (LinearLayout) rootView
				.findViewById(R.id.trade_layout_num_input);
		this.numInput = (EditText) rootView
				.findViewById(R.id.trade_edit_num_input);
		this.maxNumText = (TextView) rootView
				.findViewById(R.id.trade_tv_max_num);
		this.limitUpText = (TextView) rootView
				.findViewById(R.id.trade_tv_price_limit_up);
		this.limitDownText = (TextView) rootView
				.findViewById(R.id.trade_tv_price_limit_down);
		this.orderButton = (Button) rootView.findViewById(R.id.trade_btn_order);
		this.buyDepthList = (ListView) rootView
				.findViewById(R.id.trade_lview_buy_five_speed);
		this.sellDepthList = (ListView) rootView
				.findViewById(R.id.trade_lview_sale_five_speed);

		this.orderSummaryList = (ListView) rootView
				.findViewById(R.id.jq_trade_lv_order_summary);
		this.buyAvgPriceButton = (Button) rootView
				.findViewById(R.id.trade_btn_buy_avg_price_num);
		this.sellAvgPriceButton = (Button) rootView
				.findViewById(R.id.trade_btn_sale_avg_price_num);
		this.bailLoseButton = (Button) rootView
				.findViewById(R.id.trade_btn_bail_money_lose);

		this.buyAvgPriceIcon = (ImageButton) rootView
				.findViewById(R.id.trade_ibtn_buy_avg_price_num);
		this.sellAvgPriceIcon = (ImageButton) rootView
				.findViewById(R.id.trade_ibtn_sale_avg_price_num);
		this.bailLoseIcon = (ImageButton) rootView
				.findViewById(R.id.trade_ibtn_bail_money_lose);

		loadingBar.setVisibility(View.VISIBLE);

		this.wareSpinner.setOnItemSelectedListener(this);
		// The adapter wraps wareList directly, which is why handleMessage refills that same list
		// instead of replacing it.
		this.wareAdapter = new SimpleAdapter(this.context, wareList,
				R.layout.drop_down_item,
				new String[] { "WAREID", "WARENAME" }, new int[] {
						R.id.tv_spinner_list_item_ware_id,
						R.id.tv_spinner_list_item_ware_name });
		this.wareSpinner.setAdapter(wareAdapter);

		this.makeRadio.setOnClickListener(this);
		this.makeOverRadio.setOnClickListener(this);
		this.makeOverTodayRadio.setOnClickListener(this);

		// Each stepper, input and the order button is added to inputViews so they can be disabled
		// and enabled together.
		this.priceReduceButton.setOnClickListener(this);
		this.inputViews.add(this.priceReduceButton);
		this.priceRaiseButton.setOnClickListener(this);
		this.inputViews.add(this.priceRaiseButton);
		this.priceInput.setOnFocusChangeListener(this);
		this.inputViews.add(this.priceInput);
		this.numReduceButton.setOnClickListener(this);
		this.inputViews.add(this.numReduceButton);
		this.numRaiseButton.setOnClickListener(this);
		this.inputViews.add(this.numRaiseButton);
		this.numInput.setOnFocusChangeListener(this);
		this.inputViews.add(this.numInput);
		if (direction == 0) {
			this.maxNumText.setText("可买量:--");
		} else {
			this.maxNumText.setText("可卖量:--");
		}

		this.limitUpText.setText("涨停:--");
		this.limitDownText.setText("跌停:--");

		this.orderButton.setOnClickListener(this);
		this.inputViews.add(this.orderButton);
		if (direction == 0) {
			this.orderButton.setText("买入");
			this.orderButton
					.setBackgroundResource(R.drawable.bg_btn_buy);
		} else {
			this.orderButton.setText("卖出");
			this.orderButton
					.setBackgroundResource(R.drawable.bg_btn_sell);
		}

		// Both depth lists get adapters over the fragment's own row lists, which updateDepthTables
		// and resetDepthTables refill in place.
		this.sellDepthData = DealDataLoader.createSellDepthData();
		this.sellDepthAdapter = new DepthAdapter(this.context,
				sellDepthData);
		this.buyDepthList.setAdapter(sellDepthAdapter);

		this.buyDepthData = DealDataLoader.createBuyDepthData();
		this.buyDepthAdapter = new DepthAdapter(this.context,
				buyDepthData);
		this.sellDepthList.setAdapter(buyDepthAdapter);

		// Only the depth list for the fragment's side gets a row-click listener.
		if (direction == 0) {
			this.buyDepthList.setOnItemClickListener(new BuyListItemClickListener(this));
		} else {
			this.sellDepthList.setOnItemClickListener(new SellListItemClickListener(this));
		}

		this.orderSummaryAdapter = new OrderSummaryAdapter<Map<String, String>>(this.context,
				orderSummaryData);

		this.orderSummaryList.setAdapter(orderSummaryAdapter);
		this.orderSummaryList.setOnItemClickListener(new WareItemClickListener(this));

		this.buyAvgPriceIcon.setVisibility(View.GONE);
		this.sellAvgPriceIcon.setVisibility(View.GONE);
		this.bailLoseIcon.setVisibility(View.GONE);
		this.defaultSpinnerIndex = 1;

		if (this.priceIconViews == null) {
			this.priceIconViews = new View[3];
		}
		this.priceIconViews[0] = buyAvgPriceIcon;
		this.priceIconViews[1] = sellAvgPriceIcon;
		this.priceIconViews[2] = bailLoseIcon;
		this.buyAvgPriceButton.setOnClickListener(new HoldNumClickListener(this));
		this.sellAvgPriceButton.setOnClickListener(new SellNumClickListener(this));
		this.bailLoseButton.setOnClickListener(new HoldLossClickListener(this));
		ListSortTask.hideViews(priceIconViews);
		// Inputs start disabled and are enabled only when a ware-detail reply succeeds.
		EditTextUtil.disableViews(inputViews);
		orderSummaryList.setOnTouchListener(new PanelTouchListener(this));
		orderSummaryList.setOnScrollListener(new ListScrollListener(this));
		// loaded must be set before loadData, whose guard checks it.
		this.loaded = true;
		loadData();

		return rootView;
	}

	float touchDownX = 0F;
	float touchDownY = 0F;

	boolean isAnimating = false;
	boolean isHidingPanel = false;
	boolean isPanelHidden = false;
	boolean shouldHidePanel = false;

	boolean shouldShowPanel = false;

	/**
	 * Focus on the price field re-checks the price mode. In market mode it disables the field
	 * again; in limit mode it clears a "0" value and shows the active background.
	 */
	@Override
	public void onFocusChange(final View view, final boolean flag) {

		switch (view.getId()) {

		case R.id.trade_edit_price_input:
			if (flag) {

				if (!isLimitPrice) {
					priceInputLayout.setBackgroundColor(getResources()
							.getColor(R.color.gray));
					priceInput.setText(" ");
					priceInput.setEnabled(false);

				} else {

					if ("0".equals(this.priceInput.getText().toString().trim())) {
						priceInput.setText("");
					}

					priceInputLayout
							.setBackgroundResource(R.drawable.bg_edit_active);
					priceInput.setEnabled(true);

				}

			} else {

				priceInputLayout
						.setBackgroundResource(R.drawable.bg_edit_default);
			}

			break;
		case R.id.trade_edit_num_input:
			if (flag) {

				numInputLayout
						.setBackgroundResource(R.drawable.bg_edit_active);
			} else {

				numInputLayout
						.setBackgroundResource(R.drawable.bg_edit_default);
			}

			break;
		default:
			break;

		}

	}

	int scrollPosition = 0;
	Animation.AnimationListener animationListener = new PanelAnimationListener(
			this);

	/**
	 * Every spinner selection, including one made with setSelection, goes through onWareChanged.
	 */
	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		this.onWareChanged();

	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

}
