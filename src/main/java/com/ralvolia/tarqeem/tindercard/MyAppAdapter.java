/*
 * Supplies one card view per Data entry, inflating the item layout and showing each entry's
 * description, work text and image. When a recycled view is passed in, it reads the cached child
 * views from that view's tag, so findViewById runs only when a view is first inflated.
 */
package com.ralvolia.tarqeem.tindercard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvolia.tarqeem.Data;
import com.ralvolia.tarqeem.MainActivity;
import com.ralvolia.tarqeem.R;

import java.util.List;

public class MyAppAdapter extends BaseAdapter {


    /**
     * Keeps the list passed to the constructor, so edits to that list change what getCount and
     * getView report.
     */
    public List<Data> cardList;
    public Context context;
    private MainActivity.ViewHolder viewHolder;

    public MyAppAdapter(List<Data> cards, Context context) {
        this.cardList = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item, parent, false);
            // configure view holder
            viewHolder = new MainActivity.ViewHolder();
            viewHolder.DataText = (TextView) rowView.findViewById(R.id.disc);
            MainActivity.ViewHolder.background = (FrameLayout) rowView.findViewById(R.id.background);
            viewHolder.cardImage = (ImageView) rowView.findViewById(R.id.cardImage);
            viewHolder.work = (TextView) rowView.findViewById(R.id.work);
            // Storing the holder on the view lets the else branch skip the id lookups when this
            // view is recycled.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (MainActivity.ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string shows a null description as the text null instead of
        // throwing.
        viewHolder.DataText.setText("" + cardList.get(position).getDescription());
        viewHolder.work.setText("" + cardList.get(position).getWork());
        Glide.with(context).load(cardList.get(position).getImagePath()).into(viewHolder.cardImage);
        return rowView;
    }


}
