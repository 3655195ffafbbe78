package com.pelbelia.main.goods.bean;

/**
 * Plain holder; type is 1 operator or 2 owner.
 */
public class MyCommunityBean {

    public String addtime;
    public String wxname;
    public String id;
    public String machineid;
    public int type;//1运营 2房主
    public String groupname;
}
