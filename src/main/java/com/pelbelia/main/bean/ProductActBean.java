package com.pelbelia.main.bean;

/**
 * 商城活动（ShoppingIndexTopBean 的字段类型，无成员被使用）
 */
public class ProductActBean {
}
