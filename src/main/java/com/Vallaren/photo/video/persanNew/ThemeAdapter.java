/*
 * Shows theme thumbnails in a RecyclerView with a label under each, using the same frame_item row
 * layout as TransformerAdapter. The item count comes from AssetStyles.themeThumbs and the labels
 * come from the local array, and both are read at the same position.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Vallaren.photo.video.persanNew.utils.AssetStyles;

public class ThemeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private int[] thumbIds;
    private Context context;
    /**
     * There are fifteen labels, but getItemCount uses thumbIds.length. themeThumbs must hold no
     * more than fifteen ids, or bindHolder throws ArrayIndexOutOfBoundsException.
     */
    private String[] labels = {"Travel",
            "Birthday", "CityWalk", "Welcome", "Party", "Beach",
            "Doodle", "Time", "Vaction", "Smile", "Enjoy",
            "Quote", "Summer", "Happiness", "Life"};

    public ThemeAdapter(Context context) {
        this.context = context;
        thumbIds = AssetStyles.themeThumbs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return thumbIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from inflateHolder, so the cast to ThemeHolder holds.
        bindHolder((ThemeHolder) holder, position);
    }

    public void bindHolder(ThemeHolder holder, final int position) {
        // The full resource bitmap is decoded on every bind, with no scaling or caching.
        holder.themeImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), thumbIds[position]));
        holder.themeLabel.setText(labels[position]);
        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public ThemeHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.frame_item, parent, false);
        return new ThemeHolder(view);
    }

    class ThemeHolder extends RecyclerView.ViewHolder {
        ImageView themeImage;
        TextView themeLabel;

        public ThemeHolder(View view) {
            super(view);
            themeImage = (ImageView) view.findViewById(R.id.frameView);
            themeLabel = (TextView) view.findViewById(R.id.frameText);
        }
    }
}
