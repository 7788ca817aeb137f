package app.datastore;

import h6.k_2;

public final class JsonFactory {
    /**
     * Builds a new configured instance on every call. Callers never share one.
     */
    public static final h6.a_2 createJson() {
        return k_2.b(null, JsonConfigurer.instance, 1, null);
    }
}
