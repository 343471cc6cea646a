package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows one searched group. An online result (multiSelect) offers the add button; a saved one
 * does not.
 */
public class SearchResultFragment extends HashtagListFragment {

    private final HashtagItem item;
    private final boolean online;
    private HashtagAdapter adapter;

    /** The listener is the host, which clears the result itself when back is pressed. */
    public SearchResultFragment(HashtagItem item, boolean online, ListUpdater listener) {
        this.item = item;
        this.online = online;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(HashtagDatabase database) {
        adapter = new HashtagAdapter(getContext(), new ArrayList<>(Collections.singletonList(item)), online, database, true);
        return adapter;
    }

    @Override
    protected void onDataUpdated(String extra) {
        adapter.refreshData(extra);
    }
}
