package com.Dralato.Setter_Getter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One year of minutes (a MOMList entry of getminutesofmeeting) with its months. Serializable
 * because the year screens receive it in the "arrayList" extra.
 */
public class MomDocuments implements Serializable {
    String Year;
    ArrayList<MinDocuments> minDocumentsArrayList;

    public MomDocuments(String Year, ArrayList<MinDocuments> minDocumentsArrayList) {
        this.Year = Year;
        this.minDocumentsArrayList = minDocumentsArrayList;
    }

    public String getYear() {
        return Year;
    }

    public ArrayList<MinDocuments> getMinDocumentsArrayList() {
        return minDocumentsArrayList;
    }
}
