/*
 * Tests the image editor, which draws the passed text over a background bitmap. NATIVE graphics
 * mode makes the drawing and the sameAs comparisons use real pixels. Each test starts the editor
 * with a text and language extra, then drives its buttons: the dialogs they open are fetched from
 * ShadowDialog, their custom rows are reached by child index, and the main looper is idled so work
 * posted after a click runs before the preview bitmap or the editor's fields (text, fontsize,
 * colours, textX/textY, rawBitmap, isBgPicSet) are checked. Further tests cover saving a JPEG
 * under the public Pictures folder, sharing it by content URI, dragging the text, and picking and
 * cropping a gallery picture through activity results.
 */
package com.rendario.punjabistatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.rendario.punjabistatus.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {

    private ImageEditor start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEditor.class)
                .putExtra("key", "ਸਤ ਸ੍ਰੀ ਅਕਾਲ").putExtra("language", "punjabi");
        return Robolectric.buildActivity(ImageEditor.class, i).setup().get();
    }

    /**
     * Assumes the albumart view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static Bitmap preview(ImageEditor a) {
        return ((BitmapDrawable) a.<ImageView>findViewById(R.id.albumart).getDrawable()).getBitmap();
    }

    /**
     * Assumes the click shows an AppCompat AlertDialog at once; the most recent dialog is taken
     * from ShadowDialog.
     */
    private static AlertDialog open(ImageEditor a, int button) {
        a.findViewById(button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Child i of the row the code puts into the dialog with setView. */
    private static View row(AlertDialog d, int i) {
        // androidx.appcompat.R.id.custom is the frame that AppCompat fills with the setView
        // content; tests rely on the order inside it, with 0 the text box or seek bar and 1 the
        // align control.
        return ((ViewGroup) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(i);
    }

    private static void idle() {
        // Runs queued main-thread work, such as redraws posted after a dialog button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheTextOnThePreview() {
        ImageEditor a = start();
        // the text is centred in the top rows; the plain background has only its colour there
        assertFalse(Bitmap.createBitmap(preview(a), 0, 0, 800, 40).sameAs(Bitmap.createBitmap(a.rawBitmap, 0, 0, 800, 40)));
    }

    @Test
    public void editTextCommitsOnOkOnlyAndAlignCycles() {
        ImageEditor a = start();
        AlertDialog d = open(a, R.id.text);
        EditText box = (EditText) row(d, 0);
        View align = row(d, 1);
        assertEquals("ਸਤ ਸ੍ਰੀ ਅਕਾਲ", box.getText().toString());
        // Each click moves the align tag to its next value; starting at C, three clicks give L, R
        // and C again, so the joined string is "CLRC".
        StringBuilder tags = new StringBuilder(align.getTag().toString());
        for (int i = 0; i < 3; i++) {
            align.performClick();
            tags.append(align.getTag());
        }
        assertEquals("CLRC", tags.toString());
        // One more click sets L before Ok, so Ok must commit both the new text and the L
        // alignment.
        align.performClick();
        box.setText("Hello");
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello", a.text);
        // Reopening must show the committed L; the click below moves it to R and the text changes,
        // and Cancel must then keep "Hello" and L.
        d = open(a, R.id.text);
        assertEquals("L", row(d, 1).getTag());
        row(d, 1).performClick();
        ((EditText) row(d, 0)).setText("Other");
        d.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Hello", a.text);
        assertEquals("L", row(open(a, R.id.text), 1).getTag());
    }

    @Test
    public void fontSizeBarChangesTheDrawing() {
        ImageEditor a = start();
        Bitmap before = preview(a);
        ((SeekBar) row(open(a, R.id.seekSize), 0)).setProgress(40);
        // The bar's progress becomes fontsize unchanged (40 gives 40) and the preview must be
        // redrawn.
        assertEquals(40, a.fontsize);
        assertFalse(before.sameAs(preview(a)));
    }

    /** Touches the colour picker's saturation/value square at (x, y), then Ok. */
    private static void pick(ImageEditor a, int button, float x, float y) {
        a.findViewById(button).performClick();
        // The colour picker shows a framework android.app.AlertDialog, not the AppCompat one,
        // hence the different cast.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the square has a size to map the touch onto.
        idle();
        View square = d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The picker clamps coordinates to the square, so (0, 10000) lands at the bottom-left
        // corner with no brightness, and (10000, 0) lands at the top-right corner with full
        // saturation and brightness.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pickedColoursAreUsedForTextAndStroke() {
        ImageEditor a = start();
        Bitmap before = preview(a);
        pick(a, R.id.textColor, 0, 10000);      // no value: black
        assertEquals(Color.BLACK, a.textColor);
        // A new text colour must also change the drawn preview, not just the field.
        assertFalse(before.sameAs(preview(a)));
        pick(a, R.id.strokeColor, 10000, 0);    // full saturation and value of hue 0: red
        assertEquals(Color.RED, a.strokeColor);
    }

    @Test
    public void saveNeedsThePermissionWritesAJpegAndSharesItsContentUri() throws Exception {
        ImageEditor a = start();
        // Without WRITE_EXTERNAL_STORAGE granted, saving must fail with a toast.
        a.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The folder must hold exactly one file; listFiles returns null if the folder was never
        // created, and the length check then throws.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Punjabi Post").listFiles();
        assertTrue(files.length == 1 && files[0].getName().endsWith(".jpg"));
        FileInputStream in = new FileInputStream(files[0]);
        // JPEG data starts with the bytes FF and D8; reading two bytes and joining them big-endian
        // gives 0xFFD8.
        assertEquals(0xFFD8, (in.read() << 8) | in.read());
        in.close();
        // Drops the activities recorded so far, so the next started activity is the one from the
        // share click.
        shadowOf(a).clearNextStartedActivities();
        // as on a device, the public Pictures folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        a.findViewById(R.id.shareBtn).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the send intent; its stream must be a
        // content URI under the app's provider authority.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.rendario.punjabistatus.provider", stream.getScheme() + "://" + stream.getAuthority());
    }

    @Test
    public void secondDragMovesTheTextOnFromWhereItIs() {
        ImageEditor a = start();
        View preview = a.findViewById(R.id.albumart);
        // Each drag is a DOWN followed by a MOVE 30 right and 20 down; the expected 60,40 is twice
        // that step, so a new DOWN must not reset the text to the touch point.
        for (int x : new int[]{100, 300}) {
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 30, 120, 0));
        }
        assertEquals("60.0,40.0", a.textX + "," + a.textY);
    }

    private static IntentForResult chooseFromGallery(ImageEditor a) {
        // The camera button offers a list; item 1 must start the gallery pick for result with
        // request code 101.
        shadowOf(open(a, R.id.cameraBtn).getListView()).performItemClick(1);
        idle();
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, gallery.requestCode);
        return gallery;
    }

    @Test
    public void galleryPictureIsCroppedAndBecomesTheBackground() throws Exception {
        ImageEditor a = start();
        IntentForResult gallery = chooseFromGallery(a);
        Bitmap raw = a.rawBitmap;
        // A 300 by 200 red PNG in the cache folder serves as the picked picture; its file URI is
        // delivered as the gallery result.
        File picture = new File(a.getCacheDir(), "picked.png");
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertSame(raw, a.rawBitmap); // the cropper only starts: the background stays as it was
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // 203 is the request code the cropper library uses for its crop activity.
        assertEquals(203, crop.requestCode);
        // Running only create is enough to read a result code and intent from the cropper, which
        // are passed back as if it had finished.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(a.isBgPicSet);
        // The cropped background must be 200 by 200, square at the picture's 200-pixel height; it
        // is checked on both the preview width and the raw height.
        assertEquals("200x200", preview(a).getWidth() + "x" + a.rawBitmap.getHeight());
    }

    @Test
    public void cancelledPickSaysSo() {
        ImageEditor a = start();
        // A cancelled result with null data must show the failure text instead of crashing.
        shadowOf(a).receiveResult(chooseFromGallery(a).intent, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.failed_to_get_intent_data), ShadowToast.getTextOfLatestToast());
    }
}
