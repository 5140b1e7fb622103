package com.obrarex.waterplatform.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Home paths of the backend stand-in: per county of the user's region (all counties for a city-level user)
 * farmers, wells, area, this year's water use and water right, water per mu, monthly water use this year,
 * and evaluation score and reward (rewards.json).
 */
class HomeApi {
    private final Store store;
    private final List<JSONObject> rewards;

    HomeApi(PlatformServer server) throws Exception {
        store = server.store;
        rewards = PlatformServer.list(new JSONArray(server.readData("rewards.json")));
        server.route("api/home/baseInfo", this::baseInfo);
        server.route("api/home/CityMonthStatistics", this::monthStatistics);
        server.route("api/home/countyWaterAndWaterRight", r -> perCounty(r, (c, row) -> row
                .put("useWater", PlatformServer.plain(useWater(c)))
                .put("waterRight", PlatformServer.plain(waterRight(c)))));
        server.route("api/home/aveWater", r -> perCounty(r, (c, row) -> {
            BigDecimal area = sum(in(store.farmers, c), "area");
            row.put("aveWater", area.signum() == 0 ? "0"
                    : PlatformServer.plain(useWater(c).divide(area, 2, RoundingMode.HALF_UP)));
        }));
        server.route("api/home/scoreAndReward", r -> perCounty(r, (c, row) -> {
            for (JSONObject reward : Store.where(rewards, "countyCode", c.getString("countyCode"))) {
                row.put("score", reward.getString("score")).put("rewardAmount", reward.getString("rewardAmount"));
            }
        }));
    }

    private interface Row {
        void fill(JSONObject county, JSONObject row) throws Exception;
    }

    /** The counties the signed-in user sees: those whose code starts with the user's region code less its zeros */
    private List<JSONObject> counties(PlatformServer.Request r) throws Exception {
        String region = r.user().getString("regionCode").replaceAll("0+$", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject county : store.counties) {
            if (county.getString("countyCode").startsWith(region)) {
                found.add(county);
            }
        }
        return found;
    }

    /** [{countyName, ...}] one row a county */
    private String perCounty(PlatformServer.Request r, Row row) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject county : counties(r)) {
            JSONObject item = new JSONObject().put("countyName", county.getString("countyName"));
            row.fill(county, item);
            data.put(item);
        }
        return PlatformServer.success(data);
    }

    /** [{farmer: [{countyName, farmerCount}], well, useWater, area, count: [{farmerTotal, ...}]}] */
    private String baseInfo(PlatformServer.Request r) throws Exception {
        String[] lists = {"farmer", "well", "useWater", "area"};
        String[] keys = {"farmerCount", "wellCount", "totalUseWater", "totalArea"};
        String[] totals = {"farmerTotal", "wellTotal", "useWaterTotal", "areaTotal"};
        JSONArray[] arrays = {new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray()};
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JSONObject county : counties(r)) {
            BigDecimal[] values = {BigDecimal.valueOf(in(store.farmers, county).size()),
                    BigDecimal.valueOf(in(store.wells, county).size()), useWater(county),
                    sum(in(store.farmers, county), "area")};
            for (int i = 0; i < lists.length; i++) {
                arrays[i].put(new JSONObject().put("countyName", county.getString("countyName"))
                        .put(keys[i], PlatformServer.plain(values[i])));
                sums[i] = sums[i].add(values[i]);
            }
        }
        JSONObject info = new JSONObject();
        JSONObject count = new JSONObject();
        for (int i = 0; i < lists.length; i++) {
            info.put(lists[i], arrays[i]);
            count.put(totals[i], PlatformServer.plain(sums[i]));
        }
        return PlatformServer.success(new JSONArray().put(info.put("count", new JSONArray().put(count))));
    }

    /** [{month: "M月", totalWater}] for each month of this year up to the current one */
    private String monthStatistics(PlatformServer.Request r) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject county : counties(r)) {
            records.addAll(in(store.records, county));
        }
        LocalDate today = LocalDate.now();
        JSONArray data = new JSONArray();
        for (int m = 1; m <= today.getMonthValue(); m++) {
            String prefix = String.format("%d-%02d-", today.getYear(), m);
            List<JSONObject> month = new ArrayList<>();
            for (JSONObject record : records) {
                if (record.getString("date").startsWith(prefix)) {
                    month.add(record);
                }
            }
            data.put(new JSONObject().put("month", m + "月").put("totalWater", PlatformServer.plain(sum(month, "useWater"))));
        }
        return PlatformServer.success(data);
    }

    private List<JSONObject> in(List<JSONObject> items, JSONObject county) throws Exception {
        return Store.where(items, "countyCode", county.getString("countyCode"));
    }

    /** The county's water use (m³) in records of this year */
    private BigDecimal useWater(JSONObject county) throws Exception {
        String year = LocalDate.now().getYear() + "-";
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : in(store.records, county)) {
            if (record.getString("date").startsWith(year)) {
                records.add(record);
            }
        }
        return sum(records, "useWater");
    }

    /** The county's water right (m³) of this year: its farmers' rights of year offset 0 */
    private BigDecimal waterRight(JSONObject county) throws Exception {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject farmer : in(store.farmers, county)) {
            for (JSONObject right : PlatformServer.list(farmer.getJSONArray("waterRights"))) {
                if (right.getInt("yearOffset") == 0) {
                    total = total.add(new BigDecimal(right.getString("waterRight")));
                }
            }
        }
        return total;
    }

    private static BigDecimal sum(List<JSONObject> items, String field) throws Exception {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject item : items) {
            total = total.add(new BigDecimal(item.getString(field)));
        }
        return total;
    }
}
