package unnamed;

import org.tensorflow.lite.Interpreter;

/** Reads a model's sizes from its tensors: input [batch, rows, cols, channels], output [batch, size]. */
public class TfliteUtils {

    public static int getInputRows(Interpreter interpreter) {
        return interpreter.getInputTensor(0).shape()[1];
    }

    public static int getInputCols(Interpreter interpreter) {
        return interpreter.getInputTensor(0).shape()[2];
    }

    public static int getInputChannels(Interpreter interpreter) {
        return interpreter.getInputTensor(0).shape()[3];
    }

    public static int getOutputSize(Interpreter interpreter) {
        return interpreter.getOutputTensor(0).shape()[1];
    }
}
