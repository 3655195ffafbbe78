/*
 * Pairs a single banner with a list of category labels.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

public class ShopTypeTopBean {
    public ShopIndexBannerBean banner;
    public List<ShopIndexLabelBean> category;

}
