/*
 * Stand-in for the banner library's page maker (com.to.aboomy.banner, a library that no registry
 * here serves), written from the app's callers (ImageRadius5HolderCreator, GifImageHolderCreator,
 * GoodsInfoActivity): it makes the view of one page from that page's item.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {

    /** The view for page {@code index}, made from {@code o}, the index-th item given to setPages. */
    View createView(Context context, int index, Object o);
}
