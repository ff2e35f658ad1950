/*
 * Lists Bag records in a RecyclerView. When the list is empty it shows one placeholder row
 * instead. getItemCount and getItemViewType both check whether mDataList is empty.
 * onCreateViewHolder builds either a bare placeholder holder or a ViewHolder, and onBindViewHolder
 * fills in only the ViewHolder. Rows whose cate is "setApply" show a status label and color in
 * front of the amount. All other rows show the amount followed by a count word.
 */
package com.wang.cookbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wang.cookbook.base.ListBaseAdapter;
import com.wang.cookbook.unit.Bag;
import com.cynetro.app.liandongweilai.R;

public class BagAdapter extends ListBaseAdapter<Bag> {

    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder.
     */
    public static final int VIEW_TYPE_EMPTY = 0;    // 显示空数据
    public static final int VIEW_TYPE_ITEM = 1;     // 显示正常数据

    private Context context;
    private LayoutInflater mLayoutInflater;

    public BagAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With 0 items the count is 1, so the placeholder gets a position. With 5 items the count
        // is 5 and every row is a data row.
        if (mDataList.size() == 0) {
            return 1; // 这是显示空界面的数量
        }
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder holder is an anonymous subclass with no fields, because the empty layout
        // needs no binding.
        if (viewType == VIEW_TYPE_EMPTY) {
            // 创建顶层视图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            // 生成EmptyViewHolder实例
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            return holder;
        }
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_bag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returning early for the placeholder holder keeps mDataList.get(position) from running
        // against an empty list.
        if (!(holder instanceof BagAdapter.ViewHolder)) {
            return;
        }
        ViewHolder v = (ViewHolder) holder;
        Bag item = mDataList.get(position);
        v.type_tv.setText(item.getInfo());
        if (item.getCate().equals("setApply")) {
            // Status 0 means under review, 2 means rejected and 1 means withdrawal succeeded. Each
            // status has its own prefix and color. Only these three values set the text.
            if (item.getStatus() == 0) {
                v.number_tv.setText("(审核中)" + item.getNum());
                v.number_tv.setTextColor(context.getResources().getColor(R.color.status_1));
            } else {
                int status = item.getStatus();
                if (status == 2) {
                    v.number_tv.setText("(已驳回)" + item.getNum());
                    v.number_tv.setTextColor(context.getResources().getColor(R.color.status_2));
                } else if (status == 1) {
                    v.number_tv.setText("(提现成功)" + item.getNum());
                    v.number_tv.setTextColor(context.getResources().getColor(R.color.status_3));
                }
            }
        } else {
            // Rows that are not "setApply" show, for example, num 5 as "5个" in the status_0 color.
            v.number_tv.setText(item.getNum() + "个");
            v.number_tv.setTextColor(context.getResources().getColor(R.color.status_0));
        }
        v.time_tv.setText(item.getCreate_time());
        v.money_tv.setText("余额 " + item.getBalance());
        // The base class binding runs after this adapter has filled in its own views.
        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView money_tv, time_tv, number_tv, type_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            money_tv = itemView.findViewById(R.id.money_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            number_tv = itemView.findViewById(R.id.number_tv);
            type_tv = itemView.findViewById(R.id.type_tv);
        }

    }
}
