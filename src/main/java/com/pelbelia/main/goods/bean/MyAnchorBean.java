package com.pelbelia.main.goods.bean;

/**
 * Plain holder; is_video is 1 linked, 2 disabled, 3 under review.
 */
public class MyAnchorBean {

    public String mobile;
    public String videomoney;
    public String avatar;
    public String user_nicename;
    public String room_number_id;
    public String id;//主播用户ID
    public int is_video;//关联状态 1:关联，2:禁用，3:审核中
}
