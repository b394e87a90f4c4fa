/*
 * A setter-filled bean for one business row in which every field starts as an empty string, so a
 * row parsed from either list gives "" for keys its source lacks. Vendor-list rows leave the offer
 * fields at "", while offer rows fill them. Setters store whatever they are given, null included.
 * Company, BusinessEmail, Latitude and Longitude can be set but have no getter here.
 */
package com.Dralato.Setter_Getter;

/**
 * One business row of the vendor lists (PreferredVendorList) or of the offer list (OfferList);
 * offer rows also carry the offer title, expiry date, service id and position.
 */
public class Ssc_vendor {

    /**
     * Because of these empty defaults, callers can test fields with equals or length without a
     * null check, unless a setter was passed null.
     */
    String BusinessId = "", BusinessName = "", BusinessType = "", BusinessDescription = "",
            Company = "", BusinessLogo = "", Address1 = "", Address2 = "", City = "", State = "",
            ZipCode = "", BusinessServiceType = "", BusinessPhone = "", BusinessEmail = "",
            BusinessWebsite = "", OfferTitle = "", ExpiryDate = "", ServiceId = "",
            Latitude = "", Longitude = "";

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

    public String getBusinessDescription() {
        return BusinessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        BusinessDescription = businessDescription;
    }

    /**
     * Write-only: the company is stored, but nothing here returns it.
     */
    public void setCompany(String company) {
        Company = company;
    }

    public String getBusinessLogo() {
        return BusinessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        BusinessLogo = businessLogo;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    /**
     * BusinessServiceType is a separate field from BusinessType, and each has its own setter.
     */
    public String getBusinessServiceType() {
        return BusinessServiceType;
    }

    public void setBusinessServiceType(String businessServiceType) {
        BusinessServiceType = businessServiceType;
    }

    public String getBusinessPhone() {
        return BusinessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        BusinessPhone = businessPhone;
    }

    /**
     * Write-only, like Company; the e-mail cannot be read back through this class.
     */
    public void setBusinessEmail(String businessEmail) {
        BusinessEmail = businessEmail;
    }

    public String getBusinessWebsite() {
        return BusinessWebsite;
    }

    public void setBusinessWebsite(String businessWebsite) {
        BusinessWebsite = businessWebsite;
    }

    /**
     * OfferTitle, ExpiryDate and ServiceId are filled only for offer-list rows; on vendor rows
     * they keep the "" default.
     */
    public String getOfferTitle() {
        return OfferTitle;
    }

    public void setOfferTitle(String offerTitle) {
        OfferTitle = offerTitle;
    }

    /**
     * The expiry date is stored as the raw string it was given; no date parsing or checking
     * happens here.
     */
    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    /**
     * Coordinates are kept as text with no numeric parsing, and with no getter they are held only
     * on the object.
     */
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
