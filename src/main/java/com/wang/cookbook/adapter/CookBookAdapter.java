/*
 * Lists CookBook entries in a RecyclerView. The index passed to the constructor decides which
 * action button each row shows. The first three rows get a numbered rank badge. Buttons call back
 * through the collect or delete listener with the row position and the item serialized as a JSON
 * string. Holders are recycled, so every binding first resets both buttons and then turns on only
 * the one that applies.
 */
package com.wang.cookbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.cookbook.base.ListBaseAdapter;
import com.wang.cookbook.unit.CookBook;
import com.cynetro.app.liandongweilai.R;

public class CookBookAdapter extends ListBaseAdapter<CookBook> {

    /**
     * Fixed at construction. 0 shows a collect toggle, 1 shows only the uncollect label, and 2
     * shows a delete button. Any other value shows no button.
     */
    private int index;

    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener onCollectClickListener;
    private OnItemClickListener onDeleteClickListener;

    public void setOnCollectClickListener(OnItemClickListener onCollectClickListener) {
        this.onCollectClickListener = onCollectClickListener;
    }

    public void setOnDeleteClickListener(OnItemClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public CookBookAdapter(Context context, int index) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_cookbook, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder v = (ViewHolder) holder;
        final CookBook item = mDataList.get(position);
        v.name_tv.setText(item.getTitle());

        // An empty or null msg hides the label row entirely, so the layout does not keep a blank
        // gap.
        if (item.getMsg() != null && !item.getMsg().isEmpty()) {
            v.label_tv.setText(item.getMsg());
            v.label_tv.setVisibility(View.VISIBLE);
        } else {
            v.label_tv.setVisibility(View.GONE);
        }

        v.content_tv.setText(item.getMsg2());
        v.icon_iv.setImageURI(item.getImg());

        // Only positions 0 to 2 get a badge. Position 0 uses lable_bg_r with "01", and positions 1
        // and 2 use lable_bg_o with "02" and "03". Every other position hides the badge.
        if (position < 3) {
            v.lable_ll.setVisibility(View.VISIBLE);
            if (position == 0) {
                v.lable_ll.setBackground(context.getResources().getDrawable(R.mipmap.lable_bg_r));
                v.number_tv.setText("01");
            } else {
                v.lable_ll.setBackground(context.getResources().getDrawable(R.mipmap.lable_bg_o));
                // The "0" + (position + 1) form is only correct for single digits, which the
                // position < 3 check guarantees. For example, position 2 gives "03".
                v.number_tv.setText("0" + (position + 1));
            }
        } else {
            v.lable_ll.setVisibility(View.GONE);
        }

        // Clears both buttons' visibility and listeners, so a recycled holder does not keep the
        // previous row's button or callback.
        v.btn_s.setVisibility(View.GONE);
        v.btn_s.setOnClickListener(null);
        v.btn_d.setVisibility(View.GONE);
        v.btn_d.setOnClickListener(null);

        if (index == 0) {
            v.btn_s.setVisibility(View.VISIBLE);
            v.btn_s.setOnClickListener(view -> {
                if (onCollectClickListener != null) {
                    // The position and item are captured when the row is bound. The item is passed
                    // on as a fastjson string rather than as the object itself.
                    onCollectClickListener.onItemClick(view, position, JSON.toJSONString(item));
                }
            });

            // TextUtils.equals treats a null is_s as not equal to "1", so an item with no is_s
            // shows "收藏" (collect). The value "1" shows "取消收藏" (uncollect).
            if (TextUtils.equals("1", item.getIs_s())) {
                v.btn_s.setText("取消收藏");
            } else {
                v.btn_s.setText("收藏");
            }
        } else if (index == 1) {
            v.btn_s.setVisibility(View.VISIBLE);
            v.btn_s.setOnClickListener(view -> {
                if (onCollectClickListener != null) {
                    onCollectClickListener.onItemClick(view, position, JSON.toJSONString(item));
                }
            });
            // Index 1 always shows the uncollect label and does not read is_s.
            v.btn_s.setText("取消收藏");
        } else if (index == 2) {
            v.btn_d.setVisibility(View.VISIBLE);
            v.btn_d.setOnClickListener(view -> {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onItemClick(view, position, JSON.toJSONString(item));
                }
            });
            v.btn_d.setText("删除");
        }

        // The base class binding runs after the row has been fully set up.
        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name_tv, label_tv, content_tv, number_tv;
        private SimpleDraweeView icon_iv;
        private LinearLayout lable_ll;
        private TextView btn_s, btn_d;

        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            label_tv = itemView.findViewById(R.id.label_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            number_tv = itemView.findViewById(R.id.number_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);

            lable_ll = itemView.findViewById(R.id.lable_ll);
            btn_s = itemView.findViewById(R.id.btn_s);
            btn_d = itemView.findViewById(R.id.btn_d);
        }

    }
}
