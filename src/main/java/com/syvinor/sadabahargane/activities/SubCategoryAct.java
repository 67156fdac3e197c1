/*
 * Shows the sub-categories of one chosen category in a two-column grid with a banner ad beneath
 * it, and turns a tap on one of them into a navigation menu that it hands to MainActivity.
 * onCreate reads the category from the launch extras and filters the shared AppData sub-category
 * list by it. It then builds the grid, the toolbar and the banner in that order. setupToolbar
 * creates the preferences and language helpers that loadBannerAd and buildMenu read, so it must
 * run before them. A tap goes through onSubCategoryClicked to buildMenu, which fills menuRows,
 * publishes it in the static MainActivity.navItems and starts MainActivity.
 */
package com.syvinor.sadabahargane.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.fragments.AboutUsFragment;
import com.syvinor.sadabahargane.fragments.AllSongsFragment;
import com.syvinor.sadabahargane.fragments.FavouriteFragment;
import com.winjit.rateus.AnalyticsHelper;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AppData;
import unnamed.AppPrefs;
import unnamed.CategoryAdapter2;
import unnamed.CategoryItem;
import unnamed.LanguagePrefs;
import unnamed.MenuEntry;
import unnamed.Song;

public class SubCategoryAct extends AppCompatActivity {

    public static final String SUB_CATEGORY_LIST_KEY = "SUB_CATEGORY_LIST";
    /**
     * Intent extra keys: the value under CATEGORY_NAME_KEY selects which sub-categories and songs
     * are used, while the value under CATEGORY_NAME_TO_DISPLAY_KEY only becomes the toolbar title.
     */
    public static final String CATEGORY_NAME_KEY = "CATEGORY_NAME";
    public static String CATEGORY_NAME_TO_DISPLAY_KEY = "CATEGORY_NAME_TO_DISPLAY";

