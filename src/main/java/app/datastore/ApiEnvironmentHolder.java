/*
 * Exposes one process-wide ApiEnvironment, fixed to production when the class initializes.
 */
package app.datastore;

public final class ApiEnvironmentHolder {
    public static final ApiEnvironment environment = ApiEnvironment.Companion.getProduction();

    public static final ApiEnvironment getEnvironment() {
        return environment;
    }
}
