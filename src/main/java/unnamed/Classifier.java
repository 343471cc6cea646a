package unnamed;

/** Runs a model on one picture given as rows * cols * channels values and gives its scores. */
public interface Classifier {
    float[][] run(float[] pixelsInput);
}
