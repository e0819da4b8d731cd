/*
 * Backs the login page's account drop-down from a list of saved accounts. It shows a
 * prefix-filtered subset and lets the user delete entries. The constructor copies non-empty
 * accounts into the shown list. The Filter rebuilds that list from a locked snapshot of all
 * accounts. Deleting removes an account from both lists, rewrites the comma-joined preference
 * string, and redraws.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页账号输入框的下拉列表：保存过的账号，按输入前缀过滤，可删除。
 * 账号以逗号分隔保存在偏好设置 prefKey 下。
 */
public class UserListAdapter extends BaseAdapter implements Filterable {
	/**
	 * Used as the Context for inflating rows and for reading and writing preferences.
	 */
	private final AtyLogin activity;
	/** 保存的全部账号 */
	private final ArrayList<String> accounts;
	/** 当前显示的账号 */
	private List<String> shown;
	/**
	 * The preference key under which the comma-joined accounts are saved; it is removed when no
	 * account is left.
	 */
	private final String prefKey;
	/**
	 * Created lazily and reused for every getFilter call.
	 */
	private Filter filter;

	public UserListAdapter(AtyLogin activity, ArrayList<String> accounts, String prefKey) {
		this.activity = activity;
		this.accounts = accounts;
		this.prefKey = prefKey;
		this.shown = new ArrayList<String>();
		for (String account : accounts) {
			if (!"".equals(account)) {
				shown.add(account);
			}
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.login_user_list_item, parent, false);
		}
		// The captured account, not the position, is what the delete button removes, so a later
		// shift in positions cannot delete the wrong entry.
		final String account = shown.get(position);
		((TextView) convertView.findViewById(R.id.tv_login_user_name)).setText(account);
		((ImageButton) convertView.findViewById(R.id.ibtn_login_user_delete))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeAccount(account);
					}
				});
		return convertView;
	}

	/** 删除一个保存的账号并写回偏好设置 */
	private void removeAccount(String account) {
		// Locks on accounts, the same object performFiltering copies under lock, so a filter pass
		// never copies a half-removed list.
		synchronized (accounts) {
			accounts.remove(account);
		}
		shown.remove(account);
		// Rebuilds the saved string from the remaining non-empty accounts; for example, [a, "", b]
		// with a removed saves "b".
		StringBuilder saved = new StringBuilder();
		for (String item : accounts) {
			if (!"".equals(item)) {
				if (saved.length() > 0) {
					saved.append(",");
				}
				saved.append(item);
			}
		}
		if (saved.length() > 0) {
			PreferenceUtil.putString(activity, prefKey, saved.toString());
		} else {
			PreferenceUtil.remove(activity, prefKey);
		}
		// Redraws from the shown list, which already lacks the removed account.
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					// performFiltering runs on the Filter's worker thread, so it works on a copy
					// taken under the accounts lock.
					List<String> matched = new ArrayList<String>();
					List<String> snapshot;
					synchronized (accounts) {
						snapshot = new ArrayList<String>(accounts);
					}
					for (String account : snapshot) {
						// A null prefix matches every non-empty account; the match is
						// case-sensitive, so "ab" does not match "ABC1".
						if (!"".equals(account) && (prefix == null || account.startsWith(prefix.toString()))) {
							matched.add(account);
						}
					}
					FilterResults results = new FilterResults();
					results.values = matched;
					results.count = matched.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					List<String> matched = (List<String>) results.values;
					// Drops matches deleted after the snapshot was taken, so a deleted account
					// cannot come back through a late filter result.
					matched.retainAll(accounts);
					shown = matched;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
