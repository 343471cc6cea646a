/*
 * Turns a picked photo into hashtag suggestions that the user can select, share, copy or save. A
 * picked image is scanned for faces on an io thread. If a face is found, the emotion classifier
 * supplies the label; otherwise the image classifier does. That label drives two HashtagSearchTask
 * requests whose responses are joined into hashtagText, which onSearchResult parses into the tag
 * container. The select, share, copy and save handlers then read the container's selection. The
 * face detector is rebuilt for each view, while both classifiers and the executor live until
 * onDestroy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.hashtag.androidtagview.TagContainerLayout;
import com.example.hashtag.androidtagview.TagView;
import com.example.hashtag.googlead.AppOpenManager;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.google.android.material.imageview.ShapeableImageView;
import com.sjh.hashtag.ai.get.followers.likes.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GenerateHashtagFragment extends Fragment implements HashtagSearchTask.SearchCallback {

    /**
     * Asset name of the object model, passed with LABEL_PATH, INPUT_SIZE and QUANT to
     * ClassifierFactory on the executor thread.
     */
    private final String MODEL_FILE = "mobilenet_quant_v1_224.tflite";
    private final boolean QUANT = true;
    private ShapeableImageView GenerateImageView;
    private TextView SelectImageText;
    private TextView imageCaptionText;
    private LinearLayout containerLayout;
    /**
     * Written on the executor thread and read on the main thread, hence volatile; it is null until
     * loading succeeds and stays null if loading throws.
     */
    private volatile ImageClassifier imageClassifier;
    private EmotionClassifier emotionClassifier;
    private HashtagDatabase hashtagRepository;
    /**
     * Set by the duplicate-title scan in the save dialog and cleared again after the warning, so
     * the next OK press starts from false.
     */
    private boolean TagExist = false;
    /**
     * Recomputed on every deselect click by scanning all tags.
     */
    private boolean anyTagSelected = false;
    /**
     * Both search responses joined together; parsed into tags for display, sharing and copying,
     * and saved as is when no tag is selected.
     */
    private String hashtagText;
    private TagContainerLayout tagContainer;
    private ImageView selectButton;
    private ImageView shareButton;
    private ImageView copyButton;
    private RelativeLayout generateTextLayout;
    private ImageView previewImage;
    /**
     * Orientation-corrected pick; it is the input to detection and classification, and is assigned
     * to processedBitmap when results arrive.
     */
    private Bitmap selectedBitmap;
    /**
     * Same bitmap as selectedBitmap once a search completes; shown in the image view and written
     * to storage by the save dialog.
     */
    private Bitmap processedBitmap;
    private ActivityResultHelper<Intent, ActivityResult> imagePickerLauncher;
    private FaceDetector detector;
    /**
     * Copy with face boxes drawn on it; the detector runs on this copy, but nothing else in this
     * class reads it.
     */
    private Bitmap mutableBitmap;
    /**
     * A single thread, so the object model loads off the main thread; it is shut down in
     * onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private LinearLayout createNewButton;
    private LinearLayout addListButton;
    /**
     * Holds the type 1 response until the type 2 response is appended to it.
     */
    private String responseText;
    /**
     * Label from the last classification, reused for both search passes.
     */
    private String label = "";
    private final String LABEL_PATH = "labels.txt";
    /**
     * Side length in pixels of the square bitmap fed to the image classifier.
     */
    private final int INPUT_SIZE = 224;
    private final String EMOTION_MODEL_FILE = "simple_classifier.tflite";

    /**
     * Registers the result launcher at construction, so it is ready before any click calls
     * openImagePicker.
     */
    public GenerateHashtagFragment() {
        imagePickerLauncher = ActivityResultHelper.register(this);
    }

    private void openImagePicker() {

        // Set before leaving for the picker; the share handler sets it the same way before its
        // chooser.
        AppOpenManager.isExternalActivityStarted = true;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // EXTRA_LOCAL_ONLY asks the picker for images already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        imagePickerLauncher.launch(intent, new ActivityResultHelper.Callback<ActivityResult>() {
            @Override
            public void onResult(ActivityResult result) {
                // Cancelled picks return without touching selectedBitmap or showing progress.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri imageUri = result.getData().getData();
                    try {

                        // Decodes the URI and corrects its orientation; if this throws, detection
                        // is skipped and whatever was on screen stays.
                        selectedBitmap = NetworkUtils.correctOrientation(NetworkUtils.getBitmapFromUri(imageUri, getContext()));
                    } catch (Exception e) {
                        // Nothing to scan: neither a missing picture nor the previous one is used.
                        Toast.makeText(getContext(), getContext().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only on a successful decode; detection then decides which classifier
                    // produces the search label.
                    runFaceDetection(selectedBitmap);
                }
            }
        });
    }

    private void runFaceDetection(Bitmap selectedBitmap) {
        // The progress indicator stays up until onSearchResult, onSearchError or onError below
        // hides it.
        ProgressHelper.show(getActivity());

        Observable<String> observable = Observable.just("");
        // Wrapping detectFaces in flatMap over a dummy emission defers the call until
        // subscription, so detection runs on the io scheduler instead of the main thread.
        observable = observable.flatMap(s -> detectFaces(selectedBitmap, s));
        // Results are observed on the main thread, so onNext starts classification there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {

                        String res = String.valueOf(result);
                        // A face leads to an emotion label; no face leads to an object label.
                        if (res.equals("Success")) {
                            classifyEmotion(selectedBitmap);

                            Log.d("faceDetection", "Faces Detected: ");
                        } else {
                            Log.d("faceDetection", "Scan Failed: Found nothing to scan");
                            classifyObjects(selectedBitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On this path progress is hidden with no dialog and no search.
                        ProgressHelper.hide();
                        Log.d("abc", String.valueOf(e.getMessage()));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Draws the detected faces onto a copy of the bitmap and emits "Success" when at least one face was found
    private ObservableSource<String> detectFaces(Bitmap selectedBitmap, String s) {

        SparseArray<Face> faces = null;

        // If the detector reports it is not operational, or no picture is given, nothing is drawn
        // and detection is skipped.
        if (detector.isOperational() && selectedBitmap != null) {

            // Blank bitmap with the source's size and config; a bitmap created this way can be
            // drawn on, which a decoded source may not allow.
            mutableBitmap = Bitmap.createBitmap(
                    selectedBitmap.getWidth(),
                    selectedBitmap.getHeight(),
                    selectedBitmap.getConfig()
            );
            Resources resources = getResources();
            float scale = resources.getDisplayMetrics().density;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setColor(Color.GREEN);
            // Scales text by screen density: at density 2.0 the size is 16 × 2 = 32 pixels.
            paint.setTextSize((int) (16 * scale));
            paint.setShadowLayer(1, 0, 1, Color.WHITE);

            // Stroke style makes the rectangles and landmark circles outlines, 6 pixels wide.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6.0f);

            Canvas canvas = new Canvas(mutableBitmap);
            canvas.drawBitmap(selectedBitmap, 0, 0, paint);

            // Detection runs on the copy, which at this point holds the same pixels as the source.
            Frame frame = new Frame.Builder().setBitmap(mutableBitmap).build();

            faces = detector.detect(frame);

            // Each face gets a box from its top-left position plus its width and height: a face at
            // (100, 50) sized 80 by 90 spans to (180, 140).
            for (int i = 0; i < faces.size(); ++i) {
                Face face = faces.valueAt(i);

                canvas.drawRect(
                        face.getPosition().x,
                        face.getPosition().y,
                        face.getPosition().x + face.getWidth(),
                        face.getPosition().y + face.getHeight(),
                        paint
                );

                // Numbering is 1-based, so the first face is labelled "Face 1". The label sits at
                // the rectangle's far corner, the same x + getWidth(), y + getHeight() used for its
                // right and bottom edges.
                canvas.drawText(
                        "Face " + (i + 1),
                        face.getPosition().x + face.getWidth(),
                        face.getPosition().y + face.getHeight(),
                        paint
                );


                // Each landmark becomes a circle of radius 8 pixels at its truncated coordinates.
                for (Landmark landmark : face.getLandmarks())
                    canvas.drawCircle((int) landmark.getPosition().x, (int) landmark.getPosition().y, 8, paint);
            }

        } else {
            Log.d("faceDetection", "Could not set up the detector!");
        }

        // "fail" is never compared; anything other than "Success" leads the caller to object
        // classification. With no detector or picture, faces stays null.
        if (faces == null || faces.size() == 0) {
            return Observable.just("fail");
        } else {
            return Observable.just("Success");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v1 = inflater.inflate(R.layout.fragment_generate, container, false);

        GenerateImageView = v1.findViewById(R.id.imgGenerate);
        SelectImageText = v1.findViewById(R.id.txtSelectImg);
        containerLayout = v1.findViewById(R.id.layContainer);
        createNewButton = v1.findViewById(R.id.btnCreateNew);
        addListButton = v1.findViewById(R.id.btnAddListGenerate);
        tagContainer = v1.findViewById(R.id.tagViewGenerate);
        shareButton = v1.findViewById(R.id.btnShareGenerate);
        copyButton = v1.findViewById(R.id.btnCopyGenerate);
        selectButton = v1.findViewById(R.id.btnSelectGenerate);
        generateTextLayout = v1.findViewById(R.id.generateText);
        previewImage = v1.findViewById(R.id.image);
        imageCaptionText = v1.findViewById(R.id.txtImageCap);

        // Html.fromHtml turns the br and b tags into line breaks and bold text.
        String exampleText = "Upload the photo, then our <br> <b>System will detect all the objects</b> " +
                "<br> and generate the most relevant for your photo hashtags";
        Spanned transform = Html.fromHtml(exampleText);
        imageCaptionText.setText(transform);

        hashtagRepository = new HashtagDatabase(getContext());

        // Tracking is off, so each call to detect treats its frame on its own.
        detector = new FaceDetector.Builder(getContext())
                .setTrackingEnabled(false)
                .setLandmarkType(1)
                .setClassificationType(1)
                .setMode(0)
                .build();

        // The emotion model loads synchronously here, while the object model loads on the executor
        // and may still be null when the first pick finishes.
        initEmotionClassifier();
        initClassifier();

        GenerateImageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"RtlHardcoded", "SetTextI18n"})
            @Override
            public void onClick(View view) {

                // The image opens the picker only while the result container is hidden. After
                // onSearchResult shows results, a new pick goes through createNewButton.
                if (containerLayout.getVisibility() == View.GONE) {
                    // Every pick is gated on network, since each pick ends in HashtagSearchTask
                    // requests.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        openImagePicker();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Unlike the image click, this starts a new pick even while results are shown.
        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    openImagePicker();
                } else {
                    Toast.makeText(getContext(), getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        addListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddHashtagDialog(getContext());
            }
        });
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
                                               @SuppressLint("ResourceAsColor")
                                               @Override
                                               public void onTagClick(int position, String text) {

                                                   // Reset on each click; only the deselect branch
                                                   // recomputes it.
                                                   anyTagSelected = false;

                                                   // Clicking toggles the tag and keeps the select-all
                                                   // button in step with the selection.
                                                   if (tagContainer.getTagView(position).getIsViewSelected()) {
                                                       tagContainer.getTagView(position).deselectView();
                                                       tagContainer.getTagView(position).setTagSelectedBackgroundColor(getResources().getColor(R.color.back_color));
                                                       tagContainer.getTagView(position).setTagTextColor(getResources().getColor(R.color.black));

                                                       // Scans every tag after a deselect; if one is still
                                                       // selected, the deselect-all state is kept.
                                                       for (int pos = 0; pos < tagContainer.getTags().size(); ++pos) {
                                                           if (tagContainer.getTagView(pos).getIsViewSelected()) {
                                                               anyTagSelected = true;
                                                               break;
                                                           }
                                                       }

                                                       if (!anyTagSelected) {
                                                           selectButton.setImageResource(R.drawable.ic_select_all);
                                                           tagContainer.setSelected(false);
                                                       }
                                                   } else {
                                                       tagContainer.getTagView(position).selectView();
                                                       tagContainer.getTagView(position).setTagSelectedBackgroundColor(getResources().getColor(R.color.tag_select_color));
                                                       tagContainer.getTagView(position).setTagTextColor(getResources().getColor(R.color.white));
                                                       // When this click completes the set, such as the
                                                       // third of three tags, 3 equals 3 and the button
                                                       // switches to deselect-all.
                                                       if (tagContainer.getSelectedTagViewText().size() == tagContainer.getTags().size()) {
                                                           selectButton.setImageResource(R.drawable.ic_deselect_all);
                                                           tagContainer.setSelected(true);

                                                       }
                                                   }
                                               }
                                           }
        );

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container's selected flag records whether everything is selected; the button
                // toggles between selecting and clearing all tags.
                if (!tagContainer.isSelected()) {
                    tagContainer.setSelected(true);
                    selectButton.setImageResource(R.drawable.ic_deselect_all);
                    for (int pos = 0; pos < tagContainer.getTags().size(); ++pos) {
                        tagContainer.selectTagView(pos);
                        tagContainer.getTagView(pos).setTagSelectedBackgroundColor(getResources().getColor(R.color.tag_select_color));
                        tagContainer.getTagView(pos).setTagTextColor(getResources().getColor(R.color.white));
                    }


                } else {
                    tagContainer.setSelected(false);
                    selectButton.setImageResource(R.drawable.ic_select_all);
                    for (int pos = 0; pos < tagContainer.getTags().size(); ++pos) {
                        tagContainer.deselectTagView(pos);
                        tagContainer.getTagView(pos).setTagSelectedBackgroundColor(getResources().getColor(R.color.back_color));
                        tagContainer.getTagView(pos).setTagTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppOpenManager.isExternalActivityStarted = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // With no selection, every tag parsed from hashtagText is shared, space-separated;
                // otherwise only the selected tags are shared.
                if (tagContainer.getSelectedTagViewText().isEmpty()) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, NetworkUtils.join(NetworkUtils.parseTags(hashtagText), " "));
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, NetworkUtils.join(tagContainer.getSelectedTagViewText(), " "));

                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                startActivity(Intent.createChooser(sendIntent, "Share..."));

            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Same choice as sharing: all parsed tags when none is selected, otherwise the
                // selection.
                if (tagContainer.getSelectedTagViewText().isEmpty()) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", NetworkUtils.join(NetworkUtils.parseTags(hashtagText), " ")));
                } else {
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", NetworkUtils.join(tagContainer.getSelectedTagViewText(), " ")));
                }


            }
        });

        return v1;
    }

    /**
     * Builds the object classifier on the executor; any exception is logged and leaves
     * imageClassifier null.
     */
    private void initClassifier() {

        executor.execute(new Runnable() {
            public void run() {

                try {

                    imageClassifier =
                            ClassifierFactory.createImageClassifier(
                                    getContext().getAssets(),
                                    MODEL_FILE,
                                    LABEL_PATH,
                                    INPUT_SIZE,
                                    QUANT
                            );

                } catch (Exception e) {
                    Log.d("err", "Error initializing classifiers!");
                }
            }
        });
    }

    private void classifyObjects(Bitmap bitmap) {

        // Not built yet, or building failed: shown as a failed search.
        if (imageClassifier == null) {
            onSearchError(null);
            return;
        }
        // Scales to 224 by 224 without keeping the aspect ratio, so a 1000 by 500 photo is
        // squeezed horizontally.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, INPUT_SIZE, INPUT_SIZE, false);
        final List<ImageClassifier.Result> results = imageClassifier.classify(scaledBitmap);
        // Cleared first, so an empty result list searches with an empty label; otherwise the first
        // result's label is used.
        label = "";
        for (ImageClassifier.Result result : results) {
            label = result.getLabel();
            break;
        }

        // Type 1 is the first pass; onSearchResult chains the type 2 request with the same label.
        HashtagSearchTask.search(getActivity(), label, 1, this);

    }

    /**
     * Runs the emotion model on the full bitmap and uses one key of the returned map as the search
     * label.
     */
    private void classifyEmotion(Bitmap bitmap) {

        ArrayList<Object> results = emotionClassifier.classify(bitmap, true);
        LinkedHashMap<String, Float> reversedMap = (LinkedHashMap<String, Float>) ResultUtils.getResult(results);

        ArrayList<String> keyList = new ArrayList<String>(reversedMap.keySet());

        // Reversing and then taking the first key selects the map's last key: a map ordered a, b,
        // c yields c, and an empty map leaves the label empty.
        Collections.reverse(keyList);
        label = "";
        for (String key : keyList) {
            label = key;
            break;
        }

        // Same type 1 search as the object path; onSearchResult continues from here.
        HashtagSearchTask.search(getActivity(), label, 1, this);
    }

    private void initEmotionClassifier() {

        // Label names come from the emotions string array resource.
        emotionClassifier = new EmotionClassifier(getActivity().getAssets(), EMOTION_MODEL_FILE, getResources().getStringArray(R.array.emotions));

    }

    @Override
    public void onSearchResult(String response, int type) {
        // Type 1 stores its response and immediately requests type 2 with the same label; any
        // other type completes the pair.
        if (type == 1) {
            responseText = response;
            HashtagSearchTask.search(getActivity(), label, 2, this);
        } else {
            // The second response is appended directly after the first.
            responseText += response;
            hashtagText = responseText;

            // The original pick, without face boxes, is kept for display and saving.
            processedBitmap = selectedBitmap;
            // View changes are posted with runOnUiThread, so they run on the main thread whichever
            // thread delivers the result.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHelper.hide();
                    containerLayout.setVisibility(View.VISIBLE);
                    SelectImageText.setVisibility(View.GONE);
                    generateTextLayout.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                    tagContainer.setTags(NetworkUtils.parseTags(hashtagText));
                    // New tags start unselected, so the select-all state is reset to match.
                    if (tagContainer.isSelected()) {
                        tagContainer.setSelected(false);
                        selectButton.setImageResource(R.drawable.ic_select_all);
                    }
                    GenerateImageView.setImageBitmap(processedBitmap);
                }
            });
        }
    }

    @Override
    public void onSearchError(String error) {

        // Hides progress and shows the generic alert; the error text itself is not displayed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressHelper.hide();
                showAlertDialog(getContext());
            }
        });

    }

    /**
     * Asks for a title, then saves the current picture and hashtags as a new group in the
     * database.
     */
    @SuppressLint("SetTextI18n")
    private void showAddHashtagDialog(Context requireContext) {
        LayoutInflater layoutInflater = LayoutInflater.from(requireContext);
        View alertDialogView = layoutInflater.inflate(R.layout.dialog_add_hashtag_title, null);

        EditText addTitle = alertDialogView.findViewById(R.id.edtGenerate);
        TextView cancelButton = alertDialogView.findViewById(R.id.btnCancelGenerate);
        TextView okButton = alertDialogView.findViewById(R.id.btnOkGenerate);

        final Dialog dialog = new Dialog(requireContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(alertDialogView);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles that are empty or whitespace only are rejected with a toast.
                if (!addTitle.getText().toString().trim().isEmpty()) {
                    ArrayList<HashtagItem> allList = hashtagRepository.getAllHashtags();
                    for (int i = 0; i < allList.size(); i++) {
                        // Titles match case-insensitively, so "Beach" clashes with an existing
                        // "beach"; the untrimmed input is compared.
                        if (allList.get(i).getTitle().equalsIgnoreCase(addTitle.getText().toString())) {
                            TagExist = true;
                            break;
                        }
                    }
                    if (!TagExist) {
                        // The picture file is written before the row is inserted, and its path is
                        // stored with the group.
                        String path = saveBitmapToFile(processedBitmap);
                        StringBuilder hashtag = new StringBuilder();
                        // With no selection, hashtagText is saved as received; otherwise the
                        // selected tags are appended in container order.
                        if (tagContainer.getSelectedTagViewText().isEmpty()) {
                            hashtag.append(hashtagText);
                        } else {
                            for (int j = 0; j < tagContainer.getSelectedTagViewText().size(); j++) {
                                hashtag.append(tagContainer.getSelectedTagViewText().get(j));
                            }
                        }
                        hashtagRepository.insertHashtag(path, addTitle.getText().toString(), hashtag.toString(), "false");
                        Toast.makeText(requireContext, getString(R.string.hashtags_added_successfully), Toast.LENGTH_SHORT).show();
                        // Broadcast so that receivers registered for this action can refresh their
                        // data.
                        Intent updateDataIntent = new Intent("com.example.hashtag.action.updatedata");
                        requireContext.sendBroadcast(updateDataIntent);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(requireContext, getString(R.string.hashtag_title_exist_please_write_other_title), Toast.LENGTH_SHORT).show();
                        // Reset so the next OK press scans the titles afresh.
                        TagExist = false;
                    }
                } else {
                    Toast.makeText(requireContext, getString(R.string.hashtag_can_not_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        try {
            // A transparent window background lets the layout's own shape show; a missing window
            // is only logged.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        dialog.show();

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder under the public DCIM directory and
     * returns the file's absolute path.
     */
    @SuppressLint("RestrictedApi")
    private String saveBitmapToFile(Bitmap image) {
        // Named after the current time in milliseconds, so a save at time 1234567890123 becomes
        // 1234567890123.jpg.
        String imageFileName = String.format("%d.jpg", System.currentTimeMillis());

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), NetworkUtils.getFolderName(getContext()));

        // Creates the folder and any missing parents on the first save.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = new File(storageDir, imageFileName);
        try {
            OutputStream fOut = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            // Nothing was written, so the group is saved without a picture.
            e.getMessage();
            return "C";
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Generic failure alert with one OK button; setCancelable(false) means back presses and
     * outside taps do not close it.
     */
    private void showAlertDialog(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View alertDialogView = layoutInflater.inflate(R.layout.alert_dialog, null);

        TextView okButton = alertDialogView.findViewById(R.id.txt_ok);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(alertDialogView);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        dialog.show();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new detector for each view.
        detector.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers an object model that failed to load or never finished loading.
        if (imageClassifier != null)
            imageClassifier.close();
        if (emotionClassifier != null)
            emotionClassifier.close();
        // Stops the loader thread; shutdown lets an already queued task finish but accepts no new
        // ones.
        executor.shutdown();
    }
}
