/*
 * Inflates the main screen layout once and looks up each view the activity uses by id, exposing
 * them as final fields so callers skip their own findViewById calls. inflate is the only way to
 * get an instance. The private constructor runs all lookups in one pass against the inflated root,
 * and getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myads.googlead.GoogleNativeAdView;
import com.sjh.hashtag.ai.get.followers.likes.R;

/** The view binding of res/layout/activity_main.xml, in the form Android generates. */
public final class ActivityMainBinding {
    /**
     * The inflated layout itself; every field below is found under it.
     */
    private final LinearLayout rootView;

    /**
     * The same object as rootView.
     */
    public final LinearLayout mainLayout;
    public final FrameLayout headerLayout;
    public final LinearLayout toolbarLayout;
    public final ImageView searchButton;
    public final LinearLayout searchBarLayout;
    public final EditText searchEditText;
    public final ImageView closeSearchButton;
    public final GoogleNativeAdView nativeAdView;

    /**
     * One content frame per tab, plus one for search.
     */
    public final FrameLayout homeContainer;
    public final FrameLayout favoritesContainer;
    public final FrameLayout generateContainer;
    public final FrameLayout captionContainer;
    public final FrameLayout settingsContainer;
    public final FrameLayout searchContainer;

    /**
     * Each bottom tab is a container with an icon and a label, grouped here by tab.
     */
    public final LinearLayout homeTab;
    public final ImageView homeIcon;
    public final TextView homeText;
    public final LinearLayout favoritesTab;
    public final ImageView favoritesIcon;
    public final TextView favoritesText;
    public final LinearLayout generateTab;
    public final ImageView generateIcon;
    public final TextView generateText;
    public final LinearLayout captionTab;
    public final ImageView captionIcon;
    public final TextView captionText;
    public final LinearLayout settingsTab;
    public final ImageView settingsIcon;
    public final TextView settingsText;

    /**
     * findViewById gives null when the layout has no view with that id, so such a field stays
     * null. A view of another type makes the assignment fail with ClassCastException, since the
     * generic result is cast to the field's type.
     */
    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        mainLayout = rootView;
        headerLayout = rootView.findViewById(R.id.headerLayout);
        toolbarLayout = rootView.findViewById(R.id.toolbarLayout);
        searchButton = rootView.findViewById(R.id.searchButton);
        searchBarLayout = rootView.findViewById(R.id.searchBarLayout);
        searchEditText = rootView.findViewById(R.id.searchEditText);
        closeSearchButton = rootView.findViewById(R.id.closeSearchButton);
        nativeAdView = rootView.findViewById(R.id.nativeAdView);
        homeContainer = rootView.findViewById(R.id.homeContainer);
        favoritesContainer = rootView.findViewById(R.id.favoritesContainer);
        generateContainer = rootView.findViewById(R.id.generateContainer);
        captionContainer = rootView.findViewById(R.id.captionContainer);
        settingsContainer = rootView.findViewById(R.id.settingsContainer);
        searchContainer = rootView.findViewById(R.id.searchContainer);
        homeTab = rootView.findViewById(R.id.homeTab);
        homeIcon = rootView.findViewById(R.id.homeIcon);
        homeText = rootView.findViewById(R.id.homeText);
        favoritesTab = rootView.findViewById(R.id.favoritesTab);
        favoritesIcon = rootView.findViewById(R.id.favoritesIcon);
        favoritesText = rootView.findViewById(R.id.favoritesText);
        generateTab = rootView.findViewById(R.id.generateTab);
        generateIcon = rootView.findViewById(R.id.generateIcon);
        generateText = rootView.findViewById(R.id.generateText);
        captionTab = rootView.findViewById(R.id.captionTab);
        captionIcon = rootView.findViewById(R.id.captionIcon);
        captionText = rootView.findViewById(R.id.captionText);
        settingsTab = rootView.findViewById(R.id.settingsTab);
        settingsIcon = rootView.findViewById(R.id.settingsIcon);
        settingsText = rootView.findViewById(R.id.settingsText);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is passed and attachToRoot is false, so the view comes back unattached. The
        // cast requires the layout's root element to be a LinearLayout.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
