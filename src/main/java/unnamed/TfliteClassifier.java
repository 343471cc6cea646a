/*
 * Runs a TensorFlow Lite interpreter on a flat float array. Input and output sizes are read from
 * the interpreter once in the constructor. run checks the array length, reshapes it into a batch
 * of one image, and returns the interpreter's output row.
 */
package unnamed;

import java.util.Formatter;

/**
 * An implementation of {@link Classifier} based on tensorflow lite.
 */

public class TfliteClassifier implements Classifier {

    private org.tensorflow.lite.Interpreter interpreter;

    private int inputCols;
    private int inputRows;
    private int inputChannels;
    private int outputSize;

    public TfliteClassifier(org.tensorflow.lite.Interpreter interpreter) {
        this.interpreter = interpreter;
        // Dimensions are cached here, so run assumes the interpreter's tensor shapes do not change
        // afterwards.
        loadDimensions();
    }

    @Override
    public float[][] run(float[] pixelsInput) {
        // For example 28 rows, 28 columns and 1 channel need exactly 784 floats; any other length
        // throws before the interpreter is called.
        if (pixelsInput.length != inputRows * inputCols * inputChannels) {
            throw new IllegalArgumentException(new Formatter().format(
                    "input array length must be equal to %1$d * %2$d * %3$d = %4$d, "
                            + "but actual length is %5$d",
                    this.inputRows,
                    this.inputCols,
                    this.inputChannels,
                    this.inputRows * this.inputCols * this.inputChannels,
                    pixelsInput.length).toString());
        }

        // The leading dimension of 1 makes a batch holding a single image.
        float[][][][] input = new float[1][inputRows][inputCols][inputChannels];
        for (int y = 0; y < inputRows; y++) {
            for (int x = 0; x < inputCols; x++) {
                for (int c = 0; c < inputChannels; c++) {
                    // The flat array is row-major with channels innermost: with 3 columns and 3
                    // channels, pixel y=1, x=2, c=0 sits at (1*3+2)*3+0 = 15.
                    input[0][y][x][c] = pixelsInput[(y * inputCols + x) * inputChannels + c];
                }
            }
        }

        // The result keeps the batch dimension, so callers read scores from output[0].
        float[][] output = new float[1][outputSize];
        interpreter.run(input, output);
        return output;
    }

    /**
     * Reads the input column, row and channel counts and the output length through TfliteUtils.
     */
    private void loadDimensions() {
        inputCols = TfliteUtils.getInputCols(interpreter);
        inputRows = TfliteUtils.getInputRows(interpreter);
        inputChannels = TfliteUtils.getInputChannels(interpreter);
        outputSize = TfliteUtils.getOutputSize(interpreter);
    }
}
