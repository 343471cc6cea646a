// A plain stand-in for TensorFlow Lite's Interpreter (the runtime is served only with Android's
// native library, which does not load on the JVM here): only what this project calls. It runs no
// network. Its "model" is text: a line "input <shape>", a line "output <shape>", then one line of
// weights per output class over [1, the mean of each input channel, the spread of all input
// values]; a class's score is that weighted sum, and the output gets the softmax of the scores
// (as bytes 0..255 for a byte[][] output). A ByteBuffer input holds bytes 0..255 or floats.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Interpreter implements AutoCloseable {

    private int[] inputShape;
    private int[] outputShape;
    private final List<float[]> weights = new ArrayList<>();

    public Interpreter(ByteBuffer model) {
        ByteBuffer copy = model.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            float[] numbers = new float[words.length - 1];
            for (int i = 1; i < words.length; i++) {
                numbers[i - 1] = Float.parseFloat(words[i]);
            }
            int[] shape = new int[numbers.length];
            for (int i = 0; i < shape.length; i++) {
                shape[i] = (int) numbers[i];
            }
            if (words[0].equals("input")) {
                inputShape = shape;
            } else if (words[0].equals("output")) {
                outputShape = shape;
            } else {
                weights.add(numbers);
            }
        }
        int channels = inputShape[inputShape.length - 1];
        for (float[] row : weights) {
            if (row.length != channels + 2) {
                throw new IllegalArgumentException("Each class needs " + (channels + 2) + " weights");
            }
        }
        if (weights.size() != outputShape[outputShape.length - 1]) {
            throw new IllegalArgumentException("The model has " + weights.size() + " classes for output " + Arrays.toString(outputShape));
        }
    }

    public Tensor getInputTensor(int index) {
        checkIndex(index);
        return new Tensor(inputShape);
    }

    public Tensor getOutputTensor(int index) {
        checkIndex(index);
        return new Tensor(outputShape);
    }

    public void run(Object input, Object output) {
        float[] values = values(input);
        int channels = inputShape[inputShape.length - 1];
        float[] features = new float[channels + 2];
        features[0] = 1;
        float mean = 0;
        for (int i = 0; i < values.length; i++) {
            features[1 + i % channels] += values[i] / (values.length / channels);
            mean += values[i] / values.length;
        }
        for (float value : values) {
            features[channels + 1] += (value - mean) * (value - mean) / values.length;
        }
        features[channels + 1] = (float) Math.sqrt(features[channels + 1]);

        double[] scores = new double[weights.size()];
        double sum = 0;
        for (int k = 0; k < scores.length; k++) {
            double score = 0;
            for (int f = 0; f < features.length; f++) {
                score += weights.get(k)[f] * features[f];
            }
            scores[k] = Math.exp(score);
            sum += scores[k];
        }
        for (int k = 0; k < scores.length; k++) {
            float probability = (float) (scores[k] / sum);
            if (output instanceof float[][]) {
                ((float[][]) output)[0][k] = probability;
            } else if (output instanceof byte[][]) {
                ((byte[][]) output)[0][k] = (byte) Math.round(probability * 255);
            } else {
                // Any other output, a ByteBuffer included, is refused here, whereas TensorFlow
                // Lite also writes results into a ByteBuffer.
                throw new IllegalArgumentException("Unsupported output " + output);
            }
        }
    }

    /**
     * Empty in this stub, so run keeps working after close; TensorFlow Lite frees its native
     * resources and then refuses further runs.
     */
    @Override
    public void close() {
    }

    private static void checkIndex(int index) {
        if (index != 0) {
            throw new IllegalArgumentException("Only tensor 0 exists, not " + index);
        }
    }

    private float[] values(Object input) {
        int size = 1;
        for (int dimension : inputShape) {
            size *= dimension;
        }
        float[] values = new float[size];
        if (input instanceof ByteBuffer) {
            ByteBuffer buffer = ((ByteBuffer) input).duplicate().order(((ByteBuffer) input).order());
            buffer.rewind();
            boolean bytes = buffer.capacity() == size;
            if (!bytes && buffer.capacity() != size * 4) {
                throw new IllegalArgumentException("Input of " + buffer.capacity() + " bytes for shape " + Arrays.toString(inputShape));
            }
            for (int i = 0; i < size; i++) {
                values[i] = bytes ? (buffer.get() & 0xff) / 255f : buffer.getFloat();
            }
        } else {
            int[] at = {0};
            collect(input, values, at);
            if (at[0] != size) {
                throw new IllegalArgumentException("Input of " + at[0] + " values for shape " + Arrays.toString(inputShape));
            }
        }
        return values;
    }

    private static void collect(Object array, float[] values, int[] at) {
        if (array instanceof float[]) {
            for (float value : (float[]) array) {
                if (at[0] == values.length) {
                    throw new IllegalArgumentException("Input larger than the input shape");
                }
                values[at[0]++] = value;
            }
        } else {
            // Every leaf array must be float[], and int[] or byte[] leaves end in a
            // ClassCastException here, unlike TensorFlow Lite, which accepts input arrays matching
            // the tensor's type.
            for (Object part : (Object[]) array) {
                collect(part, values, at);
            }
        }
    }
}
