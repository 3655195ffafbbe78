/*
 * Plain holder for one user entry with type, avatar, id, login, nickname and a money amount kept
 * as a string.
 */
package com.pelbelia.main.goods.bean;

public class HelpOpenAnchorBean {

    public String type;
    public String avatar;
    public String id;
    public String user_login;
    public String money;
    public String user_nicename;
}
