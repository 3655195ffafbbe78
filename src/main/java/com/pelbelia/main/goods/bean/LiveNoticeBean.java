/*
 * Describes one scheduled live scene notice: state, begin time, end and start timestamps, room
 * images and name, anchor and room ids, and a follow flag.
 */
package com.pelbelia.main.goods.bean;

public class LiveNoticeBean {

    public int scene_state;
    public String scene_begin_time;
    public long is_time;//时间戳 结束时间戳
    public String scene_id;
    public String scene_room_img;
    public int is_follow;
    public String scene_room_name;
    public String h_time;
    public String date_time;//时间戳 开始时间戳
    public String room_img;    //直播间头像
    public String uid;    //	主播id
    public String room_number_id;    //	房间号
    public int user_type;    //	类型 1:主播
}
