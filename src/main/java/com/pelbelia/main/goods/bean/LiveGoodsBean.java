/*
 * Describes one product in a live goods list with its push and audit states, prices as strings,
 * and an isCheck selection flag that starts false.
 */
package com.pelbelia.main.goods.bean;

public class LiveGoodsBean {

    public String product_id;
    public String product_name;
    public String sales_volume;
    public String img;
    public int is_push;//商品页面的推送状态 1已上架 2已下架 5已删除 6回收站
    public int audit_status;//商品页面的审核状态:1待审核、2已通过、3已拒绝
    public String price;
    public String sharemoney;
    public boolean isCheck = false;
    public int current_cnt;    //当前拼团总数量
    public String refuse;//	设备返回数据（审核拒绝原因，非审核状态没这项）
}
