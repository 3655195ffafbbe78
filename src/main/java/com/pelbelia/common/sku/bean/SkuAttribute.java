/*
 * Holds one key/value attribute pair and makes it Parcelable so it can be passed in Intents or
 * Bundles. writeToParcel and the Parcel constructor must keep the same field order, key first and
 * then value, or values would be read back into the wrong fields.
 */
package com.pelbelia.common.sku.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 规格的一个属性：key 属性名（如"颜色"），value 属性值（如"白色"）
 */
@Keep
public class SkuAttribute implements Parcelable {
    private String key;
    private String value;

    public SkuAttribute() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected SkuAttribute(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * The Parcelable contract requires this; the system calls it to rebuild single instances and
     * arrays.
     */
    public static final Parcelable.Creator<SkuAttribute> CREATOR = new Parcelable.Creator<SkuAttribute>() {
        @Override
        public SkuAttribute createFromParcel(Parcel source) {
            return new SkuAttribute(source);
        }

        @Override
        public SkuAttribute[] newArray(int size) {
            return new SkuAttribute[size];
        }
    };
}
