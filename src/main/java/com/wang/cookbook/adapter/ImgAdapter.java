/*
 * ListView-style adapter for a list of image URL strings. getView reuses convertView through a
 * holder kept in the view's tag, and loads each URL into a SimpleDraweeView. Tapping an image
 * starts ImageDetailActivity with that URL in the "imgUrl" extra.
 */
package com.wang.cookbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.cookbook.activity.ImageDetailActivity;
import com.cynetro.app.liandongweilai.R;

import java.util.List;

public class ImgAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position in the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewUnit holder;
        // A new view is inflated only when no recycled one is passed in. The holder is stored in
        // the tag so reused views skip findViewById.
        if (view == null) {
            holder = new ViewUnit();
            view = LayoutInflater.from(context).inflate(R.layout.item_img, null);
            holder.icon_iv = view.findViewById(R.id.icon_iv);
            view.setTag(holder);
        } else {
            holder = (ViewUnit) view.getTag();
        }
        final String url = list.get(i);
        holder.icon_iv.setImageURI(url);

        // The listener is attached again on every call, so a recycled cell opens the URL it shows
        // now and not the one it showed before.
        holder.icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageDetailActivity.class);
                intent.putExtra("imgUrl", url);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Holds the single image view looked up when the cell was first inflated.
     */
    class ViewUnit {
        private SimpleDraweeView icon_iv;
    }

}
