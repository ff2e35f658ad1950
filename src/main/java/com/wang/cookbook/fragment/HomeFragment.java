/*
 * Builds the home tab: a three-image banner carousel with a page counter, a search box, three
 * shortcut buttons that open a further list screen, and a paged recipe list with pull-to-refresh,
 * load-more and a per-row collect toggle. find binds the views and sets up the carousel, initData
 * creates the adapter and loads the first page, and setListener wires clicks and refresh gestures
 * onto that adapter. Every list load goes through http, which sends the shared page and title
 * state. handDataLogin then appends the rows and decides whether page advances.
 */
package com.wang.cookbook.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wang.cookbook.activity.CookBookDetailActivity;
import com.wang.cookbook.activity.CookBookMoreActivity;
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

public class HomeFragment extends BaseFragment {

    private EditText search_edit;
    private TextView search_bt,num_vp;
    private ViewPager home_vp;
    private RefreshLayout refreshLayout;
    private RecyclerView list_lv;

    /**
     * Next page to request. It starts at 1, is reset to 1 before any reload, and only
     * handDataLogin advances it, after a page arrives while more items remain.
     */
    private int page = 1;
    /**
     * Items requested per page, sent as size with every list request.
     */
    private final int size = 10;
    private CookBookAdapter cookBookAdapter;
    /**
     * Last searched text. Empty means no title filter is sent, and onClick compares the box
     * against it so that repeating the same search does nothing.
     */
    private String title = "";
    /**
     * Given to the adapter in initData as its initial data list.
     */
    private final List<CookBook> list = new ArrayList<>();

    private View btn_7,btn_8,btn_9;

    @Override
    protected void find() {
        search_edit = view.findViewById(R.id.search_edit);
        search_bt = view.findViewById(R.id.search_bt);
        num_vp = view.findViewById(R.id.num_vp);
        home_vp = view.findViewById(R.id.home_vp);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        list_lv = view.findViewById(R.id.list_lv);

        // The header and footer give the refresh layout its pull-down and load-more indicators,
        // which every http callback later finishes.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        list_lv.setLayoutManager(linearLayoutManager);
        btn_7 = view.findViewById(R.id.btn_7);
        btn_8 = view.findViewById(R.id.btn_8);
        btn_9 = view.findViewById(R.id.btn_9);
        // The carousel uses num_vp and home_vp, so it is set up only after they are bound above.
        initVp();
    }

    //轮播
    private void initVp(){
        // Banner drawable resources, one per page. Their count sets both the pager size and the
        // total in the counter text.
        List<Integer> banners = new ArrayList<Integer>(){
            {
                add(R.mipmap.home_banner_5);
                add(R.mipmap.home_banner_6);
                add(R.mipmap.home_banner_7);
            }
        };

        // One ImageView is built up front per banner and reused by the pager, so getCount and
        // instantiateItem index this list by page position.
        final List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            views.add(new ImageView(requireContext()));
        }

        // The counter starts on the first page, for example 1/3 for three banners.
        num_vp.setText(String.format("%s/%s",1,banners.size()));

        //添加页面切换的监听器
        home_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so position 2 of three banners shows 3/3.
                num_vp.setText(String.format("%s/%s",position+1,banners.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        home_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                //返回数据的数量
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison matches a page to its view.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = views.get(position);
                // The same ImageView is added each time its page is created. destroyItem must have
                // removed it first, because a view that still has a parent cannot be added again.
                container.addView(view);
                // Shows the resource at once while Glide loads the same drawable with a centre
                // crop and corners rounded by dip2px(5f).
                view.setImageResource(banners.get(position));
                Glide.with(requireContext())
                        .load(banners.get(position))
                        .transform(new CenterCrop(), new RoundedCorners(dip2px(5f)))
                        .into(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Detaches the page view so it can be re-added when the user swipes back to that
                // page.
                container.removeView((View) object);
            }
        });
    }


    @Override
    public void setListener() {
        // All four buttons route to onClick. cookBookAdapter must already exist here, so this
        // relies on initData having run before setListener.
        search_bt.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page is reset and rows are cleared before requesting; otherwise the fresh first
                // page would be appended after the old rows.
                page = 1;
                cookBookAdapter.clear();
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no reset here. http asks for the current page, which handDataLogin
                // already moved past the last loaded page.
                http();
            }
        });
        cookBookAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String bean) {
                LogUtil.e("onItemClick######" + position);
                // Opens the detail screen with the tapped row's id under cookId. Position indexes
                // the adapter's current list.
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
                // The row object and its position are captured now, so the callback flips and
                // redraws that same row.
                doCollcet(position,cookBook);
            }

            @Override
            public void onItemLongClick(View view, int position, String bean) {

            }
        });
    }

    /**
     * Sends the row id, plus the user id when a user is present. On success it flips the local
     * collect flag instead of reloading the list.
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
                // "1" becomes "0"; any other value, including null, becomes "1".
                cookBook.setIs_s(TextUtils.equals("1",cookBook.getIs_s())?"0":"1");
                // Only the changed row is redrawn, which keeps the scroll position and the other
                // rows.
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
    public void reFresh() {
        // Full reload from page 1 that keeps the current search text.
        page = 1;
        cookBookAdapter.clear();
        http();
    }

    @Override
    protected int setContentView() {
        return R.layout.frag_home;
    }

    @Override
    protected void initData() {
        // The adapter is created here rather than in find, and the listeners set in setListener
        // attach to this instance.
        cookBookAdapter = new CookBookAdapter(getContext(),0);
        cookBookAdapter.setDataList(list);
        list_lv.setAdapter(cookBookAdapter);

        // The dialog covers the first load; every http callback dismisses it.
        showDialog();
        http();
    }

    @Override
    public void onClick(View v) {
        // Only changed text triggers a reload. For example, searching "egg" twice loads once, and
        // clearing the box reloads with no title filter.
        if(v.getId() == R.id.search_bt){
            String t = String.valueOf(search_edit.getText());
            if(!TextUtils.equals(t,title)){
                title = t;
                page = 1;
                cookBookAdapter.clear();
                http();
            }
        }else if(v.getId() == R.id.btn_7 || v.getId() == R.id.btn_8 || v.getId() == R.id.btn_9){
            // All three shortcut buttons open the same screen with paging set to false.
            jump(CookBookMoreActivity.class,"paging",false);
        }
    }

    private void http(){
        Map<String,Object> map = new HashMap<>();
        // Sends the shared paging state; page is whatever the last successful load left it at.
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
                // Each branch dismisses the dialog and ends both refresh and load-more, so no
                // indicator stays active whichever gesture started the request.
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

    protected void handDataLogin(HttpResult result){
        // result.getData() is parsed as CookInfo. Its data list is appended, and its total is
        // compared with the number of rows now held.
        CookInfo cookInfo = JSON.parseObject(result.getData(),CookInfo.class);
        cookBookAdapter.addAll(cookInfo.getData());
        // More pages remain while the rows held are fewer than total. With total 23 and size 10,
        // the first two loads leave 10 and then 20 rows and move page to 2 and then 3. The third
        // leaves 23, so load-more is switched off and page stays at 3.
        if(cookBookAdapter.getDataList().size()<cookInfo.getTotal()){
            page +=1 ;
            refreshLayout.setNoMoreData(false);
        }else{
            refreshLayout.setNoMoreData(true);
        }
    }
}
