/*
 * Runs a buy/sell pre-order screen where the user picks a ware from a spinner, sets price and
 * quantity with step buttons, confirms, and saveOrder stores the order locally with state 0.
 * TradeRequester sends queries and every reply returns through the handler into handleMessage,
 * which switches on msg.what to fill the ware list, the selected ware's details, the five-level
 * depth and the paged pre-order list. A stored order reaches the server only when a 10012 message
 * arrives: FetchTokenTask gets a token and calls submitOrder, and a good 10011 reply marks the
 * order state 1. Fields such as selectedWare, buyOrSale, limitPriceMode, pageIndex and
 * currentOrder are shared by the UI callbacks, the handler and the background tasks. onCreate must
 * run before onCreateView, which binds views and makes the first loadData call; onPause stops the
 * timers and onResume starts them again.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.InputValidator;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.PreOrderDao;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.view.EditTextUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetFlipImageView;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.cache.MarketQuoteCache;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DepthAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.PreOrderListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own listener for the order-form buttons, the price-type flip and the ware spinner;
 * the list, depth, radio and sort listeners are separate classes that receive this fragment.
 */
public class SaleFragmentPreOrders extends FragmentBase implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
		WidgetFlipImageView.OnFlipListener {
	static final String TAG = AppLog.makeTag(SaleFragmentPreOrders.class);
	public static ExecutorService executor = Executors
			.newSingleThreadExecutor();
	/**
	 * 交易下单请求处理对象
	 */
	TradeRequester tradeRequester;

	/**
	 * 加载等待界面
	 */
	ProgressBar loadingBar;

	/**
	 * 商品列表
	 */
	Spinner wareSpinner;
	/**
	 * Backs wareAdapter. handleMessage clears and refills this same list, so the adapter keeps its
	 * reference and only needs notifyDataSetChanged.
	 */
	List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
	SimpleAdapter wareAdapter;

	// 默认下单品种过滤所用
	String[] selectedWareIds;
	private MarketQuoteCache quoteCache;
	private String orderKinds;
	// 关键按钮/输入框
	private Button priceReduceBtn;
	private Button priceRaiseBtn;
	private WidgetFlipImageView priceTypeFlip;
	private LinearLayout priceInputLayout;
	EditText priceEdit;
	private Button numReduceBtn;
	private Button numRaiseBtn;
	private LinearLayout numInputLayout;
	EditText numEdit;
	TextView maxNumText;
	TextView limitUpText;
	TextView limitDownText;
	private RadioButton myRadio;
	private RadioButton doRadio;
	/**
	 * The best bid and ask from the latest depth reply; each is kept only when numeric and set to
	 * null when the spinner selection changes.
	 */
	String buyPrice1;
	String salePrice1;
	Button orderBtn;

	// 深度五档
	private ListView buyFiveList;
	/**
	 * Holds the five sell levels but is shown in buyFiveList (see onCreateView), just as buyList
	 * is shown in saleFiveList.
	 */
	private ArrayList<Map<String, Object>> sellList;
	DepthAdapter sellAdapter;
	private ListView saleFiveList;
	private ArrayList<Map<String, Object>> buyList;
	DepthAdapter buyAdapter;

	// 500毫秒定时任务
	private Timer refreshTimer;
	/**
	 * Scheduled in loadData to run after 500 ms and then every 500 ms; cancelled and set to null
	 * in onFragmentInvisible.
	 */
	private TimerTask refreshTask;

	// 5秒定时任务
	private Timer pollTimer;
	/**
	 * Scheduled in loadData to run after 5 s and then every 5 s, with the same cancel-and-null
	 * handling as refreshTask.
	 */
	private TimerTask pollTask;

	// 订单列表
	ListView preOrderListView;
	PreOrderListAdapter<EntyPreOrder> preOrderAdapter;

	// 列表头部
	private LinearLayout listHeader;

	// 切换列表排序方式的三个按钮
	private Button handForNumBtn;
	private Button costPriceBtn;
	private Button loseMarketValBtn;
	// 切换列表排序方式的三个按钮的小箭头图标按钮
	private ImageButton handForNumIBtn;
	private ImageButton costPriceIBtn;
	private ImageButton loseMarketValIBtn;

	// 下单时间格式
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	// 当前买卖方向
	int buyOrSale;

	// 当前选择的商品ID
	String currentWareId;

	// 当前选择的商品详情
	Map<String, String> selectedWare;

	// 本地预下单数据库
	PreOrderDao preOrderDao;

	// 当前下单
	EntyPreOrder currentOrder;

	/**
	 * 调用线程处理消息对象
	 */
	private Handler handler;
	boolean noDataToasted;
	private String inputPrice;
	private String inputNum;
	LoadingDialog loadingDialog;
	LinearLayout mainLayout;
	/**
	 * 价格、数量输入相关的组件列表
	 */
	List<View> editableViews = new ArrayList<View>();

	SavePreOrderTask saveTask;
	DeletePreOrderTask deleteTask;
	FetchTokenTask fetchTokenTask;
	LinearLayout orderPanel;

	/**
	 * Holds the last page requested. Callers reset it to 0 and pass ++pageIndex, so the first
	 * query asks for page 1; the 10010 handler decrements it when a page comes back empty.
	 */
	int pageIndex = 0;
	ArrayList<EntyPreOrder> preOrders = new ArrayList<EntyPreOrder>();

	private boolean pendingReload = false;
	boolean pendingLoad = false;
	boolean initialized = false;
	boolean reloading = false;

	boolean filterByDefault = false;
	/**
	 * True means a limit price is typed in; false means a market order, with the price field
	 * disabled and the price saved as "0".
	 */
	boolean limitPriceMode = true;

	/**
	 * 用来显示为单击后选中态
	 */
	View selectedView;
	private int retryCount = 0;
	/**
	 * 是否保持选中效果
	 */
	boolean keepSelectedView;
	/**
	 * 排序初始状态
	 */
	int initialIndex;

	CompoundButton.OnCheckedChangeListener filterCheckListener = new PreOrdersFilterCheckListener(this);
	Animation.AnimationListener animationListener = new PreOrdersAnimationListener(this);
	private float startX = 0;
	private float startY = 0;
	boolean paused = false;
	/**
	 * 排序箭头图标
	 */
	View[] hideableViews;

	// 切换列表项选中背景，返回新的选中项
	static View switchSelectedBackground(View previous, View current) {
		if (previous != null && previous != current) {
			previous.setBackgroundResource(R.drawable.bg_list_item);
		}
		if (current != null) {
			current.setBackgroundResource(R.drawable.bg_list_item_active);
		}
		return current;
	}

	// 恢复未选中背景
	static void setNormalBackground(View view) {
		if (view != null) {
			view.setBackgroundResource(R.drawable.bg_list_item);
		}
	}

	/**
	 * Rebuilds both depth lists from keys with a level suffix. Sell levels are added from 5 down
	 * to 1 and buy levels from 1 up to 5, so the two best prices meet where the lists adjoin. A
	 * missing key leaves a null price for that level.
	 */
	final void refreshDepth(Map<String, String> depth, String closePrice) {
		sellList.clear();
		for (int i = 5; i > 0; i--) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "卖" + i);
			item.put("PRICE", depth.get("SALPRICE" + i));
			item.put("QTY", depth.get("SALQTY" + i));
			sellList.add(item);
		}
		// Locks the adapter while its settle price and data change; clearDepth locks the same
		// objects.
		synchronized (sellAdapter) {
			sellAdapter.setSettlePrice(closePrice);
			sellAdapter.notifyDataSetChanged();
		}

		buyList.clear();
		for (int i = 1; i <= 5; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "买" + i);
			item.put("PRICE", depth.get("BUYPRICE" + i));
			item.put("QTY", depth.get("BUYQTY" + i));
			buyList.add(item);
		}
		synchronized (buyAdapter) {
			buyAdapter.setSettlePrice(closePrice);
			buyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onFlip() {
		// In market mode the field gets a single space and is disabled; the 10011 handler puts
		// back the same space after an order. The order button treats a disabled price field as
		// the market branch.
		limitPriceMode = !limitPriceMode;
		if (!limitPriceMode) {
			priceInputLayout.setBackgroundColor(this.getResources().getColor(
					R.color.gray));
			priceEdit.setText(" ");
			priceEdit.setEnabled(false);
		} else {
			priceEdit.setText("");
			priceInputLayout.setBackgroundColor(this.getResources().getColor(
					R.color.white));
			priceEdit.setEnabled(true);
		}
	}

	@Override
	public final void onFlipFinished() {

	}

	/**
	 * Does nothing while buyOrSale is 0. In limit mode, a leftover "0" or blank becomes empty so
	 * the user types a fresh price.
	 */
	final void updatePriceInputState() {
		if (buyOrSale != 0) {
			if (!limitPriceMode) {
				priceInputLayout.setBackgroundColor(this.getResources()
						.getColor(R.color.gray));
				priceEdit.setText(" ");
				priceEdit.setEnabled(false);
			} else {
				if ("0".equals(priceEdit.getText().toString().trim())
						|| "".equals(priceEdit.getText().toString().trim())) {
					priceEdit.setText("");
				}
				priceInputLayout.setBackgroundColor(this.getResources()
						.getColor(R.color.white));
				priceEdit.setEnabled(true);
			}
		}
	}

	/**
	 * 列表项选中了品种：随后的品种切换保持该列表项的选中效果
	 */
	final void updateSelectedWare() {
		keepSelectedView = true;
	}

	/**
	 * 定时查询前重置查询状态：从第一页重新查询
	 */
	final void updateQueryState() {
		pageIndex = 0;
	}

	/**
	 * Moves the spinner to the account's saved ware. setSelection is called only when the position
	 * differs, because selecting the current position fires no onItemSelected. The loop does not
	 * stop early, so if two entries share the WAREID the last one wins.
	 */
	final void selectWareInSpinner() {
		if (tradeRequester == null || wareSpinner == null || wareList == null
				|| tradeRequester.getAccount() == null
				|| tradeRequester.getAccount().getWareId() == null) {
			return;
		}
		for (int i = 0; i < wareList.size(); i++) {
			if (tradeRequester.getAccount().getWareId()
					.equals(wareList.get(i).get("WAREID"))) {
				if (wareSpinner.getSelectedItemPosition() != i) {
					wareSpinner.setSelection(i, true);
				}
			}
		}
	}

	@Override
	protected final void loadData() {
		// loaded becomes true in onCreateView just before its own call, so an earlier call does
		// nothing.
		if (!loaded) {
			return;
		}
		// Resetting this flag lets the 10010 handler show its no-data toast once for each load.
		noDataToasted = false;
		// A cancelled java.util.Timer cannot schedule new tasks, so onFragmentInvisible nulls both
		// timers and new ones are made here.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (pollTimer == null) {
			pollTimer = new Timer();
		}
		
		if (buyOrSale == 1) {
			maxNumText.setText("可买入量:--");
			orderBtn.setText("下单");
			orderBtn.setBackgroundResource(R.drawable.bg_btn_buy);
		} else if (buyOrSale == 2) {
			maxNumText.setText("可卖出量:--");
			orderBtn.setText("下单");
			orderBtn.setBackgroundResource(R.drawable.bg_btn_sell);
		}
		
		// When the stored preference is "2", only wares whose IDs appear in the comma-separated
		// orderKinds list are kept when the ware list arrives (see case 10002). For example
		// "A1,B2" gives two IDs.
		if (PreferenceUtil.contains(context, "saleDefaultOrderKinds")) {
			if ("2".equals(PreferenceUtil.getString(context,
					"saleDefaultOrderKinds"))) {
				orderKinds = quoteCache.getOrderKinds();
				if (orderKinds != null && !"".equals(orderKinds.trim())) {
					selectedWareIds = orderKinds.split(",");
					filterByDefault = true;
				}
			}
		}

		// Runs only once the spinner already has data and a ware is selected, for example on
		// resume, not on the first call before the ware list has arrived.
		if (wareSpinner != null && wareSpinner.getSelectedItem() != null
				&& wareList != null && selectedWare != null) {
			if (tradeRequester.getAccount() != null
					&& tradeRequester.getAccount().getWareId() != null) {
				for (int i = 0; i < wareList.size(); i++) {
					if (tradeRequester.getAccount().getWareId()
							.equals(wareList.get(i).get("WAREID"))) {
						if (wareSpinner.getSelectedItemPosition() != i) {
							wareSpinner.setSelection(i, true);
						} else {
							// 已是当前选中项，onItemSelected不会触发
							onWareSelected();
						}
					}
				}
			} else {
				// 什么都没选的时候第一次进入
				onWareSelected();
			}
		}
		// Starts the pre-order list again from page 1: pageIndex goes to 0 and is then incremented
		// to 1 in the call.
		tradeRequester.clearOrderQuery();
		pageIndex = 0;
		tradeRequester.queryPage(context, ++pageIndex);
		ListSortTask.hideViews(hideableViews);
		refreshTask = new PreOrdersRefreshTask(this);
		if (refreshTimer != null) {
			refreshTimer.schedule(refreshTask, 500, 500);
		}
		pollTask = new PreOrdersPollTask(this);
		if (pollTimer != null) {
			pollTimer.schedule(pollTask, 5000, 5000);
		}

		// Puts the price field back in line with limitPriceMode after the form labels are reset.
		updatePriceInputState();
	}

	@Override
	public final void onFragmentInvisible() {
		super.onFragmentInvisible();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	/**
	 * 用来对各个界面按钮、输入框这些传递过来的消息进行分别处理的逻辑，
	 * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.trade_btn_price_reduce:
			// The price step buttons work only in limit mode, with an enabled field and a loaded
			// ware.
			if (limitPriceMode && priceEdit.isEnabled() && selectedWare != null) {
				if (NumberFormatUtils.isNumeric(priceEdit.getText().toString()
						.trim())) {
					// The button background is set from the price before the step. For example,
					// with LIMITDOWN 9.50 and 9.50 in the field, the reduce button shows its
					// disabled image.
					if (NumberFormatUtils.parseDoubleSafe(priceEdit.getText().toString().trim()) <= NumberFormatUtils.parseDoubleSafe(selectedWare.get("LIMITDOWN"))) {
						priceReduceBtn
								.setBackgroundResource(R.drawable.bg_btn_reduce_disable);
					} else {
						priceReduceBtn
								.setBackgroundResource(R.drawable.bg_btn_reduce);
					}
				}
				// subtractFromField returns a result code. On 10001 the field is filled with
				// NEWPRICE when it is numeric and above zero, otherwise with YCLOSEPRICE, and only
				// when NEWPRICE is non-null. On 10002 the text is selected and a range toast is
				// shown.
				switch (InputValidator.subtractFromField(priceEdit,
						selectedWare, "MINPRICE")) {
				case 10001:
					if (selectedWare.get("NEWPRICE") != null) {// 没有最新价时以昨收价作为限价
						if (NumberFormatUtils.isNumeric(selectedWare.get("NEWPRICE")) && NumberFormatUtils.parseDoubleOrZero(selectedWare.get("NEWPRICE")) > 0) {
							priceEdit.setText(NumberFormatUtils.formatTrimmedWithZero(selectedWare.get("NEWPRICE"), 2));
						} else {
							priceEdit.setText(NumberFormatUtils.formatTrimmedWithZero(selectedWare.get("YCLOSEPRICE"), 2));
						}
					}
					break;
				case 10002:
					priceEdit.setSelectAllOnFocus(true);
					priceEdit.selectAll();
					showToast("输入价格无效，须介于涨停价与跌停价之间！");
					break;
				default:
					break;
				}
			}
			break;
		case R.id.trade_btn_price_raise:
			if (limitPriceMode && priceEdit.isEnabled() && selectedWare != null) {
				if (NumberFormatUtils.isNumeric(priceEdit.getText().toString()
						.trim())) {
					// Mirrors the reduce case: with LIMITUP 10.50 and 10.50 in the field, the
					// raise button shows its disabled image.
					if (NumberFormatUtils.parseDoubleSafe(priceEdit.getText().toString().trim()) >= Double.valueOf(NumberFormatUtils.parseDoubleSafe(selectedWare
							.get("LIMITUP")))) {
						priceRaiseBtn
								.setBackgroundResource(R.drawable.bg_btn_raise_disable);
					} else {
						priceRaiseBtn
								.setBackgroundResource(R.drawable.bg_btn_raise);
					}
				}
				switch (InputValidator.addToField(priceEdit, selectedWare,
						"MINPRICE")) {
				case 10001:
					if (selectedWare.get("NEWPRICE") != null) {// 没有最新价时以昨收价作为限价
						if (NumberFormatUtils.isNumeric(selectedWare.get("NEWPRICE")) && NumberFormatUtils.parseDoubleOrZero(selectedWare.get("NEWPRICE")) > 0) {
							priceEdit.setText(NumberFormatUtils.formatTrimmedWithZero(selectedWare.get("NEWPRICE"), 2));
						} else {
							priceEdit.setText(NumberFormatUtils.formatTrimmedWithZero(selectedWare.get("YCLOSEPRICE"), 2));
						}
					}
					break;
				case 10002:
					priceEdit.setSelectAllOnFocus(true);
					priceEdit.selectAll();
					showToast("输入价格无效，须介于涨停价与跌停价之间！");
					break;
				default:
					break;
				}
			}
			break;
		case R.id.trade_btn_num_reduce:
			// Steps the quantity down by MINPICKUPNUM. For example, 3 with a step of 1 gives 2. A
			// result of 0 or less, or a non-numeric field, falls back to one step.
			if (MapUtils.hasNonEmptyStringValue(selectedWare,
					"MINPICKUPNUM")) {
				if (NumberFormatUtils.isNumeric(numEdit.getText().toString()
						.trim())) {
					double result = DecimalMath.subtract(
							NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()),
							NumberFormatUtils.parseDoubleSafe(selectedWare
									.get("MINPICKUPNUM")));
					if (result <= 0) {
						numEdit.setText(NumberFormatUtils.roundToScale(""
								+ NumberFormatUtils.parseDoubleSafe(
										selectedWare.get("MINPICKUPNUM")), 2));
					} else {
						String validResult = "OK";
						NumberFormatUtils.roundToScale(String.valueOf(result), 2);
						if (!"OK".equals(validResult)) {
							showToast(validResult);
						} else {
							numEdit.setText(NumberFormatUtils.roundToScale(String.valueOf(result), 2));
						}
					}
				} else {
					numEdit.setText(NumberFormatUtils.roundToScale(""
							+ NumberFormatUtils.parseDoubleSafe(selectedWare
									.get("MINPICKUPNUM")), 2));
				}
			} else {
				numEdit.setText(NumberFormatUtils.roundToScale(""
						+ NumberFormatUtils.parseDoubleSafe(selectedWare
								.get("MINPICKUPNUM")), 2));
			}
			break;
		case R.id.trade_btn_num_raise:
			if (MapUtils.hasNonEmptyStringValue(selectedWare,
					"MINPICKUPNUM")) {
				// The field must be non-empty, valid and numeric before the step is added.
				// Otherwise it is set to one step, or to "1" when the step rounds to "0".
				if (!"".equals(numEdit.getText().toString().trim())
						&& NumberFormatUtils.isValidNumberText(numEdit
								.getText().toString().trim())
						&& NumberFormatUtils.isNumeric(numEdit.getText()
								.toString().trim())) {
					double result = DecimalMath.add(
							NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()),
							NumberFormatUtils.parseDoubleSafe(selectedWare
									.get("MINPICKUPNUM")));
					if (result <= 0) {
						numEdit.setText(NumberFormatUtils.roundToScale(""
								+ NumberFormatUtils.parseDoubleSafe(
										selectedWare.get("MINPICKUPNUM")), 2));
					} else {
						String validResult = "OK";
						NumberFormatUtils.roundToScale(String.valueOf(result), 2);
						if (!"OK".equals(validResult)) {
							showToast(validResult);
						} else {
							numEdit.setText(NumberFormatUtils.roundToScale(String.valueOf(result), 2));
						}
					}
				} else {
					if ("0".equals(NumberFormatUtils.roundToScale(selectedWare
							.get("MINPICKUPNUM"), 2))) {
						numEdit.setText("1");
					} else {
						numEdit.setText(NumberFormatUtils.roundToScale(selectedWare
								.get("MINPICKUPNUM"), 2));
					}
				}
			} else {
				numEdit.setText("1");
			}
			break;
		case R.id.trade_btn_order:
			// Disabling the button first blocks repeated taps; every rejection path below turns it
			// back on.
			orderBtn.setEnabled(false);
			if (priceEdit.isEnabled() && selectedWare != null) {
				if (EditTextUtil.isNotEmpty(priceEdit)
						&& EditTextUtil.isNotEmpty(numEdit)) {
					// Range check against the selected ware. For example, with LIMITUP 10.50 and
					// LIMITDOWN 9.50, a price of 10.60 is cleared with a toast.
					if (Double.valueOf(NumberFormatUtils.parseDoubleSafe(priceEdit
							.getText().toString().trim())) > Double.valueOf(NumberFormatUtils.parseDoubleSafe(selectedWare
							.get("LIMITUP")))
							|| Double.valueOf(NumberFormatUtils.parseDoubleSafe(priceEdit.getText().toString()
									.trim())) < Double.valueOf(NumberFormatUtils.parseDoubleSafe(selectedWare
									.get("LIMITDOWN")))) {
						showToast("输入价格必须介于涨停价与跌停价之间！");
						priceEdit.setText("");
						orderBtn.setEnabled(true);
					} else {
						// 判断价格是否为最小变动价位的整数倍
						double bb = DecimalMath.divide(
								NumberFormatUtils.parseDoubleOrZero(priceEdit.getText()
										.toString().trim()),
								NumberFormatUtils.parseDoubleOrZero(selectedWare
										.get("MINPRICE")));
						if (DecimalMath.subtract(bb, Math.floor(bb)) != 0) {
							showToast("价格必须为最小变动价位:" + selectedWare
									.get("MINPRICE") + "的整数倍");
							orderBtn.setEnabled(true);
						} else {
							numEdit.getText().toString().trim();
							String validResult = "OK";
							if (!"OK".equals(validResult)) {
								showToast(validResult);
								orderBtn.setEnabled(true);
							} else {
								showConfirmDialog();
							}
						}
					}
				} else {
					showToast("价格或数量填写不完整，请确认后再提交！");
					orderBtn.setEnabled(true);
				}
			} else {
				// Market branch: the price field is disabled, so only a quantity and a selected
				// ware are required.
				if (EditTextUtil.isNotEmpty(numEdit)
						&& selectedWare != null) {
					numEdit.getText().toString().trim();
					String validResult = "OK";
					if (!"OK".equals(validResult)) {
						showToast(validResult);
						orderBtn.setEnabled(true);
					} else {
						showConfirmDialog();
					}
				} else {
					showToast("数量填写不完整，请确认后再提交！");
					orderBtn.setEnabled(true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the confirmation dialog from the current form. It also saves inputPrice and inputNum
	 * here, because SavePreOrderTask reads these fields later on a background thread rather than
	 * reading the views.
	 */
	private void showConfirmDialog() {
		MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(
				context);
		View confirmDialog = LayoutInflater.from(context).inflate(
				R.layout.confirm_order_dialog, null);

		((TextView) confirmDialog.findViewById(R.id.kind_id))
				.setText(selectedWare.get("WAREID"));
		TextView orderDirection = ((TextView) confirmDialog
				.findViewById(R.id.order_direction));
		// Any buyOrSale other than 1 is shown as sell, matching how FetchTokenTask chooses the
		// direction.
		if (buyOrSale == 1) {
			orderDirection.setText("买");
		} else {
			orderDirection.setText("卖");
		}
		((LinearLayout) confirmDialog.findViewById(R.id.ll_order_type))
				.setVisibility(View.GONE);

		TextView kindPrice = ((TextView) confirmDialog
				.findViewById(R.id.kind_price));
		if (limitPriceMode) {
			kindPrice.setText(priceEdit.getText().toString());
		} else {
			kindPrice.setText("市价");
		}

		// A market order is saved with the price "0".
		if (limitPriceMode) {
			inputPrice = priceEdit.getText().toString();
		} else {
			inputPrice = "0";
		}

		inputNum = numEdit.getText().toString();
		((TextView) confirmDialog.findViewById(R.id.kind_num)).setText(numEdit
				.getText().toString());
		builder.setContentView(confirmDialog);
		builder.setTitle("下单信息确认");
		builder.setPositiveButton("确定", new PreOrdersConfirmDialogListener(this));
		builder.setNegativeButton("取消", new PreOrdersDialogCancelListener(this));
		builder.create().show();
	}

	// 交易请求结果消息处理
	final void handleMessage(Message msg) {
		// Dispatches replies by msg.what. Most branches cast msg.obj to a Map, check it with
		// isStateOk, and send a non-ok reply to helper.handleResponse.
		switch (msg.what) {
		// The ware-list reply. When filterByDefault is set, each ware is kept for every matching
		// ID in selectedWareIds, so a repeated ID adds the ware twice. The list is replaced in
		// place, and the spinner then moves back to the account's ware.
		case 10002:
			loadingBar.setVisibility(View.GONE);
			if (msg.obj != null) {
				try {
					Map result = (Map) msg.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						List datas = (ArrayList) result.get("DATAS");
						if (datas != null && datas.size() > 0) {
							ArrayList wares = new ArrayList();
							for (int i = 0; i < datas.size(); i++) {
								Map ware = (Map) datas.get(i);
								if (filterByDefault) {
									for (int j = 0; j < selectedWareIds.length; j++) {
										if (selectedWareIds[j].equals(ware.get("WAREID"))) {
											wares.add(ware);
										}
									}
								} else {
									wares.add(ware);
								}
							}
							wareList.clear();
							wareList.addAll(wares);
							synchronized (wareAdapter) {
								wareAdapter.notifyDataSetChanged();
							}
							selectWareInSpinner();
						} else {
							AppLog.log(TAG, "解析品种列表发生失败" + result);
						}
					} else {
						helper.handleResponse(null, context, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.log(TAG, "解析品种列表发生异常");
				}
			}
			break;
		// The ware-detail reply. The first DATAS entry becomes selectedWare, fills the limit and
		// maximum-quantity labels, and turns on every view in editableViews.
		case 10003:
			loadingBar.setVisibility(View.GONE);
			if (msg.obj != null) {
				try {
				Map result = (Map) msg.obj;
				if (TradeFormatUtils.isStateOk(result)) {
					// Only the first element of DATAS is used as the selected ware's details; a
					// reply without one is caught below.
					Map ware = (Map) ((ArrayList) result.get("DATAS")).get(0);
					// A MINPICKUPNUM sent by the server is replaced with "1", so both quantity
					// step buttons change the field by one.
					if (ware.containsKey("MINPICKUPNUM")) {
						ware.put("MINPICKUPNUM", "1");
					}
					selectedWare = ware;
					limitUpText.setText("涨停: "
							+ NumberFormatUtils.roundToScale(selectedWare.get("LIMITUP"), 2));
					limitDownText.setText("跌停: "
							+ NumberFormatUtils.roundToScale(selectedWare.get("LIMITDOWN"), 2));
					EditTextUtil.enableViews(editableViews);
					if (buyOrSale == 1) {
						maxNumText.setText("可买数量："
								+ NumberFormatUtils.roundToScale(selectedWare.get("BMAXNUM"), 2));
					} else {
						maxNumText.setText("可卖数量："
								+ NumberFormatUtils.roundToScale(selectedWare.get("SMAXNUM"), 2));
					}
					updatePriceInputState();
				} else {
					helper.handleResponse(null, context, result, true);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// The depth reply is used only when its WAREID matches the spinner's current ware, so a
		// late reply for a ware chosen earlier is ignored. A failed state, an exception or a null
		// object clears the depth to placeholders.
		case 10005:
			if (msg.obj != null) {
				try {
					Map result = (Map) msg.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						if (result.get("WAREID").equals(((Map) wareSpinner.getSelectedItem()).get("WAREID"))) {
							Map depth = (Map) ((ArrayList) result.get("DATAS")).get(0);
							if (NumberFormatUtils.isNumeric((String) depth.get("BUYPRICE1"))) {
								buyPrice1 = (String) depth.get("BUYPRICE1");
							}
							if (NumberFormatUtils.isNumeric((String) depth.get("SALPRICE1"))) {
								salePrice1 = (String) depth.get("SALPRICE1");
							}
							// YSETPRICE is passed to both depth adapters as their settle price.
							refreshDepth(depth, result.get("YSETPRICE").toString());
						}
					} else {
						clearDepth();
					}
				} catch (Exception e) {
					e.printStackTrace();
					clearDepth();
				}
			} else {
				clearDepth();
			}
			break;
		// A page of pre-orders. For example, page 1 with 3 rows replaces the list. If page 2 then
		// comes back empty, it shows the no-more-data toast and pageIndex goes back to 1, so the
		// next load asks for page 2 again.
		case 10010:
			if (msg.obj != null) {
				try {
					Map result = (Map) msg.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						List datas = (ArrayList) result.get("DATAS");
						if (datas != null && datas.size() > 0) {
							if (pageIndex == 1) {
								preOrders.clear();
							}
							preOrders.addAll(datas);
							preOrderAdapter.notifyDataSetChanged();
						} else {
							if (pageIndex == 1) {
								preOrders.clear();
								preOrderAdapter.notifyDataSetChanged();
								if (!noDataToasted) {
									noDataToasted = true;
									showToast(R.string.no_data);
								}
							} else if (!noDataToasted) {
								noDataToasted = true;
								showToast(R.string.no_more_data);
							}
							pageIndex--;
						}
						preOrderListView.setEnabled(true);
					} else {
						helper.handleResponse(null, context, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// The order was accepted, so the stored order is marked state 1 in the database. The form
		// is reset, and page 1 and the ware details are queried again.
		case 10011:
			if (msg.obj != null) {
				try {
					Map result = (Map) msg.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						showMessage(context, "下单成功！");
						currentOrder.setState("1");
						preOrderDao.update(currentOrder);
						pageIndex = 0;
						if (!limitPriceMode) {
							priceEdit.setText(" ");
						} else {
							priceEdit.setText("");
						}
						numEdit.setText("");
						tradeRequester.setCurrentWareId(selectedWare.get("WAREID"));
						tradeRequester.queryPage(context, ++pageIndex);
						tradeRequester.queryWareInfo(selectedWare.get("WAREID"));
					} else {
						helper.handleResponse(null, context, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Carries a stored order under the key "MAP". It becomes currentOrder, which
		// FetchTokenTask reads in onPostExecute.
		case 10012:
			currentOrder = (EntyPreOrder) msg.getData().getSerializable("MAP");
			if (TradeFormatUtils.isNetworkAvailable(context)) {
				// An AsyncTask can be executed only once: a pending task is started, a running one
				// is left alone, and a finished one is replaced by a new instance. saveOrder and
				// case 10013 follow the same pattern.
				if (fetchTokenTask.getStatus() == AsyncTask.Status.PENDING) {
					fetchTokenTask.execute(new Void[0]);
				} else if (fetchTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
					AppLog.log(TAG, "请稍后，正在请求...");
				} else if (fetchTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
					fetchTokenTask = new FetchTokenTask();
					fetchTokenTask.execute(new Void[0]);
				}
			} else {
				showToast(R.string.network_except);
			}
			break;
		// Deletes the stored order whose add time matches the one in the bundle; nothing happens
		// when the bundle or its "MAP" entry is missing.
		case 10013:
			if (msg.getData() != null && msg.getData().getSerializable("MAP") != null) {
				String addTime = ((EntyPreOrder) msg.getData().getSerializable("MAP")).getAddTime();
				if (TradeFormatUtils.isNetworkAvailable(context)) {
					if (deleteTask.getStatus() == AsyncTask.Status.PENDING) {
						deleteTask.execute(new String[] { addTime });
					} else if (deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
						AppLog.log(TAG, "请稍后，正在请求...");
					} else if (deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
						deleteTask = new DeletePreOrderTask();
						deleteTask.execute(new String[] { addTime });
					}
				} else {
					showToast(R.string.network_except);
				}
			}
			break;
		default:
			break;
		}
	}

	// 执行保存预下单任务
	void saveOrder() {
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			if (saveTask.getStatus() == AsyncTask.Status.PENDING) {
				saveTask.execute(new Void[0]);
			} else if (saveTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.log(TAG, "请稍后，正在请求...");
			} else if (saveTask.getStatus() == AsyncTask.Status.FINISHED) {
				saveTask = new SavePreOrderTask();
				saveTask.execute(new Void[0]);
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * Reads the new spinner item into selectedWare and writes its ID and name to the SALE account,
	 * which loadData and selectWareInSpinner later use to restore the selection.
	 */
	private void onWareSelected() {
		// 获取当前选择商品信息
		selectedWare = (Map<String, String>) wareSpinner.getSelectedItem();

		UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
		account.setWareId(selectedWare.get("WAREID"));
		account.setWareName(selectedWare.get("WARENAME"));

		if (buyOrSale == 0) {
			maxNumText.setText("可团购量:--");
			priceTypeFlip.setVisibility(View.GONE);
		} else if (buyOrSale == 1) {
			maxNumText.setText("可买入量:--");
		} else if (buyOrSale == 2) {
			maxNumText.setText("可卖出量:--");
		}
		// The labels and inputs are cleared until the 10003 reply for the new ware fills them
		// again.
		limitUpText.setText("涨停: --");
		limitDownText.setText("跌停: --");
		priceEdit.setText("");
		numEdit.setText("");
		tradeRequester.setCurrentWareId(((Map<String, String>) wareSpinner
				.getSelectedItem()).get("WAREID"));
		currentWareId = selectedWare.get("WAREID");
		// 订阅行情
		tradeRequester.queryWareInfo(selectedWare.get("WAREID"));
		// 清理ListView的选中项
		if (!keepSelectedView) {
			setNormalBackground(selectedView);
		}
		keepSelectedView = false;
	}
	
	/**
	 * Resets every depth level to "--" with the same level order as refreshDepth; the settle price
	 * is not changed.
	 */
	final void clearDepth() {
		sellList.clear();
		for (int i = 5; i > 0; i--) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "卖" + i);
			item.put("PRICE", "--");
			item.put("QTY", "--");
			sellList.add(item);
		}
		synchronized (sellAdapter) {
			sellAdapter.notifyDataSetChanged();
		}

		buyList.clear();
		for (int i = 1; i <= 5; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "买" + i);
			item.put("PRICE", "--");
			item.put("QTY", "--");
			buyList.add(item);
		}
		synchronized (buyAdapter) {
			buyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Drops the previous ware's best prices so they are not shown against the new ware.
		buyPrice1 = null;
		salePrice1 = null;
		onWareSelected();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must exist before TradeRequester and the list adapter are made, since both receive this
		// handler.
		handler = new PreOrdersMessageHandler(this);

		// 预下单数据库事务对象
		preOrderDao = PreOrderDao.getInstance(context);
		UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
		// 当前日期变化，清除预下单本地数据缓存
		if (PreferenceUtil.contains(context, account.getTraderId() + "DbDate")) {
			if (!account.getDate().equals(
					PreferenceUtil.getString(context,
							account.getTraderId() + "DbDate"))) {
				preOrderDao.deleteAll();
				PreferenceUtil.putString(context, account.getTraderId()
						+ "DbDate", account.getDate());
			}
		} else {
			preOrderDao.deleteAll();
			PreferenceUtil.putString(context, account.getTraderId() + "DbDate",
					account.getDate());
		}
		// Each task starts out pending; the callers replace it once it has finished.
		fetchTokenTask = new FetchTokenTask();
		saveTask = new SavePreOrderTask();
		deleteTask = new DeletePreOrderTask();
		// 自选缓存对象
		quoteCache = new MarketQuoteCache(context, ATradePattern.EnumPattern.SALE);

		tradeRequester = new TradeRequester(handler);
		loadingDialog = LoadingDialog.create(context);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This screen always starts in buy direction.
		buyOrSale = 1;
		View root = inflater.inflate(R.layout.sale_pre_order_trade_buy_sale,
				container, false);
		
		root.setOnClickListener(new PreOrdersHideKeyboardListener(this));

		mainLayout = (LinearLayout) root.findViewById(R.id.tzp_trade_main_layout);
		orderPanel = (LinearLayout) root.findViewById(R.id.tzp_trade_main_order_panel);
		
		loadingBar = (ProgressBar) root.findViewById(R.id.tzp_trade_pbar_loadding);
		wareSpinner = (Spinner) root.findViewById(R.id.trade_sp_ware_list);
		myRadio = (RadioButton) root.findViewById(R.id.xg_combo_bt_my);
		doRadio = (RadioButton) root.findViewById(R.id.xg_combo_bt_do);
		// The listener is attached before setChecked(true), so the default check reaches the
		// filter listener.
		myRadio.setOnCheckedChangeListener(filterCheckListener);
		doRadio.setOnCheckedChangeListener(filterCheckListener);
		
		// 默认选中
		myRadio.setChecked(true);
		
		priceReduceBtn = (Button) root.findViewById(R.id.trade_btn_price_reduce);
		priceRaiseBtn = (Button) root.findViewById(R.id.trade_btn_price_raise);
		priceTypeFlip = (WidgetFlipImageView) root.findViewById(R.id.trade_wfi_img_switch_price_type);
		priceInputLayout = (LinearLayout) root.findViewById(R.id.trade_layout_price_input);
		priceEdit = (EditText) root.findViewById(R.id.trade_edit_price_input);
		numReduceBtn = (Button) root.findViewById(R.id.trade_btn_num_reduce);
		numRaiseBtn = (Button) root.findViewById(R.id.trade_btn_num_raise);
		numInputLayout = (LinearLayout) root.findViewById(R.id.trade_layout_num_input);
		numEdit = (EditText) root.findViewById(R.id.trade_edit_num_input);
		maxNumText = (TextView) root.findViewById(R.id.trade_tv_max_num);
		limitUpText = (TextView) root.findViewById(R.id.trade_tv_price_limit_up);
		limitDownText = (TextView) root.findViewById(R.id.trade_tv_price_limit_down);
		orderBtn = (Button) root.findViewById(R.id.trade_btn_order);
		buyFiveList = (ListView) root.findViewById(R.id.trade_lview_buy_five_speed);
		saleFiveList = (ListView) root.findViewById(R.id.trade_lview_sale_five_speed);

		// 订单列表相关
		listHeader = (LinearLayout) root.findViewById(R.id.tzp_buy_sale_trade_order_list_header);
		handForNumBtn = (Button) root.findViewById(R.id.tzp_trade_btn_hand_for_num);
		costPriceBtn = (Button) root.findViewById(R.id.tzp_trade_btn_cost_price);
		loseMarketValBtn = (Button) root.findViewById(R.id.tzp_trade_btn_lose_market_val);
		handForNumIBtn = (ImageButton) root.findViewById(R.id.tzp_trade_ibtn_hand_for_num);
		costPriceIBtn = (ImageButton) root.findViewById(R.id.tzp_trade_ibtn_cost_price);
		loseMarketValIBtn = (ImageButton) root.findViewById(R.id.tzp_trade_ibtn_lose_market_val);
		// Wraps the preOrders list that the 10010 handler fills, and is given the same handler as
		// TradeRequester.
		preOrderAdapter = new PreOrderListAdapter<EntyPreOrder>(context,
				preOrders, handler);
		preOrderListView = (ListView) root.findViewById(R.id.sale_trade_lv_pre_order_list);
		loadingBar.setVisibility(View.VISIBLE);

		// 商品选择相关
		wareSpinner.setOnItemSelectedListener(SaleFragmentPreOrders.this);
		wareAdapter = new SimpleAdapter(context, wareList,
				R.layout.drop_down_item, new String[] { "WAREID", "WARENAME" },
				new int[] { R.id.tv_spinner_list_item_ware_id,
						R.id.tv_spinner_list_item_ware_name });
		wareSpinner.setAdapter(wareAdapter);

		// 价格价差相关
		priceReduceBtn.setOnClickListener(this);
		// Every view added to editableViews is turned on together by EditTextUtil.enableViews once
		// ware details arrive.
		editableViews.add(priceReduceBtn);
		priceRaiseBtn.setOnClickListener(this);
		editableViews.add(priceRaiseBtn);
		priceTypeFlip.setOnFlipListener(this);
		priceEdit.setOnFocusChangeListener(this);
		editableViews.add(priceEdit);

		// 数量输入相关
		numReduceBtn.setOnClickListener(this);
		editableViews.add(numReduceBtn);
		numRaiseBtn.setOnClickListener(this);
		editableViews.add(numRaiseBtn);
		numEdit.setOnFocusChangeListener(this);
		editableViews.add(numEdit);

		// 订单列表相关
		listHeader.setVisibility(View.VISIBLE);
		preOrderListView.setAdapter(preOrderAdapter);
		preOrderListView.setOnItemClickListener(new PreOrdersWareItemClickListener(this));

		// 涨跌停
		limitUpText.setText("涨停:--");
		limitDownText.setText("跌停:--");
		orderBtn.setOnClickListener(this);
		editableViews.add(orderBtn);

		// 五档深度
		sellList = TradeRequester.createSellDepthData();
		sellAdapter = new DepthAdapter(context,
				sellList);
		buyFiveList.setAdapter(sellAdapter);
		buyList = TradeRequester.createBuyDepthData();
		buyAdapter = new DepthAdapter(context, buyList);
		saleFiveList.setAdapter(buyAdapter);
		buyFiveList.setOnItemClickListener(new PreOrdersBuyPriceClickListener(this));
		saleFiveList.setOnItemClickListener(new PreOrdersSellPriceClickListener(this));

		initialIndex = 1;
		// The array is made only once and its three slots are refilled each time the view is
		// rebuilt.
		if (hideableViews == null) {
			hideableViews = new View[3];
		}
		hideableViews[0] = handForNumIBtn;
		hideableViews[1] = costPriceIBtn;
		hideableViews[2] = loseMarketValIBtn;

		// 排序相关控件事件绑定
		handForNumBtn.setOnClickListener(new PreOrdersHandForNumClickListener(this));
		costPriceBtn.setOnClickListener(new PreOrdersToggleClickListener(this));
		loseMarketValBtn.setOnClickListener(new PreOrdersToggleAltClickListener(this));
		ListSortTask.hideViews(hideableViews);

		// Must be set before loadData, whose first step returns while loaded is false.
		loaded = true;
		loadData();

		return root;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public void onPause() {
		super.onPause();	
		// Stops both timers while the fragment is paused; onResume starts them again through
		// loadData.
		onFragmentInvisible();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.loadData();
	}

	/**
	 * 删除本地预下单任务
	 * 
	 */
	private final class DeletePreOrderTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			// params[0] is the add time passed in from case 10013.
			return deletePreOrder((String[]) params);
		}

		// 异步操作放在后台执行，此处不能做UI操作
		private Map<String, Object> deletePreOrder(String... params) {
			// "state" is put in only when the delete does not throw; onPostExecute checks it
			// before it reloads.
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				preOrderDao.deleteByAddTime(params[0]);
				map.put("state", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return map;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> map = (Map<String, Object>) result;
			super.onPostExecute(map);
			loadingDialog.dismiss();
			if (map != null && "0".equals(map.get("state").toString())) {
				showToast("作废成功！");
				// After a successful delete the list reloads from page 1.
				pageIndex = 0;
				tradeRequester.queryPage(context, ++pageIndex);
			}
		}
	}

	/**
	 * 保存本地预下单任务
	 * 
	 */
	private final class SavePreOrderTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return savePreOrder();
		}

		// 异步操作放在后台执行，此处不能做UI操作
		private Map<String, Object> savePreOrder() {
			// Reads selectedWare, inputNum, inputPrice and buyOrSale off the UI thread. The local
			// currentOrder shadows the field, so the field is left unchanged.
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
				EntyPreOrder currentOrder = new EntyPreOrder();
				currentOrder.setWareId(selectedWare.get("WAREID"));
				currentOrder.setWareName(selectedWare.get("WARENAME"));
				currentOrder.setNum(inputNum);
				currentOrder.setPrice(inputPrice);
				currentOrder.setBuyOrSale("" + buyOrSale);
				// A new order starts in state 0; the 10011 handler later sets state 1 on the order
				// it submits.
				currentOrder.setState("0");
				currentOrder.setAddTime(dateFormat.format(new Date()));
				preOrderDao.insert(currentOrder);
				map.put("state", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return map;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> map = (Map<String, Object>) result;
			super.onPostExecute(map);
			loadingDialog.dismiss();
			if (map != null && "0".equals(map.get("state").toString())) {
				showToast("保存成功！");
				pageIndex = 0;
				tradeRequester.queryPage(context, ++pageIndex);
			}
		}
	}

	/**
	 * 获取token后提交下单请求
	 * 
	 */
	private final class FetchTokenTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchUserInfo();
		}

		private Map<String, Object> fetchUserInfo() {
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				// If queryMt1009 throws, the empty map is returned and onPostExecute shows the
				// network error toast.
				map = new CommonAdapter().queryMt1009();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> map = (Map<String, Object>) result;
			// Sends the order only when the reply contains TOKEN. For example, buyOrSale "1" gives
			// BUYORSAL B with BAILTYPE 0, and any other value gives S with BAILTYPE 3.
			if (map != null && map.size() > 0 && map.containsKey("TOKEN")) {
				UserAccount account = ATradeApp.settings
						.getAccount(ATradePattern.EnumPattern.SALE);
				Map<String, String> params = new HashMap<String, String>();
				params.put("TOKEN", map.get("TOKEN").toString());
				if ("1".equals(currentOrder.getBuyOrSale())) {
					params.put("BUYORSAL", "B");
					params.put("BAILTYPE", "0");
				} else {
					params.put("BUYORSAL", "S");
					params.put("BAILTYPE", "3");
				}
				params.put("TRADERID", account.getTraderId());
				params.put("TRADEPWD", account.getTradePassword());
				params.put("WAREID", currentOrder.getWareId());
				// An empty stored price is sent as "0"; market orders are already saved as "0".
				if ("".equals(currentOrder.getPrice())) {
					params.put("PRICE", "0");
				} else {
					params.put("PRICE", currentOrder.getPrice());
				}
				params.put("NUM", currentOrder.getNum());
				tradeRequester.submitOrder(params);
			} else {
				showToast("网络错误！");
			}
			loadingDialog.dismiss();
			super.onPostExecute(map);
		}
	}
}
