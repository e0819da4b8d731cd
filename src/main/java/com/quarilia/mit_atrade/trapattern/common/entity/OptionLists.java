/*
 * Holder for the ten option lists produced by MarketConfigParser.parse, which
 * TradeSession.getInstance reads into its own fields. Each getter returns the stored list
 * reference itself, so a caller that edits a returned list changes the list held here.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.util.List;

/**
 * Final, so it cannot be subclassed; every list field is null until something assigns it.
 */
public final class OptionLists {
	private List<String> quoteNames;
	private List<String> optionNames;
	private List<String> marketNames;
	private List<String> priceOptions;
	private List<String> gridOptions;
	private List<String> categoryNames;
	private List<String> gpTypes;
	private List<String> orderKinds;
	private List<String> xsjyModes;
	private List<DetailItem> detailItems;

	/**
	 * Setters keep the given list reference without copying it, so the caller and this object
	 * share one list.
	 */
	public final List<String> getQuoteNames() {
		return quoteNames;
	}

	public final void setQuoteNames(List<String> quoteNames) {
		this.quoteNames = quoteNames;
	}

	public final List<String> getOptionNames() {
		return optionNames;
	}

	public final void setOptionNames(List<String> optionNames) {
		this.optionNames = optionNames;
	}

	public final List<String> getPriceOptions() {
		return priceOptions;
	}

	public final List<String> getMarketNames() {
		return marketNames;
	}

	public final void setMarketNames(List<String> marketNames) {
		this.marketNames = marketNames;
	}

	public final List<String> getGridOptions() {
		return gridOptions;
	}

	public final void setGridOptions(List<String> gridOptions) {
		this.gridOptions = gridOptions;
	}

	public final List<String> getCategoryNames() {
		return categoryNames;
	}

	public final List<String> getGpTypes() {
		return gpTypes;
	}

	public final void setGpTypes(List<String> gpTypes) {
		this.gpTypes = gpTypes;
	}

	public final List<String> getOrderKinds() {
		return orderKinds;
	}

	public final void setOrderKinds(List<String> orderKinds) {
		this.orderKinds = orderKinds;
	}

	public final List<String> getXsjyModes() {
		return xsjyModes;
	}

	public final void setXsjyModes(List<String> xsjyModes) {
		this.xsjyModes = xsjyModes;
	}

	/**
	 * Unlike the others, this list holds DetailItem objects rather than strings.
	 */
	public final List<DetailItem> getDetailItems() {
		return detailItems;
	}

	public final void setDetailItems(List<DetailItem> detailItems) {
		this.detailItems = detailItems;
	}
}
