// Part of the stand-in for the app's backend: hot work permit requests and their approvals.
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

class HotWork {
    static final String DIR = "UploadedFiles/HotWorkUploadFiles/";
    static final String DATE = "MM/dd/yyyy hh:mm:ss a";
    static final String[] KEYS = {"ReqNo", "Location", "mFromDate", "mToDate", "WorkDescription", "JustificationofWork",
            "SafetyPrecautions", "Plant", "Status", "SubmittedBy", "SubmittedByName", "SubmittedOn", "HODApproval", "HODComment",
            "PlantHeadApproval", "PlantHeadComment", "EHSHeadApproval", "EHSHeadComment", "Attachment", "HODApprovalBy",
            "HODRejectedBy", "HODStatusUpdatedOn", "PlantHeadApprovalBy", "PlantHeadRejectedBy", "PlantStatusUpdatedOn",
            "EHSHeadApprovalBy", "EHSHeadRejectedBy", "EHSStatusUpdatedOn", "PendingFor", "PendingForEmpCode", "StatusCode",
            "HODName", "PlantHeadName", "EHSHeadName", "HODEmpCode", "PlantHeadEmpCode", "EHSHeadEmpCode"};
    /** Approval levels by Status: "1" HOD, "2" plant head, "3" EHS head; "4" approved, "0" rejected. */
    static final String[] LEVEL = {"", "HOD", "PlantHead", "EHSHead"};
    static final String[] UPDATED_ON = {"", "HODStatusUpdatedOn", "PlantStatusUpdatedOn", "EHSStatusUpdatedOn"};
    static final String[] STAGE = {"Rejected", "Pending with HOD", "Pending with Plant Head", "Pending with EHS Head", "Approved"};
    static Map<String, Object> seed;
    static List<Map<String, Object>> requests;

    @SuppressWarnings("unchecked")
    static void register() {
        seed = Hazard.section("hotWork");
        requests = Hazard.list(seed, "requests");
        Hazard.loadFiles(seed, DIR);

        Server.route("/api/HotWork/SubmitHotWorkRequest", r -> {
            String by = Hazard.p(r, "empcode"), plant = Hazard.p(r, "mSelectedPlant");
            Map<String, Object> emp = Server.employee(by);
            if (emp == null) return Hazard.fail("Employee not found");
            String from = date(Hazard.p(r, "mFromDate")), to = date(Hazard.p(r, "mTodate"));
            if (from == null || to == null) return Hazard.fail("Invalid from or to date");
            if (Hazard.p(r, "mLocation").isEmpty() || plant.isEmpty()) return Hazard.fail("Please fill all required fields");
            String hod = "", ehs = Hazard.s(seed, "ehsHead");
            // The raiser's HOD is the employee whose name is the raiser's HODName.
            for (Map<String, Object> e : Hazard.list(Server.data, "employees"))
                if (Hazard.s(e, "DisplayName").equals(Hazard.s(emp, "HODName"))) hod = Hazard.s(e, "EmpCode");
            if (hod.isEmpty()) return Hazard.fail("No HOD found for the employee");
            String plantHead = Hazard.s((Map<String, ?>) seed.getOrDefault("plantHeads", Map.of()), plant);
            String reqNo = Hazard.nextId(requests, "ReqNo", "HW");
            Map<String, Object> h = new LinkedHashMap<>();
            for (String k : KEYS) h.put(k, "");
            h.put("ReqNo", reqNo);
            h.put("Location", Hazard.p(r, "mLocation"));
            h.put("mFromDate", from);
            h.put("mToDate", to);
            h.put("WorkDescription", Hazard.p(r, "mWorkDescription"));
            h.put("JustificationofWork", Hazard.p(r, "mJustificationofWork"));
            h.put("SafetyPrecautions", Hazard.p(r, "mSafetyPrecuations"));
            h.put("Plant", plant);
            h.put("SubmittedBy", by);
            h.put("SubmittedByName", Hazard.s(emp, "DisplayName"));
            h.put("SubmittedOn", Hazard.now(DATE));
            h.put("Attachment", Hazard.saveUploads(r, DIR + reqNo + "/"));
            h.put("HODEmpCode", hod);
            h.put("HODName", Hazard.name(hod));
            h.put("PlantHeadEmpCode", plantHead);
            h.put("PlantHeadName", Hazard.name(plantHead));
            h.put("EHSHeadEmpCode", ehs);
            h.put("EHSHeadName", Hazard.name(ehs));
            move(h, 1);
            requests.add(h);
            return Hazard.ok("Request submit successfully");
        });

        Server.route("/api/HotWork/GetHotWorkList", r -> {
            String emp = Hazard.p(r, "Empcode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : requests)
                if (emp.equalsIgnoreCase(Hazard.s(h, "SubmittedBy")) || emp.equalsIgnoreCase(Hazard.s(h, "PendingForEmpCode"))) out.add(0, h);
            return Hazard.rows("GetHotWorkList", "HotWorkList", out, KEYS);
        });

        Server.route("/api/HotWork/UpdateHotWorkRequest", r -> {
            Map<String, Object> h = null;
            for (Map<String, Object> x : requests) if (Hazard.s(x, "ReqNo").equalsIgnoreCase(Hazard.p(r, "ReqNo"))) h = x;
            if (h == null) return Hazard.fail("Request not found");
            String by = Hazard.p(r, "UpdatedBy");
            int level = Integer.parseInt(Hazard.first(Hazard.s(h, "Status"), "0"));
            if (level < 1 || level > 3 || !by.equalsIgnoreCase(Hazard.s(h, "PendingForEmpCode")))
                return Hazard.fail("Request is not pending with you");
            boolean approve = List.of("1", "true", "yes", "approve", "approved").contains(Hazard.p(r, "Approve").toLowerCase());
            String lv = LEVEL[level];
            h.put(lv + "Approval", approve ? "Approved" : "Rejected");
            h.put(lv + "Comment", Hazard.p(r, "Comment"));
            h.put(lv + (approve ? "ApprovalBy" : "RejectedBy"), by);
            h.put(UPDATED_ON[level], Hazard.now(DATE));
            move(h, approve ? level + 1 : 0);
            return Hazard.ok("Request update successfully");
        });
    }

    /** Sets the status and whom the request now waits for (nobody once approved or rejected). */
    static void move(Map<String, Object> h, int status) {
        h.put("Status", String.valueOf(status));
        h.put("StatusCode", STAGE[status]);
        String code = status >= 1 && status <= 3 ? Hazard.s(h, LEVEL[status] + "EmpCode") : "";
        h.put("PendingForEmpCode", code);
        h.put("PendingFor", Hazard.name(code));
    }

    /** The app sends dd/MM/yyyy (dd/MMM/yyyy with an English month is read too); the list answers MM/dd/yyyy. */
    static String date(String v) {
        for (String f : new String[]{"dd/MMM/yyyy", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "dd-MMM-yyyy"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(f, Locale.ENGLISH);
                in.setLenient(false);
                return new SimpleDateFormat(DATE, Locale.ENGLISH).format(in.parse(v));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
