/*
 * Name and value pair that DownloadTask.addRequestHeaders sends as a request property.
 */
package app.download.core;

public class HttpHeader {
    public final String value;
    public final String name;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
