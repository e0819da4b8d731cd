/*
 * Serializable bean for one pre-order record: ware id and name, price, quantity, buy or sale flag,
 * state and add time, all as strings, plus an Integer id. One constructor sets every field, and a
 * second sets all but id. Prices and quantities are kept as text and never parsed here.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the class shape, so adding or
 * changing members makes older serialized records unreadable.
 */
public class EntyPreOrder implements Serializable{
	private Integer id;
	private String wareId;
	private String wareName;
	private String price;
	private String num;
	private String buyOrSale;
	private String state;
	private String addTime;

	public EntyPreOrder() {

	}

	public EntyPreOrder(Integer id, String wareId, String wareName,
						String price, String num, String buyOrSale, String state,
						String addTime) {
		this.id = id;
		this.wareId = wareId;
		this.wareName = wareName;
		this.price = price;
		this.num = num;
		this.buyOrSale = buyOrSale;
		this.state = state;
		this.addTime = addTime;
	}

	/**
	 * Leaves id null until setId is called, so callers must handle a null id.
	 */
	public EntyPreOrder(String wareId, String wareName,
						String price, String num, String buyOrSale, String state,
						String addTime) {
		this.wareId = wareId;
		this.wareName = wareName;
		this.price = price;
		this.num = num;
		this.buyOrSale = buyOrSale;
		this.state = state;
		this.addTime = addTime;
	}

	public String getAddTime() {
		return addTime;
	}
	public String getBuyOrSale() {
		return buyOrSale;
	}

	public Integer getId() {
		return id;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getState() {
		return state;
	}

	public String getWareId() {
		return wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setBuyOrSale(String bs) {
		this.buyOrSale = bs;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

}
