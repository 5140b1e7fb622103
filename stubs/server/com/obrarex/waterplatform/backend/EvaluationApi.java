package com.obrarex.waterplatform.backend;

/** (to be written) */
class EvaluationApi {
    EvaluationApi(PlatformServer server) {
    }
}
