package com.obrarex.waterplatform.backend;

/** (to be written) */
class WaterRightApi {
    WaterRightApi(PlatformServer server) {
    }
}
