/*
 * Runs the single-photo editor. It loads the photo picked by index from MasterActivity's saved
 * paths and lets the user apply a GPU filter, set the canvas background to a pattern or a blurred
 * copy of the photo, and place stickers. The photo is decoded twice: once fitted for display and
 * filtering, and once cropped to a screen-width square as the blur source. Toolbar clicks go
 * through onClick, which toggles panels and swaps gallery adapters by an integer code that
 * stickerType also keys the sticker listener on. Saving captures canvasLayout's drawing cache on
 * the UI thread, writes and copies a JPEG in the background, then rebuilds MasterActivity's path
 * list, slider and grid and finishes; MasterActivity.getInstance() must therefore return a live
 * object whose savedPaths is filled before this activity starts.
 */
package com.Vallaren.photo.video.persanNew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Vallaren.photo.video.persanNew.filters.Filter1977;
import com.Vallaren.photo.video.persanNew.filters.FilterAmaro;
import com.Vallaren.photo.video.persanNew.filters.FilterBrannan;
import com.Vallaren.photo.video.persanNew.filters.FilterEarlybird;
import com.Vallaren.photo.video.persanNew.filters.FilterHefe;
import com.Vallaren.photo.video.persanNew.filters.FilterHudson;
import com.Vallaren.photo.video.persanNew.filters.FilterInkwell;
import com.Vallaren.photo.video.persanNew.filters.FilterLomo;
import com.Vallaren.photo.video.persanNew.filters.FilterLordKelvin;
import com.Vallaren.photo.video.persanNew.filters.FilterNashville;
import com.Vallaren.photo.video.persanNew.filters.FilterRise;
import com.Vallaren.photo.video.persanNew.filters.FilterSierra;
import com.Vallaren.photo.video.persanNew.filters.FilterSutro;
import com.Vallaren.photo.video.persanNew.filters.FilterToaster;
import com.Vallaren.photo.video.persanNew.filters.FilterValencia;
import com.Vallaren.photo.video.persanNew.filters.FilterWalden;
import com.Vallaren.photo.video.persanNew.filters.FilterXproII;
import com.Vallaren.photo.video.persanNew.multitouch.photosortr.PhotoSortrView;
import com.Vallaren.photo.video.persanNew.multitouch.sticker.BitmapSticker;
import com.Vallaren.photo.video.persanNew.multitouch.sticker.StickerItem;
import com.Vallaren.photo.video.persanNew.utils.ActivityHelper;
import com.Vallaren.photo.video.persanNew.utils.AssetStyles;
import com.Vallaren.photo.video.persanNew.utils.BlurUtils;
import com.Vallaren.photo.video.persanNew.utils.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Serves as the click listener for every toolbar button and as the item listener of the filter
 * gallery only; the pattern and sticker galleries use their own anonymous listeners set up in
 * onCreate.
 */
