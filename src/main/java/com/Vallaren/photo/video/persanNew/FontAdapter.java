/*
 * Fills a grid with samples of each font listed in the FontFamily string array. Each sample draws
 * the text "Abc" in that typeface on a white square.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {
    Context context;
    public Typeface typeface;
    public TextView labelView;
    /**
     * Static, so each new FontAdapter replaces the list for all instances and for any code reading
     * FontAdapter.fontPaths.
     */
    public static String[] fontPaths;

    public FontAdapter(Context c) {
        context = c;
        fontPaths = c.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data or ids. A caller learns which font was picked from the position
        // alone, looked up in fontPaths.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            labelView = new TextView(context);
        else
            labelView = (TextView) convertView;
        // The typeface is loaded from assets again on every getView call. Each path must name a
        // font file under assets.
        typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        labelView.setTypeface(typeface);
        labelView.setText("Abc");
        labelView.setPadding(3, 3, 3, 3);
        labelView.setTextColor(Color.BLACK);
        labelView.setBackgroundColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        labelView.setWidth(100);
        labelView.setHeight(100);
        return labelView;
    }
}
