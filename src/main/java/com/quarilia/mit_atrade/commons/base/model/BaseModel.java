package com.quarilia.mit_atrade.commons.base.model;

/**
 * 数据访问类的基类
 */
public class BaseModel {
}
