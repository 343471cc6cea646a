/*
 * Holds one shared SchemaKey instance, made once when the class loads.
 */
package unnamed;

public final class DefaultSchemas {

    public static final SchemaKey DEFAULT = new SchemaKey();
}
