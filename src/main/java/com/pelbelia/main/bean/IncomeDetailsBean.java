/*
 * Models the income details payload: the user's name, login and avatar, two balance strings, and a
 * list of DetailsData entries, each with a title, a signed amount and a time.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 收益明细数据模型（incomeDetails 的 info[0]，Gson 解析）
 */
public class IncomeDetailsBean {

    public String user_nicename;
    public String user_login;
    public String avatar;
    public String credit_money;//红包
    public String valid_drill;//返佣
    public List<DetailsData> data;

    /**
     * 一条明细
     */
    public static class DetailsData {
        public String title;
        public String amount;//带符号金额，如 "+10.00" / "-5.00"
        public String add_time;
    }
}
