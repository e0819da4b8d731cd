package com.quarilia.mit_atrade.commons.util;

/**
 * 绑定手机号是否已存在的检查助手；关于我们画面持有一个实例，目前没有调用它的方法
 */
public final class BindMobileExistUtil {
}
