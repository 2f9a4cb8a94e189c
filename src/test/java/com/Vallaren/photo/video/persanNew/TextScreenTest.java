/*
 * Drives StanderdActivity's text screen under Robolectric, entering text through the edit field
 * and styling it with the font, bold, underline, shadow, size and colour controls. Each style is
 * checked on the signaturePreview TextView, and the saved PNG is checked on disk and in the media
 * scanner's records. A second test checks that blank input and a double underline toggle leave the
 * earlier text in place.
 */
package com.Vallaren.photo.video.persanNew;

import static org.junit.Assert.*;

import android.graphics.*;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.*;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TextScreenTest {
  /**
   * Opened fresh in setUp for every test, so no state carries over between tests.
   */
  private StanderdActivity screen;
  private TextView preview;

  @Before
  public void setUp() {
    // Runs before the activity opens, so whatever Phone prepares is in place when it starts.
    Phone.setUp();
    screen = Phone.open(StanderdActivity.class, null);
    preview = screen.findViewById(R.id.signaturePreview);
  }

  /**
   * The text reaches the preview only through this order: editBtn opens the field, the text is
   * set, then okBtn confirms it.
   */
  private void type(String text) {
    Phone.tap(screen, R.id.editBtn);
    ((EditText) screen.findViewById(R.id.editfield)).setText(text);
    Phone.tap(screen, R.id.okBtn);
  }

  @Test
  public void styledTextIsSavedAsAScannedPng() {
    type("Summer");
    // One grid serves both pickers: after fontStyleBtn, item 1 picks a font; after colorBtn, item
    // 2 picks a colour.
    AdapterView<?> grid = screen.findViewById(R.id.colorGrid);
    Phone.tap(screen, R.id.fontStyleBtn);
    Phone.tapItem(grid, 1);
    Phone.tap(screen, R.id.textStyleBtn);
    Phone.tap(screen, R.id.boldBtn);
    assertTrue(preview.getTypeface().isBold());
    Paint font = preview.getPaint();
    // Equal widths for "iiii" and "WWWW" prove item 1 chose a monospaced face, because a
    // proportional font draws i narrower than W.
    assertEquals("monospaced", font.measureText("iiii"), font.measureText("WWWW"), 0.01);
    Phone.tap(screen, R.id.underLineBtn);
    // The range 0 to 6 covers all six letters of "Summer", and exactly one underline span must
    // cover them.
    assertEquals(1, ((Spanned) preview.getText()).getSpans(0, 6, UnderlineSpan.class).length);
    Phone.tap(screen, R.id.shadowBtn);
    assertEquals(5, preview.getShadowRadius(), 0);
    ((SeekBar) screen.findViewById(R.id.textSizeSeekbar)).setProgress(300);
    assertEquals(30, preview.getTextSize(), 0.01);
    Phone.tap(screen, R.id.colorBtn);
    Phone.tapItem(grid, 2);
    // The colour is read from colorFamily at index 2, the same index tapped, so the check follows
    // the resource array.
    int colour = Color.parseColor(screen.getResources().getStringArray(R.array.colorFamily)[2]);
    assertEquals(colour, preview.getCurrentTextColor());
    Phone.tap(screen, R.id.saveBtn);
    File png = Phone.appDir("DCIM/signature_1.png");
    Bitmap saved = BitmapFactory.decodeFile(png.getPath());
    int textPixels = 0;
    // Only pixels exactly equal to the chosen colour count, so antialiased edges and shadow pixels
    // do not.
    for (int x = 0; x < saved.getWidth(); x++)
      for (int y = 0; y < saved.getHeight(); y++)
        if (saved.getPixel(x, y) == colour) textPixels++;
    assertTrue(textPixels > 50);
    // The shadow records every path handed to the media scanner.
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));

    // A file that can't be written is neither reported as saved nor scanned.
    File blocked = Phone.appDir("DCIM/signature_2.png");
    // A directory at the path of the next save makes that file impossible to write.
    blocked.mkdirs();
    Phone.tap(screen, R.id.saveBtn);
    assertEquals("Could not save the text", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(blocked.getAbsolutePath()));
  }

  @Test
  public void emptyTextKeepsTheTextBefore() {
    type("Summer");
    type("");
    assertEquals("Summer", preview.getText().toString());
    Phone.tap(screen, R.id.textStyleBtn);
    Phone.tap(screen, R.id.underLineBtn);
    // The second tap turns the underline off again, and toString ignores spans, so this checks
    // only that the letters survive.
    Phone.tap(screen, R.id.underLineBtn);
    assertEquals("Summer", preview.getText().toString());
  }
}
