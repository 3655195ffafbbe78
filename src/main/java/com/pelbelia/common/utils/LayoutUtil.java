/*
 * Places a single view on top of a FrameLayout, either a given one or the activity's content, and
 * removes it again. init must run before show. show first removes any existing copy, so repeated
 * calls leave exactly one instance attached.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutUtil {

    public FrameLayout fl_root;
    public View v_main;

    public void init(Context context, View view){
        init(context,null,view);
    }

    public void init(FrameLayout fl_root, View v_main){
        init(null,fl_root,v_main);
    }

    private void init(Context context, FrameLayout fl_root, View view){
        // When no FrameLayout is given, context must be an Activity, or the cast throws.
        this.fl_root = fl_root == null ? ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content) : fl_root;
        v_main = view;
    }

    public boolean ifShow() {
        if(fl_root==null)
            return false;
        // Compares each child by reference, scanning from the top-most index down.
        for(int i = fl_root.getChildCount();i>=0;i--){
            if(fl_root.getChildAt(i)==v_main){
                return true;
            }
        }
        return false;
    }

    public void show() {//可以重复调用，防止重复view重复添加
        hide();
        // addView throws if v_main still has a parent other than fl_root, since hide only detaches
        // it from fl_root.
        fl_root.addView(v_main);
    }


    public void hide(){
        if(ifShow()){
            fl_root.removeView(v_main);
        }
    }

}
