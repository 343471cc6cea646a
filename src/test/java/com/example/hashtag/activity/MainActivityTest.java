/*
 * Robolectric tests of MainActivity's bottom tabs, its back-press flow and the permission screen
 * it opens. Each test builds a fresh activity in setUp and then drives it by clicks and back
 * presses, idling the main looper after each so that posted work and dialogs exist before the
 * assertions run. Back alternates between a rating dialog and an exit sheet on a count kept in
 * AppPreferences, and the rating dialog's buttons open the store, a mail or a share chooser, or
 * finish the activity.
 */
package com.example.hashtag.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.example.hashtag.googlead.AppOpenManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sjh.hashtag.ai.get.followers.likes.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.ActivityMainBinding;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // After the idle, the first started intent must be RequestPermissionsActivity; reading it
        // here removes it, so later getNextStartedActivity calls return only intents the test
        // itself caused.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent permissions = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), permissions.getComponent().getClassName());
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so that work posted by a click or back
        // press has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog back() {
        activity.onBackPressed();
        idle();
        // The newest dialog created, which is the rating dialog or the exit sheet depending on the
        // count.
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsContainer() {
        ActivityMainBinding b = activity.binding;
        View[] containers = {b.homeContainer, b.searchContainer, b.favoritesContainer, b.generateContainer,
                b.captionContainer, b.settingsContainer};
        assertEquals(View.GONE, b.searchBarLayout.getVisibility());
        assertEquals(View.VISIBLE, b.toolbarLayout.getVisibility());
        assertEquals(Color.BLACK, b.homeText.getCurrentTextColor());
        // Row 0 has no tab and only checks the starting state, with home alone visible. Each later
        // row is clicked in turn and ends on home, to show the user can return there. Indexes 2
        // and 3 hold the tab's icon and label.
        View[][] tabs = {
                {null, b.homeContainer},
                {b.favoritesTab, b.favoritesContainer, b.favoritesIcon, b.favoritesText},
                {b.generateTab, b.generateContainer, b.generateIcon, b.generateText},
                {b.captionTab, b.captionContainer, b.captionIcon, b.captionText},
                {b.settingsTab, b.settingsContainer, b.settingsIcon, b.settingsText},
                {b.homeTab, b.homeContainer, b.homeIcon, b.homeText}};
        int grey = activity.getColor(R.color.unselected_color);
        for (View[] tab : tabs) {
            if (tab[0] != null) {
                tab[0].performClick();
                idle();
                assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN), ((ImageView) tab[2]).getColorFilter());
                assertEquals(Color.BLACK, ((TextView) tab[3]).getCurrentTextColor());
                // The unselected label checked is home's, or favorites' when home itself was just
                // picked, and it must be the grey colour.
                TextView other = tab[3] == b.homeText ? b.favoritesText : b.homeText;
                assertEquals(grey, other.getCurrentTextColor());
            }
            // Only the row's container is visible and the other five are hidden; the search
            // container is expected hidden in every row.
            for (View container : containers) {
                assertEquals(container == tab[1], container.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void backFollowsTheRatingSchedule() {
        AppPreferences prefs = activity.preferenceStore;
        // On a fresh install the count starts at zero, so the first press raises it to 1 and shows
        // the rating dialog.
        Dialog dialog = back();
        assertNotNull(dialog.findViewById(R.id.ratingBar));
        assertEquals(1, prefs.getInt("ratingCnt"));
        dialog.dismiss();
        // Presses 2 to 5 show the exit sheet and raise the count one by one, up to the same 5 as
        // NetworkUtils.RATING_INTERVAL.
        for (int cnt = 2; cnt <= 5; cnt++) {
            dialog = back();
            assertTrue(dialog instanceof BottomSheetDialog);
            assertEquals(cnt, prefs.getInt("ratingCnt"));
            dialog.dismiss();
        }
        // The sixth press wraps the count back to 1 and shows the rating dialog again.
        dialog = back();
        assertNotNull(dialog.findViewById(R.id.ratingBar));
        assertEquals(1, prefs.getInt("ratingCnt"));
        dialog.dismiss();
        // Once a rating is recorded, back shows only the exit sheet and the count stays at 1.
        prefs.putBoolean("ratingGiven", true);
        dialog = back();
        assertTrue(dialog instanceof BottomSheetDialog);
        assertEquals(1, prefs.getInt("ratingCnt"));
        click(dialog, R.id.rlConfirmExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWithoutStarAsksForOne() {
        // With no star chosen, okay only shows a toast and starts nothing.
        click(back(), R.id.okay);
        assertEquals(activity.getString(R.string.please_select_star_between_1_to_5), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void highRatingOpensStoreAndFinishes() {
        // The flag is static, so it is cleared first; the later assertion then shows that this
        // click set it.
        AppOpenManager.isExternalActivityStarted = false;
        Dialog dialog = back();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // At 4 stars the okay label changes to the 'now' string before any click.
        assertEquals(activity.getString(R.string.now), ((TextView) dialog.findViewById(R.id.okayText)).getText().toString());
        click(dialog, R.id.okay);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        // The store path records the rating, raises the external-start flag and closes the
        // activity.
        assertTrue(activity.preferenceStore.getBoolean("ratingGiven", false));
        assertTrue(AppOpenManager.isExternalActivityStarted);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowRatingSendsFeedbackMail() {
        Dialog dialog = back();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        // At 3 stars okay opens a mail instead, so 4 goes to the store and 3 to feedback.
        click(dialog, R.id.okay);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/email", intent.getType());
        assertArrayEquals(new String[]{activity.getString(R.string.company_email)}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The dialog closes but the activity stays and no rating is recorded, so later presses
        // keep prompting on the count.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(activity.preferenceStore.getBoolean("ratingGiven", false));
    }

    @Test
    public void shareOpensChooserAndCancelFinishes() {
        Dialog dialog = back();
        click(dialog, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.menu_share_link) + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the activity running; only the cancel button in the same dialog finishes
        // it.
        assertFalse(activity.isFinishing());
        click(dialog, R.id.cancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsActivityAsksThenFinishes() {
        RequestPermissionsActivity asking = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Only the media-images read permission is requested.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        assertFalse(asking.isFinishing());
        // A result of 0, which is PackageManager.PERMISSION_GRANTED, makes the activity finish.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertTrue(asking.isFinishing());
        // With the permission already granted, a new instance is finishing right after setup.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get().isFinishing());
    }
}
