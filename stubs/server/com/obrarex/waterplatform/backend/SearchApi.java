package com.obrarex.waterplatform.backend;

/** (to be written) */
class SearchApi {
    SearchApi(PlatformServer server) {
    }
}
