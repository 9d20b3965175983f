// Part of the stand-in for the app's backend: hazard intimation, near misses and attachment downloads.
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

class Hazard {
    static final String DIR = "UploadedFiles/HazardUploadFiles/";
    /** Every uploaded or seeded attachment, keyed by its path under DownloadFile's fileName (all modules). */
    static final Map<String, byte[]> files = new HashMap<>();
    static final String[] OWNER_KEYS = {"Sr", "CompCode", "Plant", "Area", "AreaOwnerGalaxyId", "AreaOwnerName"};
    static final String[] HAZARD_KEYS = {"ReqNo", "Plant", "Area", "AreaOwner", "AreaOwnerGalaxyId", "SupervisorName",
            "Source", "UnsafeAction_Condition", "ProactiveOpp", "Remark", "Stage", "PendingWith", "PendingWithNames",
            "HazardRaisedOn", "HazardRaisedById", "CompletedBy", "CompletedOn", "File1", "FileBefore"};
    static final String[] NEARMISS_KEYS = {"ID", "PlantName", "CompCode", "EmpCategory", "EmpCode", "EmpName", "Gender",
            "Designation", "Department", "Location", "AccidentDateTime", "Shift", "Supervisor", "AreaIncharge",
            "HospitalName", "InjuryCategory", "Age", "NearMissDetails", "Witnes", "InvestigationTeam", "InvestigationDate",
            "NearMissStatement", "ActionUpload", "AdditionalInformation", "RootCauseValidation", "HiraReview",
            "FutureImprovement", "PlantHead", "Status", "CompletionRemark", "ValidationRootCause_Remark", "NearMissRaisedById"};
    static List<Map<String, Object>> owners, hazards, nearMisses;

    static void register() {
        Map<String, Object> seed = section("hazard");
        owners = list(seed, "areaOwners");
        hazards = list(seed, "hazards");
        nearMisses = list(seed, "nearMisses");
        loadFiles(seed, DIR);

        Server.route("/api/HazardIntimationAPI/GetPlantAreaOwnerList", r -> {
            String plant = p(r, "Plant"), area = p(r, "Area");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : owners)
                if ((plant.isEmpty() || plant.equalsIgnoreCase(s(o, "Plant"))) && (area.isEmpty() || area.equalsIgnoreCase(s(o, "Area"))))
                    out.add(o);
            return rows("GetPlantAreaOwnerList", "AreaOwnerList", out, OWNER_KEYS);
        });

        Server.route("/api/HazardIntimationAPI/SubmitHazardInitimaztion", r -> {
            String raisedBy = p(r, "HazardRaisedById"), area = p(r, "Area");
            String plant = p(r, "PlantId").isEmpty() ? p(r, "Plant") : p(r, "PlantId");
            if (raisedBy.isEmpty() || area.isEmpty() || plant.isEmpty()) return fail("Please fill all required fields");
            Map<String, Object> owner = owner(plant, area);
            String ownerCode = p(r, "AreaInchargeGalaxyId").isEmpty() ? s(owner, "AreaOwnerGalaxyId") : p(r, "AreaInchargeGalaxyId");
            String ownerName = first(p(r, "AreaOwner"), p(r, "SupervisorName"), s(owner, "AreaOwnerName"), name(ownerCode));
            String reqNo = nextId(hazards, "ReqNo", "HZ");
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("ReqNo", reqNo);
            h.put("Plant", plant);
            h.put("Area", area);
            h.put("AreaOwner", ownerName);
            h.put("AreaOwnerGalaxyId", ownerCode);
            h.put("SupervisorName", first(p(r, "SupervisorName"), ownerName));
            for (String k : new String[]{"Source", "UnsafeAction_Condition", "ProactiveOpp", "Stage"}) h.put(k, p(r, k));
            h.put("Remark", p(r, "Remark").equals("NULL") ? "" : p(r, "Remark"));
            h.put("PendingWith", ownerCode);
            h.put("PendingWithNames", ownerName);
            h.put("HazardRaisedOn", now("MMM dd yyyy hh:mma"));
            h.put("HazardRaisedById", raisedBy);
            h.put("FileBefore", saveUploads(r, DIR + reqNo + "/"));
            hazards.add(h);
            return ok("Request submit successfully");
        });

