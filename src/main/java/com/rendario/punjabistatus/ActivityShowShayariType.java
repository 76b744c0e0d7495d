/*
 * Hosts one shayariListFragment for a post type, passing on the user and English type name from
 * the launch intent, and asks for clickable author pictures. When a row's image button is pressed,
 * it opens ImageEditor with the text the list hands back.
 */
package com.rendario.punjabistatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.rendario.punjabistatus.activity.ImageEditor;
import com.rendario.punjabistatus.fragments.shayariListFragment;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;

import java.util.Objects;

/**
 * Shows the posts of one type, opened from Main2Activity.onItemTypeClick with "user",
 * "post_type" (English name) and "post_type_punjabi" (the title).
 */
public class ActivityShowShayariType extends AppCompatActivity implements shayariListFragment.OnListFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_shayari_type);
        setTitle(getIntent().getStringExtra("post_type_punjabi"));

        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores it with its arguments, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            shayariListFragment fragment = new shayariListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", getIntent().getSerializableExtra("user"));
            bundle.putString("post_type", getIntent().getStringExtra("post_type"));
            bundle.putString("showMyPosts", "not_show_my_posts");
            bundle.putBoolean("isAuthorPictureIsClickable", true);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * Row taps need no action on this screen.
     */
    @Override
    public void onListFragmentInteraction(Datum item) {

    }

    @Override
    public void onSaveImageClick(String id) {
        try {
            Intent photoEditorIntent = new Intent(this, ImageEditor.class);
            // The id passed here is the decoded post text from the list adapter, sent on under
            // "key".
            photoEditorIntent.putExtra("key", id);
            photoEditorIntent.putExtra("language", "punjabi");
            startActivity(photoEditorIntent);
        } catch (Exception e) {
            Log.w("list", Objects.requireNonNull(e.getMessage()));

        }
    }
}
