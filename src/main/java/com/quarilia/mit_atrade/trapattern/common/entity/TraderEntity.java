/*
 * Serializable base holding a trader's login account, trade password and firm id. The fields are
 * protected and have getters only, so subclasses such as UserAccount are the ones that set them.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

/**
 * 交易员：登录账号、交易密码和所属交易商
 */
public class TraderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 交易员编号（登录账号） */
	protected String traderId;
	/** 交易密码 */
	protected String tradePassword;
	/** 交易商编号 */
	protected String firmId;

	public String getTraderId() {
		return traderId;
	}

	public String getTradePassword() {
		return tradePassword;
	}

	public String getFirmId() {
		return firmId;
	}
}
