/*
 * Carries one product's detail data: package size and weight, shipping, prices, sales, timing,
 * status flags, images and reviews. Group-buy specs and participants reuse the discount module's
 * GrabbingGoodsBean and GrabbingUserBean, and reviews reuse EvaluateBean. Some amounts are floats
 * or a double while others such as price and counts are strings, which must be parsed before any
 * arithmetic.
 */
package com.pelbelia.main.goods.bean;

import com.pelbelia.main.discount.bean.GrabbingGoodsBean;
import com.pelbelia.main.discount.bean.GrabbingUserBean;

import java.util.List;

public class GoodsInfoBean {

    public String width;
    public String length;
    public String height;
    public String weight;
    public String express_name;
    public String is_fare;
    public String region_name;
    public String product_id;
    public float sharemoney;
    public String room_autograph;
    public String room_img;
    public String room_number_id;
    public float market_selling;
    public String counts;
    public int sales_volume;
    public String product_name_one;
    public String product_name_tow;
    public String type_name;       //联网分类名字
    public String uid;//上架用户id
    /**
     * start_time, current_time and end_time are int, which can hold second-based timestamps but
     * not millisecond ones.
     */
    public int start_time;
    public int type;    //状态：1：拼团,3：抽奖
    public int is_turntable; // 1是幸运抽奖大转盘，否则没有
    public int current_time;//当前时间戳
    public int end_time;//结束时间戳
    public int publish_status;//1：发布，2：待发布，3：已下架,5回收站
    public int is_group;      // 是否为拼团（1为是 0为否）
    public String current_cnt;//开团时总数量
    public String price;      //当前价格
    public int is_activity; // 是否在拼团中（1是 0否）
    public double integral; //该商品最高积分

    public List<GrabbingGoodsBean> info_group;//拼团规格及其价格
    public String product_name;
    public List<GrabbingUserBean> new_group_list;

    public List<ProductImg> product_pic_info;//商品图片详情

    public EvaluateBean discuss_arr;

    public List<ProductDetailsImg> sub_graph_pic;
    /**
     * Starts at 0 on any newly constructed instance until it is assigned.
     */
    public int is_integral = 0;

    /**
     * ProductImg and ProductDetailsImg have identical fields but stay separate types for
     * product_pic_info and sub_graph_pic.
     */
    public class ProductImg {
        public String pic_url;    //	图片地址
        public String product_pic_id;
    }

    public class ProductDetailsImg {
        public String pic_url;    //	图片地址
        public String product_pic_id;
    }
}
