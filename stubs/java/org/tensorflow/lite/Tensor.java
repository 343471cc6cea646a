// A plain stand-in for TensorFlow Lite's Tensor (the runtime is served only with Android's native
// library, which does not load on the JVM here): only what this project calls.
package org.tensorflow.lite;

public final class Tensor {
    private final int[] shape;

    Tensor(int[] shape) {
        this.shape = shape;
    }

    public int[] shape() {
        return shape.clone();
    }
}
