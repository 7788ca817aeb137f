/*
 * Holds the four base URLs of one backend environment and builds sign-in, registration and
 * authorized-page URLs with query parameters. Two fixed environments exist as static instances.
 * The URL builders start from the environment returned by ApiEnvironmentHolder, not from the
 * instance they are called on.
 */
package app.datastore;

import android.net.Uri;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiEnvironment {
    /**
     * Gives static-style access to the production instance. Its constructor that takes a marker
     * ignores the argument and delegates to the private one.
     */
    public static final ApiEnvironmentCompanion Companion = new ApiEnvironmentCompanion(null);
    private final String messageApiUrl;
    private final String mmsUrl;
    private final String mobileWebUrl;
    private final String offersApiUrl;
    /**
     * Constructor order is offers, mobile web, message API, MMS, so the second argument here is
     * the mobile web URL that buildUrl starts from.
     */
    private static final ApiEnvironment production = new ApiEnvironment("https://offer.service.example", "https://mobile.service.example", "https://message-api.service.example", "https://mms.service.example");
    private static final ApiEnvironment staging = new ApiEnvironment("https://offer-stage.service.example", "https://mobile.service-stage.example", "https://message-api.service-stage.example", "https://mms-stage.service.example");

    public static final class ApiEnvironmentCompanion {
        private ApiEnvironmentCompanion() {
        }

        public ApiEnvironmentCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final ApiEnvironment getProduction() {
            return ApiEnvironment.getProduction();
        }
    }

    public ApiEnvironment(String offersApiUrl, String mobileWebUrl, String messageApiUrl, String mmsUrl) {
        this.offersApiUrl = offersApiUrl;
        this.mobileWebUrl = mobileWebUrl;
        this.messageApiUrl = messageApiUrl;
        this.mmsUrl = mmsUrl;
    }

    public static final ApiEnvironment getProduction() {
        return production;
    }

    public final String getAuthorizedUrl(Map<String, String> map) {
        return buildUrl("authorized", map);
    }

    public final String getMessageApiUrl() {
        return this.messageApiUrl;
    }

    public final String getMmsUrl() {
        return this.mmsUrl;
    }

    public final String getMobileWebUrl() {
        return this.mobileWebUrl;
    }

    public final String getOffersApiUrl() {
        return this.offersApiUrl;
    }

    public final String getRegisterUrl(Map<String, String> map) {
        return buildUrl("register", map);
    }

    public final String getSigninUrl(Map<String, String> map) {
        return buildUrl("signin", map);
    }

    // Builds a URL on the current environment's mobile web URL
    private final String buildUrl(String path, Map<String, String> map) {
        Uri.Builder buildUpon = Uri.parse(ApiEnvironmentHolder.getEnvironment().mobileWebUrl).buildUpon();
        buildUpon.appendPath(path);
        // A null map yields the bare path URL. Otherwise parameters are appended in the map's
        // iteration order, and Uri.Builder encodes each key and value.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return buildUpon.toString();
    }
}
