/*
 * Part of the stand-in for the app's REST backend (which cannot be had here): business
 * categories, preferred and SCC vendors, offers and deals, deal likes, vendor referrals and the
 * common data (countries with their states). Answers are computed
 * from the Store (seeded from stubs/data/vendors.json) and the request: lists are selected by
 * category and vendor type, by distance from Latitude/Longitude within Radius (miles), and
 * paged by StartIndex/EndIndex; likes and referrals are stored.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ContentApi.bool;
import static stubserver.ContentApi.findLink;
import static stubserver.ContentApi.page;
import static stubserver.ContentApi.s;
import static stubserver.ContentApi.truthy;
import static stubserver.ContentApi.uid;

public final class VendorsApi {
    private VendorsApi() {
    }

    static final double EARTH_RADIUS_MILES = 3958.8;

    static final String[] VENDOR_KEYS = {"BusinessId", "BusinessName", "BusinessType", "BusinessDescription", "Company",
            "BusinessLogo", "Address1", "Address2", "City", "State", "CountryName", "ZipCode", "BusinessServiceType",
            "BusinessPhone", "BusinessEmail", "BusinessWebsite", "Latitude", "Longitude", "CategoryId"};

    public static void register(Map<String, Handler> handlers) {
        handlers.put("getpreferredvendorCategory", VendorsApi::categories);
        handlers.put("getpreferredvendors", r -> vendors(r, "Preferred"));
        handlers.put("getsccvendors", r -> vendors(r, "SCC"));
        handlers.put("getoffersanddeals", VendorsApi::offers);
        handlers.put("getofferanddealdetail", VendorsApi::offerDetail);
        handlers.put("offerlikedislike", VendorsApi::likeDislike);
        handlers.put("refervendor", VendorsApi::referVendor);
        handlers.put("getcommondata", VendorsApi::commonData);
    }

    private static Map<String, Object> categories(Request r) {
        if (r.member() == null) return Request.expired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : r.store.table("vendorcategories")) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[] {"CategoryId", "CategoryName", "ImagePath"}) o.put(k, s(c.get(k)));
            rows.add(o);
        }
        Map<String, Object> reply = Request.ok("Categories fetched successfully");
        reply.put("PreferredVendorList", page(rows, r.param("StartIndex"), r.param("EndIndex")));
        // The refer-a-business form reads its country and state pickers from this reply too.
        reply.put("Countries", countries(r.store));
        return reply;
    }

    private static List<Map<String, Object>> countries(Store st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.table("countries")) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("CountryId", s(c.get("CountryId")));
            o.put("CountryName", s(c.get("CountryName")));
            o.put("ISDCode", s(c.get("ISDCode")));
            List<Map<String, Object>> states = new ArrayList<>();
            Object list = c.get("States");
            if (list instanceof List) {
                for (Object so : (List<?>) list) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> sm = (Map<String, Object>) so;
                    Map<String, Object> st1 = new LinkedHashMap<>();
                    st1.put("StateId", s(sm.get("StateId")));
                    st1.put("StateName", s(sm.get("StateName")));
                    states.add(st1);
                }
            }
            o.put("States", states);
            out.add(o);
        }
        return out;
    }

    /** Whether the vendor is of the list type ("Preferred" or "SCC"); VendorType "Both" is in both lists. */
    private static boolean ofType(Map<String, Object> v, String type) {
        String t = s(v.get("VendorType"));
        return t.equalsIgnoreCase(type) || t.equalsIgnoreCase("Both");
    }

    /** CategoryId "" or "0" means every category. */
    private static boolean inCategory(Map<String, Object> v, String categoryId) {
        return categoryId.isEmpty() || categoryId.equals("0") || s(v.get("CategoryId")).equalsIgnoreCase(categoryId);
    }

    /** The distance in miles from the request's Latitude/Longitude, or null when no point is sent. */
    private static Double distance(Request r, Map<String, Object> v) {
        try {
            double lat1 = Double.parseDouble(r.param("Latitude").trim());
            double lon1 = Double.parseDouble(r.param("Longitude").trim());
            double lat2 = Double.parseDouble(s(v.get("Latitude")));
            double lon2 = Double.parseDouble(s(v.get("Longitude")));
            return haversineMiles(lat1, lon1, lat2, lon2);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double haversineMiles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** True when the request sends a point and a radius and the vendor lies farther away. */
    private static boolean outOfRadius(Request r, Map<String, Object> v) {
        double radius;
        try {
            radius = Double.parseDouble(r.param("Radius").trim());
        } catch (NumberFormatException e) {
            return false;
        }
        Double d = distance(r, v);
        return d != null && d > radius;
    }

    private static Map<String, Object> vendorItem(Request r, Map<String, Object> v) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : VENDOR_KEYS) o.put(k, s(v.get(k)));
        return o;
    }

    private static Map<String, Object> vendors(Request r, String type) {
        if (r.member() == null) return Request.expired();
        String categoryId = r.param("CategoryId").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : r.store.table("vendors")) {
            if (!ofType(v, type) || !inCategory(v, categoryId) || outOfRadius(r, v)) continue;
            rows.add(vendorItem(r, v));
        }
        Map<String, Object> reply = Request.ok("Vendors fetched successfully");
        reply.put("PreferredVendorList", page(rows, r.param("StartIndex"), r.param("EndIndex")));
        return reply;
    }

    private static Map<String, Object> offers(Request r) {
        if (r.member() == null) return Request.expired();
        String categoryId = r.param("CategoryId").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> of : r.store.table("offers")) {
            Map<String, Object> v = r.store.find("vendors", "BusinessId", s(of.get("BusinessId")));
            if (v == null || !inCategory(v, categoryId) || outOfRadius(r, v)) continue;
            Map<String, Object> o = vendorItem(r, v);
            o.put("OfferTitle", s(of.get("OfferTitle")));
            o.put("ExpiryDate", s(of.get("ExpiryDate")));
            o.put("ServiceId", s(of.get("ServiceId")));
            if (!s(of.get("ImagePath")).isEmpty()) o.put("BusinessLogo", s(of.get("ImagePath")));
            rows.add(o);
        }
        Map<String, Object> reply = Request.ok("Offers fetched successfully");
        reply.put("OfferList", page(rows, r.param("StartIndex"), r.param("EndIndex")));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> deals(Map<String, Object> offer) {
        Object d = offer.get("Deals");
        List<Map<String, Object>> out = new ArrayList<>();
        if (d instanceof List) for (Object o : (List<?>) d) out.add((Map<String, Object>) o);
        return out;
    }

    private static Map<String, Object> offerDetail(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        Map<String, Object> of = r.store.find("offers", "ServiceId", r.param("ServiceId"));
        if (of == null) return Request.fail("0", "Offer not found");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ServiceId", s(of.get("ServiceId")));
        d.put("OfferTitle", s(of.get("OfferTitle")));
        d.put("ExpiryDate", s(of.get("ExpiryDate")));
        d.put("OffersTerms", s(of.get("OffersTerms")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> deal : deals(of)) {
            String id = s(deal.get("DealsId"));
            Map<String, Object> reaction = findLink(r.store, "dealreactions", uid, "DealsId", id);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("DealsId", id);
            o.put("DealTitle", s(deal.get("DealTitle")));
            o.put("DealCode", s(deal.get("DealCode")));
            o.put("IsLike", bool(reaction != null && truthy(s(reaction.get("IsLike")))));
            list.add(o);
        }
        d.put("Deals", list);
        Map<String, Object> reply = Request.ok("Offer detail fetched successfully");
        reply.put("OfferDetail", d);
        return reply;
    }

    private static Map<String, Object> likeDislike(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String uid = uid(member);
        String id = r.param("DealsId");
        boolean found = false;
        for (Map<String, Object> of : r.store.table("offers")) {
            for (Map<String, Object> deal : deals(of)) found |= s(deal.get("DealsId")).equalsIgnoreCase(id) && !id.isEmpty();
        }
        if (!found) return Request.fail("0", "Deal not found");
        boolean like = truthy(r.param("IsLike"));
        Map<String, Object> row = findLink(r.store, "dealreactions", uid, "DealsId", id);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("UserId", uid);
            row.put("DealsId", id);
            r.store.table("dealreactions").add(row);
        }
        row.put("IsLike", bool(like));
        Map<String, Object> reply = Request.ok(like ? "Offer liked successfully" : "Offer disliked successfully");
        return reply;
    }

    private static final String[] REFERRAL_KEYS = {"BusinessName", "BusinessWebsite", "EstablishedYear", "CategoryId",
            "BusinessServiceType", "BusinessDescription", "CountryId", "StateId", "Address1", "Address2", "City",
            "BusinessPhone", "ZipCode", "PersonName", "BusinessEmail"};

    private static Map<String, Object> referVendor(Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return Request.expired();
        String name = r.param("BusinessName").trim();
        if (name.isEmpty()) return Request.fail("0", "Business name is required");
        if (r.store.find("vendorcategories", "CategoryId", r.param("CategoryId")) == null) {
            return Request.fail("0", "Please select a valid category");
        }
        List<Map<String, Object>> referrals = r.store.table("vendorreferrals");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ReferralId", String.valueOf(referrals.size() + 1));
        row.put("UserId", uid(member));
        for (String k : REFERRAL_KEYS) row.put(k, r.param(k));
        row.put("Status", "Pending");
        referrals.add(row);
        return Request.ok("Thank you for referring " + name + ". Our team will review it shortly.");
    }

    private static Map<String, Object> commonData(Request r) {
        // The app asks for this without any member; a call that does carry a session must be live.
        if ((r.params.containsKey("UserId") || r.params.containsKey("SessionToken")) && r.member() == null) {
            return Request.expired();
        }
        Map<String, Object> settings = r.store.find("commondata", "Key", "donationURL");
        Map<String, Object> reply = Request.ok("Common data fetched successfully");
        reply.put("donationURL", settings == null ? "" : s(settings.get("Value")));
        reply.put("Countries", countries(r.store));
        return reply;
    }
}
