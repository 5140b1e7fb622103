package com.obrarex.waterplatform.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reform evaluation paths of the backend stand-in: the scores of the counties and one county's score form.
 * evaluation.json holds per county what is planned or judged; the real counts come from the region and record
 * data, each coverage item scores its full marks times its coverage (at most 100 %), a module's score is the sum
 * of its items and the total the sum of the modules.
 */
class EvaluationApi {
    /** the form's modules, the score key of each and its items' score keys */
    private static final String[][] MODULES = {
            {"baseInfo", "baseinfo", "townScore", "villageScore", "areaScore", "farmerWaterRightScore", "wellScore"},
            {"usageSituation", "usageSituation", "dataDockingScore", "farmerScore", "wellScore"},
            {"waterRight", "waterRight", "farmerScore"},
            {"reward", "reward", "managementScore", "awardScore"},
            {"notice", "notice", "noticeScore", "timelyScore", "publishScore"},
            {"leaderGroup", "leaderGroup", "score"},
            {"association", "association", "memberScore", "regulationsScore", "tasksScore", "addressScore"}};
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private final Store store;
    private final JSONObject fullScores;
    private final JSONObject plans;

    EvaluationApi(PlatformServer server) throws Exception {
        JSONObject data = new JSONObject(server.readData("evaluation.json"));
        store = server.store;
        fullScores = data.getJSONObject("fullScores");
        plans = data.getJSONObject("counties");
        server.route("api/evaluation/evaluate/score", r -> {
            r.user();
            JSONArray rows = new JSONArray();
            for (JSONObject county : Store.where(store.counties, "countyCode", r.filter("countyCode"))) {
                if (plans.has(county.getString("countyCode"))) {
                    rows.put(form(county).getJSONObject("score")
                            .put("countyCode", county.getString("countyCode"))
                            .put("countyName", county.getString("countyName")));
                }
            }
            return PlatformServer.success(rows);
        });
        server.route("api/evaluation/evaluate/score/form", r -> {
            r.user();
            List<JSONObject> found = Store.where(store.counties, "countyCode", r.query("countyCode", ""));
            if (found.isEmpty() || !plans.has(found.get(0).getString("countyCode"))) {
                throw new PlatformServer.Failure(PlatformServer.NOTICE, "该县区暂无评价");
            }
            return PlatformServer.success(form(found.get(0)));
        });
    }

    /** The county's form: its modules with their items, and "score" with each module's sum and the total */
    private JSONObject form(JSONObject county) throws Exception {
        String code = county.getString("countyCode");
        JSONObject plan = plans.getJSONObject(code);
        JSONObject form = new JSONObject();
        for (String[] module : MODULES) {
            form.put(module[0], new JSONObject(plan.getJSONObject(module[0]).toString()));
        }
        List<JSONObject> farmers = Store.where(store.farmers, "countyCode", code);
        List<JSONObject> wells = Store.where(store.wells, "countyCode", code);
        BigDecimal area = BigDecimal.ZERO;
        BigDecimal waterRight = BigDecimal.ZERO;
        for (JSONObject farmer : farmers) {
            area = area.add(new BigDecimal(farmer.getString("area")));
            JSONArray rights = farmer.getJSONArray("waterRights");
            for (int i = 0; i < rights.length(); i++) {
                if (rights.getJSONObject(i).getInt("yearOffset") == 0) {
                    waterRight = waterRight.add(new BigDecimal(rights.getJSONObject(i).getString("waterRight")));
                }
            }
        }
        int online = Store.where(wells, "isOnline", "1").size();
        Set<String> using = new HashSet<>();
        for (JSONObject record : Store.where(store.records, "countyCode", code)) {
            using.add(record.getString("farmerId"));
        }

        JSONObject base = form.getJSONObject("baseInfo");
        int towns = Store.where(store.towns, "countyCode", code).size();
        int villages = Store.where(store.villages, "countyCode", code).size();
        base.put("townRealCount", towns).put("villageRealCount", villages).put("wellRealCount", wells.size())
                .put("totalArea", PlatformServer.plain(area)).put("totalWaterRight", PlatformServer.plain(waterRight));
        item(base, "baseInfo", "townCoverage", "townScore", BigDecimal.valueOf(towns), "townTotalCount");
        item(base, "baseInfo", "villageCoverage", "villageScore", BigDecimal.valueOf(villages), "villageTotalCount");
        item(base, "baseInfo", "areaCoverage", "areaScore", area, "plannedArea");
        item(base, "baseInfo", "waterRightCoverage", "farmerWaterRightScore", waterRight, "plannedWaterRight");
        item(base, "baseInfo", "wellCoverage", "wellScore", BigDecimal.valueOf(wells.size()), "wellTotalCount");

        JSONObject usage = form.getJSONObject("usageSituation");
        usage.put("farmerRealCount", using.size()).put("wellTotalCount", wells.size())
                .put("dataNormal", online).put("dataAbnormity", wells.size() - online);
        item(usage, "usageSituation", "farmerCoverage", "farmerScore", BigDecimal.valueOf(using.size()), "farmerTotalCount");
        item(usage, "usageSituation", "normalCoverage", "wellScore", BigDecimal.valueOf(online), "wellTotalCount");

        JSONObject charge = form.getJSONObject("waterRight");
        item(charge, "waterRight", "famerCoverage", "farmerScore", new BigDecimal(charge.getString("farmerRealCount")),
                "farmerTotalCount");
        JSONObject reward = form.getJSONObject("reward");
        item(reward, "reward", "awardCoverage", "awardScore", new BigDecimal(reward.getString("awardPaid")), "awardNeeded");

        JSONObject score = new JSONObject();
        BigDecimal total = BigDecimal.ZERO;
        for (String[] module : MODULES) {
            BigDecimal sum = BigDecimal.ZERO;
            for (int i = 2; i < module.length; i++) {
                sum = sum.add(new BigDecimal(form.getJSONObject(module[0]).getString(module[i])));
            }
            score.put(module[1], PlatformServer.plain(sum));
            total = total.add(sum);
        }
        return form.put("score", score.put("totalScore", PlatformServer.plain(total)));
    }

    /** Puts the coverage of real against the section's planned count (%) and the item's score from it */
    private void item(JSONObject section, String module, String coverageKey, String scoreKey, BigDecimal real,
                      String plannedKey) throws Exception {
        BigDecimal coverage = real.multiply(HUNDRED)
                .divide(new BigDecimal(section.getString(plannedKey)), 2, RoundingMode.HALF_UP);
        BigDecimal score = new BigDecimal(fullScores.getJSONObject(module).getString(scoreKey))
                .multiply(coverage.min(HUNDRED)).divide(HUNDRED, 2, RoundingMode.HALF_UP);
        section.put(coverageKey, PlatformServer.plain(coverage)).put(scoreKey, PlatformServer.plain(score));
    }
}
