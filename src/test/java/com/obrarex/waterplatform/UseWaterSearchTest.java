/*
 * Signs in, opens a use-water screen from tab 1 of the main menu and compares what its ListView
 * shows with lists rebuilt from regions.json and records.json under stubs/server/data. Expected
 * rows come from records (newest first) or wells (file order), filtered to the dates in the page's
 * two date fields or to the region picked with drawer, and wellNames cuts them to the first 20, or
 * 40 after one load more. The lists fill only after replies are handled, so every check waits
 * through Backend.waitFor. The menu field, set by open or by a test signing in itself, lets
 * App.current find the screen on top.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obrarex.waterplatform.testing.Screen.column;
import static com.obrarex.waterplatform.testing.Screen.pick;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrarex.waterplatform.activity.login.MainMenuActivity;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Record search, record detail with its report, and well status, in the use-water tab. */
@RunWith(RobolectricTestRunner.class)
public class UseWaterSearchTest {
    /**
     * Tests reach the rule's server to change its state mid-test, such as expiring a token or
     * editing stored records.
     */
    @Rule
    public Backend backend = new Backend();
    /**
     * Set by open or by a test's own signIn, and passed to App.current to get whichever activity
     * is now on top.
     */
    private MainMenuActivity menu;

    @Test
    public void searchListsTheRecordsInTheShownDates() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        ListView rows = rows(search, 1);
        // The first page must be the first 20 in-date records, newest first.
        assertEquals(wellNames(inDates(search, r -> true), 20), column(rows, R.id.tv_wellName));
    }

    @Test
    public void aWellPickedInTheDrawerNarrowsTheSearchEvenToNoRows() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        ListView rows = rows(search, 1);
        // inDates reads the page's own date fields, so the expected rows follow whatever dates the
        // screen shows.
        JSONObject well = inDates(search, r -> true).get(0).getJSONObject("well");
        // Four levels pick the county, town, village and finally the well itself.
        drawer(search, well, 4);
        search.findViewById(R.id.btn_search).performClick();
        List<JSONObject> want = inDates(search, r -> r.opt("wellId").equals(well.opt("wellId")));
        Backend.waitFor(() -> column(rows, R.id.tv_wellName).equals(wellNames(want, 20)));
        // A limit of 999 takes every in-date well name, so idle is a well with no record in the
        // shown dates and its search must come back empty.
        List<String> used = wellNames(inDates(search, r -> true), 999);
        JSONObject idle = wells(w -> !used.contains(w.optString("wellName"))).get(0);
        search.findViewById(R.id.btn_reset).performClick();
        drawer(search, idle, 4);
        search.findViewById(R.id.btn_search).performClick();
        Backend.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        ListView rows = rows(search, 1);
        List<JSONObject> want = inDates(search, r -> true);
        // More than 20 in-date records are needed so that load more has a second page to append.
        assertTrue(want.size() > 20);
        loadMore(rows);
        assertEquals(wellNames(want, 40), column(rows, R.id.tv_wellName));
        tapWhileRefreshing(search, rows);
        // After load more showed 40 rows, the refresh must bring the list back to just the first
        // 20.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 20);
        assertEquals(wellNames(want, 20), column(rows, R.id.tv_wellName));
    }

    @Test
    public void anExpandedRowOpensTheRecordsOfItsWell() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        ListView rows = rows(search, 1);
        JSONObject record = inDates(search, r -> true).get(0);
        View row = expand(rows);
        // plain strips trailing zeros without an exponent, so a water value of 12.50 is expected
        // as 12.5.
        assertEquals(plain(record.get("useWater")), text(row, R.id.tv_useWater));
        // The usage time is shown as the value over 60 with one decimal: 90 gives 1.5.
        assertEquals(String.format("%.1f", record.getInt("useTime") / 60f), text(row, R.id.tv_useTime));
        row.findViewById(R.id.ll_useDetail).performClick();
        // The detail screen lists every record of the tapped row's well, with no date filter, so
        // want uses records rather than inDates.
        ListView readings = rows(App.current(menu), 1);
        List<JSONObject> want = records(r -> r.opt("wellId").equals(record.opt("wellId")));
        Backend.waitFor(() -> readings.getAdapter().getCount() == Math.min(want.size(), 20));
        // The refresh with an arrow tapped before its reply must still leave the readings in place
        // to expand.
        tapWhileRefreshing(App.current(menu), readings);
        // The expanded newest row totals the water of every record of the well; BigDecimal keeps
        // that sum exact.
        BigDecimal total = want.stream().map(r -> new BigDecimal(r.opt("useWater").toString()))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        View newest = expand(readings);
        assertEquals(record.getJSONObject("well").getString("wellName"), text(newest, R.id.tv_wellName));
        assertEquals(plain(total), text(newest, R.id.tv_totalWater));
        // Electricity, unlike water, is the newest record's own value, not a total.
        assertEquals(plain(want.get(0).get("useElc")), text(newest, R.id.tv_elec));
    }

    @Test
    public void anExpandedRowWithABlankUsageTimeShowsZero() throws Exception {
        // the server's newest record comes without a usage time
        List<JSONObject> stored = ReflectionHelpers.getField(ReflectionHelpers.getField(backend.server, "store"), "records");
        // The list is changed in place before the screen opens, so the very first search already
        // meets the blank value; the newest is the record with the greatest startUseTime string.
        stored.stream().max(Comparator.comparing((JSONObject r) -> r.optString("startUseTime"))).get().put("useTime", "");
        Activity search = open(R.id.ll_waterSearch);
        // The top row is that newest record, and its blank time must read as 0 once expanded.
        assertEquals("0", text(expand(rows(search, 1)), R.id.tv_useTime));
    }

    @Test
    public void theReportListsTheRegionPickedInTheDetailsDrawerInItsDates() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        ListView found = rows(search, 1);
        JSONObject well = inDates(search, r -> true).get(0).getJSONObject("well");
        expand(found).findViewById(R.id.ll_useDetail).performClick();
        Activity detail = App.current(menu);
        ListView rows = rows(detail, 1);
        // The detail page has its own drawer; four levels select the well there.
        drawer(detail, well, 4);
        detail.findViewById(R.id.btn_search).performClick();
        List<JSONObject> want = inDates(detail, r -> r.opt("wellId").equals(well.opt("wellId")));
        Backend.waitFor(() -> column(rows, R.id.tv_wellName).equals(wellNames(want, 20)));
        // the same row's detail again: a new page, its drawer at the county level
        detail.findViewById(R.id.img_back).performClick();
        // Going back must return to the search screen with its rows still drawn, so the same row
        // can be tapped again.
        Backend.waitFor(() -> App.current(menu) == search && found.getChildCount() > 0);
        found.getChildAt(0).findViewById(R.id.ll_useDetail).performClick();
        Activity again = App.current(menu);
        ListView rows2 = rows(again, 1);
        // Only the county is picked this time, so the expected rows are all in-date records of
        // wells in that county.
        drawer(again, well, 1);
        again.findViewById(R.id.btn_search).performClick();
        List<JSONObject> county = inDates(again, r -> r.optJSONObject("well").opt("countyName").equals(well.opt("countyName")));
        Backend.waitFor(() -> column(rows2, R.id.tv_wellName).equals(wellNames(county, 20)));
    }

    @Test
    public void drawerTabsAskForTheLevelAboveFirst() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        rows(search, 1);
        JSONObject well = wells(w -> true).get(0);
        search.findViewById(R.id.img_select).performClick();
        // Tapping a tab before the level above it is picked must show the expected toast; each
        // pick then lets the next tab be used.
        search.findViewById(R.id.tv_town2).performClick();
        assertEquals("请先选择查询的县区", ShadowToast.getTextOfLatestToast());
        pick(search, well.getString("countyName"));
        search.findViewById(R.id.tv_village2).performClick();
        assertEquals("请先选择查询的镇", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.tv_town2).performClick();
        pick(search, well.getString("townName"));
        search.findViewById(R.id.tv_well2).performClick();
        assertEquals("请先选择查询的村", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDrawerListThatComesBackWithAnExpiredTokenShowsNoEntriesToTap() throws Exception {
        Activity search = open(R.id.ll_waterSearch);
        rows(search, 1);
        // One level picks a county, so the town tab tapped below asks for that county's towns.
        drawer(search, wells(w -> true).get(0), 1);
        String token = Backend.prefs().getString("Token", "");
        // The town list request then meets the expired token; the test waits until a new token is
        // stored and the drawer list must hold no entries.
        backend.server.expire(token);
        search.findViewById(R.id.tv_town2).performClick();
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        assertEquals(0, ((ListView) search.findViewById(R.id.lv2)).getAdapter().getCount());
    }

    @Test
    public void wellStatusListsTheWellsOfTheChosenVillageAndAFlagCanLeaveNone() throws Exception {
        Activity status = open(R.id.ll_wellStatus);
        ListView rows = rows(status, 1);
        // The villages that have any offline well; allOnline keeps the wells of the other
        // villages, and the last of them is chosen so the offline flag alone must empty the list.
        List<Object> offline = wells(w -> w.optString("isOnline").equals("0")).stream()
                .map(w -> w.opt("villageName")).collect(Collectors.toList());
        List<JSONObject> allOnline = wells(w -> !offline.contains(w.optString("villageName")));
        JSONObject last = allOnline.get(allOnline.size() - 1);
        drawer(status, last, 3);
        status.findViewById(R.id.btn_search).performClick();
        List<JSONObject> want = wells(w -> w.opt("villageId").equals(last.opt("villageId")));
        Backend.waitFor(() -> column(rows, R.id.tv_wellName).equals(wellNames(want, 20)));
        View row = expand(rows);
        JSONObject farmer = want.get(0).getJSONObject("farmer");
        // A row shows the farmer's name, phone and online label; the three texts are joined for
        // one comparison.
        assertEquals(farmer.getString("farmerName") + farmer.getString("phone") + "在线",
                text(row, R.id.tv_farmerName) + text(row, R.id.tv_cardNum) + text(row, R.id.tv_isOnline));
        status.findViewById(R.id.tv_wellStatus).performClick();
        // Ticking the offline flag in a village whose wells are all online must leave no rows and
        // show the no-data view.
        status.findViewById(R.id.chb_isOffLine).performClick();
        status.findViewById(R.id.btn_search).performClick();
        Backend.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void oneFlagOfAStatusPairFiltersAndBothOrNoneDoNot() throws Exception {
        Activity status = open(R.id.ll_wellStatus);
        // Waiting for 20 rows makes sure a full first page is in before load more.
        ListView rows = rows(status, 20);
        List<JSONObject> all = wells(w -> true);
        loadMore(rows);
        assertEquals(wellNames(all, 40), column(rows, R.id.tv_wellName));
        status.findViewById(R.id.img_select).performClick();
        status.findViewById(R.id.tv_wellStatus).performClick();
        // One flag of the online pair filters to the wells whose isOnline is 1.
        status.findViewById(R.id.chb_isOnline).performClick();
        status.findViewById(R.id.btn_search).performClick();
        List<JSONObject> online = wells(w -> w.optString("isOnline").equals("1"));
        assertTrue(online.size() < all.size());
        Backend.waitFor(() -> column(rows, R.id.tv_wellName).equals(wellNames(online, 20)));
        // Ticking the other online flag and both use flags sets each pair fully, so the filter
        // lets every well through again.
        status.findViewById(R.id.chb_isOffLine).performClick();
        status.findViewById(R.id.chb_isUse).performClick();
        status.findViewById(R.id.chb_isNotUse).performClick();
        status.findViewById(R.id.btn_search).performClick();
        Backend.waitFor(() -> column(rows, R.id.tv_wellName).equals(wellNames(all, 20)));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheSearchAskedAgain() throws Exception {
        // Signs in directly rather than through open so the token can be expired before the search
        // screen sends its first request.
        menu = App.signIn("admin", "123456");
        String token = Backend.prefs().getString("Token", "");
        backend.server.expire(token);
        App.tab(menu, 1).findViewById(R.id.ll_waterSearch).performClick();
        // A new stored token shows the refresh happened; the search screen must then show the
        // first page as if nothing had failed.
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        Activity search = App.current(menu);
        assertEquals(wellNames(inDates(search, r -> true), 20), column(rows(search, 1), R.id.tv_wellName));
    }

    @Test
    public void aWellStatusPageThatComesBackWithAnExpiredTokenIsAskedForAgain() throws Exception {
        Activity status = open(R.id.ll_wellStatus);
        ListView rows = rows(status, 20);
        String token = Backend.prefs().getString("Token", "");
        backend.server.expire(token);
        // Selecting the last of the 20 rows starts the next page's load, which meets the expired
        // token.
        rows.setSelection(19);
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        rows.setSelection(0);
        // Back at the top, one more load more must then append page 2, giving the first 40 wells
        // in order.
        Backend.waitFor(() -> rows.getFirstVisiblePosition() == 0);
        loadMore(rows);
        assertEquals(wellNames(wells(w -> true), 40), column(rows, R.id.tv_wellName));
    }

    @Test
    public void aWellStatusRowTappedWhileARefreshIsPendingOpensAndTheRowsComeBack() throws Exception {
        Activity status = open(R.id.ll_wellStatus);
        ListView rows = rows(status, 20);
        // The first 20 wells must be back after the refresh and the tap.
        tapWhileRefreshing(status, rows);
        assertEquals(wellNames(wells(w -> true), 20), column(rows, R.id.tv_wellName));
    }

    // --- the screens

    private Activity open(int entry) throws Exception {
        // Each screen opens after a fresh sign-in as admin, from the entry view on tab 1, and the
        // activity returned is the one on top after the tap.
        menu = App.signIn("admin", "123456");
        App.tab(menu, 1).findViewById(entry).performClick();
        return App.current(menu);
    }

    private static ListView rows(Activity page, int atLeast) throws Exception {
        // Waits until the adapter holds atLeast items and at least one row view is laid out, so
        // callers can use getChildAt(0) at once.
        ListView list = page.findViewById(R.id.lv1);
        Backend.waitFor(() -> list.getAdapter().getCount() >= atLeast && list.getChildCount() > 0);
        return list;
    }

    /** Opens the drawer and picks the item's county in the list it shows, then its town, village and well */
    private static void drawer(Activity page, JSONObject item, int levels) throws Exception {
        page.findViewById(R.id.img_select).performClick();
        // tabs[0] is 0 and never tapped because the county list is what the drawer shows when it
        // opens; from the town level on, the level's tab is tapped before picking.
        int[] tabs = {0, R.id.tv_town2, R.id.tv_village2, R.id.tv_well2};
        String[] names = {"countyName", "townName", "villageName", "wellName"};
        // levels 1 to 4 stop at the county, town, village or well, and item must carry the name
        // field for each level used.
        for (int i = 0; i < levels; i++) {
            if (i > 0) {
                page.findViewById(tabs[i]).performClick();
            }
            pick(page, item.getString(names[i]));
        }
    }

    private static View expand(ListView list) throws Exception {
        // The arrow expands the first row; tv_wellNum appearing marks the expanded views, and the
        // row is looked up again after the wait rather than reusing the view that was tapped.
        list.getChildAt(0).findViewById(R.id.ll_arrow).performClick();
        Backend.waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_wellNum) != null);
        return list.getChildAt(0);
    }

    private static void loadMore(ListView list) throws Exception {
        // Selecting the last item scrolls to the end; the wait needs the count to grow past
        // before, so this is used only where a next page exists.
        int before = list.getAdapter().getCount();
        list.setSelection(before - 1);
        Backend.waitFor(() -> list.getAdapter().getCount() > before);
    }

    /**
     * Pull to refresh. SwipeRefreshLayout calls its listener from its spinner view's onAnimationEnd, which
     * Robolectric's animation runner never calls, so the listener is called as the end of a pull does.
     */
    private static void refresh(Activity page) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page.findViewById(R.id.srl), "mListener"))
                .onRefresh();
    }

    /** Pulls to refresh, taps the first row's arrow before the reply comes, then waits for the refreshed rows */
    private static void tapWhileRefreshing(Activity page, ListView rows) throws Exception {
        // The adapter's lists field is kept by reference; the wait ends when the adapter holds a
        // different list object, set by the refresh reply.
        Object shown = ReflectionHelpers.getField(rows.getAdapter(), "lists");
        refresh(page);
        // The arrow is tapped after the refresh is asked for but before its reply is handled.
        rows.getChildAt(0).findViewById(R.id.ll_arrow).performClick();
        Backend.waitFor(() -> ReflectionHelpers.getField(rows.getAdapter(), "lists") != shown);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // --- the stand-in's data files

    /** Wells in data order, each with its region's names and its farmer */
    private static List<JSONObject> wells(Predicate<JSONObject> which) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // regions.json is parsed anew on each call, so the objects returned are fresh and the
        // fields put below never carry over between calls.
        for (JSONObject c : list(new JSONObject(read("regions.json")).getJSONArray("counties"))) {
            for (JSONObject t : list(c.getJSONArray("towns"))) {
                for (JSONObject v : list(t.getJSONArray("villages"))) {
                    for (JSONObject w : list(v.getJSONArray("wells"))) {
                        // Each well gets the names of its county, town and village and the village
                        // id, so predicates and drawer can read them from the well directly.
                        w.put("countyName", c.get("countyName")).put("townName", t.get("townName"))
                                .put("villageName", v.get("villageName")).put("villageId", v.get("villageId"));
                        // The farmer is the one in the same village with a matching farmerId; with
                        // none no farmer key is set, and with several the last wins.
                        for (JSONObject f : list(v.getJSONArray("farmers"))) {
                            if (f.get("farmerId").equals(w.get("farmerId"))) {
                                w.put("farmer", f);
                            }
                        }
                        if (which.test(w)) {
                            found.add(w);
                        }
                    }
                }
            }
        }
        return found;
    }

    /** Records newest first, each with its date and its well */
    private static List<JSONObject> records(Predicate<JSONObject> which) throws Exception {
        List<JSONObject> wells = wells(w -> true), found = new ArrayList<>();
        for (JSONObject r : list(new JSONArray(read("records.json")))) {
            // daysAgo is counted back from today, so the records keep their place relative to the
            // current date: daysAgo 3 on the 10th gives the 7th.
            LocalDate day = LocalDate.now().minusDays(r.getInt("daysAgo"));
            // start joins the ISO date and a two-digit hour, e.g. startHour 7 gives today's date
            // followed by 07, so string order is time order; get() throws if no well has the
            // record's wellId.
            r.put("date", day.toString()).put("start", day + String.format("%02d", r.getInt("startHour")))
                    .put("well", wells.stream().filter(w -> w.opt("wellId").equals(r.opt("wellId"))).findFirst().get());
            if (which.test(r)) {
                found.add(r);
            }
        }
        // Sorted by start, descending: newest first, and the stable sort keeps file order among
        // records with the same day and hour.
        found.sort(Comparator.comparing((JSONObject r) -> r.optString("start")).reversed());
        return found;
    }

    /** Records between the dates the page shows */
    private static List<JSONObject> inDates(Activity page, Predicate<JSONObject> which) throws Exception {
        // The fields' text is compared as strings with the records' ISO dates, both ends
        // inclusive.
        String from = text(page.getWindow().getDecorView(), R.id.et_satrtDate);
        String to = text(page.getWindow().getDecorView(), R.id.et_endDate);
        return records(r -> r.optString("date").compareTo(from) >= 0 && r.optString("date").compareTo(to) <= 0
                && which.test(r));
    }

    private static List<String> wellNames(List<JSONObject> items, int max) {
        // Records hold the name inside their well and wells hold it themselves, so has("well")
        // picks the path; max caps the list, e.g. 20 for one page.
        return items.stream().limit(max).map(i -> i.has("well") ? i.optJSONObject("well").optString("wellName")
                : i.optString("wellName")).collect(Collectors.toList());
    }

    private static String plain(Object number) {
        // Trailing zeros go and no exponent is used: 3.50 gives 3.5 and 100 stays 100.
        return new BigDecimal(number.toString()).stripTrailingZeros().toPlainString();
    }

    private static String read(String name) throws Exception {
        // The path is relative to the working directory the tests run in.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), "UTF-8");
    }

    /**
     * getJSONObject throws if any element of the array is not an object.
     */
    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }
}
