/*
 * Builds each banner page as a center-cropped image view with rounded corners and loads the item
 * into it through ImgLoader. The item is passed on as uri.toString(), so a null item throws.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;

public class ImageRadius5HolderCreator implements HolderCreator {
    @Override
    public View createView(Context context, int position, Object uri) {
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Converting from dp keeps the 5 dp corner the same physical size across screen densities.
        imageView.setCornerRadius(DpUtil.dp2px(5));
        ImgLoader.display(context, uri.toString(), imageView);
        return imageView;
    }
}
