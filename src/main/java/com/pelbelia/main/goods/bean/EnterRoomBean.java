/*
 * Plain holder for entering a live room: room and scene ids, images, names, signature, and integer
 * counts for scene, praise points and goods.
 */
package com.pelbelia.main.goods.bean;

public class EnterRoomBean {

    public int type;
    public String scene_room_img;
    public String avatar;
    public int scene_number_count;
    public int praise_points;
    public int goods_sum;
    public String room_number_id;
    public String scene_id;
    public String room_id;
    public String scene_room_name;
    public String room_autograph;

}
