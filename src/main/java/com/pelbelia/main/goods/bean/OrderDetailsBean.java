/*
 * Holds the full details of one order: room, status, logistics number, delivery address, product
 * and spec names, order number, payment serial, times, amounts, refund and points data, and the
 * ordered goods. It is passed between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor follow one shared field sequence, and CREATOR calls that
 * constructor. It declares no no-argument constructor, so instances come from that constructor or
 * from code that does not call constructors. The typed product_list of OrderGoodsBean closes both
 * sequences.
 */
package com.pelbelia.main.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsBean implements Parcelable {

    public int is_treasure;
    public String room_number_id;//房间号
    /**
     * Only status 2 shows the upload-image entry and status 3 shows the audit-failed note; every
     * other status shows neither.
     */
    public int order_status;//订单状态  1、待付款 2、上传图片 3待审核 4:已发货, 5:已收货, 6:退款拒绝, 7:退款成功, 8:交易成功 9:已评论 11:配货中 12已发货,13已完成  14退货中，15退货完成  注：上传图片显示上传图片 待审核显示审核失败 其他状态不显示
    public String shipping_user;    //发货物流单编号
    public String mobile;
    public String province;//省
    public String city;//市
    public String district;//区
    public String adress;//地址
    public String room_autograph;
    public String product_name;//商品名称
    public String product_name_one;        //规格1
    public String product_name_tow;//规格2
    public String specs_name;
    public String attribute_name;
    public String brand_name;
    public String order_sn;//订单号
    public String pay_num;//流水号	支付成功后拉取会有的参数,如没有,则后台没做返回
    public String create_time;
    public String pay_time;
    public String shipping_time;    //发货时间
    public String order_id;
    public String product_cnt;
    public String order_money;
    public String price;//总计
    public String pic_url;
    public String product_price;//商品价格
    public int is_refund;// 是否退款中 1否 2是
    public String freight_monye;
    public String product_id;
    public int is_integral;  //？是否使用积分 1否 2是
    public double integral_price; //使用积分抵扣的金额
    public double integral;  //该订单使用的积分
    public double actual_integral;  //该订单实付的积分
    public String payment_data_tow; //支付方式 1货款 2积分
    public String payment_data_one; //实付金额

    public List<OrderGoodsBean> product_list;


    /**
     * Sequence starts with the is_treasure int and then room_number_id, matching writeToParcel; as
     * in LiveOrderBean, attribute_name sits between product_name_one and product_name_tow.
     */
    protected OrderDetailsBean(Parcel in) {
        this.is_treasure = in.readInt();
        this.room_number_id = in.readString();
        this.order_status = in.readInt();
        this.shipping_user = in.readString();
        this.mobile = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.adress = in.readString();
        this.room_autograph = in.readString();
        this.product_name = in.readString();
        this.product_name_one = in.readString();
        this.attribute_name = in.readString();
        this.product_name_tow = in.readString();
        this.specs_name = in.readString();
        this.brand_name = in.readString();
        this.order_sn = in.readString();
        this.pay_num = in.readString();
        this.create_time = in.readString();
        this.pay_time = in.readString();
        this.shipping_time = in.readString();
        this.order_id = in.readString();
        this.product_cnt = in.readString();
        this.order_money = in.readString();
        this.price = in.readString();
        this.pic_url = in.readString();
        this.product_price = in.readString();
        this.is_refund = in.readInt();
        this.freight_monye = in.readString();
        this.product_id = in.readString();
        this.is_integral = in.readInt();
        // The three doubles come in the order integral_price, integral, actual_integral, which
        // differs from LiveOrderBean; because they share a type, a mismatch would swap amounts
        // without any error.
        this.integral_price = in.readDouble();
        this.integral = in.readDouble();
        this.actual_integral = in.readDouble();
        // payment_data_tow is read before payment_data_one, mirroring the writes, although the
        // declarations list them the other way.
        this.payment_data_tow = in.readString();
        this.payment_data_one = in.readString();
        // The field has no initializer, so this always creates the list that readTypedList then
        // fills, and product_list is never null after unparcelling.
        if (product_list == null) {
            product_list = new ArrayList<>();
        }
        // Last read, paired with the final writeTypedList; each element is rebuilt through
        // OrderGoodsBean.CREATOR.
        in.readTypedList(this.product_list, OrderGoodsBean.CREATOR);
    }

    /**
     * Lets Android rebuild single details and arrays of them from a Parcel through the protected
     * constructor.
     */
    public static final Creator<OrderDetailsBean> CREATOR = new Creator<OrderDetailsBean>() {
        @Override
        public OrderDetailsBean createFromParcel(Parcel source) {
            return new OrderDetailsBean(source);
        }

        @Override
        public OrderDetailsBean[] newArray(int size) {
            return new OrderDetailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must line up with a read in the Parcel constructor at the same position
        // and of the same type.
        dest.writeInt(this.is_treasure);
        dest.writeString(this.room_number_id);
        dest.writeInt(this.order_status);
        dest.writeString(this.shipping_user);
        dest.writeString(this.mobile);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.adress);
        dest.writeString(this.room_autograph);
        dest.writeString(this.product_name);
        dest.writeString(this.product_name_one);
        dest.writeString(this.attribute_name);
        dest.writeString(this.product_name_tow);
        dest.writeString(this.specs_name);
        dest.writeString(this.brand_name);
        dest.writeString(this.order_sn);
        dest.writeString(this.pay_num);
        dest.writeString(this.create_time);
        dest.writeString(this.pay_time);
        dest.writeString(this.shipping_time);
        dest.writeString(this.order_id);
        dest.writeString(this.product_cnt);
        dest.writeString(this.order_money);
        dest.writeString(this.price);
        dest.writeString(this.pic_url);
        dest.writeString(this.product_price);
        dest.writeInt(this.is_refund);
        dest.writeString(this.freight_monye);
        dest.writeString(this.product_id);
        dest.writeInt(this.is_integral);
        // Same double order as the constructor: integral_price, integral, then actual_integral.
        dest.writeDouble(this.integral_price);
        dest.writeDouble(this.integral);
        dest.writeDouble(this.actual_integral);
        dest.writeString(this.payment_data_tow);
        dest.writeString(this.payment_data_one);
        dest.writeTypedList(this.product_list);
    }
}
