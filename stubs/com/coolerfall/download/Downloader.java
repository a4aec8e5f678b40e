// Stand-in for the HTTP download manager's Downloader: one HTTP GET at a time; copy() gives a fresh
// one for each download.
package com.coolerfall.download;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {

    Downloader copy();

    int start(String url) throws IOException;

    long contentLength();

    InputStream byteStream();

    void close();
}
