/*
 * Lists the groups whose favourite column is the string "true" through HashtagAdapter2, and hands
 * the extra of each update broadcast to its reloadData.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The favourites tab: the groups marked favourite. */
public class FavoritesFragment extends HashtagListFragment {

    private HashtagAdapter2 adapter;

    @Override
    protected RecyclerView.Adapter<?> createAdapter(HashtagDatabase database) {
        // The host activity must implement ListUpdater, or this cast throws.
        adapter = new HashtagAdapter2(getContext(), database.queryByFavorite("true"), database, (ListUpdater) requireActivity());
        return adapter;
    }

    @Override
    protected void onDataUpdated(String extra) {
        adapter.reloadData(extra);
    }
}
