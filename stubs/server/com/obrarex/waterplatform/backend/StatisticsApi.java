package com.obrarex.waterplatform.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Water-use statistics of the backend stand-in, summed from the water-use records: per region of a level
 * (county, town, village, farmer, well) within a date range, paged; and one region's water per month of a year.
 */
class StatisticsApi {
    /** level name, the field that keys its regions, the fields its rows carry besides the county */
    private static final String[][] LEVELS = {
            {"county", "countyCode"},
            {"town", "townId", "townId", "townName"},
            {"village", "villageId", "townId", "townName", "villageId", "villageName"},
            {"farmer", "farmerId", "townId", "townName", "villageId", "villageName", "farmerId", "farmerName"},
            {"well", "wellId", "townId", "townName", "villageId", "villageName", "wellId", "wellName"}};
    /** query filters the threads send (an absent one matches all) */
    private static final String[] FILTERS = {"countyCode", "townId", "villageId", "farmerId", "wellId"};

    private final Store store;

    StatisticsApi(PlatformServer server) {
        store = server.store;
        for (String[] level : LEVELS) {
            server.route("api/water/statistics/" + level[0], r -> regions(r, level));
            server.route("api/water/statistics/month/" + level[0], r -> months(r, level[1]));
        }
    }

    private List<JSONObject> items(String level) {
        switch (level) {
            case "county": return store.counties;
            case "town": return store.towns;
            case "village": return store.villages;
            case "farmer": return store.farmers;
            default: return store.wells;
        }
    }

    /** {"total","rows"}: each region of the level that passes the filters, with its sums within startTime..endTime */
    private String regions(PlatformServer.Request r, String[] level) throws Exception {
        r.user();
        List<JSONObject> regions = items(level[0]);
        for (String filter : FILTERS) {
            regions = Store.where(regions, filter, r.filter(filter));
        }
        String from = r.query("startTime", "0000-00-00"), to = r.query("endTime", "9999-99-99");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject region : regions) {
            String key = level[1], value = region.getString(key);
            BigDecimal water = BigDecimal.ZERO, elc = BigDecimal.ZERO, area = BigDecimal.ZERO;
            for (JSONObject record : Store.where(store.records, key, value)) {
                String date = record.getString("date");
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    water = water.add(new BigDecimal(record.getString("useWater")));
                    elc = elc.add(new BigDecimal(record.getString("useElc")));
                }
            }
            // area: the farmers' land in the region; a well counts its farmer's
            List<JSONObject> farmers = level[0].equals("well")
                    ? Store.where(store.farmers, "farmerId", region.getString("farmerId"))
                    : Store.where(store.farmers, key, value);
            for (JSONObject farmer : farmers) {
                area = area.add(new BigDecimal(farmer.getString("area")));
            }
            JSONObject row = new JSONObject()
                    .put("regionCode", region.getString("countyCode")).put("regionName", region.getString("countyName"))
                    .put("area", PlatformServer.plain(area))
                    .put("totalWater", PlatformServer.plain(water)).put("totalELc", PlatformServer.plain(elc))
                    .put("aveWater", perArea(water, area)).put("aveElc", perArea(elc, area));
            for (int i = 2; i < level.length; i++) {
                row.put(level[i], region.getString(level[i]));
            }
            rows.add(row);
        }
        return PlatformServer.success(PlatformServer.page(rows, r));
    }

    /** per mu (亩), two decimals */
    private static String perArea(BigDecimal total, BigDecimal area) {
        return area.signum() == 0 ? "0" : PlatformServer.plain(total.divide(area, 2, RoundingMode.HALF_UP));
    }

    /** {"list": [{"month": "1月", "totalWater"}...]}: the region's water per month of the year, up to this month */
    private String months(PlatformServer.Request r, String key) throws Exception {
        r.user();
        LocalDate today = LocalDate.now();
        int year = Integer.parseInt(r.query("year", String.valueOf(today.getYear())));
        int last = year < today.getYear() ? 12 : year == today.getYear() ? today.getMonthValue() : 0;
        List<JSONObject> records = Store.where(store.records, key, r.filter(key));
        JSONArray list = new JSONArray();
        for (int month = 1; month <= last; month++) {
            String prefix = String.format("%04d-%02d-", year, month);
            BigDecimal water = BigDecimal.ZERO;
            for (JSONObject record : records) {
                if (record.getString("date").startsWith(prefix)) {
                    water = water.add(new BigDecimal(record.getString("useWater")));
                }
            }
            list.put(new JSONObject().put("month", month + "月").put("totalWater", PlatformServer.plain(water)));
        }
        return PlatformServer.success(new JSONObject().put("list", list));
    }
}
