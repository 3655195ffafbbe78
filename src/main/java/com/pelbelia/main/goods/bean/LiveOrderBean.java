/*
 * Holds one live-room order, with product and spec names, amounts, shipping and refund flags,
 * points usage, payment data and a list of ordered goods, and passes it between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor walk the fields in one shared order
 * that differs from the declaration order, with ints, doubles and strings each matched by the same
 * type. The nested product_list goes last as a typed list of OrderGoodsBean, whose own CREATOR
 * rebuilds each element. Any field added must be written and read at the same position in both
 * methods.
 */
package com.pelbelia.main.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveOrderBean implements Parcelable {

    //    `type`: 商品状态: 4:已发货, 5:已收货, 6:退款拒绝, 7:退款成功, 8:交易成功 9:已评论 11:配货中，12，已发货，13，已完成14退货中15退货完成
    public int type;//状态 ：1：拼团2：分销3:定制（重-尺码）18：抽奖 19:秒杀
    public String order_id;
    public String order_money;
    public String product_name;
    public String product_id;
    public String product_cnt;
    public String product_price;
    public String room_number_id;
    public String room_autograph;
    public String product_name_one;        //规格1
    public String product_name_tow;//规格2
    public String specs_name;
    public String attribute_name;
    public String brand_name;
    public String pic_url;//图片
    public String order_sn;//	序号
    public int is_hair;//	是否已发货 0未发 1已发
    public int is_extend_receipt;//是否延长收货
    public String freight_monye;//运费
    public String order_money_sum;//订单总计
    public int is_discuss; //是否评论中 1否 2是
    public int is_refund;//	是否退款中 1否 2是
    public int is_integral; //是否使用积分 1否 2是
    public double integral;  //该订单使用的积分
    public double integral_price; //使用积分抵扣的金额
    public String payment_data_one; //实付金额

    public String payment_data_tow; //支付方式 1货款 2积分 3微信支付
    public List<OrderGoodsBean> product_list; //商品信息

    /**
     * Empty instance; product_list stays null until a caller assigns it.
     */
    public LiveOrderBean() {
    }

    /**
     * Reads order_id before type and attribute_name before product_name_tow, mirroring
     * writeToParcel rather than the field declarations; changing one sequence without the other
     * shifts every later value.
     */
    protected LiveOrderBean(Parcel in) {
        this.order_id = in.readString();
        this.type = in.readInt();
        this.order_money = in.readString();
        this.product_name = in.readString();
        this.product_id = in.readString();
        this.product_cnt = in.readString();
        this.product_price = in.readString();
        this.room_number_id = in.readString();
        this.room_autograph = in.readString();
        this.product_name_one = in.readString();
        this.attribute_name = in.readString();
        this.product_name_tow = in.readString();
        this.specs_name = in.readString();
        this.brand_name = in.readString();
        this.pic_url = in.readString();
        this.order_sn = in.readString();
        this.is_hair = in.readInt();
        is_extend_receipt = in.readInt();
        freight_monye = in.readString();
        order_money_sum = in.readString();
        is_discuss = in.readInt();
        is_refund = in.readInt();
        this.is_integral = in.readInt();
        // integral and then integral_price are read as doubles in this order; swapping them would
        // silently exchange the two amounts, since both share a type.
        this.integral = in.readDouble();
        this.integral_price = in.readDouble();
        this.payment_data_one = in.readString();
        this.payment_data_tow = in.readString();
        // The field has no initializer, so it is always null at this point and a fresh list is
        // created, leaving the rebuilt order with a non-null product_list.
        if (product_list == null) {
            product_list = new ArrayList<>();
        }
        // Must stay the last read, because writeTypedList is the last write; each element is
        // rebuilt through OrderGoodsBean.CREATOR.
        in.readTypedList(this.product_list, OrderGoodsBean.CREATOR);
    }

    /**
     * Entry point that Android uses to rebuild single orders and arrays of orders from a Parcel.
     */
    public static final Creator<LiveOrderBean> CREATOR = new Creator<LiveOrderBean>() {
        @Override
        public LiveOrderBean createFromParcel(Parcel source) {
            return new LiveOrderBean(source);
        }

        @Override
        public LiveOrderBean[] newArray(int size) {
            return new LiveOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor step for step, including the int type
        // right after order_id and the typed product list at the end.
        dest.writeString(this.order_id);
        dest.writeInt(this.type);
        dest.writeString(this.order_money);
        dest.writeString(this.product_name);
        dest.writeString(this.product_id);
        dest.writeString(this.product_cnt);
        dest.writeString(this.product_price);
        dest.writeString(this.room_number_id);
        dest.writeString(this.room_autograph);
        dest.writeString(this.product_name_one);
        dest.writeString(this.attribute_name);
        dest.writeString(this.product_name_tow);
        dest.writeString(this.specs_name);
        dest.writeString(this.brand_name);
        dest.writeString(this.pic_url);
        dest.writeString(this.order_sn);
        dest.writeInt(this.is_hair);
        dest.writeInt(this.is_extend_receipt);
        dest.writeString(this.freight_monye);
        dest.writeString(this.order_money_sum);
        dest.writeInt(this.is_discuss);
        dest.writeInt(this.is_refund);
        dest.writeInt(this.is_integral);
        dest.writeDouble(this.integral);
        dest.writeDouble(this.integral_price);
        dest.writeString(this.payment_data_one);
        dest.writeString(this.payment_data_tow);
        dest.writeTypedList(this.product_list);
    }
}
