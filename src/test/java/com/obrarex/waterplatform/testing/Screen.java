/*
 * Turns a view tree into text for tests. collect walks the tree depth first and writes one line
 * for each TextView that has text, and skips any view that is not VISIBLE along with everything
 * under it. column reads one TextView from every row of a list. pick waits on the main looper
 * until the drawer lists an entry, then clicks that entry.
 */
package com.obrarex.waterplatform.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrarex.waterplatform.R;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its shown views, in layout order. */
public final class Screen {
    private Screen() {}

    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The text of a view in each row the list's adapter makes */
    public static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so this works even before the list is
            // laid out. A row without that id throws a NullPointerException.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the drawer's entry of that name once the drawer lists it */
    public static void pick(Activity page, String name) throws InterruptedException {
        ListView list = page.findViewById(R.id.lv2);
        Backend.waitFor(() -> column(list, R.id.tv_regionName).contains(name));
        int at = column(list, R.id.tv_regionName).indexOf(name);
        // The row index serves as both the position and the id of the click.
        list.performItemClick(null, at, at);
    }

    private static void collect(View view, StringBuilder sb) {
        // Checking visibility before recursing keeps every child of a hidden or gone group out of
        // the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // For example, an empty EditText with hint "Name" adds "[Name]", and an empty plain
            // TextView adds nothing.
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) {
                sb.append(tv instanceof EditText ? "[" + text + "]" : text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
