/*
 * Creates a new Json on each call, starting from the default and applying JsonConfigurer's
 * settings.
 */
package app.datastore;

import kotlinx.serialization.json.JsonKt;

public final class JsonFactory {
    public static final kotlinx.serialization.json.Json createJson() {
        return JsonKt.Json(kotlinx.serialization.json.Json.Default, JsonConfigurer.instance);
    }
}
