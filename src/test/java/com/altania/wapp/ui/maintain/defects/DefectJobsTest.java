/*
 * Drives the defect screens of the maintenance user end to end under Robolectric, starting from a
 * real login and acting only through views, dialogs and started intents. Each test reaches the
 * defects dashboard through openHome and then moves through lists, the new-defect form, pickers,
 * detail and commit screens. When a screen is started for a result, its intent is read from the
 * caller's shadow and the child is opened with it. The child's result intent is then handed back
 * with receiveResult. The assertions depend on the station's seeded data: the starting counters,
 * the defect codes DF7003 to DF7008 and the order of staff and dictionary entries. homeScreen
 * keeps the dashboard alive so that a test can pause and resume it and then check the counters
 * again.
 */
package com.altania.wapp.ui.maintain.defects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.maintain.NewMessageBoxActivity;
import com.altania.wapp.ui.maintain.defects.picker.device.DevicePickerActivity;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The defect jobs of the maintenance user of one station (maint1), from login through the real screens. */
public class DefectJobsTest extends DefectTestBase {

    /**
     * Set only by openHome, so pause().resume() in any test is valid only after openHome has run;
     * the tests then expect the counters to show the data as it is after their changes.
     */
    private ActivityController<DefectsHomePagerActivity> homeScreen;

    /**
     * Logs in, taps the defect tile and builds the dashboard from the very intent the tile
     * produced, so whatever that intent carries reaches it; the class check fails early if the
     * tile targets another screen.
     */
    private DefectsHomePagerActivity openHome() {
        Intent tile = tapDefectTile(logIn("maint1", "Maint1@2024"));
        assertEquals(DefectsHomePagerActivity.class.getName(), tile.getComponent().getClassName());
        homeScreen = Robolectric.buildActivity(DefectsHomePagerActivity.class, tile).setup();
        DefectsHomePagerActivity home = homeScreen.get();
        // The draft counter turning non-empty is taken as the sign that the dashboard's counts
        // have loaded; the other counters are asserted right after without their own wait.
        waitFor(() -> !text(home, R.id.tv_caogao_number).isEmpty());
        return home;
    }

