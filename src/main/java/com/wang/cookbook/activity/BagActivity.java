/*
 * Lists balance log entries page by page for a date range, with the user's balance and conversion
 * rate shown in the header. http builds the request from the shared page, start and end fields.
 * handData appends the returned rows to the adapter and decides whether more pages exist.
 * Pull-to-refresh, load-more and the date dialog each reset or advance these fields before calling
 * http. initData creates bagAdapter, which the refresh listener and dialog callbacks use, so it
 * must run before any of them fire.
 */
package com.wang.cookbook.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wang.cookbook.adapter.BagAdapter;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.Bag;
import com.wang.cookbook.unit.BagInfo;
import com.wang.cookbook.unit.User;
import com.wang.cookbook.until.StrUtils;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.widget.RoleDialog;
import com.wang.cookbook.widget.TimeDialog;
import com.cynetro.app.liandongweilai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BagActivity extends BaseActivity {
    private TextView money_tv;
    private TextView ye_tv;
    private Button tx_bt;
    private LinearLayout time_rl;
    private RefreshLayout refreshLayout;
    private RecyclerView list_lv;
    private BagAdapter bagAdapter;
    /**
     * Next page number to request. It is reset to 1 on every new query and advanced only by
     * handData when more rows remain.
     */
    private int page = 1;
    private int size = 15;
    private List<Bag> list = new ArrayList<>();
    private RoleDialog roleDialog;
    private TextView date_tv;
    private TimeDialog timeDialog;
    /**
     * Date range chosen in TimeDialog. Null means no range was picked, and http then falls back to
     * a default window.
     */
    private String start;
    private String end;

    @Override
    protected void find() {
        money_tv = findViewById(R.id.money_tv);
        ye_tv = findViewById(R.id.ye_tv);
        date_tv = findViewById(R.id.date_tv);
        tx_bt = findViewById(R.id.tx_bt);
        time_rl = findViewById(R.id.time_rl);
        refreshLayout = findViewById(R.id.refreshLayout);
        list_lv = findViewById(R.id.list_lv);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list_lv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        findViewById(R.id.toolbar_right_tv).setOnClickListener(this);
        tx_bt.setOnClickListener(this);
        time_rl.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from the first page and drops rows already loaded, so the
                // reply replaces the list instead of extending it.
                page = 1;
                bagAdapter.clear();
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current page number, which handData already advanced after
                // the last reply.
                http();
            }
        });
    }

    @Override
    protected void initData() {
        bagAdapter = new BagAdapter(this);
        bagAdapter.setDataList(list);
        list_lv.setAdapter(bagAdapter);
        // Only this first load and date changes show the blocking dialog. Refresh and load-more
        // rely on the layout's own indicator, though dismissDialog is still called for them.
        showDialog();
        User user = Tool.getUser();
        // Header figures come from the user object returned by Tool.getUser, not from the list
        // request.
        money_tv.setText(user.getBalance());
        ye_tv.setText(user.getConvert_b() + "=1元");
        date_tv.setText(StrUtils.getJourneyDateZH1(System.currentTimeMillis()));
        http();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_rl:
                // The dialog is built once and reused. onDel discards it, so the next tap builds a
                // new one.
                if (timeDialog == null) {
                    timeDialog = new TimeDialog(this);
                    timeDialog.setOnSaveListener(new TimeDialog.OnSaveListener() {
                        @Override
                        public void onSave(String s, String e) {
                            // Picking a range clears the list and restarts paging, so rows from
                            // the old range are not mixed with the new ones.
                            bagAdapter.clear();
                            bagAdapter.notifyDataSetChanged();
                            page = 1;
                            start = s;
                            end = e;
                            showDialog();
                            http();
                        }

                        @Override
                        public void onDel() {
                            timeDialog.dismiss();
                            timeDialog = null;
                            bagAdapter.clear();
                            bagAdapter.notifyDataSetChanged();
                            page = 1;
                            // Clearing the range sends later requests back to the default window.
                            start = null;
                            end = null;
                            showDialog();
                            http();
                        }
                    });
                }
                timeDialog.setCancelable(false);
                timeDialog.show();

                break;
            case R.id.tx_bt:
                jump(CashActivity.class);
                break;
            case R.id.toolbar_right_tv:
                // The role dialog is also created lazily and kept. Its save action only closes it.
                if (roleDialog == null) {
                    roleDialog = new RoleDialog(this);
                    roleDialog.setOnSaveListener(new RoleDialog.OnSaveListener() {
                        @Override
                        public void onSave() {
                            roleDialog.dismiss();
                        }
                    });
                }
                roleDialog.setCancelable(false);
                roleDialog.show();
                break;
        }
    }

    private void http() {
        HashMap<String, Object> mm = new HashMap<>();
        mm.put("type", "balance");
        mm.put("page", page);
        // Default window runs from a fixed start date to one day past now. The end is computed as
        // the current time plus 3600 × 24 × 1000 = 86,400,000 ms and then formatted by StrUtils.
        if (start == null) {
            mm.put("start_time", "2024-12-10");
            mm.put("over_time", StrUtils.getConsumeHisDate(System.currentTimeMillis() + 3600 * 24 * 1000));
        } else {
            mm.put("start_time", start);
            mm.put("over_time", end);
        }
        VolleyClient.getInstance().post(this, "api/MemberCreditLogs/getMoneyLogList", mm, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                handData(result);
                // Both finish calls run in every branch because the request may have come from
                // either a refresh or a load-more, and the matching indicator must stop.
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
            public void onFailure(String result) {
                dismissDialog();
                showToast(result);
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void handData(HttpResult result) {
        BagInfo bagInfo = JSON.parseObject(result.getData(), BagInfo.class);
        bagAdapter.addAll(bagInfo.getData());
        // More pages exist while the adapter holds fewer rows than the server's total. For
        // example, with a total of 40 and replies of 15 rows, after the first reply 15 < 40, so
        // page becomes 2. After the third reply, 40 is not below 40, so load-more is switched off.
        if (bagAdapter.getDataList().size() < bagInfo.getTotal()) {
            ++page;
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_bag;
    }
    
}
