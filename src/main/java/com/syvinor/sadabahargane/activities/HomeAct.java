/*
 * Shows the app's category grid and, on a tap, routes by category type: Favourite, Video and Pager
 * build a navigation menu and open MainActivity, Album opens SubCategoryAct and Text opens
 * ArticleActivity. onCreate must run initViews before setupRecycler and getLanguageIndex, since
 * those read the categories and prefs it sets. When no stored language matches the known list, a
 * forced language picker appears, and closing it rebuilds the grid. The menu builders fill one
 * reused list and hand it to MainActivity through its static navItems field. Back presses lead to
 * rate-or-exit dialogs, and the Rate Us choice is remembered under the RATE_US preference.
 */
package com.syvinor.sadabahargane.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.fragments.AboutUsFragment;
import com.syvinor.sadabahargane.fragments.AllSongsFragment;
import com.syvinor.sadabahargane.fragments.FavouriteFragment;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.AppPrefs;
import unnamed.CategoryAdapter;
import unnamed.CategoryItem;
import unnamed.LanguagePrefs;
import unnamed.MenuEntry;
import unnamed.Song;

/**
 * The categories list is the single source for the grid, the click dispatch and both menu
 * builders, and they all address it by the same position.
 */
public class HomeAct extends AppCompatActivity {

    /**
     * Starts empty and is replaced in initViews by AppData.getCategories().
     */
    ArrayList<CategoryItem> categories = new ArrayList<>();

    /**
     * Reused across taps: each menu builder clears and refills this one list.
     * MainActivity.navItems is then set to this same object, not a copy, so a later clear here
     * also empties the list MainActivity holds.
     */
    ArrayList<MenuEntry> menuItems = new ArrayList<>();

    RecyclerView categoryList;

    CategoryAdapter categoryAdapter;

    AppData songRepository;
    AppPrefs prefs;
    LanguagePrefs languageManager;
    /**
     * Set in onResume, which runs before any tap can happen, so onCategoryClicked compares it
     * without a null check, and again when the first-run language is picked.
     */
    String language;

    LinearLayout rootView;

