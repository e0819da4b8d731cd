/*
 * Adds nothing to OrderQueryAdapter; rows render exactly as that adapter renders them.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 撤单查询列表，行内容与委托单列表相同
 */
public class RevokeQueryAdapter<T> extends OrderQueryAdapter<T> {

	public RevokeQueryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}
}
