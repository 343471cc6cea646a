/*
 * Final class with no members, so its instances differ only by identity.
 */
package unnamed;

public final class SchemaKey {
}