    /**
     * Clicks one dashboard cell and opens the list that click started; it waits for either at
     * least one row or the visible empty view, so it returns a settled list in both cases.
     */
    private static DefectsActivity openList(DefectsHomePagerActivity home, int cell) {
        home.findViewById(cell).performClick();
        // getNextStartedActivity takes the next recorded intent off the queue, so each call here
        // must follow exactly one click that started a screen.
        DefectsActivity list = open(DefectsActivity.class, shadowOf(home).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getCount() > 0 || list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Starting state: one defect in each workflow state and 2 drafts; the draft counter covers
     * both tabs of the draft box, one own draft and one system draft, which is why it drops from 2
     * to 1 after one deletion.
     */
    @Test
    public void dashboardCountsListsByLevelAndDeletesADraft() {
        DefectsHomePagerActivity home = openHome();
        assertEquals("1", text(home, R.id.tv_no_commit_number));
        assertEquals("1", text(home, R.id.tv_wait_fenfa_number));
        assertEquals("1", text(home, R.id.tv_delete_doing_number));
        assertEquals("1", text(home, R.id.tv_wait_sure_number));
        assertEquals("2", text(home, R.id.tv_caogao_number));

        // all defects of the station, the latest changed first; the drawer filters them by level
        DefectsActivity all = openList(home, R.id.rl_all);
        ListView rows = all.findViewById(R.id.list);
        // All six defects are listed and the title repeats the total in brackets; row 0 is DF7003,
        // the most recently changed.
        assertEquals(6, rows.getAdapter().getCount());
        assertTrue(text(all, R.id.tv_right_title).endsWith("(6)"));
        assertEquals("DF7003", text(row(rows, 0), R.id.tv_defect_title));
        LinearLayout levels = all.findViewById(R.id.rgs_contains);
        // The level drawer fills in after the list, with two entries; the first entry's second
        // radio button is taken as Critical, and confirming leaves only DF7005.
        waitFor(() -> levels.getChildCount() == 2);
        ((RadioButton) levels.getChildAt(0).findViewById(R.id.rb_bt2)).setChecked(true); // Critical
        all.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("DF7005", text(row(rows, 0), R.id.tv_defect_title));

        // the draft box: one's own drafts, with a delete button on each row; the system's on the other tab
        DefectsActivity drafts = openList(home, R.id.rl_caogao_box);
        ListView draftRows = drafts.findViewById(R.id.list);
        assertEquals(1, draftRows.getAdapter().getCount());
        // Unlike the adapter count, getChildCount is 1 only once the row has been laid out, and
        // the swipe and edge checks below need real bounds.
        waitFor(() -> draftRows.getChildCount() == 1);
        View draft = draftRows.getChildAt(0);
        assertEquals("DF7004", text(draft, R.id.tv_defect_title));
        View delete = draft.findViewById(R.id.ll_copy_2);
        View buttons = (View) delete.getParent();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Before the swipe the button container starts at or past the row's right edge, so it is
        // off-screen; after swipeLeft its right edge equals the row width, so it is fully
        // revealed.
        assertTrue(buttons.getLeft() >= draft.getWidth());
        swipeLeft(draft);
        assertEquals(draft.getWidth(), buttons.getRight());
        delete.performClick();
        // The deletion is checked three ways: the success toast, an empty adapter and the empty
        // view becoming visible.
        waitFor(() -> drafts.getString(R.string.deletion_succeeded).equals(toast()));
        waitFor(() -> draftRows.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.ll_empty).getVisibility());

        // The switch moves the draft box to the system tab; the list is looked up again and the
        // test waits for its single row, DF7008.
        drafts.findViewById(R.id.switch_auto).performClick();
        ListView systemRows = drafts.findViewById(R.id.list);
        waitFor(() -> systemRows.getAdapter().getCount() == 1);
        assertEquals("DF7008", text(row(systemRows, 0), R.id.tv_defect_title));

        // After resume the draft counter must fall from 2 to 1, which shows the deletion reached
        // the data behind the counter and not just the list.
        homeScreen.pause().resume();
        waitFor(() -> "1".equals(text(home, R.id.tv_caogao_number)));
    }

    @Test
    public void newDefectWithDeviceFinderAndPhotoIsSavedItsPhotoPostedAndItIsUpdated() throws Exception {
        DefectsHomePagerActivity home = openHome();
        home.findViewById(R.id.iv_new_defect).performClick();
        NewDefectActivity form = open(NewDefectActivity.class, shadowOf(home).getNextStartedActivity());

        // the device comes from the station's tree; it brings its vendor, model and type
        click(form.findViewById(R.id.iv_find_device_belong));
        // startedForResult yields the recorded intent together with its request code, and
        // receiveResult uses that pair so the form takes the result as coming from the device
        // picker.
        ShadowActivity.IntentForResult pick = startedForResult(form, DevicePickerActivity.class);
        DevicePickerActivity picker = open(DevicePickerActivity.class, pick.intent);
        ListView locations = picker.findViewById(R.id.lv_device_location);
        ListView devices = picker.findViewById(R.id.lv_device_list);
        // The picker shows one location and more than one device; index 1 is picked, and its
        // result fills the device, vendor and type fields of the form.
        waitFor(() -> locations.getAdapter().getCount() == 1 && devices.getAdapter().getCount() > 1);
        // populateItems builds the row views so that performItemClick has a child at the clicked
        // position; the same pairing is used for every list below.
        shadowOf(locations).populateItems();
        shadowOf(locations).performItemClick(0);
        waitFor(() -> devices.getAdapter().getCount() > 1);
        shadowOf(devices).populateItems();
        shadowOf(devices).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The device fields fill in only after the result is handled, so the test waits on the
        // vendor field before checking the device name and type.
        waitFor(() -> !text(form, R.id.et_device_from).isEmpty());
        assertEquals("INV 1-1-2", text(form, R.id.et_device_belong));
        assertEquals("Inverter", text(form, R.id.tv_flaw_device_type));

        // the level from the dictionary, the finder from the station's staff
        click(form.findViewById(R.id.rl_flaw_level));
        // The level picker is a PickerDialog over the dictionary; index 0 is Critical, and the
        // same dialog class serves the reason picker in a later test.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_user_list);
        shadowOf(levels).populateItems();
        shadowOf(levels).performItemClick(0);
        assertEquals("Critical", text(form, R.id.tv_flaw_level));
        click(form.findViewById(R.id.rl_flaw_finder));
        // Index 0 of the station's staff is maint1, so the finder is the logged-in user.
        ShadowActivity.IntentForResult finder = startedForResult(form, WorkerPickerActivity.class);
        WorkerPickerActivity staff = open(WorkerPickerActivity.class, finder.intent);
        ListView people = staff.findViewById(R.id.lv_worker_list);
        shadowOf(people).populateItems();
        shadowOf(people).performItemClick(0);
        shadowOf(form).receiveResult(finder.intent, Activity.RESULT_OK, shadowOf(staff).getResultIntent());
        assertEquals("maint1", text(form, R.id.tv_flaw_finder));
        ((EditText) form.findViewById(R.id.et_flaw_description)).setText("Hot spot on module 2 of string 1");

        // the photo: the camera writes it, the form compresses it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.cameraPermissions);
        click(form.findViewById(R.id.flaw_pic));
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(source.getContentView().findViewById(R.id.bt_pop_camera));
        // null is passed as the class because the capture intent is matched by its action, checked
        // on the next line, and not by a component.
        ShadowActivity.IntentForResult camera = startedForResult(form, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 3000 by 2000 JPEG is written to the intent's output Uri before the result arrives; the
        // result data is null because the picture already sits at that Uri.
        takePhoto(camera.intent, 3000, 2000);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> form.mBitmaps.size() == 1);
        File compressed = new File(form.mCompressPath);
        assertTrue(compressed.isFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        // 3000 by 2000 is compressed to 1620 by 1080: both sides are scaled by the same factor,
        // 0.54, so the 3:2 ratio is kept.
        assertEquals(1620, bounds.outWidth);
        assertEquals(1080, bounds.outHeight);

        // saved as a draft; the compressed photo is posted with the defect's id
        click(form.findViewById(R.id.bt_saving));
        // This toast appears only after the compressed photo has been posted, and by then the form
        // is finishing.
        waitFor(() -> form.getString(R.string.attachment_images_uploaded).equals(toast()));
        assertTrue(form.isFinishing());

        // the draft box lists it; opening it brings its fields and downloads its photo; a change is saved
        DefectsActivity drafts = openList(home, R.id.rl_caogao_box);
        ListView rows = drafts.findViewById(R.id.list);
        // The draft box now holds two drafts; row 0 is the one just saved, since the lists put the
        // latest change first.
        assertEquals(2, rows.getAdapter().getCount());
        tap(row(rows, 0));
        NewDefectActivity edit = open(NewDefectActivity.class, shadowOf(drafts).getNextStartedActivity());
        waitFor(() -> "Hot spot on module 2 of string 1".equals(text(edit, R.id.et_flaw_description)));
        assertEquals("INV 1-1-2", text(edit, R.id.et_device_belong));
        assertEquals("Critical", text(edit, R.id.tv_flaw_level));
        // The draft's photo is downloaded to mFilePath; an equal length to the compressed file
        // shows the posted bytes came back whole.
        waitFor(() -> edit.mFilePath != null && new File(edit.mFilePath).isFile());
        assertEquals(compressed.length(), new File(edit.mFilePath).length());
        ((EditText) edit.findViewById(R.id.et_flaw_description)).setText("Hot spot on modules 2 and 3 of string 1");
        click(edit.findViewById(R.id.bt_saving));
        waitFor(edit::isFinishing);
        // The count stays at 2, which shows the second save updated the draft instead of adding a
        // new one; row 0 carries the new description.
        waitFor(() -> rows.getAdapter().getCount() == 2
                && "Hot spot on modules 2 and 3 of string 1".equals(text(row(rows, 0), R.id.tv_defect_describe)));
    }

    /** Opens the row of the defect in the list of the home cell, and gives its detail once shown. */
    private DefectDetailActivity openDetail(DefectsHomePagerActivity home, int cell, String dfCode) {
        return openDetail(home, cell, R.id.tv_defect_title, dfCode);
    }

    /**
     * field picks both the list column used to find the row and the detail view to wait on:
     * tv_defect_title is matched against tv_defect_number, and any other field against tv_desc,
     * for example tv_defect_describe "Inverter room door lock broken" against tv_desc.
     */
    private DefectDetailActivity openDetail(DefectsHomePagerActivity home, int cell, int field, String value) {
        DefectsActivity list = openList(home, cell);
        tapRow(list.findViewById(R.id.list), field, value);
        DefectDetailActivity detail = open(DefectDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> value.equals(text(detail, field == R.id.tv_defect_title ? R.id.tv_defect_number : R.id.tv_desc)));
        return detail;
    }

    /** Picks the first of the station's staff on the commit screen. */
    private static void pickPerson(DefectCommitActivity commit) {
        commit.findViewById(R.id.ll_choose_contains).performClick();
        // The person row starts the worker picker for a result; index 0 is taken and its result
        // intent is handed back to the commit screen.
        ShadowActivity.IntentForResult pick = startedForResult(commit, WorkerPickerActivity.class);
        WorkerPickerActivity staff = open(WorkerPickerActivity.class, pick.intent);
        ListView people = staff.findViewById(R.id.lv_worker_list);
        shadowOf(people).populateItems();
        shadowOf(people).performItemClick(0);
        shadowOf(commit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(staff).getResultIntent());
    }

    @Test
    public void defectBeingEliminatedIsSubmittedWithAPhotoThatItsDetailThenDownloads() throws Exception {
        DefectsHomePagerActivity home = openHome();
        DefectDetailActivity detail = openDetail(home, R.id.rl_delete_doing, "DF7005");
        // For a defect being eliminated, the user sees the four-button bar, and its fourth button
        // is labelled submit.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_four_button).getVisibility());
        assertEquals(detail.getString(R.string.defect_ticket_submit), text(detail, R.id.bt1_4));
        // not handled yet: no handling time
        assertEquals("", text(detail, R.id.tv_hand_time));

        detail.findViewById(R.id.bt1_4).performClick();
        DefectCommitActivity commit = open(DefectCommitActivity.class, shadowOf(detail).getNextStartedActivity());
        // The handling-content section shows only when submitting a defect being eliminated; the
        // test fills both the opinion and the handling text.
        assertEquals(View.VISIBLE, commit.findViewById(R.id.ll_handle_content_contains).getVisibility());
        ((EditText) commit.findViewById(R.id.tv_content)).setText("Done, please check");
        ((EditText) commit.findViewById(R.id.tv_handle_content)).setText("Replaced the surge arrester of INV 1-1-1");
        pickPerson(commit);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.cameraPermissions);
        commit.findViewById(R.id.flaw_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_pop_camera).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(commit, null);
        takePhoto(camera.intent, 2400, 1800);
        shadowOf(commit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The test waits for the compression toast before committing, so that the attachment
        // exists when the commit posts it.
        waitFor(() -> commit.getString(R.string.image_compression_succeeded).equals(toast()));

        commit.findViewById(R.id.bt_commit).performClick();
        waitFor(() -> commit.getString(R.string.attachment_images_uploaded).equals(toast()));
        assertTrue(commit.isFinishing());
        // Committing closes both the commit screen and the detail that opened it.
        assertTrue(detail.isFinishing());

        // now to be confirmed, with the handling and the photo
        DefectDetailActivity confirm = openDetail(home, R.id.rl_wait_sure, "DF7005");
        assertEquals("Replaced the surge arrester of INV 1-1-1", text(confirm, R.id.tv_deal_content));
        assertEquals(confirm.getString(R.string.defect_confirm), text(confirm, R.id.bt3_3));
        // The photo view becoming clickable is taken as the sign that the attachment has been
        // downloaded.
        waitFor(() -> confirm.findViewById(R.id.iv_show_image).isClickable());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.iv_show_image).getVisibility());
    }

