/*
 * Builds an invitation poster from the rl_root layout and lets the user save it or send it to a
 * WeChat chat. main() asks for write-storage permission (a denial closes the screen), sizes
 * rl_root to the screen, draws a QR code of the invitation URL for the stored login code, and
 * records rl_root's layout params. A tap on img_share renders rl_root to an image file through
 * ImageUtils, moves the poster down by 65dp and shares that file. A long press offers a dialog
 * that draws rl_root into a bitmap, writes it as a JPEG under CommonAppConfig.CAMERA_IMAGE_PATH
 * and restores the recorded params.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.ImageUtils;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享邀请好友
 */
public class InvitationActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_root;
    private RelativeLayout rl_invitation;
    private RoundedImageView img_qrCode;
    /**
     * Captured at the end of main(), after ImageUtils.layoutView has sized rl_root, and set back
     * on rl_root after each long-press save.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private ImageView img_share;
    /**
     * Built in main() and posted by onClick; it reads rl_root as the view is at the moment it
     * runs.
     */
    private Runnable runnable;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0X15;//动态申请权限requestCode
    /**
     * Path returned by ImageUtils.viewSaveToImage for the latest share; sharePicture checks that
     * the file exists before using it.
     */
    private String path;//nmn_share图片保存的路径
    private Runnable mStartRunnable;
    private ProgressDiglogUtils progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void main() {
        progressDialog = new ProgressDiglogUtils(mContext);

        //动态申请获取存储权限
        ActivityCompat.requestPermissions(InvitationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);

        rl_root = findViewById(R.id.rl_root);
        rl_invitation = findViewById(R.id.rl_invitation);
        img_qrCode = findViewById(R.id.img_qrCode);
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //获取屏幕宽度
        int height = dm.heightPixels; //获取屏幕高度
        // Sizes rl_root from the screen's pixel width and height, before the QR code is drawn and
        // before the layout params are recorded below.
        ImageUtils.layoutView(rl_root, width, height);

        createQrCode();

        runnable = new Runnable() {
            @Override
            public void run() {
                // The poster is saved first. Then rl_root gets a fresh copy of its params with a
                // 65dp top margin, and the saved file is shared.
                path = ImageUtils.viewSaveToImage(rl_root, "nmn_share");

                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(rl_root.getLayoutParams());
                ll.setMargins(0, dp2px(65), 0, 0);
                rl_root.setLayoutParams(ll);
                sharePicture(path);
            }
        };

        rl_root.setOnLongClickListener(new View.OnLongClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public boolean onLongClick(View v) {
                DialogUitl.showSimpleDialog(InvitationActivity.this.mContext, "是否保存图片至手机？", "放弃", "保存", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Draws rl_root into a bitmap and saves it. Because loadBitmapFromView
                        // lays the view out again at the origin, the params recorded in main() are
                        // set back afterwards.
                        savePhoto(mContext, loadBitmapFromView(rl_root));
                        rl_root.setLayoutParams(layoutParams);
                    }
                });
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        layoutParams = (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        if (v == img_share) {
            // Posting to a new Handler on the UI thread runs the capture on a later pass of the
            // main looper, not inside the click callback.
            Handler handler = new Handler();
            handler.post(runnable);
        }
    }


    /**
     * Converts dp to pixels with the display density: 120dp at density 2.0 gives 240px, and 65dp
     * at 3.0 gives 195px. The cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void createQrCode() {
        // The invitation code is the SpUtil value under "login_user", appended to a WxShare URL on
        // CommonAppConfig.HOST.
        String share = CommonAppConfig.HOST + "/index.php?g=Appapi&m=WxShare&a=WxShare&type=1&invitation_code=" + SpUtil.getInstance().getStringValue("login_user");
        CodeCreator codeCreator = new CodeCreator();
        // Encodes the URL as a square QR code 120dp on each side.
        Bitmap bitmap = codeCreator.createQRCode(share, dp2px(120), dp2px(120), null);
        img_qrCode.setImageBitmap(bitmap);
    }


    /**
     * Each save writes a new JPEG at quality 100, named by the current millis, under
     * CAMERA_IMAGE_PATH/nmn_share. A write error is printed and told, and no scan follows.
     */
    public static void savePhoto(Context ctx, Bitmap photo) {
        String fileName;
        File file = new File(CommonAppConfig.CAMERA_IMAGE_PATH, "nmn_share");
        if (!file.exists()) {
            file.mkdirs();
        }

        fileName = System.currentTimeMillis() + "." + "jpg";
        File currentFile = new File(file, fileName);
        try {
            FileOutputStream out = new FileOutputStream(currentFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败！");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败！");
            return;
        }
        // Reached only after the JPEG is written and the stream closed; the scan request makes the
        // file visible to media apps.
        updatePhotoMedia(currentFile, ctx);

        ToastUtil.show("保存成功！");
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's Uri so the system media scanner
     * indexes the new image.
     */
    private static void updatePhotoMedia(File currentFile, Context ctx) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(currentFile);
        intent.setData(uri);
        ctx.sendBroadcast(intent);
    }


    /**
     * Renders the view at its current size into an ARGB_8888 bitmap, so the view must already be
     * measured; a zero width or height makes Bitmap.createBitmap throw. Calling layout(0, 0, w, h)
     * places the view at the origin so it draws inside the bitmap.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    private void sharePicture(String path) {
        File file = new File(path);
        // Stops with a toast when the rendered file is missing or WeChat is not installed, before
        // any request is built.
        if (!file.exists()) {
            ToastUtil.show("图片不存在");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信应用");
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        // The message carries the image by its file path.
        imageObject.setImagePath(path);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        // WXSceneSession sends the image to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Gives each request its own transaction id: "img" followed by the current milliseconds, or
     * the milliseconds alone when type is null.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_REQUEST_CODE: {
                // A granted result does nothing more; a denied or empty result shows a toast and
                // finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ToastUtil.show("您拒绝了APP的权限申请，功能无法使用");
                    finish();
                }
            }
            break;
        }

    }
}
