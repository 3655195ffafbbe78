/*
 * Holds one shipping address (region codes and names, street detail, recipient, phone and a
 * default flag) and passes it between Android components as a Parcelable. writeToParcel writes ten
 * strings and then the int flag. CREATOR rebuilds the object through the Parcel constructor, which
 * reads them back in the same sequence, so the write list and the read list must stay in step.
 */
package com.pelbelia.main.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressListBean  implements Parcelable {
    /**
     * 收货详细
     */
    public String address;
    /**
     * 地址ID
     */
    public String address_id;
    /**
     * 城市
     */
    public String city;
    public String district;
    public String province;
    public String city_name;
    public String province_name;
    public String district_name;
    public String name;//	收件人姓名
    public String mobile;//	收件人电话
    /**
     * Only 1 marks the default address; any other value, including the int default 0, means it is
     * not the default.
     */
    public int is_default;//	0不是默认, 1是默认
    public static final Creator<AddressListBean>CREATOR=new Creator<AddressListBean>(){

        @Override
        public AddressListBean createFromParcel(Parcel source) {
            return new AddressListBean(source);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: address_id, province, city, district, the
     * three names, address, name, mobile, then is_default. A new field needs its read at the
     * matching position, or every later value lands in the wrong field.
     */
    protected AddressListBean(Parcel in) {
        this.address_id=in.readString();
        this.province=in.readString();
        this.city=in.readString();
        this.district=in.readString();
        this.province_name=in.readString();
        this.city_name=in.readString();
        this.district_name=in.readString();
        this.address=in.readString();
        this.name=in.readString();
        this.mobile=in.readString();
        this.is_default=in.readInt();
    }

    /**
     * Empty instance whose public fields are set directly by callers; the int is_default stays 0
     * until assigned.
     */
    public AddressListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
                // address_id is written first even though it is declared second; only the pairing
                // with the Parcel constructor matters, not the declaration order.
                dest.writeString(this.address_id);
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.district);
                dest.writeString(this.province_name);
                dest.writeString(this.city_name);
                dest.writeString(this.district_name);
                dest.writeString(this.address);
                dest.writeString(this.name);
                dest.writeString(this.mobile);
                dest.writeInt(this.is_default);
    }
}
