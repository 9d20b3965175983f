// Part of the stand-in for the app's backend: the BOM rows of a finished good by its barcode.
import java.util.*;

final class Bom {
    static List<Map<String, Object>> rows;

    static void register() {
        rows = Server.list(Server.data.get("bom"));
        Server.route("/api/AskHRAPI/GetFGDetailsByBarcode", Bom::byBarcode);
    }

    /** Rows carry GetBOMDetails' names; SrNo, ReqId and ItemId are numbers, the rest text. */
    static Object byBarcode(Req r) {
        String barcode = Server.str(r.param("barcode")).trim();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : rows)
            if (!barcode.isEmpty() && Server.str(row.get("BarCodeValue")).equalsIgnoreCase(barcode)) found.add(row);
        Map<String, Object> out = Server.envelope(found.isEmpty() ? "failed" : "Success", "GetBOMDetails");
        out.put("BOMList", found);
        return out;
    }
}
