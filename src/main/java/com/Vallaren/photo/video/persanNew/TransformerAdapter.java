/*
 * Shows the slide transition choices in a RecyclerView, each a thumbnail from
 * AssetStyles.transformerThumbs above its name, in the frame_item layout that ThemeAdapter also
 * uses. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and bindHolder.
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

public class TransformerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private int[] thumbIds;
    private Context context;
    /**
     * There are sixteen names, starting with "Default", and position i names thumbnail i.
     * transformerThumbs must hold no more than sixteen ids and must keep the same order.
     */
    private String[] transformerNames = {"Default",
            "Accordion", "Bg2Fg", "CubeIn", "DepthPage", "Fade",
            "FlipHorizontal", "FlipPage", "Fg2Bg", "RotateDown", "RotateUp",
            "Stack", "Tablet", "ZoomIn", "ZoomOutSide", "ZoomOut"};

    public TransformerAdapter(Context context) {
        this.context = context;
        thumbIds = AssetStyles.transformerThumbs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The count follows the thumbnail array, not the name array.
        return thumbIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only creates TransformerHolder objects.
        bindHolder((TransformerHolder) holder, position);
    }

    public void bindHolder(TransformerHolder holder, final int position) {
        // Each bind decodes the thumbnail resource at full size again.
        holder.thumbImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), thumbIds[position]));
        holder.nameLabel.setText(transformerNames[position]);
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public TransformerHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row when it lays it out.
        View view = inflater.inflate(R.layout.frame_item, parent, false);
        return new TransformerHolder(view);
    }

    class TransformerHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView nameLabel;

        public TransformerHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.frameView);
            nameLabel = (TextView) view.findViewById(R.id.frameText);
        }
    }
}
