/*
 * Runs the app's main screen: five tab fragments sit in their own containers, and bottom-tab taps
 * only switch container visibility and recolour the tab icons. The toolbar search first scans the
 * saved hashtags from HashtagDatabase for a title match and, only when none matches, runs a
 * two-page network search through HashtagSearchTask whose callbacks come back into this activity.
 * The fields items, itemFound, searchActive, searchKeyword and searchQuery carry state between the
 * search listener, the callbacks and the tab handlers. Back presses either close an active search
 * result or lead to the rating dialog or the exit sheet, counted through AppPreferences. onCreate
 * must create the binding, preferences and database before setupClickListeners runs.
 */
package com.example.hashtag.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.hashtag.googlead.AppOpenManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.myads.googlead.AdConfig;
import com.myads.googlead.GoogleNativeAdView;
import com.sjh.hashtag.ai.get.followers.likes.R;

import java.util.ArrayList;

import unnamed.ActivityMainBinding;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.CaptionFragment;
import unnamed.ContextColors;
import unnamed.FavoritesFragment;
import unnamed.GenerateHashtagFragment;
import unnamed.HashtagDatabase;
import unnamed.HashtagItem;
import unnamed.HashtagSearchTask;
import unnamed.HomeFragment;
import unnamed.ListUpdater;
import unnamed.NetworkUtils;
import unnamed.SearchResultFragment;
import unnamed.SettingsFragment;

/**
 * Receives network search results as the HashtagSearchTask callback; the ListUpdater methods it
 * implements are the search callbacks below.
 */
public class MainActivity extends BaseActivity implements HashtagSearchTask.SearchCallback, ListUpdater {
    /**
     * Fresh copy of every saved hashtag, reloaded on each search submit and scanned for a title
     * match.
     */
    public ArrayList<HashtagItem> items;
    public HashtagDatabase hashtagHistory;
    /**
     * True only between finding a saved match and the end of that same submit, when the found
     * branch resets it.
     */
    public boolean itemFound;
    /**
     * True while a search result is in searchContainer; the home tab shows that container instead
     * of home, and back clears it instead of exiting.
     */
    public boolean searchActive;
    /**
     * Holds the "ratingGiven" flag and the "ratingCnt" back-press counter used by showRatingOrExit
     * and submitRating.
     */
    public AppPreferences preferenceStore;

    public Fragment homeFragment;
    public Fragment favoritesFragment;
    public Fragment generateFragment;
    public Fragment captionFragment;
    public Fragment settingsFragment;

    /**
     * Page 1 of a network search replaces this text and page 2 is appended to it, so it holds both
     * pages once the second callback runs.
     */
    public String searchQuery;
    /**
     * Set only when a submit has no saved match and the network is available; both page requests
     * and the result's title use it.
     */
    public String searchKeyword;
    public ActivityMainBinding binding;

    public MainActivity() {
        super();
        searchActive = false;
        itemFound = false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any other line here, since every view below is reached
        // through it.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // getColor(int) and the light-status-bar flag both need API 23; the flag turns the
        // status-bar icons dark so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getColor(R.color.white));
            window.setNavigationBarColor(getColor(R.color.back_color));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // LOLLIPOP_MR1 is API 22, so this starts the permission screen on API 23 and above, where
        // runtime permissions exist, on every onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            RequestPermissionsActivity.launch(this);
        }

        binding.nativeAdView.setup(this, AdManager.getInstance().getNativeAdId(), 2);
        binding.nativeAdView.loadAd();

        // Preferences and the database are created before the listeners are set, since the search
        // listener and the back handling read them.
        preferenceStore = new AppPreferences(this);
        initFragments();
        hashtagHistory = new HashtagDatabase(this);
        // Each call commits its own back-stack transaction, so five entries are pushed here;
        // onBackPressed never calls super, so back does not pop them.
        replaceFragment(R.id.homeFragContainer, homeFragment);
        replaceFragment(R.id.favFragContainer, favoritesFragment);
        replaceFragment(R.id.capFragContainer, captionFragment);
        replaceFragment(R.id.generateFragContainer, generateFragment);
        replaceFragment(R.id.settingFragContainer, settingsFragment);

