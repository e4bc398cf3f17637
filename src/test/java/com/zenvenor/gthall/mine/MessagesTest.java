/*
 * Exercises the member's message list, opened from the mine tab. The first test checks the order
 * and colours of the four messages. It then taps each one, checks which screen starts and with
 * what id, and follows the unread badge on the main screen down to hidden. The second test seeds
 * eight extra older messages so that a second page exists. It checks that a server failure and
 * then a lost network both leave that page loadable. waitForUnread re-shows the main screen so
 * that the badge is asked for again.
 */
package com.zenvenor.gthall.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.DangJianHuoDongInfoActivity;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.MeetingDetailActivity;
import com.zenvenor.gthall.activity.MessageActivity;
import com.zenvenor.gthall.activity.MyActivityActivity;
import com.zenvenor.gthall.activity.ThemePartyDayNewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;


import static org.junit.Assert.assertEquals;

/** My messages: the list, each opened at its target, read ones grey, and the unread count falls. */
public class MessagesTest extends MineTest {

    @Test
    public void aMessageOpensItsTargetWhichMarksItReadAndTheCountFalls() throws Exception {
        ActivityController<MainActivity> controller = mine(MEMBER);
        MainActivity main = controller.get();
        waitFor(() -> "3".equals(text(main, R.id.unread_number)));
        click(root(main), R.id.message);
        MessageActivity messages = open(main, MessageActivity.class);
        ListView list = waitForItems(messages, R.id.listview, 4);
        assertEquals(List.of("会议通知", "活动通知", "奖惩审批", "主题党日"), rows(list, R.id.name));
        // Unread rows are black and read rows grey, so the fourth message is already read; tapping
        // it later lowers no count.
        assertEquals(Color.BLACK, color(list, 0));
        assertEquals(0xFF999999, color(list, 3));

        // each opens its target with its id, which marks its message read
        tapRow(list, 3);
        // The read message still starts its target with its id, but no count is awaited after it.
        assertEquals("1", started(messages, ThemePartyDayNewActivity.class).getStringExtra("id"));
        tapRow(list, 0);
        open(messages, MeetingDetailActivity.class);
        waitForUnread(controller, "2");
        tapRow(list, 2);
        assertEquals("5", open(messages, MyActivityActivity.class).getIntent().getStringExtra("id"));
        waitForUnread(controller, "1");
        tapRow(list, 1);
        assertEquals("12", open(messages, DangJianHuoDongInfoActivity.class).getIntent().getStringExtra("id"));
        TextView unread = main.findViewById(R.id.unread_number);
        // A shown count is blanked and the main screen paused and resumed so that it asks again.
        // The wait ends only when the badge is hidden, so reading the last message must hide it
        // rather than show zero.
        waitFor(() -> {
            if (unread.getVisibility() == View.VISIBLE && unread.getText().length() > 0) {
                unread.setText("");
                controller.pause().resume();
            }
            return unread.getVisibility() == View.GONE;
        });
    }

    @Test
    public void aFailedLoadMoreLoadsTheSamePageLater() throws Exception {
        // two pages: 8 older read messages after the member's 4
        JsonArray seed = data("message").list("messages");
        // Each copy takes the fourth seeded message, a read one, and gives it an id from 101 to
        // 108. Its creation time is moved i days earlier (86,400,000 ms per day), so the copies
        // list after the member's four.
        for (int i = 1; i <= 8; i++) {
            JsonObject older = seed.get(3).getAsJsonObject().deepCopy();
            older.addProperty("id", 100 + i);
            older.addProperty("create_date", older.get("create_date").getAsLong() - 86_400_000L * i);
            seed.add(older);
        }
        MainActivity main = mine(MEMBER).get();
        click(root(main), R.id.message);
        MessageActivity messages = open(main, MessageActivity.class);
        // Ten rows fill the first page; the twelve rows in all need a second page.
        ListView list = waitForItems(messages, R.id.listview, 10);

        // the server fails, then the network is gone: neither keeps the list busy or skips page 2
        server().down = true;
        // With the server down, the pull for page two must end in the HTTP error toast.
        pullUp(list);
        waitForToast(messages.getString(R.string.http_error));
        server().down = false;
        // An offline pull must not use up page two: after coming back online, a third pull must
        // still bring the list to all twelve rows.
        offline();
        pullUp(list);
        online();
        pullUp(list);
        waitForItems(messages, R.id.listview, 12);
    }

    /** Shows the main screen again until the mine tab's unread count is the number (one request at a time). */
    static void waitForUnread(ActivityController<MainActivity> main, String count) {
        TextView unread = main.get().findViewById(R.id.unread_number);
        waitFor(() -> {
            // An empty text is left alone, because it marks a pause and resume already made; a new
            // one starts only once a differing count is shown again.
            if (unread.getText().length() > 0 && !count.contentEquals(unread.getText())) {
                unread.setText("");
                main.pause().resume();
            }
            return count.contentEquals(unread.getText());
        });
    }

    private static int color(ListView list, int position) {
        // Asks the adapter for a new row view (no view is passed for reuse) and returns the
        // current colour of its name text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getCurrentTextColor();
    }
}
