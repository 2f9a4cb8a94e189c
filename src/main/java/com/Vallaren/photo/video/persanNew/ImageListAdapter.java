/*
 * Lists the photos whose file paths sit in MasterActivity's savedPaths, one thumbnail per row with
 * a button that opens a delete/edit menu. The adapter keeps no list of its own: count, items and
 * images are read from that shared list on each call, so changes made elsewhere show after
 * notifyDataSetChanged. Deleting an entry also removes its file and rebuilds MasterActivity's
 * slider from the paths that remain. Editing hands the position to PhotoEditActivity.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageListAdapter extends BaseAdapter {

    /**
     * Caches the two child views of a row so recycled rows skip findViewById.
     */
    static class ImageRowHolder {
        ImageView image;
        ImageButton closeButton;
    }

    // global var-->
    Context context;
    Animation zoomOut;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    //constructor-->
    public ImageListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        zoomOut = AnimationUtils.loadAnimation(this.context, R.anim.zoom_out);
        imageLoader = ImageLoader.getInstance();
    }

    public Uri toFileUri(String slidePath) {
        Uri fileUri = null;
        try {
            fileUri = Uri.parse("file://" + slidePath);
        } catch (Exception e) {
        }
        return fileUri;
    }

    //show popup to delete or edit the image
    public void showPopupMenu(View anchorView, final int position) {
        PopupMenu popup = new PopupMenu(context, anchorView);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete_option) {
                    // Deleting does nothing when only one photo remains, so this menu never
                    // empties the list.
                    if (MasterActivity.getInstance().savedPaths.size() > 1) {
                        // savedPaths holds Strings, so an int argument removes by index. The index
                        // is the position captured when the row was bound. The file goes too.
                        new File(MasterActivity.getInstance().savedPaths.remove(position)).delete();
                        // The slider is cleared and refilled in savedPaths order, so its slides
                        // match the list after the removal.
                        MasterActivity.getInstance().slider.removeAllSliders();
                        MasterActivity.getInstance().slider.destroyDrawingCache();
                        for (String slidePath: MasterActivity.getInstance().savedPaths) {
                            MasterActivity.getInstance().addSlide(slidePath);
                        }
                        notifyDataSetChanged();
                    }
                } else if (item.getItemId() == R.id.edit_option) {
                    Intent in = new Intent(context, PhotoEditActivity.class);
                    // The row position travels under the extra key "Position" and is an index into
                    // savedPaths.
                    in.putExtra("Position", position);
                    context.startActivity(in);
                    MasterActivity.getInstance().releaseHelper();
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getCount() {
        return MasterActivity.getInstance().savedPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return MasterActivity.getInstance().savedPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ImageRowHolder holder;

        if (view == null) {
            holder = new ImageRowHolder();
            view = inflater.inflate(R.layout.image_row, null);
            holder.image = (ImageView) view.findViewById(R.id.image1);
            holder.closeButton = (ImageButton) view.findViewById(R.id.btn_close);
            view.setTag(holder);
        } else
            holder = (ImageRowHolder) view.getTag();

        // The listener is set on every bind because a recycled row shows a different position each
        // time.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, position);
            }
        });
        // The thumbnail is set straight from the file URI, and setImageURI decodes it on the UI
        // thread once per getView.
        holder.image.setImageURI(Uri.parse(toFileUri(MasterActivity.getInstance().savedPaths.get(position)).toString()));
        return view;
    }
}
