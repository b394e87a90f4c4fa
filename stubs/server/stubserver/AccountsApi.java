/*
 * Part of the stand-in for the app's REST backend (which cannot be had here): accounts (email
 * check, login, unique-ID check, signup, forgotten password, profile, logout, settings, profile
 * update and picture upload), contact messages, about text, events and attendance, notifications
 * and their read state, and the member directory with its filters.
 * Tables (stubs/data/accounts.json): members, appinfo, aboutus, events,
 * eventAttendees, notifications, notificationReads; written at run time: contactMessages,
 * passwordResets.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public final class AccountsApi {
    private AccountsApi() {
    }

    public static void register(Map<String, Handler> h) {
        h.put("ValidateEmail", AccountsApi::validateEmail);
        h.put("login", AccountsApi::login);
        h.put("varifyuniqueid", AccountsApi::verifyUniqueId);
        h.put("signup", AccountsApi::signup);
        h.put("forgotpassword", AccountsApi::forgotPassword);
        h.put("getprofileinfo", AccountsApi::profileInfo);
        h.put("logout", AccountsApi::logout);
        h.put("settingupdate", AccountsApi::settingUpdate);
        h.put("profileupdate", AccountsApi::profileUpdate);
        h.put("uploadprofilepic", AccountsApi::uploadProfilePic);
        h.put("contactusinsert", AccountsApi::contactUs);
        h.put("getaboutus", AccountsApi::aboutUs);
        h.put("getevents", AccountsApi::events);
        h.put("geteventdetail", AccountsApi::eventDetail);
        h.put("eventattendeeinsert", AccountsApi::attendEvent);
        h.put("getnotifications", AccountsApi::notifications);
        h.put("notificationread", AccountsApi::notificationRead);
        h.put("getdirectories", r -> directory(r, ""));
        h.put("getdirectoriesbyname", r -> directory(r, r.param("Name").trim()));
    }

    // ---- accounts ----

    static Map<String, Object> validateEmail(Request r) {
        Map<String, Object> m = r.store.find("members", "Email", r.param("Email").trim());
        if (m == null) return Request.fail("0", "This email is not registered with us.");
        if (!signedUp(m)) return Request.fail("0", "This email is not signed up yet. Please sign up first.");
        return Request.ok("Email verified");
    }

    static Map<String, Object> login(Request r) {
        Map<String, Object> m = r.store.find("members", "Email", r.param("Email").trim());
        if (m == null || !signedUp(m) || !str(m, "Password").equals(r.param("Password"))) {
            return Request.fail("0", "Invalid email or password.");
        }
        device(m, r);
        Map<String, Object> reply = Request.ok("Login successful");
        reply.put("UserDetail", userDetail(r, m, encryptedId(r.store, m), newSession(r.store, m)));
        return reply;
    }

    static Map<String, Object> verifyUniqueId(Request r) {
        Map<String, Object> m = r.store.find("members", "UniqueID", r.param("UniqueId").trim());
        if (m == null) return Request.fail("0", "Invalid Unique ID.");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("FirstName", str(m, "FirstName"));
        d.put("LastName", str(m, "LastName"));
        d.put("Email", str(m, "Email"));
        d.put("Status", str(m, "Status"));
        d.put("IsAlreadySignup", String.valueOf(signedUp(m)));
        Map<String, Object> reply = Request.ok("Unique ID verified");
        reply.put("UserDetail", d);
        return reply;
    }

    static Map<String, Object> signup(Request r) {
        Map<String, Object> m = r.store.find("members", "UniqueID", r.param("UniqueID").trim());
        if (m == null) return Request.fail("0", "Invalid Unique ID.");
        if (signedUp(m)) return Request.fail("0", "This Unique ID is already registered. Please sign in.");
        if (!str(m, "Email").equalsIgnoreCase(r.param("Email").trim())) {
            return Request.fail("0", "Email does not match our records for this Unique ID.");
        }
        m.put("FirstName", r.param("FirstName").trim());
        m.put("MI", r.param("MI").trim());
        m.put("LastName", r.param("LastName").trim());
        m.put("Password", r.param("Password"));
        m.put("MobileNumber", digits(r.param("MobileNumber")));
        if (!r.param("ISDCode").isEmpty()) m.put("ISDCode", r.param("ISDCode"));
        m.put("IsAlreadySignup", "true");
        m.put("IsVerified", "true");
        device(m, r);
        Map<String, Object> reply = Request.ok("Registration successful");
        reply.put("UserDetail", userDetail(r, m, encryptedId(r.store, m), newSession(r.store, m)));
        return reply;
    }

    static Map<String, Object> forgotPassword(Request r) {
        String email = r.param("Email").trim();
        Map<String, Object> m = r.store.find("members", "Email", email);
        if (m == null || !signedUp(m)) return Request.fail("0", "This email is not registered with us.");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserId", str(m, "UserId"));
        row.put("Email", email);
        row.put("RequestedAt", now());
        r.store.table("passwordResets").add(row);
        return Request.ok("A link to reset your password has been sent to your email.");
    }

    static Map<String, Object> profileInfo(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        Map<String, Object> reply = Request.ok("Success");
        reply.put("UserDetail", userDetail(r, m, r.param("UserId"), r.param("SessionToken")));
        return reply;
    }

    static Map<String, Object> logout(Request r) {
        if (r.member() == null) return Request.expired();
        r.store.sessions.remove(r.param("SessionToken"));
        return Request.ok("Logged out successfully");
    }

    static Map<String, Object> settingUpdate(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        flag(m, "IsHeadlineNotify", r.param("IsHeadLineNotify"));
        flag(m, "IsNewsNotify", r.param("IsnewsNotify"));
        flag(m, "IsEventNotify", r.param("IsEventNotify"));
        return Request.ok("Settings updated successfully");
    }

    static Map<String, Object> profileUpdate(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        if (r.param("FirstName").trim().isEmpty()) return Request.fail("0", "First name is required");
        if (r.param("LastName").trim().isEmpty()) return Request.fail("0", "Last name is required");
        m.put("FirstName", r.param("FirstName").trim());
        m.put("MI", r.param("MI").trim());
        m.put("LastName", r.param("LastName").trim());
        m.put("NickName", r.param("NickName").trim());
        m.put("MobileNumber", digits(r.param("MobileNumber")));
        if (!r.param("ISDCode").trim().isEmpty()) m.put("ISDCode", r.param("ISDCode").trim());
        return Request.ok("Profile updated successfully");
    }

    /** Multipart upload; the member is named by UserId (an EncryptedUserId) in the query alone. */
    static Map<String, Object> uploadProfilePic(Request r) {
        String userId = r.store.encryptedIds.get(r.param("UserId"));
        Map<String, Object> m = userId == null ? null : r.store.find("members", "UserId", userId);
        if (m == null) return Request.expired();
        String[] file = filePart(r);
        if (file == null) return Request.fail("0", "No file");
        String name = file[0].toLowerCase(Locale.ROOT);
        String ext = name.matches(".*\\.(png|jpe?g|gif)$") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "uploads/p" + userId + "_" + r.store.newToken().substring(0, 8) + ext;
        r.store.files.put(path, file[1].getBytes(StandardCharsets.ISO_8859_1));
        m.put("ProfilePic", path);
        Map<String, Object> reply = Request.ok("Profile picture updated");
        reply.put("ProfilePic", path);
        return reply;
    }

    static Map<String, Object> contactUs(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        if (r.param("Email").trim().isEmpty() || r.param("Message").trim().isEmpty()) {
            return Request.fail("0", "Please enter your email and message.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserId", str(m, "UserId"));
        for (String k : new String[] {"FirstName", "MI", "LastName", "Email", "Mobile", "IsdCode", "Message"}) {
            row.put(k, r.param(k));
        }
        row.put("CreatedAt", now());
        r.store.table("contactMessages").add(row);
        return Request.ok("Thank you for contacting us. Your message has been sent successfully.");
    }

    static Map<String, Object> aboutUs(Request r) {
        if (r.member() == null) return Request.expired();
        List<Map<String, Object>> rows = r.store.table("aboutus");
        if (rows.isEmpty()) return Request.fail("0", "No information available");
        Map<String, Object> about = new LinkedHashMap<>();
        about.put("Title", str(rows.get(0), "Title"));
        about.put("Content", str(rows.get(0), "Content"));
        Map<String, Object> reply = Request.ok("Success");
        reply.put("AboutUs", about);
        return reply;
    }

    // ---- events ----

    static Map<String, Object> events(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        List<Map<String, Object>> rows = new ArrayList<>(r.store.table("events"));
        rows.sort(Comparator.comparingLong(AccountsApi::eventTime));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : rows) list.add(event(r.store, e, m));
        Map<String, Object> reply = Request.ok("Success");
        reply.put("Events", list);
        return reply;
    }

    static Map<String, Object> eventDetail(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        Map<String, Object> e = r.store.find("events", "EventId", r.param("EventId"));
        if (e == null) return Request.fail("0", "Event not found");
        Map<String, Object> reply = Request.ok("Success");
        reply.put("EventDetail", event(r.store, e, m));
        return reply;
    }

    static Map<String, Object> attendEvent(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        Map<String, Object> e = r.store.find("events", "EventId", r.param("EventId"));
        if (e == null) return Request.fail("0", "Event not found");
        if (attending(r.store, str(e, "EventId"), str(m, "UserId"))) return Request.fail("2", "Already registered");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("EventId", str(e, "EventId"));
        row.put("UserId", str(m, "UserId"));
        r.store.table("eventAttendees").add(row);
        return Request.ok("You are registered for this event");
    }

    private static Map<String, Object> event(Store s, Map<String, Object> e, Map<String, Object> member) {
        String id = str(e, "EventId");
        int count = 0;
        for (Map<String, Object> a : s.table("eventAttendees")) if (id.equals(str(a, "EventId"))) count++;
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[] {"EventId", "Title", "Description", "EventDate", "EventTime", "Location", "ImagePath"}) {
            o.put(k, str(e, k));
        }
        o.put("IsAttending", String.valueOf(attending(s, id, str(member, "UserId"))));
        o.put("AttendeeCount", String.valueOf(count));
        return o;
    }

    private static boolean attending(Store s, String eventId, String userId) {
        for (Map<String, Object> a : s.table("eventAttendees")) {
            if (eventId.equals(str(a, "EventId")) && userId.equals(str(a, "UserId"))) return true;
        }
        return false;
    }

    private static long eventTime(Map<String, Object> e) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).parse(str(e, "EventDate") + " " + str(e, "EventTime")).getTime();
        } catch (ParseException x) {
            return Long.MAX_VALUE;
        }
    }

    // ---- notifications ----

    static Map<String, Object> notifications(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : r.store.table("notifications")) if (visible(n, m)) rows.add(n);
        rows.sort(Comparator.comparing((Map<String, Object> n) -> str(n, "CreatedAt")).reversed());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : rows) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[] {"NotificationId", "Title", "Body", "Type", "ReferenceId", "CreatedDate"}) {
                o.put(k, str(n, k));
            }
            o.put("IsRead", String.valueOf(read(r.store, str(n, "NotificationId"), str(m, "UserId"))));
            list.add(o);
        }
        Map<String, Object> reply = Request.ok("Success");
        reply.put("Notifications", list);
        return reply;
    }

    static Map<String, Object> notificationRead(Request r) {
        Map<String, Object> m = r.member();
        if (m == null) return Request.expired();
        Map<String, Object> n = r.store.find("notifications", "NotificationId", r.param("NotificationId"));
        if (n == null || !visible(n, m)) return Request.fail("0", "Notification not found");
        if (!read(r.store, str(n, "NotificationId"), str(m, "UserId"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("NotificationId", str(n, "NotificationId"));
            row.put("UserId", str(m, "UserId"));
            r.store.table("notificationReads").add(row);
        }
        return Request.ok("Notification marked as read");
    }

    /** A notification names its audience by "UserId" and/or "MemberTypes" (comma list); none = everyone. */
    private static boolean visible(Map<String, Object> n, Map<String, Object> member) {
        if (!str(n, "UserId").isEmpty() && !str(n, "UserId").equals(str(member, "UserId"))) return false;
        return str(n, "MemberTypes").isEmpty() || anyEquals(str(n, "MemberTypes"), str(member, "MemberType"));
    }

    private static boolean read(Store s, String notificationId, String userId) {
        for (Map<String, Object> x : s.table("notificationReads")) {
            if (notificationId.equals(str(x, "NotificationId")) && userId.equals(str(x, "UserId"))) return true;
        }
        return false;
    }

    // ---- directory ----

    static Map<String, Object> directory(Request r, String name) {
        if (r.member() == null) return Request.expired();
        String city = r.param("CityName").trim();
        String locals = r.param("Local");
        String types = r.param("MemberType");
        String needle = name.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> all = r.store.table("members");
        List<Map<String, Object>> rows = new ArrayList<>();
        TreeSet<String> cities = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        TreeSet<String> localSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        TreeSet<String> typeSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> m : all) {
            if (!str(m, "City").isEmpty()) cities.add(str(m, "City"));
            if (!str(m, "Local").isEmpty()) localSet.add(str(m, "Local"));
            if (!str(m, "MemberType").isEmpty()) typeSet.add(str(m, "MemberType"));
            if (!city.isEmpty() && !city.equalsIgnoreCase(str(m, "City"))) continue;
            if (!locals.trim().isEmpty() && !anyEquals(locals, str(m, "Local"))) continue;
            if (!types.trim().isEmpty() && !anyEquals(types, str(m, "MemberType"))) continue;
            if (!needle.isEmpty() && !nameMatches(m, needle)) continue;
            rows.add(m);
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "FirstName").toLowerCase(Locale.ROOT))
                .thenComparing(m -> str(m, "LastName").toLowerCase(Locale.ROOT)));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[] {"UniqueID", "FirstName", "MI", "LastName", "NickName", "MemberType", "Email",
                    "ISDCode", "MobileNumber", "ProfilePic"}) {
                o.put(k, str(m, k));
            }
            list.add(o);
        }
        Map<String, Object> reply = Request.ok(list.isEmpty() ? "No Record Found" : "Success");
        reply.put("Directories", list);
        reply.put("Cities", new ArrayList<Object>(cities));
        reply.put("Locals", new ArrayList<Object>(localSet));
        reply.put("MemberTypes", new ArrayList<Object>(typeSet));
        return reply;
    }

    private static boolean nameMatches(Map<String, Object> m, String needle) {
        String first = str(m, "FirstName").toLowerCase(Locale.ROOT);
        String last = str(m, "LastName").toLowerCase(Locale.ROOT);
        return first.contains(needle) || last.contains(needle) || (first + " " + last).contains(needle)
                || str(m, "NickName").toLowerCase(Locale.ROOT).contains(needle);
    }

    // ---- helpers ----

    private static Map<String, Object> userDetail(Request r, Map<String, Object> m, String encryptedUserId, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[] {"UniqueID", "FirstName", "MI", "LastName", "Email", "MobileNumber", "ISDCode", "Title", "MemberType"}) {
            d.put(k, str(m, k));
        }
        d.put("EncryptedSessionToken", token);
        d.put("EncryptedUserId", encryptedUserId);
        for (String k : new String[] {"IsHeadlineNotify", "IsNewsNotify", "IsEventNotify", "IsVerified", "NickName", "ProfilePic"}) {
            d.put(k, str(m, k));
        }
        d.put("MessageCount", String.valueOf(ContentApi.unreadCount(r.store, str(m, "UserId"))));
        List<Map<String, Object>> info = r.store.table("appinfo");
        d.put("VendorLink", info.isEmpty() ? "" : link(r, str(info.get(0), "VendorLink")));
        d.put("DealsLink", info.isEmpty() ? "" : link(r, str(info.get(0), "DealsLink")));
        return d;
    }

    /** A relative link becomes a full address on this server. */
    private static String link(Request r, String path) {
        return path.isEmpty() || path.contains("://") ? path : r.baseUrl + path;
    }

    private static String newSession(Store s, Map<String, Object> m) {
        String token = s.newToken();
        s.sessions.put(token, str(m, "UserId"));
        return token;
    }

    /** The member's EncryptedUserId: the one issued before, else a new one. */
    private static String encryptedId(Store s, Map<String, Object> m) {
        String userId = str(m, "UserId");
        for (Map.Entry<String, String> e : s.encryptedIds.entrySet()) {
            if (e.getValue().equals(userId)) return e.getKey();
        }
        String id = s.newToken();
        s.encryptedIds.put(id, userId);
        return id;
    }

    private static void device(Map<String, Object> m, Request r) {
        m.put("DeviceToken", r.param("DeviceToken"));
        m.put("DeviceType", r.param("DeviceType"));
        m.put("DeviceId", r.param("DeviceId"));
    }

    private static void flag(Map<String, Object> m, String key, String value) {
        if (!value.trim().isEmpty()) m.put(key, String.valueOf(Boolean.parseBoolean(value.trim())));
    }

    private static boolean signedUp(Map<String, Object> m) {
        return Boolean.parseBoolean(str(m, "IsAlreadySignup"));
    }

    private static boolean anyEquals(String commaList, String value) {
        for (String v : commaList.split(",")) if (v.trim().equalsIgnoreCase(value.trim())) return true;
        return false;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The first file part of a multipart body: {file name, bytes as ISO-8859-1 text}; or null. */
    private static String[] filePart(Request r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = r.contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = body.indexOf(delimiter);
        while (pos >= 0) {
            int headStart = pos + delimiter.length();
            if (body.startsWith("--", headStart)) return null;
            int headEnd = body.indexOf("\r\n\r\n", headStart);
            int next = body.indexOf("\r\n" + delimiter, headEnd < 0 ? headStart : headEnd);
            if (headEnd < 0 || next < 0) return null;
            String head = body.substring(headStart, headEnd);
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String fileName = head.substring(fn + 10, head.indexOf('"', fn + 10));
                return new String[] {fileName, body.substring(headEnd + 4, next)};
            }
            pos = next + 2;
        }
        return null;
    }
}
