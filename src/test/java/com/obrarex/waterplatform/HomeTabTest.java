/*
 * Robolectric tests that sign in, open the home tab and check its cards, charts and marker texts
 * against figures rebuilt from the JSON files under stubs/server/data. counties() reads
 * regions.json, records.json and rewards.json into one County per county. The tests then compare
 * pie slices, grouped bars, the month line and marker strings with those County values, index by
 * index. openHome and card wait until the views hold data before anything reads them. The last
 * tests build HomeActivity directly and drive the Backend rule's server to expire tokens or log
 * the account in elsewhere.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.obrarex.waterplatform.activity.home.HomeActivity;
import com.obrarex.waterplatform.backend.PlatformServer;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.testing.Screen;
import com.obrarex.waterplatform.thread.home.BaseInfoThread;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.util.Util;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab (Home2Activity) and the older HomeActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public Backend backend = new Backend();

    /** A county of the data files: this year's water right and use (m³) and use per month */
    static final class County {
        String name;
        int farmers, wells;
        /**
         * area sums the farmers' areas. right sums only water rights with yearOffset 0. used sums
         * this year's records, in m³. score and reward come from rewards.json.
         */
        double area, right, used, score, reward;
        /**
         * Holds the score exactly as the file writes it, so marker text can be compared without
         * formatting a double.
         */
        String scoreText;
        /**
         * Index 0 is January. Only months up to the current one can receive records.
         */
        double[] months = new double[12];
    }

    /**
     * Read once when the class loads. Every record date is taken as this day minus its daysAgo, so
     * the year and month filters below move with the clock.
     */
    static final LocalDate TODAY = LocalDate.now();

    /**
     * getJSONObject throws if an element is not a JSON object, so a malformed file fails the test
     * here.
     */
    static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    /**
     * The path is relative to the working directory the tests run in, and the bytes are decoded as
     * UTF-8.
     */
    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
    }

    /**
     * The list keeps the order of regions.json, and every chart check matches entries to counties
     * by that index. byCode and byWell let rewards and records be charged to their county. A
     * record whose wellId, or a reward whose countyCode, has no county gets null here and throws a
     * NullPointerException.
     */
    static List<County> counties() throws Exception {
        List<County> list = new ArrayList<>();
        Map<String, County> byCode = new HashMap<>(), byWell = new HashMap<>();
        for (JSONObject c : list(new JSONObject(read("regions.json")).getJSONArray("counties"))) {
            County county = new County();
            county.name = c.getString("countyName");
            list.add(county);
            byCode.put(c.getString("countyCode"), county);
            for (JSONObject t : list(c.getJSONArray("towns"))) {
                for (JSONObject v : list(t.getJSONArray("villages"))) {
                    for (JSONObject f : list(v.getJSONArray("farmers"))) {
                        county.farmers++;
                        county.area += f.getDouble("area");
                        for (JSONObject r : list(f.getJSONArray("waterRights"))) {
                            // Only the current year's right counts. A farmer with rights at
                            // offsets 0 and -1 adds just the first.
                            county.right += r.getInt("yearOffset") == 0 ? r.getDouble("waterRight") : 0;
                        }
                    }
                    for (JSONObject w : list(v.getJSONArray("wells"))) {
                        county.wells++;
                        byWell.put(w.getString("wellId"), county);
                    }
                }
            }
        }
        for (JSONObject r : list(new JSONArray(read("records.json")))) {
            // Records from last year are skipped. Early in January, a record with daysAgo 10 falls
            // in December and adds nothing.
            LocalDate day = TODAY.minusDays(r.getInt("daysAgo"));
            if (day.getYear() == TODAY.getYear()) {
                byWell.get(r.getString("wellId")).used += r.getDouble("useWater");
                // getMonthValue runs from 1 to 12, so subtracting 1 gives the array index.
                byWell.get(r.getString("wellId")).months[day.getMonthValue() - 1] += r.getDouble("useWater");
            }
        }
        for (JSONObject r : list(new JSONArray(read("rewards.json")))) {
            County county = byCode.get(r.getString("countyCode"));
            // The same field is read twice. org.json's getDouble also parses a numeric string,
            // while scoreText keeps the original spelling.
            county.scoreText = r.getString("score");
            county.score = r.getDouble("score");
            county.reward = r.getDouble("rewardAmount");
        }
        return list;
    }

    static double sum(List<County> counties, ToDoubleFunction<County> f) {
        return counties.stream().mapToDouble(f).sum();
    }

    /**
     * Strips trailing zeros without switching to exponent form. 1200.0 becomes "1200" rather than
     * "1.2E+3", and 0.50 becomes "0.5".
     */
    static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    static Activity openHome(String user) throws Exception {
        // Signs in with password "123456" and switches to tab 2, the tab that LoginScreenTest
        // expects to be Home2Activity.
        Activity home = App.tab(App.signIn(user, "123456"), 2);
        RecyclerView cards = home.findViewById(R.id.recycleview);
        // The tab is ready only once all four summary cards are bound.
        Backend.waitFor(() -> cards.getAdapter().getItemCount() == 4);
        return home;
    }

    /** The card at the position, scrolled into view */
    static View card(Activity home, int position) throws Exception {
        RecyclerView cards = home.findViewById(R.id.recycleview);
        // RecyclerView binds holders only for positions that are laid out.
        // findViewHolderForAdapterPosition returns null until the scroll has taken effect, which
        // is why the wait is needed.
        cards.scrollToPosition(position);
        Backend.waitFor(() -> cards.findViewHolderForAdapterPosition(position) != null);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    static IDataSet<?> set(Chart<?> chart, int index) {
        return chart.getData().getDataSetByIndex(index);
    }

    /** What the marker shows after the entry is touched */
    static String touch(Chart<?> chart, int set, int index) {
        // A pie chart's highlight takes the entry index as its x. Bar and line charts take the
        // entry's own x value. The y of 0 is passed in both cases, with the set as the data set
        // index.
        chart.highlightValues(new Highlight[]{new Highlight(chart instanceof PieChart ? index
                : set(chart, set).getEntryForIndex(index).getX(), 0, set)});
        // The marker text is read from its tvContent view, not from the chart data.
        return ((TextView) chart.getMarker().findViewById(R.id.tvContent)).getText().toString();
    }

    /** One entry a county in each set, each group of bars under its county's label, the first set's values */
    static void assertBars(BarChart chart, List<County> counties, ToDoubleFunction<County> first) {
        // Grouped bars give each set a different x for the same county. Averaging over the sets
        // finds the group's centre, which is rounded to the label index. With two sets at 0.8 and
        // 1.2, the mean 1.0 selects label 1.
        for (int i = 0; i < counties.size(); i++) {
            double x = 0;
            for (int s = 0; s < chart.getData().getDataSetCount(); s++) {
                assertEquals(counties.size(), set(chart, s).getEntryCount());
                x += set(chart, s).getEntryForIndex(i).getX() / chart.getData().getDataSetCount();
            }
            assertEquals(counties.get(i).name, chart.getXAxis().getValueFormatter().getAxisLabel(Math.round(x), chart.getXAxis()));
            assertEquals(first.applyAsDouble(counties.get(i)), set(chart, 0).getEntryForIndex(i).getY(), 0.001);
        }
    }

    /** One point a month of this year, each the month's water use in 万m³ */
    static void assertMonths(LineChart chart, List<County> counties) {
        // One point per month so far. In March the line has exactly 3 entries, January to March.
        assertEquals(TODAY.getMonthValue(), set(chart, 0).getEntryCount());
        for (int m = 0; m < TODAY.getMonthValue(); m++) {
            final int month = m;
            // Dividing by 10000 converts m³ into 万m³. An expected value of 25000 m³ becomes 2.5.
            assertEquals(sum(counties, c -> c.months[month]) / 10000, set(chart, 0).getEntryForIndex(m).getY(), 0.001);
            assertEquals((m + 1) + "月", chart.getXAxis().getValueFormatter().getFormattedValue(m));
        }
    }

    @Test
    public void cardsShowTheTotalsOfTheDataAndAPieSliceForEachCounty() throws Exception {
        Activity home = openHome("admin");
        List<County> counties = counties();
        String[] titles = {"农户数", "机井数", "总用水量", "灌溉面积"};
        // The third card's values are in 万m³, matching the unit in its total text.
        List<ToDoubleFunction<County>> values = List.of(c -> c.farmers, c -> c.wells, c -> c.used / 10000, c -> c.area);
        String[] totals = {"总：" + plain(sum(counties, values.get(0))) + "(户)", "总：" + plain(sum(counties, values.get(1))) + "(眼)",
                "总：" + new DecimalFormat("###.000").format(sum(counties, values.get(2))) + "(万m³)",
                "总：" + plain(sum(counties, values.get(3))) + "(亩)"};
        // The cards are expected in the order of titles: farmers, wells, water use, area.
        for (int i = 0; i < 4; i++) {
            View card = card(home, i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(totals[i], ((TextView) card.findViewById(R.id.tv_total)).getText().toString());
            PieChart pie = card.findViewById(R.id.chart1);
            assertEquals(counties.size(), set(pie, 0).getEntryCount());
            for (int j = 0; j < counties.size(); j++) {
                // Slice j must be county j of regions.json, both in value and in label.
                assertEquals(values.get(i).applyAsDouble(counties.get(j)), set(pie, 0).getEntryForIndex(j).getY(), 0.001);
                assertEquals(counties.get(j).name, pie.getData().getDataSet().getEntryForIndex(j).getLabel());
            }
        }
    }

    @Test
    public void useInfoShowsTheFourChartsOfTheDataAndBaseInfoSwitchesBack() throws Exception {
        Activity home = openHome("admin");
        List<County> counties = counties();
        BarChart chart2 = home.findViewById(R.id.chart2), chart3 = home.findViewById(R.id.chart3), chart4 = home.findViewById(R.id.chart4);
        // The pie charts in the cards also use the id chart1. Searching inside chart2's parent
        // keeps the lookup on the line chart next to the bars.
        LineChart chart1 = ((View) chart2.getParent()).findViewById(R.id.chart1);
        // The use-information tab swaps the card list for the scroll view holding the four charts.
        home.findViewById(R.id.tv_useInfo).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recycleview).getVisibility());
        Backend.waitFor(() -> chart1.getData() != null && chart2.getData() != null && chart3.getData() != null && chart4.getData() != null);
        assertMonths(chart1, counties);
        assertBars(chart2, counties, c -> c.used / 10000);
        // Expected use per area is rounded to two decimals. Used 12345 and area 1000 give 12.345,
        // which Math.round(1234.5) turns into 1235, so 12.35.
        assertBars(chart3, counties, c -> Math.round(c.used / c.area * 100) / 100.0);
        assertBars(chart4, counties, c -> c.reward);
        // The score set is scaled against the larger of 100 and the top reward. With a top reward
        // of 250, a score of 90 is expected at 225. With a top reward of 80, it is expected at 90.
        double max = Math.max(100, counties.stream().mapToDouble(c -> c.reward).max().getAsDouble());
        for (int i = 0; i < counties.size(); i++) {
            // chart2's second set is the water right, so the two sets hold use and right side by
            // side in 万m³.
            assertEquals(counties.get(i).right / 10000, set(chart2, 1).getEntryForIndex(i).getY(), 0.001);
            assertEquals(counties.get(i).score / 100 * max, set(chart4, 1).getEntryForIndex(i).getY(), 0.001);
        }
        assertTrue(Screen.text(home.findViewById(R.id.scrollView)).contains("县区奖补金额及得分"));

        home.findViewById(R.id.tv_baseInfo).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycleview).getVisibility());
        // The selected tab label is blue and the other grey.
        assertEquals(Color.parseColor("#2396F3"), ((TextView) home.findViewById(R.id.tv_baseInfo)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) home.findViewById(R.id.tv_useInfo)).getCurrentTextColor());
        // The test ends only once the last dialog shown is dismissed, so none stays open from the
        // switch back.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void countyUserSeesItsOwnCountyAndNoScoreChart() throws Exception {
        Activity home = openHome("donghe");
        // Takes the first county of regions.json as this user's own county.
        List<County> own = counties().subList(0, 1);
        for (int i = 0; i < 4; i++) {
            PieChart pie = card(home, i).findViewById(R.id.chart1);
            assertEquals(1, set(pie, 0).getEntryCount());
            assertEquals(own.get(0).name, pie.getData().getDataSet().getEntryForIndex(0).getLabel());
        }
        BarChart chart2 = home.findViewById(R.id.chart2), chart3 = home.findViewById(R.id.chart3), chart4 = home.findViewById(R.id.chart4);
        LineChart chart1 = ((View) chart2.getParent()).findViewById(R.id.chart1);
        home.findViewById(R.id.tv_useInfo).performClick();
        // chart4 is left out of the wait because it never receives data for a county user.
        Backend.waitFor(() -> chart1.getData() != null && chart2.getData() != null && chart3.getData() != null);
        assertMonths(chart1, own);
        assertBars(chart2, own, c -> c.used / 10000);
        // Both the chart and its container are hidden, and the chart was never given data.
        assertEquals(View.GONE, home.findViewById(R.id.ll_chart4).getVisibility());
        assertEquals(View.GONE, chart4.getVisibility());
        assertNull(chart4.getData());
    }

    @Test
    public void markersShowTheTouchedEntry() throws Exception {
        Activity home = openHome("admin");
        List<County> counties = counties();
        County second = counties.get(1);
        assertEquals(second.name + ": " + second.farmers + "户", touch(card(home, 0).findViewById(R.id.chart1), 0, 1));
        assertEquals(second.name + ": " + plain(second.area) + "亩", touch(card(home, 3).findViewById(R.id.chart1), 0, 1));
        BarChart chart2 = home.findViewById(R.id.chart2), chart4 = home.findViewById(R.id.chart4);
        // These waits come without a click on use information, so the charts must fill while they
        // are hidden.
        Backend.waitFor(() -> chart2.getData() != null && chart4.getData() != null);
        // On Home2Activity, bar markers put the county name on its own line before the value.
        assertEquals(second.name + "\n水权水量: " + plain(second.right / 10000) + "万m³", touch(chart2, 1, 1));
        // The score marker uses the string from rewards.json, so a score written as "85.0" must
        // show as "85.0".
        assertEquals(second.name + "\n得分: " + second.scoreText + "分", touch(chart4, 1, 1));
        assertEquals(second.name + "\n奖补金额: " + plain(second.reward) + "万元", touch(chart4, 0, 1));
    }

    @Test
    public void homeActivityOpensAndFillsItsTwoPages() throws Exception {
        App.signIn("admin", "123456");
        // HomeActivity is built on its own after sign-in and works from the preferences that
        // sign-in stored.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<County> counties = counties();
        RecyclerView cards = home.findViewById(R.id.recycleview);
        BarChart chart2 = home.findViewById(R.id.chart2), chart3 = home.findViewById(R.id.chart3), chart4 = home.findViewById(R.id.chart4);
        LineChart chart1 = ((View) chart2.getParent()).findViewById(R.id.chart1);
        Backend.waitFor(() -> cards.getAdapter().getItemCount() == 4 && chart1.getData() != null && chart2.getData() != null
                && chart3.getData() != null && chart4.getData() != null);
        // The farmer total is expected to be 12 per county, so this line holds only while every
        // county in regions.json has twelve farmers.
        assertTrue(Screen.text(home.getWindow().getDecorView()).startsWith("首页\n基础信息\n用水信息\n农户数\n总：" + counties.size() * 12));
        assertMonths(chart1, counties);
        assertBars(chart2, counties, c -> c.used / 10000);
        assertBars(chart4, counties, c -> c.reward);
        // HomeActivity's marker puts the value after a colon on the same line, unlike
        // Home2Activity's.
        assertEquals(counties.get(1).name + ": " + counties.get(1).scoreText + "分", touch(chart4, 1, 1));
        for (int set = 0; set < 2; set++) {
            // Only the shape of the text is fixed here, because the number's formatting is not
            // checked.
            assertTrue(touch(chart2, set, 1).matches(counties.get(1).name + ": [0-9.]+万m³"));
        }
    }

    @Test
    public void homeActivityStoresARefreshedTokenForTheNextQuery() throws Exception {
        App.signIn("admin", "123456");
        String token = Backend.prefs().getString("Token", "");
        // Once its token is marked expired, the activity's first query must obtain a new token and
        // store it.
        backend.server.expire(token);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        Backend.settle();
        // A second activity built after the refresh must load all four cards with the stored
        // token.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cards = next.findViewById(R.id.recycleview);
        Backend.waitFor(() -> cards.getAdapter().getItemCount() == 4);
    }

    @Test
    public void homeActivityTellsOfALoginElsewhere() throws Exception {
        App.signIn("admin", "123456");
        // A second login of the same account, done outside the UI with the password hashed by
        // Util.pwdMD5_twice as LoginThread takes it.
        Backend.call(h -> new LoginThread(RuntimeEnvironment.getApplication(), h, "admin", Util.pwdMD5_twice("123456")));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The activity built next must show this message in an AlertDialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "您的账号已在其他设备登录，请重新登录"
                .equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
    }

    @Test
    public void anExpiredTokenOnTheHomeTabIsRefreshedForTheNextQuery() throws Exception {
        Activity home = openHome("admin");
        String token = Backend.prefs().getString("Token", "");
        backend.server.expire(token);
        // Switching to the base information tab sends the query that meets the expired token.
        home.findViewById(R.id.tv_baseInfo).performClick();
        Backend.waitFor(() -> !Backend.prefs().getString("Token", "").equals(token));
        // A direct BaseInfoThread call after the refresh must succeed, which shows the newly
        // stored token is accepted.
        JSONObject reply = new JSONObject((String) Backend.call(h -> new BaseInfoThread(home, h)).obj);
        assertEquals(PlatformServer.SUCCESS, reply.getLong("resultCode"));
    }
}
