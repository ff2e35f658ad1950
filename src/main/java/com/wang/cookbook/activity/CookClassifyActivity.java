/*
 * Shows a two-level recipe category browser, with top-level categories in a left list and their
 * subcategories in a three-column grid on the right. The two tab buttons set type, and each change
 * of tab refetches the category tree from api/login/getClassifyArr for that type. handData marks
 * the first top-level entry as checked and fills the grid from that entry's nested son.son JSON
 * string. Tapping a left row moves the check flag and swaps the grid contents, and tapping a grid
 * cell opens CookBookMoreActivity with that cell's name. setListener uses the adapters created in
 * initData, so initData must already have run.
 */
package com.wang.cookbook.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wang.cookbook.adapter.CookClassifyLAdapter;
import com.wang.cookbook.adapter.CookClassifyRAdapter;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.ListBaseAdapter;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.until.LogUtil;
import com.cynetro.app.liandongweilai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    菜谱分类
 */
public class CookClassifyActivity extends BaseActivity {
    private LinearLayout btn_1,btn_2;
    private View lv_1,lv_2;
    private TextView tv_1,tv_2;
    private CardView btn_search;
    private RecyclerView rvL,rvR;
    private CookClassifyLAdapter adapterL;
    private CookClassifyRAdapter adapterR;
    /**
     * Empty starting lists are given to the adapters so they have data before the first response
     * arrives; handData and the left-row click later replace them through setDataList.
     */
    private final List<JSONObject> listL = new ArrayList<>();
    private final List<JSONObject> listR = new ArrayList<>();
    /**
     * The active tab, 1 or 2, which is sent as the type request parameter; onClick compares
     * against it so that tapping the tab already shown does not refetch.
     */
    private int type=1;
    @Override
    protected int setContentView() {
        return R.layout.activity_cookclassify;
    }

    @Override
    protected void find() {
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        lv_1 = findViewById(R.id.lv_1);
        lv_2 = findViewById(R.id.lv_2);
        btn_search= findViewById(R.id.btn_search);
        rvL = findViewById(R.id.rvL);
        rvR = findViewById(R.id.rvR);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvL.setLayoutManager(manager);
        // Subcategories are laid out three per row.
        GridLayoutManager gridManager = new GridLayoutManager(this,3);
        rvR.setLayoutManager(gridManager);
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // adapterL and adapterR are created in initData, so this code fails on a null adapter if
        // it runs before initData.
        adapterL.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position, String flag) {
                LogUtil.e("onItemClick######" + position);
                for (int i=0;i< adapterL.getDataList().size();i++) {
                    // Sets check to 1 on the tapped row and 0 on every other row, so exactly one
                    // row is marked; for example, tapping position 2 of four rows gives 0,0,1,0.
                    adapterL.getDataList().get(i).put("check", i == position ? 1 : 0);
                    adapterL.notifyDataSetChanged();
                    if(i == position) {
                        // The tapped row stores its subcategories as a JSON array string under
                        // son.son, which is parsed here into new objects for the grid.
                        List<JSONObject> son = JSON.parseArray(adapterL.getDataList().get(i).getJSONObject("son").getString("son"), JSONObject.class);
                        adapterR.setDataList(son);
                    }
                }
            }
            @Override
            public void onItemLongClick(View itemView, int position, String flag) {
                LogUtil.e("onItemLongClick######" + position);
            }
        });

        adapterR.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position, String flag) {
                LogUtil.e("onItemClick######" + position);
                // The subcategory name is passed under the key name, and it is the only extra the
                // next screen receives.
                String name=adapterR.getDataList().get(position).getString("name");
                jump(CookBookMoreActivity.class,"name",name);
            }
            @Override
            public void onItemLongClick(View itemView, int position, String flag) {
                LogUtil.e("onItemLongClick######" + position);
            }
        });
    }

    @Override
    protected void initData() {
        adapterL=new CookClassifyLAdapter(this);
        adapterL.setDataList(listL);
        rvL.setAdapter(adapterL);
        adapterR=new CookClassifyRAdapter(this);
        adapterR.setDataList(listR);
        rvR.setAdapter(adapterR);
        // The first load uses the default type of 1.
        http();
    }

    @Override
    public void onClick(View v) {
        if(v==btn_1){
            // When tab 1 is already active, no request is made; otherwise the text and underline
            // colours swap to mark tab 1 as active.
            if(type!=1) {
                type = 1;
                tv_1.setTextColor(Color.parseColor("#FF9B17"));
                lv_1.setBackgroundColor(Color.parseColor("#FF9B17"));
                tv_2.setTextColor(Color.parseColor("#333333"));
                lv_2.setBackgroundColor(Color.TRANSPARENT);
                http();
            }
        }else if(v==btn_2){
            if(type!=2) {
                type = 2;
                tv_1.setTextColor(Color.parseColor("#333333"));
                lv_1.setBackgroundColor(Color.TRANSPARENT);
                tv_2.setTextColor(Color.parseColor("#FF9B17"));
                lv_2.setBackgroundColor(Color.parseColor("#FF9B17"));
                http();
            }
        }else if(v==btn_search){
            // Search opens the same screen as a grid tap, but without a name extra.
            jump(CookBookMoreActivity.class);
        }
    }

    /**
     * Fetches the category tree for the current type; the loading dialog shown here is dismissed
     * on success and on both failure paths.
     */
    private void http() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        VolleyClient.getInstance().get(this, "api/login/getClassifyArr", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                handData(result);
            }
            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
            }
            @Override
            public void onFailure(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    /**
     * The result data is parsed as a JSON array of top-level categories, and the first entry is
     * preselected so the grid has content without a tap. If the array is empty, the left list is
     * cleared but the grid keeps what it showed before.
     */
    protected void handData(HttpResult result) {
        List<JSONObject> list = JSON.parseArray(result.getData(), JSONObject.class);
        for (int i=0;i<list.size();i++) {
            list.get(i).put("check", i == 0 ? 1 : 0);
        }
        adapterL.setDataList(list);

        if(!list.isEmpty()) {
            List<JSONObject> son = JSON.parseArray(list.get(0).getJSONObject("son").getString("son"), JSONObject.class);
            adapterR.setDataList(son);
        }
    }

}
