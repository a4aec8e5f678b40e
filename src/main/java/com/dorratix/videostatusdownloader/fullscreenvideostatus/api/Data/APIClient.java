/*
 * Builds the Retrofit client for the other-apps list. Its base URL comes from
 * SplashActivity.serverUrl, and its interceptor loads each response body fully into memory before
 * the Gson converter parses it. getResponseString reads the body as text from a copy of that
 * buffer; the interceptor ignores the returned string.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Reads serverUrl at call time, so it must already be set and end in "/"; Retrofit rejects a
     * null or slash-less base URL.
     */
    public static Retrofit getMoreAppsClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                getResponseString(response);
                return response;
            }
        };
        clientBuilder.addInterceptor(interceptor);
        OkHttpClient okHttpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(SplashActivity.serverUrl);
        Gson gson = new Gson();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit;
    }

    // Buffers the whole body and reads a copy of it as text, leaving the response readable
    public static String getResponseString(Response response) {
        ResponseBody responseBody = response.body();
        BufferedSource peekSource = responseBody.source();
        try {
            // Long.MAX_VALUE makes the source load until end of stream, so the whole body sits in
            // memory. A read failure is only logged, and whatever arrived is then decoded.
            peekSource.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = peekSource.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        // The Content-Type charset wins: "application/json; charset=ISO-8859-1" decodes as
        // ISO-8859-1, while a type without a charset falls back to UTF-8.
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        if (charset == null) {
            return " ";
        }
        return buffer.clone().readString(charset);
    }
}
