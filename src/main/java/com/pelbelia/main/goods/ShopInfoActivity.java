/*
 * Shows one shop, identified by the "roomId" extra: a header from otherStoreShopInfo, a row of
 * category tabs and a two-column paged goods grid driven by CommonRefreshView. mGoodsType holds
 * the tab state as maps with isSelect, management_name and management_id; it starts with a
 * selected "全部商品" entry of id 0, getGoodsClass appends the server categories, and initTypeView
 * then draws the row. Tapping a tab marks it selected, copies its id into goodsType and reloads
 * the grid. loadData reads mRoomId and goodsType on every page, so both must be set before a
 * reload. The progress dialog a tab tap shows is closed by whichever refresh or load-more callback
 * fires.
 */
package com.pelbelia.main.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.adapter.LiveGoodsAdapter;
import com.pelbelia.main.goods.bean.LiveGoodsBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.MyShopActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 店铺信息及商品列表
 */

public class ShopInfoActivity extends AbsActivity implements OnItemClickListener<LiveGoodsBean>, View.OnClickListener,LiveGoodsAdapter.OnGoodsShopItemClick{
    private CommonRefreshView mRefreshView;
    private LiveGoodsAdapter mAdapter;
    private String mRoomId;
    private RoundedImageView img_head;
    private TextView tv_name,tv_num_1,tv_myShop;
    private LinearLayout ll_class;
    /**
     * Passed to userGetLiveGoods on every page load; it stays 0 until a tab is tapped, matching
     * the "0" id of the default entry.
     */
    private int goodsType;//0默认全部，1，2分别商品类别id
    private HorizontalScrollView hsv;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Tab models in row order; the index of each entry equals the position of its tab view in
     * ll_class.
     */
    private List<Map> mGoodsType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_shop;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra("roomId");
        mGoodsType=new ArrayList<>();
        // Default first tab, selected from the start so the row opens on the unfiltered list.
        Map m= new ArrayMap();
        m.put("isSelect","1");
        m.put("management_name","全部商品");
        m.put("management_id","0");
        mGoodsType.add(m);
        initView();
        // The tab row is drawn only when this request succeeds, since initTypeView is called
        // nowhere else; if it fails, even the default tab is not shown.
        getGoodsClass();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        tv_num_1 = findViewById(R.id.tv_num_1);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_myShop = findViewById(R.id.tv_myShop);
        hsv = findViewById(R.id.hsv);
        ll_class = findViewById(R.id.ll_class);
        tv_myShop.setOnClickListener(this);

