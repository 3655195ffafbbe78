/*
 * Tests the invitation poster. The QR image on screen is decoded back to text, which must be the
 * share link carrying the stored invite code. A long press followed by confirm saves the poster
 * under the camera path, and the share button reports that WeChat is not installed.
 */
package com.pelbelia.account;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.InvitationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InvitationTest extends AccountTestCase {

    @Test
    public void posterCarriesTheInviteQrAndSavesAndShares() throws Exception {
        login("1");
        // The expected code 100001 in the link is the value stored here under login_user.
        SpUtil.getInstance().setStringValue("login_user", "100001");
        InvitationActivity a = start(InvitationActivity.class, null);

        // The ImageView holds a rounded drawable, so its source bitmap is taken before decoding.
        Bitmap qr = ((RoundedDrawable) ((ImageView) a.findViewById(R.id.img_qrCode)).getDrawable()).getSourceBitmap();
        // Copies the bitmap's pixels row by row into one array, the input RGBLuminanceSource
        // needs.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(CommonAppConfig.HOST + "/index.php?g=Appapi&m=WxShare&a=WxShare&type=1&invitation_code=100001", text);

        a.findViewById(R.id.rl_root).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_confirm).performClick();
        waitForToast("保存成功！");
        // Checks only that the folder holds at least one file.
        File[] saved = new File(CommonAppConfig.CAMERA_IMAGE_PATH, "nmn_share").listFiles();
        assertTrue(saved != null && saved.length > 0);

        a.findViewById(R.id.img_share).performClick();
        waitForToast("请先安装微信应用");
    }
}
