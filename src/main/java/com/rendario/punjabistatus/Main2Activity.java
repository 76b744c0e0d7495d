/*
 * Runs the app's main tabbed screen: a toolbar with an options menu, a navigation drawer whose
 * items and header follow the login state, and a three-page pager holding a post list and two
 * WordPress feeds. onCreate reads the session and the local user store first, so the user and the
 * isLogIn flag are ready before the list fragment's arguments are built and before the drawer menu
 * is updated. The user object and isLogIn are then shared by the floating button, the drawer, and
 * the intents that open the profile, upload and type screens. The screen also routes deep links
 * and "type" extras, subscribes once to a messaging topic, requests storage permissions, and shows
 * a preloaded banner inside its exit dialog. Logging out goes through logoutUser, which clears the
 * session and the stored user and, after confirmation, relaunches the screen.
 */
package com.rendario.punjabistatus;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rendario.punjabistatus.activity.Activity_Login;
import com.rendario.punjabistatus.activity.Activity_Profile;
import com.rendario.punjabistatus.activity.Activity_Register;
import com.rendario.punjabistatus.activity.Activity_Web;
import com.rendario.punjabistatus.activity.FirebaseDataUpload;
import com.rendario.punjabistatus.activity.ImageEditor;
import com.rendario.punjabistatus.activity.showOneShayari;
import com.rendario.punjabistatus.dialog.BottomSheetFragment;
import com.rendario.punjabistatus.fragments.FragmentTwo;
import com.rendario.punjabistatus.fragments.GridFragment;
import com.rendario.punjabistatus.fragments.WordpressFragment;
import com.rendario.punjabistatus.fragments.shayariListFragment;
import com.rendario.punjabistatus.helper.RatingDialog;
import com.rendario.punjabistatus.helper.User;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;

import helper.SQLiteHandler;
import helper.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import volley.Config_URL;

