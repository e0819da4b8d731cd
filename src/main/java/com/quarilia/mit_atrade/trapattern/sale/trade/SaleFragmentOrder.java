/*
 * Runs an order-entry screen for one trade type, which the "type" argument sets: 0 group purchase,
 * 1 buy, 2 sell. onCreateView binds the widgets and adapters and then calls loadData. loadData
 * starts a 500 ms quote timer and a 5 s query timer, and asks TradeRequester for ware details and
 * the first page of orders. TradeRequester replies through uiHandler as Messages. handleMessage
 * routes each reply by its what code to refresh the ware spinner, the ware limits, the five-level
 * depth lists or the paged order list, or to reset the form after an order. An order passes
 * onClick validation and a confirmation dialog; SubmitOrderTask then fetches a token off the UI
 * thread and passes the order map to TradeRequester.submitOrder. onFragmentInvisible cancels both
 * timers and nulls them so the next loadData can create them again.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.InputValidator;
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
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DepthAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下单页面（团购/买入/卖出）
 * 
 * */
public class SaleFragmentOrder extends FragmentBase implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, WidgetFlipImageView.OnFlipListener
{
	/**
	 * Log tag used by handleMessage and startSubmitTask when they write to AppLog.
	 */
	static final String TAG = AppLog.makeTag(SaleFragmentOrder.class);

	/**
	 * Static, so every instance of the fragment shares this one worker thread.
	 */
	public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	
	private LinearLayout numInputLayout;
	
	TextView maxNumText;		// 可买入量、可卖出量
	TextView limitUpText;		// 涨停
	TextView limitDownText;		// 跌停
	
	LinearLayout mainLayout;
	LinearLayout orderPanel;		// 下单面板
	
	Spinner wareSpinner;
	
	private Button priceReduceBtn;
	private Button priceRaiseBtn;
	private WidgetFlipImageView priceTypeFlipView;
	private LinearLayout priceInputLayout;
	EditText priceEdit;
	
	private Button numReduceBtn;
	private Button numRaiseBtn;
	
	EditText numEdit;
	
	Button orderBtn;		// 买入/卖出/下单按钮
	
	/** 买五列表、卖五列表 */
	private ListView buyFiveList;
	private ListView sellFiveList;
	/** 卖五/买五列表数据、适配器 */
	private ArrayList<Map<String, Object>> sellDepthData, buyDepthData;
	DepthAdapter sellDepthAdapter, buyDepthAdapter;
	/** 行情定时器、定时任务 */
	private Timer quoteTimer;
	private TimerTask quoteTask;
	/**
	 * Set after the order reply shows a "no data" or "no more data" toast, so that toast appears
	 * at most once; loadData clears it each time the fragment is shown.
	 */
	boolean noDataToastShown;
	private Timer positionTimer;
	private TimerTask positionTask;
	/** 委托列表标题栏 */
	private LinearLayout orderListHeader;
	/** 委托列表标题栏按钮 */
	private Button handForNumBtn;
	private Button costPriceBtn;
	private Button loseMarketValBtn;
	ImageButton handForNumImgBtn;
	ImageButton costPriceImgBtn;
	ImageButton loseMarketValImgBtn;
	ListView orderList;
	/** 是否保持当前列表项的高亮 */
	boolean keepSelection;
	/**
	 * Set to 1 in onCreateView.
	 */
	int initialState;
	/** 当前高亮的列表项视图，用于取消高亮 */
	View selectedItemView;
	/** “手”按钮、“成本价”按钮、“浮动盈亏”按钮 */
	View[] highlightViews;
	/** 委托列表适配器 */
	OrderListAdapter<Map<String, String>> orderListAdapter;
	/** 所有用于下单的控件 */
	List<View> focusableViews = new ArrayList<View>();
	/** 消息处理器 */
	private Handler uiHandler;
	/** 下单管理器：请求下单接口、查询行情接口 */
	TradeRequester orderManager;
	/**
	 * Copied from the selected ware's WAREID each time loadSelectedWare runs.
	 */
	String currentWareId;
	/** 交易类型：0 团购，1 买入，2 卖出 */
	int tradeType;
	ProgressBar loadingBar;
	/** 品名列表 */
	SimpleAdapter wareAdapter;
	List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
	/**
	 * Starts as the spinner's item map; the 10003 reply replaces it with the detail map, which
	 * holds LIMITUP, LIMITDOWN, BMAXNUM, SMAXNUM, ONCEMAXNUM, MINPRICE and MINPICKUPNUM.
	 */
	Map<String, String> selectedWare;
	/** 是否只显示默认品名 */
	boolean filterSavedWares = false;
	/** 限价模式标志，false 为市价 */
	boolean limitPriceMode = true;
	/** 当前已请求的委托页码 */
	int pageNum = 0;
	/** 委托列表页面列表项内容数据 */
	ArrayList<Map<String, String>> orderListData = new ArrayList<Map<String, String>>();
	SubmitOrderTask submitTask;
	LoadingDialog loadingDialog; 
	/** 用于读取默认显示的品名 */
	private MarketQuoteCache marketManager;
	/** 默认显示的品名 */
	private String savedWareIdsText;
	/** 默认显示的品名列表 */
	String[] savedWareIds;
	private boolean pendingInit = false;
	boolean priceLoaded = false;
	boolean tokenRequestStarted = false;
	boolean tokenRequestPending = false;
	private float lastTouchX = 0.0F;
	private float lastTouchY = 0.0F;
	boolean panelAnimating = false;
	private int scrollState = 0;

	/**
	 * Sets the order page counter back to 0 and returns that new value.
	 */
	static int resetPageNum(SaleFragmentOrder order) {
		order.pageNum = 0;
		return 0;
	}

	/**
	 * 取消上一个列表项的高亮并高亮当前列表项
	 * @return 当前高亮的列表项
	 * */
	static View highlightView(View previous, View current) {
		// The previous row is reset only when it is a different view, so tapping the highlighted
		// row again keeps its active background.
		if (previous != null && previous != current) {
			previous.setBackgroundResource(R.drawable.bg_list_item);
		}
		if (current != null) {
			current.setBackgroundResource(R.drawable.bg_list_item_active);
		}
		// The caller stores this return value as the new highlighted view.
		return current;
	}

