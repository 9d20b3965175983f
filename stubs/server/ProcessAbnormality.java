// Part of the stand-in for the app's backend: process abnormality requests and their reviews.
import java.util.*;

class ProcessAbnormality {
    static final String DIR = "UploadedFiles/ProcessAbnormalityUploadFiles/";
    static final String[] KEYS = {"PARId", "PARIdName", "LocId", "PlantId", "ProcessName", "ItemPartNo", "WhyWhyAnalysis",
            "ManagerEmpCode", "ManagerName", "QualityHeadEmpCode", "QualityHeadeName", "Abnormality", "AbnormalityDescription",
            "Process_Stop_Time", "IssueType", "PARassignedTo", "PARassigneeName", "Containment", "Correction_ImmediateRestoration",
            "IMR_Responsibility", "IMR_Target_Date", "IMR_Status", "CorrectiveActionAvoid_Recurrence", "AVR_Responsibility",
            "AVR_Target_Date", "AVR_Status", "Horizontal_Deployment_Plan", "Process_Start_Time", "ReviewStatus",
            "Action_Closure_Review_Remark", "StatusCode", "CurrentStage", "SubmittedBy", "SubmittedOn", "LastUpdatedBy",
            "LastUpdatedOn", "QAH_Remark", "Accept_Reject", "FileName"};
    static List<Map<String, Object>> processes, abnormalities, plants, parts, requests;

    static void register() {
        Map<String, Object> seed = Hazard.section("processAbnormality");
        processes = Hazard.list(seed, "processes");
        abnormalities = Hazard.list(seed, "abnormalityTypes");
        plants = Hazard.list(seed, "plants");
        parts = Hazard.list(seed, "parts");
        requests = Hazard.list(seed, "requests");
        Hazard.loadFiles(seed, DIR);
        String api = "/api/ProcessAbnormalityAPI/";

        Server.route(api + "GetAbnormalityMaster", r -> {
            Map<String, Object> res = Hazard.rows("GetAbnormalityMaster", "ProcessList", processes, new String[]{"ProcessId", "ProcessName"});
            res.put("AbnormalityList", Hazard.table(abnormalities, new String[]{"Aid", "Abnormality"}));
            return res;
        });

        Server.route(api + "GetPlantsByCompCode", r -> {
            String comp = Hazard.p(r, "CompCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> pl : plants) if (comp.equalsIgnoreCase(s(pl, "CompCode"))) out.add(pl);
            return Hazard.rows("GetPlantsByCompCode", "PlantList", out, new String[]{"PlantId", "PlantName", "LocId", "CompCode"});
        });

        Server.route(api + "GetPartnameList", r -> {
            String plant = Hazard.p(r, "BranchPlant");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> pt : parts) if (plant.isEmpty() || plant.equalsIgnoreCase(s(pt, "Plant").trim())) out.add(pt);
            return Hazard.rows("GetPartnameList", "PartList", out, new String[]{"IMITM", "IMAITM", "IMLITM", "IMDSC1", "Plant"});
        });

        Server.route(api + "GetQualityHead", r -> {
            Map<String, Object> pl = plant(Hazard.p(r, "Plant"));
            String code = s(pl, "QualityHeadEmpCode");
            Map<String, Object> res = code.isEmpty() ? Hazard.fail("No quality head found") : Hazard.ok("GetQualityHead");
            res.put("QualityHeadEmpCode", code);
            res.put("QualityHeadeName", Hazard.name(code));
            return res;
        });

        Server.route(api + "GetReportManager", r -> {
            Map<String, Object> emp = Server.employee(Hazard.p(r, "Empcode"));
            String code = s(emp, "Manager");
            Map<String, Object> res = code.isEmpty() ? Hazard.fail("No reporting manager found") : Hazard.ok("GetReportManager");
            res.put("ManagerEmpCode", code);
            res.put("ManagerName", Hazard.first(Hazard.name(code), s(emp, "ManagerName")));
            return res;
        });

        Server.route(api + "SubmitProcessAbnormalities", r -> {
            String by = Hazard.p(r, "SubmittedBy"), assignee = Hazard.p(r, "PARassignedTo");
            Map<String, Object> proc = find(processes, "ProcessId", "ProcessName", Hazard.p(r, "ProcessId"));
            Map<String, Object> abn = find(abnormalities, "Aid", "Abnormality", Hazard.p(r, "AbnormalityTypeId"));
            Map<String, Object> pl = plant(Hazard.p(r, "PlantId"));
            if (by.isEmpty() || assignee.isEmpty() || proc == null || abn == null || Hazard.p(r, "PlantId").isEmpty())
                return Hazard.fail("Please fill all required fields");
            Map<String, Object> emp = Server.employee(by);
            String id = Hazard.nextId(requests, "PARId", "").replaceAll("\\D", "");
            Map<String, Object> q = new LinkedHashMap<>();
            for (String k : KEYS) q.put(k, "");
            q.put("PARId", id);
            q.put("PARIdName", "PAR-" + id);
            q.put("LocId", Hazard.first(Hazard.p(r, "LocId"), s(pl, "LocId")));
            q.put("PlantId", Hazard.p(r, "PlantId"));
            q.put("ProcessName", s(proc, "ProcessName"));
            q.put("Abnormality", s(abn, "Abnormality"));
            for (String k : new String[]{"ItemPartNo", "AbnormalityDescription", "IssueType", "Process_Stop_Time"}) q.put(k, Hazard.p(r, k));
            q.put("PARassignedTo", assignee);
            q.put("PARassigneeName", Hazard.name(assignee));
            String manager = Hazard.first(Hazard.p(r, "ManagerEmpCode"), s(emp, "Manager"));
            q.put("ManagerEmpCode", manager);
            q.put("ManagerName", Hazard.name(manager));
            String qh = Hazard.first(Hazard.p(r, "QualityHeadEmpCode"), s(pl, "QualityHeadEmpCode"));
            q.put("QualityHeadEmpCode", qh);
            q.put("QualityHeadeName", Hazard.name(qh));
            q.put("SubmittedBy", by);
            q.put("SubmittedOn", Hazard.now("MM/dd/yyyy hh:mm:ss a"));
            q.put("FileName", Hazard.saveUploads(r, DIR + id + "/"));
            stage(q, "1", "Assignee", "Open");
            requests.add(q);
            return Hazard.ok("Request submit successfully");
        });

        Server.route(api + "GetRequestDetails", r -> {
            String emp = Hazard.p(r, "EMPCODE");
            if (Server.employee(emp) == null) return Hazard.fail("Employee not found");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : requests)
                for (String k : new String[]{"SubmittedBy", "PARassignedTo", "ManagerEmpCode", "QualityHeadEmpCode"})
                    if (emp.equalsIgnoreCase(s(q, k))) { out.add(0, q); break; }
            return Hazard.rows("GetRequestDetails", "RequestDetails", out, KEYS);
        });

