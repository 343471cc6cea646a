/*
 * Declares a final class with no members, which nothing can subclass.
 */
package unnamed;

public final class AppConfig {
}
