/*
 * Base activity for login screens: it hides an optional progress bar when the activity stops, and
 * it can hide the soft keyboard for a given view.
 */
package com.rendario.punjabistatus.activity.auth;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivityLogin extends AppCompatActivity {
    /**
     * May stay null, in which case hideProgressBar does nothing.
     */
    public ProgressBar mProgressBar;

    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes the keyboard through the view's window token; if the input service is missing, the
     * call is skipped.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgressBar();
    }
}
