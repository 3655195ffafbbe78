/*
 * Holds one refund request as fastjson fills it for the after-sale list: buyer contact, refund
 * kind, reason, handling status, and the goods involved as nested DataBean entries. The public
 * fields are what the parser sets, and each getter returns its field unchanged.
 */
package com.pelbelia.main.aftersale.merchant;

import java.util.List;

/**
 * 售后申请（商家待处理的退款）
 */
public class Merchant_Bean {

    public String order_id;//订单id
    public String user_nicename;//买家昵称
    public String mobile;//买家电话
    public int state;//0退款 1退货退款
    public String refund_reason;//退款原因
    public int is_examine;//0未处理 1已完成 2已拒绝 3已撤销 4已发送退货地址 5用户退货商品已发货 6退货已完成，等待退款
    public List<DataBean> data;//商品

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getMobile() {
        return mobile;
    }

    public int getState() {
        return state;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public int getIs_examine() {
        return is_examine;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One product line of the request; a request can carry several, kept in the order the server
     * sends them.
     */
    public static class DataBean {
        public String pic_url;//商品图片
        public String product_name;//商品名称
        public String product;//规格

        public String getPic_url() {
            return pic_url;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct() {
            return product;
        }
    }
}
