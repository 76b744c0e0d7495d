/*
 * Lets the user build a picture from a background (a random solid color or a cropped photo) and a
 * block of styled text, then save or share it as a JPEG. Two bitmaps carry the state: rawBitmap
 * holds the bare background and finalBitmap the rendered composite. Most controls change one style
 * field (text, colors, size, stroke, opacity, spacing, alignment or position) and then call
 * changeRawBitmap, which redraws finalBitmap from rawBitmap and shows it in the preview. Photos
 * come in through camera or gallery requests and pass through the cropper. onActivityResult loads
 * the crop result into the preview and re-reads it as the new rawBitmap. Saving checks storage
 * permission, writes finalBitmap to the public Pictures folder, and then either opens a share
 * chooser or shows a toast.
 */
package com.rendario.punjabistatus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.helper.UserPicture;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ImageEditor extends AppCompatActivity implements AmbilWarnaDialog.OnAmbilWarnaListener  {
    /**
     * Log tag for this activity; AdCompleteRunnable also logs under it.
     */
    String TAG = "ImageShayari";
    private ImageView selectedImagePreview;
    private Uri mImageUri;
    /**
     * Tells the shared AmbilWarna callback onOk which color to change: 1 means text color and 2
     * means stroke color. The button that opens the picker sets it just before the dialog is
     * shown.
     */
    private int changeColorOf;
    /**
     * True once a cropped photo has become the background. While it is true, setBGColor asks
     * before replacing the photo with a random color.
     */
    boolean isBgPicSet = false;
    /**
     * Builds the rectangular colored TextDrawables used as random backgrounds. It is created in
     * onCreate before setBGColor can use it.
     */
    TextDrawable.IBuilder builder;
    /**
     * Line drawn in white at alpha 150, at x 30 and 10 px above the vertical middle, sized by
     * strLogoSize.
     */
    String strLogoLine = "";
    float strLogoSize = 25;
    /**
     * Top-left corner of the text block in bitmap pixels, moved by dragging the preview.
     */
    float textX = 0;
    float textY = 0;
    /**
     * Difference between the text position and the finger's raw screen position, captured on
     * ACTION_DOWN so the text keeps its offset from the finger instead of jumping to it.
     */
    float dX;
    float dY;
    /**
     * onCreate replaces this with Color.WHITE before the first render, so the initializer value is
     * never drawn; fontsize's initializer is replaced the same way.
     */
    int textColor = 12;
    /**
     * Outline width in pixels, set through a 0–20 slider. A value of 0 skips the outline pass
     * entirely.
     */
    int strokeSize;
    int strokeColor;
    /**
     * Text size in sp, converted to pixels with scaledDensity at draw time. onCreate sets it to
     * 16, and the slider allows 0–70.
     */
    int fontsize = 9;
    /**
     * Alpha from 0 to 255, applied to both the outline and the fill.
     */
    int textFadeSize = 255;
    /**
     * Line-spacing multiplier passed to StaticLayout. The spacing slider stores it in tenths, so
     * progress 15 gives 1.5.
     */
    float spacingMult = 1.0f;
    float spacingAdd = 0.0f;
    /**
     * Applied to the paint only when shayariLanguage is "english"; other languages keep the
     * typeface left by paint.reset().
     */
    Typeface fontName;
    /**
     * One TextPaint reused by every drawing pass. Each pass ends with reset so its settings do not
     * leak into the next.
     */
    TextPaint paint;
    String shayariLanguage = "hindi";
    /**
     * The composite currently shown, and the bitmap that save and share write out.
     */
    Bitmap finalBitmap;
    /**
     * Background without text. Every render copies from it, so earlier text never builds up on the
     * image.
     */
    Bitmap rawBitmap;
    Button btnShare;
    Context mContext = this;
    String text = "Edit Your Text";
    private Layout.Alignment textAlignment;
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_image_editor);
        activity = this;
        loadRewardedVideoAd();
        Intent intent = getIntent();
        // Text and language arrive together under "key" and "language". Without "key", the
        // placeholder text and "hindi" stay.
        if(getIntent().hasExtra("key")){
            text = intent.getStringExtra("key");
            shayariLanguage = intent.getStringExtra("language");
        }

        // Requests write permission up front; the result is ignored here, and each save checks
        // again.
        isStoragePermissionGranted();

        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBGColor();
            }
        });
        findViewById(R.id.seekSize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeekBar(3);
            }
        });
        findViewById(R.id.opacity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeekBar(5);
            }
        });

        findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImage();
            }
        });
        findViewById(R.id.textColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColorOf = 1;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(ImageEditor.this, textColor, ImageEditor.this);
                dialog.show();
            }
        });
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextBox();
            }
        });
        findViewById(R.id.strokeColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColorOf  = 2;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(ImageEditor.this, strokeColor, ImageEditor.this);
                dialog.show();
            }
        });
        findViewById(R.id.strokeSize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeekBar(4);
            }
        });
        findViewById(R.id.lineSpacing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpacing();
            }
        });
        btnShare = findViewById(R.id.shareBtn);
        // Passes false, so this button only saves the file and shows a toast, with no share
        // chooser.
        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageToSDCard(finalBitmap, false);
            }
        });
        // Save and share both pass true, so each writes the file and then opens the share chooser.
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageToSDCard(finalBitmap, true);
            }
        });
        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageToSDCard(finalBitmap, true);
            }
        });
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_bouncy);
        btnShare.startAnimation(anim);
        selectedImagePreview = findViewById(R.id.albumart);
        // ACTION_DOWN stores the offset between the text and the finger. ACTION_MOVE applies that
        // offset to the new raw position. Both re-render the whole bitmap. Any other action
        // returns false and leaves the text where it is.
        selectedImagePreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = textX - event.getRawX();
                        dY = textY - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        textX = event.getRawX() + dX;
                        textY = event.getRawY() + dY;
                        break;

                    default:
                        return false;
                }
                changeRawBitmap();
                return true;
            }
        });

        // A rectangular drawable with a 4 px border and empty text, so it renders as a plain
        // colored block. drawableToBitmap rasterizes it and uses 800 px for any side the drawable
        // reports as not positive.
        builder = TextDrawable.builder().beginConfig()
                .withBorder(4)
                .endConfig()
                .rect();

        int colorValue = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawable = builder.build("", colorValue);
        selectedImagePreview.setImageDrawable(drawable);

        // These defaults override the field initializers and must be set before the first render
        // below.
        textColor = Color.WHITE;
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        fontsize = 16;
        strokeColor = Color.WHITE;
        strokeSize = 0;
        // rawBitmap and paint must both exist before changeRawBitmap, which copies one and draws
        // with the other.
        rawBitmap = drawableToBitmap(selectedImagePreview.getDrawable());
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Other languages leave fontName null, and the draw passes then skip setTypeface.
        if(shayariLanguage.equals("english")){
            fontName = Typeface.DEFAULT;
        }
        changeRawBitmap();
    }


    /**
     * With no photo background, swaps straight to a new random color. With a photo, it first asks
     * for confirmation, so a cropped picture is not replaced by a single tap.
     */
    public void setBGColor(){

        if(!isBgPicSet){
            int colorValue = ColorGenerator.MATERIAL.getRandomColor();
            TextDrawable draw = builder.build("", colorValue);
            selectedImagePreview.setImageDrawable(draw);
            rawBitmap = drawableToBitmap(selectedImagePreview.getDrawable());
            isBgPicSet = false;
            changeRawBitmap();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change Background");
            builder.setMessage("Do you want to change background ?");
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            builder.setView(layout);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int colorValue = ColorGenerator.MATERIAL.getRandomColor();
                    // ImageEditor.this is needed because the local AlertDialog.Builder named
                    // builder hides the TextDrawable builder field.
                    TextDrawable draw = ImageEditor.this.builder.build("", colorValue);
                    selectedImagePreview.setImageDrawable(draw);
                    rawBitmap = drawableToBitmap(selectedImagePreview.getDrawable());
                    isBgPicSet = false;
                    changeRawBitmap();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }
    /**
     * Returns a BitmapDrawable's own bitmap directly, without making a copy. Any other drawable is
     * painted into a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) { // HELPER METHOD

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap rejects sizes
        // that are not positive, so 800 is used instead.
        if (intrinsicWidth <= 0) {
            intrinsicWidth = 800;
        }

        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicHeight <= 0) {
            intrinsicHeight = 800;
        } // Some drawable have no intrinsic height - i.e. gradients.

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or the drawable draws at whatever bounds it
        // already had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // Any value other than 1 or 2 changes no color and only re-renders.
        switch (changeColorOf) {
            case 1: {
                textColor = color;
                break;
            }
            case 2: {
                strokeColor = color;
                break;
            }
        }
        changeRawBitmap();

    }
    public void selectImage() {
        // The click handler matches options by their label text, so a renamed entry also needs its
        // equals check updated.
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo"))
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        getImageFromCamera();
                        Log.w(TAG, "capture image for SDK above 24 (nought)");
                    }else {
                        selectImageFromCamera();
                        Log.w(TAG, "capture image for  SDK below 24 (nought)");
                    }
                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    selectImageFromGallery();
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * The camera writes to filesDir/.temp/image.jpg and overwrites the previous shot.
     * onActivityResult rebuilds the same path for request 1 and passes it to the cropper.
     */
    public void getImageFromCamera(){
        File folder = new File(activity.getFilesDir(), ".temp");
        if (!folder.exists())
            folder.mkdirs();

        File file = new File(folder, "image.jpg");
        // The authority must match the FileProvider declared in the manifest, and that provider's
        // paths must cover this folder, or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(activity, "com.rendario.punjabistatus.provider", file);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The write grant lets the camera app store its output at the content URI.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, 1);
    }
    /**
     * Camera path used before API 24. It reserves a unique file name under external storage's
     * .temp folder and stores the URI in mImageUri, which grabImage reads when request 1888
     * returns.
     */
    public void selectImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createTemporaryFile("picture", ".jpg");
            // createTempFile leaves an empty file behind; deleting it keeps only the reserved name
            // for the camera to write to.
            file.delete();
        } catch (Exception e) {
            Log.v(TAG, "Can't create file to take picture!");
            Toast.makeText(activity, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }
        mImageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, 1888);
    }

    /**
     * File.createTempFile inserts a generated part between prefix and suffix, so each call gets a
     * distinct name. It throws IOException when the folder cannot be written, and the caller turns
     * that into a toast.
     */
    private File createTemporaryFile(String part, String ext) throws IOException
    {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");

        if(!tempDir.exists())
        {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Passes the pre-N camera file in mImageUri to the cropper. mImageUri must already be set by
     * selectImageFromCamera; if it is null, the getPath call throws and the catch shows a toast.
     */
    public void grabImage(ImageView imageView)
    {
        try
        {
            Log.i(TAG, " Read Image URI - " + mImageUri.getPath());
            // The cropper's result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE (203) in
            // onActivityResult.
            CropImage.activity(mImageUri).start(this);
        }
        catch(Exception e)
        {
            Toast.makeText( this, "Failed to grab image", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Failed to grab image", e);
        }
    }

    /**
     * Uses request 101; onActivityResult sends the chosen content URI to the cropper.
     */
    public void selectImageFromGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture_title)), 101);
    }
    /**
     * Always renders from rawBitmap, never from finalBitmap, so each call starts from the bare
     * background. It runs on every style change and on every touch move, copying the full bitmap
     * each time.
     */
    public void changeRawBitmap() {
        finalBitmap = drawMultilineTextToBitmap(mContext, rawBitmap, text);
        selectedImagePreview.setImageBitmap(finalBitmap);
    }
    /**
     * Returns true only when permission is already granted. Otherwise it starts the request and
     * returns false, so the first save attempt fails with a toast and has to be repeated after
     * granting.
     */
    public  boolean isStoragePermissionGranted()
    {
        int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission is granted");
            return true;
        } else {

            Log.v(TAG,"Permission is revoked");
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            return false;
        }
    }
    /**
     * Only logs the grant; nothing retries the save that triggered the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }
    /**
     * Sends the saved JPEG through a chooser. From API 24 a content URI with a read grant is
     * required, while older versions accept the plain file URI. Failures are only printed.
     */
    private void shareBitmap(File file) {
        try {
            // Makes the file readable by everyone, which receivers of the plain file URI on older
            // versions need.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(activity, "com.rendario.punjabistatus.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(file);
            }
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Punjabi Post");
            intent.putExtra(Intent.EXTRA_TEXT, "Download Punjabi Shayari+ App: \n **  https://share.example/app");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, "Share via"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 90 into Pictures/<app name>, then shares it or shows a
     * toast. Finally it asks the media scanner to index the file so gallery apps can list it.
     */
    private  void saveImageToSDCard(Bitmap bitmapImage , boolean isShareFile){
        if (isStoragePermissionGranted())
        {
            String folder_main   = getResources().getString(R.string.app_name);
            // The name has one-second resolution, so two saves within the same second get the same
            // name, and the delete below lets the later file replace the earlier one.
            String filename = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" +  ".jpg";
            String file_path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString() + "/" + folder_main;
            File myDir = new File(file_path);
            myDir.mkdirs();
            File imgFile = new  File(myDir, filename);
            if (imgFile.exists())
            {
                imgFile.delete();
            }
            try{
                FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                // The stream is flushed and closed before sharing, so the receiving app reads a
                // complete file.
                fileOutputStream.close();
                if(isShareFile){
                    shareBitmap(imgFile);
                }else {
                    Toast.makeText(mContext, "Image Saved", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(mContext, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when the file was written.
            MediaScannerConnection.scanFile(ImageEditor.this, new String[]{imgFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }else{
            Toast.makeText(mContext, "Image Not Saved", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Draws onto a mutable copy of bitmap in passes: the logo line, the text outline when
     * strokeSize is above 0, the filled text, and, while isRewarded is false, a gray credit strip
     * along the bottom plus a corner icon. The passed bitmap itself is never changed.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext,
                                            Bitmap bitmap,
                                            String gText) {
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(strLogoSize);
        // Half the height, so the logo baseline sits 10 px above the middle; on an 800 px tall
        // bitmap that is y 390.
        int paddingTop = bitmap.getHeight()/2;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Alpha is set after setColor because setColor replaces the alpha with the color's own,
        // which is opaque for white.
        paint.setAlpha(150);
        canvas.drawText(strLogoLine,30,(paddingTop-10),paint);

        // reset clears the typeface, size, color, style and alpha left by the logo pass, and
        // anti-aliasing has to be turned on again afterwards.
        paint.reset();
        paint.setAntiAlias(true);
        // draw the text outline first
        if(strokeSize>0){
            if(shayariLanguage.equals("english")){
                paint.setTypeface(fontName);
            }
            // The outline is drawn before the fill, so the fill covers the stroke's inner half and
            // only the outer edge shows around each glyph.
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeSize);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            paint.setAlpha(textFadeSize);
            // scaledDensity converts sp to pixels; for example, fontsize 16 at scale 3 gives 48 px
            // text.
            float scale = getResources().getDisplayMetrics().scaledDensity;
            paint.setTextSize(fontsize * scale);
            // The wrap width leaves 16 sp of margin. For example, a 1080 px wide bitmap at scale 3
            // wraps lines at 1080 - 48 = 1032 px.
            int textWidth = canvas.getWidth() - (int) (16 * scale);
            // The outline and fill layouts use identical parameters, so their line breaks and
            // positions line up. Changing one without the other misaligns the outline.
            StaticLayout mTextLayout = new StaticLayout(gText, paint, textWidth, textAlignment, spacingMult, spacingAdd, false);
            // Draw text
            canvas.save();
            // Moves the layout's top-left to (textX, textY). The save/restore pair keeps this
            // translation from shifting the passes that follow.
            canvas.translate(textX, textY);
            mTextLayout.draw(canvas);
            canvas.restore();

            paint.reset();
            paint.setAntiAlias(true);
        }
        if(shayariLanguage.equals("english")){
            paint.setTypeface(fontName);
        }
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        float scale = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(fontsize * scale);
        // Alpha goes after setColor here too, so the text color's own alpha does not override
        // textFadeSize.
        paint.setAlpha(textFadeSize);

        int textWidth = canvas.getWidth() - (int) (16 * scale);
        StaticLayout mTextLayout = new StaticLayout(gText, paint, textWidth, textAlignment, spacingMult, spacingAdd, false);
        // Draw text
        canvas.save();
        canvas.translate(textX, textY);
        mTextLayout.draw(canvas);
        canvas.restore();

        paint.reset();
        paint.setAntiAlias(true);

        // Credit strip: a gray rectangle across the full width near the bottom, with white 18 px
        // text drawn on it.
        if(!isRewarded){
            paint.setTypeface(Typeface.DEFAULT);
            Paint.FontMetrics fm = new Paint.FontMetrics();
            paint.setColor(ContextCompat.getColor(this, R.color.colorGRAY));
            paint.setTextSize(18);
            paint.getFontMetrics(fm);

            Rect bounds = new Rect();
            // The strip position comes from the bounds of gText measured at 18 px, not from the
            // credit text. For an 800 px tall bitmap whose bounds are 14 px high, y is 786 and the
            // credit baseline lands at 792.
            paint.getTextBounds(gText, 0,  gText.length(), bounds);
            int y = bitmap.getHeight() - bounds.height();
            int x = bitmap.getWidth();
            int height = bitmap.getHeight();
            // fm.top is negative, so top_adj lifts the rectangle above the ascent. The rectangle
            // extends past the right and bottom edges, where the canvas clips it.
            float top_adj =y+1+fm.top;
            int left_adj =5;
            float right_adj=paint.measureText("Created By: Punjabi Post Android App")+5;
            float bottom_adj = height +fm.bottom+5;
            canvas.drawRect(-left_adj, top_adj-5, x+right_adj, bottom_adj, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText("Created By: Punjabi Post Android App", 10, y+6 , paint);

            paint.reset();
            paint.setAntiAlias(true);

            // watermark icon in the bottom right corner
            Bitmap watermark = BitmapFactory.decodeResource(getResources(),R.drawable.bird);
            Bitmap wmscale= Bitmap.createScaledBitmap(watermark, 48, 48, false);
            int strwidth=canvas.getWidth() - wmscale.getWidth();
            int strheight=canvas.getHeight() - wmscale.getHeight();
            canvas.drawBitmap(wmscale, strwidth,strheight, null);
        }
        return bitmap;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if(requestCode == 1){
                // Rebuilds the same filesDir/.temp/image.jpg path that getImageFromCamera handed
                // to the camera.
                File folder = new File(getFilesDir(), ".temp");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(folder, "image.jpg");
                Uri uri = Uri.fromFile(file);
                try {
                    CropImage.activity(uri)
                            .start(this);
                    Log.e(TAG, "Stored Image Path is " + uri.toString());
                }  catch (Exception e) {
                    Log.e(TAG, "Failed to load image", e);
                }
            }
            if (requestCode == 1888) {
                grabImage(selectedImagePreview);
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // cropped image returned
                        CropImageView.CropResult result = CropImage.getActivityResult(data);
                        if (resultCode == RESULT_OK) {
                            Uri resultUri = result.getUri();
                            UserPicture userPicture = null;
                            try {
                                // isBgPicSet becomes true only after the decoded bitmap is shown.
                                // A failed decode leaves setBGColor in its no-prompt branch.
                                userPicture = new UserPicture(resultUri, getContentResolver());
                                selectedImagePreview.setImageBitmap(userPicture.getBitmap());
                                isBgPicSet = true;
                            } catch (IOException e) {
                                Log.e(TAG, "Failed to load image", e);
                            }
                        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            Exception error = result.getError();
                        }
            }
            // data.getData() is the picked content URI; the crop result comes back later under the
            // cropper's request code.
            if (requestCode == 101) {
                Uri uri = data.getData();
                try {
                    CropImage.activity(uri)
                            .start(this);
                } catch (Exception e) {
                    Log.e(ImageEditor.class.getSimpleName(), "Failed to load image", e);
                }
            }
            else
            if (requestCode == 201 ) {
                    // multiple images selected
                    if (Intent.ACTION_SEND_MULTIPLE.equals(data.getAction())
                            && data.hasExtra(Intent.EXTRA_STREAM)) {
                        ArrayList<Parcelable> list = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (list != null) {
                            for (Parcelable parcel : list) {
                                Uri uri = (Uri) parcel;
                            }
                        }
                        if (!list.isEmpty()) {
                            UserPicture userPicture = null;
                            // When several images arrive, only the last one in the list becomes
                            // the background.
                            Uri uri = (Uri) list.get(list.size() - 1);
                            try {
                                userPicture = new UserPicture(uri, getContentResolver());
                                selectedImagePreview.setImageBitmap(userPicture.getBitmap());
                            } catch (IOException e) {
                                Log.e(ImageEditor.class.getSimpleName(), "Failed to load image", e);
                            }
                        }
                    }
                }
            // This cast holds because changeRawBitmap has already put a plain bitmap into the
            // preview. Only the results that put a picture into the preview (203 and 201) re-read
            // rawBitmap from it; the others still show the composite with the text.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || requestCode == 201) {
                rawBitmap = ((BitmapDrawable)selectedImagePreview.getDrawable()).getBitmap();
                changeRawBitmap();
            }
        }
        else{
            Toast.makeText(getApplicationContext(), R.string.failed_to_get_intent_data, Toast.LENGTH_LONG).show();
            Log.d(TAG, "Failed to get intent data, result code is " + resultCode);
        }

    }
    /**
     * Converts slider progress to a spacing multiplier in tenths, so progress 15 gives 1.5f.
     */
    public float getSeekProgress(int i) { return ((float) i) / 10; }
    /**
     * Maps a multiplier back to slider progress. The int cast truncates, so 1.26f gives 12.
     */
    public int getSeekProgress(float f) { return (int) (f * 10); }
    /**
     * Shared slider dialog: sizeOf 3 edits fontsize (0–70), 4 edits strokeSize (0–20), and 5 edits
     * textFadeSize (0–255). Every progress change is applied and re-rendered immediately, so Ok
     * and Cancel both just close the dialog, and Cancel does not undo.
     */
    public void showSeekBar(final int sizeOf){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LinearLayout layout          = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final TextView text       = new TextView(this);
        text.setPadding(10,10,10,10);
        final SeekBar seekBar     = new SeekBar(this);
        // An unknown sizeOf leaves the dialog without a title or range setup. Slider changes then
        // update only the label and re-render with unchanged fields.
        switch (sizeOf){
            case 3:{
                builder.setTitle("Font Size");
                seekBar.setMax(70);
                text.setText(String.valueOf(fontsize));
                // The progress is set before the listener is attached, so opening the dialog does
                // not trigger a render.
                seekBar.setProgress(fontsize);
                break;
            }
            case 4:{
                builder.setTitle("Stroke Size");
                seekBar.setMax(20);
                text.setText(String.valueOf(strokeSize));
                seekBar.setProgress(strokeSize);
                break;
            }
            case 5:{
                builder.setTitle("Select Opacity");
                seekBar.setMax(255);
                text.setText(String.valueOf(textFadeSize));
                seekBar.setProgress(textFadeSize);
                break;
            }
        }
        layout.addView(seekBar);
        layout.addView(text);
        builder.setView(layout);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                text.setText(String.valueOf(progress));
                switch (sizeOf) {
                    case 4: {
                        strokeSize = progress;
                        break;
                    }
                    case 3:{
                        fontsize = progress;
                        break;
                    }
                    case 5:{
                        textFadeSize = progress;
                        break;
                    }
                }
                changeRawBitmap();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final Dialog d = builder.create();
        Window window = d.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pinned to the top without dimming, so the preview underneath stays visible while the
        // slider moves.
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        d.show();
    }
    /**
     * Line-spacing slider over 0–20 tenths, so spacingMult ranges from 0.0 to 2.0. Like
     * showSeekBar, it applies changes live, and Cancel keeps them.
     */
    public void showSpacing(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LinearLayout layout          = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final TextView textLine       = new TextView(this);
        textLine.setPadding(10,10,10,10);
        final SeekBar seekBar     = new SeekBar(this);

        builder.setTitle("Line Spacing");
        seekBar.setMax(20);
        textLine.setText(String.valueOf(getSeekProgress(spacingMult)));
        // Set before the listener is attached, so opening the dialog does not re-render.
        seekBar.setProgress(getSeekProgress(spacingMult));

        layout.addView(seekBar);
        layout.addView(textLine);
        builder.setView(layout);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                textLine.setText(String.valueOf(getSeekProgress(progress)));
                spacingMult = getSeekProgress(progress);
                changeRawBitmap();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final Dialog d = builder.create();
        Window window = d.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        d.show();
    }
    
    /**
     * Edits the text and alignment together. Until Ok is pressed, the alignment button changes
     * only its own tag and the box's gravity, so Cancel discards both the text and the alignment.
     */
    public void showEditTextBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit Text");
        final LinearLayout layoutT          = new LinearLayout(this);
        layoutT.setOrientation(LinearLayout.HORIZONTAL);
        final EditText textBox = new EditText(this);
        textBox.setText(text);
        textBox.setTextColor(Color.BLACK);
        layoutT.addView(textBox);
        builder.setView(layoutT);

        final Button btnAlign = new Button(this);
        btnAlign.setText("Center Align");
        // While the dialog is open, the tag letter C, L or R holds the alignment choice, and Ok
        // maps it back to a Layout.Alignment.
        if (textAlignment == Layout.Alignment.ALIGN_CENTER){
            btnAlign.setTag("C");
            textBox.setGravity(Gravity.CENTER);
        }else
        if (textAlignment == Layout.Alignment.ALIGN_NORMAL){
            btnAlign.setTag("L");
            textBox.setGravity(Gravity.LEFT);
        }else if (textAlignment == Layout.Alignment.ALIGN_OPPOSITE){
            btnAlign.setTag("R");
            textBox.setGravity(Gravity.RIGHT);
        }
        layoutT.addView(btnAlign);

        // cycles the alignment: center -> left -> right -> center
        btnAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnAlign.getTag().toString().equalsIgnoreCase("C")){
                    btnAlign.setTag("L");
                    btnAlign.setText("Left Align");
                    textBox.setGravity(Gravity.LEFT);
                }else if(btnAlign.getTag().toString().equalsIgnoreCase("L")){
                    btnAlign.setTag("R");
                    btnAlign.setText("Right Align");
                    textBox.setGravity(Gravity.RIGHT);
                }else if(btnAlign.getTag().toString().equalsIgnoreCase("R")){
                    btnAlign.setTag("C");
                    btnAlign.setText("Center Align");
                    textBox.setGravity(Gravity.CENTER);
                }
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                text = textBox.getText().toString();
                if(btnAlign.getTag().toString().equalsIgnoreCase("C")){
                    textAlignment =Layout.Alignment.ALIGN_CENTER;
                }else if(btnAlign.getTag().toString().equalsIgnoreCase("L")){
                    // ALIGN_NORMAL and ALIGN_OPPOSITE are the start and end sides, which are left
                    // and right for left-to-right text.
                    textAlignment =Layout.Alignment.ALIGN_NORMAL;
                }else if(btnAlign.getTag().toString().equalsIgnoreCase("R")){
                    textAlignment =Layout.Alignment.ALIGN_OPPOSITE;
                }
                changeRawBitmap();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    @Override
    public void onResume() {
        Log.w(TAG, " Tabbed Activity Resumed - ");
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void loadRewardedVideoAd() {

    }
    /**
     * drawMultilineTextToBitmap reads this flag; while it is false, every render adds the credit
     * strip and the corner icon.
     */
    private boolean isRewarded = false;
}
