/*
 * Pager adapter with exactly two fixed tabs, handing the two fragments created by
 * ListServiceConnection to the view pager.
 */
package com.quarilia.mit_atrade.talk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TalkPagerAdapter extends FragmentPagerAdapter {
            final ListServiceConnection parent;
            final MyTalkFragment firstFragment, secondFragment;

            TalkPagerAdapter(ListServiceConnection parent, FragmentManager fm, MyTalkFragment firstFragment, MyTalkFragment secondFragment) {
                super(fm);
                this.parent = parent;
                this.firstFragment = firstFragment;
                this.secondFragment = secondFragment;
            }

            @Override
            public int getCount() {
                // The count is fixed at two, matching the two fragments and the two titles below.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 returns the second fragment.
                return position == 0 ? firstFragment : secondFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles read by the tab layout when it is set up with the pager: 0 is the listing
                // side, 1 the delisting side.
                return position == 0 ? "挂牌" : "摘牌";
            }
        }
