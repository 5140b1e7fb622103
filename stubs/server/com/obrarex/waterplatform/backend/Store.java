package com.obrarex.waterplatform.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's data: regions.json (counties → towns → villages → farmers and wells) flattened into
 * one list per level, each item carrying the codes, ids and names of the regions above it; records.json
 * (water-use records), each dated `daysAgo` days before the server started and carrying its well's and farmer's
 * fields.
 */
class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final List<JSONObject> counties = new ArrayList<>();
    final List<JSONObject> towns = new ArrayList<>();
    final List<JSONObject> villages = new ArrayList<>();
    final List<JSONObject> farmers = new ArrayList<>();
    final List<JSONObject> wells = new ArrayList<>();
    final List<JSONObject> records = new ArrayList<>();
    final Map<String, JSONObject> farmerById = new HashMap<>();
    final Map<String, JSONObject> wellById = new HashMap<>();

    Store(PlatformServer server) throws Exception {
        JSONArray countyArray = new JSONObject(server.readData("regions.json")).getJSONArray("counties");
        for (JSONObject county : PlatformServer.list(countyArray)) {
            JSONObject c = withParent(county, null, "towns");
            counties.add(c);
            for (JSONObject town : PlatformServer.list(county.getJSONArray("towns"))) {
                JSONObject t = withParent(town, c, "villages");
                towns.add(t);
                for (JSONObject village : PlatformServer.list(town.getJSONArray("villages"))) {
                    JSONObject v = withParent(village, t, "farmers");
                    v.remove("wells");
                    villages.add(v);
                    for (JSONObject farmer : PlatformServer.list(village.getJSONArray("farmers"))) {
                        JSONObject f = withParent(farmer, v, null);
                        farmers.add(f);
                        farmerById.put(f.getString("farmerId"), f);
                    }
                    for (JSONObject well : PlatformServer.list(village.getJSONArray("wells"))) {
                        JSONObject w = withParent(well, v, null);
                        wells.add(w);
                        wellById.put(w.getString("wellId"), w);
                    }
                }
            }
        }
        LocalDate today = LocalDate.now();
        for (JSONObject record : PlatformServer.list(new JSONArray(server.readData("records.json")))) {
            JSONObject well = wellById.get(record.getString("wellId"));
            JSONObject r = withParent(record, well, null);
            JSONObject farmer = farmerById.get(well.getString("farmerId"));
            r.put("farmerName", farmer.getString("farmerName")).put("farmerPhone", farmer.getString("phone"));
            LocalDateTime start = today.minusDays(record.getInt("daysAgo")).atTime(record.getInt("startHour"), 0);
            r.put("date", start.format(DAY));
            r.put("startUseTime", start.format(TIME));
            r.put("endUseTime", start.plusMinutes(record.getInt("useTime")).format(TIME));
            records.add(r);
        }
    }

    /** A copy of the item without its child list, with the fields of its parent added */
    private static JSONObject withParent(JSONObject item, JSONObject parent, String children) throws Exception {
        JSONObject copy = new JSONObject();
        if (parent != null) {
            for (Iterator<String> keys = parent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                copy.put(key, parent.get(key));
            }
        }
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals(children)) {
                copy.put(key, item.get(key));
            }
        }
        return copy;
    }

    /** Items whose field equals the value; a null value matches all */
    static List<JSONObject> where(List<JSONObject> items, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (value == null || value.equals(item.optString(field))) {
                found.add(item);
            }
        }
        return found;
    }
}
