/*
 * Supplies grid cells for the theme list, one per entry of StickerIcons.emojiIcons, each showing
 * that drawable with a 1-based label. Cells are inflated from the sticker_item layout when none is
 * available to reuse. A ViewHolder is kept in each cell's tag, so its two child views are looked
 * up only once.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ThemeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;


    private int[] themeIcons = StickerIcons.emojiIcons;

    public ThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return themeIcons.length;
    }

    @Override
    public Object getItem(int position) {
        return themeIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means the grid has no recycled cell to hand back, so a new one is
        // inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sticker_item, null);

            holder.icon = convertView.findViewById(R.id.stickerIcon);
            holder.label = convertView.findViewById(R.id.stickerLabel);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 shows "Theme No :- 1", matching the 1-based number ThemePickerFragment stores
        // on click.
        holder.label.setText("Theme No :- " + String.valueOf(position+1));
        holder.icon.setImageResource(themeIcons[position]);



        return  convertView;

    }

    class ViewHolder {
        ImageView icon;
        TextView label;
    }


}
