/*
 * Public-field holder for one goods category label and its image.
 */
package com.pelbelia.main.shop.bean;

/**
 * 商品分类
 */
public class ShopIndexLabelBean {
    public String name;
    public String category_id;
    public String url_img;
    public String category_name;
}
