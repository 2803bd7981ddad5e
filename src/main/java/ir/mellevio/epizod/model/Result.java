/*
 * One update entry from that JSON: a version string and a download URL.
 */
package ir.mellevio.epizod.model;

public class Result {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