        mRefreshView = findViewById(R.id.refreshView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 5, 5);
        decoration.setDrawBorderTopAndBottom(true);
        // The decoration only adds spacing between cells and draws nothing.
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(decoration);
        mAdapter = new LiveGoodsAdapter(mContext);
        mAdapter.setType(2);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnGoodsShopItemOnClick(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsBean>() {
            @Override
            public RefreshAdapter<LiveGoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index from the refresh view; the room and category are read at
                // call time, so a reload after changing them fetches the new list.
                MainHttpUtil.userGetLiveGoods(p, mRoomId,goodsType, callback);
            }

            @Override
            public List<LiveGoodsBean> processData(String[] info) {
                // Arrays.toString wraps the elements as "[a, b]", which is JSON array text when
                // each element is a JSON object string.
                return JSON.parseArray(Arrays.toString(info), LiveGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsBean> list, int listCount) {
                // All four outcomes close the dialog, so a tab tap never leaves it open whether
                // the load succeeds or fails.
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onRefreshFailure() {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsBean> list, int listCount) {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreFailure() {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }
        });
        // Starts the first page load with goodsType 0, in parallel with the category and header
        // requests.
        mRefreshView.initData();
    }

    /**
     * 店铺信息
     */
    private void initData() {
        MainHttpUtil.otherStoreShopInfo(mRoomId,new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info);
                    ImgLoader.display(mContext, obj.getString("room_img"), img_head);
                    tv_name.setText(obj.getString("room_autograph"));
                    tv_num_1.setText("店铺在售"+obj.getString("count")+"件商品");
                    //==1有商品分类
                    if(obj.getString("is_class").equals("1")){
                        hsv.setVisibility(View.VISIBLE);
                    }else{
                        hsv.setVisibility(View.GONE);
                    }
                    if(obj.getString("is_shop").equals("1")){
                        tv_myShop.setVisibility(View.VISIBLE);
                    }else{
                        tv_myShop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("storeShopInfo");
        MainHttpUtil.cancel("otherStoreShopInfo");
        super.onDestroy();
    }

    @Override
    public void onItemClick(LiveGoodsBean bean, int position) {
        if (!canClick()) {
            return;
        }
        GoodsInfoActivity.forward(bean.product_id, mContext,mRoomId,1);
    }

    @Override
    public void onItemLongClick(LiveGoodsBean bean, int position) {
    }

    @Override
    public void onClick(View view) {
        if (!canClick()) {
            return;
        }
        if (view == tv_myShop) {
            mContext.startActivity(new Intent(mContext, MyShopActivity.class));
        }
    }

    @Override
    public void onGoodsShopItemClick(int pos, LiveGoodsBean bean, int typ) {
        // Opens the same page as onItemClick but without the canClick check; pos and typ are not
        // used.
        GoodsInfoActivity.forward(bean.product_id, mContext,mRoomId,1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new room reloads the header and the grid, but keeps goodsType and the tab selection
        // and does not fetch categories again.
        mRoomId = intent.getStringExtra("roomId");initData();
        mRefreshView.initData();
    }

    private void initTypeView() {
        // Clearing first keeps repeated calls from duplicating tabs.
        ll_class.removeAllViews();
        for (int i=0;i<mGoodsType.size();++i){
            ll_class.addView(typeView(mGoodsType.get(i),i));
        }
    }
    /**
     * Builds one tab, styled as selected when isSelect is "1". Every tab gets a 15dp left margin
     * and the last one also a 15dp right margin; e.g. with three tabs the gaps are 15, 15, 15dp
     * plus 15dp trailing space.
     */
    private View typeView(Map category, int pos) {

        final TextView tv = new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.color_33));
        tv.setTextSize(15);
        tv.setBackgroundResource(R.drawable.select_cursor_d1);
        if(category.get("isSelect").equals("1")){
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            tv.setSelected(true);
            tv.setTextSize(17);
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if(pos==mGoodsType.size()-1){
            layoutParams.setMargins(DpUtil.dp2px(15), 0, DpUtil.dp2px(15), 0);
            tv.setLayoutParams(layoutParams);
        }else{
            layoutParams.setMargins(DpUtil.dp2px(15), 0, 0, 0);
            tv.setLayoutParams(layoutParams);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setText((category.get("management_name").toString()));
        tv.setOnClickListener(v -> {
            if(!progressDiglogUtils.isShowing()){
                progressDiglogUtils.showLoadDialog("请稍后...",true);
            }
            // Selection is matched by management_id rather than position, so every entry whose id
            // equals the tapped one is marked "1".
            for (int i=0;i<mGoodsType.size();++i){
                mGoodsType.get(i).put("isSelect","0");
                if(category.get("management_id").toString().equals(mGoodsType.get(i).get("management_id").toString())){
                    mGoodsType.get(i).put("isSelect","1");
                }
            }
            //刷新布局
            for (int i=0;i<ll_class.getChildCount();++i){
                // The cast holds because initTypeView adds only TextViews to ll_class.
                TextView tv_topic=(TextView)ll_class.getChildAt(i);
                tv_topic.setTextColor(mContext.getResources().getColor(R.color.color_33));
                tv_topic.setTextSize(15);
                tv_topic.setSelected(false);
            }
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            tv.setTextSize(17);
            tv.setSelected(true);
            // pos was fixed when the tab was built, and it still points at the right model because
            // mGoodsType is only appended to and never reordered.
            goodsType=Integer.parseInt(mGoodsType.get(pos).get("management_id").toString());
            mRefreshView.initData();
        });
        return tv;
    }

    /**
     * 商品分类
     */
    private void getGoodsClass() {
        MainHttpUtil.getGoodsClassification(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    ArrayList<Province> lst = new ArrayList<>();
                    // Categories are parsed as Province objects, whose area name and id serve as
                    // the tab name and id; e.g. two server categories give three tabs, the default
                    // first.
                    lst.addAll(JSON.parseArray(info,Province.class));
                    for (Province obj:lst) {
                        Map m= new ArrayMap();
                        m.put("isSelect","0");
                        m.put("management_name",obj.getAreaName());
                        m.put("management_id",obj.getAreaId());
                        mGoodsType.add(m);
                    }
                    initTypeView();
                }
            }
        });
    }
}
