/*
 * Runnable that asks the fragment to request its talk list again unless the host activity is
 * finishing; any exception is printed and swallowed.
 */
package com.quarilia.mit_atrade.talk;

final class RefreshTask implements Runnable {
    final MyTalkFragment fragment;

    RefreshTask(MyTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.getActivity().isFinishing()) {
            try {
                fragment.requestTalkList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
