/*
 * Single-method test of whether an integer result code is accepted.
 */
package unnamed;

public interface ResultCodeChecker {
    boolean isAcceptedCode(int code);
}