    private GridLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initViews();
        setupRecycler();
        rootView.setBackgroundResource(R.drawable.bg);
        // getLanguageIndex returns -1 when the stored name matches no entry of
        // LanguagePrefs.LANGUAGES, so the picker appears whenever no known language has been
        // saved.
        if (getLanguageIndex() == -1) {
            showLanguageDialog();
        }
    }

    /**
     * The preselected item is getLanguageIndex(), which is -1 when called from onCreate, so no
     * choice starts checked. Picking an item saves it and dismisses the dialog; the dismiss
     * listener then rereads the language and rebuilds the grid.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeAct.this);
        builder.setTitle("Select Default Language");
        builder.setSingleChoiceItems(LanguagePrefs.LANGUAGES, getLanguageIndex(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The save happens before dismiss, so the dismiss listener's read through
                        // languageManager comes after the new value is written.
                        setLanguageByIndex(item);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try{
                    // Refreshes the field that onCategoryClicked compares, then recreates the
                    // layout manager and adapter. Any failure is only printed, so the dialog still
                    // closes.
                    language = languageManager.getLanguage();
                    setupRecycler();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Not cancelable, so back or an outside tap cannot close the picker; the only way out is
        // picking an item.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Maps a picker position to the language name at that same position in
     * LanguagePrefs.LANGUAGES. Any index outside 0 to 2 saves nothing. Example: index 1 stores
     * LANGUAGES[1] under LANGUAGE_KEY.
     */
    public void setLanguageByIndex(int index) {

        switch (index) {
            case 0:
                saveLanguage(LanguagePrefs.LANGUAGES[0]);
                break;
            case 1:
                saveLanguage(LanguagePrefs.LANGUAGES[1]);
                break;
            case 2:
                saveLanguage(LanguagePrefs.LANGUAGES[2]);
                break;
        }

    }

    /**
     * Exceptions from the preference write are printed and swallowed. A failed save leaves the old
     * value, so getLanguageIndex can still return -1 on the next onCreate.
     */
    private void saveLanguage(String language) {
        try {
            prefs.putString(LanguagePrefs.LANGUAGE_KEY, language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks LanguagePrefs.LANGUAGES and returns the position of the first name equal to the stored
     * one, ignoring case. Example: a stored value equal to LANGUAGES[2] in different letter case
     * gives 2, and a value matching no entry gives -1. Needs prefs, so it must run after
     * initViews.
     */
    public int getLanguageIndex() {
        String storedLanguage = prefs.getString(LanguagePrefs.LANGUAGE_KEY, "");
        int index = 0;
        for (String name : LanguagePrefs.LANGUAGES) {
            if (name.equalsIgnoreCase(storedLanguage))
                return index;
            index++;
        }
        return -1;
    }

    /**
     * Creates prefs and languageManager and takes the shared AppData instance and its categories.
     * It must run before setupRecycler and before any preference read.
     */
    private void initViews() {
        rootView = findViewById(R.id.rootView);
        prefs = new AppPrefs(HomeAct.this);
        languageManager = new LanguagePrefs(this);
        songRepository = AppData.getInstance();
        categories = AppData.getCategories();
    }

    /**
     * Builds a new layout manager and adapter on each call, so calling it again after a language
     * change redraws every row from categories.
     */
    private void setupRecycler() {

        categoryList = findViewById(R.id.rv_category);
        // The span count is 2, but every position spans 2, so each category fills a full row and
        // the grid behaves as a single column.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        categoryList.setLayoutManager(layoutManager);
        categoryList.setHasFixedSize(true);
        categoryAdapter = new CategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * Dispatches on the tapped category's type, compared ignoring case. A type that is none of
     * Favourite, Video, Pager, Album or Text does nothing. Example: type pager builds the song
     * menu and opens MainActivity. The language field is read only in the Album branch.
     */
    public void onCategoryClicked(int index) {

        if (categories.get(index).getType().equalsIgnoreCase("Favourite")) {
            buildFavouriteMenu(categories.get(index).getTitle(), index);

        }else if(categories.get(index).getType().equalsIgnoreCase("Video") || categories.get(index).getType().equalsIgnoreCase("Pager")){
            buildSongMenu(categories.get(index).getTitle(), categories.get(index).getTitleEnglish(), index);

        }else if(categories.get(index).getType().equalsIgnoreCase("Album")) {

            Intent intent = new Intent(HomeAct.this, SubCategoryAct.class);
            // REORDER_TO_FRONT moves an existing instance of the screen in this task to the front
            // instead of starting a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // CATEGORY_NAME always carries the untranslated title. The display key gets the Hindi
            // or the English title, depending on the current language.
            intent.putExtra("CATEGORY_NAME", categories.get(index).getTitle());
            if(language.equalsIgnoreCase("Hindi")){
                intent.putExtra(SubCategoryAct.CATEGORY_NAME_TO_DISPLAY_KEY, categories.get(index).getTitle());
            }else {
                intent.putExtra(SubCategoryAct.CATEGORY_NAME_TO_DISPLAY_KEY, categories.get(index).getTitleEnglish());
            }
            startActivity(intent);

        }else if(categories.get(index).getType().equalsIgnoreCase("Text")){

            Intent intentArticle = new Intent(HomeAct.this, ArticleActivity.class);
            intentArticle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentArticle);


        }
    }

    /**
     * Builds the navigation list in a fixed order: header, then the tapped category as the first
     * real entry pointing at FavouriteFragment, then every other category except Album and Text
     * types, then rate, share and about. When AppData.getSongs() is null it does nothing, so the
     * tap is ignored. Example: with categories Favourite, Video, Album and Text and the first one
     * tapped, the list has six entries.
     */
    private void buildFavouriteMenu(String title, int index){

        // Reads the language fresh here rather than using the field, so labels follow a choice
        // saved after the last onResume.
        String language = languageManager.getLanguage();

        if (AppData.getSongs() != null) {
            if (menuItems != null)
                menuItems.clear();

            MenuEntry headerMenu = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                headerMenu.setTitle("मेनू");
            }else {
                headerMenu.setTitle("Menu");
            }
            menuItems.add(headerMenu);


            MenuEntry favouriteTitle = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                favouriteTitle.setTitle(title);
            }else {
                favouriteTitle.setTitle("Favourite");
            }
            // The link keeps the untranslated title, while the visible title may be English.
            favouriteTitle.setLink(title);

            favouriteTitle.setTargetClass(FavouriteFragment.class);
            menuItems.add(favouriteTitle);




            for (int entryCounter = 0; entryCounter < categories.size(); entryCounter++) {

                // The tapped category is skipped by title, not by position, so any other category
                // whose title is equal ignoring case is skipped too.
                if((!categories.get(entryCounter).getTitle().equalsIgnoreCase(title))&&(!categories.get(entryCounter).getType().equalsIgnoreCase("Album"))&&(!categories.get(entryCounter).getType().equalsIgnoreCase("Text"))) {

                    MenuEntry menuItem = new MenuEntry();
                    if(language.equalsIgnoreCase("Hindi")) {
                        menuItem.setTitle(categories.get(entryCounter).getTitle());
                    }else {
                        menuItem.setTitle(categories.get(entryCounter).getTitleEnglish());
                    }
                    menuItem.setLink(categories.get(entryCounter).getTitle());
                    // The fixed favourites title is recognised by its text and always routes to
                    // FavouriteFragment. In this builder only the title that gets every song
                    // receives children; other song categories get none.
                    if (categories.get(entryCounter).getTitle().equalsIgnoreCase("मेरी पसंद")) {
                        if(language.equalsIgnoreCase("Hindi")) {
                            menuItem.setTitle("मेरी पसंद");
                        }else {
                            menuItem.setTitle("Favourite");
                        }
                        menuItem.setLink("मेरी पसंद");
                        menuItem.setTargetClass(FavouriteFragment.class);
                    } else {
                        menuItem.setTargetClass(AllSongsFragment.class);
                        if(categories.get(entryCounter).getTitle().equalsIgnoreCase("वीडियो")){
                            menuItem.setChildren(AppData.getSongs());
                        }
                    }
                    menuItems.add(menuItem);
                }
            }
            // Rate and share get no target class, unlike the category entries and about.
            MenuEntry rateUs = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                rateUs.setTitle(MainActivity.rateUsHindiLabel);
            }else {
                rateUs.setTitle(MainActivity.rateUsLabel);
            }
            menuItems.add(rateUs);

            MenuEntry shareApp = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")){
                shareApp.setTitle("शेयर");
            }else {
                shareApp.setTitle("Share");
            }
            shareApp.setExpanded(true);
            menuItems.add(shareApp);

            MenuEntry aboutUs = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                aboutUs.setTitle("हमारे बारे में");
            }else {
                aboutUs.setTitle("About us");
            }
            aboutUs.setTargetClass(AboutUsFragment.class);
            menuItems.add(aboutUs);

            // The list object itself goes through a static field, so it must be fully built before
            // MainActivity is started.
            MainActivity.navItems = menuItems;

            launchMainActivity(index);
        }

    }

    /**
     * Uses the same layout as the favourite menu, but the tapped category comes first and carries
     * its songs. The all-songs title gets the whole list, and any other title gets only songs
     * whose category matches it. Every other song category also gets its filtered songs, unlike in
     * the favourite menu.
     */
    private void buildSongMenu(String category, String englishCategoryName, int index) {

        String language = languageManager.getLanguage();

        if (AppData.getSongs() != null) {
            if (menuItems != null)
                menuItems.clear();

            MenuEntry headerMenu = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                headerMenu.setTitle("मेनू");
            }else {
                headerMenu.setTitle("Menu");
            }
            menuItems.add(headerMenu);

            MenuEntry songMenu = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                songMenu.setTitle(category);
            }else {
                songMenu.setTitle(englishCategoryName);
            }

            songMenu.setTargetClass(AllSongsFragment.class);

            // Example: with songs in categories A, A and B, tapping A attaches two songs, while
            // the all-songs title attaches all three.
            if(category.equalsIgnoreCase("वीडियो")){
                songMenu.setChildren(AppData.getSongs());
                songMenu.setLink("वीडियो");
            }else {
                songMenu.setChildren(filterSongsByCategory(AppData.getSongs(), category));
                songMenu.setLink(category);
            }
            menuItems.add(songMenu);


            for (int entryCounter = 0; entryCounter < categories.size(); entryCounter++) {

                if((!categories.get(entryCounter).getTitle().equalsIgnoreCase(category))&&(!categories.get(entryCounter).getType().equalsIgnoreCase("Album"))&&(!categories.get(entryCounter).getType().equalsIgnoreCase("Text"))) {
                    MenuEntry menuItem = new MenuEntry();
                    if(language.equalsIgnoreCase("Hindi")) {
                        menuItem.setTitle(categories.get(entryCounter).getTitle());
                    }else {
                        menuItem.setTitle(categories.get(entryCounter).getTitleEnglish());
                    }
                    menuItem.setLink(categories.get(entryCounter).getTitle());
                    if (categories.get(entryCounter).getTitle().equalsIgnoreCase("मेरी पसंद")) {
                        if(language.equalsIgnoreCase("Hindi")) {
                            menuItem.setTitle("मेरी पसंद");
                        }else {
                            menuItem.setTitle("Favourite");
                        }
                        menuItem.setLink("मेरी पसंद");
                        menuItem.setTargetClass(FavouriteFragment.class);
                    } else {
                        menuItem.setTargetClass(AllSongsFragment.class);
                        if(categories.get(entryCounter).getTitle().equalsIgnoreCase("वीडियो")){
                            menuItem.setChildren(AppData.getSongs());
                        }else {
                            menuItem.setChildren(filterSongsByCategory(AppData.getSongs(), categories.get(entryCounter).getTitle()));
                        }
                    }
                    menuItems.add(menuItem);
                }
            }
            MenuEntry rateUs = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                rateUs.setTitle(MainActivity.rateUsHindiLabel);
            }else {
                rateUs.setTitle(MainActivity.rateUsLabel);
            }
            menuItems.add(rateUs);

            MenuEntry shareApp = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")){
                shareApp.setTitle("शेयर");
            }else {
                shareApp.setTitle("Share");
            }
            shareApp.setExpanded(true);
            menuItems.add(shareApp);

            MenuEntry aboutUs = new MenuEntry();
            if(language.equalsIgnoreCase("Hindi")) {
                aboutUs.setTitle("हमारे बारे में");
            }else {
                aboutUs.setTitle("About us");
            }
            aboutUs.setTargetClass(AboutUsFragment.class);
            menuItems.add(aboutUs);

            MainActivity.navItems = menuItems;

            launchMainActivity(index);
        }
    }

    /**
     * Sends FIRST_FRAGMENT_INDEX 1 because both builders put the header at position 0 and the
     * tapped category at position 1. CLEAR_TOP with NEW_TASK removes any activities above an
     * existing MainActivity in its task.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void launchMainActivity(int index) {
        Intent intent = new Intent(HomeAct.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.titleExtraKey, categories.get(index).getTitle());
        intent.putExtra("FIRST_FRAGMENT_INDEX", 1);
        try {
            // Asks for a garbage collection and drops the activity_main background before leaving.
            // Any failure here is printed, and the launch still goes ahead.
            System.gc();
            HomeAct.this.findViewById(R.id.activity_main).setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);

    }

    /**
     * Returns a new list, in the original order, of the songs whose category equals the given name
     * ignoring case. An empty input gives an empty result, and the input list is left unchanged.
     */
    private ArrayList<Song> filterSongsByCategory(ArrayList<Song> songs, String category) {
        ArrayList<Song> categoryFiltered = new ArrayList<>();
        for (int counter = 0; counter < songs.size(); counter++) {
            if (songs.get(counter).getCategory().equalsIgnoreCase(category)) {
                categoryFiltered.add(songs.get(counter));
            }
        }
        return categoryFiltered;
    }

    /**
     * Keeps, in order and in a new list, the categories whose getCategory value equals type
     * ignoring case. The parameter shadows the field of the same name, so only the passed list is
     * read.
     */
    public ArrayList<CategoryItem> filterCategoriesByType(String type, ArrayList<CategoryItem> categories) {
        ArrayList<CategoryItem> filteredCategories = new ArrayList<>();
        for (int counter = 0; counter < categories.size(); counter++) {
            if (categories.get(counter).getCategory().equalsIgnoreCase(type))
                filteredCategories.add(categories.get(counter));
        }
        return filteredCategories;
    }


    /**
     * Titles the dialog with the app's label. Yes finishes the activity and then ends the whole
     * process; No only closes the dialog.
     */
    public void showExitDialog(String msg) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle("" + this.getString(this.getApplicationInfo().labelRes));
        builder.setMessage(msg);
        builder.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every return to this screen, so an Album tap uses the latest stored language.
        language = languageManager.getLanguage();
        // Redraws the rows without rebuilding the adapter.
        if(categoryAdapter!=null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The system default is not invoked, so leaving happens only through the dialogs that
        // handleBackPress shows.
        handleBackPress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code openPlayStore uses, so returning from the store page shows the
        // thanks message whatever the resultCode is. 102 gets the same treatment for sharing.
        if (requestCode == 101) {
            showRatingMessage("Thank You For Rating App.");
        } else if (requestCode == 102) {
            showRatingMessage("Thank You For Sharing App.");
        }

    }

    private void handleBackPress() {
        try {
            if (prefs != null) {
                // RATE_US reads 0 until the Rate Us button stores 1. Until then, each back press
                // shows the rate prompt; after that, only the plain exit question.
                if (prefs.getInt("RATE_US", 0) == 0) {
                    showRateDialog();
                } else {
                    showExitConfirm();
                }
            }
        } catch (Exception e) {
            // Any failure while reading prefs falls back to the plain exit question. A null prefs
            // shows nothing at all.
            showExitConfirm();
        }
    }

    public void showRatingMessage(String msg) {
        try {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctw);

            builder.setTitle(msg);
            builder.setMessage("Do you want to exit now?");
            builder.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // finishAffinity closes this task's activities that share the affinity, then
                    // System.exit ends the process.
                    ActivityCompat.finishAffinity(HomeAct.this);
                    System.exit(0);

                }
            });

            builder.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showExitConfirm() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle("" + this.getString(this.getApplicationInfo().labelRes));
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The button slots differ from their labels: the positive slot is No and only closes the
     * dialog, and the negative slot is Yes and exits.
     */
    public void showRateDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(HomeAct.this);
        builder.setTitle(""+this.getString(this.getApplicationInfo().labelRes));
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Stored before leaving for the store, so later back presses go straight to
                // showExitConfirm.
                prefs.putInt("RATE_US", 1);
                openPlayStore();
            }
        });

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.create().show();
    }

    /**
     * Opens the store page for this app's own package with request code 101, which
     * onActivityResult answers with the thanks dialog. A null or empty package name opens nothing.
     */
    private void openPlayStore() {
        String packageName  = getApplicationContext().getPackageName();
        if (packageName != null && !packageName.equalsIgnoreCase("")) {
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
                startActivityForResult(intent, 101);
            } catch (ActivityNotFoundException anfe) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivityForResult(intent, 101);
            }
        }
    }

}
