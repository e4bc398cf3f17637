/*
 * Walks the whole edit path from the mine tab, through settings and the modify screen to the edit
 * screen. There the name is changed in an alert dialog, and education, party status and duties in
 * popup choosers. The join date is set in a number-picker dialog, and the branch in a picker
 * activity whose result is handed back by hand. Saving must toast success and start the main
 * screen, and that intent is delivered to the existing main activity. The info screen, loaded
 * again from the server, must then show each saved field. choose is the popup step used for every
 * list field.
 */
package com.zenvenor.gthall.mine;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.EditSelfInfoActivity;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.ModifyUserInfoActivity;
import com.zenvenor.gthall.activity.SelectBranchListActivity;
import com.zenvenor.gthall.activity.SettingActivity;
import com.zenvenor.gthall.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My information: edited with its dialogs, choosers and the branch picker, saved, and shown again from the server. */
public class MyInfoTest extends MineTest {

    @Test
    public void myInformationEditedSavedAndShownAgain() throws Exception {
        ActivityController<MainActivity> controller = mine(MEMBER);
        MainActivity main = controller.get();
        click(root(main), R.id.item5);
        SettingActivity settings = open(main, SettingActivity.class);
        click(root(settings), R.id.modify_userinfo);
        ModifyUserInfoActivity modify = open(settings, ModifyUserInfoActivity.class);
        click(root(modify), R.id.info_layout);
        EditSelfInfoActivity edit = open(modify, EditSelfInfoActivity.class);
        assertEquals("张伟", text(edit, R.id.name_tv));
        assertEquals("本科", text(edit, R.id.edu_tv));

        click(root(edit), R.id.name_layout);
        // The name dialog's view is a single EditText; setting its text and pressing the positive
        // button stands in for the user.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("张小伟");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("张小伟", text(edit, R.id.name_tv));
        choose(edit, R.id.edu_layout, "研究生");
        choose(edit, R.id.party_layout, "预备党员");
        // Two duties picked in one visit are shown joined by a comma.
        choose(edit, R.id.party_duty_layout, "组织委员", "宣传委员");
        assertEquals("组织委员,宣传委员", text(edit, R.id.party_job_tv));
        // after 书记, a list of later duties starts; a duty tapped again is taken out
        choose(edit, R.id.party_duty_layout, "书记", "组织委员", "宣传委员", "纪检委员", "纪检委员");
        assertEquals("组织委员,宣传委员", text(edit, R.id.party_job_tv));
        // a date picked for 入党时间 is shown as that day
        click(root(edit), R.id.jointime_layout);
        Dialog datePicker = ShadowDialog.getLatestDialog();
        NumberPicker year = datePicker.findViewById(R.id.year_pv);
        year.setValue(2001);
        // NumberPicker.setValue does not notify its listener, so the change is passed to the
        // listener directly, as a move from the top year to the chosen one.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getMaxValue(), 2001);
        datePicker.findViewById(R.id.ok_tv).performClick();
        String joined = text(edit, R.id.jointime_tv);
        // Only the year is set, and month and day keep their starting values, so the shown text is
        // kept to be compared on the info screen.
        assertTrue(joined, joined.startsWith("2001-"));
        // the branch picker hands back the picked branch
        click(root(edit), R.id.branch_layout);
        Intent pick = started(edit, SelectBranchListActivity.class);
        assertEquals(8, pick.getIntExtra("type", 0));
        // The started intent is only recorded, so the picker is built from it here.
        SelectBranchListActivity picker = Robolectric.buildActivity(SelectBranchListActivity.class, pick).setup().get();
        ListView tree = picker.getSupportFragmentManager().findFragmentByTag("branchListFragment1").getView().findViewById(R.id.listview);
        // Waits until the first fragment's list holds three branches; tapping row 1 must give the
        // branch checked below.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        tapRow(tree, 1);
        // Delivers the picker's result code and intent to the edit screen, as a return from the
        // picker would.
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("第二党支部", text(edit, R.id.branch_tv));
        click(root(edit), R.id.bottom_btn);
        waitForToast("成功");
        Intent back = started(edit, MainActivity.class);

        // the main screen shows the new name; the server's information shows what was saved
        controller.newIntent(back);
        // Lets the work posted by the new intent finish before the name is read.
        idle();
        assertEquals("张小伟", text(main, R.id.name));
        click(root(main), R.id.item4);
        UserInfoActivity info = open(main, UserInfoActivity.class);
        // The info screen loads from the server, so the name is awaited first; the phone was never
        // edited and must be unchanged.
        waitFor(() -> "张小伟".equals(text(info, R.id.name_tv)));
        assertEquals("研究生", text(info, R.id.edu_tv));
        assertEquals("预备党员", text(info, R.id.party_tv));
        assertEquals("组织委员,宣传委员", text(info, R.id.party_job_tv));
        assertEquals("第二党支部", text(info, R.id.branch_tv));
        assertEquals(joined, text(info, R.id.join_time_tv));
        assertEquals("13800000003", text(info, R.id.phone_tv));
    }

    /** Opens the chooser of the row, taps the items and confirms. */
    private static void choose(Activity activity, int row, String... items) {
        // Each item is compared with every adapter item, and each match is clicked on a freshly
        // built row view. A name that matches nothing is skipped without error, and a name given
        // twice is clicked twice, which is how a duty gets untaken.
        click(root(activity), row);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = window.getContentView().findViewById(R.id.listview);
        for (String item : items) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).equals(item)) {
                    list.getAdapter().getView(i, null, list).performClick();
                }
            }
        }
        // sure_tv confirms the chooser, and idle lets posted work finish before the row's text is
        // read.
        window.getContentView().findViewById(R.id.sure_tv).performClick();
        idle();
    }
}
