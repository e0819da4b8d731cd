package com.quarilia.mit_atrade.trade.req;

import com.quarilia.mit_atrade.commons.util.Ann;
import com.quarilia.mit_atrade.trade.utils.Header;

import java.io.Serializable;

@Ann(order = 1, length = 128)
public class REQ2013 implements Serializable {
	
	@Ann(order = 2, length = 32, align = 0)
	private Header Header = new Header();
	@Ann(order = 3, length = 16, align = 0)
	private String TraderID;
	@Ann(order = 4, length = 15, align = 0)
	private String TraderPass;
	@Ann(order = 5, length = 20, align = 0)
	private String SDogID;
	@Ann(order = 6, length = 25, align = 0)
	private String CVersion = "1.0.0.0";
	@Ann(order = 7, length = 20, align = 0)
	private String SMac;
	
	public REQ2013() {
		Header.setMainType((byte) 1);
		Header.setSubType((byte) 1);
	}
	
	public REQ2013(String traderID, String traderPass) {
		this();
		this.TraderID = traderID;
		this.TraderPass = traderPass;
	}

	/**
	 * @return the cVersion
	 */
	public String getCVersion() {
		return CVersion;
	}

	/**
	 * @return the header
	 */
	public Header getHeader() {
		return Header;
	}

	/**
	 * @return the sDogID
	 */
	public String getSDogID() {
		return SDogID;
	}

	/**
	 * @return the sMac
	 */
	public String getSMac() {
		return SMac;
	}

	/**
	 * @return the traderID
	 */
	public String getTraderID() {
		return TraderID;
	}

	/**
	 * @return the traderPass
	 */
	public String getTraderPass() {
		return TraderPass;
	}

	/**
	 * @param cVersion the cVersion to set
	 */
	public void setCVersion(String cVersion) {
		CVersion = cVersion;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(Header header) {
		Header = header;
	}

	/**
	 * @param sDogID the sDogID to set
	 */
	public void setSDogID(String sDogID) {
		SDogID = sDogID;
	}

	/**
	 * @param sMac the sMac to set
	 */
	public void setSMac(String sMac) {
		SMac = sMac;
	}

	/**
	 * @param traderID the traderID to set
	 */
	public void setTraderID(String traderID) {
		TraderID = traderID;
	}

	/**
	 * @param traderPass the traderPass to set
	 */
	public void setTraderPass(String traderPass) {
		TraderPass = traderPass;
	}

}
