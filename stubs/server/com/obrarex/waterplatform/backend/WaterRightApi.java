package com.obrarex.waterplatform.backend;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Water rights of the backend stand-in: per county, town, village or farmer, for the year asked for, the farmers'
 * water rights (waterRight) and quotas (quotaWater) summed, and the water used that year (totalWater, the records'
 * useWater); filtered by countyCode/townId/villageId/farmerId ("0" = all), paged.
 */
class WaterRightApi {
    /** the filters, top down; a level is filtered by its own key and the keys above it */
    private static final String[] KEYS = {"countyCode", "townId", "villageId", "farmerId"};

    private final Store store;

    WaterRightApi(PlatformServer server) {
        store = server.store;
        server.route("api/waterRight/management/county", r -> rows(r, store.counties, 1,
                "countyName"));
        server.route("api/waterRight/management/town", r -> rows(r, store.towns, 2,
                "countyName", "townId", "townName"));
        server.route("api/waterRight/management/village", r -> rows(r, store.villages, 3,
                "countyName", "townId", "townName", "villageId", "villageName"));
        server.route("api/waterRight/management/farmer", r -> rows(r, store.farmers, 4,
                "countyName", "townId", "townName", "villageId", "villageName", "farmerId", "farmerName"));
    }

    private String rows(PlatformServer.Request r, List<JSONObject> items, int level, String... keys) throws Exception {
        r.user();
        String year = r.query("year", String.valueOf(LocalDate.now().getYear()));
        int offset = Integer.parseInt(year) - LocalDate.now().getYear();
        for (int i = 0; i < level; i++) {
            items = Store.where(items, KEYS[i], r.filter(KEYS[i]));
        }
        String key = KEYS[level - 1];
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : items) {
            BigDecimal right = BigDecimal.ZERO, quota = BigDecimal.ZERO, used = BigDecimal.ZERO;
            for (JSONObject farmer : Store.where(store.farmers, key, item.getString(key))) {
                for (JSONObject w : PlatformServer.list(farmer.getJSONArray("waterRights"))) {
                    if (w.getInt("yearOffset") == offset) {
                        right = right.add(new BigDecimal(w.get("waterRight").toString()));
                        quota = quota.add(new BigDecimal(w.get("quotaWater").toString()));
                    }
                }
            }
            for (JSONObject record : Store.where(store.records, key, item.getString(key))) {
                if (record.getString("date").startsWith(year + "-")) {
                    used = used.add(new BigDecimal(record.get("useWater").toString()));
                }
            }
            JSONObject row = new JSONObject().put("regionCode", item.getString("countyCode"));
            for (String k : keys) {
                row.put(k.equals("countyName") ? "regionName" : k, item.getString(k));
            }
            rows.add(row.put("year", year).put("waterRight", PlatformServer.plain(right))
                    .put("quotaWater", PlatformServer.plain(quota)).put("totalWater", PlatformServer.plain(used)));
        }
        return PlatformServer.success(PlatformServer.page(rows, r));
    }
}
