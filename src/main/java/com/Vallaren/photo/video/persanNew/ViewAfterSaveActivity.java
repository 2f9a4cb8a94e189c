/*
 * Plays a saved album back as a square slideshow with looping music. onCreate looks the album up
 * by the albumName intent extra, turns each file in its folder into a slider page, and shows a
 * frame overlay when the album asks for one. It then prepares audio either from a file path or
 * from the assets. The play button and the lifecycle methods share the player: isPlaying records
 * the user's choice, onResume undoes the pause from onPause, and the player is released once and
 * then set to null.
 */
package com.Vallaren.photo.video.persanNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import java.util.Arrays;

public class ViewAfterSaveActivity extends Activity implements View.OnClickListener {

	MediaPlayer player;
	SliderLayout slider;
	DefaultSliderView sliderImage;
	File albumDir;
	ArrayList<File> imageFiles;
	String albumName;
	int frameIndex, mediaType;
	AlbumDatabase albumManager;
	ImageView frameView;
	AlbumInfo albumInfo;
	private int screenWidth, screenHeight, hasFrame;
	private boolean isPlaying = true;
	private ActivityHelper activityHelper;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The player is released here only while it is playing, and otherwise in onDestroy.
		// Nulling it is why onPause checks for null.
		if (player != null && player.isPlaying()) {
			player.release();
			player = null;
		}
	}

	/**
	 * Only the back button is wired to this handler; it finishes the screen and releases the
	 * helper.
	 */
	@Override
	public void onClick(View v) {
		finish();
		activityHelper.release();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_after_story);
		activityHelper = new ActivityHelper(this);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		try {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		frameView = (ImageView) findViewById(R.id.frameImage);

		findViewById(R.id.backBtn).setOnClickListener(this);
		
		// centerLayout and the slider are both screen-width squares centered in their parents.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		findViewById(R.id.centerLayout).setLayoutParams(params);

		imageFiles = new ArrayList<File>();
		albumManager = new AlbumDatabase(this);
		albumName = getIntent().getStringExtra("albumName");
		// A null result, as for an unknown or missing name, leaves the slideshow empty with the
		// accordion transition and the fallback asset track.
		albumInfo = albumManager.getAlbumByName(albumName);

		if (albumInfo != null) {
			albumName = albumInfo.getAlbumName();
			albumDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/Albums/" + albumName);
			File[] albumFiles = albumDir.listFiles();
			// listFiles() returns null when the album folder is missing or unreadable
			if (albumFiles != null)
				imageFiles.addAll(Arrays.asList(albumFiles));
		}

		if (albumInfo != null) {
			frameIndex = albumInfo.getFrameResourceId();
			hasFrame = albumInfo.getIsFrameAnim();
		}
		// hasFrame stays 0 without an album, so the frame shows only when the album asks for one.
		// frameIndex indexes AssetStyles.frames.
		if (hasFrame != 0) {
			frameView.setVisibility(View.VISIBLE);
			frameView.setBackgroundResource(AssetStyles.frames[frameIndex]);
		}
		slider = (SliderLayout) findViewById(R.id.slider);
		slider.setHorizontalGravity(Gravity.CENTER);
		slider.setVerticalGravity(Gravity.CENTER);
		if (albumInfo != null) {
			// The transition name stored with the album is passed straight to
			// setPresetTransformer.
			slider.setPresetTransformer(albumInfo.getTranslatorName());
		} else {
			slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		}
		// Each page stays 3500 ms, that is 3.5 seconds, before the slider moves on.
		slider.setDuration(3500);
		
		RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		sliderParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		slider.setLayoutParams(sliderParams);

		// Pages follow the order listFiles returned, which the platform does not sort.
		for (File file : imageFiles) {
			sliderImage = new DefaultSliderView(this);
			sliderImage.image(file);
			slider.addSlider(sliderImage);
		}
		Log.i("tag", imageFiles.size() + "");
		player = new MediaPlayer();
		if (albumInfo != null) {
			// A value of 1 treats getAudioPath as a file path on storage; any other value opens it
			// as an asset name.
			mediaType = albumInfo.getIsBrowsedAudio();
			if (mediaType == 1) {
				try {
					player.setDataSource(albumInfo.getAudioPath());
					player.setLooping(true);
					player.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					// A player that could not be prepared is not started.
					player.release();
					player = null;
				}
			} else {
				try {
					// The finally block closes the descriptor after setDataSource has taken its
					// offset and length, whether or not that call succeeds.
					AssetFileDescriptor descriptor = getAssets().openFd(albumInfo.getAudioPath() + "");
					try {
						player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
								descriptor.getLength());
					} finally {
						descriptor.close();
					}
					player.setLooping(true);
					player.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					player.release();
					player = null;
				}
			}
		} else {
			try {
				// Without an album record, the bundled track audioFiles[1] plays.
				AssetFileDescriptor descriptor = getAssets()
						.openFd(CommonAssets.audioFiles[1]);
				try {
					player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
							descriptor.getLength());
				} finally {
					descriptor.close();
				}
				player.setLooping(true);
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				player.release();
				player = null;
			}
		}

		if (player != null)
			player.start();

		findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isPlaying starts true to match the player.start() call above, so the first tap
				// pauses both audio and slider. Without a prepared player only the slider toggles.
				if (isPlaying) {
					isPlaying = false;
					if (player != null)
						player.pause();
					slider.stopAutoCycle();
					findViewById(R.id.btn_play).setBackgroundResource(
							R.mipmap.btn_start);
				} else {
					isPlaying = true;
					if (player != null)
						player.start();
					slider.startAutoCycle();
					findViewById(R.id.btn_play).setBackgroundResource(
							R.mipmap.btn_pause);
				}
			}
		});
	}

	/**
	 * Pausing leaves isPlaying unchanged, which is what lets onResume start the music again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		slider.setGravity(Gravity.CENTER);
		// Music that onPause paused plays on, unless btn_play has paused it.
		if (player != null && isPlaying)
			player.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the player however the screen was closed: back, backBtn or the system.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
