/*
 * Drives the photo editor as a user would, under Robolectric. A story is made through Phone, and
 * its row's menu opens PhotoEditActivity. Taps, gallery picks and raw touch events then exercise
 * filters, backgrounds, stickers, text and saving. Results are checked on the editor's own state,
 * on reflected library fields, and on pixels read from drawn views and saved files. Pixels are
 * compared exactly, or within a small tolerance where saving as JPEG changes colours.
 */
package com.Vallaren.photo.video.persanNew;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;
import com.Vallaren.photo.video.persanNew.multitouch.photosortr.PhotoSortrView;
import com.Vallaren.photo.video.persanNew.multitouch.sticker.*;
import com.Vallaren.photo.video.persanNew.utils.AssetStyles;
import java.io.*;
import java.util.HashSet;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  private MasterActivity master;
  private PhotoEditActivity editor;
  private PhotoSortrView sorter;

  @Before
  public void setUp() {
    Phone.setUp();
  }

  /**
   * Makes a story titled "Trip" from the given number of pictures and opens the editor on its
   * first row.
   */
  private void story(int pictures) {
    master = Phone.newStory("Trip", pictures);
    edit(0);
  }

  private void beachStory() throws Exception {
    Phone.picture("beach", 800, 600, Color.GREEN);
    story(1);
  }

  private void edit(int row) {
    // The row's btn_close shows a popup menu, and its edit item is chosen through the shadow's
    // listener, which starts PhotoEditActivity. sorter is refreshed because each edit opens a new
    // editor.
    master.imagesList.getChildAt(row).findViewById(R.id.btn_close).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.edit_option));
    editor = Phone.next(master, PhotoEditActivity.class);
    sorter = editor.findViewById(R.id.photoSorter);
  }

  private static void redLeftBlueRight(String name, int w, int h) throws Exception {
    int[] pixels = new int[w * h];
    // Columns left of w / 2 are red and the rest blue: with w = 1600, columns 0 to 799 are red.
    for (int i = 0; i < pixels.length; i++) pixels[i] = i % w < w / 2 ? Color.RED : Color.BLUE;
    try (OutputStream out = new FileOutputStream(Phone.picture(name, w, h, 0))) {
      Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private void addSticker(int setButton, int index) {
    Phone.tap(editor, R.id.btn_sticker);
    Phone.tap(editor, setButton);
    Phone.tapItem((AdapterView<?>) editor.findViewById(R.id.stickerGallery), index);
  }

  private static Bitmap draw(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  private static Bitmap background(View view) {
    return ((BitmapDrawable) view.getBackground()).getBitmap();
  }

  private static String size(int width, int height) {
    return width + "x" + height;
  }

  private static int centre(int drawable) {
    // A drawable's centre pixel serves as its fingerprint when a test looks for it on screen or in
    // a file.
    Bitmap bitmap = BitmapFactory.decodeResource(Phone.app().getResources(), drawable);
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  private static void assertNear(int expected, int actual) {
    // Compares blue, green and red (shifts 0, 8 and 16) within 12 each and ignores alpha, so JPEG
    // rounding still passes.
    for (int shift = 0; shift < 24; shift += 8) assertEquals(expected >> shift & 255, actual >> shift & 255, 12);
  }

  private void touch(long downTime, long time, int action, float... xy) {
    PointerProperties[] fingers = new PointerProperties[xy.length / 2];
    PointerCoords[] coords = new PointerCoords[xy.length / 2];
    for (int i = 0; i < fingers.length; i++) {
      fingers[i] = new PointerProperties();
      fingers[i].id = i;
      coords[i] = new PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // Pointer ids run 0, 1 and so on in argument order. The caller adds the pointer index to the
    // action itself, as ACTION_POINTER_DOWN | second does.
    sorter.dispatchTouchEvent(obtain(downTime, time, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0,
        InputDevice.SOURCE_TOUCHSCREEN, 0));
  }

  @Test
  public void effectGalleryAppliesTheFilterOfEachPosition() throws Exception {
    beachStory();
    String[] expected = {"Filter1977", "FilterAmaro", "FilterBrannan", "FilterEarlybird", "FilterHefe",
        "FilterHudson", "FilterInkwell", "FilterLomo", "FilterLordKelvin", "FilterNashville", "FilterSierra",
        "FilterSutro", "FilterToaster", "FilterValencia", "FilterWalden", "FilterXproII", "GPUImageContrastFilter",
        "GPUImageSepiaFilter", "GPUImageVignetteFilter", "GPUImageToneCurveFilter", "GPUImageLookupFilter"};
    Phone.tap(editor, R.id.btn_filter);
    AdapterView<?> gallery = editor.findViewById(R.id.effectGallery);
    assertEquals(expected.length, gallery.getCount());
    Object gpuImage = ReflectionHelpers.getField(editor, "gpuImage");
    for (int i = 0; i < expected.length; i++) {
      try {
        // A LinkageError from the tap is tolerated, and the filter assertion below still runs for
        // that position.
        Phone.tapItem(gallery, i);
      } catch (LinkageError noEgl) {
      }
      // Reads the private mFilter field of the editor's GPUImage, so the check needs no rendered
      // output.
      assertEquals("position " + i, expected[i], ReflectionHelpers.getField(gpuImage, "mFilter").getClass().getSimpleName());
    }
  }

  @Test
  public void patternGalleryPaintsASquareCanvas() throws Exception {
    beachStory();
    View canvas = editor.findViewById(R.id.mlayout);
    int side = editor.getResources().getDisplayMetrics().widthPixels;
    Phone.tap(editor, R.id.btn_background);
    for (int i = 0; i < AssetStyles.patterns.length; i++) {
      Phone.tapItem((AdapterView<?>) editor.findViewById(R.id.patternGallery), i);
      // Each pattern's centre pixel must show at (5, 5) of the canvas background, and the canvas
      // must stay a square as wide as the screen.
      assertEquals(centre(AssetStyles.patterns[i]), background(canvas).getPixel(5, 5));
      assertEquals(size(side, side), size(canvas.getLayoutParams().width, canvas.getLayoutParams().height));
    }
  }

  @Test
  public void fitCanvasAndBlurredCropBackground() throws Exception {
    redLeftBlueRight("wide", 1600, 1200);
    redLeftBlueRight("tall", 600, 1200);
    story(2);
    int side = editor.getResources().getDisplayMetrics().widthPixels, middle = side / 2;
    // The fitted picture keeps its proportions: 1600x1200 fits side wide and 3/4 side high, and
    // 600x1200 fits side high and half side wide.
    String[] fitSizes = {size(side, side * 3 / 4), size(side / 2, side)};
    for (int row = 0; row < 2; row++) {
      if (row > 0) edit(row);
      View canvas = editor.findViewById(R.id.mlayout);
      Bitmap fit = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
      assertEquals(fitSizes[row], size(fit.getWidth(), fit.getHeight()));
      Phone.tap(editor, R.id.btn_background);
      Phone.tap(editor, R.id.btn_blur);
      Bitmap blurred = background(canvas);
      assertEquals(size(side, side), size(blurred.getWidth(), blurred.getHeight()));
      assertEquals(size(side, side), size(canvas.getLayoutParams().width, canvas.getLayoutParams().height));
      // The blurred background is cropped to fill the square. 1600x1200 scaled to 4/3 side by side
      // loses side/6 at each edge, and 600x1200 scaled to side by 2 side keeps its full width, so
      // the red-blue split stays in the middle in both. Far from the split the edge stays red,
      // while 10 pixels either side the blur has mixed in the other colour.
      assertNear(Color.RED, blurred.getPixel(2, middle));
      assertTrue(Color.blue(blurred.getPixel(middle - 10, middle)) > 40);
      assertTrue(Color.red(blurred.getPixel(middle + 10, middle)) > 40);
    }
  }

  @Test
  public void aStickerFromEachSetLandsInTheMiddle() throws Exception {
    beachStory();
    int[] buttons = {R.id.btn_giddy, R.id.btn_snap, R.id.btn_smiley, R.id.btn_text_sticker};
    int[][] sets = {AssetStyles.giddyStickers, AssetStyles.snapStickers, AssetStyles.smileyStickers, AssetStyles.textStickers};
    for (int i = 0; i < sets.length; i++) {
      // Index 1 of each set. Each new sticker is appended, so set i's sticker is stickers.get(i).
      addSticker(buttons[i], 1);
      StickerItem sticker = editor.stickers.get(i);
      assertTrue(sticker instanceof BitmapSticker);
      int x = (int) sticker.centerX, y = (int) sticker.centerY;
      // placeNew puts fresh stickers at the sorter's middle, compared here after truncation to
      // whole pixels.
      assertEquals(size(sorter.getWidth() / 2, sorter.getHeight() / 2), size(x, y));
      assertEquals(centre(sets[i][1]), draw(sorter).getPixel(x, y));
    }
    // The panel opens again on the set it shows: a tap adds the sticker shown.
    Phone.tap(editor, R.id.btn_sticker);
    AdapterView<?> gallery = editor.findViewById(R.id.stickerGallery);
    Bitmap shown = ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(0, null, gallery)).getDrawable()).getBitmap();
    Phone.tapItem(gallery, 0);
    StickerItem last = editor.stickers.get(sets.length);
    assertEquals(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2),
        draw(sorter).getPixel((int) last.centerX, (int) last.centerY));
  }

  @Test
  public void dragMovesPinchScalesDoubleTapRemoves() throws Exception {
    beachStory();
    addSticker(R.id.btn_snap, 0);
    StickerItem sticker = editor.stickers.get(0);
    float x = sticker.centerX, y = sticker.centerY;
    long t = 1000;
    // Each gesture starts 1000 ms after the last so that gestures are not read as a double tap.
    // The drag moves the centre by the finger's 30, 20.
    touch(t, t, ACTION_DOWN, x, y);
    touch(t, t + 50, ACTION_MOVE, x + 30, y + 20);
    touch(t, t + 100, ACTION_UP, x + 30, y + 20);
    assertEquals(size((int) x + 30, (int) y + 20), size((int) sticker.centerX, (int) sticker.centerY));
    x += 30;
    y += 20;
    t += 1000;
    // The pointer index goes into the action's index bits; here it marks finger 1 as the one going
    // down or up.
    int second = 1 << ACTION_POINTER_INDEX_SHIFT;
    touch(t, t, ACTION_DOWN, x - 20, y);
    touch(t, t + 10, ACTION_POINTER_DOWN | second, x - 20, y, x + 20, y);
    // The fingers go from 40 apart to 80 apart around the sticker's centre, so the scale goes from
    // 1 to 2.
    touch(t, t + 50, ACTION_MOVE, x - 40, y, x + 40, y);
    touch(t, t + 60, ACTION_POINTER_UP | second, x - 40, y, x + 40, y);
    touch(t, t + 70, ACTION_UP, x - 40, y);
    assertEquals(2, sticker.scale, 0.01);
    t += 1000;
    touch(t, t, ACTION_DOWN, x, y);
    touch(t, t + 20, ACTION_UP, x, y);
    // A second tap 120 ms after the first is a double tap, which removes the item under it. The
    // list is shared with the sorter, so editor.stickers empties.
    touch(t + 120, t + 120, ACTION_DOWN, x, y);
    touch(t + 120, t + 140, ACTION_UP, x, y);
    assertTrue(editor.stickers.isEmpty());
  }

  @Test
  public void textScreenOkPutsTheTextOnThePicture() throws Exception {
    beachStory();
    Phone.tap(editor, R.id.btn_text);
    StanderdActivity text = Phone.next(editor, StanderdActivity.class);
    Phone.tap(text, R.id.editBtn);
    ((EditText) text.findViewById(R.id.editfield)).setText("Hello");
    Phone.tap(text, R.id.okBtn);
    // The text screen's preview is what the sticker must draw. The expected image is that preview
    // alone, centred on the sticker, and sameAs needs every pixel to match.
    Bitmap textImage = draw(text.findViewById(R.id.signaturePreview));
    Phone.tap(text, R.id.OkTextBtn);
    assertEquals(1, editor.stickers.size());
    StickerItem sticker = editor.stickers.get(0);
    assertTrue(sticker instanceof BitmapSticker);
    Bitmap expected = Bitmap.createBitmap(sorter.getWidth(), sorter.getHeight(), Bitmap.Config.ARGB_8888);
    new Canvas(expected).drawBitmap(textImage, (int) sticker.centerX - textImage.getWidth() / 2,
        (int) sticker.centerY - textImage.getHeight() / 2, null);
    assertTrue(expected.sameAs(draw(sorter)));
  }

  @Test
  public void doneOverwritesThePictureAndReloadsSliderAndGrid() throws Exception {
    Phone.picture("beach", 800, 600, Color.GREEN);
    Phone.picture("hill", 800, 600, Color.YELLOW);
    story(2);
    addSticker(R.id.btn_snap, 1);
    Phone.tap(editor, R.id.btn_cancel_panel);
    // The sticker's position in the sorter is also where its colour must show in the saved
    // picture, so the sorter and the picture share pixel coordinates.
    int x = (int) editor.stickers.get(0).centerX, y = (int) editor.stickers.get(0).centerY;
    int stickerColour = centre(AssetStyles.snapStickers[1]);
    String picture = Phone.appDir("Albums/Trip/image1.jpg").getPath();
    // A temp file that can't be written leaves the picture as it was and the editor open.
    File temp = Phone.appDir("temp/img_temp.jpg");
    // Creating a directory at the temp path makes writing the file there fail.
    temp.mkdirs();
    Phone.tap(editor, R.id.btn_edit_done);
    assertFalse(editor.isFinishing());
    assertEquals("The edit could not be saved", ShadowToast.getTextOfLatestToast());
    // The picture still shows green where the sticker would have landed.
    assertNear(Color.GREEN, BitmapFactory.decodeFile(picture).getPixel(x, y));
    temp.delete();
    Phone.tap(editor, R.id.btn_edit_done);
    assertTrue(editor.isFinishing());
    Bitmap saved = BitmapFactory.decodeFile(picture);
    assertNear(stickerColour, saved.getPixel(x, y));
    assertNear(Color.GREEN, saved.getPixel(5, 5));
    // After a save, the slider, the preview taps and the grid must all list every file in the
    // album folder, and the grid row for the edited picture must show the sticker colour.
    int files = Phone.appDir("Albums/Trip").list().length;
    assertEquals(files, Phone.slides(master.slider));
    Phone.tap(master, R.id.playpreview);
    assertEquals(new HashSet<>(master.savedPaths), Phone.slideTaps(master.slider));
    assertEquals(files, master.imagesList.getAdapter().getCount());
    ImageView row = master.imagesList.getChildAt(master.savedPaths.indexOf(picture)).findViewById(R.id.image1);
    assertNear(stickerColour, ((BitmapDrawable) row.getDrawable()).getBitmap().getPixel(x, y));
  }

  @Test
  public void dpadCentreShowsThenHidesTheOutlines() throws Exception {
    beachStory();
    addSticker(R.id.btn_snap, 0);
    StickerItem sticker = editor.stickers.get(0);
    // Subtracting 96 / 2 puts edgeX on the left edge of a 96-pixel-wide sticker, where the cyan
    // outline is drawn when shown.
    int edgeX = (int) sticker.centerX - 96 / 2, y = (int) sticker.centerY;
    int key = KeyEvent.KEYCODE_DPAD_CENTER;
    KeyEvent centre = new KeyEvent(KeyEvent.ACTION_DOWN, key);
    // The editor handles a DPAD_CENTER press and toggles sorter.showOutlines, so a second press
    // hides the outline again.
    assertTrue(editor.onKeyDown(key, centre));
    assertTrue(sorter.showOutlines);
    assertEquals(Color.CYAN, draw(sorter).getPixel(edgeX, y));
    editor.onKeyDown(key, centre);
    assertFalse(sorter.showOutlines);
    assertNotEquals(Color.CYAN, draw(sorter).getPixel(edgeX, y));
  }
}
