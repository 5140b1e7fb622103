/*
 * Signs in, opens tab 3 of the main menu and checks the county list against
 * stubs/server/data/regions.json. It also checks refresh and load-more, the report reached from a
 * row or from the picker card, and token expiry along with a login from elsewhere. Each test sets
 * the menu field when it signs in, and shown() uses that field to find the page in front. Rows are
 * read through the adapter, pull-to-refresh is driven by synthetic touch events, and every
 * asynchronous step is awaited through Backend.waitFor.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrarex.waterplatform.activity.evaluate.Evaluate2Activity;
import com.obrarex.waterplatform.activity.evaluate.EvaluateActivity;
import com.obrarex.waterplatform.activity.evaluate.EvaluateDetailActivity;
import com.obrarex.waterplatform.activity.login.MainMenuActivity;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.thread.evaluate.EvaluateScoreThread;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.util.Util;
import com.obrarex.waterplatform.view.SwipeRefreshView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The evaluation tab: the counties' scores, one county's card with the picker, the report and the way back. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTabTest {
    /** the row's and the card's score views, in the order of the modules of the report's summary */
    private static final int[] MODULES = {R.id.tv_baseinfo, R.id.tv_usageSituation, R.id.tv_waterRight, R.id.tv_reward,
            R.id.tv_pub, R.id.tv_leaderGroup, R.id.tv_association};
    /**
     * Index-aligned with MODULES: the report's i-th summary line must end with the row's i-th
     * module score.
     */
    private static final int[] SUMMARY = {R.id.tv_t1, R.id.tv_t2, R.id.tv_t3, R.id.tv_t4, R.id.tv_t5, R.id.tv_t6, R.id.tv_t7};
    /**
     * The report's eight section views, each checked below for a leftover $.
     */
    private static final int[] SECTIONS = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8};

    @Rule
    public Backend backend = new Backend();
    private MainMenuActivity menu;

    /**
     * Reads the counties in file order, with the path relative to the working directory. The tests
     * compare list rows to them by position.
     */
    private static List<JSONObject> counties() throws Exception {
        JSONArray array = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/regions.json")),
                "UTF-8")).getJSONArray("counties");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /** Signs in and opens the evaluation tab with its list loaded */
    private ListView openList() throws Exception {
        menu = App.signIn("admin", "123456");
        ListView list = App.tab(menu, 3).findViewById(R.id.lv1);
        // The list fills asynchronously, so the test waits until it has at least one row.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        // With a null convertView, the adapter builds a new row, so its text can be read without
        // the row being on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private <T extends Activity> T shown(Class<T> page) {
        Activity current = App.current(menu);
        // The current page's class name is the failure message, so a wrong page shows which one is
        // in front.
        assertTrue(current.getClass().getSimpleName(), page.isInstance(current));
        return page.cast(current);
    }

    @Test
    public void listShowsEveryCountyWithItsTotalTheSumOfItsModules() throws Exception {
        ListView list = openList();
        List<JSONObject> counties = counties();
        assertEquals(counties.size(), list.getAdapter().getCount());
        for (int i = 0; i < counties.size(); i++) {
            View row = row(list, i);
            assertEquals(counties.get(i).getString("countyName"), text(row, R.id.tv_county));
            BigDecimal sum = BigDecimal.ZERO;
            for (int id : MODULES) {
                // BigDecimal adds decimal scores exactly.
                sum = sum.add(new BigDecimal(text(row, id)));
            }
            // compareTo ignores scale. Modules "10", "20.5" and five "0" sum to 30.5, which
            // matches a total of "30.50" even though equals would not.
            assertEquals(0, sum.compareTo(new BigDecimal(text(row, R.id.tv_totalScore))));
        }
    }

    /** Drags the list down far enough for the refresh */
    private static void pullDown(ViewGroup srl) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 10 to 700 in 20 ms steps. The last point repeats so that the
        // release happens where the move ended.
        int[] ys = {10, 60, 300, 700, 700};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last is UP, and all those in between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        // If the drag fell short of the refresh threshold, the test fails here before the
        // animation step runs.
        assertTrue(((SwipeRefreshView) srl).isRefreshing());
        // the spinner's move ends in View.onAnimationEnd, which starts the refresh; Robolectric runs the move
        // without that call, so it is made here
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // onAnimationEnd is invoked on every child except the ListView.
        for (int i = 0; i < srl.getChildCount(); i++) {
            if (!(srl.getChildAt(i) instanceof ListView)) {
                end.invoke(srl.getChildAt(i));
            }
        }
    }

    @Test
    public void refreshLoadsTheCountiesAgainAndLoadMoreKeepsThem() throws Exception {
        ListView list = openList();
        int count = list.getAdapter().getCount();
        String first = text(row(list, 0), R.id.tv_totalScore);
        SwipeRefreshView srl = App.current(menu).findViewById(R.id.srl);
        pullDown(srl);
        // The refresh counts as done once the layout stops refreshing.
        Backend.waitFor(() -> !srl.isRefreshing());
        assertEquals(count, list.getAdapter().getCount());
        // The same row count and the same first total show that a refresh replaces the rows rather
        // than appending to them.
        assertEquals(first, text(row(list, 0), R.id.tv_totalScore));
        // the view asks for five rows before it loads more; the counties are fewer, so its listener is called here
        Field field = SwipeRefreshView.class.getDeclaredField("onLoadMoreListener");
        // The field is private, so reflection reads it and the listener is called directly.
        field.setAccessible(true);
        ((SwipeRefreshView.OnLoadMoreListener) field.get(srl)).onLoadMore();
        Backend.waitFor(() -> true);
        // An unchanged count after load-more shows that no duplicate rows were appended.
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void rowsReportShowsItsCountysFormAndBackReturnsToTheList() throws Exception {
        ListView list = openList();
        // The last row is used, so a mix-up of positions would show a different county.
        int position = list.getAdapter().getCount() - 1;
        View row = row(list, position);
        row.findViewById(R.id.tv_detail).performClick();
        EvaluateDetailActivity detail = shown(EvaluateDetailActivity.class);
        // The report counts as loaded once the eighth section becomes visible.
        Backend.waitFor(() -> detail.findViewById(R.id.tv_8).getVisibility() == View.VISIBLE);
        assertEquals(text(row, R.id.tv_county) + "改革评价报告", text(detail, R.id.tv_title));
        for (int i = 0; i < MODULES.length; i++) {
            // Each summary line must end with a full-width colon, the row's score and 分. A module
            // of "12.5", for example, needs "：12.5分".
            assertTrue(text(detail, SUMMARY[i]).endsWith("：" + text(row, MODULES[i]) + "分"));
        }
        for (int id : SECTIONS) {
            // The section's own text is the failure message, so a failure shows where the $
            // remains.
            assertFalse(text(detail, id), text(detail, id).contains("$"));
        }
        // The first section must repeat the row's total exactly as the row prints it.
        assertTrue(text(detail, R.id.tv_1).contains("总评价得分:" + text(row, R.id.tv_totalScore) + "分"));
        // the real counts come from the county's regions
        JSONObject county = counties().get(position);
        JSONArray towns = county.getJSONArray("towns");
        // Sums wells across every town's villages. A well counts as online only when isOnline is
        // the string "1".
        int wells = 0, online = 0;
        for (int t = 0; t < towns.length(); t++) {
            JSONArray villages = towns.getJSONObject(t).getJSONArray("villages");
            for (int v = 0; v < villages.length(); v++) {
                JSONArray ws = villages.getJSONObject(v).getJSONArray("wells");
                wells += ws.length();
                for (int w = 0; w < ws.length(); w++) {
                    online += ws.getJSONObject(w).getString("isOnline").equals("1") ? 1 : 0;
                }
            }
        }
        assertTrue(text(detail, R.id.tv_2).contains("实际改革实施镇数量为" + towns.length() + "个"));
        assertTrue(text(detail, R.id.tv_2).contains("实际实施水价改革机井数量为" + wells + "个"));
        // Abnormal devices are the wells that are not online. With 12 wells and 9 online, the text
        // must read 9 and 3.
        assertTrue(text(detail, R.id.tv_3).contains("正常设备数为" + online + ",异常数据设备数为" + (wells - online)));

        detail.findViewById(R.id.img_back).performClick();
        ListView again = shown(EvaluateActivity.class).findViewById(R.id.lv1);
        // Back returns to the list page, which must load the same number of rows again.
        Backend.waitFor(() -> again.getAdapter().getCount() == list.getAdapter().getCount());
    }

    @Test
    public void pickersChoiceShowsThatCountysCardAndItsReport() throws Exception {
        openList();
        // The card opens with the file's first county, read with optString so that a missing name
        // compares as "".
        App.current(menu).findViewById(R.id.img_select).performClick();
        Evaluate2Activity card = shown(Evaluate2Activity.class);
        List<JSONObject> counties = counties();
        Backend.waitFor(() -> text(card, R.id.tv_countyName).equals(counties.get(0).optString("countyName")));

        int last = counties.size() - 1;
        card.findViewById(R.id.ll_socre).performClick();
        // The picker is the newest dialog, and its ListView is found by walking that dialog's
        // window views.
        ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The option position is also passed as the item id.
        options.performItemClick(options.getChildAt(last), last, last);
        String name = counties.get(last).getString("countyName");
        // The card has switched once its name matches the chosen county.
        Backend.waitFor(() -> text(card, R.id.tv_countyName).equals(name));
        // the card shows what the server gives for that county
        JSONObject score = new JSONArray(new JSONObject((String) Backend.call(h -> new EvaluateScoreThread(
                RuntimeEnvironment.getApplication(), h, counties.get(last).optString("countyCode"))).obj)
                .getString("data")).getJSONObject(0);
        // The server's response carries data as a JSON string whose first element holds the
        // scores. keys and ids are index-aligned, and notice pairs with tv_notice.
        String[] keys = {"totalScore", "baseinfo", "usageSituation", "waterRight", "reward", "notice", "leaderGroup", "association"};
        int[] ids = {R.id.tv_totalScore, R.id.tv_baseinfo, R.id.tv_usageSituation, R.id.tv_waterRight, R.id.tv_reward,
                R.id.tv_notice, R.id.tv_leaderGroup, R.id.tv_association};
        for (int i = 0; i < keys.length; i++) {
            // The key is the failure message, so a mismatch names the field.
            assertEquals(keys[i], score.getString(keys[i]), text(card, ids[i]));
        }

        card.findViewById(R.id.btn_search).performClick();
        EvaluateDetailActivity detail = shown(EvaluateDetailActivity.class);
        Backend.waitFor(() -> detail.findViewById(R.id.tv_1).getVisibility() == View.VISIBLE);
        assertEquals(name + "改革评价报告", text(detail, R.id.tv_title));
        assertTrue(text(detail, R.id.tv_1).contains("总评价得分:" + score.getString("totalScore") + "分"));
        detail.findViewById(R.id.img_back).performClick();
        // Back from a report opened on the card returns to the card, not to the list.
        shown(Evaluate2Activity.class);
    }

    private static ListView findList(View view) {
        // Searches depth-first and returns the view itself when it is already a ListView.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void expiredTokenIsRenewedAndTheListLoadsAgainAndALoginElsewhereEndsTheSession() throws Exception {
        menu = App.signIn("admin", "123456");
        // The current token is read from preferences so it can be expired and then compared
        // afterwards.
        String token = Backend.prefs().getString("Token", "");
        // Only the server side is expired, so the list request is made with a stale token.
        backend.server.expire(token);
        ListView list = App.tab(menu, 3).findViewById(R.id.lv1);
        // the list is asked for again with the new token
        int count = counties().size();
        // The list must reach the full county count after the retry.
        Backend.waitFor(() -> list.getAdapter().getCount() == count);
        // A different stored token shows that a new one was obtained and saved.
        assertFalse(Backend.prefs().getString("Token", "").equals(token));

        // Signs in again as the same user outside the app's screens; after this, the test expects
        // the app's next request to end with the login-elsewhere dialog.
        Backend.call(h -> new LoginThread(RuntimeEnvironment.getApplication(), h, "admin", Util.pwdMD5_twice("123456")));
        SwipeRefreshView srl = App.current(menu).findViewById(R.id.srl);
        pullDown(srl);
        // Waits until the progress dialog has been replaced. The newest dialog must then be the
        // login-elsewhere alert, and the refresh spinner must have stopped.
        Backend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("您的账号已在其他设备登录，请重新登录",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void cardAndReportOpenedWithAnExpiredTokenLoadWithTheRenewedOne() throws Exception {
        openList();
        // Expired before the card page loads, so that page's first request must renew the token.
        backend.server.expire(Backend.prefs().getString("Token", ""));
        App.current(menu).findViewById(R.id.img_select).performClick();
        Evaluate2Activity card = shown(Evaluate2Activity.class);
        String first = counties().get(0).getString("countyName");
        Backend.waitFor(() -> text(card, R.id.tv_countyName).equals(first));

        // Expired again after the renewal, so the report page must renew it independently.
        backend.server.expire(Backend.prefs().getString("Token", ""));
        card.findViewById(R.id.btn_search).performClick();
        EvaluateDetailActivity detail = shown(EvaluateDetailActivity.class);
        Backend.waitFor(() -> detail.findViewById(R.id.tv_1).getVisibility() == View.VISIBLE);
        // The report's total must equal the card's total for the same county.
        assertTrue(text(detail, R.id.tv_1).contains("总评价得分:" + text(card, R.id.tv_totalScore) + "分"));
    }
}
