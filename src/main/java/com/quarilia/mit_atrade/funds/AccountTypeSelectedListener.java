/*
 * Reacts to a choice in FragmentFundsDetail's account-type spinner by copying the selected row's
 * PRORET_ID into the fragment's companyId and then starting a reload; when the selection is
 * cleared, nothing happens.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 资金明细 - 账户类型选择监听器，选中后按新的服务商编号查询
 */
final class AccountTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final FragmentFundsDetail detail;

    AccountTypeSelectedListener(FragmentFundsDetail detail) {
        this.detail = detail;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is read back from the spinner rather than taken from position, and it must be a
        // Map, or the cast throws; companyId is set before startLoad so the reload uses the new
        // id.
        Map<String, String> selected = (Map<String, String>) detail.accountTypeSpinner.getSelectedItem();
        detail.companyId = selected.get("PRORET_ID");
        FragmentFundsDetail.startLoad(detail);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
