/*
 * Builder collects the settings, and build() passes itself to the private constructor, which keeps
 * it and opens the preferences file. Every show() call raises the stored launch count before
 * deciding whether to display, and onCreate runs only once the dialog is displayed. The rating bar
 * listener then chooses the exit: a high rating retires the prompt and leaves for the store, while
 * a low one reveals the feedback field and send button. The count and the retired flag live in
 * SharedPreferences, so they outlast the dialog and the process.
 */
package com.rendario.punjabistatus.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.rendario.punjabistatus.R;

/**
 * Rating prompt. Each show() counts one launch in SharedPreferences; the dialog appears only when
 * the count reaches the session value, and never again once the user has rated. A rating at or
 * above the threshold opens this package's store page; a lower one asks for feedback and hands it
 * to the form listener.
 */
public class RatingDialog extends AppCompatDialog implements RatingBar.OnRatingBarChangeListener {

    /**
     * These keys are in the preferences file of that name, so every RatingDialog instance reads
     * and writes the same count and flag.
     */
    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String SHOW_NEVER = "show_never";

    /**
     * The builder is kept whole, so the listeners read the threshold, colours and form listener
     * when they fire.
     */
    private final Builder builder;
    private final SharedPreferences prefs;
    private EditText feedback;
    private Button positive;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        prefs = builder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        RatingBar ratingBar = findViewById(R.id.rating_bar);
        feedback = findViewById(R.id.rating_feedback);
        positive = findViewById(R.id.rating_positive);
        Button negative = findViewById(R.id.rating_negative);

        // Both colour settings are resource ids, resolved here against the dialog's context.
        ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), builder.ratingBarColor)));
        positive.setTextColor(ContextCompat.getColor(getContext(), builder.positiveButtonTextColor));
        ratingBar.setOnRatingBarChangeListener(this);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRated();
                builder.formListener.onFormSubmitted(feedback.getText().toString());
                dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This leaves the flag unset, but the prompt still stays away: show() needs the
                // count to equal session exactly, and later calls only push the count past it.
                dismiss();
            }
        });
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // With threshold 4, four or five stars go straight to the store, while three stars keep
        // the dialog open for feedback.
        if (rating >= builder.threshold) {
            setRated();
            openPlayStore();
            dismiss();
        } else {
            // A low rating keeps the dialog open, so the user can still raise the rating and reach
            // the store branch.
            feedback.setVisibility(View.VISIBLE);
            positive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts this launch and shows the dialog only on the session-th one.
     */
    @Override
    public void show() {
        // The launch is counted on every call, shown or not. With session 3, calls store 1, 2 and
        // 3, and only the third displays; the fourth stores 4 and never matches again. A session
        // of 0 never matches.
        int count = prefs.getInt(SESSION_COUNT, 0) + 1;
        prefs.edit().putInt(SESSION_COUNT, count).apply();
        if (count == builder.session && !prefs.getBoolean(SHOW_NEVER, false)) {
            super.show();
        }
    }

    private void setRated() {
        prefs.edit().putBoolean(SHOW_NEVER, true).apply();
    }

    private void openPlayStore() {
        Context context = getContext();
        try {
            // The market scheme opens the store app; when no app handles it, the same page opens
            // as a web link.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static class Builder {

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        private final Context context;
        private int threshold;
        /**
         * The launch number on which show() displays the dialog.
         */
        private int session;
        private int positiveButtonTextColor;
        private int ratingBarColor;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        /**
         * A colour resource id.
         */
        public Builder positiveButtonTextColor(int positiveButtonTextColor) {
            this.positiveButtonTextColor = positiveButtonTextColor;
            return this;
        }

        /**
         * A colour resource id.
         */
        public Builder ratingBarColor(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener formListener) {
            this.formListener = formListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
