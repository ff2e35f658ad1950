/*
 * Shows a list of Money items as buttons, and a click leaves only the clicked item selected.
 * getView reuses row views through a ViewUnit stored as the view tag. It colours each row from the
 * item's selected flag and attaches a click listener. The listener clears every flag, sets the
 * clicked one, redraws the list and posts the clicked item as JSON to the Handler given to the
 * constructor. The list is held by reference, so selection changes are made on the caller's own
 * Money objects.
 */
package com.wang.cookbook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wang.cookbook.unit.Money;
import com.cynetro.app.liandongweilai.R;

import java.util.List;

public class MoneyAdapter extends BaseAdapter {
    /**
     * Read live by getCount, getItem and the click listener, so a caller that changes it must call
     * notifyDataSetChanged.
     */
    private List<Money> list;
    private Context context;
    /**
     * Receives one Message per click, with the clicked Money serialized under the Bundle key
     * "money".
     */
    private Handler handler;
    public MoneyAdapter(Context context, List<Money> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewUnit viewUnit;
        View view;
        if (convertView == null) {
            viewUnit = new ViewUnit();
            view = LayoutInflater.from(context).inflate(R.layout.item_money, null);
            viewUnit.money_tv = view.findViewById(R.id.money_tv);
            viewUnit.main_ll = view.findViewById(R.id.main_ll);
            // The tag keeps the looked-up child views, so a recycled row skips findViewById.
            view.setTag(viewUnit);
        } else {
            view = convertView;
            viewUnit = (ViewUnit) view.getTag();
        }
        Money money = list.get(position);
        viewUnit.money_tv.setText(money.getMoney());

        // Both branches set text colour and background, because a recycled row may still show the
        // previous item's state.
        if (money.isSelected()){
            viewUnit.money_tv.setTextColor(context.getResources().getColor(R.color.white));
            viewUnit.main_ll.setBackground(context.getResources().getDrawable(R.drawable.bt_money_s));
        }else {
            viewUnit.money_tv.setTextColor(context.getResources().getColor(R.color.base));
            viewUnit.main_ll.setBackground(context.getResources().getDrawable(R.drawable.bt_money_n));
        }
        // A new listener replaces the old one on each bind, and the final position ties the click
        // to the item this row now shows.
        viewUnit.main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting one keeps a single selection, and the redraw
                // repaints all visible rows from their flags.
                for (int i=0 ; i < list.size()  ; i++){
                    list.get(i).setSelected(false);
                }
                list.get(position).setSelected(true);
                notifyDataSetChanged();
                //将选择的币发送给Act
                Message msg = new Message();
                Bundle data = new Bundle();
                // The whole Money object goes out as a JSON string, so the receiver must parse it
                // back with matching field names.
                data.putString("money",JSON.toJSONString(list.get(position)));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    /**
     * Row holder stored as the view tag; its two fields are filled once for each inflated row.
     */
    class ViewUnit {
        private LinearLayout main_ll;
        private TextView money_tv;
    }
}
