/*
 * Lists every picture path the media store reports, shows each as a small decoded thumbnail in a
 * multiple-choice grid, and on Done hands the checked paths back to the caller. The paths list is
 * filled once in onCreate, and both the adapter and onClick index it by position, so grid position
 * i always means paths.get(i). The result is the array under "all_path", in grid order rather than
 * in the order the cells were tapped.
 */
package com.Vallaren.photo.video.persanNew;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Handles luminous.ACTION_MULTIPLE_PICK: the device's pictures in a grid where a tap marks or
 * unmarks one. Done returns the marked paths as "all_path", or RESULT_CANCELED when none is marked.
 */
public class MultiPickActivity extends Activity implements View.OnClickListener {

    private GridView pickGrid;
    /**
     * Filled from the media store before the adapter is set; the adapter's count and items read it
     * directly.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        // Only the DATA column is asked for, so column 0 of each row is a file path. No selection
        // or sort order is given, so the provider's default order decides the grid order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor leaves paths empty, so the grid shows nothing and Done can only cancel.
        if (cursor != null) {
            while (cursor.moveToNext())
                paths.add(cursor.getString(0));
            cursor.close();
        }
        pickGrid = (GridView) findViewById(R.id.pickGrid);
        // A tap toggles the cell's checked state; checked cells show as activated.
        pickGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        pickGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are. The bitmap is still set on every call, so
                // a reused cell never keeps an earlier picture.
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(MultiPickActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(150, 150));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.setPadding(8, 8, 8, 8);
                    cell.setBackgroundResource(R.drawable.pick_cell);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of each side, so a 4000x3000 photo becomes 500x375 in
                // memory before the 150 px cell crops it. decodeFile gives null for an unreadable
                // file, and the cell then shows only its background.
                options.inSampleSize = 8;
                cell.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
                return cell;
            }
        });
        findViewById(R.id.doneBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> picked = new ArrayList<String>();
        // Positions never tapped are absent from the array and read as false, and a cell tapped
        // twice is stored as false, so only cells that are checked now are picked.
        SparseBooleanArray checked = pickGrid.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++)
            if (checked.get(i))
                picked.add(paths.get(i));
        // With nothing checked no data is set; StartActivity reads the extra only on RESULT_OK.
        if (picked.isEmpty())
            setResult(RESULT_CANCELED);
        else
            setResult(RESULT_OK, new Intent().putExtra("all_path", picked.toArray(new String[0])));
        finish();
    }
}
