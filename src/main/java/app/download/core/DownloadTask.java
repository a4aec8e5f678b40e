/*
 * Fetches the response headers for one download and fills the task's DownloadInfo from them. The
 * constructor records the task in the database unless it is already there. run() opens the real
 * URL with the stored headers and, on a 206 reply, hands the connection to parseResponseHeaders,
 * which sets the MIME type, the total size and, when none is set, a file name. Any other reply
 * code, and any exception, goes to the listener when hasListener is true. Nothing is read from the
 * response body here.
 */
package app.download.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class DownloadTask implements Runnable {

    /**
     * Set once per task by the constructor, so run() never fills the info of other
     * tasks.
     */
    public final DownloadInfo currentInfo;

    public DownloadTask(Context context, DownloadInfo downloadInfo) {
        this.currentInfo = downloadInfo;
        if (!downloadInfo.isInDatabase) {
            DownloadRepository downloadRepository = DownloadRepository.getInstance(context);
            // The insert runs while holding the DownloadRepository instance's lock.
            synchronized (downloadRepository) {
                downloadRepository.taskDao.insertTask(downloadInfo);
            }
        }

    }

    /**
     * Each header is added as-is; addRequestProperty appends, so a repeated name is sent more than
     * once. A null list throws NullPointerException, which run() reports as code -1.
     */
    public final void addRequestHeaders(HttpURLConnection httpURLConnection) {
        for (HttpHeader httpHeader : currentInfo.headers) {
            httpURLConnection.addRequestProperty(httpHeader.name, httpHeader.value);
        }
    }


    public final void parseResponseHeaders(HttpURLConnection httpURLConnection) {
        String name;
        String mimeType;
        currentInfo.disposition = httpURLConnection.getHeaderField("Content-Disposition");
        currentInfo.contentLocation = httpURLConnection.getHeaderField("Content-Location");
        String contentType = httpURLConnection.getContentType();
        if (contentType == null) {
            mimeType = null;
        } else {
            // Example: "Video/MP4; charset=x" becomes "video/mp4". A type with no ';' is kept
            // whole after trimming and lower-casing.
            mimeType = contentType.trim().toLowerCase();
        }
        if (mimeType != null) {
            int semicolonIndex = mimeType.indexOf(';');
            if (semicolonIndex != -1) {
                mimeType = mimeType.substring(0, semicolonIndex);
            }
        }
        currentInfo.mimeType = mimeType;
        String transferEncoding = httpURLConnection.getHeaderField("Transfer-Encoding");
        // Content-Length is parsed as an int. A missing header, or a value over 2147483647 such as
        // "3000000000", throws NumberFormatException and leaves -1, which the check below rejects.
        // Any non-empty Transfer-Encoding also gives -1.
        if (TextUtils.isEmpty(transferEncoding)) {
            try {
                currentInfo.totalBytes = Integer.parseInt(httpURLConnection.getHeaderField("Content-Length"));
            } catch (NumberFormatException e) {
                currentInfo.totalBytes = -1L;
            }
        } else {
            currentInfo.totalBytes = -1L;
        }
        // An unknown size is accepted only for chunked transfer. Otherwise this throws, and run()
        // hands it to the listener.
        if (currentInfo.totalBytes == -1L && (TextUtils.isEmpty(transferEncoding) || !transferEncoding.equalsIgnoreCase("chunked"))) {
            throw new RuntimeException("Can not obtain size of download file.");
        } else if (TextUtils.isEmpty(currentInfo.fileName)) {
            // A name is derived only when none is set. The code tries Content-Disposition, then
            // Content-Location, then the real URL, then a random UUID.
            String realUrl = currentInfo.realUrl;
            String disposition = currentInfo.disposition;
            String location = currentInfo.contentLocation;
            if (disposition != null) {
                // Everything after the first '=' is taken. "attachment; filename="dir/clip.mp4""
                // gives ""dir/clip.mp4"", then dir/clip.mp4, then clip.mp4 after the last slash.
                // No '=' at all, or '=' at index 0, gives no name from this header.
                int equalsIndex = disposition.indexOf("=");
                if (equalsIndex > 0) {
                    disposition = disposition.substring(equalsIndex + 1);
                    // A quoted name, as in filename="clip.mp4", loses its quotes.
                    if (disposition.length() > 1 && disposition.startsWith("\"") && disposition.endsWith("\"")) {
                        disposition = disposition.substring(1, disposition.length() - 1);
                    }
                } else {
                    disposition = null;
                }
                if (disposition != null) {
                    int slashIndex = disposition.lastIndexOf('/') + 1;
                    if (slashIndex > 0) {
                        disposition = disposition.substring(slashIndex);
                    }
                }
                name = disposition;
            } else {
                name = null;
            }

            if (name == null && location != null) {
                // Decoded, then dropped if it ends in '/' or contains '?'. Otherwise the part
                // after the last slash is kept, or the whole value when it has no slash.
                location = Uri.decode(location);
                if (location == null || location.endsWith("/") || location.indexOf('?') >= 0) {
                    location = null;
                } else {
                    int slashIndex = location.lastIndexOf('/') + 1;
                    if (slashIndex > 0) {
                        location = location.substring(slashIndex);
                    }
                }
                name = location;
            }

            if (name == null) {
                name = Uri.decode(realUrl);
                if (name == null || name.endsWith("/") || name.indexOf('?') >= 0) {
                    name = null;
                } else {
                    int slashIndex = name.lastIndexOf('/') + 1;
                    if (slashIndex > 0) {
                        name = name.substring(slashIndex);
                    } else {
                        name = null;
                    }
                }
            }

            if (name == null) {
                name = UUID.randomUUID().toString();
            }

            StringBuilder builder = new StringBuilder();
            boolean lastWasUnderscore = false;
            // Control characters 0 to 31, DEL, and the characters " * / : < > ? \ | become '_',
            // and a run of them yields a single '_'. Example: "a::b?c" gives "a_b_c".
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (c <= 31 || c == '"' || c == '*' || c == '/' || c == ':' || c == '<' || c == '>' || c == '?' || c == '\\' || c == '|' || c == 127) {
                    if (!lastWasUnderscore) {
                        builder.append('_');
                        lastWasUnderscore = true;
                    }
                } else {
                    builder.append(c);
                    lastWasUnderscore = false;
                }
            }
            currentInfo.fileName = builder.toString();
        }
    }

    @Override
    public void run() {
        // Applies to the calling thread and is not reset afterwards.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(currentInfo.realUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx reply goes to the listener like any other
            // non-206 code.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            addRequestHeaders(conn);
            final int responseCode = conn.getResponseCode();
            // Only 206 Partial Content is parsed; a plain 200 is reported to the listener instead.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                parseResponseHeaders(conn);
            } else if (currentInfo.hasListener) {
                currentInfo.listener.onResult(responseCode, conn.getResponseMessage());
            }
        } catch (final Exception e) {
            // A failed request reaches the listener too, as code -1 with the error's text.
            if (currentInfo.hasListener) {
                currentInfo.listener.onResult(-1, String.valueOf(e));
            }
        } finally {
            // disconnect runs on every path, including after a listener call or a caught
            // exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
