/*
 * Builds an ImageClassifier from two assets. The model bytes are copied into a direct,
 * native-order buffer for the TensorFlow Lite interpreter, and the label file is read as one label
 * per line. EmotionClassifier reuses loadModel for its own interpreter.
 */
package unnamed;

import android.content.res.AssetManager;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ClassifierFactory {

    public static ImageClassifier createImageClassifier(AssetManager assets, String model, String labels,
                                                        int inputSize, boolean quant) throws IOException {
        // Any IOException from either asset propagates to the caller. The label order must match
        // the model's output order, since ImageClassifier pairs them by index.
        return new ImageClassifier(new Interpreter(loadModel(assets, model)), loadLabels(assets, labels), inputSize, quant);
    }

    /** The model file in a direct buffer, as the interpreter needs. */
    static ByteBuffer loadModel(AssetManager assets, String model) throws IOException {
        byte[] bytes;
        try (InputStream in = assets.open(model)) {
            bytes = in.readAllBytes();
        }
        // The interpreter needs a direct buffer in native byte order, so the bytes are copied out
        // of the heap array.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        buffer.put(bytes);
        // flip sets the position back to 0 and the limit to the length, so the interpreter reads
        // the whole model.
        buffer.flip();
        return buffer;
    }

    private static List<String> loadLabels(AssetManager assets, String labels) throws IOException {
        List<String> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(labels), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped and the others trimmed, so a trailing newline or stray
                // spaces do not make empty or padded labels.
                if (!line.trim().isEmpty()) {
                    list.add(line.trim());
                }
            }
        }
        return list;
    }
}
