/*
 * Shows the saved stories as a sorted list of album folder names and starts new ones. A title that
 * is non-empty and not yet in the database opens the multi-pick screen, and a RESULT_OK from it is
 * forwarded with the title to MasterActivity. Tapping a saved story opens ViewSlides with its list
 * position and folder name.
 */
package com.Vallaren.photo.video.persanNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

/**
 * The app's start: names a new story and picks its pictures, or opens a saved one.
 */
public class StartActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private EditText titleField;
    private ListView storyList;
    /**
     * Backs the list adapter, so a tapped position indexes the same name the row shows. It is
     * rebuilt on every onResume.
     */
    private String[] storyNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        titleField = (EditText) findViewById(R.id.titleField);
        storyList = (ListView) findViewById(R.id.storyList);
        storyList.setOnItemClickListener(this);
        findViewById(R.id.createBtn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Also runs after returning from MasterActivity, so a story saved there shows up without
        // restarting the screen.
        super.onResume();
        // The saved stories are the folders MasterActivity writes under Albums.
        storyNames = new File(Environment.getExternalStorageDirectory(),
                getString(R.string.app_name) + "/Albums").list();
        // list() gives null when the folder does not exist yet, as on a first run. The empty array
        // keeps the sort and the adapter working.
        if (storyNames == null)
            storyNames = new String[0];
        // Plain String order, which is case-sensitive: "Zoo" sorts before "apple".
        Arrays.sort(storyNames);
        storyList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, storyNames));
    }

    @Override
    public void onClick(View v) {
        // The album folder and its table_album row are keyed by the title, so it must be new.
        String title = titleField.getText().toString().trim();
        if (title.length() == 0 || new AlbumDatabase(this).albumNameExists(title)) {
            Toast.makeText(this, "Give the story a new name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request code 1. Only the result code is checked when the result returns.
        startActivityForResult(new Intent("luminous.ACTION_MULTIPLE_PICK"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, MasterActivity.class);
            intent.putExtra("all_path", data.getStringArrayExtra("all_path"));
            // The title is read again from the field and trimmed the same way onClick checked it.
            intent.putExtra("Album_title", titleField.getText().toString().trim());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ViewSlides.class);
        intent.putExtra("position", position);
        intent.putExtra("albumName", storyNames[position]);
        startActivity(intent);
    }
}
