/*
 * Settings screen whose two rows each start an outside activity: the share row opens a chooser
 * over plain text holding the app link, and the feedback row opens a mail with a fixed subject to
 * the address in resources. Both raise AppOpenManager.isExternalActivityStarted before starting.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.hashtag.googlead.AppOpenManager;
import com.sjh.hashtag.ai.get.followers.likes.R;

/** Two rows: share the app's link, and send feedback by mail. */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.shareAppRow).setOnClickListener(v -> shareApp());
        view.findViewById(R.id.feedbackRow).setOnClickListener(v -> sendFeedback());
        return view;
    }

    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The link string is followed directly by the package name, with no separator added.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.menu_share_link) + requireContext().getPackageName());
        AppOpenManager.isExternalActivityStarted = true;
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_link_using)));
    }

    private void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.company_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        AppOpenManager.isExternalActivityStarted = true;
        startActivity(intent);
    }
}
