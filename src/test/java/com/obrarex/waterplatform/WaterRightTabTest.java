/*
 * Checks the water-rights tab by working out, from the server's JSON data files, the exact text
 * that each list row and drawer option should show. It then drives the page and polls until its
 * lists match. Before each test, open flattens the region tree into one list per level, sums this
 * year's water use per farmer, signs in, opens tab 0 and waits for the drawer to list the
 * counties. rows and names build the expected texts from levels and used, and texts reads what the
 * adapters draw. await polls until the two agree. Tests press views by id, pull the
 * SwipeRefreshLayout and use settled before reading the drawer's visibility.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obrarex.waterplatform.activity.waterRight.WaterRightActivity;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.testing.Screen;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.util.Util;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The water-rights tab (tab 0 of the main menu) against the backend stand-in; expected rows from its data files. */
@RunWith(RobolectricTestRunner.class)
public class WaterRightTabTest {
    /**
     * Read once when the class loads; it picks which records count as this year's use and is the
     * year printed in every row.
     */
    private static final int YEAR = LocalDate.now().getYear();
    /**
     * All four arrays are indexed by level: 0 county, 1 town, 2 village, 3 farmer. KEYS[level] is
     * the field an item shares with the farmers under it, PLACES are the labels before each name,
     * and BUTTONS is the text of the row's last button, empty at level 3.
     */
    private static final String[] KEYS = {"countyCode", "townId", "villageId", "farmerId"},
            NAMES = {"countyName", "townName", "villageName", "farmerName"},
            PLACES = {"县/区： ", " 镇： ", " 村： ", " 农户： "}, BUTTONS = {" 镇级水权", " 村级水权", " 农户水权", ""};

    @Rule
    public Backend backend = new Backend();
    /**
     * page is the tab's current activity; rows is its main list (lv1) and options the drawer's
     * list (lv2).
     */
    private Activity page;
    private ListView rows, options;
    /** regions.json per level (0 county .. 3 farmer) in data order, each item with its parents' fields */
    private final List<List<JSONObject>> levels = new ArrayList<>();
    /** farmerId → water used this year (records.json, by the farmer of the well) */
    private final Map<String, BigDecimal> used = new HashMap<>();

