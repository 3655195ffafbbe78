/*
 * Runs a search screen for goods (type 0) or live rooms (type 1), chosen by the "SearchType"
 * intent extra. main sizes the header under the status bar, wires the listeners, then fills wwv2
 * with chips from the locally stored history and wwv1 with keyword chips fetched from the server.
 * Every search, whether typed and confirmed with the keyboard's search key or started by tapping a
 * chip, goes through doSearch. doSearch records the key in the history for the current type, posts
 * a LiveSearchEvevt carrying the key and type on the default EventBus, and closes the screen. The
 * clear icon wipes only the current type's history and removes its chips.
 */
package com.pelbelia.main.goods;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.LiveSearchEvevt;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.view.WordWrapView;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * 搜索界面
 *
 */
public class SearchInfoActivity extends AbsActivity implements View.OnClickListener {

    private TextView tv_cancel;
    private ImageView img_clear;
    private RelativeLayout rl_top;
    private WordWrapView wwv1;
    private WordWrapView wwv2;
    private EditText et_search;
    /**
     * Any value other than 0 or 1 leaves the hint unset, writes no history and shows no history
     * chips.
     */
    private int type=0;//0商品、1直播

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_search;
    }

    @Override
    protected void main() {
        type=getIntent().getIntExtra("SearchType",0);
        rl_top = findViewById(R.id.rl_top);
        int statusHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The header is the status bar height plus 45dp tall, and that height becomes top padding
        // so the content sits in the lower 45dp; e.g. a 72px status bar at 3x density gives 72 +
        // 135 = 207px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + DpUtil.dp2px(45));
        rl_top.setLayoutParams(layoutParams);
        rl_top.setPadding(0, statusHeight, 0, 0);
        wwv1 = findViewById(R.id.wwv1);
        wwv2 =  findViewById(R.id.wwv2);
        et_search = findViewById(R.id.et_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        img_clear= findViewById(R.id.img_clear);
        tv_cancel.setOnClickListener(this);
        img_clear.setOnClickListener(this);

        if(type==0){
            et_search.setHint("搜索您喜欢的商品");
        }else if(type==1){
            et_search.setHint("搜索直播ID/直播标题");
        }


        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input starts no search, yet the action is still
                    // consumed by returning true, so the search key then does nothing.
                    if(!TextUtils.isEmpty(et_search.getText().toString().trim())){
                        hideKeyBoard();
                        doSearch(et_search.getText().toString().trim());
                    }

                    return true;
                }
                return false;
            }
        });

        initMySearch();
        initData();
    }

    /**
     * History is one comma-joined string per type, oldest first and newest last, kept to at most
     * ten entries by dropping the oldest.
     */
    private void doSearch(String strKey){
        if(type==0){
            String strGoods=AppTypeConfig.getGoodsSearch();
            // A key equal to a stored entry is not appended again.
            if(!Arrays.asList(strGoods.split(",")).contains(strKey)){

                // An empty store gets the key alone, so the string never starts with a comma.
                if(TextUtils.isEmpty(AppTypeConfig.getGoodsSearch())){
                    AppTypeConfig.writeGoodsSearch(strKey);
                }else if(strGoods.split(",").length>9){
                    AppTypeConfig.writeGoodsSearch(strGoods.substring(strGoods.indexOf(",", 0) + 1).concat(",").concat(strKey));
                }else{
                    AppTypeConfig.writeGoodsSearch(strGoods.concat(",").concat(strKey));
                }
            }
        }else if(type==1){
            String strLive=AppTypeConfig.getLiveSearch();
            if(!Arrays.asList(strLive.split(",")).contains(strKey)) {
                if (TextUtils.isEmpty(AppTypeConfig.getLiveSearch())) {
                    AppTypeConfig.writeLiveSearch(strKey);
                } else if (strLive.split(",").length > 9) {
                    AppTypeConfig.writeLiveSearch(strLive.substring(strLive.indexOf(",", 0) + 1).concat(",").concat(strKey));
                } else {
                    AppTypeConfig.writeLiveSearch(strLive.concat(",").concat(strKey));
                }
            }
        }

        // The event is posted only after the history write, so the stored list already holds the
        // key when the receivers handle it.
        EventBus.getDefault().post(new LiveSearchEvevt(strKey,type));
        finish();
    }

    /**
     * Chips appear in stored order, oldest first; an empty store returns before any view is added.
     */
    private void initMySearch(){
        String[] strHots=new String[0];
        if(type==0){
            if(AppTypeConfig.getGoodsSearch().length()<1){
                return;
            }
            strHots=AppTypeConfig.getGoodsSearch().split(",");
        }else if(type==1){
            if(AppTypeConfig.getLiveSearch().length()<1){
                return;
            }
            strHots=AppTypeConfig.getLiveSearch().split(",");
        }

        for (int i=0;i<strHots.length;i++) {
            // Empty segments, such as the middle one in "a,,b", get no chip.
            if(strHots[i].length()>0){
                TextView tv = new TextView(mContext);
                tv.setBackgroundResource(R.drawable.bg_radius_90_99_20);
                tv.setTextColor(mContext.getResources().getColor(R.color.color_66));
                tv.setTextSize(14);
                tv.setText(strHots[i]);
                // Final copies let the anonymous listener capture the array and index; because the
                // tapped key is already stored, doSearch leaves the history order unchanged.
                final  String[] finalStr=strHots;
                final  int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearch(finalStr[finalI]);
                    }
                });
                wwv2.addView(tv);
            }

        }
    }

    @Override
    public void onClick(View v) {
            if(v==tv_cancel){
                finish();
            }else if(v==img_clear){
                if(type==0){
                    // An empty string here makes the next doSearch take the first branch and store
                    // the key alone.
                    AppTypeConfig.writeGoodsSearch("");
                }else if(type==1){
                    AppTypeConfig.writeLiveSearch("");
                }
                wwv2.removeAllViews();
            }

    }

    private void initData() {
        // The server list is asked with 0 for live search and 1 otherwise, the reverse of the
        // local type value; each element of info is parsed as a JSON object and its "keyword"
        // field becomes a chip, but only when code is 0.
        MainHttpUtil.getLiveSearch((type==1?0:1), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    for (int i = 0; i < info.length; i++) {
                        JSONObject obj = JSON.parseObject(info[i]);


                            TextView tv = new TextView(mContext);
                            tv.setBackgroundResource(R.drawable.bg_radius_90_99_20);
                            // Server chips use color_99 while history chips use color_66, so the
                            // two rows look different.
                            tv.setTextColor(mContext.getResources().getColor(R.color.color_99));
                            tv.setTextSize(14);
                            tv.setText(obj.getString("keyword"));
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doSearch(obj.getString("keyword"));
                                }
                            });
                            wwv1.addView(tv);

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged "liveSearch" before the activity is torn down.
        MainHttpUtil.cancel("liveSearch");
        super.onDestroy();
    }
}
