/*
 * Holds one purchasable variant of a product (its code, price, picture URL, attribute list, stock
 * count, usable points and purchase-limit settings) and passes it between Android components as a
 * Parcelable. Several accessors use names that differ from their fields; for example, getSid reads
 * product_code and getPictureUrl reads img. writeToParcel and the Parcel constructor must stay in
 * lockstep: both handle the eight fields in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.pelbelia.common.sku.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Sku implements Parcelable {
    private String product_code;//商品id
    private float price;//商品价格
    private String img;//商品图片地址
    /**
     * Written as a typed list, so SkuAttribute must itself be Parcelable and expose a CREATOR; a
     * null list is written as null and read back as null.
     */
    private List<SkuAttribute> attr;//商品属性
    private int current_cnt;//库存
    private double integral;//可使用积分
    private int is_limited;//是否限购
    private int limited_purchase;//限购数量

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public String getSid() {
        return product_code;
    }

    public void setSid(String sid) {
        this.product_code = sid;
    }

    public int getStockQuantity() {
        return current_cnt;
    }

    public void setStockQuantity(int stockQuantity) {
        this.current_cnt = stockQuantity;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPictureUrl() {
        return img;
    }

    public void setPictureUrl(String pictureUrl) {
        this.img = pictureUrl;
    }

    public int getIsLimited() {
        return is_limited;
    }

    public void setIsLimited(int isLimited) {
        this.is_limited = isLimited;
    }

    public int getLimitedPurchase() {
        return limited_purchase;
    }

    public void setLimitedPurchase(int limitedPurchase) {
        this.limited_purchase = limitedPurchase;
    }

    public List<SkuAttribute> getAttributes() {
        return attr;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attr = attributes;
    }

    @Override
    public String toString() {
        return "info{" +
                "product_code=" + product_code +
                ", price=" + price +
                ", img='" + img + '\'' +
                ", attr=" + attr +
                ", current_cnt=" + current_cnt +
                ", integral=" + integral +
                ", is_limited=" + is_limited +
                ", limited_purchase=" + limited_purchase +
                '}';
    }

    /**
     * Leaves numeric fields at zero and references at null, so values come only from the setters.
     */
    public Sku() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_code);
        dest.writeFloat(this.price);
        dest.writeString(this.img);
        dest.writeTypedList(this.attr);
        dest.writeInt(this.current_cnt);
        dest.writeDouble(this.integral);
        dest.writeInt(this.is_limited);
        dest.writeInt(this.limited_purchase);
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, float, string, typed list, int,
     * double, int, int.
     */
    protected Sku(Parcel in) {
        this.product_code = in.readString();
        this.price = in.readFloat();
        this.img = in.readString();
        this.attr = in.createTypedArrayList(SkuAttribute.CREATOR);
        this.current_cnt = in.readInt();
        this.integral = in.readDouble();
        this.is_limited = in.readInt();
        this.limited_purchase = in.readInt();
    }

    /**
     * The Parcelable contract requires this static field; Parcel and Intent extras look it up to
     * recreate Sku objects through the protected constructor.
     */
    public static final Parcelable.Creator<Sku> CREATOR = new Parcelable.Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel source) {
            return new Sku(source);
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };
}
