package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.sjh.hashtag.ai.get.followers.likes.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {

    /** Back presses between two rating prompts. */
    public static final int RATING_INTERVAL = 5;

    private static final Pattern TAG = Pattern.compile("#[^\\s#]+");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "#a #b" and "#a#b" both give ["#a", "#b"]. */
    public static List<String> parseTags(String text) {
        List<String> tags = new ArrayList<>();
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            tags.add(matcher.group());
        }
        return tags;
    }

    public static String join(List<String> parts, String separator) {
        return String.join(separator, parts);
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A software ARGB copy, upright as decoded, that can be drawn on and read pixel by pixel. */
    public static Bitmap correctOrientation(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The DCIM subfolder that saved images go to. */
    public static String getFolderName(Context context) {
        return context.getString(R.string.app_name);
    }
}
