/*
 * Binds each grabbing-group record to a card in a RecyclerView list. The card shows the group's
 * first product, a status line and an action button chosen by bean.state, and a row of overlapping
 * member avatars. The adapter uses mList, mContext and mInflater from RefreshAdapter, and
 * onBindViewHolder hands each bean to Vh.setData, which builds the avatar row with headView. The
 * action button switches on the same state values 1 to 4 as the status text. State 3 calls
 * shareToWechat, which uses getSign and buildTransaction to assemble the shared link and the
 * request.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.discount.OrderGrabbingDetailsActivity;
import com.pelbelia.main.discount.bean.GrabbingInfoBean;
import com.pelbelia.main.discount.bean.GrabbingOrderUserBean;
import com.pelbelia.main.discount.bean.GrabbingProductBean;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.goods.OrderDetailsActivity;
import com.pelbelia.main.utils.Encript;

public class GrabbingInfoAdapter extends RefreshAdapter<GrabbingInfoBean> {

    public GrabbingInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's own size attributes apply.
        return new Vh(mInflater.inflate(R.layout.item_grabbing_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    /**
     * Looks up the card's views once, so setData can rebind a recycled holder without searching
     * the view tree again.
     */
    class Vh extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_state;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;
        TextView tv_attribute;
        TextView tv_count;
        TextView tv_detail;
        RoundedImageView img_goods;
        TextView tv_info;
        ImageView img_success;
        RelativeLayout rl_root;
        LinearLayout ll_head;

        public Vh(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_state = view.findViewById(R.id.tv_state);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_num = view.findViewById(R.id.tv_num);
            tv_attribute = view.findViewById(R.id.tv_attribute);
            tv_count = view.findViewById(R.id.tv_count);
            tv_detail = view.findViewById(R.id.tv_detail);
            tv_info = view.findViewById(R.id.tv_info);
            img_goods = view.findViewById(R.id.img_goods);
            img_success = view.findViewById(R.id.img_success);
            rl_root = view.findViewById(R.id.rl_root);
            ll_head = view.findViewById(R.id.ll_head);
        }

        void setData(GrabbingInfoBean bean) {

            // The first product stands for the whole group, both in the card and in the button
            // actions, so product_list needs at least one entry or get(0) throws.
            GrabbingProductBean goodsBean = bean.product_list.get(0);

            // A tap anywhere on the card opens the group detail screen, passing group_id under the
            // "GrabbingId" key.
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderGrabbingDetailsActivity.class);
                    intent.putExtra("GrabbingId", bean.group_id);
                    mContext.startActivity(intent);
                }
            });

            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's action follows the same state codes as the status switch below;
                    // a state outside 1 to 4 matches no case, so the tap does nothing.
                    switch (bean.state) {
                        case 4:
                            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                            intent.putExtra("orderId", goodsBean.order_id);
                            intent.putExtra("userType", 2);
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            shareToWechat(bean);
                            break;
                        case 2:
                            GoodsInfoActivity.forward(goodsBean.product_id, mContext);
                            break;
                        case 1:
                            mContext.startActivity(new Intent(mContext, OrderGrabbingActivity.class));
                            break;
                    }
                }
            });

            ImgLoader.displayWithError(mContext, goodsBean.pic_url, img_goods, R.mipmap.ic_default);
            tv_name.setText(goodsBean.product_name);
            // product_cnt is a String, so "3" is shown as "x3".
            tv_num.setText("x".concat(goodsBean.product_cnt));
            tv_attribute.setText(goodsBean.product);
            tv_price.setText(goodsBean.product_price);
            tv_time.setText(bean.modified_time);

            // Visibility is reset first because a recycled holder may come from a row in another
            // state that hid or swapped these views, and each case below changes only what it
            // needs.
            img_success.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);

            switch (bean.state) {
                case 1:
                    tv_state.setText("抢单完成");
                    tv_info.setText("抢单结果：您获得奖金".concat(bean.group_bonus).concat("元，支付金额原路退回；奖金已入账到钱包账户"));
                    tv_detail.setText("继续抢单");
                    break;
                case 2:
                    tv_state.setText("抢单失败[超时]");
                    tv_info.setVisibility(View.GONE);
                    tv_detail.setText("发起抢单");
                    break;
                case 3:
                    // The count is the group size minus the members who joined, so group_sum 5 and
                    // group_user_sum 3 shows that 2 people are still missing.
                    tv_state.setText("抢单中，还差" + (bean.group_sum - bean.group_user_sum) + "人");
                    tv_info.setVisibility(View.GONE);
                    tv_detail.setText("去邀请");
                    break;
                case 4:
                    // INVISIBLE, rather than GONE, keeps tv_state's space, so the header layout
                    // does not shift while img_success is shown in its place.
                    tv_state.setVisibility(View.INVISIBLE);
                    img_success.setVisibility(View.VISIBLE);
                    tv_info.setText("抢单结果：恭喜您获得本产品");
                    tv_detail.setText("查看订单");
                    break;
            }

            // Fill the empty seats with placeholder users still to be invited
            if (bean.group_sum > bean.users_list.size()) {
                // With group_sum 5 and 2 real users, seats 2 to 4 get placeholders. The list
                // inside the bean is changed in place, so a later rebind finds size 5 and adds
                // none.
                for (int i = bean.users_list.size(); i < bean.group_sum; i++) {
                    GrabbingOrderUserBean placeholder = new GrabbingOrderUserBean();

                    placeholder.is_group = 0;
                    // "zy_head" is the marker that headView checks, so it shows the local waiting
                    // icon instead of loading the value as an image address.
                    placeholder.avatar = "zy_head";
                    placeholder.group_bonus = "0";
                    placeholder.is_goods = 0;
                    placeholder.user_nicename = "待邀请";
                    placeholder.uid = "";
                    bean.users_list.add(placeholder);
                }
            }
            // The old avatars are removed first; otherwise a recycled holder would keep the
            // previous row's heads and add the new ones after them.
            ll_head.removeAllViews();
            for (int i = 0; i < bean.users_list.size(); i++) {
                ll_head.addView(headView(bean.users_list.get(i), i));
            }

            // The two payment strings are shown on one line, separated by two spaces; both must be
            // non-null for concat.
            tv_count.setText(bean.payment_data_one.concat("  ").concat(bean.payment_data_tow));
        }
    }


    /**
     * Inflates one avatar for the head row. It marks a member whose is_group is 1 with the tv_main
     * label, shows the waiting icon for placeholders, and loads any other avatar with a default on
     * error. Each head is given a fixed 35dp square, and every head after the first is pulled left
     * so the row overlaps.
     */
    private View headView(GrabbingOrderUserBean user, int postion) {
        // The view is inflated without a parent, so it gets no layout params from one; they are
        // set explicitly below.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_head, null);

        RelativeLayout rl_root = itemView.findViewById(R.id.rl_root);
        RoundedImageView img_head = itemView.findViewById(R.id.img_head);
        TextView tv_main = itemView.findViewById(R.id.tv_main);

        if ((user.is_group) == 1) {
            tv_main.setVisibility(View.VISIBLE);
        } else {
            tv_main.setVisibility(View.GONE);
        }
        // A null avatar falls through to the image loader, which shows ic_head_default on error.
        if (user.avatar != null && user.avatar.equals("zy_head")) {
            img_head.setImageResource(R.mipmap.ic_head_wait);
        } else {
            ImgLoader.displayWithError(mContext, user.avatar, img_head, R.mipmap.ic_head_default);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtil.dp2px(35), DpUtil.dp2px(35));

        // Overlap every avatar after the first one
        if (postion == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            // Each head is 35dp wide and shifted 10dp left, so neighbours overlap by 10dp and each
            // extra member adds 25dp to the row width.
            layoutParams.setMargins(DpUtil.dp2px(-10), 0, 0, 0);
        }
        rl_root.setLayoutParams(layoutParams);

        return itemView;
    }

    /**
     * Shares an invitation link for this group as a webpage message to a WeChat chat, with a fixed
     * title, a description and the app logo as the thumbnail.
     */
    private void shareToWechat(GrabbingInfoBean bean) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // Without the WeChat client installed, the user only sees a toast and nothing is built or
        // sent.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信应用");
            return;
        }
        // The link carries the current uid, the signature from getSign and the group id, so the
        // opened page can show this group.
        String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=PreferredShop" +
                "&a=buyingDetail&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign()
                + "&id=" + bean.group_id;

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "疯狂抢一单，单单有惊喜";
        msg.description = "我正在参加抢单活动，快来加入吧！";
        Bitmap thumb = BitmapUtil.getInstance().decodeBitmap(R.mipmap.ic_logo);
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the message to a chat conversation rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    private String getSign() {
        // The signature is the MD5 of the uid kept in SpUtil followed by a fixed salt string.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    private String buildTransaction(final String type) {
        // The current time in milliseconds makes each request's transaction id distinct, so
        // "webpage" becomes "webpage" followed by those digits, and a null type gives the digits
        // alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
