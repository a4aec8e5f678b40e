/*
 * Built from a thread_info row; the constructor keeps none of its arguments.
 */
package app.download.core;

public class DownloadPiece {
    public DownloadPiece(String id, String baseUrl, int start, int end) {
    }

}
