/*
 * Shows a fixed list of five audio names in a RecyclerView, each row with the same music icon.
 * onCreateViewHolder and onBindViewHolder pass straight to inflateHolder and bindHolder, so the
 * row layout and the binding live in those two methods.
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

public class AudioAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    TextView titleView = null;
    private Context context;
    /**
     * The length of this list sets getItemCount, so adding a name adds a row.
     */
    String[] audioNames = {"Aurora", "Chris", "Darling", "Dream", "The blue"};

    public AudioAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return audioNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only source of holders and returns an
        // AudioHolder.
        bindHolder((AudioHolder) holder, position);
    }

    public void bindHolder(AudioHolder holder, final int position) {
        holder.nameView.setText(audioNames[position]);
        // The icon bitmap is decoded again on every bind, even for a recycled row.
        holder.icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.btn_audio));   //set audio icon
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public AudioHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the layout's own size parameters apply.
        View view = inflater.inflate(R.layout.audio_row, parent, false);
        return new AudioHolder(view);
    }

    class AudioHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;

        public AudioHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.musicIconView);
            nameView = (TextView) view.findViewById(R.id.audioName);
        }
    }
}
