/*
 * Public-field holder for one banner entry with two address strings.
 */
package com.pelbelia.main.shop.bean;

/**
 * 轮播图
 */
public class ShopIndexBannerBean {
    public String banner_url;
    public String jump_url;
}
