/*
 * Binds a list of after-sale records into rows. Each row shows the buyer's nickname, a refund or
 * return-and-refund label, one inflated goods item per entry of the record's goods list, and two
 * action buttons. The mode passed at construction decides the rest of the row. In mode 0 the row
 * shows the refund reason, a dial button, and a process button that appears only for unexamined
 * records. Any other mode hides the dial button and maps the examine status to a progress text.
 * Taps on the second button and on the whole row both go to the listener set through
 * setOnLiveOrderItemButtonOnClick.
 */
package com.pelbelia.main.aftersale.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.adapter.OrderGoodsInfoItem;

public class Merchant_Adapter extends RefreshAdapter<Merchant_Bean> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private OnLiveOrderItemButtonOnClick orderItemButtonOnClick;
    /**
     * The value 0 selects the merchant-action layout of a row; any other value selects the
     * status-only layout.
     */
    private int type;

    public Merchant_Adapter(Context context,int type) {
        super(context);
        mContext = context;
        this.type=type;
        // Forwards to the base item-click listener, using the position stored as the view's tag,
        // and ignores views with no tag; setData later replaces this listener on each bound row.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag must be an Integer, or this cast throws.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_after_sale, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position),position);
    }


    /**
     * Looks up each row view once, so rebinding only sets text, visibility and listeners.
     */
    class Vh extends RecyclerView.ViewHolder {

        TextView tv_shop_name;
        TextView tv_order_status;
        TextView tv_count;
        LinearLayout ll_btn;
        TextView tv_btn1;
        TextView tv_btn2;
        LinearLayout ll_reason;
        LinearLayout ll_goods;
        ImageView img;

        TextView tv_after_status;
        TextView tv_after_details;

        public Vh(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_count = itemView.findViewById(R.id.tv_count);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            tv_btn1 = itemView.findViewById(R.id.tv_btn1);
            tv_btn2 = itemView.findViewById(R.id.tv_btn2);
            ll_reason = itemView.findViewById(R.id.ll_reason);
            ll_goods = itemView.findViewById(R.id.ll_goods);
            img = itemView.findViewById(R.id.img);

            //售后详情
            tv_after_status = itemView.findViewById(R.id.tv_after_status);
            tv_after_details = itemView.findViewById(R.id.tv_after_details);

            itemView.setOnClickListener(mOnClickListener);
        }


        void setData(Merchant_Bean bean, int position) {
            tv_shop_name.setText(bean.getUser_nicename());

            // State 0 is a refund only; every other state value is shown as return-and-refund.
            if (bean.getState ()==0) {
                tv_order_status.setText ("退款");
            } else {
                tv_order_status.setText("退货退款");
            }
            // Clearing first keeps a recycled holder from showing the previous row's goods under
            // this one.
            ll_goods.removeAllViews();
            if(bean.getData () != null&&bean.getData ().size () > 0) {
                int i=0;
                for (Merchant_Bean.DataBean dataBean:bean.getData ()) {
                    OrderGoodsInfoItem orderGoodsInfoItem = new OrderGoodsInfoItem(mContext);
                    ImgLoader.display(mContext, dataBean.getPic_url(), orderGoodsInfoItem.img_goods);
                    orderGoodsInfoItem.tv_goods_name.setText(dataBean.getProduct_name());
                    orderGoodsInfoItem.tv_goods_spec.setText(dataBean.getProduct());

                    // Every goods item after the first gets a 10dp top margin so stacked items are
                    // spaced; with three goods, the second and third are offset and the first
                    // stays flush.
                    if (i != 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderGoodsInfoItem.rl_root.getLayoutParams();
                        layoutParams.setMargins(0, DpUtil.dp2px(10), 0, 0);
                        orderGoodsInfoItem.rl_root.setLayoutParams(layoutParams);
                    }
                    ll_goods.addView(orderGoodsInfoItem.getRootView());
                    i++;
                }
            }

            if ( type == 0) {
                tv_btn1.setText("联系买家");
                tv_btn2.setText("立即处理");
                tv_after_status.setText("退款原因");
                tv_after_details.setText(bean.getRefund_reason());
                // Opens the dialer with the buyer's number filled in rather than placing the call;
                // an empty or null number only shows a toast.
                tv_btn1.setOnClickListener(v -> {
                            if (TextUtils.isEmpty(bean.getMobile ())){
                                ToastUtil.show("该用户暂无联系方式");
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_DIAL);//直接调用拨号页面
                            intent.setData(Uri.parse("tel:" + bean.getMobile ()));
                            mContext.startActivity(intent);
                        }
                );
                // Only records with examine status 0 show the process button.
                if (bean.getIs_examine()==0){
                    tv_btn2.setVisibility (View.VISIBLE);
                }else{
                    tv_btn2.setVisibility (View.GONE);
                }

            }else{
                tv_btn1.setVisibility (View.GONE);
                tv_btn2.setText("查看详情");
                if (bean.getState ()==0){
                    tv_after_status.setText ("退款");
                }else{
                    tv_after_status.setText ("退款退货");
                }
                // A status outside 0 to 6 leaves the details text as it was, so a recycled holder
                // keeps its earlier text.
                switch (bean.getIs_examine()) {
                case 0://未处理
                    tv_after_details.setText("等待处理");
                    break;
                case 1://已完成
                    tv_after_details.setText("售后已完成");
                    break;
                case 2://已拒绝
                    tv_after_details.setText("售后已拒绝");
                    break;
                case 3://已撤销
                    tv_after_details.setText("售后已撤销");
                    break;
                case 4://已发送退货地址
                    tv_after_details.setText("已发送退货地址");
                    break;
                case 5://用户退货商品已发货
                    tv_after_details.setText("用户退货商品已发货");
                    break;
                case 6://退货已完成，等待退款
                    tv_after_details.setText("退货已完成，等待退款");
                    break;
                }
            }
            // This button and the whole row make the same call, so the receiver cannot tell which
            // was tapped; the listener must be set before any tap, since it is called directly.
            tv_btn2.setOnClickListener(v->{
                orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2,2,bean);
            });
            // Replaces the position-based listener installed in the constructor, so the base
            // item-click listener is not reached from bound rows.
            itemView.setOnClickListener(v->{
                orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2,2,bean);
            });
        }
    }

    /**
     * Stores the single receiver for row and second-button taps; a later call replaces the earlier
     * one.
     */
    public void setOnLiveOrderItemButtonOnClick(OnLiveOrderItemButtonOnClick orderItemButtonOnClick) {
        this.orderItemButtonOnClick = orderItemButtonOnClick;
    }


    /**
     * Receives row taps; this adapter always passes 2 for both state arguments.
     */
    public interface OnLiveOrderItemButtonOnClick {
        void onLiveOrderItemButtonOnClick(int orderState, int buttonState, Merchant_Bean order);
    }
}
