package com.pelbelia.main.bean;

/**
 * 资讯数据模型
 */
public class NewsDataBean {

	/**
	 * id is a String: NewsInfoActivity reads it back with getStringExtra("ID").
	 */
	public String id;
	public String post_title;
	public String post_excerpt;
	public String post_content;
	public String url_img;
}
