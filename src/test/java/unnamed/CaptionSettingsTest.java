/*
 * Robolectric tests of MainActivity's caption and settings tabs. The caption list copies a tapped
 * entry to the clipboard, and the settings rows launch a share chooser and a feedback mail while
 * raising AppOpenManager's external-start flag.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.example.hashtag.activity.MainActivity;
import com.example.hashtag.googlead.AppOpenManager;
import com.sjh.hashtag.ai.get.followers.likes.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptionSettingsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops the permission screen's intent so that getNextStartedActivity later returns the
        // intents the tabs start.
        shadowOf(activity).getNextStartedActivity(); // RequestPermissionsActivity
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void captionTabCopiesTappedCaption() {
        activity.binding.captionTab.performClick();
        idle();
        ListView list = activity.findViewById(R.id.captionList);
        // isShown is true only when the list and all its ancestors are visible, so this shows that
        // the caption container is the one showing.
        assertTrue(list.isShown());
        String[] captions = activity.getResources().getStringArray(R.array.captions);
        // One row for each entry of the captions array.
        assertEquals(captions.length, list.getAdapter().getCount());
        // Position 1 selects the second caption, which must end up as the clipboard's first item.
        list.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(captions[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsTabSharesLinkAndSendsFeedback() {
        activity.binding.settingsTab.performClick();
        idle();
        View share = activity.findViewById(R.id.shareAppRow);
        assertTrue(share.isShown());
        // The flag is cleared before each click so that each assertion shows that row set it.
        AppOpenManager.isExternalActivityStarted = false;
        share.performClick();
        assertTrue(AppOpenManager.isExternalActivityStarted);
        // Started intents come out in start order: the share chooser first, then the mail.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the link string with the package name appended directly.
        assertEquals(activity.getString(R.string.menu_share_link) + activity.getPackageName(), inner.getStringExtra(Intent.EXTRA_TEXT));

        AppOpenManager.isExternalActivityStarted = false;
        activity.findViewById(R.id.feedbackRow).performClick();
        assertTrue(AppOpenManager.isExternalActivityStarted);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/email", mail.getType());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{activity.getString(R.string.company_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
