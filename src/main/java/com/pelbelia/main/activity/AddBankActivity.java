/*
 * Lets the user bind a bank card by showing the passed-in name, picking a bank from a list passed
 * as JSON, and submitting the card number with that bank's type. main() parses the "BankJson"
 * extra into mList, which holds type and bank_name maps, and bankList, which maps index to name
 * for the picker. canSubmit and the button background are recomputed both on each text change and
 * on each bank pick. Both require more than 10 characters and a chosen bank. addBankCard shows a
 * loading dialog and calls MainHttpUtil. On code 0 it returns RESULT_OK and finishes.
 */
package com.pelbelia.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Map;

public class AddBankActivity extends AbsActivity implements View.OnClickListener{
    private TextView tv_name;
    private RelativeLayout rl_bankName;
    private TextView tv_bankName;
    private EditText et_cardNum;
    private TextView tv_add;
    private String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void main() {
        // Built first because addBankCard relies on it for the loading dialog.
        progressDiglogUtils=new ProgressDiglogUtils(mContext);
        userName = getIntent().getStringExtra("Name");
        // Expected to be a JSON array of objects with "type" and "bank_name" fields.
        String bankJson = getIntent().getStringExtra("BankJson");
        mList=new ArrayList<>();
        bankList=new SparseArray<>();
        // For example, [{"type":"1","bank_name":"X"}] adds a map with type "1" and bank_name "X"
        // to mList and puts "X" at key 0 in bankList.
        JSONArray jsonArray=JSONArray.parseArray(bankJson);
        for (int i=0;i<jsonArray.size();i++){
            Map map=new ArrayMap();
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            map.put("type",jsonObject.getString("type"));
            map.put("bank_name",jsonObject.getString("bank_name"));
            mList.add(map);
            // Keys are list positions, so the picker shows banks in the JSON order.
            bankList.put(i,jsonObject.getString("bank_name"));
        }
        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        rl_bankName=findViewById(R.id.rl_bankName);
        tv_bankName=findViewById(R.id.tv_bankName);
        et_cardNum=findViewById(R.id.et_cardNum);
        tv_add=findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        rl_bankName.setOnClickListener(this);
        tv_name.setText(userName);
        // The watcher only toggles the submit state; it does not change the typed text.
        et_cardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold is length greater than 10, so 10 characters still leave submit
                // disabled and 11 enable it.
                if (et_cardNum.getText().toString().length()>10&&bankName!=null){
                    tv_add.setBackgroundResource(R.drawable.bg_radius_90_d1);
                    // canSubmit is the only gate checked on tap; the background change is purely
                    // visual.
                    canSubmit = true;
                }else{
                    tv_add.setBackgroundResource(R.drawable.bg_radius_90_hint);
                    canSubmit = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private String userName;
    private SparseArray<String> bankList;
    private String bankName;
    private ArrayList<Map> mList;
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    public void onClick(View view) {
        if (view == rl_bankName){
            DialogUitl.showStringArrayDialog(mContext,
                    bankList, new DialogUitl.StringArrayDialogCallback() {
                        @Override
                        public void onItemClick(String text, int position) {
                            // Matches by name and stops at the first hit, so duplicate bank names
                            // always resolve to the earlier entry's type.
                            for (Map map:mList){
                                if (map.get("bank_name").equals(text)){
                                    mType = (String) map.get("type");
                                    tv_bankName.setText(text);
                                    bankName = text;
                                    // The same rule as the text watcher, so picking a bank after
                                    // typing enables submit without further typing.
                                    if (et_cardNum.getText().toString().length()>10&&bankName!=null){
                                        tv_add.setBackgroundResource(R.drawable.bg_radius_90_d1);
                                        canSubmit = true;
                                    }else{
                                        tv_add.setBackgroundResource(R.drawable.bg_radius_90_hint);
                                        canSubmit = false;
                                    }
                                    break;
                                }
                            }
                        }
                    });
        }else if (view == tv_add){
            // A tap while disabled is ignored without any message.
            if(!canSubmit) {
                return;
            }
            // canSubmit is true only once bankName is set, and mType is assigned in that same
            // callback before bankName.
            addBankCard(et_cardNum.getText().toString(),mType);
        }
    }

    /**
     * Starts false, so submit stays disabled until a long enough number and a bank are both
     * present.
     */
    private boolean canSubmit = false;

    private void addBankCard(String cardNum,String type) {
        // The dialog is dismissed on both the success and error paths below.
        progressDiglogUtils.showLoadDialog("请稍后...",false);
        MainHttpUtil.addBankCard(cardNum,type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                // Code 0 is success, and RESULT_OK tells the calling screen a card was added; any
                // other code shows the server message and keeps the form open for retry.
                if (code== 0) {
                  setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // The base handler runs first, then the dialog is closed and a fixed network error
                // is shown.
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络请求失败，请重试！");
            }
        });
    }
}
