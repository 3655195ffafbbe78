package com.pelbelia.main.goods.bean;

/**
 * Plain holder; unset Strings stay null and scene_state stays 0.
 */
public class MyLiveBean {
    public String line_number;

    public int scene_state;

    public String scene_begin_time;

    public String scene_id;

    public String scene_room_img;

    public String play_id;

    public String scene_room_name;


}
