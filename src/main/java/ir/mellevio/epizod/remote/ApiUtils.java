/*
 * Creates an ApiInterface on every call from the client that ApiClient returns for the fixed base
 * URL.
 */
package ir.mellevio.epizod.remote;

public class ApiUtils {
    public static final String BASE_URL = "https://showportal.example/api/v1/controller/";

    public static ApiInterface getSOService() {
        return ApiClient.getClient(BASE_URL).create(ApiInterface.class);
    }
}
