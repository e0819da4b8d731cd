/*
 * Builds the talk list's two tabs once the socket service binds. It stores the service proxy on
 * the activity, creates two MyTalkFragment pages given flags "Y" and "N", hands each the service,
 * and puts them into the activity's view pager and tab layout.
 */
package com.quarilia.mit_atrade.talk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.socket.service.SocketService;

final class ListServiceConnection implements ServiceConnection {
        final TalkListActivity activity;

        ListServiceConnection(TalkListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            activity.socketService = SocketService.ISocketServiceStub.asInterface(service);

            // Each connect creates two new fragments; the first page gets "Y" and the second "N".
            MyTalkFragment myTalkFragmentA = MyTalkFragment.newInstance("Y");
            MyTalkFragment myTalkFragmentB = MyTalkFragment.newInstance("N");

            myTalkFragmentA.setSocketService(activity.socketService);
            myTalkFragmentB.setSocketService(activity.socketService);

            // The pager adapter shows the pages in the order passed here.
            activity.viewpager.setAdapter(new TalkPagerAdapter(this, activity.getSupportFragmentManager(),
                    myTalkFragmentA,
                    myTalkFragmentB));

            // This runs after setAdapter, so the tab layout builds its tabs and titles from the
            // adapter just set.
            activity.tablayout.setupWithViewPager(activity.viewpager);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the activity's field is cleared here.
            activity.socketService = null;
        }
    }
