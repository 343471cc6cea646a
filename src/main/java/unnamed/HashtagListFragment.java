/*
 * Base class for the tab lists. onCreateView builds a RecyclerView, asks the subclass for its
 * adapter over a new HashtagDatabase, and registers a receiver that passes the extra of each
 * update broadcast to onDataUpdated. The receiver lives from onCreateView to onDestroyView, so
 * updates arrive only while the view exists.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of hashtag groups that follows the "com.example.hashtag.action.updatedata" broadcast,
 * handing its "StringMsg" extra to onDataUpdated.
 */
public abstract class HashtagListFragment extends Fragment {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is null when the sender did not put it.
            onDataUpdated(intent.getStringExtra("StringMsg"));
        }
    };

    /**
     * Called once per view creation, before the receiver is registered, so subclasses can store
     * the adapter that onDataUpdated uses.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(HashtagDatabase database);

    protected abstract void onDataUpdated(String extra);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(createAdapter(new HashtagDatabase(getContext())));
        IntentFilter filter = new IntentFilter("com.example.hashtag.action.updatedata");
        // The export flag exists from API 33; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(receiver, filter);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(receiver);
    }
}
