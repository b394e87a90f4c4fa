package com.Dralato.Setter_Getter;

/**
 * One category row of getpreferredvendorCategory: the category's id and name are kept as the
 * vendor id and name, with the category's image path.
 */
public class Vendor {

    String VendorId = "", VendorName = "", ImagePath = "";

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
}
