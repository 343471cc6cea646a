package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.tensorflow.lite.Interpreter;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;

/** Scores a picture against the emotion labels through a TfliteClassifier. */
public class EmotionClassifier {

    private final Interpreter interpreter;
    private final TfliteClassifier classifier;
    private final String[] labels;

    public EmotionClassifier(AssetManager assets, String model, String[] labels) {
        try {
            interpreter = new Interpreter(ClassifierFactory.loadModel(assets, model));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + model, e);
        }
        classifier = new TfliteClassifier(interpreter);
        this.labels = labels;
    }

    /**
     * Scales the bitmap to the model's input (grey when the model takes one channel) and gives one
     * label to score entry per label, in label order. With normalize the values are 0..1, else 0..255.
     */
    public ArrayList<Object> classify(Bitmap bitmap, boolean normalize) {
        int rows = TfliteUtils.getInputRows(interpreter);
        int cols = TfliteUtils.getInputCols(interpreter);
        int channels = TfliteUtils.getInputChannels(interpreter);
        int[] pixels = new int[rows * cols];
        Bitmap.createScaledBitmap(bitmap, cols, rows, true).getPixels(pixels, 0, cols, 0, 0, cols, rows);
        float[] input = new float[rows * cols * channels];
        for (int i = 0; i < pixels.length; i++) {
            int[] rgb = {Color.red(pixels[i]), Color.green(pixels[i]), Color.blue(pixels[i])};
            for (int c = 0; c < channels; c++) {
                float value = channels == 1 ? 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2] : rgb[c];
                input[i * channels + c] = normalize ? value / 255f : value;
            }
        }
        float[] scores = classifier.run(input)[0];
        ArrayList<Object> results = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            results.add(new AbstractMap.SimpleEntry<>(labels[i], scores[i]));
        }
        return results;
    }

    public void close() {
        interpreter.close();
    }
}
