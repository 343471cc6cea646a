package unnamed;

/** Builds a {@link ResolvedValue} from the config source and the default schema key. */
public final class LazyValueProvider implements Supplier {

    public final ValueSource configSource;
    public final ValueSource keySource;

    public LazyValueProvider(ValueSource configSource, ValueSource keySource) {
        this.configSource = configSource;
        this.keySource = keySource;
    }


    /**
     * Reads the config on every call and returns a new ResolvedValue. The DEFAULT key is checked
     * first.
     */
    @Override
    public final Object get() {
        AppConfig config = (AppConfig) configSource.get();
        SchemaKey schemaKey = DefaultSchemas.DEFAULT;
        Checks.checkKey(schemaKey);
        return new ResolvedValue(config, schemaKey);
    }
}
