/*
 * Shows a grid of drawable thumbnails, using the tag passed to the constructor to choose which
 * AssetStyles id array to show. Each cell is a plain ImageView set to one id from that array.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Vallaren.photo.video.persanNew.utils.AssetStyles;

public class ResourceAdapter extends BaseAdapter {

    // global var-->
    private Context context;
    private int[] resourceIds;

    //constructor-->
    public ResourceAdapter(Context c, int tag) {
        context = c;

        // Tags 19 to 26 each pick one array. With any other tag resourceIds stays null, and
        // getCount then throws NullPointerException.
        switch (tag) {
            case 19:
                // The array is the one held by AssetStyles, not a copy, so changes to it there
                // show here.
                resourceIds = AssetStyles.transformerThumbs;
                break;
            case 20:
                resourceIds = AssetStyles.themeThumbs;
                break;
            case 21:
                resourceIds = AssetStyles.filterThumbs;
                break;
            case 22:
                resourceIds = AssetStyles.giddyStickers;
                break;
            case 23:
                resourceIds = AssetStyles.snapStickers;
                break;
            case 24:
                resourceIds = AssetStyles.smileyStickers;
                break;
            case 25:
                resourceIds = AssetStyles.textStickers;
                break;
            case 26:
                resourceIds = AssetStyles.patterns;
                break;
        }
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView resourceImg;

        // New cells get no layout params, so the grid decides their size. A recycled cell only
        // swaps its image.
        if (convertView == null)
            resourceImg = new ImageView(context);
        else
            resourceImg = (ImageView) convertView;
        resourceImg.setImageResource(resourceIds[position]);

        return resourceImg;
    }
}