    @Before
    public void open() throws Exception {
        // Records name only a well, so flatten fills this wellId → farmerId map to find who used
        // the water.
        Map<String, String> owners = new HashMap<>();
        flatten(new JSONObject(read("regions.json")).getJSONArray("counties"), new JSONObject(), 0, owners);
        JSONArray records = new JSONArray(read("records.json"));
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            // daysAgo is counted back from today, so a record counts only if that date still falls
            // in YEAR.
            if (LocalDate.now().minusDays(r.getInt("daysAgo")).getYear() == YEAR) {
                // merge adds up a farmer's records across all their wells; going through toString
                // keeps the decimal digits as written rather than a double's binary expansion.
                used.merge(owners.get(r.getString("wellId")), new BigDecimal(r.get("useWater").toString()), BigDecimal::add);
            }
        }
        page = App.tab(App.signIn("admin", "123456"), 0);
        rows = page.findViewById(R.id.lv1);
        options = page.findViewById(R.id.lv2);
        // Waiting for the drawer's counties makes sure the first load has finished before any test
        // taps or compares.
        await(options, names(0, levels.get(0)));
    }

    @Test
    public void openingListsTheCountiesWithTheirSums() throws Exception {
        await(rows, rows(0, levels.get(0)));
        assertEquals(View.GONE, page.findViewById(R.id.img_back).getVisibility());
    }

    @Test
    public void rowButtonsDrillDownAndBackGoesUpALevel() throws Exception {
        // The tests take fixed indexes such as towns.get(1), so the data needs at least that many
        // items under each parent.
        List<JSONObject> towns = where(1, "countyCode", levels.get(0).get(0));
        List<JSONObject> villages = where(2, "townId", towns.get(1));
        List<JSONObject> farmers = where(3, "villageId", villages.get(0));
        click(rows, 0, R.id.btn_next1);
        await(rows, rows(1, towns));
        await(options, names(1, towns)); // a drill reads the next code from the drawer's options
        click(rows, 1, R.id.btn_next1);
        await(rows, rows(2, villages));
        await(options, names(2, villages));
        click(rows, 0, R.id.btn_next1);
        await(rows, rows(3, farmers));
        await(options, names(3, farmers));
        // Back is checked with assertEquals, not await, so each earlier level must show again at
        // once, without waiting for a reload.
        page.findViewById(R.id.img_back).performClick();
        assertEquals(rows(2, villages), texts(rows));
        page.findViewById(R.id.img_back).performClick();
        assertEquals(rows(1, towns), texts(rows));
        page.findViewById(R.id.img_back).performClick();
        assertEquals(rows(0, levels.get(0)), texts(rows));
        assertEquals(View.GONE, page.findViewById(R.id.img_back).getVisibility());
    }

    @Test
    public void rowsDrilledAfterALevelTabLeadTheDrawerToTheirOwnOptions() throws Exception {
        // Both are second items of their whole level, not of a drilled parent, so the drill below
        // can cross into another county.
        JSONObject town = levels.get(1).get(1), village = levels.get(2).get(1);
        // The town tab lists every town while the drawer stays on the counties.
        page.findViewById(R.id.tv_town).performClick();
        await(rows, rows(1, levels.get(1)));
        await(options, names(0, levels.get(0)));
        click(rows, 1, R.id.btn_next1);
        await(rows, rows(2, where(2, "townId", town)));
        await(options, names(1, where(1, "countyCode", town))); // the town's code comes with its county's towns
        // The drawer's village tab then lists only the villages of the town that was drilled.
        page.findViewById(R.id.tv_village2).performClick();
        await(options, names(2, where(2, "townId", town)));
        page.findViewById(R.id.tv_village).performClick();
        await(rows, rows(2, levels.get(2)));
        await(options, names(0, levels.get(0)));
        // Drilling a village from the whole village level leads the drawer to that village's
        // county's towns, since where matches on the countyCode the village carries.
        click(rows, 1, R.id.btn_next1);
        await(rows, rows(3, where(3, "villageId", village)));
        await(options, names(1, where(1, "countyCode", village)));
        page.findViewById(R.id.tv_village2).performClick();
        await(options, names(2, where(2, "townId", village)));
        page.findViewById(R.id.tv_farmer2).performClick();
        await(options, names(3, where(3, "villageId", village)));
    }

    @Test
    public void levelTabsListTheWholeLevelWithoutTheDrilledFilter() throws Exception {
        // The drill narrows the list to county 0's towns; the village tab must then drop that
        // filter.
        click(rows, 0, R.id.btn_next1);
        await(rows, rows(1, where(1, "countyCode", levels.get(0).get(0))));
        page.findViewById(R.id.tv_village).performClick();
        await(rows, rows(2, levels.get(2)));
        assertEquals(View.GONE, page.findViewById(R.id.img_back).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // The farmer tab's first load shows only the first 20 farmers.
        page.findViewById(R.id.tv_farmer).performClick();
        await(rows, rows(3, levels.get(3).subList(0, 20)));
        // setSelection needs laid-out child views, so the test waits for them first.
        Backend.waitFor(() -> rows.getChildCount() > 0);
        // Row 19 is the last of the first page. The final wait expects every farmer, so the data
        // must fit in the first page plus the one this scroll loads.
        rows.setSelection(19); // scrolled to the end
        await(rows, rows(3, levels.get(3)));
    }

    @Test
    public void pullToRefreshReloadsThePageWithoutDoublingIt() throws Exception {
        // The full list must be shown first, or the comparison after the refresh could not tell a
        // reload from a first load.
        await(rows, rows(0, levels.get(0)));
        SwipeRefreshLayout srl = page.findViewById(R.id.srl);
        assertTrue(pull(srl));
        Backend.waitFor(() -> !srl.isRefreshing());
        // The same rows once again, not the old page followed by the reloaded one.
        assertEquals(rows(0, levels.get(0)), texts(rows));
    }

    @Test
    public void drawerTypingFiltersTheOptionsAndSearchNarrowsTheList() throws Exception {
        page.findViewById(R.id.tv_town).performClick();
        Backend.settle(); // the tab also reloads the drawer's options, which would undo the typed filter
        assertEquals(rows(1, levels.get(1)), texts(rows));
        page.findViewById(R.id.img_select).performClick();
        // settled lets the drawer finish sliding in before its visibility is read.
        assertTrue(settled().isDrawerVisible(Gravity.RIGHT));
        JSONObject county = levels.get(0).get(1);
        ((EditText) page.findViewById(R.id.et_select)).setText(county.getString("countyName").substring(0, 2));
        // The typed prefix must match only this county, since the filtered list is expected to
        // hold its name and nothing else, not even 全部.
        await(options, county.getString("countyName"));
        // Position 0 of the filtered list is that county.
        options.performItemClick(null, 0, 0);
        page.findViewById(R.id.btn_search).performClick();
        // The search keeps the town level and shows only the chosen county's towns.
        await(rows, rows(1, where(1, "countyCode", county)));
        assertFalse(settled().isDrawerVisible(Gravity.RIGHT));
    }

    @Test
    public void drawerLevelsOpenInTurnWithToastsWhenTheLevelAboveIsNotChosen() throws Exception {
        List<JSONObject> towns = where(1, "countyCode", levels.get(0).get(0));
        List<JSONObject> villages = where(2, "townId", towns.get(1));
        List<JSONObject> farmers = where(3, "villageId", villages.get(1));
        page.findViewById(R.id.tv_farmer).performClick();
        await(rows, rows(3, levels.get(3).subList(0, 20)));
        page.findViewById(R.id.img_select).performClick();
        page.findViewById(R.id.tv_town2).performClick();
        // Picking a town before any county only gives a toast.
        assertEquals("请先选择查询的县区", ShadowToast.getTextOfLatestToast());
        // Position 1 is the first county, because names puts 全部 at 0. Likewise town position 2 is
        // towns.get(1), village position 2 is villages.get(1), and farmer position 3 is
        // farmers.get(2), which is why the search shows farmers.subList(2, 3).
        options.performItemClick(null, 1, 1);
        page.findViewById(R.id.tv_village2).performClick();
        assertEquals("请先选择查询的镇", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_town2).performClick();
        await(options, names(1, towns));
        options.performItemClick(null, 2, 2);
        page.findViewById(R.id.tv_farmer2).performClick();
        assertEquals("请先选择查询的村", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_village2).performClick();
        await(options, names(2, villages));
        options.performItemClick(null, 2, 2);
        page.findViewById(R.id.tv_farmer2).performClick();
        await(options, names(3, farmers));
        options.performItemClick(null, 3, 3);
        page.findViewById(R.id.btn_search).performClick();
        await(rows, rows(3, farmers.subList(2, 3)));
    }

    @Test
    public void resetClearsTheChosenFilter() throws Exception {
        page.findViewById(R.id.img_select).performClick();
        // Position 2 is the second county, so the search leaves just levels.get(0).get(1).
        options.performItemClick(null, 2, 2);
        page.findViewById(R.id.btn_search).performClick();
        await(rows, rows(0, levels.get(0).subList(1, 2)));
        page.findViewById(R.id.img_select).performClick();
        // After the reset, searching again lists every county.
        page.findViewById(R.id.btn_reset).performClick();
        page.findViewById(R.id.btn_search).performClick();
        await(rows, rows(0, levels.get(0)));
    }

    @Test
    public void resetAfterTypingInTheDrawerPicksFromTheCountiesItShows() throws Exception {
        List<JSONObject> towns = where(1, "countyCode", levels.get(0).get(0));
        click(rows, 0, R.id.btn_next1);
        await(options, names(1, towns));
        page.findViewById(R.id.img_select).performClick();
        ((EditText) page.findViewById(R.id.et_select)).setText(towns.get(0).getString("townName").substring(0, 1));
        // Even with a typed filter on the towns, the reset brings back the full county list.
        page.findViewById(R.id.btn_reset).performClick();
        await(options, names(0, levels.get(0)));
        // Position 2 again means the second county; the page was drilled to towns, so the search
        // lists that county's towns.
        options.performItemClick(null, 2, 2);
        page.findViewById(R.id.btn_search).performClick();
        await(rows, rows(1, where(1, "countyCode", levels.get(0).get(1))));
    }

    @Test
    public void expiredTokenIsRenewedAndALaterLoginElsewhereGivesItsDialog() throws Exception {
        await(rows, rows(0, levels.get(0)));
        // The session token the app keeps in its preferences, read so the test can see when it is
        // replaced.
        String token = Backend.prefs().getString("Token", "");
        backend.server.expire(token);
        SwipeRefreshLayout srl = page.findViewById(R.id.srl);
        pull(srl);
        // A new token in the preferences is the sign that the expired one was renewed.
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        assertEquals(rows(0, levels.get(0)), texts(rows)); // a refresh with no rows back keeps the rows shown
        String renewed = Backend.prefs().getString("Token", "");
        backend.server.expire(renewed);
        // Opening the drawer's county list is the next request sent with an expired token.
        page.findViewById(R.id.tv_county2).performClick();
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(renewed));
        assertEquals(List.of(), texts(options)); // the drawer shows no option its emptied list lacks
        // Signs in again through LoginThread with the doubly hashed password, so the next pull is
        // expected to bring the dialog checked below.
        Backend.call(h -> new LoginThread(RuntimeEnvironment.getApplication(), h, "admin", Util.pwdMD5_twice("123456")));
        pull(srl);
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "您的账号已在其他设备登录，请重新登录"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    // ---- the data

    private static String read(String name) throws Exception {
        // Resolved against the working directory and decoded as UTF-8.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), "UTF-8");
    }

    /**
     * Walks the tree depth first; within a level, items keep their parents' order, then their own.
     * Each item is a copy that also takes every non-array field of its parent that it lacks. A
     * farmer therefore carries countyCode, townId, villageId and the names above it, which where
     * and rows match on.
     */
    private void flatten(JSONArray items, JSONObject parent, int level, Map<String, String> owners) throws Exception {
        // A level's list is made on the first visit to that depth.
        if (levels.size() == level) {
            levels.add(new ArrayList<>());
        }
        for (int i = 0; i < items.length(); i++) {
            // The copy is changed and stored, so the parsed tree's objects are left as read.
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            for (Iterator<String> keys = parent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Array fields are the parent's child lists, so copying them would hand every
                // child its siblings.
                if (!item.has(key) && !(parent.get(key) instanceof JSONArray)) {
                    item.put(key, parent.get(key));
                }
            }
            levels.get(level).add(item);
            // Wells can sit on any level's items; has is checked on each pass because many items
            // have none.
            for (int w = 0; item.has("wells") && w < item.getJSONArray("wells").length(); w++) {
                JSONObject well = item.getJSONArray("wells").getJSONObject(w);
                owners.put(well.getString("wellId"), well.getString("farmerId"));
            }
            if (level < 3) {
                // Each level's children sit under a differently named array; level 3 farmers are
                // leaves.
                flatten(item.getJSONArray(new String[]{"towns", "villages", "farmers"}[level]), item, level + 1, owners);
            }
        }
    }

    /**
     * parent may come from any level that has the key. For example, where(1, "countyCode",
     * village) gives the towns of that village's county.
     */
    private List<JSONObject> where(int level, String key, JSONObject parent) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : levels.get(level)) {
            if (item.getString(key).equals(parent.getString(key))) {
                found.add(item);
            }
        }
        return found;
    }

    /** The rows as shown: places, year, the farmers' water rights, quotas and water used this year, button */
    private List<String> rows(int level, List<JSONObject> items) throws Exception {
        List<String> texts = new ArrayList<>();
        for (JSONObject item : items) {
            StringBuilder row = new StringBuilder();
            for (int l = 0; l <= level; l++) {
                row.append(PLACES[l]).append(item.getString(NAMES[l]));
            }
            // Sums for the row: s[0] water rights, s[1] quotas and s[2] water used.
            BigDecimal[] s = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            // At level 3 the key is farmerId, so a farmer row sums only that farmer.
            for (JSONObject farmer : where(3, KEYS[level], item)) {
                JSONArray rights = farmer.getJSONArray("waterRights");
                for (int i = 0; i < rights.length(); i++) {
                    // Only rights with yearOffset 0 count toward the row.
                    if (rights.getJSONObject(i).getInt("yearOffset") == 0) {
                        s[0] = s[0].add(new BigDecimal(rights.getJSONObject(i).get("waterRight").toString()));
                        s[1] = s[1].add(new BigDecimal(rights.getJSONObject(i).get("quotaWater").toString()));
                    }
                }
                // A farmer without records adds zero.
                s[2] = s[2].add(used.getOrDefault(farmer.getString("farmerId"), BigDecimal.ZERO));
            }
            texts.add(row + " 年度： " + YEAR + " 水权水量： " + plain(s[0]) + " 定额水量： " + plain(s[1])
                    + " 已用水量： " + plain(s[2]) + BUTTONS[level]);
        }
        return texts;
    }

    /** The drawer's options: 全部 and the names */
    private static List<String> names(int level, List<JSONObject> items) throws Exception {
        // 全部 always takes position 0, which shifts every name's click position up by one in the
        // tests.
        List<String> names = new ArrayList<>(Collections.singletonList("全部"));
        for (JSONObject item : items) {
            names.add(item.getString(NAMES[level]));
        }
        return names;
    }

    private static String plain(BigDecimal b) {
        // Zero is written as 0. Other values drop trailing zeros without exponent form: 12.50
        // gives 12.5, and 1200.00 strips to 1.2E+3, which prints as 1200.
        return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
    }

    // ---- the screen

    /** The texts of a list's rows, as its adapter draws them */
    private static List<String> texts(ListView lv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Builds a fresh view for each adapter position, so rows scrolled out of sight count
            // too. Lines are joined by spaces, so a multi-line row compares as one string.
            texts.add(Screen.text(lv.getAdapter().getView(i, null, lv)).trim().replace('\n', ' '));
        }
        return texts;
    }

    private static void await(ListView lv, String... want) throws InterruptedException {
        await(lv, Arrays.asList(want));
    }

    /**
     * On a timeout the comparison is repeated as assertEquals, so the failure shows the wanted and
     * the shown lists.
     */
    private static void await(ListView lv, List<String> want) throws InterruptedException {
        try {
            Backend.waitFor(() -> texts(lv).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, texts(lv));
        }
    }

    /** Taps the view in the shown row */
    private static void click(ListView lv, int position, int id) throws InterruptedException {
        // Waits until the list has laid out enough children; subtracting the first visible
        // position turns the adapter position into a child index.
        Backend.waitFor(() -> lv.getChildCount() > position);
        lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(id).performClick();
    }

    /** The drawer once its slide is over (it moves as the screen is drawn) */
    private DrawerLayout settled() {
        // Runs the main looper's queued work for one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drawing into a 1×1 bitmap is enough to make the drawer step its slide.
        page.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return page.findViewById(R.id.dlShow);
    }

    /** Drags the list down from its top and lets go; whether that started a refresh */
    private static boolean pull(SwipeRefreshLayout srl) {
        long t = SystemClock.uptimeMillis();
        // At x = 100: down at y = 10, then moves to 60 and 400, and up at 400, a downward drag of
        // 390 pixels.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
        // Read before the listener runs, so it reports only what the drag itself did.
        boolean started = srl.isRefreshing();
        // the spinner's animation would then call the listener, but under Robolectric it never ends
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        return started;
    }
}
