/*
 * Accepts only the result codes 0, 1, 2 and 1000 through one shared instance; every other code,
 * negatives included, is rejected.
 */
package unnamed;

public final class ResultCodeFilter implements ResultCodeChecker {

    public static final ResultCodeChecker INSTANCE = new ResultCodeFilter();

    @Override
    public final boolean isAcceptedCode(int code) {
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 1000:
                return true;
            default:
                return false;
        }
    }
}
