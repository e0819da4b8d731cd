/*
 * Shows the logged-in trader's account screen: the trade account, six balance figures fetched in
 * the background, and buttons and menu rows that open other screens. initViews and initData look
 * up the views and make this activity the one click listener for all of them. onMenuResume starts
 * a FundsQueryTask, whose onPostExecute stores the first row of the reply's DATAS list in
 * balanceData and fills in the figures. The shared preference "eyecloseoropen" decides whether the
 * figures are shown or masked, and onClick flips it, reusing balanceData so the toggle needs no
 * new query. Every other click goes through the same switch, which opens
 * AtyFragmentTransactionMore or AtySet, or shows the logout dialog.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class AtyMine extends AtyBaseMenu implements View.OnClickListener {

	private static final String logTag = AppLog.makeTag(AtyMine.class);

	/** 用户信息 **/
	private UserAccount loginUser;

	/** 设置按钮 **/
	private ImageButton settingButton;

	/** 交易账号 **/
	private TextView tradeAccountText;

	/** 眼睛状态图标 **/
	private ImageView eyeStatusIcon;

	/** 入金**/
	private Button payMoneyButton;

	/** 出金**/
	private Button outMoneyButton;

	/** 获取资金详情**/
	private Button moneyDetailButton;

	/** 总资产**/
	private TextView allMoneyText;

	/** 账户余额**/
	private TextView accountBalanceText;

	/** 可用余额**/
	private TextView availableBalanceText;

	/** 可取金额**/
	private TextView canWithdrawText;

	/** 持仓市值**/
	private TextView marketValueText;

	/** 浮动盈亏**/
	private TextView profitLossText;

	/** 提货申请**/
	private LinearLayout wareSubscribeMenu;

	/** 申购记录**/
	private LinearLayout subscribeQueryMenu;

	/** 配送查询**/
	private LinearLayout distributionMenu;

	/** 可提货查询**/
	private LinearLayout passedQueryMenu;

	/** 预约记录**/
	private LinearLayout preOrderQueryMenu;

	/** 委托查询**/
	private LinearLayout orderQueryMenu;

	/** 撤单查询**/
	private LinearLayout revokeQueryMenu;

	/** 历史成交**/
	private LinearLayout hisDealMenu;

	/** 资金详情**/
	private LinearLayout fundsDetailQueryMenu;

	/** 密码修改**/
	private LinearLayout changePwdMenu;

	/** 退出交易**/
	private LinearLayout logoutMenu;

	/**
	 * Holds the current balance query so onMenuResume can tell whether one is still running. It is
	 * replaced once finished, because an AsyncTask can be executed only once.
	 */
	public FundsQueryTask fundsTask;

	/**资产信息**/
	Map<String, String> balanceData;

	@Override
	public final int getLayoutId() {
		return R.layout.aty_mine;
	}

	@Override
	protected final void initViews() {

		// FundsQueryTask later reads this account's trader id and trade password, so this must be
		// set before the first query runs.
		loginUser = ATradeApp.settings.getAccount(ATradeApp.pattern);

		settingButton = (ImageButton) this.findViewById(R.id.ibtnSet);
		settingButton.setOnClickListener(this);

		// 交易账号
		tradeAccountText = (TextView) this.findViewById(R.id.tv_trade_account);
		// The trader id is always shown in plain text; only the six balance figures follow the eye
		// setting.
		tradeAccountText.setText("交易账号 " + loginUser.getTraderId());

		// 眼睛状态图标
		eyeStatusIcon = (ImageView) this.findViewById(R.id.iv_eye_status);
		eyeStatusIcon.setOnClickListener(this);

		payMoneyButton = (Button) this.findViewById(R.id.btn_pay_money);
		outMoneyButton = (Button) this.findViewById(R.id.btn_out_money);
		moneyDetailButton = (Button) this.findViewById(R.id.btn_money_detail);

		moneyDetailButton.setOnClickListener(this);
		outMoneyButton.setOnClickListener(this);
		payMoneyButton.setOnClickListener(this);

		// 总资产
		allMoneyText = (TextView) this.findViewById(R.id.tv_all_money);
		// 账户余额
		accountBalanceText = (TextView) this.findViewById(R.id.tv_account_blance);
		// 可用余额
		availableBalanceText = (TextView) this.findViewById(R.id.tv_available_blance);
		// 可取金额
		canWithdrawText = (TextView) this.findViewById(R.id.tv_can_out_blance);
		// 持仓市值
		marketValueText = (TextView) this.findViewById(R.id.tv_own_market_value);
		// 浮动盈亏
		profitLossText = (TextView) this.findViewById(R.id.tv_profitandlose);

	}

	@Override
	protected final void initData() {
		// 提货申请
		wareSubscribeMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_ware_subscribe);
		// 申购记录
		subscribeQueryMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_subscribe_query);
		// 配送查询
		distributionMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_distribution);
		// 可提货查询
		passedQueryMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_passed_query);
		// 预约查询
		preOrderQueryMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_pre_order_query);
		// 委托查询
		orderQueryMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_order_query);
		// 撤单查询
		revokeQueryMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_revoke_query);
		// 历史成交
		hisDealMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_sale_his_deal);
		// 资金详情
		fundsDetailQueryMenu = (LinearLayout) this
				.findViewById(R.id.sd_menu_item_sale_funds_detail_query);
		// 密码修改
		changePwdMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_change_pwd);
		// 退出交易
		logoutMenu = (LinearLayout) this.findViewById(R.id.sd_menu_item_logout);

		logoutMenu.setOnClickListener(this);
		changePwdMenu.setOnClickListener(this);
		fundsDetailQueryMenu.setOnClickListener(this);
		hisDealMenu.setOnClickListener(this);
		revokeQueryMenu.setOnClickListener(this);
		orderQueryMenu.setOnClickListener(this);
		preOrderQueryMenu.setOnClickListener(this);
		passedQueryMenu.setOnClickListener(this);
		distributionMenu.setOnClickListener(this);
		subscribeQueryMenu.setOnClickListener(this);
		wareSubscribeMenu.setOnClickListener(this);
	}

	@Override
	protected final void onMenuResume() {
		// Each resume asks for fresh balances. A PENDING task is started, and a RUNNING one is
		// left alone so two queries never overlap from here. A FINISHED one is replaced, because
		// calling execute again on the same AsyncTask throws.
		if (fundsTask == null) {
			fundsTask = new FundsQueryTask();
		}
		if (fundsTask.getStatus() == AsyncTask.Status.PENDING) {
			fundsTask.execute();
		}else if (fundsTask.getStatus() == AsyncTask.Status.RUNNING) {
			AppLog.log(logTag, "正在查询资金明细");
		}else if (fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
			fundsTask = new FundsQueryTask();
			fundsTask.execute();
		}
	}

	@Override
	public final int getMenuIndex() {
		return 2;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The pay, withdraw and money-detail buttons send the shared transaction screen a menu
		// item id in intent_key_which and a fixed title, rather than their own button id.
		case R.id.btn_pay_money:
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", R.id.sd_menu_item_pay);
			intent.putExtra("intent_key_title", "入金");
			startActivity(intent);
			break;
		case R.id.btn_out_money:
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", R.id.sd_menu_item_gain);
			intent.putExtra("intent_key_title", "出金");
			startActivity(intent);
			break;
		case R.id.btn_money_detail:
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", R.id.sd_menu_item_today_detail);
			intent.putExtra("intent_key_title", "资金明细");
			startActivity(intent);
			break;
		case R.id.ibtnSet:
			intent.setClass(this, AtySet.class);
			startActivity(intent);
			break;
		case R.id.iv_eye_status:
			// 读取金额显示状态
			String eyecloseoropen = PreferenceUtil.getString(this,
					"eyecloseoropen");
			// A stored value of "false" means the figures are masked now, so the click reveals
			// them and stores "true". Any other value, including an unset preference, counts as
			// visible, and the click masks them.
			if ("false".equals(eyecloseoropen)) { // 睁眼，显示金额
				eyeStatusIcon.setBackgroundResource(R.drawable.icon_eye_open);
				PreferenceUtil.putString(this, "eyecloseoropen", "true");
				// balanceData stays null until a funds query succeeds with data; before then a
				// reveal only changes the icon and the stored state, and the figures keep their
				// current text. Each figure is set only if its key is present, so a missing key
				// leaves the previous text.
				if(balanceData!=null){
					//总资产
					if(balanceData.containsKey("ASSETSSUM")){
						allMoneyText.setText(balanceData.get("ASSETSSUM"));
					}

					//账户余额
					if(balanceData.containsKey("MONEYREMAIN")){
						accountBalanceText.setText(balanceData.get("MONEYREMAIN"));
					}
					//可用余额
					if(balanceData.containsKey("ENABLEMONEY")){
						availableBalanceText.setText(balanceData.get("ENABLEMONEY"));
					}

					//可取金额
					if(balanceData.containsKey("ENABLEOUTMONEY")){
						canWithdrawText.setText(balanceData.get("ENABLEOUTMONEY"));
					}

					//持仓市值NEWMARKETVAL
					if(balanceData.containsKey("NEWMARKETVAL")){
						marketValueText.setText(balanceData.get("NEWMARKETVAL"));
					}

					// 浮动盈亏HOLDLOSS
					if(balanceData.containsKey("HOLDLOSS")){
						profitLossText.setText(balanceData.get("HOLDLOSS"));
					}
				}
			} else {
				eyeStatusIcon.setBackgroundResource(R.drawable.icon_eye_close);
				PreferenceUtil.putString(this, "eyecloseoropen", "false");
				// Masking overwrites the displayed text, so the real values survive only in
				// balanceData, which the reveal branch restores from.
				allMoneyText.setText("* * * *");
				accountBalanceText.setText("* * * *");
				availableBalanceText.setText("* * * *");
				canWithdrawText.setText("* * * *");
				marketValueText.setText("* * * *");
				profitLossText.setText("* * * *");
			}
			break;
		case R.id.sd_menu_item_sale_ware_subscribe:
		case R.id.sd_menu_item_sale_subscribe_query:
		case R.id.sd_menu_item_sale_distribution:
		case R.id.sd_menu_item_sale_passed_query:
		case R.id.sd_menu_item_sale_pre_order_query:
		case R.id.sd_menu_item_sale_order_query:
		case R.id.sd_menu_item_sale_revoke_query:
		case R.id.sd_menu_item_sale_his_deal:
		case R.id.sd_menu_item_sale_funds_detail_query:
		case R.id.sd_menu_item_change_pwd:
			// Menu rows pass their own view id as intent_key_which and their view tag as the
			// title. Each of these layouts therefore needs a String tag, because a tag of another
			// type makes the cast throw.
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", v.getId());
			intent.putExtra("intent_key_title", (String) v.getTag());
			startActivity(intent);
			break;
		case R.id.sd_menu_item_logout:
			LogoutDialog.showLogoutDialog(this);
			break;
		}
	}

	/**
	 * 资金查询任务
	 */
	private final class FundsQueryTask extends AsyncTask<Object, Integer, Object> {

		/**
		 * 从后台获得资金的数据
		 */
		private Object loadFundsData() {
			// Starts as an empty map, so if queryFunds throws, this empty map is returned and
			// onPostExecute gets a map rather than null.
			Map<String, Object> fundsList = new HashMap<String, Object>();
			Map<String, String> requestConfig = new HashMap<String, String>();
			requestConfig.put("TRADERID", loginUser.getTraderId());
			requestConfig.put("TRADEPWD", loginUser.getTradePassword());

			try {

				fundsList = new SaleApiClient().queryFunds(requestConfig);

				if (fundsList != null) {
					return fundsList;
				} else {
					// A null reply is swapped for an empty map for the same reason.
					return new HashMap<String, Object>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fundsList;
		}

		@Override
		protected final Object doInBackground(Object... arg0) {
			// Runs off the UI thread, where the network call belongs. The result is then handed to
			// onPostExecute on the UI thread, which is the only place the views are touched.
			Object result = loadFundsData();
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> fundsResultMap = (Map<String, Object>) result;
			super.onPostExecute(fundsResultMap);
			try {
				// Only replies that isStateOk accepts update the figures; every other reply goes
				// to the helper in the else branch.
				if (TradeFormatUtils.isStateOk(fundsResultMap)) {
					List<Object> fundsResult = (List<Object>) fundsResultMap.get("DATAS");
					// A missing or empty DATAS list leaves balanceData and the figures unchanged.
					if (fundsResult == null || fundsResult.size() <= 0) {
						return;
					}
					DecimalFormat df = new DecimalFormat("#,##0.00");
					List<Object> fundList = new ArrayList<Object>();
					 // Only the first row is used. Its values are cast as strings and shown
					 // exactly as the server sent them.
					 balanceData = (Map<String, String>) fundsResult
							.get(0);

					String eyecloseoropen = PreferenceUtil.getString(AtyMine.this,
							"eyecloseoropen");
					// This follows the same rule as onClick: only "false" masks, so an unset
					// preference shows the figures. The icon is set in both branches so it matches
					// the stored state after every refresh.
					if ("false".equals(eyecloseoropen)) { // 闭眼，隐藏金额
						eyeStatusIcon.setBackgroundResource(R.drawable.icon_eye_close);
						//总资产

						allMoneyText.setText("* * * *");

						//账户余额
						accountBalanceText.setText("* * * *");
						//可用余额
						availableBalanceText.setText("* * * *");

						//可取金额

						canWithdrawText.setText("* * * *");

						//持仓市值NEWMARKETVAL
						marketValueText.setText("* * * *");
						// 浮动盈亏HOLDLOSS
						profitLossText.setText("* * * *");
					}else{
						eyeStatusIcon.setBackgroundResource(R.drawable.icon_eye_open);
						if(balanceData.containsKey("ASSETSSUM")){
							allMoneyText.setText(balanceData.get("ASSETSSUM"));
						}


						//账户余额
						if(balanceData.containsKey("MONEYREMAIN")){
							accountBalanceText.setText(balanceData.get("MONEYREMAIN"));
						}
						//可用余额
						if(balanceData.containsKey("ENABLEMONEY")){
							availableBalanceText.setText(balanceData.get("ENABLEMONEY"));
						}

						//可取金额
						if(balanceData.containsKey("ENABLEOUTMONEY")){
							canWithdrawText.setText(balanceData.get("ENABLEOUTMONEY"));
						}

						//持仓市值NEWMARKETVAL
						if(balanceData.containsKey("NEWMARKETVAL")){
							marketValueText.setText(balanceData.get("NEWMARKETVAL"));
						}

						// 浮动盈亏HOLDLOSS
						if(balanceData.containsKey("HOLDLOSS")){
							profitLossText.setText(balanceData.get("HOLDLOSS"));
						}

					}
				} else {
					// Any response that TradeFormatUtils.isStateOk does not judge a success is handed to the base
					// screen's helper along with the whole map.
					helper.handleResponse(null, AtyMine.this, fundsResultMap, true);
				}
			} catch (Exception e) {
				// Any failure while reading the reply, such as an unexpected type inside DATAS, is
				// printed, and the screen keeps its previous figures and balanceData.
				e.printStackTrace();
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

}
