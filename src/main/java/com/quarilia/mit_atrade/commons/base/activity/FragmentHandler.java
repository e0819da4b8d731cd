/*
 * Handler created by FragmentBase.onCreate that receives the idle-timeout message posted by the
 * timer task; handleMessage switches on message.what.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.os.Handler;
import android.os.Message;

final class FragmentHandler extends Handler {
    final FragmentBase fragment;

    FragmentHandler(FragmentBase fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

        }
    }
}
