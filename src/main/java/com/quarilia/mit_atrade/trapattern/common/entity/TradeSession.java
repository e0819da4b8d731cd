/*
 * Keeps one shared session object for the logged-in user: a UserAccount per trading pattern,
 * option lists read through MarketConfigParser, the bottom menu style, and list, paging, query and
 * chart-selection state that screens set and read back. getInstance creates the object lazily, but
 * every call also reparses the configuration, puts new UserAccount objects into the pattern map
 * and picks the menu style again from ATradeApp.pattern. The static array helpers read the shared
 * instance directly, so getInstance must have run before them.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.config.MarketConfigParser;
import com.quarilia.mit_atrade.commons.widget.botmenu.style.BottomMenuStyle;
import com.quarilia.mit_atrade.commons.widget.botmenu.style.JqBottomMenuStyle;
import com.quarilia.mit_atrade.commons.widget.botmenu.style.SaleBottomMenuStyle;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录用户的数据
 *
 *
 */
public final class TradeSession {
	/**
	 * Stays null until the first getInstance call; while it is null the static array helpers throw
	 * NullPointerException.
	 */
	private static TradeSession instance = null;
	private String tradeType = null;
	private String signature = null;
	private int timeoutMinutes = 0; // 会话超时分钟数
	private String subType = null;
	private int pageIndex = 0;
	private int pageSize = 0;
	private String userName = null;
	private String userToken = null;
	private String deviceId = null;
	private String sessionId = null;
	private String phone = null;
	private String email = null;
	private String sortField = null;
	private String filterText = null;
	private int refreshSeconds = 0;

	private long lastUpdateTime; // 最近更新时间

	private ArrayList<Map<String, String>> rows;
	private List<String> columnNames;
	private List<String> rowKeys;

	private int totalCount;
	private String accountNo;
	private String orderNo;
	private String queryText;

	private List<String> quoteNames;
	private List<String> optionNames;
	private List<String> priceOptions;
	private List<String> gridOptions;
	private List<String> marketNames;

	private String jqDefaultStartPage;
	private String saleDefaultStartPage;
	private String defaultOrderKinds;
	private String saleDefaultOrderKinds;

	// 打开分时K线画面时选中的图表、周期和商品列表
	private int chartType;
	private int periodType;
	private int selectedIndex;
	private List<String> wareIds;
	private List<String> wareNames;

	private List<String> categoryNames;
	private List<String> gpTypes;
	private List<String> orderKinds;
	private List<String> xsjyModes;

	private List<DetailItem> detailItems;

	/**
	 * Keyed by pattern name string, filled in getInstance and read by the getAccount methods and
	 * getUserAccount.
	 */
	private Map<String, UserAccount> patternMap;
	/**
	 * Chosen in getInstance from the current pattern and returned by getBottomMenuStyle.
	 */
	private BottomMenuStyle botMenu;

	/**
	 * Returns the single session and refreshes its accounts, menu style and option lists on every
	 * call, so callers should not treat it as a plain getter. SALE selects SaleBottomMenuStyle;
	 * any other pattern, including a null ATradeApp.pattern, selects JqBottomMenuStyle.
	 */
	public static TradeSession getInstance() {
		// The pattern map is created only together with the instance, so names put in by earlier
		// calls remain even if the pattern list later changes.
		if (instance == null) {
			instance = new TradeSession();
			instance.patternMap = new HashMap<String, UserAccount>();
		}

		// Parsed again on every call, not only the first, so the list fields below are replaced
		// each time.
		MarketConfigParser configParser = new MarketConfigParser();
		OptionLists optionLists = configParser.parse();

		// Single-pattern builds get one account under getPatternType(); otherwise each name in
		// getPatternTypes() gets one, e.g. two names give two entries. Map.put replaces any
		// account already stored under a name, so data held in an earlier UserAccount for that
		// pattern is dropped on each call.
		if (ATradePattern.isSinglePattern()) {
			UserAccount ua = new UserAccount();
			instance.patternMap.put(ATradePattern.getPatternType(), ua);
		} else {
			for (int i = 0; i < ATradePattern.getPatternTypes().length; i++) {
				UserAccount ua = new UserAccount();
				instance.patternMap.put(ATradePattern.getPatternTypes()[i], ua);
			}
		}

		// 底部菜单风格随交易模式，与BottomMenuStyle.getTabClasses()的页面一一对应
		instance.botMenu = ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern) ? new SaleBottomMenuStyle()
				: new JqBottomMenuStyle();

