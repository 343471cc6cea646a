/*
 * Tests GenerateHashtagFragment inside MainActivity end to end, with a local HTTP stub answering
 * hashtag requests on port 8765. A drawn photo is saved as PNG and handed to the fragment as a
 * picked image, and the test waits for tags. The tags must equal both stub pages for one label: an
 * emotion when a face is drawn, and an object label otherwise. Other tests check the classifiers'
 * result order directly, a small text-described model, and the add-to-list dialog's title checks
 * and saving.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.example.hashtag.activity.MainActivity;
import com.example.hashtag.androidtagview.TagContainerLayout;
import com.sjh.hashtag.ai.get.followers.likes.R;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.tensorflow.lite.Interpreter;
import stubs.HashtagService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateHashtagFragmentTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private HttpServer server;
  private FragmentActivity activity;
  private GenerateHashtagFragment fragment;

  @Before
  public void setUp() throws IOException {
    // Started before the activity is built so the stub is up for any request the app makes; page()
    // reads from the same port.
    server = HashtagService.start(8765);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Found by container id in MainActivity's layout; the tests use it without opening its tab.
    fragment = (GenerateHashtagFragment) activity.getSupportFragmentManager().findFragmentById(R.id.generateFragContainer);
  }

  @After
  public void tearDown() {
    // Stops at once, which frees the port for the next test's setUp.
    server.stop(0);
  }

  /**
   * Draws a 400 by 400 scene: a filled background with a band over the lower half and, when face
   * is set, an oval about 160 wide and 220 tall holding two dots in its upper part.
   */
  private static Bitmap photo(boolean face) {
    Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    canvas.drawColor(0xFF87CEEB);
    paint.setColor(0xFF2E8B57);
    canvas.drawRect(0, 200, 400, 400, paint);
    if (face) {
      paint.setColor(0xFFE0AC8C);
      canvas.drawOval(new RectF(120, 80, 280, 300), paint);
      paint.setColor(0xFF202020);
      canvas.drawCircle(170, 160, 10, paint);
      canvas.drawCircle(230, 160, 10, paint);
    }
    return bitmap;
  }

  /** Picks the file through the image's click. */
  private void pickFile(File file) {
    // Clicking the image must start an ACTION_PICK for result, and delivering RESULT_OK with the
    // file's Uri completes the pick the way a user's choice would.
    fragment.requireView().findViewById(R.id.imgGenerate).performClick();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, started.intent.getAction());
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
  }

  /** Picks the photo and waits for the tags. */
  private List<String> pick(Bitmap photo) throws Exception {
    File file = folder.newFile();
    // PNG is lossless, so the fragment decodes exactly the pixels that were drawn.
    try (OutputStream out = new FileOutputStream(file)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    pickFile(file);
    TagContainerLayout tags = fragment.requireView().findViewById(R.id.tagViewGenerate);
    // Polls for up to 20 seconds, idling the main looper and sleeping 20 ms between tries, so that
    // work finishing outside the main looper can post its tags. On timeout the empty list returned
    // makes labelOf fail.
    for (long end = System.currentTimeMillis() + 20000; tags.getTags().isEmpty() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // The progress dialog must already be hidden once the tags are shown.
    assertFalse("progress left over the tags", ShadowDialog.getLatestDialog().isShowing());
    return tags.getTags();
  }

  private static String page(String keyword, int page) throws IOException {
    try (InputStream in = new URL("http://127.0.0.1:8765/hashtags?keyword=" + keyword + "&page=" + page).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Checks the tags are both pages for one of the labels and returns that label. */
  private static String labelOf(List<String> tags, List<String> labels) throws IOException {
    for (String label : labels) {
      // The expected tags are both stub pages joined without a separator, page 1 first, and split
      // by parseTags.
      List<String> expected = NetworkUtils.parseTags(page(label, 1) + page(label, 2));
      if (expected.equals(tags)) {
        // Only the first matching label is returned, and a match must hold exactly 10 tags.
        assertEquals(10, tags.size());
        return label;
      }
    }
    // Fails when the tags match no label, including the empty list left by a timeout.
    throw new AssertionError("tags from no expected label: " + tags);
  }

  private List<String> objectLabels() throws IOException {
    try (InputStream in = activity.getAssets().open("labels.txt")) {
      // One label per line of the asset; trim removes the surrounding whitespace before the split
      // on newlines.
      return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\n"));
    }
  }

  @Test
  public void photoWithFaceGivesTagsOfAnEmotion() throws Exception {
    String[] emotions = activity.getResources().getStringArray(R.array.emotions);
    // A face must give the tags for one of the emotions array's labels.
    labelOf(pick(photo(true)), Arrays.asList(emotions));
  }

  @Test
  public void photoWithoutFaceGivesTagsOfAnObject() throws Exception {
    // Without a face, the tags come from one of the labels in labels.txt.
    labelOf(pick(photo(false)), objectLabels());
  }

  @Test
  public void unreadablePictureStopsAtTheToast() throws Exception {
    // An empty file can't be decoded, so the fragment shows a toast and never shows the progress
    // dialog; no dialog exists at all.
    pickFile(folder.newFile());
    assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    assertNull("progress shown for no picture", ShadowDialog.getLatestDialog());
  }

  @Test
  public void objectResultsComeBestFirst() throws Exception {
    ImageClassifier classifier = ClassifierFactory.createImageClassifier(
        activity.getAssets(), "mobilenet_quant_v1_224.tflite", "labels.txt", 224, true);
    // The photo, scaled to 224 by 224, yields one result per label, sorted with the highest
    // confidence first.
    List<ImageClassifier.Result> results = classifier.classify(Bitmap.createScaledBitmap(photo(false), 224, 224, false));
    assertEquals(objectLabels().size(), results.size());
    for (int i = 1; i < results.size(); i++) {
      assertTrue(results.get(i - 1).getConfidence() >= results.get(i).getConfidence());
    }
    classifier.close();
  }

  @Test
  public void emotionResultsComeInAscendingScoreOrder() {
    String[] emotions = activity.getResources().getStringArray(R.array.emotions);
    EmotionClassifier classifier = new EmotionClassifier(activity.getAssets(), "simple_classifier.tflite", emotions);
    // ResultUtils orders the emotions by ascending score, the reverse of the object classifier, so
    // the likeliest emotion comes last.
    Map<String, Float> map = ResultUtils.getResult(classifier.classify(photo(true), true));
    // The LinkedHashMap type is what gives the order of the values a meaning.
    assertTrue(map instanceof LinkedHashMap);
    assertEquals(new HashSet<>(Arrays.asList(emotions)), map.keySet());
    List<Float> scores = new ArrayList<>(map.values());
    for (int i = 1; i < scores.size(); i++) {
      assertTrue(scores.get(i - 1) <= scores.get(i));
    }
    classifier.close();
  }

  @Test
  public void nonSquareColourInputReachesEveryCell() {
    // The text model's input is [1, 2, 3, 2] in TfliteUtils's layout: 2 rows by 3 columns by 2
    // channels, or 12 cells.
    String model = "input 1 2 3 2\noutput 1 2\nclass 0 0 1 0\nclass 0 0 0 0\n";
    TfliteClassifier classifier = new TfliteClassifier(new Interpreter(ByteBuffer.wrap(model.getBytes(StandardCharsets.UTF_8))));
    float[] pixels = new float[12];
    // Only the last cell, index 11, is non-zero, so it reaches the output only if rows, columns
    // and channels are each read from their own dimension.
    pixels[11] = 6;
    // The first output must be e / (e + 1), about 0.731, within 1e-5 to allow for float rounding.
    assertEquals(Math.E / (Math.E + 1), classifier.run(pixels)[0][0], 1e-5);
  }

  /**
   * Opens the add dialog, types the title and presses OK, then returns the dialog so callers can
   * see whether it stayed open (refused) or closed (saved).
   */
  private Dialog addToList(String title) {
    fragment.requireView().findViewById(R.id.btnAddListGenerate).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.edtGenerate)).setText(title);
    dialog.findViewById(R.id.btnOkGenerate).performClick();
    return dialog;
  }

  @Test
  public void emptyTitleIsRefused() {
    // A title made only of spaces counts as empty.
    assertTrue(addToList("  ").isShowing());
    assertEquals(activity.getString(R.string.hashtag_can_not_empty), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void existingTitleIsRefused() {
    // A group titled nature already exists, so the same title is refused.
    assertTrue(addToList("nature").isShowing());
    assertEquals(activity.getString(R.string.hashtag_title_exist_please_write_other_title), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void newTitleSavesImageAndGroup() throws Exception {
    // Tags must be on screen before saving, so the photo is picked first.
    List<String> tags = pick(photo(false));
    assertFalse(addToList("My trip").isShowing());
    assertEquals(activity.getString(R.string.hashtags_added_successfully), ShadowToast.getTextOfLatestToast());
    HashtagItem saved = null;
    // The try-with-resources block closes the database once the scan ends.
    try (HashtagDatabase database = new HashtagDatabase(activity)) {
      for (HashtagItem item : database.getAllHashtags()) {
        if (item.getTitle().equals("My trip")) saved = item;
      }
    }
    assertNotNull(saved);
    // The saved hashtags parse back to exactly the tags that were shown.
    assertEquals(tags, NetworkUtils.parseTags(saved.getHashtags()));
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), NetworkUtils.getFolderName(activity));
    // The image is written into the app's folder under the public DCIM directory.
    assertEquals(dir, new File(saved.getImage()).getParentFile());
    try (InputStream in = new FileInputStream(saved.getImage())) {
      // A width of 400 shows the photo is saved at its picked size, not scaled to the model's 224.
      assertEquals(400, BitmapFactory.decodeStream(in).getWidth());
    }
  }
}
