package com.obrarex.waterplatform.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Drop-down lists of the backend stand-in: the children of the region code given ("0" = all).
 */
class RegionApi {
    RegionApi(PlatformServer server) {
        server.route("api/system/dropdownList/county", r -> list(r, server.store.counties, null, null,
                "countyCode", "countyName"));
        server.route("api/system/dropdownList/town", r -> list(r, server.store.towns, "countyCode", "countyCode",
                "townId", "townCode", "townName"));
        server.route("api/system/dropdownList/village", r -> list(r, server.store.villages, "townCode", "townCode",
                "villageId", "villageCode", "villageName"));
        server.route("api/system/dropdownList/farmer", r -> list(r, server.store.farmers, "villageCode", "villageCode",
                "farmerId", "farmerCode", "farmerName"));
        server.route("api/system/dropdownList/well", r -> list(r, server.store.wells, "villageCode", "villageCode",
                "wellId", "wellCode", "wellName"));
    }

    private static String list(PlatformServer.Request r, List<JSONObject> items, String param, String field,
                               String... keys) throws Exception {
        r.user();
        JSONArray data = new JSONArray();
        for (JSONObject item : Store.where(items, field, param == null ? null : r.filter(param))) {
            JSONObject option = new JSONObject();
            for (String key : keys) {
                option.put(key, item.getString(key));
            }
            data.put(option);
        }
        return PlatformServer.success(data);
    }
}
