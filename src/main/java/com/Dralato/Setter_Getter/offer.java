package com.Dralato.Setter_Getter;

/**
 * One deal of an offer (getofferanddealdetail, OfferDetail.Deals); IsLike is the signed-in
 * member's like, "true" or "false".
 */
public class offer {

    String DealsId = "", DealTitle = "", DealCode = "", IsLike = "";

    public offer(String DealsId, String DealTitle, String DealCode, String IsLike) {
        this.DealsId = DealsId;
        this.DealTitle = DealTitle;
        this.DealCode = DealCode;
        this.IsLike = IsLike;
    }

    public String getDealsId() {
        return DealsId;
    }

    public String getDealTitle() {
        return DealTitle;
    }

    public String getDealCode() {
        return DealCode;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String isLike) {
        IsLike = isLike;
    }
}
