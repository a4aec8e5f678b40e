package com.dorratix.videostatusdownloader.fullscreenvideostatus.api;

import e.d.e.i_2;

import i.d0;
import i.i0;
import i.y;

import java.io.IOException;

import k.b0;

public class APIClient {

    public static b0 getClient() {
        i.b0.a clientBuilder = new i.b0.a();
        y interceptor = new y() {

            @Override
            public i0 intercept(y.a chain) throws IOException {
                d0 request = chain.b();
                d0.a requestBuilder = new d0.a(request);
                requestBuilder.c(request.c, request.e_3);
                return chain.a(requestBuilder.a());
            }
        };
        clientBuilder.c.add(interceptor);
        i.b0 okHttpClient = new i.b0(clientBuilder);
        b0.b retrofitBuilder = new b0.b();
        retrofitBuilder.a("http://203.0.113.10:1452/");
        i_2 gson = new i_2();
        retrofitBuilder.d.add(new k.g0.a.a(gson));
        retrofitBuilder.b = okHttpClient;
        return retrofitBuilder.b();
    }
}
