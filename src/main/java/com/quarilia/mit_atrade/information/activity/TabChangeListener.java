/*
 * Reloads the information list for a newly selected tab. The selected column code is stored in
 * AtyInformation's static paging fields along with a reset to page "0" and empty direction and
 * time. The list is then queried and scrolled back to its first row.
 */
package com.quarilia.mit_atrade.information.activity;


import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTabInfor;

final class TabChangeListener implements WidgetSlidingTabInfor.OnTabSelectedListener {

    final AtyInformation information;

    TabChangeListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onTabSelected(final String columnCode) {
        AtyInformation.columnCode = columnCode;
        AtyInformation.pageFlag = "0";
        AtyInformation.directionFlag = "";
        AtyInformation.timeFlag = "";
        AtyInformation.queryInfoList(this.information, AtyInformation.columnCode, AtyInformation.pageFlag, AtyInformation.directionFlag, AtyInformation.timeFlag);
        // 列表回到顶部
        information.infoListView.getRefreshableView().setSelection(0);
    }
}
