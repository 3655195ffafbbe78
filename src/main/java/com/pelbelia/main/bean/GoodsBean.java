package com.pelbelia.main.bean;

/**
 * 商城详情的商品
 */
public class GoodsBean {

    private String thumb;//商品图片
    private String name;//商品名称

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
