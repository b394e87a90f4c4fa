/*
 * Part of the stand-in for the app's REST backend (which cannot be had here): headlines, news,
 * the dashboard, messages, member benefits, documents, restricted documents and minutes of
 * meetings. Every answer is computed from the Store (seeded from stubs/data/content.json) and
 * the request: favourites, reads and views are kept per member, shares and views are
 * counted on the item, lists are paged by StartIndex/EndIndex (1-based, inclusive).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentApi {
    private ContentApi() {
    }

    static final List<String> MONTHS = Arrays.asList("January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December");

    public static void register(Map<String, Handler> handlers) {
        handlers.put("getheadlines", r -> list(r, HEADLINES, false));
        handlers.put("getfavheadlines", r -> list(r, HEADLINES, true));
        handlers.put("headlinefavunfav", r -> favourite(r, HEADLINES));
        handlers.put("getheadlinedetail", r -> detail(r, HEADLINES));
        handlers.put("headlineshare", r -> share(r, HEADLINES));
        handlers.put("getnews", r -> list(r, NEWS, false));
        handlers.put("getfavnews", r -> list(r, NEWS, true));
        handlers.put("newsfavunfav", r -> favourite(r, NEWS));
        handlers.put("getnewsdetail", r -> detail(r, NEWS));
        handlers.put("newsshare", r -> share(r, NEWS));
        handlers.put("getdashboard", ContentApi::dashboard);
        handlers.put("getmessages", ContentApi::messages);
        handlers.put("getmessagedetail", ContentApi::messageDetail);
        handlers.put("messageview", ContentApi::messageView);
        handlers.put("messageshare", ContentApi::messageShare);
        handlers.put("getmemberbenefits", ContentApi::memberBenefits);
        handlers.put("getdocuments", r -> documents(r, "documents"));
        handlers.put("documentviewinsert", r -> documentView(r, "documents", "documentviews"));
        handlers.put("getrestricteddocuments", r -> documents(r, "restricteddocuments"));
        handlers.put("restricteddocviewinsert", r -> documentView(r, "restricteddocuments", "restricteddocviews"));
        handlers.put("getminutesofmeeting", ContentApi::minutes);
        handlers.put("momviewinsert", ContentApi::minutesView);
    }

    /** The number of messages the member can see and has not opened. */
    public static String unreadCount(Store store, String userId) {
        int n = 0;
        for (Map<String, Object> m : visibleMessages(store, userId)) {
            if (!linked(store, "messagereads", userId, "MessageId", s(m.get("MessageId")))) n++;
        }
        return String.valueOf(n);
    }

    // ---------------------------------------------------------------- headlines and news

    /** Headlines and news are kept and answered alike; a Feed names one of them. */
    private static final class Feed {
        final String table, idKey, favTable, noun, plural, listKey, detailKey;

        Feed(String table, String idKey, String favTable, String noun, String plural, String listKey, String detailKey) {
            this.table = table;
            this.idKey = idKey;
            this.favTable = favTable;
            this.noun = noun;
            this.plural = plural;
            this.listKey = listKey;
            this.detailKey = detailKey;
        }
    }

    private static final Feed HEADLINES = new Feed("headlines", "HeadlineId", "headlinefavourites",
            "Headline", "headlines", "Headlines", "HeadlineDetail");
    private static final Feed NEWS = new Feed("news", "NewsId", "newsfavourites",
            "News", "news", "News", "NewsDetail");

    private static Map<String, Object> list(Request r, Feed f, boolean favouritesOnly) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : r.store.table(f.table)) {
            if (favouritesOnly && !linked(r.store, f.favTable, uid, f.idKey, s(row.get(f.idKey)))) continue;
            rows.add(item(r.store, f, row, uid));
        }
        String what = favouritesOnly ? "Favourite " + f.plural : f.listKey;
        Map<String, Object> reply = Request.ok(what + " fetched successfully");
        reply.put(f.listKey, page(rows, r.param("StartIndex"), r.param("EndIndex")));
        return reply;
    }

    private static Map<String, Object> item(Store st, Feed f, Map<String, Object> row, String uid) {
        Map<String, Object> o = new LinkedHashMap<>();
        String id = s(row.get(f.idKey));
        o.put("Encrypted" + f.idKey, s(row.get("Encrypted" + f.idKey)));
        o.put(f.idKey, id);
        o.put("IsFavorite", bool(linked(st, f.favTable, uid, f.idKey, id)));
        o.put("Title", s(row.get("Title")));
        o.put("ImagePath", firstImage(row));
        o.put("PublishDate", s(row.get("PublishDate")));
        o.put("PublishTime", s(row.get("PublishTime")));
        o.put("Content", s(row.get("Content")));
        o.put("ShareLink", s(row.get("ShareLink")));
        o.put("IsUpdated", bool(truthy(s(row.get("IsUpdated")))));
        o.put("Location", s(row.get("Location")));
        o.put("County", s(row.get("County")));
        o.put("ShareCount", num(row.get("ShareCount")));
        o.put("ViewCount", num(row.get("ViewCount")));
        return o;
    }

    private static Map<String, Object> favourite(Request r, Feed f) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String id = r.param(f.idKey);
        if (r.store.find(f.table, f.idKey, id) == null) return Request.fail("0", f.noun + " not found");
        boolean fav = truthy(r.param("IsFav"));
        setLinked(r.store, f.favTable, uid(member), f.idKey, id, fav);
        Map<String, Object> reply = Request.ok(f.noun + (fav ? " added to favourites successfully" : " removed from favourites successfully"));
        reply.put("IsFavorite", bool(fav));
        return reply;
    }

    private static Map<String, Object> detail(Request r, Feed f) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        Map<String, Object> row = r.store.find(f.table, f.idKey, r.param(f.idKey));
        if (row == null) return Request.fail("0", f.noun + " not found");
        incr(row, "ViewCount");
        Map<String, Object> d = item(r.store, f, row, uid(member));
        d.put("Images", images(row));
        Map<String, Object> reply = Request.ok(f.noun + " detail fetched successfully");
        reply.put(f.detailKey, d);
        return reply;
    }

    private static Map<String, Object> share(Request r, Feed f) {
        // The headline share names the member FollowerId; the news share names it UserId.
        if (memberBy(r, r.params.containsKey("FollowerId") ? "FollowerId" : "UserId") == null) return Request.expired();
        Map<String, Object> row = r.store.find(f.table, f.idKey, r.param(f.idKey));
        if (row == null) return Request.fail("0", f.noun + " not found");
        Map<String, Object> reply = Request.ok(f.noun + " shared successfully");
        reply.put("ShareCount", incr(row, "ShareCount"));
        return reply;
    }

    private static Map<String, Object> dashboard(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        List<Map<String, Object>> heads = new ArrayList<>();
        for (Map<String, Object> h : r.store.table("headlines")) heads.add(item(r.store, HEADLINES, h, uid));
        List<Map<String, Object>> news = new ArrayList<>();
        for (Map<String, Object> n : r.store.table("news")) news.add(item(r.store, NEWS, n, uid));
        Map<String, Object> reply = Request.ok("Dashboard fetched successfully");
        reply.put("Headlines", page(heads, r.param("HeadlineStartIndex"), r.param("HeadlineEndIndex")));
        reply.put("News", page(news, r.param("NewsStartIndex"), r.param("NewsEndIndex")));
        return reply;
    }

    // ---------------------------------------------------------------- messages

    /** Messages addressed to the member (all members, or the member types listed). */
    private static List<Map<String, Object>> visibleMessages(Store st, String uid) {
        Map<String, Object> member = st.find("members", "UserId", uid);
        String type = member == null ? "" : s(member.get("MemberType")).toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.table("messages")) {
            // MemberTypes: a list or a comma-separated text of member types; absent or empty = everyone.
            Object to = m.get("MemberTypes");
            List<?> types = to instanceof List ? (List<?>) to : Arrays.asList(s(to).split(","));
            boolean everyone = true;
            boolean match = false;
            for (Object t : types) {
                if (s(t).trim().isEmpty()) continue;
                everyone = false;
                match |= s(t).trim().equalsIgnoreCase(type);
            }
            if (!everyone && !match) continue;
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> messageItem(Store st, Map<String, Object> m, String uid) {
        Map<String, Object> o = new LinkedHashMap<>();
        String id = s(m.get("MessageId"));
        o.put("MessageId", id);
        o.put("EncryptedMessageId", s(m.get("EncryptedMessageId")));
        o.put("Title", s(m.get("Title")));
        o.put("Content", s(m.get("Content")));
        o.put("PublishedDate", s(m.get("PublishedDate")));
        o.put("PublishedTime", s(m.get("PublishedTime")));
        o.put("ShareLink", s(m.get("ShareLink")));
        o.put("IsOpen", bool(linked(st, "messagereads", uid, "MessageId", id)));
        o.put("IsUpdated", bool(truthy(s(m.get("IsUpdated")))));
        o.put("ShareCount", num(m.get("ShareCount")));
        return o;
    }

    private static Map<String, Object> visibleMessage(Request r, String uid) {
        String id = r.param("MessageId");
        for (Map<String, Object> m : visibleMessages(r.store, uid)) {
            if (s(m.get("MessageId")).equalsIgnoreCase(id)) return m;
        }
        return null;
    }

    private static Map<String, Object> messages(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : visibleMessages(r.store, uid)) rows.add(messageItem(r.store, m, uid));
        Map<String, Object> reply = Request.ok("Messages fetched successfully");
        reply.put("MessageCount", Long.parseLong(unreadCount(r.store, uid)));
        reply.put("Messages", page(rows, r.param("StartIndex"), r.param("EndIndex")));
        return reply;
    }

    private static Map<String, Object> messageDetail(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        Map<String, Object> m = visibleMessage(r, uid(member));
        if (m == null) return Request.fail("0", "Message not found");
        Map<String, Object> reply = Request.ok("Message detail fetched successfully");
        reply.put("MessageDetail", messageItem(r.store, m, uid(member)));
        return reply;
    }

    private static Map<String, Object> messageView(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        Map<String, Object> m = visibleMessage(r, uid);
        if (m == null) return Request.fail("0", "Message not found");
        setLinked(r.store, "messagereads", uid, "MessageId", s(m.get("MessageId")), true);
        Map<String, Object> reply = Request.ok("Message viewed successfully");
        reply.put("MessageCount", unreadCount(r.store, uid));
        return reply;
    }

    private static Map<String, Object> messageShare(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        Map<String, Object> m = visibleMessage(r, uid(member));
        if (m == null) return Request.fail("0", "Message not found");
        Map<String, Object> reply = Request.ok("Message shared successfully");
        reply.put("ShareCount", incr(m, "ShareCount"));
        return reply;
    }

    // ---------------------------------------------------------------- member benefits

    private static Map<String, Object> memberBenefits(Request r) {
        if (r.member() == null) return Request.expired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : r.store.table("memberbenefits")) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[]{"EncryptedMemberBenefitId", "MemberBenefitId", "Title", "Descriptiion",
                    "AddedBy", "AddedByDate", "Sharelink"}) {
                o.put(k, s(b.get(k)));
            }
            rows.add(o);
        }
        Map<String, Object> reply = Request.ok("Member benefits fetched successfully");
        reply.put("MemberBenefits", page(rows, r.param("StartIndex"), r.param("EndIndex")));
        return reply;
    }

    // ---------------------------------------------------------------- documents and minutes

    private static Map<String, Object> documents(Request r, String table) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        String views = table.equals("documents") ? "documentviews" : "restricteddocviews";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : r.store.table(table)) {
            Map<String, Object> o = new LinkedHashMap<>();
            String id = s(d.get("DocumentId"));
            o.put("DocumentId", id);
            o.put("DocumentPath", absolute(r, s(d.get("DocumentPath"))));
            o.put("ThumbnailPath", s(d.get("ThumbnailPath")));
            o.put("DocumentName", s(d.get("DocumentName")));
            o.put("ModifiedBy", s(d.get("ModifiedBy")));
            o.put("ModifiedByDate", s(d.get("ModifiedByDate")));
            o.put("ViewCount", num(d.get("ViewCount")));
            o.put("IsViewed", bool(linked(r.store, views, uid, "DocumentId", id)));
            rows.add(o);
        }
        Map<String, Object> reply = Request.ok("Documents fetched successfully");
        reply.put("Documents", page(rows, r.param("StartIndex"), r.param("EndIndex")));
        return reply;
    }

    private static Map<String, Object> documentView(Request r, String table, String views) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        Map<String, Object> d = r.store.find(table, "DocumentId", r.param("DocumentId"));
        if (d == null) return Request.fail("0", "Document not found");
        addView(r.store, views, uid(member), "DocumentId", s(d.get("DocumentId")));
        Map<String, Object> reply = Request.ok("Document view inserted successfully");
        reply.put("ViewCount", incr(d, "ViewCount"));
        return reply;
    }

    private static Map<String, Object> minutes(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        Map<String, List<Map<String, Object>>> byYear = new LinkedHashMap<>();
        List<Map<String, Object>> all = new ArrayList<>(r.store.table("minutes"));
        all.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("Year"))).reversed()
                .thenComparing(m -> MONTHS.indexOf(s(m.get("Month")))));
        for (Map<String, Object> m : all) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("MOMId", s(m.get("MOMId")));
            o.put("Month", s(m.get("Month")));
            o.put("DocumentPath", absolute(r, s(m.get("DocumentPath"))));
            o.put("ThumbnailPath", s(m.get("ThumbnailPath")));
            o.put("ViewCount", num(m.get("ViewCount")));
            byYear.computeIfAbsent(s(m.get("Year")), k -> new ArrayList<>()).add(o);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byYear.entrySet()) {
            Map<String, Object> y = new LinkedHashMap<>();
            y.put("Year", e.getKey());
            y.put("MOMDetail", e.getValue());
            list.add(y);
        }
        Map<String, Object> reply = Request.ok("Minutes of meeting fetched successfully");
        reply.put("MOMList", list);
        return reply;
    }

    private static Map<String, Object> minutesView(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        Map<String, Object> m = r.store.find("minutes", "MOMId", r.param("MOMId"));
        if (m == null) return Request.fail("0", "Minutes not found");
        addView(r.store, "momviews", uid(member), "MOMId", s(m.get("MOMId")));
        Map<String, Object> reply = Request.ok("Minutes view inserted successfully");
        reply.put("ViewCount", incr(m, "ViewCount"));
        return reply;
    }

    // ---------------------------------------------------------------- shared helpers (also used by VendorsApi)

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String uid(Map<String, Object> member) {
        return s(member.get("UserId"));
    }

    static String bool(boolean b) {
        return b ? "true" : "false";
    }

    static boolean truthy(String v) {
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
    }

    static String num(Object o) {
        String v = s(o);
        return v.isEmpty() ? "0" : v;
    }

    /** Adds one to a counter field of the row and returns the new value. */
    static String incr(Map<String, Object> row, String field) {
        long n;
        try {
            n = Long.parseLong(num(row.get(field)));
        } catch (NumberFormatException e) {
            n = 0;
        }
        String v = String.valueOf(n + 1);
        row.put(field, v);
        return v;
    }

    /** The member whose live session matches SessionToken and the EncryptedUserId sent under key. */
    static Map<String, Object> memberBy(Request r, String key) {
        String userId = r.store.encryptedIds.get(r.param(key));
        String owner = r.store.sessions.get(r.param("SessionToken"));
        if (userId == null || owner == null || !userId.equals(owner)) return null;
        return r.store.find("members", "UserId", userId);
    }

    /** Rows StartIndex..EndIndex (1-based, inclusive); a missing or unreadable bound is open. */
    static <T> List<T> page(List<T> rows, String start, String end) {
        int from = parseInt(start, 1);
        int to = parseInt(end, Integer.MAX_VALUE);
        if (from < 1) from = 1;
        if (to < from || from > rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from - 1, Math.min(to, rows.size())));
    }

    private static int parseInt(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static Map<String, Object> findLink(Store st, String table, String uid, String field, String id) {
        for (Map<String, Object> row : st.table(table)) {
            if (s(row.get("UserId")).equals(uid) && s(row.get(field)).equalsIgnoreCase(id)) return row;
        }
        return null;
    }

    static boolean linked(Store st, String table, String uid, String field, String id) {
        return findLink(st, table, uid, field, id) != null;
    }

    static void setLinked(Store st, String table, String uid, String field, String id, boolean on) {
        Map<String, Object> row = findLink(st, table, uid, field, id);
        if (on && row == null) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("UserId", uid);
            n.put(field, id);
            st.table(table).add(n);
        } else if (!on && row != null) {
            st.table(table).remove(row);
        }
    }

    /** Records one view: a row per member and item, with the member's count of views. */
    private static void addView(Store st, String table, String uid, String field, String id) {
        Map<String, Object> row = findLink(st, table, uid, field, id);
        if (row == null) {
            setLinked(st, table, uid, field, id, true);
            row = findLink(st, table, uid, field, id);
        }
        incr(row, "Views");
    }

    private static String firstImage(Map<String, Object> item) {
        Object imgs = item.get("Images");
        if (imgs instanceof List && !((List<?>) imgs).isEmpty()) return s(((List<?>) imgs).get(0));
        return s(item.get("ImagePath"));
    }

    private static List<Map<String, Object>> images(Map<String, Object> item) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object imgs = item.get("Images");
        if (imgs instanceof List) {
            for (Object p : (List<?>) imgs) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("ImagePath", s(p));
                out.add(o);
            }
        }
        return out;
    }

    /** A file under the data folder as a full URL on this server (the viewers use DocumentPath as-is). */
    static String absolute(Request r, String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return r.baseUrl + path;
    }
}
