public final class DefaultNamedHolder extends NamedBase {

    public DefaultNamedHolder() {
    }

    /**
     * Creates an instance with the given name.
     */
    public DefaultNamedHolder(String name) {
        super(name);
    }
}
