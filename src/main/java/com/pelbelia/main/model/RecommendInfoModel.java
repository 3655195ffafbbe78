/*
 * Public-field model for one user in a recommendation list, holding profile data, counts and a
 * registration time.
 */
package com.pelbelia.main.model;

/**
 * 我的推荐：一个被推荐的用户
 */
public class RecommendInfoModel {
    public String id;
    public String avatar;
    public String user_nicename;
    /**
     * 他推荐的人数
     */
    public int recommend;
    /**
     * 拼抢次数
     */
    public int isproduct;
    /**
     * 注册时间
     */
    public String vipupdatetime;
    public String mobile;
}
