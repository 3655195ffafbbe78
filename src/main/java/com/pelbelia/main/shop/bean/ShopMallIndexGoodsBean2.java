package com.pelbelia.main.shop.bean;

/**
 * 商城首页列表项（ShoppingIndexTopBean 的字段类型，无成员被使用）
 */
public class ShopMallIndexGoodsBean2 {
}
