package com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data;

import k.d_2;
import k.h0.c_2;
import k.h0.e_2;
import k.h0.o;

public interface APIInterface {
    @e_2
    @o("console/api/api.php")
    d_2<MoreAppList> doGetAppList(
            @c_2("account_name") String account_name
    );
}
