/*
 * Supplies a grid of color swatches read from the colorFamily string array, one ImageView per
 * entry painted with that color.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ColorAdapter extends BaseAdapter {

    // global var-->
    Context context;
    private LayoutInflater inflater;
    public String[] colorNames;

    //constructor-->
    public ColorAdapter(Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        Resources res =context.getResources();
        // Each entry must be in a form Color.parseColor accepts, such as "#FF0000" or a name like
        // "red". Anything else throws IllegalArgumentException when that cell is drawn.
        colorNames =res.getStringArray(R.array.colorFamily);
    }

    @Override
    public int getCount() {
        return colorNames.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled cell keeps its inflated layout, and only its background color is reset.
        if (convertView == null)
            v = inflater.inflate(R.layout.grid_imageview, parent,false);
        ImageView im = (ImageView) v.findViewById(R.id.im);
        im.setBackgroundColor(Color.parseColor(colorNames[position]));
        return v;
    }
}