        // The assignee's containment and immediate restoration.
        Server.route(api + "UpdateProcessAbnormalities", r -> {
            Map<String, Object> q = request(Hazard.p(r, "PARId"));
            String by = Hazard.p(r, "UpdatedBy");
            if (q == null) return Hazard.fail("Request not found");
            if (!by.equalsIgnoreCase(s(q, "PARassignedTo")) || !s(q, "CurrentStage").equals("Assignee"))
                return Hazard.fail("Request is not pending with you");
            for (String k : new String[]{"Containment", "Correction_ImmediateRestoration", "IMR_Responsibility", "IMR_Target_Date", "IMR_Status"})
                q.put(k, Hazard.p(r, k));
            updated(q, by);
            stage(q, "2", "Manager", "Open");
            return Hazard.ok("Request update successfully");
        });

        // The manager's corrective action and why-why picture (form field).
        Server.route(api + "UpdateManagerReview", r -> {
            Map<String, Object> q = request(Hazard.p(r, "PARId"));
            String by = Hazard.p(r, "LastUpdatedBy");
            if (q == null) return Hazard.fail("Request not found");
            if (!by.equalsIgnoreCase(s(q, "ManagerEmpCode"))) return Hazard.fail("Request is not pending with you");
            for (String k : new String[]{"CorrectiveActionAvoid_Recurrence", "AVR_Responsibility", "AVR_Target_Date", "AVR_Status"})
                q.put(k, Hazard.p(r, k));
            String plan = Hazard.p(r, "Horizontal_Deployment_Plan");
            q.put("Horizontal_Deployment_Plan", plan.equals("NULL") ? "" : plan);
            String why = r.param("WhyWhyAnalysis");
            if (why != null && !why.isBlank()) q.put("WhyWhyAnalysis", why);
            updated(q, by);
            stage(q, "3", "Quality Head", "Open");
            return Hazard.ok("Request update successfully");
        });

        // The quality head's "Accept" completes the request, "Reject" sends it back to the manager.
        Server.route(api + "UpdateQualityHeadReview", r -> {
            Map<String, Object> q = request(Hazard.p(r, "PARId"));
            String by = Hazard.p(r, "LastUpdatedBy"), decision = Hazard.p(r, "Accept_Reject");
            if (q == null) return Hazard.fail("Request not found");
            if (!by.equalsIgnoreCase(s(q, "QualityHeadEmpCode"))) return Hazard.fail("Request is not pending with you");
            if (!decision.equals("Accept") && !decision.equals("Reject")) return Hazard.fail("Accept_Reject must be Accept or Reject");
            q.put("QAH_Remark", Hazard.p(r, "QAH_Remark"));
            q.put("Accept_Reject", decision);
            updated(q, by);
            if (decision.equals("Accept")) stage(q, "4", "Completed", "Closed");
            else stage(q, "2", "Manager", "Open");
            return Hazard.ok("Request update successfully");
        });
    }

    static String s(Map<String, ?> m, String k) {
        return Hazard.s(m, k);
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String idKey, String nameKey, String v) {
        for (Map<String, Object> m : list) if (!v.isEmpty() && (v.equals(s(m, idKey)) || v.equalsIgnoreCase(s(m, nameKey)))) return m;
        return null;
    }

    static Map<String, Object> plant(String v) {
        Map<String, Object> m = find(plants, "PlantId", "PlantName", v);
        return m == null ? new HashMap<>() : m;
    }

    static Map<String, Object> request(String id) {
        for (Map<String, Object> q : requests) if (s(q, "PARId").equals(id)) return q;
        return null;
    }

    static void updated(Map<String, Object> q, String by) {
        q.put("LastUpdatedBy", by);
        q.put("LastUpdatedOn", Hazard.now("MM/dd/yyyy hh:mm:ss a"));
    }

    static void stage(Map<String, Object> q, String code, String stage, String review) {
        q.put("StatusCode", code);
        q.put("CurrentStage", stage);
        q.put("ReviewStatus", review);
    }
}
