/*
 * Holds the checkout summary for a payment: total and freight as strings, a distribution flag,
 * whether points are used, the user's balance and points spent, card status, the delivery address
 * and the goods being bought.
 */
package com.pelbelia.main.goods.bean;

import java.util.List;

public class GoodsPayInfoBean {

    public String total_amount;
    public String freight_monye;
    public int is_distribution;

    public int is_integral;//用户是否使用了积分 1使用,其他不使用
    public double users_integral;//用户的积分数额
    public int is_carded;//用户是否购买卡0否,1是
    public double integral;//花费的积分数额
    public AddressBean adress;
    public List<GoodsBean> goods;

    /**
     * GoodsBean and AddressBean are inner non-static classes, so each instance is tied to an
     * enclosing GoodsPayInfoBean.
     */
    public class GoodsBean {
        public String norms_name;
        public String product_name;
        public String price;
        public String img;
        public String product_code;
        public String product_cnt;
        public double integral;
    }

    public class AddressBean {
        public String proince_name;
        public String address_id;
        public String address;
        public String consignee;//	收件人姓名
        public String mobile;//	收件人手机号
        public String city_name;
        public String district_name;
    }
}
