package app.core.source;

public interface ObjectSource {

    Defaults DEFAULTS = Defaults.INSTANCE;

    // Default holder that supplies no source.
    final class Defaults {

        public static final Defaults INSTANCE = new Defaults();

        /**
         * Always returns null; callers must handle a missing source.
         */
        public final ObjectSource get() {
            return null;
        }
    }

}
