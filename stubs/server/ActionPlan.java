// Part of the stand-in for the app's backend: action plan tasks, commitment and completion.
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;

final class ActionPlan {
    static final String P = "/api/ActionPlan/";
    static final String[] TASK = {"TaskId", "projectsr", "TaskNature", "Task", "CommitmentDateUpdatedByEmpCode",
            "CommitmentDateUpdatedByName", "CommitmentDateUpdatedBy", "CommitmentDateUpdatedOn", "ActualCompletionRemark",
            "CommitmentDateByAssignee", "TaskCretaedByName", "TaskCreatedByEmpCode", "TaskCreatedBy", "TaskCreatedDate",
            "TargateDate", "AssignedToName", "AssignedToEmpCode", "AssignedTo", "function", "DependencyRemark", "RemarkUpdatedBy",
            "RemarkUpdatedOn", "RemarkUpdatedEmpCode", "RemarkUpdatedName", "ActualCompletionRemarkDate",
            "ActualCompletionRemarkUpdatedOn", "ActualCompletionRemarkUpdatedBy", "ActualCompletionRemarkUpdatedByEmpCode",
            "ActualCompletionRemarkUpdatedByName"};
    /** The dialog reads the first space-separated token of these dates as MM/dd/yyyy. */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
    /** The app sends the picked date as its display text, "dd MMM yyyy". */
    static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
    static List<Map<String, Object>> tasks;

    static void register() {
        tasks = Server.list(Server.map(Server.data.get("actionPlan")).get("tasks"));
        Server.route(P + "GetTaskList", ActionPlan::taskList);
        Server.route(P + "UpdateTaskCommitment", ActionPlan::commitment);
        Server.route(P + "UpdateActualDate", ActionPlan::completion);
    }

    static Object taskList(Req r) {
        String code = Server.str(r.param("empCode")).trim();
        if (Server.employee(code) == null) return Server.envelope("failed", "Employee not found");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : tasks) {
            if (!Server.str(t.get("AssignedToEmpCode")).trim().equalsIgnoreCase(code)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : TASK) row.put(k, Server.str(t.get(k)));
            rows.add(row);
        }
        Map<String, Object> out = Server.envelope("Success", "GetPalletNumberList");
        out.put("TaskList", rows);
        return out;
    }

    static Map<String, Object> task(String id) {
        for (Map<String, Object> t : tasks) if (id != null && Server.str(t.get("TaskId")).equals(id.trim())) return t;
        return null;
    }

    /** A DependencyRemark other than "" or "9" is what puts a task among the completed ones. */
    static boolean completed(Map<String, Object> t) {
        String remark = Server.str(t.get("DependencyRemark")).trim();
        return !remark.isEmpty() && !remark.equals("9");
    }

    /** "05 Mar 2024" -> "03/05/2024 12:00:00 AM"; null when it is no date. */
    static String date(String picked) {
        try {
            return LocalDate.parse(Server.str(picked).trim(), PICKED).atStartOfDay().format(STAMP);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static Object commitment(Req r) {
        Map<String, Object> t = task(r.param("mTaskId"));
        String date = date(r.param("mCommitmentdate")), code = Server.str(r.param("mEmpCode")).trim();
        if (t == null) return Server.envelope("failed", "Task not found");
        if (completed(t)) return Server.envelope("failed", "Task already completed");
        if (date == null) return Server.envelope("failed", "Commitment date is not a date");
        t.put("CommitmentDateByAssignee", date);
        t.put("CommitmentDateUpdatedByEmpCode", code);
        t.put("CommitmentDateUpdatedByName", Server.displayName(code));
        t.put("CommitmentDateUpdatedBy", code);
        t.put("CommitmentDateUpdatedOn", LocalDateTime.now().format(STAMP));
        return Server.envelope("Success", "Status submit successfully");
    }

    /** Storing the completion fills DependencyRemark, which is what moves the task to Completed. */
    static Object completion(Req r) {
        Map<String, Object> t = task(r.param("mTaskId"));
        String date = date(r.param("mActualDate")), code = Server.str(r.param("mEmpCode")).trim();
        String remark = Server.str(r.param("mActualConpletionRemark")).trim(), now = LocalDateTime.now().format(STAMP);
        if (t == null) return Server.envelope("failed", "Task not found");
        if (completed(t)) return Server.envelope("failed", "Task already completed");
        if (date == null) return Server.envelope("failed", "Actual date is not a date");
        if (remark.isEmpty()) return Server.envelope("failed", "Remark missing");
        t.put("ActualCompletionRemark", remark);
        t.put("ActualCompletionRemarkDate", date);
        t.put("ActualCompletionRemarkUpdatedOn", now);
        t.put("ActualCompletionRemarkUpdatedBy", code);
        t.put("ActualCompletionRemarkUpdatedByEmpCode", code);
        t.put("ActualCompletionRemarkUpdatedByName", Server.displayName(code));
        t.put("DependencyRemark", "Completed");
        t.put("RemarkUpdatedBy", code);
        t.put("RemarkUpdatedOn", now);
        t.put("RemarkUpdatedEmpCode", code);
        t.put("RemarkUpdatedName", Server.displayName(code));
        return Server.envelope("Success", "Status updated successfully");
    }
}
