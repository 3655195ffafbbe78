/*
 * Bottom sheet that lets the user pick one product SKU by choosing a value for each attribute and
 * then a quantity; the choice is returned through Callback. setData collects the attribute names
 * and their distinct values from the SKUs in first-seen order, preselects a SKU and builds one row
 * of value chips per attribute. Every chip click, and the end of setData, runs update. update
 * recomputes which chips are selected or selectable, the matched SKU, the price, stock and
 * selection text, and clamps the quantity. When the SKU list isn't empty, submit requires a
 * matched, in-stock SKU before it dismisses the sheet and calls onAdded.
 */
package com.pelbelia.common.sku;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.sku.bean.Sku;
import com.pelbelia.common.sku.bean.SkuAttribute;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 商品规格选择弹窗：选齐各属性后得到对应的规格（价格、库存、图片），选数量后加入购物车或购买
 */
public class ProductSkuDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        /**
         * 确定：is_car 为 true 时是加入购物车，否则是购买
         */
        void onAdded(Sku sku, int num, boolean is_car);

        /**
         * 选中了一个规格，spec 为所选属性值
         */
        void onSelect(Sku sku, String spec);

        /**
         * 取消了选中的规格
         */
        void reUnSelect();
    }

    private final boolean isPoints;//是否红包商品
    private boolean isAddCar;
    private Callback mCallback;
    /**
     * Non-null SKUs from setData; all the attribute lists below are derived from these.
     */
    private final List<Sku> mSkus = new ArrayList<>();
    /**
     * mAttrNames, mAttrValues, mValueViews and mSelected are parallel by attribute index. Each
     * inner value list lines up with its chip list, and update relies on that.
     */
    private final List<String> mAttrNames = new ArrayList<>();
    private final List<List<String>> mAttrValues = new ArrayList<>();
    private final List<List<TextView>> mValueViews = new ArrayList<>();
    /**
     * The chosen value for each attribute, or null where nothing is chosen; setData sizes it to
     * the attribute count.
     */
    private String[] mSelected = new String[0];
    private Sku mSku;//当前选中的规格
    /**
     * update keeps this between 1 and maxNum.
     */
    private int mNum = 1;

    private ImageView img_sku;
    private TextView tv_price, tv_stock, tv_selected, tv_num, tv_submit;
    private LinearLayout ll_attrs;

    public ProductSkuDialog(Context context) {
        this(context, false);
    }

    public ProductSkuDialog(Context context, boolean isPoints) {
        super(context, R.style.SkuDialog);
        this.isPoints = isPoints;
        // Inflated without a parent, so the window attributes below set the sheet's full width and
        // content height.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_product_sku, null);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        img_sku = layout.findViewById(R.id.img_sku);
        tv_price = layout.findViewById(R.id.tv_price);
        tv_stock = layout.findViewById(R.id.tv_stock);
        tv_selected = layout.findViewById(R.id.tv_selected);
        ll_attrs = layout.findViewById(R.id.ll_attrs);
        tv_num = layout.findViewById(R.id.tv_num);
        tv_submit = layout.findViewById(R.id.tv_submit);
        layout.findViewById(R.id.img_close).setOnClickListener(this);
        layout.findViewById(R.id.tv_sub).setOnClickListener(this);
        layout.findViewById(R.id.tv_add).setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Sets the submit text for the default buy mode.
        setAddCar(false);
    }

    /**
     * true 加入购物车，false 购买
     */
    public void setAddCar(boolean addCar) {
        isAddCar = addCar;
        tv_submit.setText(addCar ? "加入购物车" : "确定");
    }

    public void setData(List<Sku> skus, Callback callback, Sku selectedSku) {
        mCallback = callback;
        mSkus.clear();
        if (skus != null) {
            for (Sku sku : skus) {
                // Null entries are dropped so later loops can call SKU getters directly.
                if (sku != null) {
                    mSkus.add(sku);
                }
            }
        }
        mAttrNames.clear();
        mAttrValues.clear();
        for (Sku sku : mSkus) {
            if (sku.getAttributes() == null) {
                continue;
            }
            for (SkuAttribute attribute : sku.getAttributes()) {
                // Attribute order follows first appearance. For example, SKUs Red/L and Blue/M
                // under the keys Color and Size give the names [Color, Size] and the values [[Red,
                // Blue], [L, M]].
                int index = mAttrNames.indexOf(attribute.getKey());
                if (index < 0) {
                    mAttrNames.add(attribute.getKey());
                    mAttrValues.add(new ArrayList<>());
                    index = mAttrNames.size() - 1;
                }
                List<String> values = mAttrValues.get(index);
                // Duplicate and null values are skipped, so each chip value is unique within its
                // attribute.
                if (attribute.getValue() != null && !values.contains(attribute.getValue())) {
                    values.add(attribute.getValue());
                }
            }
        }
        mSelected = new String[mAttrNames.size()];
        Sku start = null;
        if (selectedSku != null) {
            for (Sku sku : mSkus) {
                // Matched by sid, so a different object for the same SKU is still found; if
                // several match, the last one is kept.
                if (sku.getSid() != null && sku.getSid().equals(selectedSku.getSid())) {
                    start = sku;
                }
            }
        }
        // A lone SKU is preselected even when no selectedSku is given.
        if (start == null && mSkus.size() == 1) {
            start = mSkus.get(0);
        }
        if (start != null) {
            for (int i = 0; i < mAttrNames.size(); i++) {
                // Attributes that the starting SKU lacks stay null and so remain unselected.
                mSelected[i] = valueOf(start, mAttrNames.get(i));
            }
        }
        // Cleared so that update sees a change and calls onSelect when the preselection matches a
        // SKU.
        mSku = null;
        mNum = 1;
        buildAttrViews();
        update(false);
    }

    private void buildAttrViews() {
        ll_attrs.removeAllViews();
        mValueViews.clear();
        Context context = getContext();
        for (int i = 0; i < mAttrNames.size(); i++) {
            TextView title = new TextView(context);
            title.setText(mAttrNames.get(i));
            title.setTextSize(14);
            title.setTextColor(context.getResources().getColor(R.color.color_33));
            title.setPadding(0, DpUtil.dp2px(12), 0, DpUtil.dp2px(8));
            ll_attrs.addView(title);

            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            scrollView.addView(row);
            List<TextView> views = new ArrayList<>();
            for (final String value : mAttrValues.get(i)) {
                TextView chip = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, DpUtil.dp2px(30));
                params.setMargins(0, 0, DpUtil.dp2px(10), 0);
                chip.setLayoutParams(params);
                chip.setGravity(Gravity.CENTER);
                chip.setPadding(DpUtil.dp2px(14), 0, DpUtil.dp2px(14), 0);
                chip.setTextSize(13);
                chip.setText(value);
                chip.setBackgroundResource(R.drawable.bg_sku_value);
                final int attr = i;
                // Each chip's listener captures its own attribute index and value.
                chip.setOnClickListener(v -> onValueClick(attr, value));
                row.addView(chip);
                views.add(chip);
            }
            mValueViews.add(views);
            ll_attrs.addView(scrollView);
        }
    }

    private void onValueClick(int attr, String value) {
        // Tapping the selected value again clears that attribute.
        if (value.equals(mSelected[attr])) {
            mSelected[attr] = null;
        } else {
            mSelected[attr] = value;
        }
        update(true);
    }

    /**
     * 刷新属性的选中/可选状态、选中的规格、价格、库存、数量
     */
    private void update(boolean byUser) {
        for (int i = 0; i < mValueViews.size(); i++) {
            List<TextView> views = mValueViews.get(i);
            List<String> values = mAttrValues.get(i);
            for (int k = 0; k < views.size(); k++) {
                String value = values.get(k);
                TextView chip = views.get(k);
                boolean selected = value.equals(mSelected[i]);
                // A selected chip stays enabled even when it is out of stock, so it can still be
                // tapped to clear it. Other chips are enabled only when some in-stock SKU offers
                // them together with the other chosen values.
                boolean enabled = selected || available(i, value);
                chip.setSelected(selected);
                chip.setEnabled(enabled);
                chip.setTextColor(getContext().getResources().getColor(
                        selected ? R.color.color_ff5 : enabled ? R.color.color_33 : R.color.text_hint));
            }
        }
        Sku old = mSku;
        mSku = matched();
        if (mSku != null) {
            ImgLoader.display(getContext(), mSku.getPictureUrl(), img_sku);
            tv_price.setText(priceText(mSku.getPrice(), mSku.getIntegral()));
            tv_stock.setText("库存" + mSku.getStockQuantity() + "件");
            String spec = specText();
            tv_selected.setText("已选：" + spec);
            // onSelect is called on every user tap that leaves a match. On a refresh from setData
            // it is called only when the match changed.
            if (mCallback != null && (byUser || old != mSku)) {
                mCallback.onSelect(mSku, spec);
            }
        } else {
            // Without a match, the price shown is the lowest across all SKUs and the stock is
            // their sum. For example, prices 10 and 8 with stocks 3 and 0 show 8 and 3.
            float min = Float.MAX_VALUE;
            int stock = 0;
            for (Sku sku : mSkus) {
                min = Math.min(min, sku.getPrice());
                stock += sku.getStockQuantity();
            }
            if (!mSkus.isEmpty()) {
                ImgLoader.display(getContext(), mSkus.get(0).getPictureUrl(), img_sku);
                // The points part of the price comes from the first SKU's integral.
                tv_price.setText(priceText(min, mSkus.get(0).getIntegral()));
            } else {
                tv_price.setText("");
            }
            tv_stock.setText("库存" + stock + "件");
            // Lists every attribute that is still unchosen, such as 请选择 Size; submit shows this
            // text as its toast.
            StringBuilder sb = new StringBuilder("请选择");
            for (int i = 0; i < mAttrNames.size(); i++) {
                if (mSelected[i] == null) {
                    sb.append(' ').append(mAttrNames.get(i));
                }
            }
            tv_selected.setText(sb.toString());
            // reUnSelect is called only after a user tap that breaks an earlier match.
            if (byUser && old != null && mCallback != null) {
                mCallback.reUnSelect();
            }
        }
        // The quantity is clamped after every refresh. Switching to a SKU with stock 2 cuts a
        // quantity of 5 down to 2, and a stock of 0 still leaves 1.
        mNum = Math.max(1, Math.min(mNum, maxNum()));
        tv_num.setText(String.valueOf(mNum));
    }

    /**
     * 与其他已选属性搭配时，还有有货的规格
     */
    private boolean available(int attr, String value) {
        for (Sku sku : mSkus) {
            // For example, with Color=Red chosen, Size L is available only if an in-stock SKU is
            // both Red and L. fits skips the attribute being tested, so the other values of that
            // attribute stay selectable.
            if (sku.getStockQuantity() > 0 && value.equals(valueOf(sku, mAttrNames.get(attr))) && fits(sku, attr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 各属性都选了时与之相符的规格
     */
    private Sku matched() {
        // There is no match until every attribute has a value.
        for (String s : mSelected) {
            if (s == null) {
                return null;
            }
        }
        for (Sku sku : mSkus) {
            // The first SKU that agrees on all chosen attributes wins.
            if (fits(sku, -1)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * 规格与已选的各属性（skip 这一项除外）相符
     */
    private boolean fits(Sku sku, int skip) {
        for (int i = 0; i < mAttrNames.size(); i++) {
            // Unchosen attributes match anything, and a skip of -1 checks every attribute.
            if (i != skip && mSelected[i] != null && !mSelected[i].equals(valueOf(sku, mAttrNames.get(i)))) {
                return false;
            }
        }
        return true;
    }

    private static String valueOf(Sku sku, String name) {
        if (sku.getAttributes() != null) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                if (name.equals(attribute.getKey())) {
                    return attribute.getValue();
                }
            }
        }
        // Returns null when the SKU has no such attribute.
        return null;
    }

    private String specText() {
        StringBuilder sb = new StringBuilder();
        // Called only when every attribute is chosen, so the values are joined by spaces, like Red
        // L.
        for (String s : mSelected) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private CharSequence priceText(float price, double integral) {
        // Locale.US keeps a dot as the decimal separator, so 9.9 shows as ¥9.90.
        String money = "¥" + String.format(Locale.US, "%.2f", price);
        // For points goods, a price of 9.9 with 100 points gives ¥9.90 + 100红包, and a zero price
        // gives just 100红包; the points are truncated to an int.
        if (isPoints && integral > 0) {
            String points = (int) integral + "红包";
            return price > 0 ? money + " + " + points : points;
        }
        return money;
    }

    /**
     * 可买的最多件数：库存与限购数中较小者
     */
    private int maxNum() {
        int max;
        if (mSku != null) {
            max = mSku.getStockQuantity();
            // The purchase limit applies only when it is flagged and positive: stock 5 with limit
            // 3 gives 3.
            if (mSku.getIsLimited() == 1 && mSku.getLimitedPurchase() > 0) {
                max = Math.min(max, mSku.getLimitedPurchase());
            }
        } else {
            // There is no cap before a SKU is matched.
            max = Integer.MAX_VALUE;
        }
        // Never below 1, so a sold-out SKU still allows a quantity of 1, which submit then
        // rejects.
        return Math.max(1, max);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            dismiss();
        } else if (id == R.id.tv_sub) {
            if (mNum > 1) {
                mNum--;
                tv_num.setText(String.valueOf(mNum));
            }
        } else if (id == R.id.tv_add) {
            // At the cap, a toast explains why: the purchase limit if the quantity has reached it,
            // otherwise low stock. Nothing is shown while no SKU is matched.
            if (mNum < maxNum()) {
                mNum++;
                tv_num.setText(String.valueOf(mNum));
            } else if (mSku != null && mSku.getIsLimited() == 1 && mSku.getLimitedPurchase() > 0
                    && mNum >= mSku.getLimitedPurchase()) {
                ToastUtil.show("该商品限购" + mSku.getLimitedPurchase() + "件");
            } else if (mSku != null) {
                ToastUtil.show("库存不足");
            }
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        // With no SKUs at all, the dialog closes and calls onAdded with a null SKU.
        if (!mSkus.isEmpty()) {
            if (mSku == null) {
                ToastUtil.show(tv_selected.getText().toString());
                return;
            }
            if (mSku.getStockQuantity() <= 0) {
                ToastUtil.show("库存不足");
                return;
            }
        }
        dismiss();
        if (mCallback != null) {
            mCallback.onAdded(mSku, mNum, isAddCar);
        }
    }
}