	static void resetItemBackground(View view) {
		unhighlightView(view);
	}

	/** 处理下单管理器返回的消息 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void handleMessage(SaleFragmentOrder order, Message message) {
		// Each case checks isStateOk first and sends a failed reply to helper.handleResponse;
		// exceptions while parsing are caught and logged so that a malformed reply cannot crash
		// the UI thread.
		switch (message.what) {
		// 品种列表
		case 10002:
			order.loadingBar.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
					Map obj = (Map) message.obj;
					if (TradeFormatUtils.isStateOk(obj)) {
						List list = (ArrayList) obj.get("DATAS");
						if (list != null && list.size() > 0) {
							ArrayList list1 = new ArrayList();
							for (int i = 0; i < list.size(); i++) {
								Map map = (Map) list.get(i);
								// With filterSavedWares on, only wares whose WAREID is in
								// savedWareIds are kept; for example, saved ids A and C and a
								// reply of A, B, C leave A and C. An id listed twice in
								// savedWareIds adds that ware twice.
								if (order.filterSavedWares) {
									for (int i1 = 0; i1 < order.savedWareIds.length; i1++) {
										if (order.savedWareIds[i1].equals(map.get("WAREID"))) {
											list1.add(map);
										}
									}
								} else {
									list1.add(map);
								}
							}
							// The list is cleared and refilled instead of replaced, because the
							// SimpleAdapter was built on this same list instance.
							order.wareList.clear();
							order.wareList.addAll(list1);
							synchronized (order.wareAdapter) {
								order.wareAdapter.notifyDataSetChanged();
							}
							// Moves the spinner to the ware saved on the account; the break skips
							// the failure logging below.
							order.selectCurrentWare();
							break;
						}
						// Reached when the state is OK but DATAS is missing or empty; the spinner
						// keeps its old contents.
						AppLog.log(TAG, "解析品种列表发生失败" + obj);
						break;
					}
					order.helper.handleResponse(null, order.context, obj, true);
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.log(TAG, "解析品种列表发生异常");
				}
			}
			break;
		// 品种详情
		case 10003:
			order.loadingBar.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
				Map obj = (Map) message.obj;
				if (TradeFormatUtils.isStateOk(obj)) {
					// Only the first DATAS entry is read; a reply without one is caught below.
					Map map = (Map) ((ArrayList) obj.get("DATAS")).get(0);
					// Whenever the key is present it is forced to "1", so the quantity step
					// buttons change the amount by 1.
					if (map.containsKey("MINPICKUPNUM")) {
						map.put("MINPICKUPNUM", "1");
					}
					order.selectedWare = map;
					// Both limits are shown rounded to two decimals.
					order.limitUpText.setText("涨停: "
							+ NumberFormatUtils.roundToScale(order.selectedWare.get("LIMITUP"), 2));
					order.limitDownText.setText("跌停: "
							+ NumberFormatUtils.roundToScale(order.selectedWare.get("LIMITDOWN"), 2));
					// Order controls are enabled only after a successful detail reply.
					EditTextUtil.enableViews(order.focusableViews);
					// Only type 1 shows BMAXNUM; types 0 and 2 both show SMAXNUM.
					if (order.tradeType == 1) {
						order.maxNumText.setText("可买数量："
								+ NumberFormatUtils.roundToScale(order.selectedWare.get("BMAXNUM"), 2));
					} else {
						order.maxNumText.setText("可卖数量："
								+ NumberFormatUtils.roundToScale(order.selectedWare.get("SMAXNUM"), 2));
					}
					order.updateInputState();
					break;
				}
				order.helper.handleResponse(null, order.context, obj, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 五档行情
		case 10005:
			if (message.obj != null) {
				try {
					Map obj = (Map) message.obj;
					if (TradeFormatUtils.isStateOk(obj)) {
						// A quote for a ware other than the one now selected is dropped without
						// clearing the table, so a late reply after a ware switch leaves the
						// display unchanged.
						if (obj.get("WAREID").equals(((Map) order.wareSpinner.getSelectedItem()).get("WAREID"))) {
							Map map = (Map) ((ArrayList) obj.get("DATAS")).get(0);
							// buyPrice and sellPrice change only on numeric text, so a non-numeric
							// level keeps the earlier value; onItemSelected nulls both.
							if (NumberFormatUtils.isNumeric((String) map.get("BUYPRICE1"))) {
								order.buyPrice = (String) map.get("BUYPRICE1");
							}
							if (NumberFormatUtils.isNumeric((String) map.get("SALPRICE1"))) {
								order.sellPrice = (String) map.get("SALPRICE1");
							}
							// YSETPRICE goes to both depth adapters as their settle price.
							order.updateQuoteTable(map, obj.get("YSETPRICE").toString());
						}
						break;
					}
					// A failed state, a null obj and a parse exception all end with the "--"
					// placeholder table.
					order.clearQuoteTable();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					order.clearQuoteTable();
					break;
				}
			}
			order.clearQuoteTable();
			break;
		// 委托列表
		case 10009:
			if (message.obj != null) {
				try {
					Map obj = (Map) message.obj;
					if (TradeFormatUtils.isStateOk(obj)) {
						List list = (ArrayList) obj.get("DATAS");
						if (list != null && list.size() > 0) {
							// Page 1 replaces the list, and later pages append to it.
							if (order.pageNum == 1) {
								order.orderListData.clear();
							}
							order.orderListData.addAll(list);
							order.orderListAdapter.notifyDataSetChanged();
						} else {
							if (order.pageNum == 1) {
								order.orderListData.clear();
								order.orderListAdapter.notifyDataSetChanged();
								if (!order.noDataToastShown) {
									order.noDataToastShown = true;
									order.showToast(R.string.no_data);
								}
							} else if (!order.noDataToastShown) {
								order.noDataToastShown = true;
								order.showToast(R.string.no_more_data);
							}
							// An empty page moves the counter back; for example, an empty page 3
							// leaves pageNum at 2, so the next ++pageNum asks for page 3 again.
							order.pageNum--;
						}
						// The list is re-enabled only on an OK reply.
						order.orderList.setEnabled(true);
						break;
					}
					order.helper.handleResponse(null, order.context, obj, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 下单
		case 10011:
			if (message.obj != null) {
				try {
					Map obj = (Map) message.obj;
					if (TradeFormatUtils.isStateOk(obj)) {
						order.showToast("下单成功！");
						// Market mode puts a single space in the price field, as onFlip and
						// updateInputState do, and limit mode empties it.
						if (!order.limitPriceMode) {
							order.priceEdit.setText(" ");
						} else {
							order.priceEdit.setText("");
						}
						order.numEdit.setText("");
						order.orderManager.setCurrentWareId(order.selectedWare.get("WAREID"));
						// After a group-purchase order, the code refreshes purchase info and runs
						// OrderQueryRunnable on TradeRequester's shared executor. After a buy or
						// sell order, it re-queries the ware detail and reloads order page 1.
						if (order.tradeType == 0) {
							order.orderManager.queryPurchaseInfo(order.selectedWare.get("WAREID"));
							TradeRequester requester = order.orderManager;
							TradeRequester.executor.execute(new OrderQueryRunnable(requester));
							break;
						}
						order.orderManager.queryWareInfo(order.selectedWare.get("WAREID"));
						order.orderManager.queryOrders(1);
						break;
					}
					order.helper.handleResponse(null, order.context, obj, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 将目标视图背景设置为非选中背景
	 * @param view - 背景目标视图
	 * */
	private static void unhighlightView(View view) {
		if (view != null) {
			view.setBackgroundResource(R.drawable.bg_list_item);
		}
	}

