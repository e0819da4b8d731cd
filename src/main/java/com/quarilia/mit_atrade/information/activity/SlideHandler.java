/*
 * Auto-scrolls the banner pager. Each handled message moves it one page forward and queues another
 * 3000 ms later, so one posted message starts a loop that stops when the pager has exactly one
 * child.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler {

    final AtyInformation information;

    SlideHandler(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.information.bannerPager.getChildCount() != 1) {
            this.information.bannerIndex = this.information.bannerPager.getCurrentItem() + 1;
            this.information.bannerPager.setCurrentItem(this.information.bannerIndex);
            sendMessageDelayed(this.information.bannerHandler.obtainMessage(0), 3000);
        }
    }
}
