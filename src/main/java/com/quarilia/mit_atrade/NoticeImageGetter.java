/*
 * Resolves each img source in the marquee HTML to a bundled drawable for Html.fromHtml, matching
 * the source text exactly; any other source returns null instead of a drawable.
 */
package com.quarilia.mit_atrade;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.quarilia.mit_atrade.gp.R;

/**
 * 走马灯文字中的图标：img 的 src 是图标名（cont_num 持仓数、user 人数、cont_money 金额），
 * 取同名的图片资源，按原始大小显示；不认识的名称不显示图标。
 */
final class NoticeImageGetter implements Html.ImageGetter {

	final AtyHome.LampTask task;

	NoticeImageGetter(AtyHome.LampTask task) {
		this.task = task;
	}

	@Override
	public final Drawable getDrawable(String source) {
		int resId;
		if ("cont_num".equals(source)) {
			resId = R.drawable.cont_num;
		} else if ("user".equals(source)) {
			resId = R.drawable.user;
		} else if ("cont_money".equals(source)) {
			resId = R.drawable.cont_money;
		} else {
			return null;
		}
		Drawable drawable = ATradeApp.getInstance().getResources().getDrawable(resId);
		// Without bounds the drawable has zero size inside the text span, so its intrinsic width
		// and height are set before returning it.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
