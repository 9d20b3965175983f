// Part of the stand-in for the app's backend: IT checklist time slots, servers and check sheets.
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;

final class ItChecklist {
    static final String P = "/api/ITChecklist/";
    static List<Object> times;
    static List<Map<String, Object>> servers;
    static Map<String, Object> sheets;
    /** "CheckListNo|time|date" -> the submitted sheet; a server shows as submitted for that time today. */
    static Map<String, Map<String, Object>> submitted;

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = Server.map(Server.data.get("itChecklist"));
        times = (List<Object>) seed.get("times");
        servers = Server.list(seed.get("servers"));
        sheets = Server.map(seed.get("sheets"));
        submitted = new HashMap<>();
        Server.route(P + "TimeList", r -> timeList());
        Server.route(P + "ITChecklistServer", ItChecklist::serverList);
        Server.route(P + "CheckSheetDetails", ItChecklist::sheet);
        Server.route(P + "submitCheckSheetdetails", ItChecklist::submit);
    }

    static Object timeList() {
        List<Object> rows = new ArrayList<>();
        for (Object t : times) rows.add(Map.of("time", Server.str(t)));
        Map<String, Object> out = Server.envelope("Success", "GetTimeList");
        out.put("TimeList", rows);
        return out;
    }

    static String slot(String time) {
        for (Object t : times) if (time != null && Server.str(t).equalsIgnoreCase(time.trim())) return Server.str(t);
        return null;
    }

    static String key(String checkListNo, String time) { return checkListNo + "|" + time + "|" + LocalDate.now(); }

    static Object serverList(Req r) {
        String plant = Server.str(r.param("selectedPlant")).trim(), time = slot(r.param("selectedTime"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : servers) {
            if (time == null || !Server.str(s.get("Plant")).equalsIgnoreCase(plant)) continue;
            Map<String, Object> done = submitted.getOrDefault(key(Server.str(s.get("CheckListNo")), time), Map.of());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Name", Server.str(s.get("Name")));
            row.put("Category", Server.str(s.get("Category")));
            row.put("CheckListNo", Server.str(s.get("CheckListNo")));
            row.put("Time", time);
            row.put("SubmittedBY", Server.str(done.get("SubmittedBY")));
            row.put("SubmittedOn", Server.str(done.get("SubmittedOn")));
            row.put("UserId", Server.str(done.get("UserId")));
            rows.add(row);
        }
        Map<String, Object> out = Server.envelope("Success", "GetServerList");
        out.put("ServerNameList", rows);
        return out;
    }

    /** Each field: FieldId, FieldName, Values (the choice kind, or "") and DataType ("Numeric" or "Date" when Values is ""). */
    static Object sheet(Req r) {
        List<Map<String, Object>> fields = Server.list(sheets.get(Server.str(r.param("selectedCheckSheetNumber")).trim()));
        Map<String, Object> out = Server.envelope(fields.isEmpty() ? "failed" : "Success", fields.isEmpty() ? "Check sheet not found" : "CheckSheetDetailsList");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : fields) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"FieldId", "FieldName", "Values", "DataType"}) row.put(k, Server.str(f.get(k)));
            rows.add(row);
        }
        out.put("CheckSheetDetailsList", rows);
        return out;
    }

    static Object submit(Req r) {
        String number = Server.str(r.param("mCheckSheetNumber")).trim(), time = slot(r.param("selectedTime"));
        if (!sheets.containsKey(number) || time == null) return Server.envelope("failed", "Unknown check sheet or time");
        if (submitted.containsKey(key(number, time))) return Server.envelope("failed", "Check sheet already submitted for this time");
        Object model;
        try {
            model = Json.parse(Server.str(r.param("model")));
        } catch (IllegalArgumentException e) {
            return Server.envelope("failed", "model is not a JSON object");
        }
        if (!(model instanceof Map)) return Server.envelope("failed", "model is not a JSON object");
        Map<String, Object> done = new LinkedHashMap<>();
        done.put("SubmittedBY", Server.str(r.param("mUserName")));
        done.put("UserId", Server.str(r.param("mGalxyId")));
        done.put("SubmittedOn", LocalDateTime.now().format(Breakdown.SQL));
        done.put("Values", model);
        submitted.put(key(number, time), done);
        System.out.println("check sheet " + number + " at " + time + ": " + Json.write(model));
        return Server.envelope("Success", "Request submit successfully");
    }
}
