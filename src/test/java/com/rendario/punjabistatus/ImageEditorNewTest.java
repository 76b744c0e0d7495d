/*
 * Opens ImageEditorNew under Robolectric and checks that it starts with two text views and that a
 * leftward fling changes its private filterNo, which is read by reflection.
 */
package com.rendario.punjabistatus;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorNewTest {

    /**
     * Sends down, move and up 20 ms apart along y=20, with the move at the midpoint: from 300 to
     * 50 it passes 175.
     */
    private static void fling(View v, float fromX, float toX) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void opensWithTwoTextsAndALeftFlingChangesTheFilter() throws Exception {
        ImageEditorNew a = Robolectric.buildActivity(ImageEditorNew.class).setup().get();
        View editor = a.findViewById(R.id.photoEditorView);
        ArrayList<View> texts = new ArrayList<>();
        editor.findViewsWithText(texts, "adkdf dkfdf", View.FIND_VIEWS_WITH_TEXT);
        editor.findViewsWithText(texts, "how r u", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, texts.size());

        Field filterNo = ImageEditorNew.class.getDeclaredField("filterNo");
        filterNo.setAccessible(true);
        fling(editor, 50, 300);     // to the right: nothing
        assertEquals(0, filterNo.getInt(a));
        // A leftward fling from x=300 to x=50 must raise filterNo from 0 to 1.
        fling(editor, 300, 50);
        assertEquals(1, filterNo.getInt(a));
    }
}
