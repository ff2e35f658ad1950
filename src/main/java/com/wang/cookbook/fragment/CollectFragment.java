/*
 * Shows a paged, searchable list of recipes from api/login/getRecipeList with is_s set, and
 * removes a row once a post to api/login/collect for it succeeds. initData builds the adapter and
 * loads the first page. setListener wires search, pull-to-refresh, load-more, row clicks and the
 * collect button; it uses cookBookAdapter, which only initData assigns, so initData must run
 * first. Every fetch goes through http, which sends the shared page, size and title, and
 * handDataLogin appends the reply and advances page. A new search, refresh or reFresh resets page
 * to 1 and clears the list, so rows from an old query never mix with new ones.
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

public class CollectFragment extends BaseFragment {

    private EditText search_edit;
    private TextView search_bt;
    private RefreshLayout refreshLayout;
    private RecyclerView list_lv;
    private CookBookAdapter cookBookAdapter;
    /**
     * Next page to request. It starts at 1, is raised by handDataLogin only while rows remain, and
     * is recomputed after a removal.
     */
    private int page=1;
    /**
     * Rows per page. It is also the divisor that tells which rows of a refetched page are already
     * listed.
     */
    private int size=10;
    /**
     * Last searched title. An empty value means no title filter is sent.
     */
    private String title="";
    private List<CookBook> list=new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.frag_collect;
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
                // Starting from page 1 with an empty list keeps page and item count in step, which
                // the skip in handDataLogin relies on.
                page=1;
                cookBookAdapter.clear();
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the current page without clearing. A successful load has already
                // advanced page, and a failed one leaves it unchanged, so this retries the same
                // page.
                http();
            }
        });
        cookBookAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                LogUtil.e("onItemClick######" + position);
                // The row's recipe id goes to the detail screen under the key cookId.
                jump(CookBookDetailActivity.class,"cookId",cookBookAdapter.getDataList().get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position, String data) {
                LogUtil.e("onItemLongClick######" + position);

            }
        });
        cookBookAdapter.setOnCollectClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                // The row is read when it is clicked, and its position is kept so the success
                // callback removes that same index.
                CookBook cookBook=cookBookAdapter.getDataList().get(position);
                doCollcet(position,cookBook);
            }

            @Override
            public void onItemLongClick(View view, int position, String data) {

            }
        });
    }


    private void doCollcet(final int position,CookBook cookBook) {
        showDialog();
        Map<String,Object> map=new HashMap<>();
        map.put("id",cookBook.getId());
        // user_id is added only when a user is present.
        if (!Tool.isNoUser())
            map.put("user_id", Tool.getUser().getId());
        VolleyClient.getInstance().post(getContext(), "api/login/collect", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                // The row is removed only on success; on failure it stays and the message is
                // shown. Example: with 20 rows listed and page at 3, removing one leaves 19, so
                // page becomes 19/10+1 = 2, and handDataLogin later skips the first 19%10 = 9 rows
                // of page 2.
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
        // The adapter is built before the first request because http's callbacks and setListener
        // both use it.
        cookBookAdapter = new CookBookAdapter(getContext(), 1);
        cookBookAdapter.setDataList(list);
        list_lv.setAdapter(cookBookAdapter);
        // Whichever callback of http runs closes this dialog.
        showDialog();
        http();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_bt) {
            String title=String.valueOf(search_edit.getText());
            // Searching again with unchanged text does nothing, so the same query is not reloaded.
            // An emptied field counts as a change and reloads with no title filter.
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
        map.put("is_s", 1);
        // An empty title leaves the parameter out instead of sending an empty filter.
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!Tool.isNoUser())
            map.put("user_id", Tool.getUser().getId());
        VolleyClient.getInstance().get(getContext(), "api/login/getRecipeList", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // Every outcome closes the dialog and stops both the refresh header and the
                // load-more footer, so neither keeps spinning after an error.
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
        // The reply's data string is parsed into a CookInfo that holds this page's rows and the
        // total row count.
        CookInfo cookInfo=JSON.parseObject(result.getData(),CookInfo.class);
        // Example: with 20 rows listed the count mod 10 is 0, so the whole page is added. With 19
        // it is 9, so only the tenth row is added. Math.min keeps the start inside a short page.
        List<CookBook> rows=cookInfo.getData();
        // Rows of this page that are listed already, after a removal, are skipped.
        cookBookAdapter.addAll(rows.subList(Math.min(cookBookAdapter.getItemCount()%size, rows.size()), rows.size()));
        // page advances and load-more stays on only while fewer rows are listed than the total, so
        // no request is made past the last page.
        if (cookBookAdapter.getDataList().size() < cookInfo.getTotal()) {
            page++;
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void reFresh() {
        // Same reset as pull-to-refresh, but without the gesture.
        page=1;
        cookBookAdapter.clear();
        http();
    }

}
