package unnamed;

/** Told when a list changed, so that the host clears the search result and shows home. */
public interface ListUpdater {
    void onSearchCleared();
}
