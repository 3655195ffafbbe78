/*
 * Holds the welfare-center data in public fields: user identity and balances as strings, a user
 * type, and banner and product lists whose element types are nested inner classes.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
* 福利中心数据模型
*/
public class WelfareCenterBean {

	public String uid;
	public String user_login;
	public String user_nicename;
	public String avatar;
	public String account_money;
	public String oilcard;
	public String powder_drill;
	public String valid_drill;
	public List<BannerList> bannser_list;
	public List<ProductList> product_list;
	public String shop_id;
	public String shop_picture;
	public int usertype;
	public String oil_card_total;


	/**
	 * Non-static inner class, so each instance belongs to an enclosing WelfareCenterBean.
	 */
	public class BannerList{
		public String name;
		public String jump_url;
		public String banner_url;
	}

	public class ProductList{
		public String product_id;
		public String product_name;
		public String pic_url;
		public double price;
		public double market_selling;
		public String discount;
		public String descript;
	}

}
