/*
 * Drives MainActivity's search box against the local hashtag HTTP service on port 8765, started
 * before and stopped after each test. search types a keyword, fires the keyboard search action and
 * idles the main looper. Network answers arrive later, so waitUntil polls a condition for up to
 * ten seconds. Results are read through resultRow, and failures through the latest toast or
 * through alertShown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hashtag.activity.MainActivity;
import com.sjh.hashtag.ai.get.followers.likes.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubs.HashtagService;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private HttpServer service;

    @Before
    public void start() throws Exception {
        service = HashtagService.start(8765);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // stop(0) shuts the server without waiting for exchanges in progress.
        service.stop(0);
    }

    private void search(String text) {
        activity.binding.searchEditText.setText(text);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
        // keyboard's search key would; idling then runs what it posted.
        activity.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time; each pass sleeps 20 ms (20,000,000 ns),
        // then idles the looper so callbacks from the background request run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If time runs out with the condition still false, this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }

    private HashtagAdapter.HashtagViewHolder resultRow() {
        ViewGroup container = activity.findViewById(R.id.searchFragContainer);
        // Null comes back both before the container has a list and while row 0 is unbound, so this
        // can be polled safely before results arrive.
        RecyclerView list = container.getChildCount() == 0 ? null : (RecyclerView) container.getChildAt(0);
        return list == null ? null : (HashtagAdapter.HashtagViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains txt_ok counts, so other dialogs are ignored.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_ok) != null;
    }

    @Test
    public void savedTitleInAnyCaseIsShownWithoutRequest() {
        // With the server down, a result can only come from the saved groups: "fAsHiOn" finds
        // "Fashion" ignoring case, with no add button and no dialog.
        service.stop(0);
        search("fAsHiOn");
        HashtagAdapter.HashtagViewHolder row = resultRow();
        assertEquals("Fashion", row.titleText.getText().toString());
        assertEquals(View.GONE, row.addListButton.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.searchContainer.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.binding.searchContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.homeContainer.getVisibility());

        // After a search followed by a switch to favourites, back leaves favourites showing rather
        // than returning home.
        search("Fashion");
        activity.binding.favoritesTab.performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.binding.homeContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.favoritesContainer.getVisibility());
    }

    @Test
    public void unknownKeywordShowsBothPagesAndCanBeAdded() {
        // Sunset is not saved, so the row appears only after the service answers, hence the wait.
        search("Sunset");
        waitUntil(() -> resultRow() != null);
        HashtagAdapter.HashtagViewHolder row = resultRow();
        assertEquals("Sunset", row.titleText.getText().toString());
        // The service answers ten tags, five from page 1 followed by five from page 2; the search
        // field is cleared once the result shows.
        assertEquals(NetworkUtils.parseTags("#sunset #sunsetlove #sunsetlife #sunsetdaily #sunsetgram "
                + "#sunsetphotography #sunsetvibes #sunsetstyle #sunsetworld #sunsetlovers"), row.tagContainer.getTags());
        assertEquals("", activity.binding.searchEditText.getText().toString());

        // Favouriting a result not yet in the list is refused with a toast.
        row.favButton.performClick();
        assertEquals(activity.getString(R.string.please_data_add_in_list), ShadowToast.getTextOfLatestToast());
        // Adding stores the group as the 21st, and the home list shows 21 rows after idling.
        row.addListButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HashtagDatabase database = new HashtagDatabase(activity);
        assertEquals(21, database.getAllHashtags().size());
        assertEquals(21, ((RecyclerView) ((ViewGroup) activity.findViewById(R.id.homeFragContainer)).getChildAt(0)).getAdapter().getItemCount());

        // A later group is inserted first, yet the favourite lands on index 20, the group this row
        // added, not on the last one stored.
        database.insertHashtag("C", "Later", "#later", "false");
        row.favButton.performClick();
        assertEquals("true", database.getAllHashtags().get(20).getFavourite());
        assertEquals("false", database.getAllHashtags().get(21).getFavourite());
    }

    @Test
    public void emptyFieldAndOfflineGiveTheirToasts() {
        // An empty search is refused with a toast before any request.
        search("");
        assertEquals(activity.getString(R.string.please_add_search_text), ShadowToast.getTextOfLatestToast());

        // With no active network the app reports the missing connection instead of sending a
        // request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("Sunset");
        assertEquals(activity.getString(R.string.please_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAnswerOrStoppedServiceGivesTheAlert() {
        // "!!!" has no letters or digits, so the service returns an empty body, which the app
        // shows as the alert; OK closes it before the next step.
        search("!!!");
        waitUntil(this::alertShown);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();

        // With the server stopped the request fails, giving the same alert and no result row.
        service.stop(0);
        search("Sunset");
        waitUntil(this::alertShown);
        assertNull(resultRow());
    }
}
