/*
 * Runs the withdrawal screen: it shows the user's balance and gold, offers six fixed amounts in a
 * grid, lets the user choose a payout method in a dialog, and posts a withdrawal request. The
 * selected amount lives in `money`. Either a grid tap or a message that the adapter posts to
 * `handler` sets it, and `sure_bt` refuses to continue while it is null. A successful request
 * opens CashOverActivity with the method, account details and amount, then finishes this screen.
 * Returning OK from the exchange screen reloads the user info so the two balance labels update.
 */
package com.wang.cookbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wang.cookbook.adapter.MoneyAdapter;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.Money;
import com.wang.cookbook.unit.User;
import com.wang.cookbook.until.IToast;
import com.wang.cookbook.until.LogUtil;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.widget.NoScrollGridView;
import com.wang.cookbook.widget.TypeDialog;
import com.cynetro.app.liandongweilai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashActivity  extends BaseActivity {
    private Button dh_bt,sure_bt;
    private NoScrollGridView menu_gv;
    private TextView money_tv,gold_tv,wx_tv,zfb_tv;
    private RelativeLayout type_rl,wx_rl,zfb_rl;
    private List<Money> list=new ArrayList<>();
    private MoneyAdapter moneyAdapter;
    /**
     * Each value becomes one grid item in initData; the label is the double joined with "元", so
     * 0.3 gives "0.3元" and 2 gives "2.0元".
     */
    private double[] moneys={0.3,2,5,10,30,50};
    /**
     * Currently chosen amount; stays null until the user picks one, which is what the sure_bt
     * check relies on.
     */
    private Money money;
    private User user;
    private TypeDialog typeDialog;
    /**0 微信 1支付宝*/
    private int type=0;
    /**
     * Filled only by the dialog's save callback, so both stay null if the dialog was never saved;
     * handReward forwards them only when non-null.
     */
    private String name,number;

    @Override
    protected int setContentView() {
        return R.layout.activity_cash;
    }

    @Override
    protected void find() {
        dh_bt=findViewById(R.id.dh_bt);
        sure_bt=findViewById(R.id.sure_bt);
        menu_gv=findViewById(R.id.menu_gv);
        money_tv=findViewById(R.id.money_tv);
        gold_tv=findViewById(R.id.gold_tv);
        wx_tv=findViewById(R.id.wx_tv);
        zfb_tv=findViewById(R.id.zfb_tv);
        type_rl=findViewById(R.id.type_rl);
        wx_rl=findViewById(R.id.wx_rl);
        zfb_rl=findViewById(R.id.zfb_rl);
    }

    /**
     * 接收传递过来的金额数据
     */
    private Handler handler=new Handler(){
        // Reads a JSON string stored under "money" in the message bundle and makes it the current
        // selection, replacing any earlier grid tap.
        public void handleMessage(Message msg) {
            Bundle b=msg.getData();
            money= JSON.parseObject(b.getString("money"), Money.class);
            LogUtil.e("money####"+money.getNum());
        }
    };

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        dh_bt.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
        type_rl.setOnClickListener(this);
        menu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Clears every item's flag first so that only the tapped item ends up selected.
                for (int k = 0; k < list.size(); k++) {
                    list.get(k).setSelected(false);
                }
                list.get(i).setSelected(true);
                money=list.get(i);
            }
        });
    }

    @Override
    protected void initData() {
        user=Tool.getUser();
        money_tv.setText(user.getBalance());
        gold_tv.setText(user.getGold());
        // The adapter gets the same list instance and the handler; items are added after this, so
        // the notifyDataSetChanged below is what makes them appear.
        moneyAdapter=new MoneyAdapter(this,list,handler);
        menu_gv.setAdapter(moneyAdapter);
        for (int i = 0; i < moneys.length; i++) {
            list.add(new Money(false,moneys[i]+"元",moneys[i]));
        }
        moneyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dh_bt:
                // The request code must match the one checked in onActivityResult, or the balance
                // refresh never runs.
                jumpForResult(ExchangeActivity.class,0x10010);
                break;
            case R.id.type_rl:
                showTypeDialog();
                break;
            case R.id.sure_bt:
                if(money == null){
                    IToast.showToast("请选择提现金额！");
                    return;
                }
                httpReward();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the exchange screen triggers a refresh; a cancelled return leaves
        // the shown balances as they are.
        if (requestCode == 0x10010&&resultCode==RESULT_OK){
            httpUser();
        }
    }

    private void httpUser() {
        Map<String,Object> params=new HashMap<>();
        VolleyClient.getInstance().get(this, "api/User/getUserInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                user= JSON.parseObject(result.getData(),User.class);
                money_tv.setText(user.getBalance());
                gold_tv.setText(user.getGold());
                // Stores the raw response data under "user" alongside updating the labels.
                UIApplication.getInstance().saveValue("user",result.getData());
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                showToast(error);
            }
        });
    }

    private void showTypeDialog() {
        // The dialog and its save listener are created once and reused on later taps, so the
        // listener is attached only once.
        if(typeDialog == null){
            typeDialog = new TypeDialog(this);
            typeDialog.setOnSaveListener(new TypeDialog.OnSaveListener() {
                @Override
                public void onSave(int types, String names, String numbers) {
                    typeDialog.dismiss();
                    type=types;
                    name=names;
                    number=numbers;
                    // Type 0 shows the WeChat row and hides the Alipay row; any other type shows
                    // the Alipay row and writes the saved number into it.
                    if(type==0){
                        wx_rl.setVisibility(View.VISIBLE);
                        zfb_rl.setVisibility(View.GONE);
                    }else{
                        zfb_rl.setVisibility(View.VISIBLE);
                        wx_rl.setVisibility(View.GONE);
                        zfb_tv.setText(number);
                    }
                }
            });
        }
        typeDialog.setCancelable(false);
        typeDialog.show();
    }

    private void httpReward(){
        showDialog();
        Map<String,Object> params=new HashMap<>();
        // Type 0 sends pay_type as the string "2" with no account fields; every other type sends
        // the integer 1 plus the saved name as "name" and number as "code".
        if(type==0){
            params.put("pay_type","2");
        }else{
            params.put("pay_type",1);
            params.put("name",name);
            params.put("code",number);
        }
        // The amount goes as text, for example 0.3 becomes "0.3"; the caller has already checked
        // that money is not null.
        params.put("num",money.getNum()+"");
        VolleyClient.getInstance().post(this, "api/member_apply_cash/setApply", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                handReward(result);
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                showToast(error);
            }
        });
    }

    /**
     * The response body is not read; reaching here is treated as success, and finish() removes
     * this screen so back does not return to it.
     */
    private void handReward(HttpResult result){
        IToast.showToast("提现成功！");
        Intent intent=new Intent(this,CashOverActivity.class);
        intent.putExtra("type",type);
        if(name!=null){
            intent.putExtra("name",name);
        }
        if(number!=null){
            intent.putExtra("number",number);
        }
        if(money!=null){
            intent.putExtra("money",money.getNum()+"");
        }
        startActivity(intent);
        finish();
    }
}
