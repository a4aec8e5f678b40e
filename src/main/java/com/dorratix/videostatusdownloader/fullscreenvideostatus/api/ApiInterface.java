/*
 * Declares the two POST calls of the status API; every argument travels as an HTTP header and no
 * body is sent.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.api;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.CategoryData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.StatusData;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("catlist")
    Call<CategoryData> getCatList(
            @Header("Authorization") String appkey
    );

    /**
     * Paging values are strings sent as headers exactly as given.
     */
    @POST("videostatus")
    Call<StatusData> getVideoList(
            @Header("Authorization") String appkey,
            @Header("currentpage") String currentpage,
            @Header("indexnumber") String indexnumber
    );
}
