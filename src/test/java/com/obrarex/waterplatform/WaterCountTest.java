/*
 * Checks the water-count screen and its bar chart against totals rebuilt from regions.json and
 * records.json. flatten turns the region tree into one flat JSONObject per node that also carries
 * the plain fields of every node above it, so regions, names and sum can filter any level by a
 * field of a coarser one, such as towns by countyCode. open signs in and stores page and list,
 * which field, column, row, tap and pick then use, so each test calls open first. Drill-down
 * buttons, back and the drawer all reload that same list, and each step waits for its rows.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.obrarex.waterplatform.activity.login.LoginActivity;
import com.obrarex.waterplatform.activity.login.MainMenuActivity;
import com.obrarex.waterplatform.activity.useWater.UseWaterActivity;
import com.obrarex.waterplatform.activity.useWater.WaterBarChartActivity;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.testing.Screen;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 用水统计 (WaterCountActivity) and its bar chart, opened from the use-water tab, against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class WaterCountTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * Set by open; App.current(menu) returns whichever activity is on top.
     */
    private MainMenuActivity menu;
    /**
     * page and list are set only by open; drilling down and going back reload this same list, so
     * the helpers keep using them throughout a test.
     */
    private Activity page;
    private ListView list;

    /** The stand-in's regions of a level whose field has the value (null: all), with the fields of the regions above */
    private static List<JSONObject> regions(String level, String field, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        flatten(new JSONObject(read("regions.json")), new JSONObject(), level, found);
        // With value null every region stays; otherwise only those whose field, read as a string,
        // equals value remain.
        found.removeIf(r -> value != null && !r.optString(field).equals(value));
        return found;
    }

    private static void flatten(JSONObject item, JSONObject above, String level, List<JSONObject> found) throws Exception {
        // Copying above through its string form gives each node its own object, so siblings never
        // share or overwrite each other's fields.
        JSONObject flat = new JSONObject(above.toString());
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only non-array fields are copied, and a field of this node replaces a same-named one
            // from above.
            if (item.optJSONArray(key) == null) flat.put(key, item.get(key));
        }
        // A node is of the wanted level when it has a <level>Name field, e.g. "town" matches nodes
        // with townName. Nodes are added before their children, so results follow file order,
        // depth first.
        if (item.has(level + "Name")) found.add(flat);
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            // Every array-valued key is walked as a child list, so farmers and wells under a
            // village are reached as well as towns and villages.
            JSONArray children = item.optJSONArray(keys.next());
            for (int i = 0; children != null && i < children.length(); i++) {
                flatten(children.getJSONObject(i), flat, level, found);
            }
        }
    }

    private static List<String> names(String level, String field, String value) throws Exception {
        return regions(level, field, value).stream().map(r -> r.optString(level + "Name")).collect(Collectors.toList());
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), "UTF-8");
    }

    /** A record field summed over the records of the wells whose field has the value, dated from..to */
    private static BigDecimal sum(String what, String field, String value, LocalDate from, LocalDate to) throws Exception {
        BigDecimal total = BigDecimal.ZERO;
        // The wells of the region come from regions by field and value, e.g. countyCode, and only
        // their records dated from..to, both ends inclusive, are summed.
        List<String> wells = regions("well", field, value).stream().map(w -> w.optString("wellId")).collect(Collectors.toList());
        JSONArray records = new JSONArray(read("records.json"));
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            LocalDate date = LocalDate.now().minusDays(r.getInt("daysAgo"));
            if (wells.contains(r.getString("wellId")) && !date.isBefore(from) && !date.isAfter(to)) {
                // Values are read as strings into BigDecimal so sums stay exact; getString throws
                // if a record lacks the field.
                total = total.add(new BigDecimal(r.getString(what)));
            }
        }
        return total;
    }

    private static String plain(BigDecimal value) {
        // Zero is returned as "0" whatever its scale; other values lose trailing zeros without an
        // exponent, so 12.30 gives 12.3 and 1E+2 gives 100.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private void open() throws Exception {
        menu = App.signIn("admin", "123456");
        App.tab(menu, 1).findViewById(R.id.ll_waterCount).performClick();
        page = App.current(menu);
        list = page.findViewById(R.id.lv1);
        // Waits for the first reply to fill the list, so every test starts with rows shown.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    private String field(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The text of a view in every row the list holds */
    private List<String> column(int id) {
        return Screen.column(list, id);
    }

    /** Taps a row's button and waits for the list it loads */
    private void row(int index, int button) throws Exception {
        // getView builds a fresh view for the index, so the row need not be on screen for its
        // button to be tapped.
        list.getAdapter().getView(index, null, list).findViewById(button).performClick();
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    /** Taps a view and waits for the replies it asked for (the progress dialog gone, rows shown) */
    private void tap(int id) throws Exception {
        page.findViewById(id).performClick();
        // A tap counts as done when no dialog is showing and the list has rows; getLatestDialog is
        // null when no dialog has been shown yet.
        Backend.waitFor(() -> (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
                && list.getAdapter().getCount() > 0);
    }

    private void pick(String name) throws Exception {
        Screen.pick(page, name);
    }

    /** Each county's row shows its farmers' area, its records' water and electricity within the shown dates, water per mu */
    private void assertCountyTotals() throws Exception {
        // The dates are read back from the screen, so the expected sums follow whatever range it
        // shows; both must parse as ISO dates.
        LocalDate from = LocalDate.parse(field(R.id.et_satrtDate)), to = LocalDate.parse(field(R.id.et_endDate));
        List<JSONObject> counties = regions("county", null, null);
        assertEquals(names("county", null, null), column(R.id.tv_title));
        List<String> water = column(R.id.tv_totalWater), elc = column(R.id.tv_totalElc), area = column(R.id.tv_area);
        for (int i = 0; i < counties.size(); i++) {
            String code = counties.get(i).getString("countyCode");
            // w is the county's water in the range and a the total area of the county's farmers.
            BigDecimal w = sum("useWater", "countyCode", code, from, to), a = BigDecimal.ZERO;
            for (JSONObject f : regions("farmer", "countyCode", code)) a = a.add(new BigDecimal(f.getString("area")));
            assertEquals(plain(w), water.get(i));
            assertEquals(plain(sum("useElc", "countyCode", code, from, to)), elc.get(i));
            assertEquals(plain(a), area.get(i));
            // Water per area is w over a rounded half up to two places, then trailing zeros
            // dropped: 125 over 50 gives 2.50, shown as 2.5.
            assertEquals(plain(w.divide(a, 2, RoundingMode.HALF_UP)), column(R.id.tv_aveWater).get(i));
        }
    }

    @Test
    public void openingShowsEachCountysTotalsForTheLastSixMonths() throws Exception {
        open();
        // The default range runs from six months before today up to today.
        assertEquals(LocalDate.now().minusMonths(6).toString(), field(R.id.et_satrtDate));
        assertEquals(LocalDate.now().toString(), field(R.id.et_endDate));
        assertCountyTotals();
    }

    @Test
    public void aLaterStartDateFromThePickerLowersTheTotals() throws Exception {
        open();
        List<String> before = column(R.id.tv_totalWater);
        // img_select opens the drawer and tv_date its date tab, where the start field is then
        // tapped.
        tap(R.id.img_select);
        tap(R.id.tv_date);
        page.findViewById(R.id.et_satrtDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate start = LocalDate.now().minusDays(60);
        // DatePicker months count from zero, so LocalDate's month is lowered by one.
        dialog.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> !dialog.isShowing());
        assertEquals(start.toString(), field(R.id.et_satrtDate));
        tap(R.id.btn_search);
        assertCountyTotals();
        // Moving the start from six months back to 60 days back must strictly lower every county's
        // water, so each county needs records in the span dropped.
        for (int i = 0; i < before.size(); i++) {
            assertTrue(new BigDecimal(column(R.id.tv_totalWater).get(i)).compareTo(new BigDecimal(before.get(i))) < 0);
        }
    }

    @Test
    public void rowButtonsDrillDownToTheRowsChildrenAndBackClimbsUp() throws Exception {
        open();
        List<String> counties = column(R.id.tv_title);
        // Row 1 is the second county; its code scopes the towns expected after drilling down.
        String county = regions("county", null, null).get(1).getString("countyCode");
        row(1, R.id.btn_next1);
        assertEquals(names("town", "countyCode", county), column(R.id.tv_title));
        String town = regions("town", "countyCode", county).get(0).getString("townId");
        // The town's total still uses the default six-month range.
        assertEquals(plain(sum("useWater", "townId", town, LocalDate.now().minusMonths(6), LocalDate.now())),
                column(R.id.tv_totalWater).get(0));
        row(0, R.id.btn_next1);
        assertEquals(names("village", "townId", town), column(R.id.tv_title));
        String village = regions("village", "townId", town).get(0).getString("villageId");
        // The first button of a village row lists its farmers, read from tv_farmer rather than
        // tv_title.
        row(0, R.id.btn_next1);
        assertEquals(names("farmer", "villageId", village), column(R.id.tv_farmer));
        tap(R.id.img_back);
        assertEquals(names("village", "townId", town), column(R.id.tv_title));
        // The second button of the same village row lists its wells instead.
        row(0, R.id.btn_next2);
        assertEquals(names("well", "villageId", village), column(R.id.tv_well));
        // Two backs go from the wells to the villages, then to the towns.
        tap(R.id.img_back);
        tap(R.id.img_back);
        assertEquals(names("town", "countyCode", county), column(R.id.tv_title));
        tap(R.id.img_back);
        assertEquals(counties, column(R.id.tv_title));
        // One more back from the counties leaves this screen for the use-water menu.
        tap(R.id.img_back);
        assertTrue(App.current(menu) instanceof UseWaterActivity);
    }

    @Test
    public void pullToRefreshReloadsTheRowsOnce() throws Exception {
        open();
        List<String> rows = column(R.id.tv_totalWater);
        SwipeRefreshLayout srl = page.findViewById(R.id.srl);
        // The refresh is started the way a pull ends: spinner on, then the listener called through
        // its private field.
        srl.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        list.scrollListBy(list.getHeight()); // before the reply comes
        // The scroll during the refresh must not append a page, so once the spinner stops the rows
        // equal those from before.
        Backend.waitFor(() -> !srl.isRefreshing());
        assertEquals(rows, column(R.id.tv_totalWater));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndThenNothing() throws Exception {
        open();
        tap(R.id.tv_farmer);
        List<String> farmers = names("farmer", null, null);
        // The farmer level's first page holds the first 20 farmers.
        assertEquals(farmers.subList(0, 20), column(R.id.tv_farmer));
        for (int pass = 0; pass < 2; pass++) { // page 2 holds the rest, page 3 nothing
            list.setSelection(list.getAdapter().getCount() - 1);
            // The last row's selection starts a load, and the srl's private loading flag going
            // false marks its end; both passes must leave the full farmer list without repeats.
            Backend.waitFor(() -> !ReflectionHelpers.<Boolean>getField(page.findViewById(R.id.srl), "loading"));
            assertEquals(farmers, column(R.id.tv_farmer));
        }
    }

    /** The names the drawer lists once the app's requests have ended */
    private List<String> options() throws Exception {
        Backend.settle();
        // lv2 is the drawer's list, and each entry's name is read from tv_regionName.
        return Screen.column(page.findViewById(R.id.lv2), R.id.tv_regionName);
    }

    @Test
    public void aRowOpenedAfterComingBackListsItsOwnChildrenInTheDrawer() throws Exception {
        open();
        // Towns of the second county, the one drilled into below.
        List<JSONObject> towns = regions("town", "countyCode", regions("county", null, null).get(1).getString("countyCode"));
        row(1, R.id.btn_next1);
        // options() is called after each step only to let the drawer's requests finish.
        options();
        row(0, R.id.btn_next1);
        options();
        tap(R.id.img_back);
        row(1, R.id.btn_next1); // the drawer still lists villages: it is sent to the county's towns
        options();
        // The village tab must list its extra first entry followed by the villages of the county's
        // second town, whose row was opened just before.
        tap(R.id.tv_village2);
        String town = towns.get(1).getString("townId");
        List<String> villages = new ArrayList<>(List.of("全部"));
        villages.addAll(names("village", "townId", town));
        assertEquals(villages, options());
        row(0, R.id.btn_next1);
        options();
        tap(R.id.img_back);
        // The second village's well button; the well tab then lists that village's wells with no
        // extra first entry.
        row(1, R.id.btn_next2);
        options();
        tap(R.id.tv_village2);
        options();
        tap(R.id.tv_well2);
        assertEquals(names("well", "villageId", regions("village", "townId", town).get(1).getString("villageId")), options());
    }

    @Test
    public void aDrawerListMetByAnExpiredTokenLeavesNoEntryToTap() throws Exception {
        open();
        options();
        String token = Backend.prefs().getString("Token", "");
        // With the token expired, the county tab's request fails; once a new token is stored the
        // drawer must hold no entries.
        backend.server.expire(token);
        tap(R.id.img_select);
        page.findViewById(R.id.tv_county2).performClick();
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        assertEquals(List.of(), options());
    }

    @Test
    public void theDrawerNarrowsTheLevelToThePickedRegionAndFindsByName() throws Exception {
        open();
        tap(R.id.tv_town);
        assertEquals(names("town", null, null), column(R.id.tv_title));
        tap(R.id.img_select);
        pick(names("county", null, null).get(1));
        tap(R.id.tv_town2);
        JSONObject town = regions("town", null, null).get(3);
        ((TextView) page.findViewById(R.id.et_select)).setText(town.getString("townName").substring(0, 1));
        // Typing the town's first character into the search field must leave exactly one match in
        // the drawer list.
        assertEquals(1, ((ListView) page.findViewById(R.id.lv2)).getAdapter().getCount());
        pick(town.getString("townName"));
        tap(R.id.btn_search);
        // Searching closes the right-hand drawer and lists only the picked town.
        assertFalse(((DrawerLayout) page.findViewById(R.id.dlShow)).isDrawerOpen(Gravity.RIGHT));
        assertEquals(List.of(town.getString("townName")), column(R.id.tv_title));
    }

    @Test
    public void resetAfterTypingInTheDrawerPicksFromTheCountiesItShows() throws Exception {
        open();
        String county = regions("county", null, null).get(0).getString("countyCode");
        row(0, R.id.btn_next1);
        tap(R.id.img_select);
        String town = regions("town", "countyCode", county).get(0).getString("townName");
        ((TextView) page.findViewById(R.id.et_select)).setText(town.substring(0, 1));
        // The search field was given text before reset; the second county must then be pickable
        // from the list the drawer shows.
        tap(R.id.btn_reset);
        pick(names("county", null, null).get(1));
        tap(R.id.btn_search);
        // After drilling into the first county, searching by the second must list that county's
        // towns.
        assertEquals(names("town", "countyCode", regions("county", null, null).get(1).getString("countyCode")),
                column(R.id.tv_title));
    }

    @Test
    public void drawerTabsAskForTheCoarserRegionFirst() throws Exception {
        open();
        tap(R.id.tv_well);
        tap(R.id.img_select);
        tap(R.id.tv_town2);
        assertEquals("请先选择查询的县区", ShadowToast.getTextOfLatestToast());
        pick(names("county", null, null).get(0));
        tap(R.id.tv_village2);
        assertEquals("请先选择查询的镇", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_town2);
        pick(names("town", null, null).get(0));
        tap(R.id.tv_well2);
        assertEquals("请先选择查询的村", ShadowToast.getTextOfLatestToast());
    }

    private WaterBarChartActivity chart(int row) throws Exception {
        // Robolectric records started activities instead of launching them, so the chart's intent
        // is taken with getNextStartedActivity and the activity built from it.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_data).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WaterBarChartActivity.class, intent).setup().get();
    }

    @Test
    public void aRowsChartButtonShowsItsWaterPerMonthOfThisYear() throws Exception {
        open();
        JSONObject county = regions("county", null, null).get(2);
        WaterBarChartActivity chart = chart(2);
        HorizontalBarChart bars = chart.findViewById(R.id.chart1);
        Backend.waitFor(() -> bars.getData() != null);
        assertEquals(county.getString("countyName"), ((TextView) chart.findViewById(R.id.tv_title)).getText().toString());
        int months = LocalDate.now().getMonthValue();
        // One bar per month, from January up to the current month.
        assertEquals(months, bars.getData().getDataSetByIndex(0).getEntryCount());
        for (int m = 1; m <= months; m++) {
            // withDayOfMonth(1) makes each month start on its 1st.
            LocalDate first = LocalDate.now().withDayOfMonth(1).withMonth(m);
            // The month ends on the next month's first day minus one, and sum includes both ends.
            BigDecimal water = sum("useWater", "countyCode", county.getString("countyCode"), first, first.plusMonths(1).minusDays(1));
            int bar = months - m; // the first month is the top bar
            assertEquals(water.floatValue(), bars.getData().getDataSetByIndex(0).getEntryForIndex(bar).getY(), 0.01f);
            // Bars sit at x equal to their index times 10, so the formatter is asked at bar*10: in
            // March, m 1 is bar 2 at x 20.
            assertEquals(m + "月", bars.getXAxis().getValueFormatter().getFormattedValue(bar * 10f));
        }
    }

    @Test
    public void theChartPageRefreshesAnExpiredTokenAndAsksAgainAndShowsALoginElsewhereOnItself() throws Exception {
        open();
        String token = Backend.prefs().getString("Token", "");
        backend.server.expire(token);
        // The chart page opened with an expired token must still get data, with the stored token
        // changed afterwards.
        HorizontalBarChart refreshed = chart(0).findViewById(R.id.chart1);
        Backend.waitFor(() -> refreshed.getData() != null);
        assertFalse(Backend.prefs().getString("Token", "").equals(token));
        // A second login outside the app's screens replaces the token the app holds, so the next
        // chart page's request is answered as a login elsewhere.
        Backend.call(h -> new LoginThread(RuntimeEnvironment.getApplication(), h, "admin", Util.pwdMD5_twice("123456")));
        WaterBarChartActivity chart = chart(0);
        // The wait is for a showing dialog attached to this chart page, found through the base
        // context of the dialog's context.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == chart);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the chart page and starts LoginActivity.
        Backend.waitFor(chart::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