	/**
	 * Returns "OK" or a message to show, and clears numEdit when it rejects. When ONCEMAXNUM
	 * parses to 0 there is no per-order cap, and only non-buy orders are checked against SMAXNUM;
	 * a quantity equal to SMAXNUM passes. For example, with ONCEMAXNUM "100", a quantity of 150
	 * gets the single-order cap message. With ONCEMAXNUM "100", SMAXNUM "50" and type 2, a
	 * quantity of 80 gets the sellable-quantity message.
	 */
	private String validateOrderNum(String num) {
		String message = "OK";
	    if (NumberFormatUtils.parseDoubleSafe(selectedWare.get("ONCEMAXNUM")) == 0) {
	      if ((tradeType != 1) 
	        && (Double.valueOf(num).doubleValue() > Double.valueOf(selectedWare.get("SMAXNUM")).doubleValue())) {
	        // The message for a zero sellable quantity is different from the one for a quantity
	        // above a positive limit.
	        if (Double.valueOf(selectedWare.get("SMAXNUM")).doubleValue() == 0.0D) {
	          message = "最大可卖量为0！";
	        } else {
	          message = "输入数量必须小于最大可卖量！";
	        }
	        this.numEdit.setText("");
	      }
	      return message;
	    }
	    // Once the per-order cap passes, buy orders (type 1) are accepted without any check
	    // against BMAXNUM.
	    if (NumberFormatUtils.parseDoubleSafe(num) > NumberFormatUtils.parseDoubleSafe(selectedWare.get("ONCEMAXNUM"))) {
	    	message = "输入数量必须小于单笔最大可下单量" + selectedWare.get("ONCEMAXNUM") + "！";
	      this.numEdit.setText("");
	    } else if ((tradeType == 1) 
	      || (Double.valueOf(num).doubleValue() <= Double.valueOf(selectedWare.get("SMAXNUM")).doubleValue())) {
	    	message = "OK";
	    } else if (Double.valueOf(selectedWare.get("SMAXNUM")).doubleValue() == 0.0D) {
	    	message = "最大可卖量为0！";
	      this.numEdit.setText("");
	    } else {
	    	message = "输入数量必须小于最大可卖量！";
	      this.numEdit.setText("");
	    }
	    return message;
	  }
	
