/*
 * Shows one shayari post fetched by id and lets the user share it, open it in the image editor,
 * like it, or open the author's profile, with a banner and an interstitial ad around it. onCreate
 * takes the post id from the "key" extra or the launch URI's "id" query parameter, reads the login
 * state, starts both ads loading, then shows a wait dialog and calls getData. The response handler
 * fills the views, the sp field and the author tag on mPostTime, and the like and profile clicks
 * do nothing until those are set. The interstitial field is shared by the ad callbacks, shareText
 * and the like response: it is set when an ad loads and cleared once that ad is dismissed or fails
 * to show.
 */
package com.rendario.punjabistatus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.rendario.punjabistatus.GlideApp;
import com.rendario.punjabistatus.Main2Activity;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariPost;
import com.rendario.punjabistatus.helper.User;

import helper.SQLiteHandler;
import helper.SessionManager;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import volley.AppController;
import volley.Config_URL;

/**
 * Takes the clicks of the share, like and image-text buttons registered in onCreate; the author
 * picture uses its own anonymous listener instead.
 */
public class showOneShayari extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = showOneShayari.class.getSimpleName();
    Context context;
    /**
     * Null until the load callback delivers an ad, and reset to null after the ad is dismissed or
     * fails to show. In this class only onCreate requests an ad, so at most one interstitial is
     * shown per screen.
     */
    private InterstitialAd interstitial;
    /**
     * The loading dialog from showWaitDialog. hideWaitDialog may run several times for a single
     * response, and its isShowing check makes each repeat harmless.
     */
    private ProgressDialog pd;
    private TextView mPostData, mPostTime;
    private ImageView mPostAuthorPicture;
    Button likeBtn;
    /**
     * Built by getData's response handler from the latest element of the "data" array. Null until
     * then, and the like button checks it before sending.
     */
    ShayariPost sp;
    /**
     * isLogIn and user are filled by checkForLogIn and read by getData and the like button.
     */
    private boolean isLogIn = false;
    private User user = new User();
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punjabi_template);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = this;
        Intent in = getIntent();
        // Used when there is neither a "key" extra nor an "id" query parameter.
        String pid = "1731";

        // The "key" extra wins over the URI, so the link's id is read only when no extra is
        // present.
        if (getIntent().hasExtra("key")) {
            pid = in.getStringExtra("key");
        } else {
            Uri uri = in.getData();
            if (uri != null && uri.getQueryParameter("id") != null) {
                pid = uri.getQueryParameter("id");
            }
        }

        //Find View
        mPostData = findViewById(R.id.postData);
        mPostTime = findViewById(R.id.authorText);
        mPostAuthorPicture = findViewById(R.id.authorImg);
        Button share = findViewById(R.id.btnShare);
        Button like = findViewById(R.id.btnLike);
        Button imageText = findViewById(R.id.punjabiText);
        //Set OnClick
        share.setOnClickListener(this);
        like.setOnClickListener(this);
        imageText.setOnClickListener(this);

        likeBtn = like;

        // Has to run before getData, because getData picks the userid query value from isLogIn and
        // user.
        checkForLogIn();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loading is asynchronous, so a share tapped before the ad arrives goes straight to the
        // chooser.
        loadInterstitialAd(context);

        // Any exception while finding the banner view or loading it is only logged, so the post
        // still loads.
        try {
            // Init AdMob
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            Log.w("MyApp", "Error - " + e);
        }

        // The dialog is dismissed by the response handler once the answer is handled, on a JSON
        // parse or decode error, or on a network error.
        showWaitDialog();
        getData(pid);

        mPostAuthorPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(showOneShayari.this.context, Activity_Profile.class);
                // The author id is the tag that the response handler sets on mPostTime when the
                // post loads; until then there is no profile to open.
                if (mPostTime.getTag() == null) {
                    return;
                }
                intent.putExtra("userid", mPostTime.getTag().toString());
                intent.putExtra("isowner", "false");
                intent.putExtra("title", "Latest");
                showOneShayari.this.context.startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                shareText();
                break;
            case R.id.btnLike:
                // Sends the current count plus one. For example, a stored "12" is sent and shown
                // as 13. Does nothing until a loaded response has set sp.
                if (sp != null) {
                    // sp.getLikes() must hold a decimal integer string, otherwise parseInt throws
                    // here.
                    likePost(sp.getPostId(), Integer.parseInt(sp.getLikes()) + 1, user.getUserId());
                }
                break;
            case R.id.punjabiText:
                sendAsImageText();
                break;
        }
    }

    /**
     * Requests one interstitial with the ad unit id from resources. Success stores it in the
     * interstitial field and attaches callbacks that clear the field after it is dismissed or
     * fails to show; a load failure also leaves the field null.
     */
    public void loadInterstitialAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Publishing the ad here is what makes shareText and the like response
                        // show it.
                        interstitial = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitial = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitial = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        super.onAdFailedToLoad(loadAdError);
                        interstitial = null;
                    }
                });
    }

    /**
     * When an interstitial is ready, the tap shows the ad and skips sharing. Once the ad is
     * dismissed the field is null, so the next tap opens the chooser. The shared text is the shown
     * post followed directly by the shareWithLink string, with no separator between them, and
     * shareSubject as the subject.
     */
    public void shareText() {
        if (interstitial != null)
            showAdMob();
        else {
            //Main code
            String shareBody = mPostData.getText().toString();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String add = getResources().getString(R.string.shareWithLink);
            String shareLink = shareBody + add;
            String sub = getResources().getString(R.string.shareSubject);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }

    /**
     * Passes the text currently shown, so before the post loads it sends whatever the layout
     * holds. The image editor receives it under "key", together with the language "punjabi".
     */
    public void sendAsImageText() {
        String shareBody = mPostData.getText().toString();
        try {
            Intent i = new Intent(context, ImageEditor.class);
            i.putExtra("key", shareBody);
            i.putExtra("language", "punjabi");
            context.startActivity(i);
        } catch (Exception e) {
            Log.w("list", e.getMessage());
        }
    }


    /**
     * Builds a relative query and prefixes it with Config_URL.SITE_URL. For example, post 42
     * fetched while logged out requests SITE_URL + "in.php?tag=showonepost&postid=42&userid=0".
     * The handlers run on the main thread and update the views directly.
     */
    public void getData(final String pid) {
        String url = "in.php?tag=showonepost&postid=" + pid;
        // Logged-out users are sent as userid 0.
        if (isLogIn) {
            url += "&userid=" + user.getUserId();
        } else {
            url += "&userid=0";
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                Config_URL.SITE_URL + url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray1 = response.getJSONArray("data");
                            // Every element overwrites sp, the texts, the author tag and the
                            // picture, so with two elements the second one is what stays on
                            // screen.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                String post_author = jsonArray1.getJSONObject(i).getString("post_author");
                                String post_date = jsonArray1.getJSONObject(i).getString("post_date");
                                String post_data = jsonArray1.getJSONObject(i).getString("post_data");
                                String post_type = jsonArray1.getJSONObject(i).getString("post_type");
                                String post_id = jsonArray1.getJSONObject(i).getString("id");
                                String post_likes = jsonArray1.getJSONObject(i).getString("post_likes");
                                String author_id = jsonArray1.getJSONObject(i).getString("author_id");

                                byte[] data;
                                String text = "";
                                try {
                                    // post_data arrives Base64-encoded and is decoded as UTF-8.
                                    // Malformed Base64 throws IllegalArgumentException, which
                                    // shows a toast, closes the dialog and stops processing the
                                    // remaining elements.
                                    data = Base64.decode(post_data, Base64.DEFAULT);
                                    text = new String(data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    hideWaitDialog();
                                    return;
                                } catch (IllegalArgumentException e) {
                                    hideWaitDialog();
                                    Toast.makeText(context, "Unable to get more Data", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                //create post
                                sp = new ShayariPost();
                                sp.setData(text);
                                sp.setTagName(post_type);
                                // The raw "yyyy-MM-dd HH:mm:ss" string is stored already turned
                                // into relative text, so sp holds no raw date.
                                sp.setDateOfCreated(getTimeStamp(post_date));
                                sp.setAuthor(post_author);
                                sp.setPostId(post_id);
                                sp.setLikes(post_likes);
                                sp.setAuthorId(author_id);
                                String author = sp.getAuthor();
                                if (author == null) {
                                    author = "Rendario";
                                }

                                mPostData.setText(sp.getData());
                                mPostTime.setText("Author: " + author + " | Time: " + sp.getDateOfCreated());
                                // The profile click listener in onCreate reads this tag as the
                                // user id to open.
                                mPostTime.setTag(sp.getAuthorId());
                                likeBtn.setText(sp.getLikes() + " Likes");
                                // Dismisses the dialog as soon as the first post is shown; the
                                // later calls find it already closed.
                                hideWaitDialog();

                                // The avatar is fetched from SITE_URL + "profile/uploads_pic/" +
                                // author id + ".png" and cropped to a circle. The placeholder icon
                                // shows while it loads.
                                GlideApp.with(context)
                                        .load(Config_URL.SITE_URL + "profile/uploads_pic/" + sp.getAuthorId() + ".png")
                                        .circleCrop()
                                        .placeholder(R.drawable.ic_account_circle_black_24dp)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .into(mPostAuthorPicture);

                            }
                            // An empty list, e.g. for an unknown id, also closes the dialog.
                            hideWaitDialog();
                        } catch (JSONException e) {
                            hideWaitDialog();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors close the dialog and show a toast, but the view keeps its
                // placeholder content.
                hideWaitDialog();
                Toast.makeText(context, "Wrong Response from Server..Try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map getParams() {

                Map params = new HashMap();
                params.put("tag", "showonepost");
                params.put("postid", pid);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Updates the UI before the server answers: it disables the button and shows the new count.
     * Neither callback enables the button again, so the screen allows one like. It posts tag
     * "likepost_not_user" with the post and user ids. On status "success" it shows the
     * interstitial if one is loaded; any other status shows the server's message; a body that is
     * not JSON is only printed.
     */
    private void likePost(final String post_id, int likes, final String userId) {
        Toast.makeText(context, "Thanks..", Toast.LENGTH_SHORT).show();
        likeBtn.setEnabled(false);
        // The count comes from the caller's arithmetic, not from the server, so it can drift from
        // the stored value.
        likeBtn.setText(" " + likes + " Likes");
        String tag_string_req = "req_verify";
        String url = "post_operation.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config_URL.SITE_URL + url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        if (interstitial != null) {
                            showAdMob();
                        }
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error.. Try Again", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to like url
                Map<String, String> params = new HashMap<>();
                params.put("tag", "likepost_not_user");
                params.put("postid", post_id);
                params.put("userid", userId);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Parses the date in the device's default time zone and formats it relative to now with
     * DateUtils, with a preposition. If parsing fails, unixTime stays 0, so the epoch instant is
     * formatted instead of the post time.
     */
    private String getTimeStamp(String date_string) {
        //yyyy-MM-dd HH:mm:ss
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long unixTime = 0;
        try {
            unixTime = format.parse(date_string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateUtils.getRelativeTimeSpanString(context, unixTime, true).toString();
    }

    /**
     * Reads the session flag. Only when it is set are the stored user details copied into user,
     * and only then is isLogIn turned on.
     */
    private void checkForLogIn() {
        // SqLite database handler
        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        // session manager
        SessionManager session = new SessionManager(getApplicationContext());
        if (!session.isLoggedIn()) {
            isLogIn = false;
            Log.w(TAG, "Tabbed Activity - User Log out");
        } else {
            // The details come from the local SQLite store, not from the server.
            user.setUser(db.getUserDetails());
            Log.w(TAG, "user login - " + user.getRole());
            isLogIn = true;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Always starts Main2Activity and finishes this screen, so it never returns to whatever
     * launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Main2Activity.class));
        finish();
    }

    /**
     * Shows a short "Showing Ads..." dialog, then shows the interstitial after a 700 ms delay on a
     * Handler bound to the calling thread. Both callers only call it when interstitial is
     * non-null. The local pd hides the field, so this dialog never touches the loading dialog.
     */
    public void showAdMob() {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Showing Ads...");
        pd.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Shows the ad over this activity. The callbacks set in loadInterstitialAd clear
                // the field afterwards.
                interstitial.show(showOneShayari.this);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Log.w(TAG, "Ad is Complete......");
            }
        }, 700);
    }

    /**
     * Each call replaces the field with a new dialog, so hideWaitDialog only reaches the latest
     * one.
     */
    public void showWaitDialog() {
        pd = new ProgressDialog(context);
        pd.setMessage("Loadding Data...");
        pd.show();
    }

    /**
     * The null check covers calls made before any dialog was created.
     */
    public void hideWaitDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

}
