package com.dorratix.videostatusdownloader.fullscreenvideostatus.api;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.CategoryData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.StatusData;

import k.d_2;
import k.h0.i_2;
import k.h0.o;

public interface ApiInterface {

    @o("catlist")
    d_2<CategoryData> getCatList(
            @i_2("Authorization") String appkey
    );

    @o("videostatus")
    d_2<StatusData> getVideoList(
            @i_2("Authorization") String appkey,
            @i_2("currentpage") String currentpage,
            @i_2("indexnumber") String indexnumber
    );
}
