/*
 * Shows a paged, searchable list of recipes from api/login/getRecipeList with is_log set, and
 * removes a row once a post to api/login/log_del for it succeeds. initData creates the adapter and
 * requests the first page. setListener hooks up search, pull-to-refresh, load-more, row clicks and
 * the delete button, and it dereferences cookBookAdapter, so initData has to run before it. All
 * loading goes through http, which sends the shared page, size and title fields, and handDataLogin
 * appends each reply and moves page on. Searching, refreshing and reFresh all reset page to 1 and
 * clear the list, so results of different queries never mix.
 */
package com.wang.cookbook.fragment;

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
import com.wang.cookbook.activity.CookBookDetailActivity;
import com.wang.cookbook.adapter.CookBookAdapter;
import com.wang.cookbook.base.BaseFragment;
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

public class HistoryFragment extends BaseFragment {

    private EditText search_edit;
    private TextView search_bt;
    private RefreshLayout refreshLayout;
    private RecyclerView list_lv;
    private CookBookAdapter cookBookAdapter;
    /**
     * Page number of the next request. It is advanced by handDataLogin only while rows remain, and
     * is recalculated after a delete.
     */
    private int page=1;
    /**
     * Rows per page, and the divisor used to find which rows of a refetched page are already
     * shown.
     */
    private int size=10;
    /**
     * Title of the last search. Empty means the request carries no title.
     */
    private String title="";
    private List<CookBook> list=new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.frag_history;
    }

    @Override
    protected void find() {
        search_edit=view.findViewById(R.id.search_edit);
        search_bt=view.findViewById(R.id.search_bt);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        list_lv=view.findViewById(R.id.list_lv);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        list_lv.setLayoutManager(mLayoutManager);
    }

    @Override
    public void setListener() {
        search_bt.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page together with clearing the list keeps them consistent for the
                // skip count in handDataLogin.
                page=1;
                cookBookAdapter.clear();
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the current page and keeps the list. After a failed load page is
                // unchanged, so this repeats the same request.
                http();
            }
        });
        cookBookAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                LogUtil.e("onItemClick######" + position);
                // The recipe id of the tapped row is passed as cookId to the detail screen.
                jump(CookBookDetailActivity.class,"cookId",cookBookAdapter.getDataList().get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position, String data) {
                LogUtil.e("onItemLongClick######" + position);

            }
        });
        cookBookAdapter.setOnDeleteClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                LogUtil.e("onItemDelete######" + position);
                // The position is captured so the success callback removes the same index that was
                // tapped.
                CookBook cookBook=cookBookAdapter.getDataList().get(position);
                doDelete(position,cookBook);
            }

            @Override
            public void onItemLongClick(View view, int position, String data) {

            }
        });
    }

    private void doDelete(final int position, CookBook cookBook) {
        showDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", cookBook.getId());
        if (!Tool.isNoUser())
            map.put("user_id", Tool.getUser().getId());
        VolleyClient.getInstance().post(getContext(), "api/login/log_del", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                // The row is removed only after the server reports success; a failure keeps it and
                // shows the message. Example: 30 rows listed and page at 4; after one delete there
                // are 29, so page becomes 29/10+1 = 3, and handDataLogin skips the first 29%10 = 9
                // rows of page 3.
                cookBookAdapter.remove(position);
                // The server's pages move up by one row, so the next load asks again for the page
                // that now holds the first row not yet listed.
                page=cookBookAdapter.getItemCount()/size+1;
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
        // The adapter must exist before http runs, since its callbacks and setListener use it.
        cookBookAdapter = new CookBookAdapter(getContext(), 2);
        cookBookAdapter.setDataList(list);
        list_lv.setAdapter(cookBookAdapter);
        // Closed by whichever callback of http runs.
        showDialog();
        http();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_bt) {
            String title=String.valueOf(search_edit.getText());
            // Unchanged search text is ignored so the same query is not fetched again. Clearing
            // the field is a change and reloads with no title filter.
            if (TextUtils.equals(title,this.title))
                return;
            this.title=title;
            page=1;
            cookBookAdapter.clear();
            http();
        }
    }

    private void http() {
        Map<String,Object> map=new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        // is_log is sent on every request here, where CollectFragment sends is_s on the same
        // endpoint.
        map.put("is_log", 1);
        // The title parameter is omitted when the title is empty.
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!Tool.isNoUser())
            map.put("user_id", Tool.getUser().getId());

        VolleyClient.getInstance().get(getContext(), "api/login/getRecipeList", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // Each outcome closes the dialog and ends both the refresh and load-more
                // animations, so the list never stays stuck in a loading state.
                dismissDialog();
                handDataLogin(result);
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

    protected void handDataLogin(HttpResult result) {
        // data is parsed into a CookInfo carrying this page's rows and the server's total count.
        CookInfo cookInfo=JSON.parseObject(result.getData(),CookInfo.class);
        // Example: with 30 rows shown the skip is 30%10 = 0, so the full page is appended. With 29
        // it is 9, so one row is appended. Math.min stops the start from passing the end of a
        // short page.
        List<CookBook> rows=cookInfo.getData();
        // Rows of this page that are listed already, after a removal, are skipped.
        cookBookAdapter.addAll(rows.subList(Math.min(cookBookAdapter.getItemCount()%size, rows.size()), rows.size()));
        // page moves on and load-more stays enabled only while the listed count is below the
        // total, so nothing is requested beyond the last page.
        if (cookBookAdapter.getDataList().size() < cookInfo.getTotal()) {
            page++;
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void reFresh() {
        // Does the same reset as pull-to-refresh without the gesture.
        page=1;
        cookBookAdapter.clear();
        http();
    }

}
