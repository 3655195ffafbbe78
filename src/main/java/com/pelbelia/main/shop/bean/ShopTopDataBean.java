/*
 * Groups the top section data: two banner lists, three promotion blocks that share the
 * ShopTopActDataBean shape, and a list of category labels.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

public class ShopTopDataBean {
    public List<ShopIndexBannerBean> bannser_list;
    public List<ShopIndexBannerBean> bannser_url;
    public ShopTopActDataBean product_activity_deadline;      //限时购
    public ShopTopActDataBean product_activity_list;          //现金购
    public List<ShopIndexLabelBean> product_category;
    public ShopTopActDataBean group_info;                   //拼团购
}
