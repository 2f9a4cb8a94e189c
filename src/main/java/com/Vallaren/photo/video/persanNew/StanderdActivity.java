/*
 * Builds a text sticker: the user types text, then picks a font, color, weight and slant,
 * underline, shadow and size in panels that replace the main button row. When the user confirms,
 * the styled preview TextView is rendered to a bitmap and passed to PhotoEditActivity.addSticker.
 * onClick drives every panel through one switch. onItemClick serves a single GridView that shows
 * either the font adapter or the color adapter, chosen by isColorMode and isFontMode. The fields
 * enteredText, typeface, isUnderlineOn and isShadowOn carry the style between clicks, and a
 * separate save path writes the square image layout to a numbered PNG.
 */
package com.Vallaren.photo.video.persanNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Vallaren.photo.video.persanNew.utils.ActivityHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StanderdActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * imageLayout is the square area that saveSignature captures and onActivityResult fills with a
	 * picked background; textLayout, headerBar and okDoneBar swap visibility as the editing panels
	 * open and close.
	 */
	RelativeLayout imageLayout, textLayout, headerBar, okDoneBar;

	private int colorIndex;
	private int fontIndex;
	private Point screenSize;
	private Display display;
	public static String signatureFilePrefix = "signature_";
	private int screenWidth, screenHeight;
	/**
	 * Only fontStyleBtn and colorBtn set these, always to opposite values; while both are still
	 * false, onItemClick treats a tap as a menu position instead.
	 */
	boolean isColorMode = false, isFontMode = false;
	private GridView colorGrid;
	private FontAdapter fontAdapter;
	private ColorAdapter colorAdapter;
	private TextView signaturePreview;
	/**
	 * Font last chosen in font mode; the style buttons reapply it with a style flag, and while it
	 * is null TextView falls back to the default family for that style.
	 */
	private Typeface typeface;
	private EditText editField;
	private File savedFile;
	private SeekBar textSizeSeekBar;
	/**
	 * Plain text from the last non-empty OK; the normal button and underline-off restore the
	 * preview from it, which drops any UnderlineSpan.
	 */
	private String enteredText;
	private boolean isShadowOn = false, isUnderlineOn = false;
	private ActivityHelper activityHelper;

	/**
	 * Renders a view into a new ARGB_8888 bitmap of its current size, so the view must already be
	 * laid out with non-zero width and height or createBitmap throws. If the view has a background
	 * drawable, that drawable is drawn onto the canvas; otherwise view.draw paints the whole view.
	 */
	public static Bitmap captureView(View view)
	{
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Returns the four weight and slant buttons to their plain images so the caller can highlight
	 * exactly one.
	 */
	private void resetStyleButtons() {
		findViewById(R.id.normalBtn).setBackgroundResource(
				R.mipmap.btn_normal);
		findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold);
		findViewById(R.id.italicBtn).setBackgroundResource(
				R.mipmap.btn_italics);
		findViewById(R.id.bolditalicBtn).setBackgroundResource(
				R.mipmap.btn_bolditalics);
	}

	/**
	 * Hides all three editing panels so opening one never leaves another visible at the same time.
	 */
	private void hideTextPanels() {
		findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
		findViewById(R.id.textStylelyt).setVisibility(View.GONE);
		findViewById(R.id.colorlyt).setVisibility(View.GONE);
	}

	/**
	 * Writes the square image layout to a numbered PNG and asks the media scanner to index it. The
	 * counter is incremented and committed before the file name is built, so the first save yields
	 * signature_1.png and later saves never reuse a number, even when the write fails.
	 */
	protected void saveSignature() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(StanderdActivity.this);
		int count = sharedPreferences.getInt("count", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("count", ++count);
		editor.commit();

		String storePath = Environment.getExternalStorageDirectory()
				.toString();
		File folder = new File(storePath + "/" + getString(R.string.app_name)
				+ "/DCIM");
		folder.mkdirs();

		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			savedFile = new File(storePath + "/"
					+ getString(R.string.app_name) + "/DCIM/" + signatureFilePrefix
					+ count + ".png");
			// creates the empty target file
			try {
				new FileOutputStream(savedFile).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Without mounted external storage, the image goes to the app's private files
			// directory under the bare prefix name, so each such save replaces the previous one.
			savedFile = new File(getFilesDir(), signatureFilePrefix);
		}

		// The drawing cache supplies the bitmap; forcing layout at the measured size first makes
		// the cache match the view's current dimensions.
		imageLayout.setDrawingCacheEnabled(true);
		int width = imageLayout.getMeasuredWidth();
		int height = imageLayout.getMeasuredHeight();
		imageLayout.layout(0, 0, width, height);
		Bitmap bitmap = imageLayout.getDrawingCache(true);
		boolean written = false;
		try {
			FileOutputStream fos = new FileOutputStream(savedFile);
			// PNG is lossless, so the quality value of 90 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Restores the centered screenWidth-square size that onCreate sets.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageLayout.setLayoutParams(params);

		imageLayout.setDrawingCacheEnabled(false);
		// A file that could not be written is neither reported as saved nor scanned.
		if (!written) {
			Toast.makeText(this, "Could not save the text", Toast.LENGTH_SHORT).show();
			return;
		}

		// The toast shows the external storage root, not the full file path.
		Toast.makeText(this, "Save to : " + storePath, Toast.LENGTH_SHORT)
				.show();

		try {
			// Scanning lets gallery apps see the new file; the callback does nothing and any
			// exception is ignored.
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { savedFile.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Request code 1 comes from the picker that onItemClick launches. The file path is read from
	 * the DATA column, then the image is decoded, scaled to a screenWidth square to match
	 * imageLayout, and set as its background. Any failure, such as no data, no cursor or an
	 * undecodable file, is swallowed and the background stays as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					Uri selectedImage = data.getData();
					Log.i("check", "uri:" + selectedImage);
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();

					Bitmap backgroundBitmap = BitmapFactory
							.decodeFile(picturePath);
					// The aspect ratio is not kept: on a 1080-pixel-wide screen a 1200x800 photo
					// becomes 1080x1080, scaled without filtering.
					backgroundBitmap = Bitmap.createScaledBitmap(
							backgroundBitmap, screenWidth, screenWidth, false);
					Log.i("check", "bitmap " + backgroundBitmap);
					BitmapDrawable background = new BitmapDrawable(
							getResources(), backgroundBitmap);

					imageLayout.setBackgroundDrawable(background);
				} catch (Exception e) {
				}
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * One handler serves every button wired in onCreate. The cases that open a panel hide the
	 * header, show the OK/done bar and swap buttonLayout for one panel; cancel1Btn to cancel3Btn
	 * close only their own panel, while OkTextBtn and cancelTextBtn close the whole editor.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editBtn:
			hideTextPanels();
			textLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.enterTextLyt).setVisibility(View.VISIBLE);
			headerBar.setVisibility(View.GONE);
			okDoneBar.setVisibility(View.VISIBLE);
			break;

		case R.id.textStyleBtn:
			hideTextPanels();
			textLayout.setVisibility(View.VISIBLE);
			headerBar.setVisibility(View.GONE);
			okDoneBar.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.textStylelyt).setVisibility(View.VISIBLE);
			break;

		// Font and color share colorGrid; the mode flags tell onItemClick which adapter is
		// showing, so they must be set before the grid can be tapped.
		case R.id.fontStyleBtn:
			hideTextPanels();
			isColorMode = false;
			isFontMode = true;
			textLayout.setVisibility(View.VISIBLE);
			headerBar.setVisibility(View.GONE);
			okDoneBar.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.colorlyt).setVisibility(View.VISIBLE);
			colorGrid.setNumColumns(5);
			colorGrid.setAdapter(fontAdapter);
			break;

		case R.id.colorBtn:
			hideTextPanels();
			isColorMode = true;
			isFontMode = false;
			textLayout.setVisibility(View.VISIBLE);
			headerBar.setVisibility(View.GONE);
			okDoneBar.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.colorlyt).setVisibility(View.VISIBLE);
			colorGrid.setNumColumns(5);
			colorGrid.setAdapter(colorAdapter);
			break;

		// Normal also clears underline and shadow: setting enteredText drops the UnderlineSpan,
		// and a zero-radius transparent shadow layer removes the shadow.
		case R.id.normalBtn:
			resetStyleButtons();
			findViewById(R.id.normalBtn).setBackgroundResource(
					R.mipmap.btn_normal_hover);
			findViewById(R.id.underLineBtn).setBackgroundResource(
					R.mipmap.btn_underline);
			findViewById(R.id.shadowBtn).setBackgroundResource(
					R.mipmap.btn_shadow);
			signaturePreview.setTypeface(typeface, Typeface.NORMAL);

			signaturePreview.setText(enteredText);
			isUnderlineOn = false;
			signaturePreview.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			isShadowOn = false;
			break;

		case R.id.italicBtn:
			resetStyleButtons();
			findViewById(R.id.italicBtn).setBackgroundResource(
					R.mipmap.btn_italics_hover);
			signaturePreview.setTypeface(typeface, Typeface.ITALIC);
			break;

		case R.id.boldBtn:
			resetStyleButtons();
			findViewById(R.id.boldBtn).setBackgroundResource(
					R.mipmap.btn_bold_hover);
			signaturePreview.setTypeface(typeface, Typeface.BOLD);
			break;

		case R.id.bolditalicBtn:
			resetStyleButtons();
			findViewById(R.id.bolditalicBtn).setBackgroundResource(
					R.mipmap.btn_bolditalics_hover);
			signaturePreview.setTypeface(typeface, Typeface.BOLD_ITALIC);
			break;

		// Empty input keeps the previous text; only non-empty text becomes enteredText.
		case R.id.okBtn:
			if (editField.getText().length() != 0) {
				enteredText = editField.getText().toString();
				signaturePreview.setText(editField.getText().toString());
			}
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			break;

		// The span covers the whole current text, for example all 5 characters of Hello; turning
		// it off restores enteredText rather than removing the span.
		case R.id.underLineBtn:
			if (isUnderlineOn == false) {
				SpannableString spanString = new SpannableString(
						signaturePreview.getText());
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(),
						0);
				signaturePreview.setText(spanString);
				isUnderlineOn = true;
				findViewById(R.id.underLineBtn).setBackgroundResource(
						R.mipmap.btn_underline_hover);
			} else {
				signaturePreview.setText(enteredText);
				isUnderlineOn = false;
				findViewById(R.id.underLineBtn).setBackgroundResource(
						R.mipmap.btn_underline);
			}
			break;
			
		case R.id.backBtn:
			finish();
			break;

		case R.id.shadowBtn:
			if (isShadowOn == false) {
				// Black shadow with blur radius 5, offset 4 pixels right and 4 pixels down.
				signaturePreview.setShadowLayer(5.0f, 4.0f, 4.0f, Color.BLACK);
				isShadowOn = true;
				findViewById(R.id.shadowBtn).setBackgroundResource(
						R.mipmap.btn_shadow_hover);
			} else {
				signaturePreview.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
				isShadowOn = false;
				findViewById(R.id.shadowBtn).setBackgroundResource(
						R.mipmap.btn_shadow);
			}
			break;

		case R.id.saveBtn:
			saveSignature();
			break;

		case R.id.cancel1Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			break;

		case R.id.cancel2Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			break;

		case R.id.cancel3Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.colorlyt).setVisibility(View.GONE);
			break;
			
		// Captures the styled preview and passes it to PhotoEditActivity as a sticker, then
		// releases the helper and finishes; the panel reset below still runs on the finishing
		// activity.
		case R.id.OkTextBtn:
			PhotoEditActivity.getInstance().addSticker(captureView(signaturePreview));
			activityHelper.release();
			finish();
			textLayout.setVisibility(View.GONE);
			headerBar.setVisibility(View.VISIBLE);
			okDoneBar.setVisibility(View.GONE);
			if (findViewById(R.id.enterTextLyt).getVisibility() == View.VISIBLE) {
				findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			} else if (findViewById(R.id.textStylelyt).getVisibility() == View.VISIBLE) {
				findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			} else if (findViewById(R.id.colorlyt).getVisibility() == View.VISIBLE) {
				findViewById(R.id.colorlyt).setVisibility(View.GONE);
			}
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			break;	
			
		// Only the first visible panel in this order is hidden, which is enough because each panel
		// opens through hideTextPanels and so at most one is open.
		case R.id.cancelTextBtn:
			if (findViewById(R.id.enterTextLyt).getVisibility() == View.VISIBLE) {
				findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			} else if (findViewById(R.id.textStylelyt).getVisibility() == View.VISIBLE) {
				findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			} else if (findViewById(R.id.colorlyt).getVisibility() == View.VISIBLE) {
				findViewById(R.id.colorlyt).setVisibility(View.GONE);
			}
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			headerBar.setVisibility(View.VISIBLE);
			okDoneBar.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Inflates the layout, wires the listeners and sizes imageLayout; saveSignature applies the
	 * same centered square params again after each capture.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		activityHelper = new ActivityHelper(this);
		
		imageLayout = (RelativeLayout) findViewById(R.id.mlayout);
		textLayout = (RelativeLayout) findViewById(R.id.textlyt);
		okDoneBar = (RelativeLayout) findViewById(R.id.okDoneBar);
		headerBar = (RelativeLayout) findViewById(R.id.headerBar);

		editField = (EditText) findViewById(R.id.editfield);
		signaturePreview = (TextView) findViewById(R.id.signaturePreview);
		
		// Tapping the preview opens the text-entry panel exactly as editBtn does.
		signaturePreview.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				hideTextPanels();
				textLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.buttonLayout).setVisibility(View.GONE);
				findViewById(R.id.enterTextLyt).setVisibility(View.VISIBLE);
				headerBar.setVisibility(View.GONE);
				okDoneBar.setVisibility(View.VISIBLE);
				
			}
		});

		textSizeSeekBar = (SeekBar) findViewById(R.id.textSizeSeekbar);

		// The starting size of 20 sp equals a seek bar progress of 200, because the listener
		// divides by 10.
		signaturePreview.setTextSize(20);
		findViewById(R.id.editBtn).setOnClickListener(this);
		findViewById(R.id.textStyleBtn).setOnClickListener(this);
		findViewById(R.id.fontStyleBtn).setOnClickListener(this);
		findViewById(R.id.colorBtn).setOnClickListener(this);
		findViewById(R.id.normalBtn).setOnClickListener(this);
		findViewById(R.id.boldBtn).setOnClickListener(this);
		findViewById(R.id.italicBtn).setOnClickListener(this);
		findViewById(R.id.bolditalicBtn).setOnClickListener(this);
		findViewById(R.id.underLineBtn).setOnClickListener(this);
		findViewById(R.id.shadowBtn).setOnClickListener(this);

		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);

		findViewById(R.id.saveBtn).setOnClickListener(this);
		findViewById(R.id.OkTextBtn).setOnClickListener(this);	
		findViewById(R.id.cancelTextBtn).setOnClickListener(this);

		findViewById(R.id.cancel1Btn).setOnClickListener(this);
		findViewById(R.id.cancel2Btn).setOnClickListener(this);
		findViewById(R.id.cancel3Btn).setOnClickListener(this);

		colorGrid = (GridView) findViewById(R.id.colorGrid);
		colorGrid.setOnItemClickListener(this);

		fontAdapter = new FontAdapter(StanderdActivity.this);
		colorAdapter = new ColorAdapter(StanderdActivity.this);

		
		display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		// Display.getSize exists from API 13; older devices use the deprecated getWidth and
		// getHeight instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageLayout.setLayoutParams(params);
		
		textSizeSeekBar.setOnSeekBarChangeListener(textSizeListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * In color mode, colorNames[position] goes through Color.parseColor, so every entry must be in
	 * a form it accepts or it throws. In font mode, the asset at fontPaths[position] is loaded and
	 * kept in typeface for later style changes. With neither mode set, only position 1 does
	 * anything: it launches the gallery picker with request code 1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isColorMode) {
			colorIndex = position;
			signaturePreview.setTextColor(Color.parseColor(colorAdapter.colorNames[colorIndex]));
		} else if (isFontMode) {
			fontIndex = position;
			typeface = Typeface.createFromAsset(getAssets(), FontAdapter.fontPaths[position]);
			signaturePreview.setTypeface(typeface);
		} else {
			switch (position) {
			case 1:
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, 1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (activityHelper != null) {
			activityHelper.resume();
		}
	}

	/**
	 * Maps progress to text size in sp at one tenth: progress 250 gives 25 sp, and progress 0
	 * gives 0.
	 */
	SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			signaturePreview.setTextSize(progress / 10f);
		}
	};
}
