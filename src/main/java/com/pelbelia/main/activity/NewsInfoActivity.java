/*
 * Shows one news article whose id comes from the "ID" intent extra. main places the back button
 * below the status bar and calls getData. getData shows a loading dialog and fetches the article
 * through MainHttpUtil.getNewsInfo. On code 0 it parses info[0] with Gson into a NewsDataBean and
 * fills the cover image, the title and an HTML body whose inline images load through MImageGetter.
 * Any other code shows the server message and closes the screen.
 */
package com.pelbelia.main.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.NewsDataBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.MImageGetter;

public class NewsInfoActivity extends AbsActivity {
    private RoundedImageView img;
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_content;
    private String newsId;
    private ProgressDiglogUtils progressDiglogUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_info;
    }

    @Override
    protected void main() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        progressDiglogUtils=new ProgressDiglogUtils(this);
        img_back = findViewById(R.id.img_back);
        newsId=getIntent().getStringExtra("ID");
        // The cast assumes img_back sits in a RelativeLayout. The top margin is status bar height
        // plus 10 dp, so the button clears the status bar area.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) img_back.getLayoutParams();
        layoutParams.setMargins(DpUtil.dp2px(10),ScreenDimenUtil.getInstance().getStatusBarHeight()+DpUtil.dp2px(10),0,0);
        img_back.setLayoutParams(layoutParams);
        img =findViewById(R.id.img);
        tv_title =findViewById(R.id.tv_title);
        tv_content=findViewById(R.id.tv_content);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getData();
    }

    private void getData() {
        progressDiglogUtils.showLoadDialog("请稍后...",true);
        MainHttpUtil.getNewsInfo(newsId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                // Code 0 means success, and info[0] carries the article JSON.
                if (code==0){
                NewsDataBean bean=new Gson().fromJson(info[0],NewsDataBean.class);
                    // Falls back to ic_default when the cover image cannot be loaded.
                    ImgLoader.displayWithError(mContext, bean.url_img , img,R.mipmap.ic_default);
                    tv_title.setText(bean.post_title);

                    // The MImageGetter bound to tv_content supplies drawables for img tags; the
                    // null tag handler leaves unknown tags to Html's defaults.
                    tv_content.setText(Html.fromHtml(bean.post_content,new MImageGetter(tv_content,mContext),null));


                }else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                // On a network error only the dialog is closed; the screen stays open with empty
                // views.
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }
}
