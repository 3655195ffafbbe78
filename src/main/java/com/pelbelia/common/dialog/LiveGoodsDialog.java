/*
 * Builds a bottom sheet listing the goods of a live room and drives the purchase flow from it.
 * create() sizes the window, loads pages of goods into a CommonRefreshView through a DataHelper,
 * and cancels the tagged list request when the sheet is dismissed. Tapping an item closes the
 * sheet, fetches that product's SKUs, and opens a ProductSkuDialog; confirming a SKU starts a
 * purchase activity through an implicit intent with the SKU id, quantity and live id. The Builder
 * keeps the latest SKU dialog and the last selected SKU in its fields, so a later SKU dialog from
 * the same Builder starts with the earlier selection.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.LiveShoppingGoodsAdapter;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.sku.ProductSkuDialog;
import com.pelbelia.common.sku.bean.Sku;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播间商品
 */

public class LiveGoodsDialog extends Dialog {

    public LiveGoodsDialog(Context context, int theme) {
        super(context, theme);
    }
    public static class Builder {

        private Context mContext;
        /**
         * Holds the SKU dialog, not the sheet; inside create() the local variable of the same name
         * refers to the sheet.
         */
        private ProductSkuDialog dialog;

        private String roomId;
        private String liveId;
        /**
         * Set from ProductSkuDialog.Callback.onSelect and passed back as the preselected SKU
         * whenever showSkuDialog builds a new SKU dialog.
         */
        private Sku mSelectedSku;
        public Builder(Context context,String liveid, String roomId) {
            mContext = context;
            this.liveId=liveid;
            this.roomId = roomId;
        }
        public LiveGoodsDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LiveGoodsDialog dialog = new LiveGoodsDialog(mContext, R.style.InfoDialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet is full width and a fixed 450 dp tall, converted to pixels for the window
            // attributes.
            lp.height = DpUtil.dp2px(450);
            window.setAttributes(lp);
            View layout = inflater.inflate(R.layout.dialog_live_goods, null);

            RelativeLayout rl_list = layout.findViewById(R.id.rl_list);
            // mutate() gives this view its own drawable state, so the alpha change does not reach
            // other views sharing the same background; 204 of 255 is 80% opacity.
            rl_list.getBackground().mutate().setAlpha(204);//透明度0%-100%对应0-255
            final LiveShoppingGoodsAdapter adapter = new LiveShoppingGoodsAdapter(mContext, liveId);
            CommonRefreshView refreshView = layout.findViewById(R.id.refreshView);
            adapter.setOnItemClickListener(new OnItemClickListener<LiveGoodsShoppingBean>() {
                @Override
                public void onItemClick(LiveGoodsShoppingBean bean, int position) {
                    // The sheet is dismissed before the SKU request starts, and dismissing runs
                    // the listener that cancels requests tagged "liveGoodsShowList".
                    if (ClickUtil.canClick()) {
                        dialog.dismiss();
                        showSkuDialog(bean.product_id);
                    }
                }

                @Override
                public void onItemLongClick(LiveGoodsShoppingBean bean, int position) {

                }
            });

            refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsShoppingBean>() {
                @Override
                public RefreshAdapter<LiveGoodsShoppingBean> getAdapter() {
                    return adapter;
                }

                @Override
                public void loadData(int p, HttpCallback callback) {
                    // p is the page number supplied by CommonRefreshView; the room id, the
                    // constant 1 and the live id are passed on unchanged.
                    CommonHttpUtil.userGetLiveGoods(p, roomId, 1, liveId, callback);
                }

                @Override
                public List<LiveGoodsShoppingBean> processData(String[] info) {
                    // Arrays.toString joins the entries as "[a, b]", so if each entry is one JSON
                    // object, for example {"{x}","{y}"}, the result "[{x}, {y}]" is a JSON array
                    // that fastjson parses into beans; an empty array gives "[]" and an empty
                    // list.
                    return JSON.parseArray(Arrays.toString(info), LiveGoodsShoppingBean.class);
                }

                @Override
                public void onRefreshSuccess(List<LiveGoodsShoppingBean> list, int listCount) {

                }

                @Override
                public void onRefreshFailure() {

                }

                @Override
                public void onLoadMoreSuccess(List<LiveGoodsShoppingBean> loadItemList, int loadItemCount) {

                }

                @Override
                public void onLoadMoreFailure() {

                }
            });
            // Called after setDataHelper because loading asks the helper for both the adapter and
            // the request.
            refreshView.initData();
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            dialog.setContentView(layout);
            // Closing the sheet cancels any outstanding requests tagged
            // "liveGoodsShowList".
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CommonHttpUtil.cancel("liveGoodsShowList");
                }
            });
            return dialog;
        }
        /**
         * 直播间，直播商品详情
         */
        private void showSkuDialog(String sid) {
            // The SKU dialog opens whatever the result code; only code 0 parses info, otherwise
            // the dialog gets an empty list.
            CommonHttpUtil.getLiveGoodsInfo(sid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, final String[] info) {
                    List<Sku> skus = new ArrayList<>();
                    Gson gson = new Gson();
                    if (code == 0) {
                        for (int i = 0; i < info.length; i++) {
                            skus.add(gson.fromJson(info[i], Sku.class));
                        }
                    }
                    showSkuDialog(skus);
                }
            });
        }
        /**
         * 商品规格选择弹框
         */
        private void showSkuDialog(List<Sku> skus) {
            // Each call builds a fresh dialog and overwrites the field, so it always points to the
            // latest one.
            dialog = new ProductSkuDialog(mContext);
            dialog.setData(skus, new ProductSkuDialog.Callback() {
                @Override
                public void onSelect(Sku sku, String attr) {
                    mSelectedSku = sku;
                }
                @Override
                public void onAdded(Sku sku, int num, boolean isBuy) {
                    // A null SKU only shows "商品信息错误" (product information error) and starts
                    // nothing.
                    if (sku == null) {
                        ToastUtil.show("商品信息错误");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.nameniu.sogreat.live.goods.info");
                    intent.putExtra("productId", sku.getSid());
                    // The quantity travels as a string extra, for example 2 becomes "2".
                    intent.putExtra("productNum", String.valueOf(num));
                    intent.putExtra("liveId", liveId);
                    mContext.startActivity(intent);
                }

                @Override
                public void reUnSelect() {

                }
            }, mSelectedSku);
            dialog.show();
        }
    }
}
