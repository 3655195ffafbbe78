/*
 * Plain holder for the mall index top data: banners, categories, two promotion blocks, several
 * goods and live lists, extra columns, image tiles and label titles, with the small element types
 * declared inside it.
 */
package com.pelbelia.main.shop.bean;

import com.pelbelia.main.bean.ProductActBean;

import java.util.List;

public class ShoppingIndexTopBean {
    public List<ShoppingBanner> bannser_list;
    public List<ShoppingMallTypeBean> product_category;
    public ProductActBean product_activity_deadline;//限时购
    public ProductActBean product_activity_list;
    public List<ShopMallIndexGoodsBean2> product_welfare_list;//福利购
    public List<ShopMallIndexGoodsBean2> product_middle_list;//精选专区
    public List<ShopMallIndexGoodsBean> shop_middle_list;//店铺专区
    public List<ShopMallLiveBean> room_scene_list;
    public List<OtherType> customer_data;  //其他栏目
    public List<GrabbingImg> group_product;  //抢购区
    public List<Labels> labes_list;  //抢购区商品标签

    /**
     * These nested classes are non-static inner classes, so code that creates one directly needs
     * an enclosing ShoppingIndexTopBean instance.
     */
    public class ShoppingBanner {
        public String banner_url;
        public String name;
        public String jump_url;
    }

    public class OtherType {
        public String category_name;
        public String url;
        public String url_img;
    }

    public class Labels {
        public String title;
    }

    public class GrabbingImg {
        public String url;
        public int type;
    }
}
