/*
 * One flat record that carries shop, product, live scene and activity fields together. Every field
 * is a string except scene_state and type, which are ints.
 */
package com.pelbelia.main.shop.bean;

public class ShoppingMallIndexBean {
    public String href;
    public String shop_picture;
    public String shop_name;
    public String shop_state;
    public String title;
    public String play_id;
    public int scene_state;
    public String label;
    public String product_name;
    public String thumb;
    public String product_id;
    public String shop_id;
    public String price;
    public String market_selling;
    public String pic_url;
    public int type;
    public String room_number_id;
    public String scene_room_name;
    public String scene_id;
    public String activity_id;
    public String activity_name;
    public String scene_room_img;
    public String video_id; //视频商品ID


    public String integral;
}
