package unnamed;

/** A config paired with the schema key it is read with. */
public final class ResolvedValue {

    public final AppConfig config;
    public final SchemaKey schemaKey;

    public ResolvedValue(AppConfig config, SchemaKey schemaKey) {
        this.config = config;
        this.schemaKey = schemaKey;
    }
}
