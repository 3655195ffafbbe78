/*
 * A recommended group product from the detail data: the id used to open it, plus its name, image,
 * price text and team size.
 */
package com.pelbelia.main.discount.bean;

/**
 * 为您推荐的抢单（拼团）商品：商品详情的 info_group
 */
public class GrabbingGoodsBean {
    public String product_id;
    public String product_name;
    public String img;
    public String price;
    public int group_num;//成团人数
}