        // Wired last so no listener can fire before the fields above are set.
        setupClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().setAppClosed(true);
    }

    /**
     * Each tab handler sets the visibility of all content containers by hand and paints its own
     * icon and label black and the other four unselected_color, so a new tab must be added to
     * every handler.
     */
    public final void setupClickListeners() {
        // Opens the search bar in place of the toolbar and asks for the keyboard on the focused
        // field.
        binding.searchButton.setOnClickListener(v -> {
            binding.searchBarLayout.setVisibility(View.VISIBLE);
            binding.toolbarLayout.setVisibility(View.GONE);
            binding.searchEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(binding.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        });

        // Only closes the bar; a result already shown and searchActive stay as they are.
        binding.closeSearchButton.setOnClickListener(v -> {
            hideKeyboardFrom(this, binding.mainLayout);
            binding.searchBarLayout.setVisibility(View.GONE);
            binding.toolbarLayout.setVisibility(View.VISIBLE);
            binding.searchEditText.setText("");
        });

        // Only the IME search action is consumed (true); any other action returns false so the
        // field keeps its default handling.
        binding.searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // No trimming is done, so text of only spaces counts as non-empty and is searched.
                if (!binding.searchEditText.getText().toString().isEmpty()) {
                    // The scan stops at the first title equal to the text ignoring case, e.g.
                    // typed "travel" matches a saved "Travel"; with no match hashtagItem ends on
                    // the last item, but only the found branch uses it.
                    items = getHashtagHistory(this).getAllHashtags();
                    HashtagItem hashtagItem = null;
                    for (int i = 0; i < getItems(this).size(); i++) {
                        hashtagItem = (HashtagItem) getItems(this).get(i);
                        if (hashtagItem.getTitle().equalsIgnoreCase(binding.searchEditText.getText().toString())) {
                            setItemFound(this, true);
                            break;
                        }
                    }
                    // A saved match is shown straight from the database with no network call;
                    // otherwise a network search starts, or a toast shows when offline.
                    if (!isItemFound(this)) {
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            searchKeyword = binding.searchEditText.getText().toString();
                            // Requests page 1; onSearchResult then requests page 2 and shows the
                            // combined text.
                            HashtagSearchTask.search(this, searchKeyword, 1, this);
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        binding.searchContainer.setVisibility(View.VISIBLE);
                        setSearchActive(this, true);
                        // A saved item is shown with false as the second argument, a network
                        // result in onSearchResult with true.
                        SearchResultFragment fragment = new SearchResultFragment(hashtagItem, false, this);
                        replaceFragmentOf(this, R.id.searchFragContainer, fragment);
                        binding.searchEditText.setText("");
                        binding.searchBarLayout.setVisibility(View.GONE);
                        binding.toolbarLayout.setVisibility(View.VISIBLE);
                        // Resetting matters: left true, the next submit would take this branch
                        // even without a match and show whatever item the scan ended on.
                        setItemFound(this, false);
                    }
                    // The keyboard is hidden in both the found and the network branch.
                    hideKeyboardFrom(this, binding.mainLayout);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.please_add_search_text), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });

        // The search button is made visible here and hidden only by the favourites tab; a search
        // kept active while on another tab reappears here instead of the home content.
        binding.homeTab.setOnClickListener(v -> {
            binding.searchButton.setVisibility(View.VISIBLE);
            if (isSearchActive(this)) {
                binding.searchContainer.setVisibility(View.VISIBLE);
            } else {
                binding.homeContainer.setVisibility(View.VISIBLE);
            }
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.generateContainer.setVisibility(View.GONE);
            binding.captionContainer.setVisibility(View.GONE);
            binding.favoritesContainer.setVisibility(View.GONE);
            binding.settingsContainer.setVisibility(View.GONE);
            binding.homeIcon.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            binding.homeText.setTextColor(getResources().getColor(R.color.black));
            // Only the favourites icon changes its image as well as its tint: ic_like when
            // selected, ic_unlike otherwise.
            binding.favoritesIcon.setImageResource(R.drawable.ic_unlike);
            binding.favoritesIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.favoritesText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.generateIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.generateText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.captionIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.captionText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.settingsIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.settingsText.setTextColor(getResources().getColor(R.color.unselected_color));
        });

        // Hides the result container but leaves searchActive set, so returning to home shows the
        // same result again.
        binding.favoritesTab.setOnClickListener(v -> {
            binding.favoritesContainer.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            if (binding.searchBarLayout.getVisibility() == View.VISIBLE) {
                binding.searchBarLayout.setVisibility(View.GONE);
                binding.toolbarLayout.setVisibility(View.VISIBLE);
            }
            binding.searchContainer.setVisibility(View.GONE);
            binding.generateContainer.setVisibility(View.GONE);
            binding.captionContainer.setVisibility(View.GONE);
            binding.homeContainer.setVisibility(View.GONE);
            binding.settingsContainer.setVisibility(View.GONE);
            binding.searchButton.setVisibility(View.GONE);
            binding.homeIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.homeText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.favoritesIcon.setImageResource(R.drawable.ic_like);
            binding.favoritesIcon.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            binding.favoritesText.setTextColor(getResources().getColor(R.color.black));
            binding.generateIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.generateText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.captionIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.captionText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.settingsIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.settingsText.setTextColor(getResources().getColor(R.color.unselected_color));
        });

        // Caption and generate hide the header; settings leaves the header and an open search bar
        // as they were.
        binding.captionTab.setOnClickListener(v -> {
            binding.captionContainer.setVisibility(View.VISIBLE);
            binding.generateContainer.setVisibility(View.GONE);
            binding.homeContainer.setVisibility(View.GONE);
            binding.favoritesContainer.setVisibility(View.GONE);
            binding.settingsContainer.setVisibility(View.GONE);
            binding.searchContainer.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.homeIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.homeText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.favoritesIcon.setImageResource(R.drawable.ic_unlike);
            binding.favoritesIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.favoritesText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.generateIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.generateText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.captionIcon.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            binding.captionText.setTextColor(getResources().getColor(R.color.black));
            binding.settingsIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.settingsText.setTextColor(getResources().getColor(R.color.unselected_color));
        });

        binding.generateTab.setOnClickListener(v -> {
            binding.generateContainer.setVisibility(View.VISIBLE);
            binding.captionContainer.setVisibility(View.GONE);
            binding.homeContainer.setVisibility(View.GONE);
            binding.favoritesContainer.setVisibility(View.GONE);
            binding.settingsContainer.setVisibility(View.GONE);
            binding.searchContainer.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.homeIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.homeText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.favoritesIcon.setImageResource(R.drawable.ic_unlike);
            binding.favoritesIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.favoritesText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.generateIcon.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            binding.generateText.setTextColor(getResources().getColor(R.color.black));
            binding.captionIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.captionText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.settingsIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.settingsText.setTextColor(getResources().getColor(R.color.unselected_color));
        });

        binding.settingsTab.setOnClickListener(v -> {
            binding.settingsContainer.setVisibility(View.VISIBLE);
            binding.homeContainer.setVisibility(View.GONE);
            binding.captionContainer.setVisibility(View.GONE);
            binding.generateContainer.setVisibility(View.GONE);
            binding.favoritesContainer.setVisibility(View.GONE);
            binding.searchContainer.setVisibility(View.GONE);
            binding.homeIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.homeText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.favoritesIcon.setImageResource(R.drawable.ic_unlike);
            binding.favoritesIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.favoritesText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.generateIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.generateText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.captionIcon.setColorFilter(ContextColors.getColor(this, R.color.unselected_color), PorterDuff.Mode.SRC_IN);
            binding.captionText.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.settingsIcon.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            binding.settingsText.setTextColor(getResources().getColor(R.color.black));
        });
    }

    /**
     * Called once in onCreate before the fragments are placed; calling it again would make new
     * instances that are not attached.
     */
    public final void initFragments() {
        homeFragment = new HomeFragment();
        favoritesFragment = new FavoritesFragment();
        generateFragment = new GenerateHashtagFragment();
        captionFragment = new CaptionFragment();
        settingsFragment = new SettingsFragment();
    }

    /**
     * The transaction is added to the back stack with no name and committed asynchronously, so the
     * fragment is attached later, not when this returns.
     */
    public final void replaceFragment(int fragmentContainerId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(fragmentContainerId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The view only supplies the window token; any attached view of this window works.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * These static helpers give the lambdas and inner classes above reach to the instance state;
     * each setter returns the value it stored.
     */
    public static void hideKeyboardFrom(MainActivity activity, View view) {
        activity.hideKeyboard(view);
    }

    public static ArrayList getItems(MainActivity activity) {
        return activity.items;
    }

    public static ArrayList setItems(MainActivity activity, ArrayList arrayList) {
        activity.items = arrayList;
        return arrayList;
    }

    public static HashtagDatabase getHashtagHistory(MainActivity activity) {
        return activity.hashtagHistory;
    }

    public static boolean isItemFound(MainActivity activity) {
        return activity.itemFound;
    }

    public static boolean setItemFound(MainActivity activity, boolean z) {
        activity.itemFound = z;
        return z;
    }

    public static boolean isSearchActive(MainActivity activity) {
        return activity.searchActive;
    }

    public static boolean setSearchActive(MainActivity activity, boolean z) {
        activity.searchActive = z;
        return z;
    }

    public static void replaceFragmentOf(MainActivity activity, int fragmentContainerId, Fragment fragment) {
        activity.replaceFragment(fragmentContainerId, fragment);
    }

    public static void showAlertDialogOf(MainActivity activity) {
        activity.showAlertDialog();
    }

    // The search runs in two steps: the first result starts the second request,
    // the second one is appended and then shown.
    @Override
    public void onSearchResult(String result, int pageNumber) {
        // Page 1 only stores its text and chains the page 2 request; nothing is shown until page 2
        // arrives.
        if (pageNumber == 1) {
            searchQuery = result;
            // The second request asks for the keyword of the first, whatever the field holds now.
            HashtagSearchTask.search(this, searchKeyword, 2, this);
        } else {
            searchQuery += result;
            // The check runs on the combined text, e.g. page 1 "#a #b" with an empty page 2 is
            // still shown, while two empty pages give the alert dialog.
            if (!searchQuery.isEmpty()) {
                // The keyword is read into a local before the UI work is posted, and that local
                // becomes the title.
                String keyword = searchKeyword;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.searchBarLayout.setVisibility(View.GONE);
                        binding.toolbarLayout.setVisibility(View.VISIBLE);
                        binding.searchContainer.setVisibility(View.VISIBLE);
                        binding.searchEditText.setText("");
                    }
                });
                // The result item is built in memory with favourite as the string "false"; nothing
                // here writes it to the database.
                HashtagItem hashtagItem = new HashtagItem();
                hashtagItem.setTitle(keyword);
                hashtagItem.setHashtags(searchQuery);
                hashtagItem.setFavourite("false");
                hashtagItem.setImage("C");
                // Set so back clears the result and the home tab shows the search container.
                searchActive = true;
                SearchResultFragment fragment = new SearchResultFragment(hashtagItem, true, this);
                replaceFragment(R.id.searchFragContainer, fragment);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialogOf(MainActivity.this);
                    }
                });
            }
        }
    }
    @Override
    public void onSearchError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlertDialogOf(MainActivity.this);
            }
        });
    }

    @Override
    public void onSearchCleared() {
        // Called from the back button. On the home tab, where the result shows, this returns the
        // home content; another tab stays as it is. The search text is left as it is.
        searchActive = false;
        // Home is restored only when the result was on screen, which happens only on the home tab,
        // because every other tab hides searchContainer.
        if (binding.searchContainer.getVisibility() == View.VISIBLE) {
            binding.homeContainer.setVisibility(View.VISIBLE);
        }
        binding.searchContainer.setVisibility(View.GONE);
    }

    /**
     * The View parameter is unused; the signature just fits a click-listener lambda.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Finishes the activity passed in, after the sheet is dismissed.
     */
    public static void dismissExitSheet(BottomSheetDialog bottomSheetDialog, Activity activity, View v) {
        bottomSheetDialog.dismiss();
        activity.finish();
    }

    /**
     * The rating is truncated to int and kept in the one-element array, which lets the lambdas
     * share a changing value. Above 3 picks the store text: 3.5 stores 3 but shows "now"; 3.0
     * stores 3 and shows "feedback".
     */
    public static void updateRatingText(int[] chosenRating, TextView okayText, RatingBar ratingBar, float rating, boolean fromUser) {
        chosenRating[0] = (int) rating;
        if (rating > 3) {
            okayText.setText(R.string.now);
        } else {
            okayText.setText(R.string.feedback);
        }
    }

    /**
     * A stored 0 means no star was chosen yet. The branch is picked by comparing the button text
     * with R.string.now, so the text set by updateRatingText is the state deciding store page or
     * feedback mail.
     */
    private void submitRating(int[] chosenRating, TextView okayText, Dialog rateDialog, View v) {
        if (chosenRating[0] == 0) {
            Toast.makeText(MainActivity.this, R.string.please_select_star_between_1_to_5, Toast.LENGTH_SHORT).show();
        } else {
            AppOpenManager.isExternalActivityStarted = true;
            if (okayText.getText().toString().equals(getResources().getString(R.string.now))) {
                if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                    // ratingGiven is saved only when online; offline, the dialog keeps returning
                    // at the counter interval.
                    preferenceStore.putBoolean("ratingGiven", true);
                }
                // The market: URI needs an app that handles it; with none,
                // ActivityNotFoundException leads to the menu_share_link base plus the package
                // name.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.menu_share_link) + getPackageName()));
                    startActivity(intent);
                }
                rateDialog.dismiss();
                // Rating through the store also closes the app.
                finish();
            } else {
                // The feedback branch dismisses the dialog without finishing and without setting
                // ratingGiven, so the dialog comes back at the next interval.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.company_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(intent);
                rateDialog.dismiss();
            }
        }
    }

    /**
     * Cancel closes the dialog and the app; the close area (loutClose) only closes the dialog.
     */
    private void dismissAndExit(Dialog rateDialog, View v) {
        rateDialog.dismiss();
        finish();
    }

    public void showRatingDialog() {
        // Any exception while building the dialog is printed and no dialog shows, so back does
        // nothing that time.
        try {
            final Dialog rateDialog = new Dialog(MainActivity.this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_d);

            try {
                // A transparent window background lets the layout's own shape show; getWindow()
                // may return null, which the catch absorbs.
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            final RatingBar ratingBar = rateDialog.findViewById(R.id.ratingBar);
            final RelativeLayout okay = rateDialog.findViewById(R.id.okay);
            final RelativeLayout share = rateDialog.findViewById(R.id.share);
            final TextView okayText = rateDialog.findViewById(R.id.okayText);
            final TextView cancel = rateDialog.findViewById(R.id.cancel);
            final LinearLayout loutClose = rateDialog.findViewById(R.id.loutClose);
            loutClose.setOnClickListener(v -> dismissDialog(rateDialog, v));

            // Starts at 0, so pressing okay before touching the stars shows the "select a star"
            // toast.
            int[] chosenRating = {0};
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> updateRatingText(chosenRating, okayText, bar, rating, fromUser));

            okay.setOnClickListener(v -> submitRating(chosenRating, okayText, rateDialog, v));

            // Sharing leaves the dialog open.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.menu_share_link) + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_link_using)));
                }
            });

            cancel.setOnClickListener(v -> dismissAndExit(rateDialog, v));
            rateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showExitDialog(Activity activity) {
        // When ads may not be shown the activity finishes at once with no sheet; otherwise it
        // closes only through the confirm button.
        if (AdConfig.canShowAds(activity)) {
            BottomSheetDialog sheet = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);
            sheet.setContentView(sheetView);
            sheet.show();

            RelativeLayout btnConfirmExit = sheetView.findViewById(R.id.rlConfirmExit);
            btnConfirmExit.setOnClickListener(v -> dismissExitSheet(sheet, activity, v));

            GoogleNativeAdView adView = sheetView.findViewById(R.id.adView);
            // The ad view is set up and loaded after the sheet is shown, so the sheet opens before
            // the ad arrives.
            adView.setup(activity, AdManager.getInstance().getNativeAdId(), 3);
            adView.setAdMargins(12, 12, 12, 0);
            adView.loadAd();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so this activity closes only through the rating dialog, the exit
        // sheet or the direct finish in showExitDialog.
        if (searchActive) {
            onSearchCleared();
        } else {
            showRatingOrExit();
        }
    }

    // Shows the rating dialog on the first back press and again whenever the counter
    // reaches the configured interval; otherwise the exit sheet is shown.
    public void showRatingOrExit() {
        try {
            // Once ratingGiven is stored, every back press goes to the exit sheet.
            if (!preferenceStore.getBoolean("ratingGiven", false)) {
                // For an interval of 3: counts 0 and 3 reset to 1 and show the dialog, while 1 and
                // 2 are raised to 2 and 3 with the exit sheet, so the dialog comes every third
                // press.
                if (preferenceStore.getInt("ratingCnt") == NetworkUtils.RATING_INTERVAL
                        || preferenceStore.getInt("ratingCnt") == 0) {
                    preferenceStore.putInt("ratingCnt", 1);
                    showRatingDialog();
                } else {
                    int i = preferenceStore.getInt("ratingCnt") + 1;
                    preferenceStore.putInt("ratingCnt", i);
                    showExitDialog(this);
                }
            } else {
                showExitDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown for empty search results and search errors; setCancelable(false) leaves the OK text as
     * the only way to close it.
     */
    public final void showAlertDialog() {
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_dialog, null);
        TextView okTextView = view.findViewById(R.id.txt_ok);
        Dialog customDialog = new Dialog(MainActivity.this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(view);
        okTextView.setOnClickListener(v -> customDialog.dismiss());

        try {
            // getWindow() may return null; then the dialog still shows with its default
            // background.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        customDialog.show();
    }
}
