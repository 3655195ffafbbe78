/*
 * One participant of a grab: avatar and name, flags for starter and winner (1 means set), and a
 * bonus text.
 */
package com.pelbelia.main.discount.bean;

/**
 * 抢单的参与用户
 */
public class GrabbingOrderUserBean {
    public String uid;
    public String avatar;
    public String user_nicename;
    public int is_group;//1发起人
    public int is_goods;//1抢中商品
    public String group_bonus;
}
