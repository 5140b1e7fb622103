package com.obrarex.waterplatform.backend;

/** (to be written) */
class PersonalApi {
    PersonalApi(PlatformServer server) {
    }
}
