/*
 * Robolectric tests that start MainDashBoardActivity with login extras, put ActionPlanFragment
 * into content_frame, and drive its task list and detail dialog against the test server that
 * TestSupport resets before each test. Rows are read by scrolling each one into view and reading
 * its task id text, so every wait polls taskIds until the list matches. A submit counts as
 * accepted once the "scan_results" fragment appears with the success toast, and as refused when
 * the server's toast shows while the dialog stays open.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.obrotro.TestSupport.settle;
import static com.obrotro.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrotro.actionPlan.ActionPlanFragment;
import com.obrotro.actionPlan.adapter.ActionPlanAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionPlanTest {

    private MainDashBoardActivity activity;

    /** Sample Employee logged in; the Action Plan tile puts the fragment into content_frame with the home bundle. */
    @Before
    public void openActionPlan() {
        TestSupport.resetServer();
        openActionPlan("371000", "Sample Employee", "9800000001", 2);
    }

    /**
     * Waits up to ten seconds until the list shows exactly that many rows, so a test starts only
     * after the server's tasks have replaced the loading skeleton.
     */
    private void openActionPlan(String code, String name, String galaxyId, int tasks) {
        startActionPlan(code, name, galaxyId);
        waitUntil(() -> taskIds().size() == tasks, 10000);
    }

    /**
     * The extras mirror those a login passes. The fragment is committed onto the back stack, which
     * is what lets onBackPressed pop it later.
     */
    private void startActionPlan(String code, String name, String galaxyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDashBoardActivity.class)
                .putExtra("employeeCode", code).putExtra("employeeName", name)
                .putExtra("employeeDepartment", "PROD")
                .putExtra("employeeImage", "https://images.example:8051/Imagesss/EmpImages/" + code + ".jpg")
                .putExtra("employeeGalaxyId", galaxyId).putExtra("employeeCatCode", "")
                .putExtra("employeeCompCode", "S").putExtra("employeeToken", "bearer test")
                .putExtra("employeePlantName", "A1").putExtra("employeeGrade", "L8");
        activity = Robolectric.buildActivity(MainDashBoardActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ActionPlanFragment.newInstance(activity.homeBundle))
                .addToBackStack(null).commit();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The row at the position, scrolled into view; null until the list has laid it out. */
    private View row(int position) {
        // Scrolling only requests a layout; idling the main looper runs that pass, and without it
        // findViewHolderForAdapterPosition returns null for a row not yet bound.
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The task ids of the list's rows, once the list holds the tasks rather than the skeleton. */
    private List<String> taskIds() {
        List<String> ids = new ArrayList<>();
        RecyclerView list = list();
        // Until the adapter is an ActionPlanAdapter the list is the skeleton, so an empty result
        // keeps waitUntil polling.
        if (list == null || !(list.getAdapter() instanceof ActionPlanAdapter)) return ids;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(i);
            // A row not yet laid out voids the whole read, so a partly bound list never passes for
            // a shorter task list.
            if (row == null) return new ArrayList<>();
            ids.add(((TextView) row.findViewById(R.id.tv_requestId)).getText().toString());
        }
        return ids;
    }

    /** Taps the row of the task and returns the detail dialog. */
    private Dialog open(String taskId) {
        // Rows show the id with its label, as "Task id: AP-101", so the label is added before
        // looking up the row's position.
        row(taskIds().indexOf("Task id: " + taskId)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The picker's month is zero-based, so month 8 shows as Sep. The positive button fires the
     * dialog's date listener, and idling lets that listener write the field.
     */
    private void pickDate(Dialog dialog, int field, int year, int month, int day) {
        dialog.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitAndWaitForSuccess(Dialog dialog) {
        dialog.findViewById(R.id.btn_submit).performClick();
        // Waiting for both the result fragment and the reloaded adapter keeps the dialog and toast
        // checks from running before the response is handled.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("scan_results") != null
                && list().getAdapter() instanceof ActionPlanAdapter, 10000);
        assertFalse(dialog.isShowing());
        assertEquals("Status updated successfully", ShadowToast.getTextOfLatestToast());
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingTaskGetsTheCommitmentDatePicked() {
        assertEquals(List.of("Task id: AP-101", "Task id: AP-102"), taskIds());
        assertEquals("Task created on: 02 Mar 2025", ((TextView) row(0).findViewById(R.id.tv_DeliveredDate)).getText().toString());
        Dialog dialog = open("AP-101");
        assertEquals("Task created on: 02 Mar 2025", text(dialog, R.id.tv_parDate));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_isTaskComplete).getVisibility());
        pickDate(dialog, R.id.tv_commitmentdate, 2025, 8, 10);
        assertEquals("10 Sep 2025", text(dialog, R.id.tv_commitmentdate));
        submitAndWaitForSuccess(dialog);

        Dialog again = open("AP-101");
        assertEquals("10 Sep 2025", text(again, R.id.tv_commitmentdate));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_isTaskComplete).getVisibility());
    }

    @Test
    public void anotherEmployeeSeesHisOwnTasksInADialogWithoutTheWhyWhyButton() {
        // Logging in as another employee builds a new activity, so only that employee's single
        // task is listed, and its dialog hides the why-why download.
        openActionPlan("100101", "Ravi Kumar", "9811111111", 1);
        assertEquals(List.of("Task id: AP-104"), taskIds());
        Dialog dialog = open("AP-104");
        assertEquals(View.GONE, dialog.findViewById(R.id.whywhyanalysisdwnld).getVisibility());
    }

    @Test
    public void committedTaskTickedCompleteMovesToCompleted() {
        // Ticking complete reveals the completion date and remark. After the submit the task
        // leaves the pending list and, under the completed tab, shows the remark after its label.
        Dialog dialog = open("AP-102");
        assertEquals("20 Jul 2025", text(dialog, R.id.tv_commitmentdate));
        dialog.findViewById(R.id.checkBox_taskComplete).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_actionPlanTaskCOmplete).getVisibility());
        pickDate(dialog, R.id.tv_taskCompletiondate, 2025, 7, 5);
        ((TextView) dialog.findViewById(R.id.tv_actualCompletionRemark)).setText("Guards fitted and checked");
        submitAndWaitForSuccess(dialog);
        waitUntil(() -> taskIds().equals(List.of("Task id: AP-101")), 10000);

        activity.findViewById(R.id.rdb_completed).performClick();
        waitUntil(() -> taskIds().equals(List.of("Task id: AP-102", "Task id: AP-103")), 10000);
        Dialog done = open("AP-102");
        assertEquals("Actual remark: Guards fitted and checked", text(done, R.id.tv_pendingfor));
    }

    @Test
    public void completionWithoutRemarkShowsItsErrorAndSendsNothing() {
        Dialog dialog = open("AP-102");
        dialog.findViewById(R.id.checkBox_taskComplete).performClick();
        pickDate(dialog, R.id.tv_taskCompletiondate, 2025, 7, 5);
        dialog.findViewById(R.id.btn_submit).performClick();
        settle(300);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_actualremarks).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void submitWithoutDateOrTickAsksForItAndSendsNothing() {
        Dialog uncommitted = open("AP-101");
        uncommitted.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Commitment date", ShadowToast.getTextOfLatestToast());
        assertSame(uncommitted, ShadowDialog.getLatestDialog());
        // Cancel closes the first dialog so that opening the second task finds a fresh one.
        uncommitted.findViewById(R.id.btn_cancel).performClick();

        Dialog committed = open("AP-102");
        committed.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select checkbox", ShadowToast.getTextOfLatestToast());
        assertSame(committed, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedTaskListShowsTheServersMessageAndLeavingBeforeTheNextComesIsQuiet() {
        startActionPlan("555555", "Guest", "9899999999");
        waitUntil(() -> "Employee not found".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(list().getAdapter() instanceof ActionPlanAdapter);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        activity.findViewById(R.id.rdb_completed).performClick();
        activity.onBackPressed();
        settle(1000);
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ActionPlanFragment);
    }

    @Test
    public void taskCompletedElsewhereMeanwhileShowsTheServersMessageAndKeepsTheDialog() {
        Dialog uncommitted = open("AP-101");
        pickDate(uncommitted, R.id.tv_commitmentdate, 2025, 8, 10);
        completeOnThePortal("AP-101");
        submitAndWaitForRefusal(uncommitted);
        uncommitted.findViewById(R.id.btn_cancel).performClick();

        Dialog committed = open("AP-102");
        committed.findViewById(R.id.checkBox_taskComplete).performClick();
        pickDate(committed, R.id.tv_taskCompletiondate, 2025, 7, 5);
        ((TextView) committed.findViewById(R.id.tv_actualCompletionRemark)).setText("Guards fitted");
        completeOnThePortal("AP-102");
        submitAndWaitForRefusal(committed);
    }

    private void submitAndWaitForRefusal(Dialog dialog) {
        // Clearing toasts first keeps an earlier toast from satisfying the wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Read right after the click, the latest dialog is the progress dialog, which must close
        // once the refusal arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> "Task already completed".equals(ShadowToast.getTextOfLatestToast()) && !progress.isShowing(), 10000);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void taskCompletedWithoutCommitmentDateShowsItsWholeDetail() {
        completeOnThePortal("AP-101");
        activity.findViewById(R.id.rdb_completed).performClick();
        waitUntil(() -> taskIds().equals(List.of("Task id: AP-101", "Task id: AP-103")), 10000);
        Dialog done = open("AP-101");
        assertEquals("Commitment date given: ", text(done, R.id.tv_itsStatus));
        assertEquals("Actual remark: Closed on the portal", text(done, R.id.tv_pendingfor));
    }

    /** The task is completed by another way than this screen, e.g. the portal. */
    private void completeOnThePortal(String taskId) {
        // The query string is percent-encoded as Uri.encode gives it, spaces as %20; the later
        // completed lists show the task closed with this remark.
        TestSupport.stub("/api/ActionPlan/UpdateActualDate?mTaskId=" + taskId
                + "&mActualDate=05%20Aug%202025&mActualConpletionRemark=Closed%20on%20the%20portal&mEmpCode=371000");
    }
}
