package com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import e.d.e.i_2;

import i.i0;
import i.j0;
import i.y;
import i.z;

import j.e_2;
import j.h_2;

import java.io.IOException;
import java.nio.charset.Charset;

import k.b0;

public class APIClient {

    public static b0 More_getClient() {
        i.b0.a clientBuilder = new i.b0.a();
        y interceptor = new y() {
            @Override
            public i0 intercept(y.a chain) throws IOException {
                i0 response = chain.a(chain.b());
                getResponseString(response);
                return response;
            }
        };
        clientBuilder.c.add(interceptor);
        i.b0 okHttpClient = new i.b0(clientBuilder);
        b0.b retrofitBuilder = new b0.b();
        retrofitBuilder.a(SplashActivity.serverUrl);
        i_2 gson = new i_2();
        retrofitBuilder.d.add(new k.g0.a.a(gson));
        retrofitBuilder.b = okHttpClient;
        b0 retrofit = retrofitBuilder.b();
        return retrofit;
    }

    // Buffers the whole body and reads a copy of it as text, leaving the response readable
    public static String getResponseString(i0 response) {
        j0 responseBody = response.h_4;
        h_2 peekSource = responseBody.e();
        try {
            peekSource.q(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        e_2 buffer = peekSource.m();
        Charset charset = Charset.forName("UTF-8");
        z contentType = responseBody.b();
        if (contentType != null) {
            charset = contentType.a(Charset.forName("UTF-8"));
        }
        if (charset == null) {
            return " ";
        }
        return buffer.clone().P(charset);
    }
}