    /**
     * Holds the sub-categories whose category matches categoryName, in AppData order; grid and
     * click positions index into this list.
     */
    ArrayList<CategoryItem> subCategories = new ArrayList<CategoryItem>();
    CategoryAdapter2 adapter;
    /**
     * One list is reused for every tap: buildMenu clears and refills this same object, which
     * MainActivity.navItems then refers to, so a later tap changes what that field holds.
     */
    ArrayList<MenuEntry> menuRows = new ArrayList<MenuEntry>();

    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Stays empty when the launch intent lacks CATEGORY_NAME_KEY, and categoryDisplayName then
     * stays null.
     */
    String categoryName = "";
    String categoryDisplayName;
    LanguagePrefs languageHelper;
    AppData appData;
    AppPrefs preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);


        appData = AppData.getInstance();

        // Read the chosen category from the extras
        Intent intent = getIntent();
        if (intent.hasExtra(CATEGORY_NAME_KEY)) {
            categoryName = intent.getExtras().getString(CATEGORY_NAME_KEY);
            categoryDisplayName = intent.getExtras().getString(CATEGORY_NAME_TO_DISPLAY_KEY);
        }

        // Filtering needs the category read above, and it must run before setupRecyclerView
        // because the adapter built there is given this filtered list.
        subCategories = filterByCategory(categoryName, appData.getSubCategories());
        setupRecyclerView();
        setupToolbar();

        // Runs after setupToolbar because it reads preferences, which setupToolbar creates.
        loadBannerAd();
    }

    /**
     * Creates a smart banner, puts it in the sub-category container and hides the container if
     * loading fails. The unit id comes from preferences and falls back to
     * AdConfig.DEFAULT_BANNER_ID.
     */
    private void loadBannerAd() {
        String banner_id = preferences.getString("ADMOB_BANNER_ID", AdConfig.DEFAULT_BANNER_ID);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(banner_id);
        // Logs the stored id with an empty default, so the log shows no id when the AdConfig
        // fallback is the one in use.
        Log.d("AdMob Banner", "Loading Banner " + preferences.getString("ADMOB_BANNER_ID", ""));


        final LinearLayout adContainer = findViewById(R.id.ll_adview_sub_category);
        // Clearing the container first keeps it to a single banner if this method runs again.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the registered test device receive test ads instead of live ones.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // Marks the request for child-directed treatment before building it.
        AdRequest adRequest = builder.tagForChildDirectedTreatment(true).build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Both the view and its container are made visible, which undoes the GONE set by
                // an earlier failed load.
                adView.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(SubCategoryAct.this).TrackEvent("SubCategory Banner Ad Shown", "SubCategory Banner Ad Shown", "SubCategory Banner Ad Shown", null);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(SubCategoryAct.this).TrackEvent("SubCategory Banner Ad Opened", "SubCategory Banner Ad Opened", "SubCategory Banner Ad Opened", null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(SubCategoryAct.this).TrackEvent("SubCategory Banner Ad Closed", "SubCategory Banner Ad Closed", "SubCategory Banner Ad Closed", null);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hiding the container as well collapses the space the banner would take; the
                // error code is appended to the analytics label.
                adView.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(SubCategoryAct.this).TrackEvent("SubCategory Banner Ad FailedToLoad", "SubCategory Banner Ad FailedToLoad " + errorCode, "SubCategory Banner Ad FailedToLoad " + errorCode, null);

            }
        });
        adView.loadAd(adRequest);
    }


    /**
     * Returns a new list of the items whose category equals the given one ignoring case, kept in
     * input order; empty input gives an empty list. Example: category "bhajan" keeps items tagged
     * "Bhajan" or "BHAJAN".
     */
    public ArrayList<CategoryItem> filterByCategory(String category, ArrayList<CategoryItem> array) {
        ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getCategory().equalsIgnoreCase(category))
                list.add(array.get(i));
        }

        return list;
    }


    private void setupToolbar() {
        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.sub_category_toolbar);

        // Both helpers are first created here, and loadBannerAd and buildMenu read them, so those
        // methods would hit null fields if they ran before setupToolbar.
        preferences = new AppPrefs(this);
        languageHelper = new LanguagePrefs(this);

        toolbar.setTitle(categoryDisplayName);

        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for the Up button.
        setSupportActionBar(toolbar);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists only from API 21, hence the version check; any exception here
        // is printed and otherwise ignored.
        try {
            // For status bar coloring
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the Up button
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Returns true for every item, so all selections count as handled, but only Up closes the
        // screen.
        return true;
    }

    @Override
    protected void onResume() {
        // Redraws the grid each time the screen returns to the foreground, such as when coming
        // back from MainActivity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    public void setupRecyclerView() {
        appData = AppData.getInstance();
        recyclerView = findViewById(R.id.rv_sub_category);
        // Two columns, vertical scrolling, not reversed.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CategoryAdapter2(this, subCategories);
        recyclerView.setAdapter(adapter);
    }

    /**
     * position must be a valid index into subCategories; the tapped item's two titles and its
     * position drive both the menu and the MainActivity launch.
     */
    public void onSubCategoryClicked(int position) {
        buildMenu(subCategories.get(position).getTitle(), subCategories.get(position).getTitleEnglish(), position);
        AnalyticsHelper.getInstance(this).TrackEvent("Sub Category Selected", "Sub Category Selected : " + subCategories.get(position).getTitle(), "Sub Category Selected : " + subCategories.get(position).getTitle(), null);

    }

    /**
     * Builds menuRows in a fixed order: a Menu header, an entry for the tapped category, one entry
     * for each other sub-category, then Favourite, Rate Us, Share and About us. Each title is in
     * Hindi when the stored language is "Hindi" and in English otherwise. Example: with
     * sub-categories A, B and C and B tapped, the rows are Menu, B, A, C, Favourite, Rate Us,
     * Share and About us, eight in all. Without an AppData song list nothing is built and no
     * screen opens.
     */
    private void buildMenu(String category, String englishCategory, int position) {
        String lang = languageHelper.getLanguage();

        if (appData.getSongs() != null) {
            if (menuRows != null)
                menuRows.clear();

            //Menu Row
            MenuEntry menuEntry = new MenuEntry();
            if (lang.equalsIgnoreCase("Hindi")) {
                menuEntry.setTitle("मेनू");
            } else {
                menuEntry.setTitle("Menu");
            }
            menuRows.add(menuEntry);

            //All Song Entry
            MenuEntry allSongEntry = new MenuEntry();
            if (lang.equalsIgnoreCase("Hindi")) {
                // The title follows the language, but the link and the song filter below always
                // use the category argument, never englishCategory.
                allSongEntry.setTitle(category);
            } else {
                allSongEntry.setTitle(englishCategory);
            }

            // The "वीडियो" category gets the whole song list unfiltered; any other category gets
            // only the songs whose category matches its title, ignoring case.
            if (category.equalsIgnoreCase("वीडियो")) {
                allSongEntry.setChildren(appData.getSongs());
                allSongEntry.setLink("वीडियो");
            } else {
                allSongEntry.setChildren(filterSongsByCategory(appData.getSongs(), category));
                allSongEntry.setLink(category);
            }

            allSongEntry.setTargetClass(AllSongsFragment.class);
            menuRows.add(allSongEntry);

            //Sub Category Entries

            for (int i = 0; i < subCategories.size(); i++) {
                // Skips the tapped sub-category, which was already added above, by a
                // case-insensitive title match; any other sub-category with the same title is
                // skipped too.
                if (!subCategories.get(i).getTitle().equalsIgnoreCase(category)) {

                    MenuEntry categoryEntry = new MenuEntry();
                    if (lang.equalsIgnoreCase("Hindi")) {
                        categoryEntry.setTitle(subCategories.get(i).getTitle());
                    } else {
                        categoryEntry.setTitle(subCategories.get(i).getTitleEnglish());
                    }
                    categoryEntry.setLink(subCategories.get(i).getTitle());

                    // A sub-category with the Favourite title opens FavouriteFragment and gets no
                    // song children; the others open AllSongsFragment with filtered songs, or all
                    // songs for "वीडियो".
                    if (subCategories.get(i).getTitle().equalsIgnoreCase("मेरी पसंद")) {
                        if (lang.equalsIgnoreCase("Hindi")) {
                            categoryEntry.setTitle("मेरी पसंद");
                        } else {
                            categoryEntry.setTitle("Favourite");
                        }

                        categoryEntry.setLink("मेरी पसंद");
                        categoryEntry.setTargetClass(FavouriteFragment.class);
                    } else {
                        categoryEntry.setTargetClass(AllSongsFragment.class);
                        if (subCategories.get(i).getTitle().equalsIgnoreCase("वीडियो")) {
                            categoryEntry.setChildren(appData.getSongs());
                        } else {
                            categoryEntry.setChildren(filterSongsByCategory(appData.getSongs(), subCategories.get(i).getTitle()));
                        }
                    }
                    menuRows.add(categoryEntry);
                }
            }

            // Appended after the sub-category rows whatever those rows contain.
            MenuEntry favourites = new MenuEntry();
            if (lang.equalsIgnoreCase("Hindi")) {
                favourites.setTitle("मेरी पसंद");
            } else {
                favourites.setTitle("Favourite");
            }

            favourites.setLink("मेरी पसंद");
            favourites.setTargetClass(FavouriteFragment.class);
            menuRows.add(favourites);


            //Rate Us
            MenuEntry rateUs = new MenuEntry();
            if (lang.equalsIgnoreCase("Hindi")) {
                rateUs.setTitle(MainActivity.rateUsHindiLabel);
            } else {
                rateUs.setTitle(MainActivity.rateUsLabel);
            }
            // Rate Us and Share get a title but no target class or link.
            menuRows.add(rateUs);

            //Share
            MenuEntry share = new MenuEntry();
            if (lang.equalsIgnoreCase("Hindi")) {
                share.setTitle("शेयर");
            } else {
                share.setTitle("Share");
            }
            share.setExpanded(true);
            menuRows.add(share);

            //About Us
            MenuEntry aboutus = new MenuEntry();
            if (lang.equalsIgnoreCase("Hindi")) {
                aboutus.setTitle("हमारे बारे में");
            } else {
                aboutus.setTitle("About us");
            }
            aboutus.setTargetClass(AboutUsFragment.class);
            menuRows.add(aboutus);


            // The menu is handed over through this static field rather than through the intent,
            // and it is set before openMainActivity so it is already in place when MainActivity
            // starts.
            MainActivity.navItems = menuRows;

            // Open MainActivity to display only the chosen category
            openMainActivity(position);
        }
    }

    private void openMainActivity(int position) {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes the tapped sub-category's title; the FIRST_FRAGMENT_INDEX of 1 below is where
        // buildMenu placed that category's entry, right after the Menu header.
        intent.putExtra(MainActivity.titleExtraKey, subCategories.get(position).getTitle());
        // Set the first fragment index to 1
        intent.putExtra("FIRST_FRAGMENT_INDEX", 1);
        startActivity(intent);
    }

    /**
     * Applies the same case-insensitive category match as filterByCategory, but to songs; returns
     * a new list, which is empty if nothing matches.
     */
    private ArrayList<Song> filterSongsByCategory(ArrayList<Song> array, String category) {
        ArrayList<Song> list = new ArrayList<Song>();
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getCategory().equalsIgnoreCase(category))
                list.add(array.get(i));
        }
        return list;
    }
}
