/*
 * Builds the Retrofit client for the status API, with Gson converting JSON bodies and one OkHttp
 * interceptor in the chain.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.api;

import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Read from the "server.url" system property when set, else a fixed default; Retrofit rejects
     * a base URL that does not end in "/".
     */
    public static final String BASE_URL = System.getProperty("server.url", "http://203.0.113.10:1452/");

    /**
     * Makes a new OkHttpClient and Retrofit on every call.
     */
    public static Retrofit getClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Rebuilds the request with its own method and body and forwards it; no headers
                // are added here.
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.method(request.method(), request.body());
                return chain.proceed(requestBuilder.build());
            }
        };
        clientBuilder.addInterceptor(interceptor);
        OkHttpClient okHttpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(BASE_URL);
        Gson gson = new Gson();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(okHttpClient);
        return retrofitBuilder.build();
    }
}