		// The fields take the list references held by the parsed OptionLists without copying them.
		instance.quoteNames = optionLists.getQuoteNames();
		instance.optionNames = optionLists.getOptionNames();
		instance.priceOptions = optionLists.getGridOptions();
		instance.gridOptions = optionLists.getMarketNames();
		instance.marketNames = optionLists.getPriceOptions();
		instance.categoryNames = optionLists.getCategoryNames();
		instance.gpTypes = optionLists.getGpTypes();
		instance.orderKinds = optionLists.getOrderKinds();
		instance.xsjyModes = optionLists.getXsjyModes();
		instance.detailItems = optionLists.getDetailItems();

		return instance;
	}

	private TradeSession() {

	}

	/**
	 * Copies optionNames into a new String[] by calling toString on each element, e.g. a list of
	 * "A" and "B" gives a two-element array; throws NullPointerException if getInstance never ran,
	 * the list is null or an element is null.
	 */
	public static String[] getOptionArray() {
		Object[] objs = instance.optionNames.toArray();
		String[] sts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			sts[i] = objs[i].toString();
		}
		return sts;
	}

	/**
	 * Same conversion for the priceOptions field; editing the returned array leaves the list
	 * unchanged.
	 */
	public static String[] getPriceOptionArray() {
		Object[] objs = instance.priceOptions.toArray();
		String[] sts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			sts[i] = objs[i].toString();
		}

		return sts;
	}

	/**
	 * @return the tradeType
	 */
	public final String getTradeType() {
		return tradeType;
	}

	/**
	 * @param tradeType
	 *            the tradeType to set
	 */
	public final void setPattern(String tradeType) {
		// Stores the pattern name in tradeType, which getTradeType returns.
		this.tradeType = tradeType;
	}

	/**
	 * Stores pattern.toString(); a null pattern throws NullPointerException.
	 */
	public final void setPattern(ATradePattern.EnumPattern pattern) {
		setPattern(pattern.toString());
	}

	/**
	 * @param subType
	 *            the subType to set
	 */
	public final void setSubType(String subType) {
		this.subType = subType;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * @return the rows
	 */
	public final ArrayList<Map<String, String>> getRows() {
		return this.rows;
	}

	/**
	 * @return the lastUpdateTime
	 */
	public final long getLastActiveTime() {
		return lastUpdateTime;
	}

	/**
	 * @param lastUpdateTime
	 *            设置最后更新时间
	 */
	public final void setLastActiveTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param userToken
	 *            the userToken to set
	 */
	public final void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * @return the columnNames
	 */
	public final List<String> getColumnNames() {
		return this.columnNames;
	}

	/**
	 * @param columnNames
	 *            the columnNames to set
	 */
	public final void setColumnNames(final List<String> columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * @return the rowKeys
	 */
	public final List<String> getRowKeys() {
		return this.rowKeys;
	}

	/**
	 * @param rowKeys
	 *            the rowKeys to set
	 */
	public final void setRowKeys(final List<String> rowKeys) {
		this.rowKeys = rowKeys;
	}

	/**
	 * @param sortField
	 *            the sortField to set
	 */
	public final void setSortField(final String sortField) {
		this.sortField = sortField;
	}

	/**
	 * @param filterText
	 *            the filterText to set
	 */
	public final void setFilterText(final String filterText) {
		this.filterText = filterText;
	}

	/**
	 * @return the pageSize
	 */
	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the totalCount
	 */
	public final int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @param accountNo
	 *            the accountNo to set
	 */
	public final void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * @return the orderNo
	 */
	public final String getOrderNo() {
		return orderNo;
	}

	/**
	 * @param orderNo
	 *            the orderNo to set
	 */
	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @return the queryText
	 */
	public final String getQueryText() {
		return queryText;
	}

	/**
	 * @param queryText
	 *            the queryText to set
	 */
	public final void setQueryText(String queryText) {
		this.queryText = queryText;
	}

	/**
	 * @return the refreshSeconds
	 */
	public final int getRefreshSeconds() {
		return refreshSeconds;
	}

	/**
	 * @param refreshSeconds
	 *            the refreshSeconds to set
	 */
	public final void setRefreshSeconds(int refreshSeconds) {
		this.refreshSeconds = refreshSeconds;
	}

	/**
	 * 获取玩法数据
	 *
	 */
	public final UserAccount getAccount(ATradePattern.EnumPattern pattern) {
		// Looks up by pattern.toString(); returns null when no account was put under that string,
		// and throws on a null pattern.
		return patternMap.get(pattern.toString());
	}

	/**
	 * 获取玩法数据
	 *
	 */
	public final UserAccount getAccount(String patternName) {
		// Returns null for any name that getInstance did not put into the map.
		return patternMap.get(patternName);
	}

	/**
	 * 获取当前玩法数据
	 */
	public final UserAccount getUserAccount() {
		// Uses the current ATradeApp.pattern and throws NullPointerException if it is null.
		return patternMap.get(ATradeApp.pattern.toString());
	}

	/**
	 * @return the quoteNames
	 */
	public final List<String> getQuoteNames() {
		return quoteNames;
	}

	/**
	 * @return the optionNames
	 */
	public final List<String> getOptionNames() {
		return optionNames;
	}

	/**
	 * @return the gridOptions
	 */
	public final List<String> getGridOptions() {
		return gridOptions;
	}

	public final List<String> getPriceOptions() {
		return priceOptions;
	}

	public final List<String> getGpTypes() {
		return gpTypes;
	}

	/**
	 * @return the orderKinds
	 */
	public final List<String> getOrderKinds() {
		return orderKinds;
	}

	public final List<String> getQueryMenuLabels() {
		// Returns the list taken from OptionLists.getXsjyModes in getInstance.
		return xsjyModes;
	}

	/**
	 * @return the detailItems
	 */
	public final List<DetailItem> getDetailItems() {
		return detailItems;
	}

	public final BottomMenuStyle getBottomMenuStyle() {
		return botMenu;
	}

	public final String getSignature() {
		return signature;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final int getTimeoutMinutes() {
		return timeoutMinutes;
	}

	public final void setTimeoutMinutes(int timeoutMinutes) {
		this.timeoutMinutes = timeoutMinutes;
	}

	public final void setJqDefaultStartPage(String jqDefaultStartPage) {
		this.jqDefaultStartPage = jqDefaultStartPage;
	}

	public final void setSaleDefaultStartPage(String saleDefaultStartPage) {
		this.saleDefaultStartPage = saleDefaultStartPage;
	}

	public final void setDefaultOrderKinds(String defaultOrderKinds) {
		this.defaultOrderKinds = defaultOrderKinds;
	}

	public final void setSaleDefaultOrderKinds(String saleDefaultOrderKinds) {
		this.saleDefaultOrderKinds = saleDefaultOrderKinds;
	}

	public final void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public final void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	/**
	 * selectedIndex is not checked against the sizes of wareIds or wareNames, so readers must
	 * bound it themselves.
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void setWareIds(List<String> wareIds) {
		this.wareIds = wareIds;
	}

	public final void setWareNames(List<String> wareNames) {
		this.wareNames = wareNames;
	}

	public final int getChartType() {
		return chartType;
	}

	public final int getPeriodType() {
		return periodType;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final List<String> getWareIds() {
		return wareIds;
	}

	public final List<String> getWareNames() {
		return wareNames;
	}

}
