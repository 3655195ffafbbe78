/*
 * One product in the grab list: id, name and picture, plus head count, bonus, market price and
 * grab price, all as strings.
 */
package com.pelbelia.main.discount.bean;

/**
 * 抢单商品
 */
public class OrderGrabbingBean {
    public String product_id;
    public String product_name;
    public String pic_url;
    public String group_sum;//抢单人数
    public String group_bonus;//奖金
    public String market_selling;//市场价
    public String price;//抢单价
}
