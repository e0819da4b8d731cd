/*
 * Reloads or extends the information list in response to pull gestures. Both directions write the
 * paging state held in AtyInformation's static fields and then call queryInfoList with it. Pulling
 * down resets to page "0" with no direction or time; pulling up asks for the NEXT page after the
 * last loaded item.
 */
package com.quarilia.mit_atrade.information.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

import java.util.Map;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final AtyInformation information;

    RefreshListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onPullDownToRefresh() {
        // 下拉刷新查询数据
        AtyInformation.pageFlag = "0";
        AtyInformation.directionFlag = "";
        AtyInformation.timeFlag = "";
        AtyInformation.queryInfoList(this.information, AtyInformation.columnCode, AtyInformation.pageFlag, AtyInformation.directionFlag, AtyInformation.timeFlag);
    }

    @Override
    public final void onPullUpToRefresh() {
        // 上拉加载更多查询数据
        if (this.information.infoList != null && this.information.infoList.size() > 0) {
            AtyInformation.pageFlag = "";
            AtyInformation.directionFlag = "NEXT";
            // 用最后一笔数据的“CREATE_TIME”作为翻页标志
            AtyInformation.timeFlag = ((String) ((Map) this.information.infoList.get(this.information.infoList.size() - 1)).get("CREATE_TIME")).trim();
            AtyInformation.queryInfoList(this.information, AtyInformation.columnCode, AtyInformation.pageFlag, AtyInformation.directionFlag, AtyInformation.timeFlag);
        }
    }
}
