package com.rendario.punjabistatus.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.fragments.shayariListFragment;
import com.rendario.punjabistatus.helper.User;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;

/**
 * The posts of one user. Extras: "userid" (whose posts) and "title" (the action bar title);
 * callers also send "isowner", which this screen does not need.
 */
public class Activity_Profile extends AppCompatActivity implements shayariListFragment.OnListFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userid");
        setTitle(intent.getStringExtra("title"));

        // The fragment is added once; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            User user = new User();
            user.setUserId(userId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            bundle.putString("showMyPosts", "show_my_posts");
            bundle.putBoolean("isAuthorPictureIsClickable", false);

            shayariListFragment fragment = new shayariListFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.profile_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onListFragmentInteraction(Datum item) {
    }

    /**
     * Same as on the main screen: the post text goes to the image editor.
     */
    @Override
    public void onSaveImageClick(String id) {
        Intent photoEditorIntent = new Intent(this, ImageEditor.class);
        photoEditorIntent.putExtra("key", id);
        photoEditorIntent.putExtra("language", "punjabi");
        startActivity(photoEditorIntent);
    }
}
