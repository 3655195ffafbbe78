/*
 * Plain data holder for one promotion block: time strings, a name, a numeric type and its goods.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

public class ShopTopActDataBean {
    public String time;
    public String start_time;
    public String end_time;
    public String name;
    public int type;
    public List<ShopTopActGoodsBean> list;

}
