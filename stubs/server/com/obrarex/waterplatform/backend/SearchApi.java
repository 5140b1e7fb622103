package com.obrarex.waterplatform.backend;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Record search and well status of the backend stand-in: water-use records by region and dates (newest first),
 * the records of one well or farmer, the report of a region in the dates, and each well's real-time state.
 */
class SearchApi {
    private final Store store;
    private final LocalDate today = LocalDate.now();

    SearchApi(PlatformServer server) {
        store = server.store;
        server.route("api/water/search/record", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject record : inRegionAndDates(r)) {
                JSONObject row = copy(record, "townName", "villageName", "wellId", "wellNum", "wellName",
                        "farmerName", "farmerPhone", "startUseTime", "endUseTime", "useTime", "useWaterNo");
                row.put("regionName", record.getString("countyName"));
                for (String key : new String[]{"useWater", "useElc", "balanceElec"}) {
                    row.put(key, number(record, key));
                }
                rows.add(row);
            }
            return PlatformServer.success(PlatformServer.page(rows, r));
        });
        server.route("api/water/search/record/detail", r -> {
            r.user();
            List<JSONObject> records = newestFirst(store.records);
            for (String key : new String[]{"wellId", "wellNum", "farmerPhone"}) {
                records = Store.where(records, key, r.filter(key));
            }
            return readings(records, r);
        });
        server.route("api/water/search/record/report", r -> readings(inRegionAndDates(r), r));
        server.route("api/operate/realtime/well", this::wellStatus);
    }

    /** The records of the query's region (countyCode, townId, villageId, wellId) from startTime to endTime */
    private List<JSONObject> inRegionAndDates(PlatformServer.Request r) throws Exception {
        r.user();
        String from = r.query("startTime", ""), to = r.query("endTime", "9999-12-31");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : inRegion(store.records, r)) {
            String date = record.getString("date");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                found.add(record);
            }
        }
        return newestFirst(found);
    }

    private static List<JSONObject> inRegion(List<JSONObject> items, PlatformServer.Request r) {
        items = Store.where(items, "countyCode", r.filter("countyCode"));
        items = Store.where(items, "townId", r.filter("townId"));
        items = Store.where(items, "villageId", r.filter("villageId"));
        return Store.where(items, "wellId", r.filter("wellId"));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparing((JSONObject o) -> o.optString("startUseTime")).reversed());
        return sorted;
    }

    /** Record rows as the detail screen reads them; totalWater is the well's meter total after the record */
    private String readings(List<JSONObject> records, PlatformServer.Request r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : records) {
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject earlier : Store.where(store.records, "wellId", record.getString("wellId"))) {
                if (earlier.getString("startUseTime").compareTo(record.getString("startUseTime")) <= 0) {
                    total = total.add(new BigDecimal(earlier.get("useWater").toString()));
                }
            }
            JSONObject row = copy(record, "townName", "villageName", "wellNum", "wellName", "waterType");
            row.put("regionName", record.getString("countyName")).put("totalWater", PlatformServer.plain(total))
                    .put("elec", number(record, "useElc")).put("flow", number(record, "flow"))
                    .put("reportTime", record.getString("endUseTime")).put("addTime", record.getString("startUseTime"));
            rows.add(row);
        }
        return PlatformServer.success(PlatformServer.page(rows, r));
    }

    /** Wells of the region; a status pair (online/offline, in use/not in use) with both or neither set is no filter */
    private String wellStatus(PlatformServer.Request r) throws Exception {
        r.user();
        String online = pair(r, "isOnline", "isOffLine"), using = pair(r, "isUse", "isNotUse");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject well : inRegion(store.wells, r)) {
            if ((online == null || online.equals(well.getString("isOnline")))
                    && (using == null || using.equals(well.getString("isUsing")))) {
                JSONObject farmer = store.farmerById.get(well.getString("farmerId"));
                JSONObject row = copy(well, "townName", "villageName", "wellNum", "wellName");
                row.put("regionName", well.getString("countyName"))
                        .put("farmerName", farmer.getString("farmerName")).put("phone", farmer.getString("phone"))
                        .put("isOnline", well.getString("isOnline").equals("1") ? "在线" : "离线")
                        .put("isUsing", well.getString("isUsing").equals("1") ? "使用中" : "未使用")
                        .put("updateTime", today.minusDays(well.getInt("updateDaysAgo")).format(Store.DAY));
                rows.add(row);
            }
        }
        return PlatformServer.success(PlatformServer.page(rows, r));
    }

    /** "1" or "0" when only one flag of the pair is set, else null */
    private static String pair(PlatformServer.Request r, String yes, String no) {
        boolean y = "1".equals(r.query(yes, "0")), n = "1".equals(r.query(no, "0"));
        return y == n ? null : y ? "1" : "0";
    }

    private static JSONObject copy(JSONObject item, String... keys) throws Exception {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, item.get(key).toString());
        }
        return row;
    }

    private static String number(JSONObject item, String key) throws Exception {
        return PlatformServer.plain(new BigDecimal(item.get(key).toString()));
    }
}
