/*
 * Builds a photo story. Images named in the starting intent, or picked later, are downsampled on a
 * background task into a folder named after the album and shown in a grid. Each one is also added
 * as a slide to a slider, and three horizontal lists set the slider's transition, its looping
 * audio and an overlay frame. The play button switches between the grid and the slider preview,
 * building a MediaPlayer from a bundled asset or a gallery-picked path, and the lifecycle
 * callbacks pause, restart and release that player. Saving writes the album's settings through
 * AlbumDatabase and opens ViewAfterSaveActivity, while backing out unsaved asks whether to keep or
 * delete the album folder.
 */
package com.Vallaren.photo.video.persanNew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Vallaren.photo.video.persanNew.utils.ActivityHelper;
import com.Vallaren.photo.video.persanNew.utils.AssetStyles;
import com.Vallaren.photo.video.persanNew.utils.CommonAssets;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MasterActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		BaseSliderView.OnSliderClickListener {

	/**
	 * Filled in onCreate from the display size. Both the slider and mainLayout are sized
	 * screenWidth by screenWidth, so they form a square as wide as the screen.
	 */
	private int screenWidth, screenHeight;
	RelativeLayout mainLayout;
	ImageView frameImage;
	/**
	 * Assigned in onCreate and returned by getInstance. Being static, it holds the most recently
	 * created activity.
	 */
	static MasterActivity instance;
	private ActivityHelper activityHelper;

	/**
	 * Picks the temp image file: the app-named "temp" folder on external storage when that storage
	 * is mounted, otherwise the app's internal files directory. The mkdirs call runs before the
	 * state check.
	 */
	private void initTempImageFile() {
		String tmpFolder = Environment.getExternalStorageDirectory().toString();
		new File(tmpFolder + "/"
				+ getString(R.string.app_name) + "/" + "temp").mkdirs();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			tempImageFile = new File(tmpFolder + "/"
					+ getString(R.string.app_name) + "/" + "temp/",
					"img_temp.jpg");
		}// 通过判断SD卡是否挂载与否，获取图像临时文件

		else {
			tempImageFile = new File(this.getFilesDir(), "img_temp.jpg");
		}

	}

	public static MasterActivity getInstance() {
		return instance;
	}

	/**
	 * Set true only after a gallery pick resolves to a path in onActivityResult, and set false
	 * when an audio list entry is tapped. Both the preview and saveAlbum read it to choose the
	 * audio source.
	 */
	public boolean customAudio = false;
	private MediaPlayer mediaPlayer = null;
	private String albumTitle;
	/**
	 * Index into AssetStyles.transformers, set by the animation list or onItemClick and stored
	 * with the album.
	 */
	int transformerIndex;
	private int frameIndex;
	/**
	 * True while the grid is shown. Each tap on the play button flips it.
	 */
	private boolean previewStopped = true;
	/**
	 * Index into CommonAssets.audioFiles. It is static, so it is shared by every instance of this
	 * activity.
	 */
	static int selectedAudioIndex;
	Dialog saveDialog;
	/**
	 * Numbers the output files image1.jpg, image2.jpg and so on. It is never reset, so after three
	 * resized images the next pick starts at image4.jpg and does not overwrite earlier files.
	 */
	private int imageCounter = 0;
	SliderLayout slider;
	private RecyclerView audioList;
	private RecyclerView animationList;
	public static boolean multiPickMode = false;
	private AudioAdapter audioAdapter;
	private Animation slideDownAnim;
	private Animation slideUpAnim;
	/**
	 * Every resized path so far. It starts as the first task's result list and grows with each
	 * later pick.
	 */
	ArrayList<String> savedPaths;
	int transitionMode;

	String[] albumPaths;
	/**
	 * Set in each ImageResizeTask.onPreExecute from albumTitle. The "no" button of the save dialog
	 * deletes it.
	 */
	File albumDir;
	/**
	 * Set only by the save button, so onBackPressed shows the keep-or-delete dialog until then.
	 */
	private boolean isSaved = false;
	private AlbumDatabase storyRepository;
	private String customAudioUri = null;
	boolean frameChosen = false;

	/**
	 * Runs the CursorLoader query synchronously on the calling thread by calling loadInBackground
	 * directly, then returns the DATA column of the first row. The finally block closes the cursor
	 * even when the lookup throws, and the exception reaches onActivityResult's catch, which
	 * leaves customAudio unchanged.
	 */
	private String getPathFromUri(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };

		CursorLoader loader = new CursorLoader(context, uri, projection, null,
				null, null);
		Cursor cursor = loader.loadInBackground();
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes depth-first. A file is deleted at once, and a directory only once it lists empty.
	 * For example, for album/ holding image1.jpg, the file is deleted first, the directory is
	 * listed again and found empty, and then it is deleted.
	 */
	public static void deleteRecursively(File dir) {

		if (dir.isDirectory()) {
			if (dir.list().length == 0) {

				dir.delete();
				System.out.println("Directory is deleted : "
						+ dir.getAbsolutePath());

			} else {
				for (String s : dir.list()) {
					File temp = new File(dir, s);
					deleteRecursively(temp);
				}

				// The directory is listed again because a child that fails to delete leaves it
				// non-empty, and in that case it is kept.
				if (dir.list().length == 0) {
					dir.delete();
					System.out.println("Directory is deleted : "
							+ dir.getAbsolutePath());
				}
			}
		} else {
			dir.delete();
			System.out.println("File is deleted : " + dir.getAbsolutePath());
		}
	}

	protected File tempImageFile;

	/**
	 * The dialog cannot be cancelled, so the user must choose. "Yes" stores the album's settings
	 * and "no" removes the album folder with its resized images. Either way the activity finishes.
	 */
	private void showSaveDialog() {
		saveDialog = new Dialog(this,
				R.style.TemplateDialog);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.setContentView(R.layout.dialog_album_save);
		saveDialog.setCancelable(false);
		saveDialog.findViewById(R.id.yesBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveAlbum();
						saveDialog.cancel();
						finish();

					}
				});
		saveDialog.findViewById(R.id.noBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						deleteRecursively(albumDir);
						saveDialog.cancel();
						finish();

					}
				});
		saveDialog.show();

	}

	/**
	 * A gallery-picked audio is stored as its path with flag 1, and a bundled one as its
	 * CommonAssets name with flag 0. The frame flag mirrors frameChosen, and frameIndex stays 0
	 * when no frame was tapped.
	 */
	private void saveAlbum() {
		AlbumInfo details = new AlbumInfo();

		details.setAlbumName(albumTitle);

		if (customAudio) {
			details.setAudioPath(customAudioUri);
			details.setIsBrowsedAudio(1);
		} else {

			details.setAudioPath(CommonAssets.audioFiles[selectedAudioIndex]);
			details.setIsBrowsedAudio(0);
		}
		details.setTranslatorName(transformerIndex);
		details.setFrameResourceId(frameIndex);
		if (frameChosen) {
			details.setIsFrameAnim(1);
		} else {
			details.setIsFrameAnim(0);
		}

		storyRepository.saveAlbum(details);
		Toast.makeText(this, "Story Saved Sucessfully", Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Hides the audio panel if it is open, then toasts the file path that addSlide put under
	 * "extra" in the slide's bundle.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {

		View audioLyt = findViewById(R.id.audioLyt);
		if (audioLyt.getVisibility() == View.VISIBLE) {
			audioLyt.startAnimation(slideDownAnim);
			audioLyt.setVisibility(View.GONE);
		}
		Toast.makeText(this, slider.getBundle().get("extra") + "",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resets all four toolbar buttons to their normal icons. Callers then set the hover icon only
	 * on the button whose panel opens.
	 */
	public void updateButtonBackgrounds() {
		findViewById(R.id.playpreview).setBackgroundResource(
				R.mipmap.btn_play);
		findViewById(R.id.audio).setBackgroundResource(
				R.mipmap.btn_music);
		findViewById(R.id.animation).setBackgroundResource(
				R.mipmap.btn_transition);
		findViewById(R.id.frameButton).setBackgroundResource(
				R.mipmap.btn_frame);

	}

	public void releaseHelper() {
		if (activityHelper != null) {
			activityHelper.release();
		}
	}

	/**
	 * Only RESULT_OK results are handled. Code 1 comes from the addImage picker, whose "all_path"
	 * paths are resized and appended to the story. Code 2 comes from browseFromGallery.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String[] pickedPaths = data.getStringArrayExtra("all_path");

				new ImageResizeTask().execute(pickedPaths);

				break;
			case 2:
				// Once its path is found, the preview plays the picked file until an entry from the
				// audio list resets customAudio.
				try {
					customAudioUri = getPathFromUri(MasterActivity.this,
							data.getData());
					customAudio = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	}

	/**
	 * Until the story is saved, back opens the keep-or-delete dialog instead of leaving.
	 */
	@Override
	public void onBackPressed() {

		if (!isSaved)
			showSaveDialog();
		else {
			// The player is stopped and released here only while it is playing. A paused player is
			// left for onDestroy.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addImage:
			// The static flag is set before the picker is started with request code 1.
			multiPickMode = true;
			Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
			startActivityForResult(intent, 1);

			break;
		case R.id.animation:
			updateButtonBackgrounds();
			// Toggles the transition panel, loading a fresh slide animation each time. The hover
			// icon is set only when the panel opens.
			if (findViewById(R.id.animationLayout).getVisibility() == View.VISIBLE) {
				slideDownAnim = AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.slide_down);
				findViewById(R.id.animationLayout).setAnimation(slideDownAnim);
				findViewById(R.id.animationLayout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.animationLayout).setVisibility(View.VISIBLE);
				slideUpAnim = AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.slide_up);
				findViewById(R.id.animationLayout).setAnimation(slideUpAnim);
				findViewById(R.id.animation).setBackgroundResource(
						R.mipmap.btn_transition_hover);
			}

			// 20 marks the transformer selection mode used by onItemClick
			transitionMode = 20;
			findViewById(R.id.audioLyt).setVisibility(View.GONE);
			findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);

			break;
		case R.id.playpreview:
			updateButtonBackgrounds();
			// Starting the preview hides the grid and shows the slider, then builds a new looping
			// player from the current audio choice.
			if (previewStopped) {
				findViewById(R.id.playpreview).setBackgroundResource(
						R.mipmap.btn_play_hover);

				imagesList.setVisibility(View.GONE);
				slider.setVisibility(View.VISIBLE);
				findViewById(R.id.audioLyt).setVisibility(View.GONE);
				AssetFileDescriptor descriptor;
				mediaPlayer = new MediaPlayer();
				if (customAudio) {
					try {
						mediaPlayer.setDataSource(customAudioUri);

						mediaPlayer.setLooping(true);
						mediaPlayer.prepare();

					} catch (Exception e1) {
						e1.printStackTrace();
						// A player that could not be prepared is not started.
						mediaPlayer.release();
						mediaPlayer = null;
					}

				} else {
					String selectedItem = CommonAssets.audioFiles[selectedAudioIndex];
					try {
						Log.i("tag", "selected item " + selectedItem);
						// openFd gives a descriptor into the packaged app file, so the data source
						// is the asset's offset and length range, not the whole file.
						descriptor = getAssets().openFd(selectedItem);
						try {
							mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
									descriptor.getStartOffset(),
									descriptor.getLength());
						} finally {
							// MediaPlayer does not need the descriptor kept open once
							// setDataSource returns or throws.
							descriptor.close();
						}
						mediaPlayer.setLooping(true);
						mediaPlayer.prepare();

					} catch (Exception e) {

						e.printStackTrace();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}

				// Start only happens if prepare succeeded. Otherwise the slides run without sound,
				// but the preview still counts as playing.
				if (mediaPlayer != null)
					mediaPlayer.start();
				previewStopped = false;
				if (frameChosen) {

					frameImage.setVisibility(View.VISIBLE);
				}

			} else {
				// Stopping the preview restores the grid and hides the slider, the frame overlay
				// and the frame panel.
				findViewById(R.id.playpreview).setBackgroundResource(
						R.mipmap.btn_play);
				imagesList.setVisibility(View.VISIBLE);
				slider.setVisibility(View.GONE);
				previewStopped = true;
				// The player is stopped while it is playing, and released either way.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.setLooping(false);
						mediaPlayer.stop();
					}
					mediaPlayer.release();
					mediaPlayer = null;
				}
				frameImage.setVisibility(View.GONE);
				findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
			}

			break;
		case R.id.browseFromGallery:
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, 2);

			break;
		case R.id.audio:
			updateButtonBackgrounds();
			findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
			findViewById(R.id.animationLayout).setVisibility(View.GONE);
			// Toggles the audio panel. slideUpAnim and slideDownAnim are whichever instances were
			// loaded last, in onCreate or by the other panels.
			if (findViewById(R.id.audioLyt).getVisibility() == View.GONE) {
				findViewById(R.id.audio).setBackgroundResource(
						R.mipmap.btn_music_hover);
				findViewById(R.id.audioLyt).startAnimation(slideUpAnim);
				findViewById(R.id.audioLyt).setVisibility(View.VISIBLE);

			} else {
				findViewById(R.id.audio).setBackgroundResource(
						R.mipmap.btn_music);
				findViewById(R.id.audioLyt).startAnimation(slideDownAnim);
				findViewById(R.id.audioLyt).setVisibility(View.GONE);
			}

			// The adapter, a horizontal layout manager and a tap listener are attached each time
			// this button is tapped. A tapped entry picks that bundled audio by position, clears
			// customAudio and redraws the list.
			audioList.setAdapter(audioAdapter);
			LinearLayoutManager audioLayoutManager = new LinearLayoutManager(this);
			audioLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			audioList.setLayoutManager(audioLayoutManager);
			audioList.addOnItemTouchListener(new RecyclerTouchListener(
					getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {

						@Override
						public void onItemClick(View view, final int position) {
							findViewById(R.id.audioLyt).startAnimation(slideDownAnim);
							findViewById(R.id.audioLyt).setVisibility(View.GONE);
							selectedAudioIndex = position;
							customAudio = false;
							updateButtonBackgrounds();
							audioAdapter.notifyDataSetChanged();

						}
					}));
			Log.i("tag", "selected position" + selectedAudioIndex);

			break;
		case R.id.save:
			// isSaved is set before saveAlbum runs. The album name goes to ViewAfterSaveActivity,
			// and the helper is released before this screen finishes.
			isSaved = true;
			saveAlbum();
			Intent playerIntent = new Intent(this, ViewAfterSaveActivity.class);
			playerIntent.putExtra("albumName", albumTitle);
			startActivity(playerIntent);
			activityHelper.release();
			finish();
		 	break;
		case R.id.frameButton:
			updateButtonBackgrounds();
			// Toggles the frame panel and closes the other two panels whichever way it goes.
			if (findViewById(R.id.frameAnimLyt).getVisibility() == View.VISIBLE) {

				findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);

			} else {
				findViewById(R.id.frameAnimLyt).setVisibility(View.VISIBLE);
				slideUpAnim = AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.slide_up);
				findViewById(R.id.frameAnimLyt).setAnimation(slideUpAnim);
				findViewById(R.id.frameButton).setBackgroundResource(
						R.mipmap.btn_frame_hover);
			}
			findViewById(R.id.animationLayout).setVisibility(View.GONE);
			findViewById(R.id.audioLyt).setVisibility(View.GONE);
			break;
		default:
			break;

		}

	}

	/**
	 * The resize task starts before imagesList is looked up. This works because its result arrives
	 * on the main thread only after onCreate returns, by which point the grid and slider are both
	 * assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		activityHelper = new ActivityHelper(this);

		initTempImageFile();

		instance = this;
		storyRepository = new AlbumDatabase(MasterActivity.this);

		slider = (SliderLayout) findViewById(R.id.slider);

		slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);

		// albumTitle must be read before the task's onPreExecute runs, because it names the album
		// folder.
		albumPaths = getIntent().getStringArrayExtra("all_path");

		albumTitle = getIntent().getStringExtra("Album_title");

		new ImageResizeTask().execute(albumPaths);

		animationList = (RecyclerView) findViewById(R.id.animation_list);
		animationList.setAdapter(new TransformerAdapter(
				this));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		animationList.setLayoutManager(layoutManager);
		// Tapping a transition applies that preset to the slider at once and closes the panel.
		animationList.addOnItemTouchListener(new RecyclerTouchListener(
				getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						transformerIndex = position;
						slider.setPresetTransformer(AssetStyles.transformers[position]);
						findViewById(R.id.animationLayout).startAnimation(slideDownAnim);
						findViewById(R.id.animationLayout).setVisibility(View.GONE);

					}
				}));

		audioAdapter = new AudioAdapter(this);
		audioList = (RecyclerView) findViewById(R.id.transformers);

		imagesList = (GridView) findViewById(R.id.imagesList);
		imagesList.setFastScrollEnabled(true);
		findViewById(R.id.browseFromGallery).setOnClickListener(this);
		findViewById(R.id.playpreview).setOnClickListener(this);
		findViewById(R.id.addImage).setOnClickListener(this);
		findViewById(R.id.animation).setOnClickListener(this);
		findViewById(R.id.audio).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.frameButton).setOnClickListener(this);
		
		RecyclerView frameList = (RecyclerView) findViewById(R.id.frame_list);
		frameList.setAdapter(new ThemeAdapter(this));
		// Tapping a frame sets the overlay background and marks frameChosen. The overlay itself
		// becomes visible only while the preview plays.
		frameList.addOnItemTouchListener(new RecyclerTouchListener(
				getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						findViewById(R.id.frameAnimLyt).startAnimation(slideDownAnim);
						findViewById(R.id.frameAnimLyt).setVisibility(View.GONE);
						frameChosen = true;
						frameIndex = position;
						frameImage.setBackgroundResource(AssetStyles.frames[frameIndex]);

					}
				}));
		LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this);
		frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		frameList.setLayoutManager(frameLayoutManager);

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		frameImage = (ImageView) findViewById(R.id.frameImage);
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// If getSize throws, the older width and height getters are used instead.
		try {
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} catch (Exception e) {

			screenWidth = display.getWidth(); // deprecated
			screenHeight = display.getHeight(); // deprecated
		}

		slider.setHorizontalGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		slider.setVerticalGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);

		slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		slider.setDuration(3500);
		// Both dimensions are screenWidth, so the slider is a centred square.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		slider.setLayoutParams(param);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mainLayout.setLayoutParams(mainLayoutParams);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		// The help dialog is shown on the first two launches. Counter 0 shows it and stores 1,
		// counter 1 shows it and stores 2, and from 2 on it is skipped.
		int counter = prefs.getInt("Help1", 0);
		if (counter < 2) {
			final Dialog helpDialog = new Dialog(this,
					R.style.alert_dialog);
			helpDialog.setContentView(R.layout.help1_activity);
			ImageView helpView = (ImageView) helpDialog.findViewById(R.id.helpView);
			helpView.setBackgroundResource(R.mipmap.help_1);
			helpDialog.setCancelable(true);
			helpDialog.show();
			counter++;
			editor.putInt("Help1", counter);
			editor.apply();
		}

	}

	/**
	 * Acts only while transitionMode is 20, which the animation button sets. The position then
	 * picks the slider preset, the same way the animation list does.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (transitionMode) {
		case 20:
			transformerIndex = position;
			slider.setPresetTransformer(AssetStyles.transformers[position]);
			break;
		default:
			break;
		}
	}

	/**
	 * Pausing here keeps the player's position, so the start call in onResume continues from the
	 * same point.
	 */
	@Override
	protected void onPause() {

		// Playback is paused, not released; onResume starts it again and onDestroy releases it.
		if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The slider's gravity is applied again and the helper resumed before the player restarts.
		slider.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

		activityHelper.resume();

		super.onResume();
		// mediaPlayer is set only while the preview plays.
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		// Saving or leaving finishes the screen; the preview's player goes with it.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Holds only the most recently added slide.
	 */
	DefaultSliderView slideView;

	// Adds the file as a slide; a tap on it shows the file.
	void addSlide(String file) {
		slideView = new DefaultSliderView(this);
		slideView.image("file://" + file);
		slideView.bundle(new Bundle());
		slideView.getBundle().putString("extra", file);
		slideView.setOnSliderClickListener(this);
		slider.addSlider(slideView);
	}

	protected ImageListAdapter imageGridAdapter;
	protected GridView imagesList;
	/**
	 * onPreExecute runs on the main thread and creates albumDir. resizeImages runs on a worker
	 * thread, and displayResults runs back on the main thread. Each execution rebuilds albumDir
	 * from the current albumTitle.
	 */
	private class ImageResizeTask extends
			AsyncTask<String, Void, ArrayList<String>> {
		String fileName;
		private ArrayList<String> savedFiles = new ArrayList<String>();
		/**
		 * The storage root and state are captured when the task object is created.
		 */
		String storageRoot = Environment.getExternalStorageDirectory()
				.toString();
		String storageState = Environment.getExternalStorageState();

		// Downsamples the picked images and stores them in the album folder
		protected ArrayList<String> resizeImages(String... ref) {

			Bitmap imgBitmap;
			for (String path : ref) {

				imageCounter++;
				fileName = "image" + imageCounter + ".jpg";

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				// The first pass reads only the image size, without allocating pixels.
				BitmapFactory.decodeFile(path, options);

				int height = options.outHeight;
				int width = options.outWidth;
				int inSampleSize = 1;
				int reqHeight = 1000;
				int reqWidth = 1000;

				// Halves the size until both sides fit within 1000. For example, 4000x3000 becomes
				// 2000x1500 with sample 2, then 1000x750 with sample 4, and stops. A failed bounds
				// read leaves negative sizes, so the sample stays 1.
				while (width > reqWidth || height > reqHeight) {

					height /= 2;
					width /= 2;
					inSampleSize *= 2;
				}

				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inSampleSize = inSampleSize;

				imgBitmap = BitmapFactory.decodeFile(path, options2);

				File dest = new File(albumDir, fileName);

				// When a path cannot be decoded, imgBitmap is null and the exception is caught
				// here, so that image is left out of the returned list, its stream is closed and
				// its empty file removed, and the others still go on.
				try {
					try (FileOutputStream fos = new FileOutputStream(dest)) {
						// The image is written at JPEG quality 100, so only the downsampling
						// reduces its size.
						imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					}
					imgBitmap.recycle();
					savedFiles.add(dest.getPath());

				} catch (Exception e) {

					e.printStackTrace();
					dest.delete();
				}

			}
			return savedFiles;

		}

		protected void displayResults(ArrayList<String> path) {

			// The results are merged into savedPaths and the grid adapter is rebuilt on every run.
			// Only this run's files are added as slides.
			super.onPostExecute(path);
			// The story's list grows by the new files.
			if (savedPaths == null)
				savedPaths = path;
			else
				savedPaths.addAll(path);

			// Logs every path collected so far, not only this run's.
			for (String i : savedPaths) {

				Log.i("i", i + "");

			}
			imageGridAdapter = new ImageListAdapter(MasterActivity.this);
			imagesList.setAdapter(imageGridAdapter);
			// Every new file becomes a slide, so the slider holds the images in the order they
			// were resized.
			for (String file : path) {
				addSlide(file);
			}

			Log.i("tag", "" + savedPaths.size());

		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {

			return resizeImages(params);
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {

			displayResults(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			albumDir = new File(storageRoot + "/"
					+ getString(R.string.app_name) + "/" + "Albums/" + albumTitle);
			albumDir.mkdirs();

		}

	}
}