	/** 刷新卖五/买五列表 */
	final void updateQuoteTable(Map<String, String> result, String termSplit)
	{
		// 卖五更新
		sellDepthData.clear();
		// Sell rows are built from level 5 down to level 1, so they read 卖5 to 卖1 from top to
		// bottom.
		for (int i = 5; i > 0; i--)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "卖" + i);
			map.put("PRICE", result.get("SALPRICE" + i));
			map.put("QTY", result.get("SALQTY" + i));
			sellDepthData.add(map);
		}
		// The adapters are used as locks around the notify call, as in clearQuoteTable and the
		// ware list refresh.
		synchronized (sellDepthAdapter)
		{
			sellDepthAdapter.setSettlePrice(termSplit);
			sellDepthAdapter.notifyDataSetChanged();
		}

		// 买五更新
		buyDepthData.clear();
		// Buy rows run from level 1 to level 5.
		for (int i = 1; i <= 5; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "买" + i);
			map.put("PRICE", result.get("BUYPRICE" + i));
			map.put("QTY", result.get("BUYQTY" + i));
			buyDepthData.add(map);
		}
		synchronized (buyDepthAdapter)
		{
			buyDepthAdapter.setSettlePrice(termSplit);
			buyDepthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Makes the next loadSelectedWare keep the highlighted order row; that call clears the flag
	 * again.
	 */
	static boolean markKeepSelection(SaleFragmentOrder order) {
		order.keepSelection = true;
		return true;
	}

	/** 更新交易控件的状态 */
	@SuppressWarnings("deprecation")
	final void updateInputState() {
		// Type 0 (group purchase) leaves every control as it is.
		if (this.tradeType != 0) {
			if (!this.limitPriceMode) {
				this.priceInputLayout.setBackgroundColor(
						getResources().getColor(R.color.gray));
				this.priceEdit.setText(" ");
				this.priceEdit.setEnabled(false);
			} else {
				// A price of "0" or a blank price is cleared when the code switches back to limit
				// mode.
				if (("0".equals(this.priceEdit.getText().toString().trim()))
						|| ("".equals(this.priceEdit.getText().toString().trim()))) {
					this.priceEdit.setText("");
				}
				this.priceInputLayout.setBackgroundColor(
						getResources().getColor(R.color.white));
				this.priceEdit.setEnabled(true);
				// The quantity controls are locked when the maximum for this direction parses to
				// 0. The check runs only once the detail map holds both BMAXNUM and SMAXNUM, which
				// means after the 10003 reply.
				if ((this.selectedWare != null) && (this.selectedWare.containsKey("BMAXNUM"))
						&& (this.selectedWare.containsKey("SMAXNUM"))) {
					if (this.tradeType == 1) {
						if (NumberFormatUtils.parseDoubleSafe(
								this.selectedWare.get("BMAXNUM")) == 0.0D) {
							this.numEdit.setBackgroundColor(
									getResources().getColor(R.color.gray));
							this.numEdit.setText("");
							this.numReduceBtn.setEnabled(false);
							this.numRaiseBtn.setEnabled(false);
							this.numEdit.setEnabled(false);
						} else {
							this.numEdit.setBackgroundColor(
									getResources().getColor(R.color.white));
							this.numReduceBtn.setEnabled(true);
							this.numRaiseBtn.setEnabled(true);
							this.numEdit.setEnabled(true);
						}
					} else if (NumberFormatUtils.parseDoubleSafe(
							this.selectedWare.get("SMAXNUM")) == 0.0D) {
						this.numEdit.setBackgroundColor(
								getResources().getColor(R.color.gray));
						this.numEdit.setText("");
						this.numReduceBtn.setEnabled(false);
						this.numRaiseBtn.setEnabled(false);
						this.numEdit.setEnabled(false);
					} else {
						this.numEdit.setBackgroundColor(
								getResources().getColor(R.color.white));
						this.numReduceBtn.setEnabled(true);
						this.numRaiseBtn.setEnabled(true);
						this.numEdit.setEnabled(true);
					}
				}
			}
		}
	}

	final void selectCurrentWare()
	{
		// Returns without change when the account has no saved ware yet.
		if ((this.orderManager == null) || (this.wareSpinner == null) || (this.wareList == null)
				|| (this.orderManager.getAccount() == null) || (this.orderManager.getAccount().getWareId() == null)) {
			return;
		}
		// setSelection fires onItemSelected, which reloads that ware's details; a ware that is
		// already selected is skipped so it does not reload twice.
		for (int i = 0; i < this.wareList.size(); i++) {
			if ((this.orderManager.getAccount().getWareId().equals(
					( wareList.get(i)).get("WAREID")))
					&& (this.wareSpinner.getSelectedItemPosition() != i)) {
				this.wareSpinner.setSelection(i, true);
			}
		}
	}

	/** 点击下单信息弹出确认框的方法 */
	private void showConfirmDialog() {
		// Builds the summary from the current field text. The direction shows 买 only for type 1,
		// so types 0 and 2 both show 卖, and the price row shows 市价 in market mode.
		MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this.context);
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.confirm_order_dialog, null);
		TextView kindId = (TextView)view.findViewById(R.id.kind_id);
		kindId.setText(selectedWare.get("WAREID"));
		TextView orderDirection = (TextView)view.findViewById(R.id.order_direction);
		if (this.tradeType == 1) {
			orderDirection.setText("买");
		} else {
			orderDirection.setText("卖");
		}
		LinearLayout LLOrderType = (LinearLayout)view.findViewById(
				R.id.ll_order_type);
		// The order-type row of the shared dialog layout is hidden on this screen.
		LLOrderType.setVisibility(View.GONE);
		TextView orderPrice = (TextView)view.findViewById(R.id.kind_price);
		if (this.limitPriceMode) {
			orderPrice.setText(this.priceEdit.getText().toString());
		} else {
			orderPrice.setText("市价");
		}
		TextView orderNum = (TextView)view.findViewById(R.id.kind_num);
		orderNum.setText(this.numEdit.getText().toString());
		builder.setContentView(view);
		builder.setTitle("下单信息确认");
		// Both listeners hold this fragment; the dialog only displays the order.
		builder.setPositiveButton("确定", new OrderConfirmListener(this));
		builder.setNegativeButton("取消", new OrderCancelListener(this));
		
		builder.create().show();
	}

	private void loadSelectedWare() {
		// Until the 10003 reply arrives, selectedWare holds only the spinner's item fields.
		this.selectedWare = ((Map) this.wareSpinner.getSelectedItem());
		// The ware is saved on the SALE account so that selectCurrentWare and loadData can restore
		// it later.
		UserAccount acct1 = ATradeApp.settings.getAccount(
				ATradePattern.EnumPattern.SALE);
		acct1.setWareId(this.selectedWare.get("WAREID"));
		acct1.setWareName(this.selectedWare.get("WARENAME"));
		// Group purchase hides the limit/market flip, so that mode stays as it is.
		if (this.tradeType == 0) {
			this.maxNumText.setText("可团购量:--");
			this.priceTypeFlipView.setVisibility(View.GONE);
		} else if (this.tradeType == 1) {
			this.maxNumText.setText("可买入量:--");
		} else if (this.tradeType == 2) {
			this.maxNumText.setText("可卖出量:--");
		}
		// Placeholders stay until the detail reply fills the values.
		this.limitUpText.setText("涨停: --");
		this.limitDownText.setText("跌停: --");
		this.priceEdit.setText("");
		this.numEdit.setText("");
		this.orderManager.setCurrentWareId((String) ((Map) this.wareSpinner.getSelectedItem()).get("WAREID"));
		this.currentWareId = this.selectedWare.get("WAREID");
		this.orderManager.queryWareInfo(this.selectedWare.get("WAREID"));
		// keepSelection works once: it is cleared after every call whether or not it was used.
		if (!this.keepSelection) {
			unhighlightView(this.selectedItemView);
		}
		this.keepSelection = false;
	}

	final void clearQuoteTable()
	{
		// 卖五行情清空
		sellDepthData.clear();
		// Rows keep the same order as updateQuoteTable, and the settle price on the adapters is
		// not changed.
		for (int i = 5; i > 0; i--)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "卖" + i);
			map.put("PRICE", "--");
			map.put("QTY", "--");
			sellDepthData.add(map);
		}
		synchronized (sellDepthAdapter)
		{
			sellDepthAdapter.notifyDataSetChanged();
		}

		// 买五行情清空
		buyDepthData.clear();
		for (int i = 1; i <= 5; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "买" + i);
			map.put("PRICE", "--");
			map.put("QTY", "--");
			buyDepthData.add(map);
		}
		synchronized (buyDepthAdapter)
		{
			buyDepthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the flag and returns true.
	 */
	static boolean markTokenRequestStarted(SaleFragmentOrder order) {
		order.tokenRequestStarted = true;
		return true;
	}

	/**
	 * Clears the flag and returns its new value, false.
	 */
	static boolean clearTokenRequestPending(SaleFragmentOrder order) {
		order.tokenRequestPending = false;
		return false;
	}

	/** 有网络时启动下单任务，任务已结束则重新创建 */
	static void startSubmitTask(SaleFragmentOrder order) {
		// An AsyncTask can run only once. A FINISHED task is replaced with a new one, and a
		// RUNNING task is only logged, so repeated taps during a request do not send a second
		// order.
		if (TradeFormatUtils.isNetworkAvailable(order.context)) {
			if (order.submitTask.getStatus() == AsyncTask.Status.PENDING) {
				order.submitTask.execute();
			} else if (order.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.log(TAG, "请稍后，正在请求...");
			} else if (order.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
				order.submitTask = order.new SubmitOrderTask();
				order.submitTask.execute();
			}
		} else {
			order.showToast(R.string.network_except);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	/** 限价/市价切换 */
	@SuppressWarnings("deprecation")
	@Override
	public final void onFlip() {
		// Market mode greys out the price, holds a single space in it and disables it. Limit mode
		// empties the field and enables it.
		this.limitPriceMode = (!this.limitPriceMode);
		if (!this.limitPriceMode) {
			this.priceInputLayout.setBackgroundColor(
					getResources().getColor(R.color.gray));
			this.priceEdit.setText(" ");
			this.priceEdit.setEnabled(false);
		} else {
			this.priceEdit.setText("");
			this.priceInputLayout.setBackgroundColor(
					getResources().getColor(R.color.white));
			this.priceEdit.setEnabled(true);
		}
	}

	@Override
	public final void onFlipFinished() {
	}

	@Override
	protected final void loadData() {
		// Runs only when the fragment is visible and its view is loaded. Both onCreateView and
		// onResume call it.
		if (visible && loaded) {
			noDataToastShown = false;
			
			// Timers are created only when null; onFragmentInvisible cancels them and nulls them
			// because a cancelled Timer cannot take new tasks.
			if(quoteTimer == null) {
				quoteTimer = new Timer();
			}
			if(positionTimer == null) {
				positionTimer = new Timer();
			}
			
			//品名显示方式为默认显示
			if(PreferenceUtil.contains(context, "saleDefaultOrderKinds") &&
					"2".equals(PreferenceUtil.getString(context, "saleDefaultOrderKinds"))) {
				savedWareIdsText = marketManager.getDefaultWareIds();
				if(savedWareIdsText != null && !"".equals(savedWareIdsText.trim())) {
					savedWareIds = savedWareIdsText.split(",");
					filterSavedWares = true;
				}
			}
			
			// 同步当前选中的品名
			if ((this.wareSpinner != null) && (this.wareSpinner.getSelectedItem() != null)
					&& (this.wareList != null)
					&& (this.selectedWare != null)) {
				if (orderManager.getAccount() != null
						&& orderManager.getAccount().getWareId() != null) {
					
					for (int i = 0; i < this.wareList.size(); i++) {
						if (orderManager.getAccount().getWareId()
								.equals((this.wareList.get(i)).get("WAREID"))) {
							if (this.wareSpinner.getSelectedItemPosition() != i) {
								this.wareSpinner.setSelection(i, true);
							} else {
								loadSelectedWare();
							}
						}
					}
				} else if (this.selectedWare != null) {
					loadSelectedWare();
				}
			}
			// 查询委托
			this.orderManager.clearOrderQuery();
			this.pageNum = 0;
			this.orderManager.queryOrders(++pageNum);
			// 重置高亮控件状态
			ListSortTask.hideViews(highlightViews);
			// A new TimerTask is built for each schedule because a TimerTask cannot be scheduled
			// twice. Quotes run every 500 ms after a 500 ms delay, and the periodic query runs
			// every 5000 ms.
			quoteTask = new QuoteRefreshTask(this);
			if(quoteTimer != null) {
				quoteTimer.schedule(quoteTask, 500, 500);
			}
			positionTask = new PeriodicQueryTask(this);
			if(positionTimer != null) {
				positionTimer.schedule(positionTask, 5000, 5000);
			}
			// 更新输入控件的状态
			updateInputState();
		}
	}
	@Override
	public final void onFragmentInvisible() {
		// Both timers and both tasks are cancelled and nulled, so loadData recreates them the next
		// time the fragment is shown.
		super.onFragmentInvisible();
		// 取消行情定时器
		if(quoteTimer != null) {
			quoteTimer.cancel();
			quoteTimer = null;
		}
		if(quoteTask != null) {
			quoteTask.cancel();
			quoteTask = null;
		}
		// 取消定时查询定时器
		if(positionTimer != null) {
			positionTimer.cancel();
			positionTimer = null;
		}
		if(positionTask != null) {
			positionTask.cancel();
			positionTask = null;
		}
	}

	/** 单击事件处理方法 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 降价
		case R.id.trade_btn_price_reduce:
			// Price steps apply only in limit mode, with the field enabled and a ware loaded.
			if (this.limitPriceMode && this.priceEdit.isEnabled() && selectedWare != null) {
				if (NumberFormatUtils
						.isNumeric(this.priceEdit.getText().toString().trim())) {
					// The button is greyed when the price before this step is at or below
					// LIMITDOWN.
					if (NumberFormatUtils.parseDoubleSafe(this.priceEdit.getText()
							.toString().trim()) <= NumberFormatUtils.parseDoubleSafe(
							this.selectedWare.get("LIMITDOWN"))) {
						this.priceReduceBtn
								.setBackgroundResource(
										R.drawable.bg_btn_reduce_disable);
					} else {
						this.priceReduceBtn
								.setBackgroundResource(
										R.drawable.bg_btn_reduce);
					}
				}
				
				// The result code picks the follow-up. On 10001 the field gets NEWPRICE when it is
				// positive and numeric, otherwise YCLOSEPRICE, rounded to two decimals. On 10002
				// the text is selected and the limit toast is shown.
				switch(InputValidator.subtractFromField(priceEdit, selectedWare, "MINPRICE")) {
				case 10001:
					// When NEWPRICE is absent, the field is left unchanged.
					if(selectedWare.get("NEWPRICE")!=null) {
						if(NumberFormatUtils.isNumeric(selectedWare.get("NEWPRICE")) && NumberFormatUtils.parseDoubleSafe(selectedWare.get("NEWPRICE"))>0) {
							priceEdit.setText(NumberFormatUtils.roundToScale(selectedWare.get("NEWPRICE"), 2));
						}else {
							priceEdit.setText(NumberFormatUtils.roundToScale(selectedWare.get("YCLOSEPRICE"), 2));
						}
					}
					break;
				case 10002:
					priceEdit.setSelectAllOnFocus(true);
					priceEdit.selectAll();
					showToast("输入价格无效，须介于涨停价与跌停价之间！");
				}
			}

			break;
		// 加价
		case R.id.trade_btn_price_raise:
			if (this.limitPriceMode && this.priceEdit.isEnabled() && selectedWare != null) {
				if (NumberFormatUtils.isNumeric(this.priceEdit.getText().toString().trim())) {
					
					// Mirrors the reduce case: the button is greyed at or above LIMITUP.
					if (NumberFormatUtils.parseDoubleSafe(this.priceEdit.getText()
							.toString().trim()) >= NumberFormatUtils.parseDoubleSafe(this.selectedWare.get("LIMITUP"))) {
						this.priceRaiseBtn.setBackgroundResource(
								R.drawable.bg_btn_raise_disable);
					} else {
						this.priceRaiseBtn.setBackgroundResource(
								R.drawable.bg_btn_raise);
					}
				}
				
				switch(InputValidator.addToField(priceEdit, selectedWare, "MINPRICE")) {
				case 10001:
					if(selectedWare.get("NEWPRICE")!=null) {
						if(NumberFormatUtils.isNumeric(selectedWare.get("NEWPRICE")) && NumberFormatUtils.parseDoubleSafe(selectedWare.get("NEWPRICE"))>0) {
							priceEdit.setText(NumberFormatUtils.roundToScale(selectedWare.get("NEWPRICE"), 2));
						}else {
							priceEdit.setText(NumberFormatUtils.roundToScale(selectedWare.get("YCLOSEPRICE"), 2));
						}
					}
					break;
				case 10002:
					priceEdit.setSelectAllOnFocus(true);
					priceEdit.selectAll();
					showToast("输入价格无效，须介于涨停价与跌停价之间！");
				}
			}

			break;
		case R.id.trade_btn_num_reduce:
			// Quantity steps by MINPICKUPNUM. For example, with a step of 1, 5 becomes 4, while 1
			// would become 0, which is at or below zero, so the field resets to one step.
			// Non-numeric text also resets to one step.
			if(MapUtils.hasNonEmptyValue(selectedWare, "MINPICKUPNUM")) {
				// 减量，以最小提货量为单位
				if(NumberFormatUtils.isNumeric(numEdit.getText().toString().trim())) {
					double currentNum = NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()); 
					double minPickupNum = NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPICKUPNUM"));
					double num = DecimalMath.subtract(currentNum, minPickupNum);
					if(num <= 0) {
						numEdit.setText(NumberFormatUtils.roundToScale(""+NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPICKUPNUM")), 2));
					}else {
						// A stepped value is written only if validateOrderNum accepts it; on
						// rejection the toast shows and that method has already cleared the field.
						String message = validateOrderNum(NumberFormatUtils.roundToScale(String.valueOf(num), 2));
						if(!"OK".equals(message)) {
							showToast(message);
							break;
						}
						numEdit.setText(NumberFormatUtils.roundToScale(String.valueOf(num), 2));
					}
				}else {
					numEdit.setText(NumberFormatUtils.roundToScale(""+NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPICKUPNUM")), 2));
				}
			}else {
				numEdit.setText(NumberFormatUtils.roundToScale(""+NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPICKUPNUM")), 2));
			}
			break;
		case R.id.trade_btn_num_raise:
			if(MapUtils.hasNonEmptyValue(selectedWare, "MINPICKUPNUM")) {
				// 加量，以最小提货量为单位
				if(!"".equals(numEdit.getText().toString().trim()) && NumberFormatUtils.isValidNumberText(numEdit.getText().toString().trim())
						&& NumberFormatUtils.isNumeric(numEdit.getText().toString().trim())) {
					double currentNum = NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()); 
					double minPickupNum = NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPICKUPNUM"));
					double num = DecimalMath.add(currentNum, minPickupNum);
					if(num <= 0) {
						numEdit.setText(NumberFormatUtils.roundToScale(""+NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPICKUPNUM")), 2));
					}else {
						String message = validateOrderNum(NumberFormatUtils.roundToScale(String.valueOf(num), 2));
						if(!"OK".equals(message)) {
							showToast(message);
							break;
						}
						numEdit.setText(NumberFormatUtils.roundToScale(String.valueOf(num), 2));
					}
				}else {
					if("0".equals(NumberFormatUtils.roundToScale(selectedWare.get("MINPICKUPNUM"), 2))){
						numEdit.setText("1");
					}else {
						numEdit.setText(NumberFormatUtils.roundToScale(selectedWare.get("MINPICKUPNUM"), 2));
					}
					
				}
			}else {
				numEdit.setText("1");
			}
			break;
		// 买入/卖出/下单
		case R.id.trade_btn_order:
			// The button is disabled at once, and every rejection path below enables it again.
			orderBtn.setEnabled(false);
			// A disabled price (market mode) or a missing ware checks only the quantity.
			if (!priceEdit.isEnabled()
					|| selectedWare == null) {
				if(!EditTextUtil.isNotEmpty(numEdit) || selectedWare == null) {
					showToast("数量填写不完整，请确认后再提交！");
					orderBtn.setEnabled(true);
					break;
				}
				String message = validateOrderNum(numEdit.getText().toString().trim());
	    		
				if(!"OK".equals(message)) {
					showToast(message);
					orderBtn.setEnabled(true);
					break;
				}
				showConfirmDialog();
			}else if (!(EditTextUtil.isNotEmpty(priceEdit) && EditTextUtil.isNotEmpty(numEdit))
					|| selectedWare == null) {
				showToast("价格或数量填写不完整，请确认后再提交！");
				orderBtn.setEnabled(true);
			} else if ((NumberFormatUtils
					.parseDoubleSafe(this.priceEdit.getText().toString().trim()) > NumberFormatUtils
					.parseDoubleSafe(this.selectedWare.get("LIMITUP")))
					|| (NumberFormatUtils.parseDoubleSafe(this.priceEdit
							.getText().toString().trim()) < NumberFormatUtils
							.parseDoubleSafe(this.selectedWare.get("LIMITDOWN")))) {
				showToast("输入价格必须介于涨停价与跌停价之间！");
				this.priceEdit.setText("");
				orderBtn.setEnabled(true);
			} else {
				
				// Price divided by MINPRICE must be a whole number. For example, 10.05 / 0.05 =
				// 201 passes, while 10.03 / 0.05 = 200.6 is rejected.
				double minprice = DecimalMath.divide(NumberFormatUtils.parseDoubleSafe(priceEdit.getText().toString().trim()), 
						NumberFormatUtils.parseDoubleSafe(selectedWare.get("MINPRICE")));
				if(DecimalMath.subtract(minprice, Math.floor(minprice))!=0) {
					showToast("价格必须为最小变动价位:" + this.selectedWare.get("MINPRICE") + "的整数倍");
					orderBtn.setEnabled(true);
					break;
				}
				
				String message = validateOrderNum(numEdit.getText().toString().trim());
	    		
				if(!"OK".equals(message)) {
					showToast(message);
					orderBtn.setEnabled(true);
					break;
				}
				showConfirmDialog();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler sends TradeRequester replies into handleMessage, and the first
		// SubmitOrderTask starts out PENDING, ready for startSubmitTask.
		super.onCreate(savedInstanceState);
		uiHandler = new OrderMessageHandler(this);
		submitTask = new SubmitOrderTask();
		marketManager = new MarketQuoteCache(context, ATradePattern.EnumPattern.SALE);
		orderManager = new TradeRequester(uiHandler);
		loadingDialog = LoadingDialog.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取交易类型
		Bundle args = getArguments();
		// tradeType comes from the "type" argument, with 0, 1 and 2 as used throughout the class.
		tradeType = args.getInt("type");
		View view = inflater.inflate(
				R.layout.sale_trade_buy_sale, container, false);
		view.setOnClickListener(new HideKeyboardListener(this));
		
		mainLayout = (LinearLayout) view.findViewById(R.id.tzp_trade_main_layout);
		orderPanel = (LinearLayout) view.findViewById(R.id.tzp_trade_main_order_panel);
		loadingBar = (ProgressBar) view.findViewById(R.id.tzp_trade_pbar_loadding);
		wareSpinner = (Spinner) view.findViewById(R.id.trade_sp_ware_list);
		priceReduceBtn = (Button) view.findViewById(R.id.trade_btn_price_reduce);
		priceRaiseBtn = (Button) view.findViewById(R.id.trade_btn_price_raise);
		priceTypeFlipView = (WidgetFlipImageView) view.findViewById(R.id.trade_wfi_img_switch_price_type);
		priceInputLayout = (LinearLayout) view.findViewById(R.id.trade_layout_price_input);
		priceEdit = (EditText) view.findViewById(R.id.trade_edit_price_input);
		numReduceBtn = (Button) view.findViewById(R.id.trade_btn_num_reduce);
		numRaiseBtn = (Button) view.findViewById(R.id.trade_btn_num_raise);
		numInputLayout = (LinearLayout) view.findViewById(R.id.trade_layout_num_input);
		numEdit = (EditText) view.findViewById(R.id.trade_edit_num_input);
		maxNumText = (TextView) view.findViewById(R.id.trade_tv_max_num);
		limitUpText = (TextView) view.findViewById(R.id.trade_tv_price_limit_up);
		limitDownText = (TextView) view.findViewById(R.id.trade_tv_price_limit_down);
		orderBtn = (Button) view.findViewById(R.id.trade_btn_order);
		buyFiveList = (ListView) view.findViewById(R.id.trade_lview_buy_five_speed);
		sellFiveList = (ListView) view.findViewById(R.id.trade_lview_sale_five_speed);
		orderListHeader = (LinearLayout) view.findViewById(R.id.tzp_buy_sale_trade_order_list_header);
		handForNumBtn = (Button) view.findViewById(R.id.tzp_trade_btn_hand_for_num);
		costPriceBtn = (Button) view.findViewById(R.id.tzp_trade_btn_cost_price);
		loseMarketValBtn = (Button) view.findViewById(R.id.tzp_trade_btn_lose_market_val);
		handForNumImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_hand_for_num);
		costPriceImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_cost_price);
		loseMarketValImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_lose_market_val);
		orderListAdapter = new OrderListAdapter<Map<String, String>>(
				context, orderListData);
		orderList = (ListView) view.findViewById(R.id.tzp_trade_lv_order_list);
		// The progress bar stays visible until a 10002 or 10003 reply hides it.
		loadingBar.setVisibility(View.VISIBLE);
		wareSpinner.setOnItemSelectedListener(this);
		// 初始化品名列表适配器
		wareAdapter = new SimpleAdapter(context, wareList,
				R.layout.drop_down_item, new String[] { "WAREID", "WARENAME" },
				new int[] { R.id.tv_spinner_list_item_ware_id,
						R.id.tv_spinner_list_item_ware_name });
		wareSpinner.setAdapter(wareAdapter);
		priceReduceBtn.setOnClickListener(this);
		focusableViews.add(priceReduceBtn);
		priceRaiseBtn.setOnClickListener(this);
		focusableViews.add(priceRaiseBtn);
		priceTypeFlipView.setOnFlipListener(this);
		priceEdit.setOnFocusChangeListener(this);
		focusableViews.add(priceEdit);
		numReduceBtn.setOnClickListener(this);
		focusableViews.add(numReduceBtn);
		numRaiseBtn.setOnClickListener(this);
		focusableViews.add(numRaiseBtn);
		numEdit.setOnFocusChangeListener(this);
		focusableViews.add(numEdit);
		// Type 0 keeps the layout's default label and button.
		if (this.tradeType == 1) {
			this.maxNumText.setText("可买入量:--");
			orderBtn.setText("买入");
			orderBtn.setBackgroundResource(
					R.drawable.bg_btn_buy);
		} else if (this.tradeType == 2) {
			this.maxNumText.setText("可卖出量:--");
			orderBtn.setText("卖出");
			orderBtn.setBackgroundResource(
					R.drawable.bg_btn_sell);
		}
		orderListHeader.setVisibility(View.VISIBLE);
		orderList.setAdapter(orderListAdapter);
		orderList.setOnItemClickListener(
				new WareItemClickListener(this));
		limitUpText.setText("涨停:--");
		limitDownText.setText("跌停:--");
		orderBtn.setOnClickListener(this);
		focusableViews.add(orderBtn);
		// Both depth lists start from TradeRequester's seed data, and the quote replies replace
		// their contents later.
		sellDepthData = TradeRequester.createSellDepthData();
		sellDepthAdapter = new DepthAdapter(context, sellDepthData);
		buyFiveList.setAdapter(sellDepthAdapter);
		buyDepthData = TradeRequester.createBuyDepthData();
		buyDepthAdapter = new DepthAdapter(context, buyDepthData);
		sellFiveList.setAdapter(buyDepthAdapter);
		buyFiveList.setOnItemClickListener(new PriceListItemClickListener(this));
		sellFiveList.setOnItemClickListener(new AltPriceListItemClickListener(this));
		initialState = 1;
		// The array is allocated once and filled with the three header image buttons, which
		// hideViews then hides.
		if (highlightViews == null) {
			highlightViews = new View[3];
		}
		highlightViews[0] = handForNumImgBtn;
		highlightViews[1] = costPriceImgBtn;
		highlightViews[2] = loseMarketValImgBtn;
		
		handForNumBtn.setOnClickListener(new CanSellClickListener(this));
		costPriceBtn.setOnClickListener(new NewPriceClickListener(this));
		loseMarketValBtn.setOnClickListener(new FloatPriceClickListener(this));
		ListSortTask.hideViews(highlightViews);
		// loaded is set before loadData so the loaded check inside it passes.
		loaded = true;
		loadData();
		return view;
	}
	
	/**
	 * 委托指令提交线程
	 * 
	 * */
	private final class SubmitOrderTask extends AsyncTask<Object, Object, Object>{
		
		/**
		 * Fetches an order token off the UI thread. An exception leaves an empty map, which
		 * onPostExecute reports as a network error.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> body = new HashMap<String, Object>();
			try {
				body = new CommonAdapter().queryMt1009();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return body;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// An order is sent only when the reply contains TOKEN.
			if(resultMap != null && resultMap.size()>0 && resultMap.containsKey("TOKEN")) {
				UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
				Map<String, Object> orderMap = new HashMap<String, Object>();
				
				orderMap.put("TOKEN", resultMap.get("TOKEN").toString());
				
				// Type 1 sends B with BAILTYPE 0; any other type, including 0, sends S with
				// BAILTYPE 3.
				if (tradeType == 1) {
					orderMap.put("BUYORSAL", "B");
					orderMap.put("BAILTYPE", "0");
				} else {
					orderMap.put("BUYORSAL", "S");
					orderMap.put("BAILTYPE", "3");
				}
				orderMap.put("TRADERID", account.getTraderId());
				orderMap.put("TRADEPWD", account.getTradePassword());
				orderMap.put("WAREID", selectedWare.get("WAREID"));	// 品名代码
				// 限价取输入价格，市价传0
				if(limitPriceMode) {
					// Field text is read when the token arrives, so the form's contents at that
					// moment are what gets sent.
					orderMap.put("PRICE", priceEdit.getText().toString());
				}else {
					orderMap.put("PRICE", "0");	// 市价
				}
				
				orderMap.put("NUM", numEdit.getText().toString());	// 数量
				orderManager.submitOrder(orderMap);
			}else {
				showToast("网络错误！");
			}
			// The loading dialog is dismissed on both branches.
			loadingDialog.dismiss();
			super.onPostExecute(resultMap);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Cached best prices are cleared so that values from the previous ware do not carry over.
		this.buyPrice = null;
		this.sellPrice = null;
		loadSelectedWare();
	}

	String buyPrice;
	String sellPrice;
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	Animation.AnimationListener flipAnimationListener = new PanelAnimationListener(this);

	@Override
	public void onPause() {
		// Stops both timers when paused; onResume calls loadData, which restarts them if the
		// fragment is visible.
		super.onPause();
		onFragmentInvisible();
	}
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
}
