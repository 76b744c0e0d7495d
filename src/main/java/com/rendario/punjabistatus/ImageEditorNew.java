/*
 * Editor screen that shows a fixed background image in a PhotoEditorView and places two red text
 * items on it. Each left swipe applies the next PhotoFilter, wrapping back to the first after the
 * last.
 */
package com.rendario.punjabistatus;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.rendario.punjabistatus.listener.OnSwipeTouchListener;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;

public class ImageEditorNew extends AppCompatActivity {

    private static final String TAG =ImageEditorNew.class.getSimpleName();

    /**
     * Counts left swipes; the filter applied is values()[filterNo % count], so the first swipe
     * applies index 0.
     */
    private int filterNo=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PhotoEditorView mPhotoEditorView = findViewById(R.id.photoEditorView);

        //Set Image Dynamically
        mPhotoEditorView.getSource().setImageResource(R.drawable.sample_background);

        final PhotoEditor mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk

        mPhotoEditor.addText("\u092a\u093e\u0924\u0924\u0926 \u092a\u0917 \u0930\u0915\u092c\u094b \u0915\u0940 \u0940\u092a\u094b \u092a\u0926 \u092a\u092e \u0926 \u094b\u091c \u0915\u0926 \n adkdf dkfdf dfkj "
                , Color.RED);
        mPhotoEditor.addText("how r u", Color.RED);

        mPhotoEditorView.setOnTouchListener(new OnSwipeTouchListener(ImageEditorNew.this) {
            @Override
            public void onSwipeLeft() {
                Log.i(TAG,"Filter = "+filterNo);
                // cycle through the available filters
                mPhotoEditor.setFilterEffect(PhotoFilter.values()[filterNo % PhotoFilter.values().length]);

                // Incremented after the filter is applied, so with 5 filters the sixth swipe would
                // show index 0 again.
                filterNo = filterNo+1;
                }

        });


    }
}
