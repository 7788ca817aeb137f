/*
 * Supplies the settings block that JsonFactory applies when building a Json instance.
 */
package app.datastore;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class JsonConfigurer extends Lambda implements Function1 {
    public static final JsonConfigurer instance = new JsonConfigurer();

    JsonConfigurer() {
        super(1);
    }

    /**
     * On decode, unknown keys are ignored and lenient input is accepted. On encode, properties are
     * written even when they equal their defaults.
     */
    public final void configure(kotlinx.serialization.json.JsonBuilder json) {
        json.setIgnoreUnknownKeys(true);
        json.setLenient(true);
        json.setEncodeDefaults(true);
    }

    @Override
    public Object invoke(Object obj) {
        configure((kotlinx.serialization.json.JsonBuilder) obj);
        return Unit.INSTANCE;
    }
}
