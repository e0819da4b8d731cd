package com.quarilia.mit_atrade.commons.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运行时可读取的字段描述注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Ann {
	/**
	 * 顺序
	 */
	int order();

	/**
	 * 对齐方式
	 */
	int align() default 0;

	/**
	 * 长度
	 */
	int length() default 0;

	/**
	 * 类型
	 */
	@SuppressWarnings("rawtypes")
	Class type() default String.class;
}
