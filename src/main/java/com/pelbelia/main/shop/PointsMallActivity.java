/*
 * Reuses ShopActActivity, but sets mPoints before super.main() so every branch takes the
 * red-packet path.
 */
package com.pelbelia.main.shop;

/**
 * 红包专区：可用红包购买的商品
 */
public class PointsMallActivity extends ShopActActivity {

    @Override
    protected void main() {
        mPoints = true;
        super.main();
    }
}
