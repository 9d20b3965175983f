// Part of the stand-in for the app's backend: mobile check with OTP, and the two password logins.
import java.security.SecureRandom;
import java.util.*;

final class Login {
    static final SecureRandom random = new SecureRandom();
    static final String[] EMP_DETAILS = {"EmpCode", "DisplayName", "DeptCode", "Manager", "Mobile", "PhoneNo", "EmailId",
            "Birthdate", "CompCode", "CatCode", "Grade", "SalaryAdvCnt", "PlantName"};

    static void register() {
        Server.route("/api/AccountsAPI/CheckMobileNo", Login::checkMobileNo);
        Server.route("/api/AccountsAPI/VerifyOTP", r -> login(verified(r.param("Mobile"), r.param("OTP"))));
        Server.route("/api/AccountsAPI/loginpro", r -> login(byGalaxyId(r.param("Galaxyid"), r.param("Password"))));
        Server.route("/api/AccountsAPI/nonGalaxylogin", r -> login(byMotherName(r.param("EmpCode"), r.param("mothername"))));
    }

    static Object checkMobileNo(Req r) {
        String mobile = r.param("Mobile"), key = Server.mobileKey(mobile);
        Map<String, Object> emp = Server.employeeByMobile(mobile);
        if (!key.isEmpty()) Server.devices.put(key, Server.str(r.param("DeviceId")));
        if (emp == null) {
            Map<String, Object> m = Server.envelope("failed", "Mobile number is not registered");
            m.put("Token", "");
            return m;
        }
        String otp = String.valueOf(1000 + random.nextInt(9000));
        Server.outbox.put(key, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        Map<String, Object> m = Server.envelope("Success", "OTP sent");
        m.put("Token", token());
        m.put("versionNumberSigmaBusiness", Server.str(Server.data.get("appVersion")));
        return m;
    }

    static Map<String, Object> verified(String mobile, String otp) {
        String sent = Server.outbox.get(Server.mobileKey(mobile));
        return sent != null && otp != null && sent.equals(otp.trim()) ? Server.employeeByMobile(mobile) : null;
    }

    static Map<String, Object> byGalaxyId(String galaxyId, String password) {
        for (Map<String, Object> e : Server.list(Server.data.get("employees")))
            if (galaxyId != null && password != null && Server.str(e.get("GalaxyId")).equalsIgnoreCase(galaxyId.trim())
                    && Server.str(e.get("Password")).equals(password)) return e;
        return null;
    }

    static Map<String, Object> byMotherName(String empCode, String motherName) {
        Map<String, Object> e = Server.employee(empCode);
        return e != null && motherName != null && Server.str(e.get("MotherName")).equalsIgnoreCase(motherName.trim()) ? e : null;
    }

    static Map<String, Object> login(Map<String, Object> emp) {
        Map<String, Object> m = Server.envelope(emp == null ? "failed" : "Success", emp == null ? "Login failed" : "Login Successful");
        m.put("Token", emp == null ? "" : token());
        List<Object> details = new ArrayList<>();
        if (emp != null) {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : EMP_DETAILS) d.put(k, Server.str(emp.get(k)));
            details.add(d);
        }
        m.put("EmpDetails", details);
        return m;
    }

    static String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
