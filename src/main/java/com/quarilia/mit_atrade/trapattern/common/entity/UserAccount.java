/*
 * Keeps the login identity inherited from TraderEntity, together with login-response data, the
 * selected ware and the funds-login bank details. The three clear methods nest. clearFundsLogin
 * empties only the bank block. clearSessionData clears the date and ware, then calls
 * clearFundsLogin. reset combines clearSessionData with clearLoginState, so every field ends up
 * null and loginTerminalId returns to -1. Calling clearFundsLogin alone forces a new funds login
 * while keeping the trade login and selected ware.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 登录的交易员账户：登录应答保存的数据，以及资金登录后的银行信息。
 * TradeSession为每个交易模式保存一个实例。
 */
public class UserAccount extends TraderEntity {

	private static final long serialVersionUID = 1L;

	/** 交易商名称（2442应答FIRMNAME） */
	private String firmName;
	/** 本次登录的终端编号（2442应答LOGINID），未登录为-1 */
	private int loginTerminalId = -1;
	/** 交易日期（2442应答CDATE） */
	private String date;
	/** 登录web中间件后的令牌 */
	private String token;

	/** 当前选中的商品 */
	private String wareId;
	private String wareName;

	/** 资金登录（MF1901）应答 */
	private String moneyPwd;
	private String bankId;
	private String bankName;
	private String bankType;
	private String custBankAcctNo;
	private String ifRate;
	private String moneyType;
	private String traderNo;
	private String isQuery;
	/** 入金、出金、余额查询的密码类型 */
	private String inPwdType;
	private String outPwdType;
	private String queryPwdType;

	/** 登录账号 */
	public void setAccount(String account) {
		// Writes the inherited traderId, which getTraderId returns.
		this.traderId = account;
	}

	/** 交易密码 */
	public void setPassword(String password) {
		// Writes the inherited tradePassword, which getTradePassword returns.
		this.tradePassword = password;
	}

	public void setFirmId(String firmId) {
		this.firmId = firmId;
	}

	public String getFirmName() {
		return firmName;
	}

	public void setFirmName(String firmName) {
		this.firmName = firmName;
	}

	public int getLoginTerminalId() {
		return loginTerminalId;
	}

	public void setLoginTerminalId(int loginTerminalId) {
		this.loginTerminalId = loginTerminalId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getWareId() {
		return wareId;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public void setMoneyPwd(String moneyPwd) {
		this.moneyPwd = moneyPwd;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	/** 资金账号，资金登录前为null */
	public String getCustBankAcctNo() {
		return custBankAcctNo;
	}

	public void setCustBankAcctNo(String custBankAcctNo) {
		this.custBankAcctNo = custBankAcctNo;
	}

	public void setIfRate(String ifRate) {
		this.ifRate = ifRate;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getTraderNo() {
		return traderNo;
	}

	public void setTraderNo(String traderNo) {
		this.traderNo = traderNo;
	}

	public void setIsQuery(String isQuery) {
		this.isQuery = isQuery;
	}

	public void setInPwdType(String inPwdType) {
		this.inPwdType = inPwdType;
	}

	public void setOutPwdType(String outPwdType) {
		this.outPwdType = outPwdType;
	}

	public void setQueryPwdType(String queryPwdType) {
		this.queryPwdType = queryPwdType;
	}

	/** 入金密码类型 */
	public String getPayPwdType() {
		// Returns the value stored by setInPwdType.
		return inPwdType;
	}

	/** 出金密码类型 */
	public String getGainPwdType() {
		// Returns the value stored by setOutPwdType.
		return outPwdType;
	}

	/** 余额查询密码类型 */
	public String getRemainPwdType() {
		// Returns the value stored by setQueryPwdType.
		return queryPwdType;
	}

	/** 清除登录身份：账号、密码、交易商、令牌和终端编号 */
	public void clearLoginState() {
		traderId = null;
		tradePassword = null;
		firmId = null;
		firmName = null;
		token = null;
		// Restores -1, the same value a newly built object starts with.
		loginTerminalId = -1;
	}

	/** 清除会话数据：交易日期、选中的商品和资金登录 */
	public void clearSessionData() {
		date = null;
		wareId = null;
		wareName = null;
		clearFundsLogin();
	}

	/** 清除资金登录，之后需重新资金登录 */
	public void clearFundsLogin() {
		moneyPwd = null;
		bankId = null;
		bankName = null;
		bankType = null;
		custBankAcctNo = null;
		ifRate = null;
		moneyType = null;
		traderNo = null;
		isQuery = null;
		inPwdType = null;
		outPwdType = null;
		queryPwdType = null;
	}

	/** 退出登录：清除全部账户数据 */
	public void reset() {
		// The order of the two calls does not matter, because they clear separate sets of fields.
		clearLoginState();
		clearSessionData();
	}
}
