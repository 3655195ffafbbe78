/*
 * Public-field holder for one mall category: its id and display name.
 */
package com.pelbelia.main.shop.bean;

/**
 * 商城分类标签
 */
public class ShoppingMallTypeBean {
    public String category_id;
    public String category_name;
}
