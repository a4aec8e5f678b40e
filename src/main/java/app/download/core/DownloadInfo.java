/*
 * Mutable state of one download. DownloadTask fills it from response headers, and DownloadTaskDao
 * stores and reads its scalar fields.
 */
package app.download.core;

import app.callback.EventListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {
    public final List<DownloadPiece> pieces = new ArrayList<>();
    public String fileName;
    public String filePath;
    public String baseUrl;
    public String realUrl;
    public String mimeType;
    public String disposition;
    public String contentLocation;
    public String eTag;
    public boolean hasListener;
    public boolean isInDatabase;
    public boolean cancelled;
    public EventListener listener;
    /**
     * totalBytes of -1 marks an unknown size. headers must be non-null before DownloadTask.run.
     */
    public int currentBytes;
    public long totalBytes;
    public List<HttpHeader> headers;
}
