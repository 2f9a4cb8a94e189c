/*
 * Plays a saved album as a full-width square slideshow with an optional frame overlay and looping
 * background music. onCreate looks up the album by the name in the launching Intent and loads
 * every file in its folder under external storage as a slide. It then applies the stored
 * transition and frame and prepares the music from a file path or an asset. When the name matches
 * no saved album, there are no slides, the Accordion transition is used and the second bundled
 * audio asset plays. The music is paused in onPause, started in onResume and released in
 * onDestroy.
 */
package com.Vallaren.photo.video.persanNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Vallaren.photo.video.persanNew.utils.ActivityHelper;
import com.Vallaren.photo.video.persanNew.utils.AssetStyles;
import com.Vallaren.photo.video.persanNew.utils.CommonAssets;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class ViewSlides extends Activity implements View.OnClickListener {

    // global variables--
    File albumDir;
    /**
     * Filled in onCreate from the album folder, and stays empty when no album is found.
     */
    ArrayList<File> albumFiles;
    SliderLayout slider;
    DefaultSliderView currentSlide;
    String albumName;
    int position;
    private Display display;
    AlbumInfo album;
    AlbumDatabase database;
    int audioType;
    MediaPlayer mediaPlayer;
    /**
     * frameAnimated stays 0 unless the album sets it. screenWidth is used for both sides of the
     * square slide area.
     */
    private int screenWidth, screenHeight,frameAnimated;
    private Point screenSize;
    int frameIndex;
    ImageView frameView;
    private ActivityHelper helper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases a playing player and clears the field, so the null checks in onPause and
        // onDestroy skip it afterwards.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // backBtn is the only view this class registers with this listener, so a click here closes
        // the screen and then releases the helper.
        finish();
        helper.release();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_story);

        helper = new ActivityHelper(this);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        // If getSize throws an Exception, the older getWidth and getHeight supply the size.
        try {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        } catch (Exception ign) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        frameView = (ImageView) findViewById(R.id.frameImage);
        View backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        // The area is a centered square with the screen width on each side, so a 1080 x 1920
        // screen gives a 1080 x 1080 area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(R.id.outerLyt).setLayoutParams(lp);

        albumFiles = new ArrayList<File>();
        database = new AlbumDatabase(this);
        Bundle extras = getIntent().getExtras();
        position = extras.getInt("position");
        Log.i("check", "position " + position);
        albumName = getIntent().getStringExtra("albumName");
        // albumName comes from the Intent. An unknown name gives a null album, and the defaults
        // below apply.
        album = database.getAlbumByName(albumName);
        Log.i("check", "ab value" + album);
        if (album != null) {
            albumName = album.getAlbumName();
            // The folder is <external storage>/<app_name>/Albums/<albumName>.
            albumDir = new File(Environment.getExternalStorageDirectory(),
                    getString(R.string.app_name) + "/Albums/" + albumName);
            Log.i("al", "" + albumName);
            Log.i("al", "" + albumDir);
            File[] albumFilesArray = albumDir.listFiles();
            // listFiles() returns null when the album folder is missing or unreadable
            if (albumFilesArray != null) {
                for (File file : albumFilesArray) {
                    // Every entry in the folder becomes a slide, in the order listFiles returns,
                    // which is not sorted.
                    albumFiles.add(file);
                }
            }
            Log.i("al", "" + albumFiles);
        }

        //frame anim
        if (album!=null){
            // Both values come from the saved album. frameIndex is used only when frameAnimated is
            // nonzero.
            frameIndex = album.getFrameResourceId();
            frameAnimated = album.getIsFrameAnim();
        }
        // frameAnimated stays 0 when there is no album, so no overlay is shown. frameIndex must be
        // a valid index into AssetStyles.frames.
        if (frameAnimated != 0){
            frameView.setVisibility(View.VISIBLE);
            frameView.setBackgroundResource(AssetStyles.frames[frameIndex]);
        }


        //set view pager
        slider = (SliderLayout) findViewById(R.id.slider);
        slider.setHorizontalGravity(Gravity.CENTER);
        slider.setVerticalGravity(Gravity.CENTER);
        // The stored int picks the slider's preset transformer. Without an album, Accordion is
        // used.
        if (album != null)
            slider.setPresetTransformer(album.getTranslatorName());
        else
            slider.setPresetTransformer(SliderLayout.Transformer.Accordion);

        // 3500 ms between automatic slide changes.
        slider.setDuration(3500);
        // The slider gets the same centered square as outerLyt.
        RelativeLayout.LayoutParams slideParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        slideParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        slider.setLayoutParams(slideParams);

        for (File aFile : albumFiles) {
            // Each file gets its own DefaultSliderView, and image(File) loads the slide from that
            // file.
            currentSlide = new DefaultSliderView(this);
            currentSlide.image(aFile);
            slider.addSlider(currentSlide);

        }
        Log.i("tag", "" + albumFiles.size());

        //bg music
        mediaPlayer = new MediaPlayer();
        if (album != null) {
            audioType = album.getIsBrowsedAudio();
            // isBrowsedAudio 1 means audioPath is a file path. Any other value means it names a
            // file under assets.
            if (audioType == 1) {
                try {
                    mediaPlayer.setDataSource(album.getAudioPath());
                    mediaPlayer.setLooping(true);
                    // prepare runs synchronously, so the start call below plays at once.
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A player that could not be prepared is not started.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else {
                try {
                    // The "" + turns a null audioPath into the text "null", so openFd then fails
                    // and the catch runs.
                    AssetFileDescriptor afd = getAssets().openFd("" + album.getAudioPath());
                    try {
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        // The player does not need the descriptor to stay open once setDataSource
                        // returns, so it is closed right away.
                        afd.close();
                    }
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } else {
            try {
                // With no album, the second entry of CommonAssets.audioFiles plays.
                AssetFileDescriptor afd = getAssets().openFd(CommonAssets.audioFiles[1]);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Every branch above reaches this start call; a player that failed to prepare is null.
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        // Releases the player however the screen was closed: back, backBtn or the system.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing, and leaves a null or stopped player alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        // On the first resume the player started in onCreate is already playing, and calling start
        // on a playing MediaPlayer keeps it playing.
        super.onResume();
        // Keeps the slider content centered each time the screen returns to the front.
        slider.setGravity(Gravity.CENTER);
        // Music that onPause paused plays on.
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