        Server.route("/api/HazardIntimationAPI/SubmitNearMissIncident", r -> {
            String raisedBy = p(r, "NearMissRaisedById"), area = p(r, "Area");
            String plant = p(r, "PlantId").isEmpty() ? p(r, "Plant") : p(r, "PlantId");
            if (raisedBy.isEmpty() || area.isEmpty() || p(r, "NearMissDetails").isEmpty()) return fail("Please fill all required fields");
            Map<String, Object> owner = owner(plant, area), emp = Server.employee(p(r, "Empcode")), raiser = Server.employee(raisedBy);
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("ID", nextId(nearMisses, "ID", "NM"));
            n.put("PlantName", plant);
            n.put("CompCode", raiser == null ? "" : s(raiser, "CompCode"));
            for (String k : new String[]{"EmpCategory", "Gender", "AccidentDateTime", "Shift", "NearMissDetails"}) n.put(k, p(r, k));
            n.put("EmpCode", p(r, "Empcode"));
            n.put("EmpName", first(p(r, "EmpName"), emp == null ? "" : s(emp, "DisplayName")));
            n.put("Department", first(p(r, "Department"), emp == null ? "" : s(emp, "DeptCode")));
            n.put("Designation", first(p(r, "Designation"), emp == null ? "" : s(emp, "Designation")));
            n.put("Location", area);
            String ownerCode = first(p(r, "AreaInchargeGalaxyId"), s(owner, "AreaOwnerGalaxyId"));
            n.put("Supervisor", first(p(r, "AreaOwner"), p(r, "SupervisorName"), s(owner, "AreaOwnerName"), name(ownerCode)));
            n.put("AreaIncharge", ownerCode);
            n.put("Status", "Open");
            n.put("NearMissRaisedById", raisedBy);
            nearMisses.add(n);
            return ok("Request submit successfully");
        });

        Server.route("/api/HazardIntimationAPI/GetHazardIntimationList", r -> {
            String emp = p(r, "Empcode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : hazards)
                if (emp.equalsIgnoreCase(s(h, "HazardRaisedById")) || emp.equalsIgnoreCase(s(h, "PendingWith"))) out.add(0, h);
            return rows("GetHazardIntimationList", "HazardList", out, HAZARD_KEYS);
        });

        Server.route("/api/HazardIntimationAPI/NearMissIncidentList", r -> {
            String emp = p(r, "Empcode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : nearMisses)
                if (emp.equalsIgnoreCase(s(n, "NearMissRaisedById")) || emp.equalsIgnoreCase(s(n, "EmpCode")) || emp.equalsIgnoreCase(s(n, "AreaIncharge")))
                    out.add(0, n);
            return rows("NearMissIncidentList", "NearMissList", out, NEARMISS_KEYS);
        });

        Server.route("/api/AskHRAPI/DownloadFile", r -> {
            String f = p(r, "fileName").replace('\\', '/').replaceAll("^/+", "");
            byte[] b = files.get(f);
            if (b == null) return fail("File not found");
            String type = URLConnection.guessContentTypeFromName(f);
            return new Raw(b, type == null ? "application/octet-stream" : type);
        });
    }

    static Map<String, Object> owner(String plant, String area) {
        for (Map<String, Object> o : owners)
            if (plant.equalsIgnoreCase(s(o, "Plant")) && area.equalsIgnoreCase(s(o, "Area"))) return o;
        for (Map<String, Object> o : owners) if (area.equalsIgnoreCase(s(o, "Area"))) return o;
        return new HashMap<>();
    }

    // ---- helpers shared by ProcessAbnormality and HotWork ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> section(String key) {
        Object o = Server.data.get(key);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> sec, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (sec.get(key) instanceof List)
            for (Object e : (List<Object>) sec.get(key)) out.add(new LinkedHashMap<>((Map<String, Object>) e));
        return out;
    }

    /** Replaces the attachments under prefix with the section's "files" (path → text content). */
    @SuppressWarnings("unchecked")
    static void loadFiles(Map<String, Object> sec, String prefix) {
        files.keySet().removeIf(k -> k.startsWith(prefix));
        if (sec.get("files") instanceof Map)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) sec.get("files")).entrySet())
                files.put(e.getKey(), String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the request's non-empty file parts under dir; returns their names, comma-separated. */
    static String saveUploads(Req r, String dir) {
        List<String> names = new ArrayList<>();
        for (var f : r.files) {
            if (f.filename == null || f.filename.isBlank() || f.bytes == null || f.bytes.length == 0) continue;
            String n = f.filename.replaceAll(".*[/\\\\]", "");
            files.put(dir + n, f.bytes);
            if (!names.contains(n)) names.add(n);
        }
        return String.join(",", names);
    }

    static Map<String, Object> rows(String message, String key, List<Map<String, Object>> list, String[] keys) {
        Map<String, Object> res = ok(message);
        res.put(key, table(list, keys));
        return res;
    }

    /** The list's rows with exactly these keys, "" for a missing value. */
    static List<Object> table(List<Map<String, Object>> list, String[] keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : keys) row.put(k, s(m, k));
            out.add(row);
        }
        return out;
    }

    static String nextId(List<Map<String, Object>> list, String key, String prefix) {
        long max = 1000;
        for (Map<String, Object> m : list) {
            String digits = s(m, key).replaceAll("\\D", "");
            if (!digits.isEmpty()) max = Math.max(max, Long.parseLong(digits));
        }
        return prefix + (max + 1);
    }

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static String p(Req r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    static String name(String code) {
        Map<String, Object> e = code == null || code.isEmpty() ? null : Server.employee(code);
        return e == null ? "" : s(e, "DisplayName");
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    static Map<String, Object> ok(String message) {
        return Server.envelope("Success", message);
    }

    static Map<String, Object> fail(String message) {
        return Server.envelope("failed", message);
    }
}
