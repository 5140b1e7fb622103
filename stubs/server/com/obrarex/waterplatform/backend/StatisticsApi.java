package com.obrarex.waterplatform.backend;

/** (to be written) */
class StatisticsApi {
    StatisticsApi(PlatformServer server) {
    }
}
