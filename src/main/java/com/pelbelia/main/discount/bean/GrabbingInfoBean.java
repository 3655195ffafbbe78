package com.pelbelia.main.discount.bean;

import java.util.List;

/**
 * 我的抢单记录
 */
public class GrabbingInfoBean {
    public String group_id;
    public int state;//1抢单完成 2抢单失败[超时] 3抢单中 4抢中本产品
    public String modified_time;
    public String end_time;//截止时间
    public String group_bonus;//奖金
    public int group_sum;//抢单人数
    public int group_user_sum;//已参与人数
    public String payment_data_one;//实付金额
    public String payment_data_tow;//支付方式
    public List<GrabbingProductBean> product_list;
    public List<GrabbingOrderUserBean> users_list;
}
