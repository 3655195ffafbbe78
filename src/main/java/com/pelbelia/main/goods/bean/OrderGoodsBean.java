/*
 * Holds one ordered product line, with name, another product string, image, quantity, price and a
 * float points amount, and passes it through a Parcel. LiveOrderBean and OrderDetailsBean nest it
 * in typed lists, so its CREATOR rebuilds each element inside their parcels. writeToParcel writes
 * five strings and then the float, and the Parcel constructor reads them in the same order.
 */
package com.pelbelia.main.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGoodsBean implements Parcelable {

    public String product_name;//商品名称
    public String product;
    public String pic_url;//商品图片
    public String product_cnt;//商品数量
    public String product_price;//商品价格
    public float integral;//	 使用的积分价格

    protected OrderGoodsBean(Parcel in) {
        this.product_name = in.readString();
        this.product = in.readString();
        this.pic_url = in.readString();
        this.product_cnt = in.readString();
        this.product_price = in.readString();
        // Read as a float to pair with writeFloat; using readDouble here would consume the wrong
        // number of bytes and shift any later reads.
        this.integral = in.readFloat();
    }

    public static final Creator<OrderGoodsBean> CREATOR = new Creator<OrderGoodsBean>() {
        @Override
        public OrderGoodsBean createFromParcel(Parcel source) {
            return new OrderGoodsBean(source);
        }

        @Override
        public OrderGoodsBean[] newArray(int size) {
            return new OrderGoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_name);
        dest.writeString(this.product);
        dest.writeString(this.pic_url);
        dest.writeString(this.product_cnt);
        dest.writeString(this.product_price);
        dest.writeFloat(this.integral);
    }

    /**
     * Empty instance for callers that fill the public fields directly; integral stays 0.
     */
    public OrderGoodsBean() {
    }
}
