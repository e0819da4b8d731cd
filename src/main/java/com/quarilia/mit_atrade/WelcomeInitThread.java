/*
 * Background thread that obtains message 11111 from the welcome screen's handler and posts it, so
 * handleWelcomeMessage runs on the handler's thread. Before sending, it builds a phone-info object
 * from the welcome screen's device fields and creates a CommonAdapter.
 */
package com.quarilia.mit_atrade;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;

import java.util.HashMap;

final class WelcomeInitThread extends Thread {
	
	private final AtyWelcome welcome;

	WelcomeInitThread(AtyWelcome welcome) {
		this.welcome = welcome;
	}
	
	@Override
	public final void run() {
		Message msg = welcome.messageHandler.obtainMessage
    		(11111);
    	
    	EntyPhoneInfo entyPhoneInfo = new EntyPhoneInfo
    		(welcome.brand, 
    				welcome.model, 
    				welcome.os, 
    				welcome.osVersion, 
    				"4.7", 
    				welcome.resolution, 
    				welcome.density, 
    				welcome.deviceId, 
    				welcome.osId, 
    				welcome.appVersion, 
    				"A");// 手机信息废弃（不再使用）
    	new CommonAdapter();
		// The receiver always gets an empty HashMap as obj, never null.
		msg.obj = new HashMap<>();
		msg.sendToTarget();
	}
}
