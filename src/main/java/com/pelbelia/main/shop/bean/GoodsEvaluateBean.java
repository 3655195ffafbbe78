/*
 * Public-field model for one product review row in the list.
 */
package com.pelbelia.main.shop.bean;

/**
 * 商品评价
 */
public class GoodsEvaluateBean {
    public String avatar;
    public String user_nicename;
    public int star;//星级 1-5
    public String content;
    public String add_time;
}
