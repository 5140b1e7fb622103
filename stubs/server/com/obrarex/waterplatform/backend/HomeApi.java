package com.obrarex.waterplatform.backend;

/** (to be written) */
class HomeApi {
    HomeApi(PlatformServer server) {
    }
}
