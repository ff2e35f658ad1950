/*
 * Shows one recipe, identified by the "cookId" intent extra. initData fetches its details from the
 * server, and handDetail fills the title, label, cover image and step text. handDetail also
 * refills the image list behind the grid, whose adapter was bound to that list in find().
 */
package com.wang.cookbook.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.cookbook.adapter.ImgAdapter;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.CookBook;
import com.wang.cookbook.until.Tool;
import com.cynetro.app.liandongweilai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookBookDetailActivity extends BaseActivity {
    private TextView name_tv,label_tv,bz_tv;
    private SimpleDraweeView icon_iv;
    private GridView bz_gv;
    private ImgAdapter imgAdapter;
    private List<String> list=new ArrayList<>();
    private String cookId;
    private CookBook cookBook;

    @Override
    protected int setContentView() {
        return R.layout.activity_cookbookdetail;
    }

    @Override
    protected void find() {
        name_tv=findViewById(R.id.name_tv);
        label_tv=findViewById(R.id.label_tv);
        icon_iv=findViewById(R.id.icon_iv);
        bz_tv=findViewById(R.id.bz_tv);
        bz_gv=findViewById(R.id.bz_gv);
        // The adapter is bound to the empty list before any data exists; handDetail later refills
        // this same list instance, so the adapter only needs a notify.
        imgAdapter=new ImgAdapter(this,list);
        bz_gv.setAdapter(imgAdapter);
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
    }

    @Override
    protected void initData() {
        cookId=getIntent().getStringExtra("cookId");
        httpDetail();
    }

    private void httpDetail(){
        showDialog();
        Map<String,Object> params=new HashMap<>();
        params.put("id",cookId);
        // user_id is added only when a user is logged in; otherwise the request carries just the
        // recipe id.
        if(!Tool.isNoUser()){
            params.put("user_id",Tool.getUser().getId());
        }
        VolleyClient.getInstance().get(this, "api/login/getRecipeInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                handDetail(result);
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
     * The list is cleared before adding so a repeated load replaces the grid contents instead of
     * appending to them.
     */
    private void handDetail(HttpResult result){
        cookBook= JSON.parseObject(result.getData(),CookBook.class);
        name_tv.setText(cookBook.getTitle());
        label_tv.setText(cookBook.getMsg());
        icon_iv.setImageURI(cookBook.getImg());
        bz_tv.setText(cookBook.getMsg2());
        list.clear();
        list.addAll(cookBook.getImgs());
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * setListener registers only the toolbar back button, so no view here routes clicks to this
     * method.
     */
    @Override
    public void onClick(View v) {

    }
}
