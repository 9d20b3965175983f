// Part of the stand-in for the app's backend: machine breakdown requests and their master data.
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Breakdown {
    static final String P = "/api/MachineBreakdown/";
    /** The form the app splits on spaces and parses as "MMM dd yyyy HH:mma", e.g. "Jan 5 2023 9:30AM". */
    static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("MMM d yyyy h:mma", Locale.ENGLISH);
    static final String[] ROW = {"ReqNo", "PlantName", "ShopName", "CellName", "MachineDetails", "submittedBy", "submittedOn",
            "updatedBy", "updatedOn", "subMachine", "machineAssembly", "BDPhenomenon", "spareDetails", "remvoedSafetyCoverFitted",
            "ActionTaken", "isSafetyTaken", "status", "assignedTo", "assignedTo1", "submittedByName"};
    static List<Map<String, Object>> plants, requests;

    static void register() {
        Map<String, Object> seed = Server.map(Server.data.get("breakdown"));
        plants = Server.list(seed.get("plants"));
        requests = Server.list(seed.get("requests"));
        Server.route(P + "GetPlantList", r -> names("GetPlantList", plants, "PlantId", "PlantName"));
        Server.route(P + "GetShopList", r -> names("GetShopList", shops(r.param("selectedPlant")), "ShopId", "ShopName"));
        Server.route(P + "GetCellList", r -> names("GetCellList", cells(r.param("selectedPlant"), r.param("selectedShop")), "CellId", "CellName"));
        Server.route(P + "GetMachineBreakDetailsList", Breakdown::details);
        Server.route(P + "SubmitMachineBreakdownDetails", Breakdown::submit);
        Server.route(P + "GetCheckStatusList", Breakdown::checkStatus);
        Server.route(P + "GetSubMachineList", r -> generated("SubMachineList", "SubMachine",
                machine(r.param("selectedCell")).keySet()));
        Server.route(P + "GetMachineAssemblyList", r -> generated("MachineAssemblyList", "MachineAssembly",
                Server.map(machine(r.param("selectedCell")).get(r.param("selectedSubMachine"))).keySet()));
        Server.route(P + "GetBDPhenomenonList", r -> generated("BDPhenomenonList", "BDPhenomenon",
                phenomena(r.param("selectedCell"), r.param("selectedSubMachine"), r.param("selectedMachineAssembly"))));
        Server.route(P + "UpdateMachineBreakdownDetails", Breakdown::update);
    }

    /** The element whose id or name is the given value (the app has sent both). */
    static Map<String, Object> find(List<Map<String, Object>> list, String idKey, String nameKey, String value) {
        if (value == null) return null;
        for (Map<String, Object> m : list)
            if (Server.str(m.get(idKey)).equalsIgnoreCase(value.trim()) || Server.str(m.get(nameKey)).equalsIgnoreCase(value.trim())) return m;
        return null;
    }

    static List<Map<String, Object>> shops(String plant) {
        Map<String, Object> p = find(plants, "PlantId", "PlantName", plant);
        return p == null ? new ArrayList<>() : Server.list(p.get("shops"));
    }

    static List<Map<String, Object>> cells(String plant, String shop) {
        Map<String, Object> s = find(shops(plant), "ShopId", "ShopName", shop);
        return s == null ? new ArrayList<>() : Server.list(s.get("cells"));
    }

    static Map<String, Object> cellAnywhere(String cell) {
        for (Map<String, Object> p : plants)
            for (Map<String, Object> s : Server.list(p.get("shops"))) {
                Map<String, Object> c = find(Server.list(s.get("cells")), "CellId", "CellName", cell);
                if (c != null) return c;
            }
        return null;
    }

    /** A cell's machines: sub-machine name -> assembly name -> list of phenomena. */
    static Map<String, Object> machine(String cell) {
        Map<String, Object> c = cellAnywhere(cell);
        return c == null ? new LinkedHashMap<>() : Server.map(c.get("subMachines"));
    }

    @SuppressWarnings("unchecked")
    static List<Object> phenomena(String cell, String subMachine, String assembly) {
        Object l = Server.map(machine(cell).get(subMachine)).get(assembly);
        return l == null ? new ArrayList<>() : (List<Object>) l;
    }

    static Map<String, Object> names(String message, List<Map<String, Object>> list, String idKey, String nameKey) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(idKey, Server.str(m.get(idKey)));
            row.put(nameKey, Server.str(m.get(nameKey)));
            rows.add(row);
        }
        Map<String, Object> out = Server.envelope("Success", message);
        out.put("ServerNameList", rows);
        return out;
    }

    /** Lists kept as plain names in the seed get their position as id. */
    static Map<String, Object> generated(String message, String kind, Collection<?> names) {
        List<Object> rows = new ArrayList<>();
        int i = 1;
        for (Object n : names) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(kind + "Id", String.valueOf(i++));
            row.put(kind + "Name", Server.str(n));
            rows.add(row);
        }
        Map<String, Object> out = Server.envelope("Success", message);
        out.put("ServerNameList", rows);
        return out;
    }

    static Object details(Req r) {
        Map<String, Object> shop = find(shops(r.param("selectedPlant")), "ShopId", "ShopName", r.param("selectedShop"));
        Map<String, Object> cell = shop == null ? null : find(Server.list(shop.get("cells")), "CellId", "CellName", r.param("selectedCell"));
        List<Object> rows = new ArrayList<>();
        if (cell != null) {
            int i = 1;
            for (Object d : Server.list(cell.get("details"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("MachineBreakDownId", cell.get("CellId") + "-" + i++);
                row.put("MachineBreakDownDetails", Server.str(d));
                row.put("CellName", Server.str(cell.get("CellName")));
                row.put("ShopName", Server.str(shop.get("ShopName")));
                rows.add(row);
            }
        }
        Map<String, Object> out = Server.envelope("Success", "MachineBreakDownDetailsList");
        out.put("MachineBreakDownDetailsList", rows);
        return out;
    }

    static Object submit(Req r) {
        Map<String, Object> plant = find(plants, "PlantId", "PlantName", r.param("selectedPlant"));
        Map<String, Object> shop = find(shops(r.param("selectedPlant")), "ShopId", "ShopName", r.param("selectedShop"));
        Map<String, Object> cell = shop == null ? null : find(Server.list(shop.get("cells")), "CellId", "CellName", r.param("selectedCell"));
        Map<String, Object> emp = Server.employee(r.param("employeeCode"));
        String details = Server.str(r.param("selectedMachineDetails")).trim();
        if (cell == null) return Server.envelope("failed", "Unknown plant, shop or cell");
        if (emp == null) return Server.envelope("failed", "Unknown employee");
        if (details.isEmpty() || details.equals("null")) return Server.envelope("failed", "Breakdown details missing");
        long next = 1001;
        for (Map<String, Object> q : requests) next = Math.max(next, Long.parseLong(Server.str(q.get("ReqNo"))) + 1);
        Map<String, Object> q = new LinkedHashMap<>();
        for (String k : ROW) q.put(k, "");
        q.put("ReqNo", String.valueOf(next));
        q.put("PlantName", plant.get("PlantName"));
        q.put("ShopName", shop.get("ShopName"));
        q.put("CellName", cell.get("CellName"));
        q.put("MachineDetails", details);
        q.put("submittedBy", emp.get("EmpCode"));
        q.put("submittedByName", emp.get("DisplayName"));
        q.put("submittedOn", LocalDateTime.now().format(SQL));
        q.put("status", "0");
        q.put("assignedTo", Server.str(cell.get("assignedTo")));
        q.put("assignedTo1", Server.str(cell.get("assignedTo1")));
        requests.add(q);
        return Server.envelope("Success", "Request submit successfully");
    }

    /** The requests the employee raised, and those whose maintenance names hold the employee's name. */
    static Object checkStatus(Req r) {
        String code = Server.str(r.param("empcode")).trim();
        Map<String, Object> emp = Server.employee(code);
        String name = emp == null ? null : Server.str(emp.get("DisplayName"));
        List<Object> rows = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            Map<String, Object> q = requests.get(i);
            boolean mine = Server.str(q.get("submittedBy")).equalsIgnoreCase(code);
            boolean assigned = name != null && (Server.str(q.get("assignedTo")).equals(name) || Server.str(q.get("assignedTo1")).contains(name));
            if (!mine && !assigned) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : ROW) row.put(k, Server.str(q.get(k)));
            rows.add(row);
        }
        Map<String, Object> out = Server.envelope("Success", "GetRequestSelfList");
        out.put("StationaryList", rows);
        return out;
    }

    /** status 9: maintenance's answer; 1 or 0: the raiser's confirmation or reopening. A closed (1) request takes no more. */
    static Object update(Req r) {
        Map<String, Object> q = find(requests, "ReqNo", "ReqNo", r.param("ReqId"));
        String status = Server.str(r.param("status")).trim();
        if (q == null) return Server.envelope("failed", "Request not found");
        if (Server.str(q.get("status")).trim().equals("1")) return Server.envelope("failed", "Request already closed");
        if (!status.equals("9") && !status.equals("1") && !status.equals("0")) return Server.envelope("failed", "Unknown status");
        if (status.equals("9")) {
            q.put("subMachine", Server.str(r.param("selectedSubMachine")));
            q.put("machineAssembly", Server.str(r.param("selectedMachineAssembly")));
            q.put("BDPhenomenon", Server.str(r.param("BDPhenomenon")));
            q.put("ActionTaken", Server.str(r.param("actionTaken")));
            q.put("spareDetails", Server.str(r.param("spareDetailsUsed")));
            q.put("remvoedSafetyCoverFitted", Server.str(r.param("SafetyCoverFitted")));
            q.put("isSafetyTaken", Server.str(r.param("SafetyCoverFitted")));
            q.put("updatedBy", Server.displayName(r.param("employeeCode")));
            q.put("updatedOn", LocalDateTime.now().format(SQL));
        }
        q.put("status", status);
        return Server.envelope("Success", "Request update successfully");
    }
}
