/*
 * User profile read from JSON. The user_nicename name on the field, getter and setter makes
 * fastjson map that key to userNiceName when it parses and writes; avatar keeps its own name.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息（Main.getBaseInfo 返回的 info[0]）
 */
public class UserBean {

    @JSONField(name = "user_nicename")
    private String userNiceName;
    private String avatar;

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
