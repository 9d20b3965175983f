// Part of the stand-in for the app's backend: employee details and the employee photo.
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;
import javax.imageio.ImageIO;

final class Dashboard {
    static final String[] EMP_LIST = {"EmpCode", "DisplayName", "DeptCode", "Grade", "Designation", "EmailId", "PerEmailId",
            "PermanentAddress", "PresentAddress", "Gender", "ManagerName", "HODName", "DateOfJoining", "NoOfPrevRequestSafety",
            "BloodGroup", "MobileNo", "ExtensionNo", "Qualification", "Certification", "Unit"};

    static void register() {
        Server.route("/api/AskHRAPI/GetEmpDetailsList", Dashboard::empDetails);
        Server.routePrefix("/Imagesss/EmpImages/", Dashboard::photo);
    }

    static Object empDetails(Req r) {
        Map<String, Object> e = Server.employee(r.param("Empcode"));
        Map<String, Object> m = Server.envelope(e == null ? "failed" : "Success", "GetEmpDetails");
        List<Object> rows = new ArrayList<>();
        if (e != null) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : EMP_LIST) row.put(k, Server.str(e.get(k)));
            row.put("MobileNo", Server.str(e.get("Mobile")));
            row.put("ExtensionNo", Server.str(e.get("PhoneNo")));
            rows.add(row);
        }
        m.put("EmpList", rows);
        return m;
    }

    /** A plain placeholder JPEG, one colour per employee code. */
    static Object photo(Req r) throws Exception {
        String code = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("(?i)\\.jpg$", "");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((code.hashCode() & 0xff) / 255f, 0.4f, 0.85f);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new Raw(out.toByteArray(), "image/jpeg");
    }
}