    /** Taps a button of the detail and gives the commit screen it opens. */
    private static DefectCommitActivity act(DefectDetailActivity detail, int button, String opinion) {
        detail.findViewById(button).performClick();
        DefectCommitActivity commit = open(DefectCommitActivity.class, shadowOf(detail).getNextStartedActivity());
        commit.findViewById(R.id.bt_commit).performClick();
        assertEquals(commit.getString(R.string.fill_circulation_opinions), toast());
        ((EditText) commit.findViewById(R.id.tv_content)).setText(opinion);
        return commit;
    }

    /**
     * Commits and waits for the screen to finish; the success toast is read after finishing, which
     * shows it was raised by this commit.
     */
    private static void confirm(DefectCommitActivity commit) {
        commit.findViewById(R.id.bt_commit).performClick();
        waitFor(commit::isFinishing);
        assertEquals(commit.getString(R.string.operation_succeeded), toast());
    }

    @Test
    public void workflowRejectsHandsOverAssignsAndGivesUpAsTheDetailButtonsSay() {
        DefectsHomePagerActivity home = openHome();

        // to be confirmed, its reason by name: rejected, back to being eliminated, no one to choose
        DefectDetailActivity detail = openDetail(home, R.id.rl_wait_sure, "DF7003");
        assertEquals("Connector fault", text(detail, R.id.tv_defect_type));
        DefectCommitActivity reject = act(detail, R.id.bt3_1, "String 3 still reads 0 A");
        assertEquals(View.GONE, reject.findViewById(R.id.ll_person_contains).getVisibility());
        confirm(reject);

        // being eliminated: handed over to another of the staff, whose buttons they are from then on
        detail = openDetail(home, R.id.rl_delete_doing, "DF7003");
        assertEquals(detail.getString(R.string.defect_exchange), text(detail, R.id.bt1_3));
        DefectCommitActivity handOver = act(detail, R.id.bt1_3, "Wu Qiang knows this plant");
        assertEquals(View.VISIBLE, handOver.findViewById(R.id.ll_person_contains).getVisibility());
        handOver.findViewById(R.id.bt_commit).performClick();
        assertEquals(handOver.getString(R.string.select_staff), toast());
        handOver.findViewById(R.id.ll_choose_contains).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(handOver, WorkerPickerActivity.class);
        WorkerPickerActivity staff = open(WorkerPickerActivity.class, pick.intent);
        ListView people = staff.findViewById(R.id.lv_worker_list);
        shadowOf(people).populateItems();
        assertEquals("wuqiang", text(people.getChildAt(1), R.id.tv_user_name));
        shadowOf(people).performItemClick(1);
        shadowOf(handOver).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(staff).getResultIntent());
        confirm(handOver);
        detail = openDetail(home, R.id.rl_delete_doing, "DF7003");
        // After the hand-over the detail names the new handler and hides the four-button bar,
        // since the buttons now belong to that person and not to maint1.
        assertEquals("Wu Qiang", text(detail, R.id.tv_handler));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_four_button).getVisibility());

        // to be assigned: assigned to one of the staff, it is being eliminated
        detail = openDetail(home, R.id.rl_wait_fenfa, "DF7007");
        DefectCommitActivity assign = act(detail, R.id.bt1_4, "Please cut the weeds");
        pickPerson(assign);
        confirm(assign);
        // The detail is opened only for the wait inside openDetail, which fails unless DF7007 is
        // now listed as being eliminated.
        openDetail(home, R.id.rl_delete_doing, "DF7007");

        // not submitted: cancelled, it is given up
        detail = openDetail(home, R.id.rl_no_commit, "DF7006");
        DefectCommitActivity cancel = act(detail, R.id.bt3_1, "The gland was tight after all");
        confirm(cancel);

        homeScreen.pause().resume();
        // From the starting one each: DF7003 rejected and DF7007 assigned join DF7005, so being
        // eliminated is 3, while not submitted, to be assigned and to be confirmed all drop to 0.
        waitFor(() -> "0".equals(text(home, R.id.tv_no_commit_number)) && "3".equals(text(home, R.id.tv_delete_doing_number)));
        assertEquals("0", text(home, R.id.tv_wait_fenfa_number));
        assertEquals("0", text(home, R.id.tv_wait_sure_number));
    }

    @Test
    public void todoListFromTheMessageBoxShowsTheDefectsWaitingAndOpensOne() {
        // Reaches the to-do list by another route, from the message box of the operations hub,
        // without going through the defects dashboard.
        PowerMaintainOverViewFragment hub = hub(logIn("maint1", "Maint1@2024"));
        hub.getView().findViewById(R.id.head_message_box).performClick();
        NewMessageBoxActivity box = open(NewMessageBoxActivity.class, nextScreen(hub.getActivity()));
        box.findViewById(R.id.fl_defect_todo_container).performClick();
        DefectTodoList todo = open(DefectTodoList.class, shadowOf(box).getNextStartedActivity());
        ListView rows = todo.findViewById(R.id.pull_to_refresh_lv);
        // Four defects are waiting; their order is not assumed, so their descriptions are gathered
        // and checked by membership.
        waitFor(() -> rows.getAdapter().getCount() == 4);
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            descriptions.add(text(row(rows, i), R.id.tv_defct_desc));
        }
        assertTrue(descriptions.contains("INV 1-1-1 trips on grid overvoltage every noon"));
        assertTrue(descriptions.contains("String 3 of INV 1-1-1 delivers no current"));
        assertEquals("Valley Rooftop Plant", text(row(rows, 0), R.id.tv_station_name));

        // The row is found by description, and clicking it must open DF7005 with its action
        // buttons.
        int at = descriptions.indexOf("INV 1-1-1 trips on grid overvoltage every noon");
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(at);
        DefectDetailActivity detail = open(DefectDetailActivity.class, shadowOf(todo).getNextStartedActivity());
        waitFor(() -> "DF7005".equals(text(detail, R.id.tv_defect_number)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_four_button).getVisibility());
    }

    /** A reason picked on a draft is saved with it and shown when the draft is opened again. */
    @Test
    public void aReasonPickedOnADraftIsSavedWithIt() throws Exception {
        DefectsHomePagerActivity home = openHome();
        DefectsActivity drafts = openList(home, R.id.rl_caogao_box);
        ListView rows = drafts.findViewById(R.id.list);
        tap(row(rows, 0));
        NewDefectActivity edit = open(NewDefectActivity.class, shadowOf(drafts).getNextStartedActivity());
        // The test waits for both the description and the device type, so the draft's fields are
        // loaded before a reason is picked.
        waitFor(() -> !text(edit, R.id.et_flaw_description).isEmpty() && !text(edit, R.id.tv_flaw_device_type).isEmpty());
        String description = text(edit, R.id.et_flaw_description);
        click(edit.findViewById(R.id.rl_flaw_type));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_user_list);
        shadowOf(reasons).populateItems();
        shadowOf(reasons).performItemClick(0);
        String reason = text(edit, R.id.tv_flaw_type);
        assertFalse(reason.isEmpty());
        click(edit.findViewById(R.id.bt_saving));
        waitFor(edit::isFinishing);

        // The draft is found again by its description rather than by position, because saving it
        // may move its row in the list.
        tapRow(rows, R.id.tv_defect_describe, description);
        NewDefectActivity again = open(NewDefectActivity.class, shadowOf(drafts).getNextStartedActivity());
        waitFor(() -> description.equals(text(again, R.id.et_flaw_description)));
        assertEquals(reason, text(again, R.id.tv_flaw_type));
    }

    @Test
    public void newDefectFormAsksForDescriptionDeviceLevelAndFinderAndRefusesAFindTimeToCome() throws Exception {
        DefectsHomePagerActivity home = openHome();
        home.findViewById(R.id.iv_new_defect).performClick();
        NewDefectActivity form = open(NewDefectActivity.class, shadowOf(home).getNextStartedActivity());

        // Saving is refused one field at a time, in this order: description, equipment, level,
        // then finder; each step fills only the field named in the last toast.
        click(form.findViewById(R.id.bt_saving));
        assertEquals(form.getString(R.string.description_cannot_be_blank), toast());
        ((EditText) form.findViewById(R.id.et_flaw_description)).setText("Broken fence at the gate");
        click(form.findViewById(R.id.bt_saving));
        assertEquals(form.getString(R.string.equipment_cannot_be_blank), toast());
        ((EditText) form.findViewById(R.id.et_device_belong)).setText("INV 1-1-1");
        click(form.findViewById(R.id.bt_saving));
        assertEquals(form.getString(R.string.defect_level_cannot_be_blank), toast());
        click(form.findViewById(R.id.rl_flaw_level));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_user_list);
        shadowOf(levels).populateItems();
        // Index 2 of the level dictionary is picked; only the level's presence matters here.
        shadowOf(levels).performItemClick(2);
        click(form.findViewById(R.id.bt_saving));
        assertEquals(form.getString(R.string.discoverer_cannot_blank), toast());

        // a find time that has not come yet is refused
        String shown = text(form, R.id.tv_flaw_time);
        click(form.findViewById(R.id.rl_flaw_time));
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        ((DatePicker) date.findViewById(R.id.dp_data)).updateDate(nextYear.get(Calendar.YEAR),
                nextYear.get(Calendar.MONTH), nextYear.get(Calendar.DAY_OF_MONTH));
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's button before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.defect_find_time_error), toast());
        // A find time one year ahead is refused with an error toast, and the previous time stays
        // on the form.
        assertEquals(shown, text(form, R.id.tv_flaw_time));

        // nothing was kept
        assertFalse(form.isFinishing());
        // With nothing saved, the draft counter stays at its starting 2 after a resume.
        homeScreen.pause().resume();
        waitFor(() -> "2".equals(text(home, R.id.tv_caogao_number)));
    }

    @Test
    public void aFindTimeOnAnotherDayKeepsTheTimeOfDayThePickerShows() throws Exception {
        DefectsHomePagerActivity home = openHome();
        home.findViewById(R.id.iv_new_defect).performClick();
        NewDefectActivity form = open(NewDefectActivity.class, shadowOf(home).getNextStartedActivity());
        click(form.findViewById(R.id.rl_flaw_time));
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = date.findViewById(R.id.tp_time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) date.findViewById(R.id.dp_data)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the day changes: the expected text joins yesterday's ISO date with the hour and
        // minute the picker shows, as "yyyy-MM-dd HH:mm", and substring(0, 16) drops whatever
        // follows; Locale.ROOT keeps the digits ASCII.
        assertEquals(String.format(Locale.ROOT, "%tF %02d:%02d", yesterday, time.getCurrentHour(), time.getCurrentMinute()),
                text(form, R.id.tv_flaw_time).substring(0, 16));
    }

    @Test
    public void newDefectSubmittedAtOnceGoesToThePersonChosenOnTheCommitScreen() throws Exception {
        DefectsHomePagerActivity home = openHome();
        home.findViewById(R.id.iv_new_defect).performClick();
        NewDefectActivity form = open(NewDefectActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_flaw_description)).setText("Inverter room door lock broken");
        ((EditText) form.findViewById(R.id.et_device_belong)).setText("INV 1-1-1");
        click(form.findViewById(R.id.rl_flaw_level));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_user_list);
        shadowOf(levels).populateItems();
        // Index 1 of the level dictionary is Major, as the detail asserts at the end of the test.
        shadowOf(levels).performItemClick(1);
        click(form.findViewById(R.id.rl_flaw_finder));
        ShadowActivity.IntentForResult finder = startedForResult(form, WorkerPickerActivity.class);
        WorkerPickerActivity staff = open(WorkerPickerActivity.class, finder.intent);
        shadowOf((ListView) staff.findViewById(R.id.lv_worker_list)).populateItems();
        shadowOf((ListView) staff.findViewById(R.id.lv_worker_list)).performItemClick(0);
        shadowOf(form).receiveResult(finder.intent, Activity.RESULT_OK, shadowOf(staff).getResultIntent());

        // the commit screen only gathers the opinion and the person for the form, which then saves and starts it
        click(form.findViewById(R.id.bt_submiting));
        // Submitting from the form starts the commit screen for a result; the commit screen only
        // returns RESULT_OK with its data, and the form saves and submits once that result is
        // handed back.
        ShadowActivity.IntentForResult submit = startedForResult(form, DefectCommitActivity.class);
        DefectCommitActivity commit = open(DefectCommitActivity.class, submit.intent);
        ((EditText) commit.findViewById(R.id.tv_content)).setText("Please fix before the night shift");
        pickPerson(commit);
        commit.findViewById(R.id.bt_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());
        shadowOf(form).receiveResult(submit.intent, Activity.RESULT_OK, shadowOf(commit).getResultIntent());
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.submitted), toast());

        homeScreen.pause().resume();
        // Being eliminated goes from 1 to 2 with the new defect, which is then found by its
        // description, not by a code.
        waitFor(() -> "2".equals(text(home, R.id.tv_delete_doing_number)));
        DefectDetailActivity detail = openDetail(home, R.id.rl_delete_doing, R.id.tv_defect_describe,
                "Inverter room door lock broken");
        assertEquals("Major", text(detail, R.id.tv_level));
    }

    /** What a camera app does with the capture Intent: writes its picture to the EXTRA_OUTPUT Uri. */
    private static void takePhoto(Intent capture, int width, int height) throws Exception {
        // The test plays the camera app: the output Uri is taken from the capture intent, and the
        // picture is written there through the content resolver.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only every 50th column is drawn, down its whole height, with colour 0x3366cc plus x*y;
        // for example, at x 50 and y 10 the colour is 0x3366cc + 500. The largest product for the
        // sizes used here, 2950 times 1999, stays below 0xFFFFFF, and all other pixels stay black.
        for (int x = 0; x < width; x += 50) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0x3366cc + x * y);
            }
        }
        try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            ImageIO.write(image, "jpg", o);
        }
    }
}
