package unnamed;

public final class Checks {

    /** Refuses a null key with NullPointerException. */
    public static void checkKey(SchemaKey key) {
        if (key == null) throw new NullPointerException("key");
    }
}
