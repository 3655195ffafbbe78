/*
 * Feeds one RecyclerView in one of two modes fixed at construction. With lookMore 1 it shows the
 * users currently grabbing, each with a join button; otherwise it shows recommended grab products.
 * getItemCount, onCreateViewHolder and onBindViewHolder all switch on the same mLookMore. A list
 * therefore holds only one holder type, and each position indexes the matching list. Join taps go
 * to the OnJoinGrabbingClick the host sets, and product taps open the product page through
 * GoodsInfoActivity.forward.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.bean.GrabbingGoodsBean;
import com.pelbelia.main.discount.bean.GrabbingUserBean;
import com.pelbelia.main.goods.GoodsInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的抢单区：lookMore 1 正在抢单的用户（可参加），0 为您推荐的抢单商品
 */
public class OrderGrabbingUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<GrabbingUserBean> mUsers;
    private final List<GrabbingGoodsBean> mGoods;
    /**
     * Fixed for the adapter's life; 1 selects the user mode, and any other value selects the goods
     * mode.
     */
    private final int mLookMore;
    /**
     * May stay null; the join button checks it before calling.
     */
    private OnJoinGrabbingClick mJoinGrabbingClick;

    public OrderGrabbingUserAdapter(Context context, List<GrabbingUserBean> user, List<GrabbingGoodsBean> goods, int lookMore) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Null lists become empty ones, so counting and binding never meet null. Other lists are
        // kept by reference, so later changes to them show after the adapter is notified.
        mUsers = user == null ? new ArrayList<>() : user;
        mGoods = goods == null ? new ArrayList<>() : goods;
        mLookMore = lookMore;
    }

    public void setJoinGrabbingClick(OnJoinGrabbingClick joinGrabbingClick) {
        mJoinGrabbingClick = joinGrabbingClick;
    }

    @Override
    public int getItemCount() {
        // Counts only the current mode's list; for example, lookMore 1 with 3 users and 5 goods
        // gives 3.
        return mLookMore == 1 ? mUsers.size() : mGoods.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; the mode alone picks the layout for every row.
        if (mLookMore == 1) {
            return new UserVh(mInflater.inflate(R.layout.item_grabbing_user, parent, false));
        }
        return new GoodsVh(mInflater.inflate(R.layout.item_grabbing_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type, which the mode fixes, decides which list the position indexes.
        if (holder instanceof UserVh) {
            ((UserVh) holder).setData(mUsers.get(position));
        } else {
            ((GoodsVh) holder).setData(mGoods.get(position));
        }
    }

    class UserVh extends RecyclerView.ViewHolder {
        RoundedImageView img_avatar;
        TextView tv_name, tv_need, tv_join;

        UserVh(View v) {
            super(v);
            img_avatar = v.findViewById(R.id.img_avatar);
            tv_name = v.findViewById(R.id.tv_name);
            tv_need = v.findViewById(R.id.tv_need);
            tv_join = v.findViewById(R.id.tv_join);
        }

        void setData(GrabbingUserBean bean) {
            ImgLoader.display(mContext, bean.avatar, img_avatar);
            tv_name.setText(bean.user_nicename);
            // need_num is shown as is; for example, 2 gives "还差2人成团".
            tv_need.setText("还差" + bean.need_num + "人成团");
            // The listener is set again on each bind, so a recycled row joins the bean it now
            // shows and not the one it showed before.
            tv_join.setOnClickListener(view -> {
                if (mJoinGrabbingClick != null) {
                    mJoinGrabbingClick.onJoinGrabbingClick(bean);
                }
            });
        }
    }

    class GoodsVh extends RecyclerView.ViewHolder {
        ImageView img_goods;
        TextView tv_goods_name, tv_goods_price, tv_group_num;

        GoodsVh(View v) {
            super(v);
            img_goods = v.findViewById(R.id.img_goods);
            tv_goods_name = v.findViewById(R.id.tv_goods_name);
            tv_goods_price = v.findViewById(R.id.tv_goods_price);
            tv_group_num = v.findViewById(R.id.tv_group_num);
        }

        void setData(GrabbingGoodsBean bean) {
            ImgLoader.display(mContext, bean.img, img_goods);
            tv_goods_name.setText(bean.product_name);
            // String.valueOf turns price into text before it is joined to the currency sign,
            // because concat needs a non-null argument.
            tv_goods_price.setText("¥".concat(String.valueOf(bean.price)));
            tv_group_num.setText(bean.group_num + "人团");
            // 详情页是 singleTop：打开推荐的商品时走 onNewIntent，规格、活动一并重新加载
            itemView.setOnClickListener(view -> GoodsInfoActivity.forward(bean.product_id, mContext));
        }
    }

    /**
     * Host callbacks; in this adapter, the join button of a user row calls onJoinGrabbingClick
     * with that row's bean.
     */
    public interface OnJoinGrabbingClick {
        /**
         * 参加该用户的抢单
         */
        void onJoinGrabbingClick(GrabbingUserBean bean);

        /**
         * 查看推荐的抢单商品
         */
        void onGrabbingGoodsClick(GrabbingGoodsBean bean);
    }
}
