/*
 * Holds app-wide settings and the login session. The server address comes from the pelbelia.host
 * system property, with a local address as fallback. The single instance keeps no state of its
 * own: uid, token and user JSON live in SpUtil, so every getter reads them afresh.
 */
package com.pelbelia.common;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

import java.io.File;

/**
 * 公共配置：服务器地址、路径、登录信息（登录信息保存在 SpUtil 的 "uid"、"token"、"userInfo" 中）
 */
public class CommonAppConfig {

    /**
     * 服务器地址，测试时指向进程内的服务器
     */
    public static String HOST = System.getProperty("pelbelia.host", "http://127.0.0.1:8686");

    /**
     * Subfolder shared by both paths below, e.g. gif files go to <tmpdir>/pelbelia/gif.
     */
    private static final String DIR_NAME = "pelbelia";
    /**
     * gif 缓存目录
     */
    public static final String GIF_PATH = new File(System.getProperty("java.io.tmpdir"), DIR_NAME + "/gif").getPath();
    /**
     * 拍照、分享图片目录
     */
    public static final String CAMERA_IMAGE_PATH = new File(System.getProperty("java.io.tmpdir"), DIR_NAME + "/camera").getPath();

    private static CommonAppConfig sInstance;

    private CommonAppConfig() {
    }

    /**
     * Creates the one instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Logged in means both uid and token are stored and non-empty; if either is missing the result
     * is false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue("uid");
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue("token");
    }

    /**
     * 登录成功后保存登录信息
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        SpUtil.getInstance().setStringValue("uid", uid);
        SpUtil.getInstance().setStringValue("token", token);
    }

    /**
     * 保存用户信息（JSON）
     */
    public void setUserInfo(String userInfo) {
        SpUtil.getInstance().setStringValue("userInfo", userInfo);
    }

    /**
     * Returns null when no user JSON is stored; otherwise fastjson builds a new UserBean from it
     * on each call.
     */
    public UserBean getUserBean() {
        String userInfo = SpUtil.getInstance().getStringValue("userInfo");
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return JSON.parseObject(userInfo, UserBean.class);
    }

    /**
     * 退出登录
     */
    public void clearLoginInfo() {
        SpUtil.getInstance().removeValue("uid");
        SpUtil.getInstance().removeValue("token");
        SpUtil.getInstance().removeValue("userInfo");
        SpUtil.getInstance().removeValue("login_user");
    }

    /**
     * Reads versionName from the package manager; a null name or any lookup failure gives ""
     * instead of an exception.
     */
    public String getVersion() {
        try {
            PackageInfo info = CommonAppContext.sInstance.getPackageManager()
                    .getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
