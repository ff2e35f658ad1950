/*
 * Right-hand list of JSONObject rows. Each row shows its "name" field, and tapping the text
 * reports the row's position to onItemClickListener with an empty string as the payload.
 */
package com.wang.cookbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.wang.cookbook.base.ListBaseAdapter;
import com.cynetro.app.liandongweilai.R;

public class CookClassifyRAdapter extends ListBaseAdapter<JSONObject> {

    private Context context;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    /**
     * Overrides the base setter and keeps the listener in this class's own field, which is the
     * field that onBindViewHolder reads.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CookClassifyRAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_cookclassify_r, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder v = (ViewHolder) holder;
        final JSONObject item = mDataList.get(position);
        v.tv.setText(item.getString("name"));

        // A new listener is attached on every bind, so it always carries the position the holder
        // currently shows.
        v.tv.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position, "");
            }
        });

        super.onBindViewHolder(holder, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }

    }
}
