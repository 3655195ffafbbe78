/*
 * The user's own product in a grab record: order and product ids, picture, name, quantity, spec,
 * and price text for display.
 */
package com.pelbelia.main.discount.bean;

/**
 * 抢单记录里的商品（本人的订单）
 */
public class GrabbingProductBean {
    public String order_id;
    public String product_id;
    public String pic_url;
    public String product_name;
    public String product_cnt;//数量
    public String product;//规格
    public String product_price;
}
