/*
 * Builds a GET request for one page of results and runs it on a single shared background thread,
 * so searches run one after another in call order. The response body is returned whole as a UTF-8
 * string, without parsing.
 */
package unnamed;

import android.content.Context;

import com.sjh.hashtag.ai.get.followers.likes.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Asks the hashtag service, whose address is the hashtag_service_url setting, for one page of
 * hashtags. The callback is called on the task's own thread.
 */
public class HashtagSearchTask {

    public interface SearchCallback {
        void onSearchResult(String result, int pageNumber);

        void onSearchError(String errorMessage);
    }

    /**
     * One thread serves all searches, so a slow request delays the ones queued after it.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void search(Context context, String keyword, int page, SearchCallback callback) {
        // The address is read on the calling thread, before the work is queued.
        String address = context.getString(R.string.hashtag_service_url);
        EXECUTOR.execute(() -> {
            String result;
            try {
                // The keyword is URL-encoded, so "good vibes" becomes "good+vibes"; the page
                // number is appended as is.
                URL url = new URL(address + "?keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&page=" + page);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // Any failure ends here, including an HTTP error status, which makes
                // getInputStream throw; the message may be null.
                callback.onSearchError(e.getMessage());
                return;
            }
            // Called outside the try, so an exception thrown by the callback is not reported as a
            // search error.
            callback.onSearchResult(result, page);
        });
    }
}
