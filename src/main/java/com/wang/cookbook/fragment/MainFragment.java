/*
 * Builds a members-only recipe list. When the stored isVip flag is false, it shows an opening
 * panel instead of the list and loads nothing. Tapping open_bt shows an agreement dialog, then a
 * payment picker. Choosing any payment option sets isVip, swaps the panels and loads the list.
 * Once the user is a member, it behaves like the home list: search, paged loading with
 * pull-to-refresh and load-more through http and handData, and a per-row collect toggle, with page
 * and title as the state all loads share.
 */
package com.wang.cookbook.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wang.cookbook.activity.CookBookDetailActivity;
import com.wang.cookbook.adapter.CookBookAdapter;
import com.wang.cookbook.base.BaseFragment;
import com.wang.cookbook.base.ListBaseAdapter;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.CookBook;
import com.wang.cookbook.unit.CookInfo;
import com.wang.cookbook.until.LogUtil;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.widget.AgreementDialog;
import com.wang.cookbook.widget.SelectPaymentDialog;
import com.cynetro.app.liandongweilai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment {

    private EditText search_edit;
    private RefreshLayout refreshLayout;
    private RecyclerView list_lv;

    /**
     * Last searched text. Empty means no title filter is sent.
     */
    private String title = "";

    /**
     * Next page to request. It is reset to 1 before reloads and advanced only by handData.
     */
    private int page = 1;
    private final int size = 10;
    private CookBookAdapter cookBookAdapter;
    private final List<CookBook> list = new ArrayList<>();

    @Override
    protected void find() {
        search_edit = view.findViewById(R.id.search_edit);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        list_lv = view.findViewById(R.id.list_lv);

        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        list_lv.setLayoutManager(linearLayoutManager);

        // isVip is read here only to choose which panel shows; the payment callback swaps the
        // panels later.
        boolean isVip = UIApplication.getInstance().getBooleanValue("isVip");
        view.findViewById(R.id.noopen).setVisibility(isVip?View.GONE:View.VISIBLE);
        view.findViewById(R.id.opened).setVisibility(isVip?View.VISIBLE:View.GONE);
    }

    @Override
    public void setListener() {
        // cookBookAdapter is created in initData, so that must have run before these listeners are
        // attached to it.
        view.findViewById(R.id.open_bt).setOnClickListener(this);
        view.findViewById(R.id.search_bt).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before requesting stops the new first page from being appended after
                // the old rows.
                page = 1;
                cookBookAdapter.clear();
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues from the page that handData last advanced to.
                http();
            }
        });
        cookBookAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String bean) {
                LogUtil.e("onItemClick######" + position);
                // Opens the detail screen with the tapped row's id under cookId.
                jump(CookBookDetailActivity.class,"cookId",cookBookAdapter.getDataList().get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position, String bean) {
                LogUtil.e("onItemLongClick######" + position);
            }
        });
        cookBookAdapter.setOnCollectClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String bean) {
                CookBook cookBook = cookBookAdapter.getDataList().get(position);
                // The row and its position are captured now, so the callback flips and redraws
                // that same row.
                doCollcet(position,cookBook);
            }

            @Override
            public void onItemLongClick(View view, int position, String bean) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // open_bt starts the membership flow. search_bt reloads from page 1 only when the text
        // differs from the last search, so repeating a search does nothing.
        if(v.getId() == R.id.open_bt){
            showAsk();
        }else if(v.getId() == R.id.search_bt){
            String t = String.valueOf(search_edit.getText());
            if(!TextUtils.equals(t,title)){
                title = t;
                page = 1;
                cookBookAdapter.clear();
                http();
            }
        }
    }

    /**
     * Created on first use and then reused, so its save listener is attached only once.
     */
    private AgreementDialog askDialog;
    private void showAsk(){
        if(askDialog == null){
            askDialog = new AgreementDialog(requireContext(), 9);
            askDialog.setOnSaveListener(new AgreementDialog.OnSaveListener() {
                @Override
                public void onSave(int type) {
                    // Accepting the agreement closes it and moves straight to payment selection.
                    askDialog.dismiss();
                    showPayment();
                }
            });
        }
        askDialog.setCancelable(false);
        askDialog.show();
    }

    /**
     * Also created on first use and reused, so its listener is set only once.
     */
    private SelectPaymentDialog paymentDialog;//选择支付dialog
    private void showPayment(){
        if(paymentDialog == null){
            paymentDialog = new SelectPaymentDialog();
            paymentDialog.setOnSelectPaymentListener(new SelectPaymentDialog.OnSelectPaymentListener() {
                @Override
                public void onSelectPayment(int position) {
                    // Any selected position counts. The panels swap and isVip is saved, so reFresh
                    // and initData now treat the user as a member, and the list loads.
                    view.findViewById(R.id.noopen).setVisibility(View.GONE);
                    view.findViewById(R.id.opened).setVisibility(View.VISIBLE);
                    UIApplication.getInstance().saveValue("isVip",true);
                    http();
                }
            });
        }
        paymentDialog.show(getParentFragmentManager());
    }

    @Override
    public void reFresh() {
        // Non-members have no list, so nothing is requested.
        if(UIApplication.getInstance().getBooleanValue("isVip")){
            page = 1;
            cookBookAdapter.clear();
            http();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.frag_main;
    }

    @Override
    protected void initData() {
        cookBookAdapter = new CookBookAdapter(getContext(),0);
        cookBookAdapter.setDataList(list);
        list_lv.setAdapter(cookBookAdapter);

        // Non-members keep an empty list until a payment selection triggers the first load.
        if(UIApplication.getInstance().getBooleanValue("isVip")){
            //已经是会员了
            showDialog();
            http();
        }
    }

    private void http(){
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);

        // An empty title is left out rather than sent as blank.
        if(!TextUtils.isEmpty(title)) map.put("title",title);//搜索条件

        // Requests made with no user present send no user_id.
        if(!Tool.isNoUser()){
            map.put("user_id",Tool.getUser().getId());
        }

        VolleyClient.getInstance().get(getContext(), "api/login/getRecipeList",map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // Every branch dismisses the dialog and ends both refresh and load-more, so no
                // indicator stays active.
                dismissDialog();
                handData(result);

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

    protected void handData(HttpResult result){
        // The parsed data list is appended, and total decides whether load-more stays on.
        CookInfo cookInfo = JSON.parseObject(result.getData(),CookInfo.class);
        cookBookAdapter.addAll(cookInfo.getData());
        // With total 10 and size 10, the first load leaves 10 rows, which is not fewer than 10.
        // Load-more is therefore switched off after one page, and page stays at 1.
        if(cookBookAdapter.getDataList().size()<cookInfo.getTotal()){
            page +=1 ;
            refreshLayout.setNoMoreData(false);
        }else{
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Sends the row id, plus the user id when a user is present. On success it flips the local
     * flag instead of reloading.
     */
    private void doCollcet(int position,final CookBook cookBook){//收藏
        showDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("id",cookBook.getId());
        if(!Tool.isNoUser()){
            map.put("user_id",Tool.getUser().getId());
        }
        VolleyClient.getInstance().post(getContext(), "api/login/collect",map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                // "1" becomes "0"; any other value, including null, becomes "1". Only this row is
                // then redrawn.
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
}
