/*
 * Public-field holder for a live-stream shop product; all fields are strings except the int
 * is_recommend.
 */
package com.pelbelia.common.bean;

/**
 * 直播购物商品
 */
public class LiveGoodsShoppingBean {

    public String product_id;
    public String img;
    public String product_name;
    public String price;
    public String market_selling;
    public String current_cnt;
    public String sales_volume;
    public int is_recommend;
    public String product_code;
}
