/*
 * Generic RecyclerView adapter base that keeps its items in mDataList. onBindViewHolder gives
 * every row a click and a long-click listener, which report the row's position and that item
 * serialized to a JSON string with fastjson. The listener set through setOnItemClickListener gets
 * these callbacks. The mutators change mDataList and then notify RecyclerView.
 */
package com.wang.cookbook.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListBaseAdapter<T> extends RecyclerView.Adapter {
    /**
     * getDataList returns this list itself, not a copy, so outside changes need a notify call to
     * be shown.
     */
    protected ArrayList<T> mDataList = new ArrayList<>();
    protected Context mContext;
    /**
     * adapter点击事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 接口回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String data);
        void onItemLongClick(View view, int position, String data);
    }

    /**
     * 回调方法
     */

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is fixed when the row is bound, and the item is looked up in mDataList only
        // on click, so the JSON reflects the list at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, JSON.toJSONString(mDataList.get(position)));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(view, position, JSON.toJSONString(mDataList.get(position)));
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(Collection<T> list) {
        // The elements are copied into mDataList, so later changes to the argument do not reach
        // the adapter.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        // The old size is where the new rows start; for example, a list of 5 given 3 items inserts
        // positions 5 to 7.
        int lastIndex = mDataList.size();
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
        notifyDataSetChanged();
    }

    public void add(T object) {
        int lastIndex = mDataList.size();
        if (mDataList.add(object)) {
            notifyItemRangeInserted(lastIndex, 1);
        }
    }

    public void add(int index, T object) {
        mDataList.add(index, object);
    }

    public void remove(int index) {
        // Only an empty list is guarded; the index must still be in range, or ArrayList.remove
        // throws.
        if(mDataList.size()>0){
            mDataList.remove(index);
            notifyItemRemoved(index);
            // The rows below are bound again, so their click handlers get their new positions.
            notifyItemRangeChanged(index, mDataList.size() - index);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
