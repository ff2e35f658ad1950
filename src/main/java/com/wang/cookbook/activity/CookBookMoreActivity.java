/*
 * Shows a searchable, paged list of recipes. http() requests one page of `size` items, filtered by
 * the search text when the box is not empty, and handDataLogin appends the results and advances
 * `page` while the server total is not yet reached. Pull-to-refresh and the search button both
 * reset to page 1 and clear the adapter before fetching, while load-more simply requests the
 * current `page`. Tapping a row opens CookBookDetailActivity, and the collect button toggles the
 * favourite on the server and then flips the row's is_s flag locally.
 */
package com.wang.cookbook.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wang.cookbook.adapter.CookBookAdapter;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.ListBaseAdapter;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.CookBook;
import com.wang.cookbook.unit.CookInfo;
import com.wang.cookbook.until.LogUtil;
import com.wang.cookbook.until.Tool;
import com.cynetro.app.liandongweilai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookBookMoreActivity extends BaseActivity{
    private EditText search_edit;
    private TextView search_bt;
    private RefreshLayout refreshLayout;
    private RecyclerView list_lv;
    private CookBookAdapter cookBookAdapter;
    private final List<CookBook> list=new ArrayList<>();
    /**
     * Read from the "paging" extra (default true); it enables pull-to-refresh and load-more and
     * decides the no-more-data state once everything is loaded.
     */
    private boolean paging;
    /**
     * 1-based number of the next page to request; only handDataLogin advances it, and refresh or
     * search reset it to 1.
     */
    private int page=1;
    private final int size=10;

    @Override
    protected int setContentView() {
        return R.layout.activity_cookbookmore;
    }

    @Override
    protected void find() {
        search_edit=findViewById(R.id.search_edit);
        search_bt=findViewById(R.id.search_bt);
        refreshLayout=findViewById(R.id.refreshLayout);
        list_lv=findViewById(R.id.list_lv);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        list_lv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        search_bt.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                cookBookAdapter.clear();
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                http();
            }
        });
        cookBookAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                LogUtil.e("onItemClick######"+position);
                // Sends the row's recipe id under "cookId", the extra CookBookDetailActivity
                // reads.
                jump(CookBookDetailActivity.class,"cookId",cookBookAdapter.getDataList().get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position, String data) {
                LogUtil.e("onItemLongClick######"+position);
            }
        });
        cookBookAdapter.setOnCollectClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                CookBook cookItem=cookBookAdapter.getDataList().get(position);
                doCollcet(position,cookItem);
            }

            @Override
            public void onItemLongClick(View view, int position, String data) {

            }
        });
    }

    /**
     * Nothing changes locally until the server reports success; then is_s flips from "1" to "0",
     * any other value becomes "1", and only that row is redrawn.
     */
    private void doCollcet(int position,CookBook cookBook){
        showDialog();
        Map<String,Object> params=new HashMap<>();
        params.put("id",cookBook.getId());
        if(!Tool.isNoUser()){
            params.put("user_id",Tool.getUser().getId());
        }
        VolleyClient.getInstance().post(this, "api/login/collect", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                cookBook.setIs_s(TextUtils.equals("1",cookBook.getIs_s())?"0":"1");
                cookBookAdapter.notifyItemChanged(position);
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

    @Override
    protected void initData() {
        paging=getIntent().getBooleanExtra("paging",true);
        refreshLayout.setEnableRefresh(paging);
        refreshLayout.setEnableLoadMore(paging);
        // The adapter is given the activity's list, so rows added through the adapter show up in
        // `list` as well.
        cookBookAdapter=new CookBookAdapter(this,0);
        cookBookAdapter.setDataList(list);
        list_lv.setAdapter(cookBookAdapter);
        Intent intent=getIntent();
        // A non-empty "name" extra pre-fills the search box, so the first request below is already
        // filtered by it.
        if(intent.hasExtra("name")){
            String names=intent.getStringExtra("name");
            if(!TextUtils.isEmpty(names)){
                search_edit.setText(names);
            }
        }
        http();
    }

    @Override
    public void onClick(View v) {
        if(v==search_bt){
            page=1;
            cookBookAdapter.clear();
            http();
        }
    }

    private void http(){
        showDialog();
        Map<String,Object> params=new HashMap<>();
        params.put("page",page);
        params.put("size",size);
        // The title filter is sent only when the box has text; an empty box requests the
        // unfiltered list.
        if(!TextUtils.isEmpty(search_edit.getText())){
            params.put("title",search_edit.getText().toString());
        }
        if(!Tool.isNoUser()){
            params.put("user_id",Tool.getUser().getId());
        }
        VolleyClient.getInstance().get(this, "api/login/getRecipeList", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                handDataLogin(result);
                // Both spinners are stopped on success and on either failure, because it is not
                // known whether a refresh or a load-more started this request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                showToast(error);
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
            }
        });
    }

    protected void handDataLogin(HttpResult result){
        CookInfo cookInfo=JSON.parseObject(result.getData(),CookInfo.class);
        cookBookAdapter.addAll(cookInfo.getData());
        // With 25 total and size 10, the loaded counts go 10, 20, then 25: the first two stay
        // below 25, so page advances to 2 and then 3, and at 25 it stops and no-more-data follows
        // the paging flag.
        if(cookBookAdapter.getDataList().size()<cookInfo.getTotal()){
            page++;
            refreshLayout.setNoMoreData(false);
        }else{
            refreshLayout.setNoMoreData(paging);
        }
    }
}
