/*
 * Plain holder for one promotion item; the price and the purchase limit are kept as strings.
 */
package com.pelbelia.main.shop.bean;

public class ShopTopActGoodsBean {
    public String product_name;
    public String limited_purchase;
    public String price;
    public String pic_url;

}
