/*
 * A user with an open team: the team id, avatar, name, and how many more people the team needs.
 */
package com.pelbelia.main.discount.bean;

/**
 * 正在抢单（拼团）的用户：商品详情的 new_group_list
 */
public class GrabbingUserBean {
    public String group_id;//团id
    public String avatar;
    public String user_nicename;
    public int need_num;//还差人数
}
