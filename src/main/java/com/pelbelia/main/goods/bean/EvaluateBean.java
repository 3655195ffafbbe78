/*
 * Groups a product's review data: review totals, the reviewing user, a single review with its
 * grade, and its pictures. The nested types are inner non-static classes, so each instance belongs
 * to an enclosing EvaluateBean.
 */
package com.pelbelia.main.goods.bean;

import java.util.List;

public class EvaluateBean {

    public List<Discuss> discuss_arr;

    public DiscussUser discuss_user;

    public class Discuss {
        public int sum;//总评价
        public int discuss_number;//差评
    }

    public Product product_discuss;

    public List<Picture> pic_url_arr;

    public class DiscussUser {
        public String avatar; //用户头像
        public String user_nicename;//用户名称
    }

    public class Product {
        public String uid;//用户id
        public String discuss_id;
        public String discuss_number;//评论编号
        public String discuss_content;//评论内容
        public int discuss_grade;//评论等级(1:好评, 2:中评, 3:差评)
    }

    public class Picture {
        public String pic_url;//评论图片地址
    }
}