public class PhotoEditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * effectGallery shows the filter choices, and its item position indexes filterList.filters.
     * stickerGallery's content is swapped whenever stickerType changes.
     */
    private Gallery effectGallery, stickerGallery;
    /**
     * Index into MasterActivity's savedPaths, read from the "Position" extra with 0 as the
     * default; it selects both the photo that is loaded and the file that SaveImageTask
     * overwrites.
     */
    private int position;
    /**
     * The photo fitted into a screenWidth square; it is shown in mainImage, is the input for every
     * filter, and its width and height size canvasLayout whenever no background is set.
     */
    private Bitmap originalBitmap;
    private ImageView mainImage;
    /**
     * The view whose drawing cache becomes the saved image. Its background holds the chosen
     * pattern or blur, and its size switches between originalBitmap's size and a screenWidth
     * square.
     */
    private RelativeLayout canvasLayout;
    /**
     * Draws and moves the stickers; it is handed the whole stickers list each time one is added.
     */
    private PhotoSortrView photoSorter;
    private int screenWidth, screenHeight;
    /**
     * One GPUImage reused for every filter pick; each pick replaces its filter instead of adding
     * another.
     */
    private GPUImage gpuImage;
    private FilterList filterList;
    /**
     * Set to the most recently created editor in onCreate and never cleared here, so getInstance
     * returns null until the first onCreate.
     */
    static PhotoEditActivity instance;
    private ActivityHelper helper;
    /**
     * The photo cropped to a screenWidth square and used only as the blur source, so the blurred
     * background fills the square with no empty bands.
     */
    private Bitmap scaledBitmap;
    /**
     * Destination of the last save, chosen in SaveImageTask.doInBackground from the storage state.
     */
    File savedFile;
    /**
     * Stickers placed so far, in the order they were added; the same list object is passed to
     * photoSorter on every add.
     */
    public ArrayList<StickerItem> stickers;
    /**
     * Cleared after the first sticker so the delete hint appears once per editor instance; it is
     * not persisted.
     */
    private boolean showHint = true;
    private boolean isVideoEffect = false;
    /**
     * Set to true whenever the filter, sticker or text tool is opened.
     */
    public boolean filterActive;
    /**
     * Which sticker set the sticker gallery shows: 22, 23, 24 or 25, matching both the
     * ResourceAdapter code and the AssetStyles array picked in the sticker listener. It starts at
     * 23.
     */
    private int stickerType;

    /**
     * Reloaded from resources on each panel toggle before being attached, so each toggle plays a
     * freshly loaded animation.
     */
    private Animation slideDownAnim, slideUpAnim;

    /**
     * Decodes imagePath at a power-of-two subsample that brings both sides to 1100 px or less,
     * then fits the result into a screenWidth by screenWidth square. readScreenSize must already
     * have run, or the target size is zero.
     */
    private Bitmap loadFitBitmap(String imagePath) {
        int inSampleSize = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size is chosen before any full-size bitmap exists.
        BitmapFactory.decodeFile(imagePath, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // Each halving doubles the sample size until both sides fit. A 4000x3000 photo goes to
        // 2000x1500 (sample 2), then to 1000x750 (sample 4), and stops there.
        while (imageWidth > 1100 || imageHeight > 1100) {
            imageWidth /= 2;
            imageHeight /= 2;
            inSampleSize *= 2;
        }

        // Fresh options clear inJustDecodeBounds, so the second decode returns real pixels at the
        // chosen sample size.
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return ImageUtils.scaleBitmap(bitmap, screenWidth, screenWidth,
                ImageUtils.ScaleMode.FIT);
    }

    /**
     * Gives other screens access to the current editor, for example to call addSticker.
     */
    public static PhotoEditActivity getInstance() {
        return instance;
    }

    /**
     * Copies in 1 KB chunks until read stops returning a positive count. An existing destFile is
     * truncated first. Both streams are closed, also when the copy fails.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Same subsampling as loadFitBitmap but with a 1000 px limit, then crops rather than fits into
     * the screenWidth square. For 2200x1000 this loop goes 1100x500 (sample 2), then 550x250
     * (sample 4), while the 1100 px loop stops at sample 2.
     */
    private Bitmap loadCroppedBitmap(String imagePath) {
        int inSampleSize = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        while (imageWidth > 1000 || imageHeight > 1000) {
            imageWidth /= 2;
            imageHeight /= 2;
            inSampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return ImageUtils.scaleBitmap(bitmap, screenWidth, screenWidth, ImageUtils.ScaleMode.CROP);
    }

    /**
     * Stores the default display's pixel size; onCreate calls it before either bitmap load,
     * because both scale to screenWidth.
     */
    private void readScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        try {
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the sticker, filter and text buttons back to their normal icons before one of them is
     * marked with its hover icon. The blur button is not included; its icon is reset when a
     * pattern is picked.
     */
    private void resetToolbarIcons() {
        findViewById(R.id.btn_sticker).setBackgroundResource(R.mipmap.btn_sticker);
        findViewById(R.id.btn_filter).setBackgroundResource(R.mipmap.btn_filter);
        findViewById(R.id.btn_text).setBackgroundResource(R.mipmap.btn_text);

    }

    /**
     * Wraps the bitmap as a sticker, appends it to stickers and reloads the whole list into
     * photoSorter, then redraws. The hint toast is shown only for the first sticker of this
     * editor.
     */
    void addSticker(Bitmap stickerBitmap) {
        BitmapSticker sticker = new BitmapSticker(stickerBitmap, getResources());
        stickers.add(sticker);
        photoSorter.loadItems(this, stickers);


        photoSorter.invalidate();
        if (showHint) {
            Toast.makeText(PhotoEditActivity.this, "double tap to delete any text or sticker!", Toast.LENGTH_LONG).show();
            showHint = false;
        }
    }
    /**
     * Blurs scaledBitmap off the UI thread and installs the result as the canvas background,
     * resizing the canvas to a centered screenWidth square.
     */
    private class BlurTask extends AsyncTask<Integer, Void, Bitmap> {
        Bitmap blurredBitmap;

        BlurTask() {
            if (blurredBitmap != null)
                blurredBitmap.recycle();
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // The blur strength passed on is the task argument plus one, so execute(23) calls
            // blurBitmap with 24.
            blurredBitmap = BlurUtils.blurBitmap(PhotoEditActivity.this, scaledBitmap, params[0] + 1);
            return blurredBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the view changes here are allowed; the canvas becomes a
            // square so the square blur covers it.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(result));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                    RelativeLayout.TRUE);
            canvasLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_background:
                // Toggles the background panel: when it is gone it slides up into view, otherwise
                // it slides down and hides.
                if (findViewById(R.id.bgOptionLayout).getVisibility() == View.GONE) {
                    findViewById(R.id.bgOptionLayout).setVisibility(View.VISIBLE);
                    slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    findViewById(R.id.bgOptionLayout).setAnimation(slideUpAnim);
                } else {
                    slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    findViewById(R.id.bgOptionLayout).setAnimation(slideDownAnim);
                    findViewById(R.id.bgOptionLayout).setVisibility(View.GONE);
                }
                break;
            case R.id.btn_blur:
                // Starts a new blur on every click, and the blur icon stays in hover until a
                // pattern is picked.
                new BlurTask().execute(23);
                findViewById(R.id.btn_blur).setBackgroundResource(R.mipmap.btn_blur_hover);
                break;
            case R.id.btn_filter:
                resetToolbarIcons();
                filterActive = true;
                findViewById(R.id.bgOptionLayout).setVisibility(View.GONE);
                // The adapter is rebuilt on each click. Gallery positions index
                // filterList.filters, which holds 21 entries, so the adapter must not list more
                // items and must keep their order.
                effectGallery.setAdapter(new ResourceAdapter(this, 21));
                if (effectGallery.getVisibility() == View.GONE)

                {
                    effectGallery.setVisibility(View.VISIBLE);
                    slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    effectGallery.setAnimation(slideUpAnim);
                } else {
                    slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    effectGallery.setAnimation(slideDownAnim);
                    effectGallery.setVisibility(View.GONE);
                }
                findViewById(R.id.btn_filter).setBackgroundResource(R.mipmap.btn_filter_hover);
                break;
            case R.id.btn_sticker:
                // The help dialog is shown only while the stored "Help3" count is below 1: the
                // first click shows it and stores 1, so later clicks skip it.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final SharedPreferences.Editor editor = prefs.edit();
                int helpCount = prefs.getInt("Help3", 0);
                if (helpCount < 1) {
                    final Dialog dialog = new Dialog(PhotoEditActivity.this, R.style.alert_dialog);
                    dialog.setContentView(R.layout.help1_activity);
                    ImageView img = (ImageView) dialog.findViewById(R.id.helpView);
                    img.setBackgroundResource(R.mipmap.help_3);
                    dialog.setCancelable(true);
                    dialog.show();
                    helpCount = helpCount + 1;
                    editor.putInt("Help3", helpCount);
                    editor.apply();
                }
                resetToolbarIcons();
                filterActive = true;
                // Opening the panel always switches back to the set 23, whatever set was shown
                // before.
                stickerType = 23;
                stickerGallery.setAdapter(new ResourceAdapter(this, 23));
                findViewById(R.id.stickerLayout).setVisibility(View.VISIBLE);
                slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                findViewById(R.id.stickerLayout).setAnimation(slideUpAnim);
                findViewById(R.id.bgOptionLayout).setVisibility(View.GONE);
                effectGallery.setVisibility(View.GONE);
                findViewById(R.id.btn_sticker).setBackgroundResource(R.mipmap.btn_sticker_hover);
                break;
            case R.id.btn_text:
                resetToolbarIcons();
                filterActive = true;
                findViewById(R.id.btn_text).setBackgroundResource(R.mipmap.btn_text_hover);
                // Text is added in another activity; the icon is marked here before it starts.
                Intent intent = new Intent(PhotoEditActivity.this, StanderdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cancel_panel:
                slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                // Only the sticker panel is hidden; the stickers already placed stay in place.
                findViewById(R.id.stickerLayout).setAnimation(slideDownAnim);
                findViewById(R.id.stickerLayout).setVisibility(View.GONE);
                break;
            case R.id.btn_snap:
                // Each set button writes the same code into stickerType and the adapter, so the
                // positions the listener receives line up with the AssetStyles array that code
                // selects.
                stickerType = 23;
                stickerGallery.setAdapter(new ResourceAdapter(this,
                        23));
                break;
            case R.id.btn_giddy:
                stickerType = 22;
                stickerGallery.setAdapter(new ResourceAdapter(this,
                        22));
                break;
            case R.id.btn_smiley:
                stickerType = 24;
                stickerGallery.setAdapter(new ResourceAdapter(this,
                        24));
                break;
            case R.id.btn_text_sticker:
                stickerType = 25;
                stickerGallery.setAdapter(new ResourceAdapter(this,
                        25));
                break;
            case R.id.btn_edit_done:
                // Saving and closing the editor run through the task; the constructor captures the
                // canvas on this UI thread before the background work starts.
                new SaveImageTask().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the edited canvas over the source photo through a temporary JPEG, then refreshes
     * MasterActivity. On failure the editor stays open with a toast.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        File imageFile;
        Bitmap drawingBitmap;
        // Set when the edit could not be written; the editor then stays open.
        IOException error;

        SaveImageTask() {
            // The target is the same savedPaths entry that onCreate loaded, so the saved file
            // replaces the photo that was edited.
            imageFile = new File(MasterActivity.getInstance().savedPaths.get(position));

            // Render the edited canvas into its drawing cache
            canvasLayout.setDrawingCacheEnabled(true);
            // Lays the canvas out at the origin with its measured size so the drawing cache covers
            // the whole canvas.
            int canvasWidth = canvasLayout.getMeasuredWidth();
            int canvasHeight = canvasLayout.getMeasuredHeight();
            canvasLayout.layout(0, 0, canvasWidth, canvasHeight);

            // Taken here on the UI thread; doInBackground only compresses this bitmap and does not
            // touch the view.
            drawingBitmap = canvasLayout.getDrawingCache(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileOutputStream fileOutputStream;
            try {
                // The JPEG goes to MasterActivity's temp file first; the photo itself is
                // overwritten only by the copy below, after this write has finished.
                fileOutputStream = new FileOutputStream(MasterActivity.getInstance().tempImageFile);
                // Quality 90 on the 0 to 100 JPEG scale.
                drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A temp file that was not written is not copied over the picture.
                error = e;
                return null;
            }

            // With external storage mounted, the copy goes to the original path; otherwise it goes
            // to a file of the same name in the app's private files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                savedFile = new File(imageFile.getAbsolutePath());
            } else {
                savedFile = new File(getFilesDir(), imageFile.getName());
            }

            try {
                // copyFile truncates the target, so the old photo is gone once this starts. A
                // failure still reaches onPostExecute with error set.
                copyFile(MasterActivity.getInstance().tempImageFile, savedFile);
            } catch (IOException e) {
                e.printStackTrace();
                error = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Restores the canvas to the fitted photo's size, undoing the square set by a blur or
            // pattern, before the error check so both outcomes leave the same layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    originalBitmap.getWidth(), originalBitmap.getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                    RelativeLayout.TRUE);
            canvasLayout.setLayoutParams(layoutParams);

            // Disabling the cache is deferred until here, after doInBackground has finished
            // reading drawingBitmap.
            canvasLayout.setDrawingCacheEnabled(false);
            if (error != null) {
                Toast.makeText(PhotoEditActivity.this, "The edit could not be saved", Toast.LENGTH_LONG).show();
                return;
            }

            // Reload the saved images into the master screen's slider and grid
            MasterActivity.getInstance().savedPaths.clear();
            // The list is rebuilt from the album directory, not updated in place. File.listFiles
            // gives no guaranteed order, so indexes passed as "Position" can refer to other files
            // after a save.
            File[] listFile = MasterActivity.getInstance().albumDir.listFiles();

            for (File file : listFile) {
                MasterActivity.getInstance().savedPaths.add(file.getPath());
            }

            // Every slide is removed and added again from the new paths, so the slider matches the
            // directory.
            MasterActivity.getInstance().slider.removeAllSliders();
            MasterActivity.getInstance().slider.destroyDrawingCache();
            for (String file : MasterActivity.getInstance().savedPaths) {
                MasterActivity.getInstance().addSlide(file);
            }

            // The grid adapter is set again and its views invalidated so that cells showing the
            // overwritten file are redrawn.
            MasterActivity.getInstance().imageGridAdapter.notifyDataSetChanged();
            MasterActivity.getInstance().imagesList.destroyDrawingCache();
            MasterActivity.getInstance().imagesList.setAdapter
                    (MasterActivity.getInstance().imageGridAdapter);
            MasterActivity.getInstance().imagesList.invalidateViews();

            // The helper is released only on a successful save, just before the editor closes.
            helper.release();
            PhotoEditActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // Published early so that other screens started from here can reach this editor.
        instance = this;
        readScreenSize();

        helper = new ActivityHelper(this);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        adView.loadAd(adRequest);

        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        findViewById(R.id.btn_snap).setOnClickListener(this);
        findViewById(R.id.btn_text_sticker).setOnClickListener(this);
        findViewById(R.id.btn_smiley).setOnClickListener(this);
        findViewById(R.id.btn_giddy).setOnClickListener(this);
        findViewById(R.id.btn_cancel_panel).setOnClickListener(this);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_blur).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_edit_done).setOnClickListener(this);

        // isVideoEffect is read from the intent, and position picks the savedPaths entry for both
        // decodes below and for saving.
        position = getIntent().getIntExtra("Position", 0);
        isVideoEffect = getIntent().getBooleanExtra("isVideoEffect", false);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        canvasLayout = (RelativeLayout) findViewById(R.id.mlayout);
        // Two separate decodes of the same file: the fitted one is shown and filtered, and the
        // cropped one is only blurred.
        originalBitmap = loadFitBitmap(MasterActivity.getInstance().savedPaths.get(position));
        scaledBitmap = loadCroppedBitmap(MasterActivity.getInstance().savedPaths.get(position));

        mainImage.setImageBitmap(originalBitmap);

        effectGallery = (Gallery) findViewById(R.id.effectGallery);
        effectGallery.setOnItemClickListener(this);

        Gallery bgGallery = (Gallery) findViewById(R.id.patternGallery);
        // Code 26 fills the pattern gallery; a picked index selects the same entry in
        // AssetStyles.patterns.
        bgGallery.setAdapter(
                new ResourceAdapter(this,
                        26)

        );
        bgGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // A pattern replaces any blur background; the canvas becomes a centered
                // screenWidth square and the blur icon drops its hover state.
                canvasLayout.setBackgroundResource
                        (AssetStyles.patterns[index]);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        screenWidth, screenWidth);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
                canvasLayout.setLayoutParams(layoutParams);
                findViewById(R.id.btn_blur).setBackgroundResource(R.mipmap.btn_blur);
            }
        });
        stickerGallery = (Gallery) findViewById(R.id.stickerGallery);
        // Starts on set 23 to match the adapter set up in the same step.
        stickerType = 23;
        stickerGallery.setAdapter(new ResourceAdapter(this,
                23));
        stickerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // Maps stickerType to its drawable array: 22 giddy, 23 snap, 24 smiley, 25 text.
                // Any other code adds nothing.
                switch (stickerType) {
                    case 22:
                        addSticker(BitmapFactory.decodeResource(getResources(),
                                AssetStyles.giddyStickers[index]));
                        break;
                    case 23:
                        addSticker(BitmapFactory.decodeResource(getResources(),
                                AssetStyles.snapStickers[index]));
                        break;
                    case 24:
                        addSticker(BitmapFactory.decodeResource(getResources(),
                                AssetStyles.smileyStickers[index]));
                        break;
                    case 25:
                        addSticker(BitmapFactory.decodeResource(getResources(),
                                AssetStyles.textStickers[index]));
                        break;
                    default:
                        break;
                }
                // Only the sticker icon goes back to normal; the panel stays open for more picks.
                findViewById(R.id.btn_sticker).setBackgroundResource(R.mipmap.btn_sticker);

            }

        });
        // Created before any click can reach addSticker, which appends to this list.
        stickers = new ArrayList<StickerItem>();
        photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
        photoSorter.setVisibility(View.VISIBLE);
        gpuImage = new GPUImage(this);
        filterList = new FilterList();

        // The canvas starts at the fitted photo's own size, centered, until a background option
        // makes it square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                originalBitmap.getWidth(), originalBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        canvasLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gpuImage.setFilter(filterList.createFilter(filterList.filters.get(position)));
        // Each pick filters originalBitmap afresh, so filters replace one another rather than
        // stack. The result is only shown in mainImage; originalBitmap is left unchanged.
        Bitmap displayBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
        mainImage.setImageBitmap(displayBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            this.photoSorter.trackballClicked();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Maps filter-gallery positions to filter types and builds GPU filters for them. The list
     * order is the gallery order: position 0 is I_1977 and position 16 is CONTRAST.
     */
    private class FilterList {
        public List<FilterType> filters = new LinkedList<>();

        /**
         * 21 entries: 16 I_ styles, then contrast, sepia, vignette, tone curve and the amatorka
         * lookup. Only these types can be chosen from the gallery.
         */
        private FilterList() {
            filters.add(FilterType.I_1977);
            filters.add(FilterType.I_AMARO);
            filters.add(FilterType.I_BRANNAN);
            filters.add(FilterType.I_EARLYBIRD);
            filters.add(FilterType.I_HEFE);
            filters.add(FilterType.I_HUDSON);
            filters.add(FilterType.I_INKWELL);
            filters.add(FilterType.I_LOMO);
            filters.add(FilterType.I_LORDKELVIN);
            filters.add(FilterType.I_NASHVILLE);
            filters.add(FilterType.I_SIERRA);
            filters.add(FilterType.I_SUTRO);
            filters.add(FilterType.I_TOASTER);
            filters.add(FilterType.I_VALENCIA);
            filters.add(FilterType.I_WALDEN);
            filters.add(FilterType.I_XPROII);
            filters.add(FilterType.CONTRAST);
            filters.add(FilterType.SEPIA);
            filters.add(FilterType.VIGNETTE);
            filters.add(FilterType.TONE_CURVE);
            filters.add(FilterType.LOOKUP_AMATORKA);
        }

        /**
         * Builds a new filter object on every call, so no filter state carries over between picks.
         * The default case is reached only if FilterType gains a value with no case below.
         */
        private GPUImageFilter createFilter(final FilterType type) {
            switch (type) {
                case CONTRAST:
                    return new GPUImageContrastFilter(2.0f);
                case GAMMA:
                    return new GPUImageGammaFilter(2.0f);
                case INVERT:
                    return new GPUImageColorInvertFilter();
                case PIXELATION:
                    return new GPUImagePixelationFilter();
                case HUE:
                    return new GPUImageHueFilter(90.0f);
                case BRIGHTNESS:
                    return new GPUImageBrightnessFilter(1.5f);
                case GRAYSCALE:
                    return new GPUImageGrayscaleFilter();
                case SEPIA:
                    return new GPUImageSepiaFilter();
                case SHARPEN:
                    GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                    sharpness.setSharpness(2.0f);
                    return sharpness;
                case SOBEL_EDGE_DETECTION:
                    return new GPUImageSobelEdgeDetection();
                case THREE_X_THREE_CONVOLUTION:
                    GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                    // A row-major 3x3 kernel with negative weights on the left column and positive
                    // on the right, which responds to brightness changes from left to right.
                    convolution.setConvolutionKernel(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
                    return convolution;
                case EMBOSS:
                    return new GPUImageEmbossFilter();
                case POSTERIZE:
                    return new GPUImagePosterizeFilter();
                case FILTER_GROUP:
                    // A group applies its members in list order: contrast first, then directional
                    // edge detection, then grayscale.
                    List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                    filters.add(new GPUImageContrastFilter());
                    filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                    filters.add(new GPUImageGrayscaleFilter());
                    return new GPUImageFilterGroup(filters);
                case SATURATION:
                    return new GPUImageSaturationFilter(1.0f);
                case EXPOSURE:
                    return new GPUImageExposureFilter(0.0f);
                case HIGHLIGHT_SHADOW:
                    return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                case MONOCHROME:
                    return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                case OPACITY:
                    return new GPUImageOpacityFilter(1.0f);
                case RGB:
                    return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
                case WHITE_BALANCE:
                    return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                case VIGNETTE:
                    // Texture coordinates run from 0 to 1, so 0.5 by 0.5 centers the vignette; it
                    // is black, starting at 0.3 and ending at 0.75.
                    PointF centerPoint = new PointF();
                    centerPoint.x = 0.5f;
                    centerPoint.y = 0.5f;
                    return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                case TONE_CURVE:
                    GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                    // The curve is read from a raw resource stream when the filter is built.
                    toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
                    return toneCurveFilter;
                case BLEND_DIFFERENCE:
                    return createBlendFilter(GPUImageDifferenceBlendFilter.class);
                case BLEND_SOURCE_OVER:
                    return createBlendFilter(GPUImageSourceOverBlendFilter.class);
                case BLEND_COLOR_BURN:
                    return createBlendFilter(GPUImageColorBurnBlendFilter.class);
                case BLEND_COLOR_DODGE:
                    return createBlendFilter(GPUImageColorDodgeBlendFilter.class);
                case BLEND_DARKEN:
                    return createBlendFilter(GPUImageDarkenBlendFilter.class);
                case BLEND_DISSOLVE:
                    return createBlendFilter(GPUImageDissolveBlendFilter.class);
                case BLEND_EXCLUSION:
                    return createBlendFilter(GPUImageExclusionBlendFilter.class);
                case BLEND_HARD_LIGHT:
                    return createBlendFilter(GPUImageHardLightBlendFilter.class);
                case BLEND_LIGHTEN:
                    return createBlendFilter(GPUImageLightenBlendFilter.class);
                case BLEND_ADD:
                    return createBlendFilter(GPUImageAddBlendFilter.class);
                case BLEND_DIVIDE:
                    return createBlendFilter(GPUImageDivideBlendFilter.class);
                case BLEND_MULTIPLY:
                    return createBlendFilter(GPUImageMultiplyBlendFilter.class);
                case BLEND_OVERLAY:
                    return createBlendFilter(GPUImageOverlayBlendFilter.class);
                case BLEND_SCREEN:
                    return createBlendFilter(GPUImageScreenBlendFilter.class);
                case BLEND_ALPHA:
                    return createBlendFilter(GPUImageAlphaBlendFilter.class);
                case BLEND_COLOR:
                    return createBlendFilter(GPUImageColorBlendFilter.class);
                case BLEND_HUE:
                    return createBlendFilter(GPUImageHueBlendFilter.class);
                case BLEND_SATURATION:
                    return createBlendFilter(GPUImageSaturationBlendFilter.class);
                case BLEND_LUMINOSITY:
                    return createBlendFilter(GPUImageLuminosityBlendFilter.class);
                case BLEND_LINEAR_BURN:
                    return createBlendFilter(GPUImageLinearBurnBlendFilter.class);
                case BLEND_SOFT_LIGHT:
                    return createBlendFilter(GPUImageSoftLightBlendFilter.class);
                case BLEND_SUBTRACT:
                    return createBlendFilter(GPUImageSubtractBlendFilter.class);
                case BLEND_CHROMA_KEY:
                    return createBlendFilter(GPUImageChromaKeyBlendFilter.class);
                case BLEND_NORMAL:
                    return createBlendFilter(GPUImageNormalBlendFilter.class);
                case LOOKUP_AMATORKA:
                    GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                    // The lookup table image is decoded from a drawable each time this filter is
                    // created.
                    lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                    return lookupFilter;
                case I_1977:
                    // The I_ styles are built with the base context; each pick creates a new
                    // instance.
                    return new Filter1977(getBaseContext());
                case I_AMARO:
                    return new FilterAmaro(getBaseContext());
                case I_BRANNAN:
                    return new FilterBrannan(getBaseContext());
                case I_EARLYBIRD:
                    return new FilterEarlybird(getBaseContext());
                case I_HEFE:
                    return new FilterHefe(getBaseContext());
                case I_HUDSON:
                    return new FilterHudson(getBaseContext());
                case I_INKWELL:
                    return new FilterInkwell(getBaseContext());
                case I_LOMO:
                    return new FilterLomo(getBaseContext());
                case I_LORDKELVIN:
                    return new FilterLordKelvin(getBaseContext());
                case I_NASHVILLE:
                    return new FilterNashville(getBaseContext());
                case I_RISE:
                    return new FilterRise(getBaseContext());
                case I_SIERRA:
                    return new FilterSierra(getBaseContext());
                case I_SUTRO:
                    return new FilterSutro(getBaseContext());
                case I_TOASTER:
                    return new FilterToaster(getBaseContext());
                case I_VALENCIA:
                    return new FilterValencia(getBaseContext());
                case I_WALDEN:
                    return new FilterWalden(getBaseContext());
                case I_XPROII:
                    return new FilterXproII(getBaseContext());
                default:
                    throw new IllegalStateException("No filter of that type!");
            }

        }

        /**
         * Builds a two-input blend by reflection through the no-argument constructor, with the
         * launcher icon as the second image. Any exception is printed; the result is null if
         * construction failed, or a filter without its second image if the decode failed.
         */
        private GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {
            GPUImageTwoInputFilter filter = null;
            try {
                filter = filterClass.newInstance();
                filter.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filter;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (helper != null)
            helper.resume();
    }

    /**
     * Every filter createFilter can build; the gallery offers only the 21 listed in FilterList,
     * and the order here has no effect on the gallery.
     */
    private enum FilterType {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE,
        GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB,
        WHITE_BALANCE, VIGNETTE, TONE_CURVE, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE,
        BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD,
        BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA, BLEND_COLOR, BLEND_HUE,
        BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT,
        BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN,
        I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE,
        I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
    }
}
