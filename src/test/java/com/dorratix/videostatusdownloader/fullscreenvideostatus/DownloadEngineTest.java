/*
 * Checks DownloadTask in two ways: against a served file through run(), and against fake
 * header-only connections through parseResponseHeaders. run() must fill a DownloadInfo's name,
 * type, size and disposition from a ranged reply and store a task row; the direct parse calls pin
 * the file-name and size rules. The info helper builds each DownloadInfo with an empty name and an
 * open "bytes=0-" Range header. The headers helper makes an HttpURLConnection whose header lookups
 * come from a case-insensitive map and whose connect and disconnect do nothing.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContentValues;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import app.download.core.DownloadInfo;
import app.download.core.DownloadRepository;
import app.download.core.DownloadTask;
import app.download.core.HttpHeader;

public class DownloadEngineTest extends AppTest {
    /**
     * realUrl and baseUrl both get url, and fileName starts empty so that a filled name shows the
     * task parsed headers; stored becomes isInDatabase.
     */
    private static DownloadInfo info(String url, boolean stored) {
        DownloadInfo info = new DownloadInfo();
        info.realUrl = url;
        info.baseUrl = url;
        info.fileName = "";
        info.isInDatabase = stored;
        // The header list is copied into an ArrayList because the list from Arrays.asList has a
        // fixed size and cannot be added to.
        info.headers = new ArrayList<>(Arrays.asList(new HttpHeader("Range", "bytes=0-")));
        return info;
    }

    @Test
    public void taskFillsInfoFromRangedResponseAndStoresTaskInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = AppTest.URL + "media/clip1.mp4";
        DownloadRepository.instance = null; // a repository from an earlier test holds that test's app
        DownloadInfo info = info(url, false);
        // The cache directory set here must come back unchanged in the stored task row checked
        // below.
        info.filePath = context.getCacheDir().getAbsolutePath();
        DownloadTask task = new DownloadTask(context, info);
        // run() is called directly, so it executes on the test thread and the fields can be
        // asserted as soon as it returns.
        task.run();
        assertEquals("clip1.mp4", info.fileName);
        assertEquals("video/mp4", info.mimeType);
        assertEquals(2795, info.totalBytes);
        assertEquals("inline; filename=clip1.mp4", info.disposition);

        DownloadRepository repository = DownloadRepository.getInstance(context);
        // queryTask matches the exact URL: the same URL with "?other" appended finds nothing and
        // returns null.
        DownloadInfo stored = repository.taskDao.queryTask(url);
        assertEquals(url, stored.realUrl);
        assertEquals(info.filePath, stored.filePath);
        assertNull(repository.taskDao.queryTask(url + "?other"));

        // No pieces exist at first; a thread_info row written straight through the SQLite helper
        // with base_url equal to url and range 0 to 1000 is then the single row queryPieces
        // returns.
        assertTrue(repository.pieceDao.queryPieces(url).isEmpty());
        ContentValues piece = new ContentValues();
        piece.put("id", "1");
        piece.put("base_url", url);
        piece.put("start", 0);
        piece.put("end", 1000);
        repository.pieceDao.databaseHelper.getWritableDatabase().insert("thread_info", null, piece);
        assertEquals(1, repository.pieceDao.queryPieces(url).size());

        // Without a 206 reply nothing is parsed; the code goes to the listener.
        DownloadInfo missing = info(AppTest.URL + "media/none.mp4", true);
        missing.hasListener = true;
        // A one-element array holds the listener's request code, because the lambda can only
        // capture an effectively final local.
        int[] code = new int[1];
        missing.listener = (requestCode, payload) -> code[0] = requestCode;
        new DownloadTask(context, missing).run();
        // The missing file is reported to the listener as 404, and fileName stays empty because no
        // headers were parsed.
        assertEquals(404, code[0]);
        assertEquals("", missing.fileName);
        // A realUrl that is not a URL makes the listener receive -1 instead of an HTTP code.
        missing.realUrl = "no url";
        new DownloadTask(context, missing).run();
        assertEquals(-1, code[0]);
    }

    /** A connection that only answers header lookups from a map. */
    private static HttpURLConnection headers(String... pairs) throws Exception {
        // CASE_INSENSITIVE_ORDER lets lookups match header names whatever their case; pairs are
        // read as name then value, so an odd count would throw ArrayIndexOutOfBoundsException.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        // This URL is never contacted, because connect is a no-op and only getHeaderField is
        // consulted.
        return new HttpURLConnection(new URL("http://127.0.0.1/")) {
            @Override public String getHeaderField(String name) { return map.get(name); }
            @Override public void disconnect() { }
            @Override public boolean usingProxy() { return false; }
            @Override public void connect() { }
        };
    }

    private static DownloadInfo parse(String url, String... pairs) throws Exception {
        DownloadInfo info = info(url, true);
        // Only parseResponseHeaders runs here, with no request made, so each call tests header
        // handling alone.
        new DownloadTask(RuntimeEnvironment.getApplication(), info).parseResponseHeaders(headers(pairs));
        return info;
    }

    @Test
    public void fileNameComesFromDispositionThenLocationThenUrlWithUnsafeCharsReplaced() throws Exception {
        // Content-Disposition wins over Content-Location and the URL. "dir/my:clip?.mp4" keeps the
        // part after the slash and turns ':' and '?' into '_', giving "my_clip_.mp4". The
        // Content-Type "Video/MP4; codecs=x" becomes "video/mp4".
        DownloadInfo info = parse("http://h/u.mp4", "Content-Disposition", "attachment; filename=dir/my:clip?.mp4",
                "Content-Location", "http://h/loc.mp4", "Content-Type", "Video/MP4; codecs=x", "Content-Length", "100");
        assertEquals("my_clip_.mp4", info.fileName);
        assertEquals("video/mp4", info.mimeType);
        assertEquals(100, info.totalBytes);
        // With no disposition, the last segment of Content-Location is used: "loc<>name.mp4" is
        // expected as "loc_name.mp4".
        assertEquals("loc_name.mp4", parse("http://h/u.mp4", "Content-Location", "http://h/a%20b/loc<>name.mp4",
                "Content-Length", "1").fileName);
        // A Content-Location ending in "/" gives no name, so the request URL's last segment is
        // used, with %20 decoded to a space.
        assertEquals("url name.mp4", parse("http://h/media/url%20name.mp4", "Content-Location", "http://h/dir/",
                "Content-Length", "1").fileName);
        // "inline" carries no filename and the URL ends in a query, so only the generated name's
        // length, 36, is fixed here, not its text.
        assertEquals(36, parse("http://h/list?id=1", "Content-Disposition", "inline", "Content-Length", "1").fileName.length());
    }

    @Test
    public void sizeIsContentLengthOrUnknownOnlyWhenChunked() throws Exception {
        // Chunked transfer makes the size -1 even when a Content-Length of 50 is present; the name
        // still comes from the URL.
        DownloadInfo chunked = parse("http://h/c.mp4", "Transfer-Encoding", "chunked", "Content-Length", "50");
        assertEquals(-1, chunked.totalBytes);
        assertEquals("c.mp4", chunked.fileName);
        // The three cases are no length, a non-numeric length, and a non-chunked encoding without
        // a length. Each must throw a RuntimeException with this exact message.
        for (String[] headers : new String[][]{{"Content-Type", "video/mp4"}, {"Content-Length", "big"},
                {"Transfer-Encoding", "gzip"}}) {
            try {
                parse("http://h/c.mp4", headers);
                fail("no size accepted for " + Arrays.toString(headers));
            } catch (RuntimeException expected) {
                assertEquals("Can not obtain size of download file.", expected.getMessage());
            }
        }
    }

    @Test
    public void eachTaskFillsItsOwnInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadInfo first = info(AppTest.URL + "media/clip1.mp4", true);
        DownloadInfo second = info(AppTest.URL + "media/clip2.mp4", true);
        DownloadTask firstTask = new DownloadTask(context, first);
        // The second task is built but never run, so its info must keep the empty fileName set by
        // the helper.
        new DownloadTask(context, second);
        firstTask.run();
        assertEquals("clip1.mp4", first.fileName);
        assertEquals("", second.fileName);
    }

    @Test
    public void quotedDispositionNameLosesItsQuotes() throws Exception {
        // The surrounding double quotes of a quoted filename are removed.
        assertEquals("clip.mp4", parse("http://h/u", "Content-Disposition", "attachment; filename=\"clip.mp4\"",
                "Content-Length", "1").fileName);
    }
}
