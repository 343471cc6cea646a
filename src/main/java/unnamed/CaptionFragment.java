/*
 * Fills a ListView from the captions string array. Tapping a row copies that caption to the system
 * clipboard and shows a short confirmation toast. The layout's root must itself be a ListView,
 * since the inflated view is cast and returned as is.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sjh.hashtag.ai.get.followers.likes.R;

/** Lists ready captions; tapping one copies it to the clipboard. */
public class CaptionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_caption, container, false);
        String[] captions = getResources().getStringArray(R.array.captions);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, captions));
        // position indexes the same array the adapter shows, so it maps straight to the caption.
        listView.setOnItemClickListener((parent, view, position, id) -> copyCaption(captions[position]));
        return listView;
    }

    private void copyCaption(String caption) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "caption" only describes the clip; setting the primary clip replaces whatever
        // was copied before.
        clipboard.setPrimaryClip(ClipData.newPlainText("caption", caption));
        Toast.makeText(requireContext(), R.string.copied, Toast.LENGTH_SHORT).show();
    }
}
