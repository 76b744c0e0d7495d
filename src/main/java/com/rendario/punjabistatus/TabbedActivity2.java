/*
 * Main screen with two tabs: tab 0 holds the category grid FragmentTwo and tab 1 the post list
 * shayariListFragment. A category pick arrives through onItemTypeClick, and an Intent with a
 * "type" extra arrives at onCreate or onNewIntent. Each passes that type to the post fragment and
 * moves to tab 1. Selecting tab 1 shows an interstitial the first time, and again only after the
 * next category pick, because isAdShow is reset there. Back on tab 1 returns to tab 0, while Back
 * on tab 0 opens an exit dialog that holds a medium-rectangle banner built in onCreate.
 */
package com.rendario.punjabistatus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.rendario.punjabistatus.activity.ImageEditor;
import com.rendario.punjabistatus.fragments.FragmentTwo;
import com.rendario.punjabistatus.fragments.shayariListFragment;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;

import helper.SQLiteHandler;
import helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TabbedActivity2 extends AppCompatActivity implements shayariListFragment.OnListFragmentInteractionListener ,FragmentTwo.FragmentTwoCallBackListener {
    private final String TAG="Tabbed";
    private Context context ;
    private SQLiteHandler db;
    private Menu menu;

    private SessionManager session;
    private String username = "";
    private boolean isLogIn = false ;

    private TabLayout tabLayout ;
    private ViewPager viewPager;
    boolean doubleBackToExitPressedOnce = false;
    private int prevPlayPosition = -1;
    private int nowPlayPosition = 0;
    private FragmentShayari fs;
    /**
     * Page 1 of the pager; onNewIntent and onItemTypeClick call into this same instance directly.
     */
    private shayariListFragment shayariFragment ;
    private FragmentTwo showItemFragment ;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance; cleared in
     * onDestroy.
     */
    public static Activity tabbedActivity ;
    /**
     * True once the interstitial has been shown for the current category; onItemTypeClick clears
     * it.
     */
    private boolean isAdShow = false ;
    private Toolbar toolbar ;

    /**
     * Banner created once per activity and moved into each exit dialog.
     */
    private com.google.android.gms.ads.AdView adView;


    @Override
    public boolean onCreateOptionsMenu(Menu _menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tabbed, _menu);

        menu = _menu;
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed2);
        this.context = this;
        tabbedActivity = this;


        toolbar = findViewById(R.id.tabbedToolbar);
        setSupportActionBar(toolbar);
        // Runs before setupViewPager, which reads isLogIn and db when passing the user to the post
        // fragment.
        checkForLogIn();
        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        //For Tab Layout
        tabLayout = findViewById(R.id.tabLayout);
        // Builds the tabs from the adapter's page titles, so getTabAt(1) is non-null only from
        // here on.
        tabLayout.setupWithViewPager(viewPager);


       // Selected before the tab listener is added below, so opening the screen with a "type"
       // extra shows no interstitial.
       if (getIntent().hasExtra("type")) {
           tabLayout.getTabAt(1).select();
       }

        //Setup Ad request
        AppRater.app_launched(this);


        // Loaded now but shown only inside the exit dialog in onBackPressed.
        adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id_medium));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the tab that is already selected goes to onTabReselected instead, so
                // it never triggers the ad.
                if (tabLayout.getSelectedTabPosition() == 1 && !isAdShow){
                    loadAdMob(true);
                    isAdShow = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }

    /**
     * A logged-out session also clears the stored users; a logged-in one loads the stored user's
     * name.
     */
    private void checkForLogIn(){

        //SQLite database handler
        db = new SQLiteHandler(getApplicationContext());
        // session manager
        session = new SessionManager(getApplicationContext());


        if (!session.isLoggedIn()) {
            logoutUser(false);
            Log.w(TAG,"Tabbed Activity - User Log out");
        }else {
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();
            String name = user.get("name");

            Log.w(TAG,"user login - "+ user.toString());
            username = name;
            isLogIn = true;

        }


    }

    /**
     * With true, it asks first; on Yes it clears the session and users, then restarts this
     * activity with its current intent. With false, it clears both at once without any dialog.
     */
    private void logoutUser(boolean isReloadActivity) {


        if (isReloadActivity) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Log Out");
            builder.setMessage("Do you want to Log Out ?");
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            builder.setView(layout);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    session.setLogin(false);
                    db.deleteUsers();
                    isLogIn = false;
                    if (isReloadActivity) {
                        Toast.makeText(TabbedActivity2.this, "You'r Log Out Successfully", Toast.LENGTH_SHORT).show();
                        // Finishing and then starting the same intent rebuilds the screen, so
                        // checkForLogIn runs again and sees the logged-out session.
                        TabbedActivity2.this.finish();
                        startActivity(getIntent());

                    }

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();


        }else {
            session.setLogin(false);
            db.deleteUsers();
            isLogIn = false;
        }



    }

    public void onResume(){
        super.onResume();
        Log.w(TAG," Tabbed Activity Resumed - " );
    }


    @Override
    protected void onNewIntent(Intent _intent){
        super.onNewIntent(_intent);
        // Later getIntent() calls see the new extras. A "type" extra starts a fresh list of that
        // type in shayariFragment, as Main2Activity.onNewIntent does.
        setIntent(_intent);
        if (getIntent().hasExtra("type")) {
            shayariFragment.newListLoading = true;
            shayariFragment.getData(getIntent().getStringExtra("type"));
            // If tab 1 was not selected yet and no interstitial has been shown since the last
            // category pick, this selection shows one.
            tabLayout.getTabAt(1).select();
        }
        Log.w(TAG," Tabbed Activity New Intent  " );
    }

    @Override
    public void onListFragmentInteraction(Datum item) {

    }

    /**
     * The addFragment calls fix the page order, with 0 for Category and 1 for Posts, and every
     * getTabAt(1) in this class relies on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fs = new FragmentShayari();
        shayariFragment = new shayariListFragment();


        // Without a "type" extra, the post fragment gets no arguments at all.
        if (getIntent().hasExtra("type")) {

            Bundle bundle = new Bundle();
            bundle.putString("post_type", getIntent().getStringExtra("type"));
            // The fragment reads "user" and "showMyPosts" whenever it gets arguments.
            com.rendario.punjabistatus.helper.User user = new com.rendario.punjabistatus.helper.User();
            if (isLogIn) {
                // A logged-out user is passed as an empty User object, not as null.
                user.setUser(db.getUserDetails());
            }
            bundle.putSerializable("user", user);
            bundle.putString("showMyPosts", "not_show_my_posts");
            shayariFragment.setArguments(bundle);
            Log.w(TAG,"Tabbed Activety Get Notification for Post Type -   "+ getIntent().getStringExtra("type"));
        }

        showItemFragment = new FragmentTwo();
        // Category clicks from FragmentTwo come back through onItemTypeClick.
        showItemFragment.setFragmentTwoCallBackListener(this);

        adapter.addFragment(showItemFragment,"Category");
        adapter.addFragment(shayariFragment, "Posts");
        viewPager.setAdapter(adapter);


    }

    /**
     * Made on the first call; a new interstitial is loaded whenever the last one was used up.
     */
    private com.rendario.punjabistatus.helper.MyAdmob myAdmob;

    /**
     * Passing false does nothing. The first call builds MyAdmob and calls showAdMob right away.
     * Later calls reload only when no ad is ready, then show.
     */
    public void loadAdMob(boolean isInterstitial) {
        if (isInterstitial) {
            if (myAdmob == null) {
                myAdmob = new com.rendario.punjabistatus.helper.MyAdmob(this);
            } else if (!myAdmob.isReady()) {
                myAdmob.loadInterstitialAd(this);
            }
            myAdmob.showAdMob();
        }
    }

    @Override
    public void onItemTypeClick(String itemType, String typeName) {

        Log.w(TAG,"Tabbed Activity " +itemType);
        // Cleared before select() so the tab change below shows an interstitial again. If tab 1 is
        // already selected, only onTabReselected fires and no ad shows.
        isAdShow = false;
        shayariFragment.newListLoading = true;
        shayariFragment.getData(itemType);
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        // The Posts tab shows the chosen category's name from now until the next pick.
        tab.setText(typeName);
        tab.select();

    }

    /**
     * Keeps fragments and titles in two lists that addFragment keeps in step, both indexed by page
     * position.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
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
         * Returning POSITION_NONE makes notifyDataSetChanged drop and re-create every page instead
         * of keeping the current ones.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Opens the store app's page for this package. If no app handles market: links, the
     * ActivityNotFoundException falls back to the web page.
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
     * super.onBackPressed is never called, so Back alone never closes the screen; only the
     * dialog's Yes button does.
     */
    public void onBackPressed() {



        if (tabLayout.getSelectedTabPosition() == 1) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            firstTab.select();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Punjabi Post");
            builder.setMessage("Do you want to exit ?") ;
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Remove the child from its parent
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Every exit dialog shares adView, and a view can have only one parent. Without the
            // detach above, a second Back would throw IllegalStateException.
            layout.addView(adView);

            builder.setView(layout);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    TabbedActivity2.this.finish();
                }
            });
            builder.setNeutralButton("Rate 5*", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    rateUs();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

            // getButton returns null until the dialog is shown, so the margins are set after
            // show().
            ViewGroup.MarginLayoutParams margin=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margin.setMargins(10, 10, 10, 10);
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(margin);

            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setLayoutParams(margin);

            alert.getButton(AlertDialog.BUTTON_NEUTRAL).setLayoutParams(margin);
        }
    }

    @Override
    public void onSaveImageClick(String imageShayari) {
        try {
            // Opens ImageEditor with the tapped text under "key" and the language fixed to
            // "punjabi".
            Intent photoEditorIntent = new Intent(this, ImageEditor.class);
            photoEditorIntent.putExtra("key", imageShayari);
            photoEditorIntent.putExtra("language", "punjabi");
            startActivity(photoEditorIntent);
        } catch (Exception e) {
            Log.w("list", Objects.requireNonNull(e.getMessage()));

        }
    }

    public void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        // Clears the static reference only while it still points here, so a newer instance's
        // reference survives when this one is destroyed.
        if (tabbedActivity == this) {
            tabbedActivity = null;
        }
        // Releases the banner ad view together with the activity.
        adView.destroy();
        super.onDestroy();
    }

}
