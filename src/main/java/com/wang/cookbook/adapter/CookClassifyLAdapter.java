/*
 * Left-hand category column, with each row a JSONObject that has a "name" and a "check" field. A
 * check value of 1 gives the row a white background, orange text and an orange side bar. Any other
 * value gives a grey background, dark text and no bar. Tapping a row's text reports its position
 * to onItemClickListener. The adapter never changes "check" itself, so the caller has to update
 * the items and refresh the list to move the highlight.
 */
package com.wang.cookbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.wang.cookbook.base.ListBaseAdapter;
import com.cynetro.app.liandongweilai.R;

public class CookClassifyLAdapter extends ListBaseAdapter<JSONObject> {

    private Context context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Overrides the base setter and keeps the listener in this class's own field, which is the
     * field that onBindViewHolder reads.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CookClassifyLAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_cookclassify_l, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder v = (ViewHolder) holder;
        final JSONObject item = mDataList.get(position);
        v.tv.setText(item.getString("name"));

        // getIntValue gives 0 when "check" is missing, so such a row is drawn as not selected.
        if (item.getIntValue("check") == 1) {
            v.itemView.setBackgroundColor(Color.WHITE);
            v.tv.setTextColor(Color.parseColor("#FF9B17"));
            v.lv.setBackgroundColor(Color.parseColor("#FF9B17"));
        } else {
            // Every color is set in both branches, so a recycled row never keeps the colors of the
            // highlighted state.
            v.itemView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            v.tv.setTextColor(Color.parseColor("#333333"));
            v.lv.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only the text view is clickable, not the whole row. The third argument is always an
        // empty string.
        v.tv.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position, "");
            }
        });

        super.onBindViewHolder(holder, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv;
        private final View lv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            lv = itemView.findViewById(R.id.lv);
        }

    }
}
