/*
 * Reloads history orders on pull-to-refresh. Both directions need begin and end dates, and then
 * start a new HisOrderQueryTask with the activity's current filters. Pulling down goes back to the
 * first page; pulling up reuses pageStart as it stands.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class HisOrderRefreshListener
        implements PullToRefreshBase.OnRefreshListener2 {
    final AtyMyHisOrder activity;

    HisOrderRefreshListener(AtyMyHisOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        // If either date is missing, a toast asks for both and no query starts.
        if (activity.beginDate == null || activity.endDate == null) {
            ToastUtil.show(activity, "请选择起止日期！");
        } else {
            activity.pageStart = 0;
            // The arguments go in a fixed order: begin, end, category, ware, direction, hang flag,
            // then pageStart as text. A null category or ware is sent as an empty string.
            activity.new HisOrderQueryTask().execute(new String[]{
                    activity.beginDate, activity.endDate,
                    activity.wareCateId == null ? "" : activity.wareCateId,
                    activity.wareId == null ? "" : activity.wareId,
                    activity.buyOrSal, activity.hangFlag,
                    activity.pageStart + ""});
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        if (activity.beginDate == null || activity.endDate == null) {
            ToastUtil.show(activity, "请选择起止日期！");
        } else {
            activity.new HisOrderQueryTask().execute(new String[]{
                    activity.beginDate, activity.endDate,
                    activity.wareCateId == null ? "" : activity.wareCateId,
                    activity.wareId == null ? "" : activity.wareId,
                    activity.buyOrSal, activity.hangFlag,
                    activity.pageStart + ""});
        }
    }
}
