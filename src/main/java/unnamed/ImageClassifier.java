/*
 * Turns a square bitmap into the interpreter's RGB input, runs the model once, and pairs each
 * output score with the label at the same index, sorted highest first. The quant flag picks both
 * the input encoding and the output array type, so it must match the model file. inputSize sets
 * how many pixels are read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.tensorflow.lite.Interpreter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Scores a picture against the labels of an object model; made by ClassifierFactory. */
public class ImageClassifier {

    /**
     * An immutable pair of label and score.
     */
    public static class Result {
        private final String label;
        private final float confidence;

        Result(String label, float confidence) {
            this.label = label;
            this.confidence = confidence;
        }

        public String getLabel() {
            return label;
        }

        public float getConfidence() {
            return confidence;
        }
    }

    private final Interpreter interpreter;
    private final List<String> labels;
    private final int inputSize;
    private final boolean quant;

    ImageClassifier(Interpreter interpreter, List<String> labels, int inputSize, boolean quant) {
        this.interpreter = interpreter;
        this.labels = labels;
        this.inputSize = inputSize;
        this.quant = quant;
    }

    /**
     * The bitmap must be inputSize x inputSize. A quantized model takes bytes 0..255 and gives
     * bytes, a float one takes and gives floats 0..1. Every label is returned, best first.
     */
    public List<Result> classify(Bitmap bitmap) {
        int[] pixels = new int[inputSize * inputSize];
        bitmap.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
        // One byte per channel for a quantized model and four-byte floats otherwise; for example,
        // inputSize 224 gives 224*224*3 = 150528 bytes, or 602112.
        ByteBuffer input = ByteBuffer.allocateDirect(pixels.length * 3 * (quant ? 1 : 4)).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            for (int value : new int[]{Color.red(pixel), Color.green(pixel), Color.blue(pixel)}) {
                if (quant) {
                    // The byte cast keeps the low eight bits, so 200 is stored as the byte -56,
                    // which the model reads as unsigned 200.
                    input.put((byte) value);
                } else {
                    input.putFloat(value / 255f);
                }
            }
        }
        List<Result> results = new ArrayList<>();
        if (quant) {
            byte[][] output = new byte[1][labels.size()];
            interpreter.run(input, output);
            for (int i = 0; i < labels.size(); i++) {
                // & 0xff turns the signed byte back into 0..255 before scaling; for example, byte
                // -1 gives 255 and a confidence of 1.0.
                results.add(new Result(labels.get(i), (output[0][i] & 0xff) / 255f));
            }
        } else {
            float[][] output = new float[1][labels.size()];
            interpreter.run(input, output);
            for (int i = 0; i < labels.size(); i++) {
                results.add(new Result(labels.get(i), output[0][i]));
            }
        }
        // Sorts by confidence, highest first; List.sort is stable, so equal scores keep label
        // order.
        results.sort((a, b) -> Float.compare(b.confidence, a.confidence));
        return results;
    }

    public void close() {
        interpreter.close();
    }
}
