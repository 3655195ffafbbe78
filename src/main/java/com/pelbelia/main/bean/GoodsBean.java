/*
 * Carries one product shown on the mall detail page: picture, name, selling price and original
 * price, all held as strings.
 */
package com.pelbelia.main.bean;

/**
 * 商城详情的商品
 */
public class GoodsBean {

    public String thumb;//商品图片
    public String name;//商品名称
    public String price;//售价
    public String market_selling;//原价

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }
}
