/*
 * Dismisses the welcome-screen prompt, then finishes the welcome activity, so startup stops as
 * soon as the user confirms the prompt.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * 欢迎页提示框的确定按钮：网络或服务不可用时无法继续启动，关闭提示并退出欢迎页
 */
final class MessageDialogConfirmListener implements DialogInterface.OnClickListener {

	private final AtyWelcome welcome;

	MessageDialogConfirmListener(AtyWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		welcome.finish();
	}
}