public class Main2Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        WordpressFragment.OnWordPressFragementListener,
        shayariListFragment.OnListFragmentInteractionListener,
        FragmentTwo.FragmentTwoCallBackListener, BottomSheetFragment.OnBottomSheetListener {
    /**
     * Storage permissions requested below API 33. permissions() returns this array there, and
     * checkForPermission tests only WRITE_EXTERNAL_STORAGE before asking for both.
     */
    public static String[] storage_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Media permissions used from API 33 (TIRAMISU) on, in place of the storage pair above.
     * checkForPermission tests only READ_MEDIA_IMAGES but requests all three.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Points to the most recently created instance; assigned in onCreate, cleared in onDestroy.
     */
    public static Activity tabbedActivity;
    /**
     * Raw list refilled from ShayariItemType.getPreItemTypeList() on each logged-in floating
     * button tap on tab 0. It is sent to the upload screen as the "items" extra.
     */
    ArrayList shayariItemList;
    ShayariType shayariType;
    BottomSheetFragment bottomSheetDialogFragment;
    boolean doubleBackToExitPressedOnce = false;
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int prevPlayPosition = -1, nowPlayPosition = 0;
    private boolean isAdShow = false;

    ////// Login  and registration
    private SessionManager session;
    private SQLiteHandler db;
    private InterstitialAd interstitial;
    /**
     * Package-private, so the Volley token listeners in this package can log under the same tag
     * through their mainActivity field.
     */
    final String TAG = Main2Activity.class.getSimpleName();
    ////////Shareable Fragments//////
    private shayariListFragment shayariFragment;
    private GridFragment gridVideoFragment;
    private FragmentTwo showItemFragment;
    private FragmentShayari fs;
    /**
     * Filled from the local SQLite store in checkForLogIn when a session exists. Its role and the
     * object itself go into the list fragment's arguments, and it is sent as the "user" extra to
     * the upload and type screens. It is cleared on the background thread during a confirmed
     * logout.
     */
    private User user = new User();
    /**
     * Set true only in checkForLogIn and false only in logoutUser. It decides which drawer items
     * show, whether the header is filled, and whether the floating button opens the upload screen
     * or a snackbar.
     */
    private boolean isLogIn = false;
    /**
     * Medium-rectangle banner built and loaded once in onCreate but never placed in the layout.
     * onBackPressed moves it into each exit dialog, and onDestroy destroys it.
     */
    private AdView adView;
    private FloatingActionButton fab;
    private Menu menu;
    NavigationView navigationView;

    /**
     * Picks the array to request by SDK level. For example, on API 33 or later it returns the
     * three READ_MEDIA permissions, and on API 32 or lower the two external-storage permissions;
     * the log line records which branch ran.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            p = storage_permissions_33;
            Log.i("permissions", "storage_permissions_33");
        } else {
            p = storage_permissions;
            Log.i("permissions", "storage_permissions");
        }
        return p;
    }

    /**
     * Setup order matters here. navigationView must be found before checkForLogIn, which updates
     * the drawer menu. checkForLogIn must run before setupViewPager so the list fragment receives
     * the loaded user and role. The tab listener is added after the initial tab selection, so it
     * never runs before fab is assigned further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punjabi_post);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        context = this;
        tabbedActivity = this;

        showDeviceFCMToken();

        // Initialization runs asynchronously with an empty completion callback; the banner request
        // further down does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        checkForLogIn();

        ////////Pager And Tabs /////////
        viewPager = findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // A "type" extra also becomes the list fragment's "post_type" argument in setupViewPager.
        // Here it only selects the tab at index 1, which is the "Punjabi" page in the order the
        // pages are added.
        if (getIntent().hasExtra("type")) {
            tabLayout.getTabAt(1).select();
        }


        //**************For Deep Linking **************
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Only a non-null, non-empty "id" query parameter opens the single-post screen, passed as
        // "key". For example, a link ending in ?id=42 starts showOneShayari with key "42", while a
        // link without id leaves this screen as it is.
        if (data != null) {
            String id = data.getQueryParameter("id");
            if (id != null && !id.isEmpty()) {
                Intent intent2 = new Intent(this, showOneShayari.class);
                intent2.putExtra("key", id);
                startActivity(intent2);
            }

        }

        /////////***************************Ads **********///////////////////
        adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.adMob_bannerID));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Only logs the load, open and close events; it has no effect on when or where the banner
        // is shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "Loaded");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs 1 and 2 hold the two WordPress pages and hide the button, while tab 0, the
                // post list, shows it. isAdShow only ever changes from false to true here.
                if (tabLayout.getSelectedTabPosition() == 2 || tabLayout.getSelectedTabPosition() == 1) {
                    fab.hide();
                    if (!isAdShow) {
                        isAdShow = true;
                    }

                } else {
                    fab.show();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out, any tap shows the snackbar. When logged in, only tab 0 opens
                // the upload screen, and a tap on another tab does nothing (the button is hidden
                // there anyway).
                if (isLogIn) {
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        Intent intent = new Intent(Main2Activity.this, FirebaseDataUpload.class);
                        shayariItemList = ShayariItemType.getPreItemTypeList();
                        intent.putExtra("user", user);
                        intent.putExtra("items", shayariItemList);

                        startActivity(intent);
                    }
                } else {
                    Snackbar.make(view, "Log in to Post", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });

        //**************** Navigation View Drawer

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Passing the toolbar lets the toggle draw the drawer icon in it and open the drawer on
        // tap. syncState below matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        TextView version = drawer.findViewById(R.id.version);
        version.setText(getString(R.string.about_app) + "( Ver: 21.6) \n Bulbuli Punjabi Status App \n Developed by Sample Studio");
        toggle.syncState();


        // The "subToTopic" flag limits the subscription to launches that
        // find it unset. It is written straight away without waiting for the subscribe task, so
        // later launches skip it whatever that task's outcome.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean isAlreadySubToTopic = settings.getBoolean("subToTopic", false);
        if (!isAlreadySubToTopic) {
            FirebaseMessaging.getInstance().subscribeToTopic("punjabi");
            SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
            editor.putBoolean("subToTopic", true);
            editor.apply();
        } else {
            Log.d(TAG, " punjabic topic is already set ");
        }



        // Only creates shayariType; no drawer items are added.
        addMenuItemInNavMenuDrawer();
        // Request code 1 comes back in onRequestPermissionsResult, which ignores it and only logs
        // the first result.
        checkForPermission(1);
        // Passing false gives 5 to the dialog's session() instead of the 1 that true would give.
        // The options-menu rate item calls the no-argument rateUs(), not this method.
        rateUs(false);
    }

    /**
     * Logs the string form of the Task returned by getToken(); the task is neither awaited nor
     * given a listener here.
     */
    public void showDeviceFCMToken(){
        Log.e("newToken", FirebaseMessaging.getInstance().getToken().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        return true;
    }

    private void addMenuItemInNavMenuDrawer() {
        shayariType = new ShayariType();

    }

    /**
     * Consumes the five handled items by returning true, and any other id falls through to the
     * superclass. Settings opens the bottom sheet, whose choice comes back through onClassSelect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            showBottomSheet();

        } else if (id == R.id.rateUs) {
            rateUs();
        } else if (id == R.id.shareApp) {
            sharePunjabiPost();
        } else if (id == R.id.bulbuliApp) {
            openInWebBrowser("https://www.poetry-site.example/punjabi-shayari/bulbuli-android-app.html");
        } else if (id == R.id.helpFile) {
            openInWebBrowser("https://www.poetry-site.example/punjabi-shayari/help-file.html");
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds a new sheet on each call; this activity is its listener, and onClassSelect() below
     * opens the chosen type.
     */
    public void showBottomSheet() {
        bottomSheetDialogFragment = new BottomSheetFragment();
        bottomSheetDialogFragment.setOnBSSelectClassListener(this);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }

    /**
     * The sheet hands over the Punjabi name first and the English name second; the English name is
     * the post type and the Punjabi one its title.
     */
    @Override
    public void onClassSelect(String itemTypeInPunjabi, String itemTypeInEnglish) {
        onItemTypeClick(itemTypeInEnglish, itemTypeInPunjabi);
    }

    /**
     * Opens the address inside the app's own Activity_Web screen, passed as the "link" extra,
     * instead of in an external browser.
     */
    public void openInWebBrowser(String webUrl) {
        Intent intent = new Intent(this, Activity_Web.class);
        intent.putExtra("link", webUrl);
        startActivity(intent);
    }


    /**
     * RatingDialog is built with threshold 3 and a session value of 5, or 1 when key is true, and
     * then shown. The form-submit callback ignores the feedback text.
     */
    public void rateUs(boolean key) {
        int day = 5;
        if (key) {
            day = 1;
        }

        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(3)
                .session(day)
                .positiveButtonTextColor(R.color.colorAccent)
                .ratingBarColor(R.color.colorAccendLite1)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                    }
                }).build();
        ratingDialog.show();


    }


    /**
     * Profile, login, register and logout fall through to close the drawer. Rate and help return
     * early and leave it open behind the new screen. Logout asks for confirmation here because
     * this call passes true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            showProfileActivity();
        } else if (id == R.id.nav_login) {
            showLogInActivity();
        } else if (id == R.id.nav_register) {
            showRegisterActivity();
        } else if (id == R.id.nav_logout) {
            logoutUser(true);
        } else if (id == R.id.rateus) {
            // Opens the store page for this app's own package, as rateUs() does.
            openPlaystore();
            return true;
        } else if (id == R.id.help) {
            openInWebBrowser("https://www.poetry-site.example/punjabi-shayari/help-file.html");
            return true;

        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The profile screen receives the user id, with isowner as the string "true" and the title
     * "Latest".
     */
    public void showProfileActivity() {
        Intent intent = new Intent(this, Activity_Profile.class);
        intent.putExtra("userid", user.getUserId());
        intent.putExtra("isowner", "true");
        intent.putExtra("title", "Latest");
        startActivity(intent);
    }

    /**
     * finish() drops this screen from the back stack, so leaving the login screen does not return
     * to this instance. Register does the same.
     */
    public void showLogInActivity() {
        Intent intent = new Intent(this, Activity_Login.class);
        startActivity(intent);
        finish();
    }

    public void showRegisterActivity() {
        Intent intent = new Intent(getApplicationContext(), Activity_Register.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reached from the drawer's rate item. Unlike rateUs(), it adds no task flags, and when no
     * store app handles the market link it shows a toast instead of falling back to a web page.
     */
    private void openPlaystore() {
        String url = "market://details?id=" + context.getPackageName();
        Uri uri = Uri.parse(url);
        Intent goToMarket;
        try {
            goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Visibility follows isLogIn: login and register show only when logged out, and logout and
     * profile only when logged in. The header picture comes from SITE_URL + "profile/uploads_pic/"
     * + userId + ".png", so user id 7 gives ".../profile/uploads_pic/7.png". When logged out, the
     * two texts are cleared but any picture and background already set stay. The method always
     * returns true.
     */
    public boolean updateNavigationViewMenu() {

        Menu nav_menu = navigationView.getMenu();
        MenuItem log_in = nav_menu.findItem(R.id.nav_login);
        MenuItem registration = nav_menu.findItem(R.id.nav_register);
        MenuItem log_out = nav_menu.findItem(R.id.nav_logout);
        MenuItem nav_profile = nav_menu.findItem(R.id.nav_profile);
        Log.w("LOGIN", "Login is " + isLogIn);
        log_in.setVisible(!isLogIn);
        registration.setVisible(!isLogIn);
        log_out.setVisible(isLogIn);
        nav_profile.setVisible(isLogIn);
        View headerview = navigationView.getHeaderView(0);

        TextView title = headerview.findViewById(R.id.title_header);
        TextView email = headerview.findViewById(R.id.email_header);
        ImageView picture = headerview.findViewById(R.id.picture);
        if (isLogIn) {

            title.setText(user.getName());
            email.setText(user.getEmail());
            String URL = Config_URL.SITE_URL + "profile/uploads_pic/" + user.getUserId() + ".png";
            // The signature changes with the current time on each call. Glide therefore treats the
            // picture as a new cache entry and fetches it again rather than reusing an older copy.
            GlideApp.with(context).load(URL).centerCrop().circleCrop().placeholder(R.drawable.default_user)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .into(picture);
            // The header background goes into a custom target and is applied with setBackground,
            // because the drawable is meant for the header view's background rather than an
            // ImageView.
            GlideApp.with(this).load(R.drawable.h2).centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            headerview.setBackground(drawable);
                        }
                    });
        } else {
            title.setText("");
            email.setText("");

        }
        return true;
    }

    /**
     * Creates db and session first, because logoutUser and updateNavigationViewMenu rely on both.
     * Without a session, logoutUser(false) deletes any stored users at once and hides the
     * logged-in drawer items. With a session, the user is rebuilt from db.getUserDetails(). The
     * "userIdUpdate" flag, which TokenUpdateListener writes, is only logged here.
     */
    private void checkForLogIn() {
        // ////// Session manager
        db = new SQLiteHandler(getApplicationContext());

        // session manager
        session = new SessionManager(getApplicationContext());
        if (!session.isLoggedIn()) {
            logoutUser(false);
            Log.w(TAG, "Tabbed Activity - User Log out");

        } else {
            user.setUser(db.getUserDetails());
            Log.w(TAG, "user login - " + user.getRole());
            isLogIn = true;
            updateNavigationViewMenu();
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            boolean isAlreadyUpdateUserId = settings.getBoolean("userIdUpdate", false);
            if (isAlreadyUpdateUserId) {
                Log.d(TAG, "token and user id already updated ");
            }

        }
    }

    /////**** LOG OUT /////
    private void logoutUser(boolean dialog) {
        // With dialog true, nothing is cleared until Yes is tapped, and No only cancels. With
        // dialog false, as checkForLogIn calls it, the session, database rows and flag are cleared
        // at once on the calling thread.
        if (dialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Log Out");
            builder.setMessage("Do you want to Log Out ?");
            LinearLayout holder = new LinearLayout(Main2Activity.this);
            holder.setOrientation(LinearLayout.HORIZONTAL);
            builder.setView(holder);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {

                    session.setLogin(false);
                    // A new single-thread executor per confirmed logout, shut down once the task is
                    // queued; the delete and user reset run there, and UI work is posted back to
                    // the main looper.
                    ExecutorService myExecutor = Executors.newSingleThreadExecutor();
                    Handler myHandler = new Handler(Looper.getMainLooper());
                    myExecutor.execute(() -> {
                        db.deleteUsers();
                        user.deleteUser();
                        // When finished, post back to the main thread
                        myHandler.post(() -> {
                            // Use result to update UI
                            Log.e(TAG, " Log out ");
                            isLogIn = false;
                            // This branch is only reached with dialog true, so the check always
                            // passes. The screen finishes and restarts itself with the same
                            // intent, so the new instance's onCreate reads the cleared session.
                            // updateNavigationViewMenu then updates the finishing instance.
                            if (dialog) {
                                Toast.makeText(Main2Activity.this, "You are Log Out Successfully", Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(getIntent());
                                updateNavigationViewMenu();
                            }

                        });
                    });
                    myExecutor.shutdown();


                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();

            alert.show();
            // Button colours are set after show(), because AlertDialog creates its buttons only
            // when it is shown.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(Main2Activity.this.getResources(), R.color.colorPrimaryText, null));

            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(Main2Activity.this.getResources(), R.color.colorPrimaryText, null));

            alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ResourcesCompat.getColor(Main2Activity.this.getResources(), R.color.colorPrimaryText, null));


        } else {
            session.setLogin(false);
            db.deleteUsers();
            isLogIn = false;
            updateNavigationViewMenu();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //Set Intent as new
        setIntent(intent);
        // With a "type" extra, reloads the list fragment with that type as a fresh list from
        // offset 0 (as a chip click does) and switches to tab 1; shayariFragment was created in
        // onCreate, so it is set by now.
        if (getIntent().hasExtra("type")) {
            shayariFragment.newListLoading = true;
            shayariFragment.getData(getIntent().getStringExtra("type").toString());
            tabLayout.getTabAt(1).select();
        }
        Log.w(TAG, " Tabbed Activity New Intent  ");


    }

    /**
     * Shares a fixed plain-text message through the system chooser, so the user picks the target
     * app.
     */
    public void sharePunjabiPost() {
        String shareBody = "Download Bulbuli Punjabi Status Android App: \n **  https://goo.gl/djcCmT";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bulbuli");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi Friends.. \n " + shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, " Tabbed Activity Resumed - ");

    }


    /**
     * The order of addFragment calls becomes the tab index. Index 0 is the post list titled
     * "Text", 1 is the WordPress fragment with type 2 titled "Punjabi", and 2 is the one with type
     * 1 titled "Hindi". The list fragment's bundle reads user, so checkForLogIn must have run
     * first, and a "type" extra becomes its "post_type" argument.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fs = new FragmentShayari();
        shayariFragment = new shayariListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("userrole", user.getRole());
        bundle1.putSerializable("user", user);
        bundle1.putString("showMyPosts", "not_show_my_posts");
        bundle1.putBoolean("isAuthorPictureIsClickable", true);
        if (getIntent().hasExtra("type")) {
            bundle1.putString("post_type", getIntent().getStringExtra("type"));
        }

        shayariFragment.setArguments(bundle1);


        showItemFragment = new FragmentTwo();
        showItemFragment.setFragmentTwoCallBackListener(this);

        ////////Grid Fragment Video/////////
        gridVideoFragment = new GridFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("online", true);
        gridVideoFragment.setArguments(bundle);
        //////////////Word Press Fragment////////////////

        WordpressFragment wordpressHindiFragment = new WordpressFragment();
        Bundle bundleHindi = new Bundle();
        bundleHindi.putInt("type", 1);
        wordpressHindiFragment.setArguments(bundleHindi);

        WordpressFragment wordpressPunjabiFragment = new WordpressFragment();
        Bundle bundlePunjabi = new Bundle();
        bundlePunjabi.putInt("type", 2);
        wordpressPunjabiFragment.setArguments(bundlePunjabi);

        adapter.addFragment(shayariFragment, "Text");
        adapter.addFragment(wordpressPunjabiFragment, "Punjabi");
        adapter.addFragment(wordpressHindiFragment, "Hindi");


        viewPager.setAdapter(adapter);
    }

    /**
     * Tries the store app first. If no activity handles the market link, the same details page is
     * opened as a web address.
     */
    public void rateUs() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Back first closes an open drawer, and otherwise on tab 1 returns to tab 0. Only on tab 0 or
     * 2 with the drawer closed does it show the exit dialog. In that dialog, Yes finishes the
     * screen, the neutral button opens the store, and No just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (tabLayout.getSelectedTabPosition() == 1) {
                tabLayout.getTabAt(0).select();
                return;
            } else {


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Punjabi Post");
                builder.setMessage("Do you want to exit ?");
                LinearLayout holder = new LinearLayout(Main2Activity.this);

                holder.setOrientation(LinearLayout.VERTICAL);
                // A view can have only one parent, and the previous exit dialog's holder may still
                // hold the banner. It is therefore detached before being added here, since addView
                // would otherwise throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                holder.addView(adView);
                builder.setView(holder);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        destroyAdMob();
                        finish();
                    }
                });

                builder.setNeutralButton("Rate 5*", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        rateUs();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                WindowManager.LayoutParams lp;
                // The animation style is set on the window before show() so that it applies when
                // the dialog opens.
                if (alert.getWindow() != null) {
                    lp = alert.getWindow().getAttributes();
                    lp.windowAnimations = R.style.DialogAnimation;
                }
                alert.show();
                // Margins are 10 raw pixels, not density-scaled. The params are applied to the
                // buttons after the colours, once show() has created the buttons.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(Main2Activity.this.getResources(), R.color.colorPrimaryText, null));

                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(Main2Activity.this.getResources(), R.color.colorPrimaryText, null));

                alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ResourcesCompat.getColor(Main2Activity.this.getResources(), R.color.colorPrimaryText, null));

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(params);
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(params);
                alert.getButton(DialogInterface.BUTTON_NEUTRAL).setLayoutParams(params);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points to this instance. After a logout
        // restart, the new instance may have assigned it before this one is destroyed, and that
        // value must stay.
        if (tabbedActivity == this) {
            tabbedActivity = null;
        }
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onListFragmentInteraction(Datum item) {

    }


    @Override
    public void onWPFragmentInteraction() {
    }

    /////**** PagerAdapter Start */////
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments and titles live in two parallel lists. addFragment appends to both, so index i
         * in one always matches index i in the other.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * POSITION_NONE marks every page as changed, so a notifyDataSetChanged call would rebuild
         * all pages instead of keeping the existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }

    /**
     * Also serves as a callback declared by one of the implemented fragment interfaces. It opens
     * the type screen with the English name as "post_type" and the Punjabi one as
     * "post_type_punjabi". FLAG_ACTIVITY_CLEAR_TOP means that if a type screen is already in this
     * task, the screens above it are cleared.
     */
    @Override
    public void onItemTypeClick(String postType, String postTypePunjabi) {
        Log.w(TAG, " type show -  " + postType);
        Intent intent = new Intent(this, ActivityShowShayariType.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userid", user.getUserId());
        intent.putExtra("isowner", "true");
        intent.putExtra("title", "Latest");
        intent.putExtra("user", user);
        intent.putExtra("post_type", postType);
        intent.putExtra("post_type_punjabi", postTypePunjabi);

        startActivity(intent);
    }

    /**
     * Opens the image editor for the post id passed as "key", with the language fixed to
     * "punjabi".
     */
    @Override
    public void onSaveImageClick(String id) {
        try {
            Intent photoEditorIntent = new Intent(this, ImageEditor.class);
            photoEditorIntent.putExtra("key", id);
            photoEditorIntent.putExtra("language", "punjabi");
            startActivity(photoEditorIntent);
        } catch (Exception e) {
            Log.w("list", Objects.requireNonNull(e.getMessage()));

        }
    }

    /**
     * Tests one representative permission per SDK level and, if it is not granted, requests the
     * whole set from permissions(). A granted representative skips the request even if others in
     * the set are missing.
     */
    private void checkForPermission(int requestCode){
        int p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

        } else
            p = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (p!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions(), requestCode);
        }
    }

    /**
     * Only logs. The first result decides which message is written, and an empty result array, as
     * when the request is interrupted, counts as an error.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("permission", "permission: " + permissions[0] + "was " + grantResults[0]);

        } else {
            Log.i(TAG, "Permission: Error permissions ");
        }
    }

    /**
     * Only drops the interstitial reference; the banner is destroyed separately in onDestroy.
     */
    public void destroyAdMob() {
        if (interstitial != null) {
            interstitial = null;
        }
    }

}
