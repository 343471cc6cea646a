/*
 * Tests the saved hashtag lists of MainActivity under Robolectric, with the database and tag
 * parser behind them. Before every test, start launches the activity and empties its queue of
 * started intents. list finds a fragment's RecyclerView, and clip reads back what a copy click
 * stored. The counts expect twenty saved groups at the start of each test, with Instagood first
 * and Photooftheday second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hashtag.activity.MainActivity;
import com.sjh.hashtag.ai.get.followers.likes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HashtagListsTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume and makes the activity visible, so the fragments
        // and their lists exist before any lookup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work the launch left posted on the main looper, so rows are bound before
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty loop drains every intent started during launch, so the share check below reads
        // only the intent its own click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /**
     * The cast relies on the list being the container's first child; a container with no children
     * gives null here.
     */
    private RecyclerView list(int containerId) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    /**
     * Only the first item of the primary clip is read, so call this only after a copy click.
     */
    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void homeListShowsSavedGroupsAndRowActionsWork() {
        RecyclerView home = list(R.id.homeFragContainer);
        // Twenty rows match the twenty saved groups; position 0 is Instagood with four tags.
        assertEquals(20, home.getAdapter().getItemCount());
        HashtagAdapter.HashtagViewHolder row = (HashtagAdapter.HashtagViewHolder) home.findViewHolderForAdapterPosition(0);
        assertEquals("Instagood", row.titleText.getText().toString());

        // With nothing selected, copy gives the title, a blank line, then every tag joined by
        // single spaces.
        row.copyButton.performClick();
        assertEquals("Instagood\n\n#instagood #instadaily #instalike #goodvibes", clip());

        // Tag views 1 and 3 are #instadaily and #goodvibes, so the next copy and share carry only
        // those two, in list order.
        row.tagContainer.getTagView(1).performClick();
        row.tagContainer.getTagView(3).performClick();
        row.copyButton.performClick();
        assertEquals("Instagood\n\n#instadaily #goodvibes", clip());
        row.shareButton.performClick();
        // Share starts a chooser that wraps the send intent under EXTRA_INTENT, so the text is
        // read from that inner intent.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Instagood\n\n#instadaily #goodvibes", shared.getStringExtra(Intent.EXTRA_TEXT));

        row.tagContainer.getTagView(1).performClick();
        assertEquals(Collections.singletonList("#goodvibes"), row.tagContainer.getSelectedTagViewText());
        // Select all selects all four tags and shows ic_deselect_all; a second click clears every
        // selection.
        row.selectAllButton.performClick();
        assertEquals(4, row.tagContainer.getSelectedTagViewText().size());
        assertEquals(R.drawable.ic_deselect_all, shadowOf(row.selectIcon.getDrawable()).getCreatedFromResId());
        row.selectAllButton.performClick();
        assertTrue(row.tagContainer.getSelectedTagViewText().isEmpty());

        // The flag is stored at once as the string "true", so a new HashtagDatabase reads it back.
        row.favButton.performClick();
        assertEquals("true", new HashtagDatabase(activity).getAllHashtags().get(0).getFavourite());
    }

    @Test
    public void favouritesFollowHomeAndUnfavouriteRemovesTheRow() {
        ((HashtagAdapter.HashtagViewHolder) list(R.id.homeFragContainer).findViewHolderForAdapterPosition(1)).favButton.performClick();
        // The favourites list fills after the tab click, so the looper is idled before it is read.
        activity.binding.favoritesTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView favourites = list(R.id.favFragContainer);
        // Only position 1 was favourited, so this list, built on HashtagAdapter2's holder, has one
        // row.
        assertEquals(1, favourites.getAdapter().getItemCount());
        HashtagAdapter2.HashtagViewHolder row = (HashtagAdapter2.HashtagViewHolder) favourites.findViewHolderForAdapterPosition(0);
        assertEquals("Photooftheday", row.titleText.getText().toString());
        row.copyButton.performClick();
        assertEquals("Photooftheday\n\n#photooftheday #picoftheday #photography #photo", clip());

        // The row goes once posted work runs, and the second group is stored as "false" again.
        row.favButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals("false", new HashtagDatabase(activity).getAllHashtags().get(1).getFavourite());
    }

    @Test
    public void databaseStoresAndFiltersGroups() {
        HashtagDatabase database = new HashtagDatabase(activity);
        // A new group is appended after the twenty saved ones, so it reads back at index 20, with
        // its tags kept as one raw string.
        database.insertHashtag("/photo.jpg", "Mine", "#a#b", "false");
        HashtagItem mine = database.getAllHashtags().get(20);
        assertEquals(Arrays.asList("/photo.jpg", "Mine", "#a#b", "false"),
                Arrays.asList(mine.getImage(), mine.getTitle(), mine.getHashtags(), mine.getFavourite()));
        // No group starts as favourite, so the query stays empty until updateFavourite marks the
        // new group by its id.
        assertTrue(database.queryByFavorite("true").isEmpty());

        database.updateFavourite("true", mine.getId());
        assertEquals(1, database.queryByFavorite("true").size());
        assertEquals("Mine", database.queryByFavorite("true").get(0).getTitle());
    }

    @Test
    public void parseTagsSplitsOnSpacesAndHashes() {
        // Tags are split at spaces and before each '#', which stays on its tag: "#a #b#c" gives
        // three tags and "" gives none.
        assertEquals(Arrays.asList("#a", "#b", "#c"), NetworkUtils.parseTags("#a #b#c"));
        assertTrue(NetworkUtils.parseTags("").isEmpty());
    }
}
