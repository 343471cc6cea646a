/*
 * Lists every saved group through HashtagAdapter and hands the extra of each update broadcast to
 * its refreshData.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The home tab: every saved hashtag group. */
public class HomeFragment extends HashtagListFragment {

    private HashtagAdapter adapter;

    @Override
    protected RecyclerView.Adapter<?> createAdapter(HashtagDatabase database) {
        // All rows are loaded once, when the view is created.
        adapter = new HashtagAdapter(getContext(), database.getAllHashtags(), false, database, false);
        return adapter;
    }

    @Override
    protected void onDataUpdated(String extra) {
        adapter.refreshData(extra);
    }
}
