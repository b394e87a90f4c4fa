package com.Dralato.Setter_Getter;

import java.io.Serializable;

/**
 * One month of minutes (a MOMDetail entry of getminutesofmeeting). Serializable because it travels
 * inside MomDocuments.
 */
public class MinDocuments implements Serializable {
    String MOMId, Month, DocumentPath, ThumbnailPath;

    public MinDocuments(String MOMId, String Month, String DocumentPath, String ThumbnailPath) {
        this.MOMId = MOMId;
        this.Month = Month;
        this.DocumentPath = DocumentPath;
        this.ThumbnailPath = ThumbnailPath;
    }

    public String getMOMId() {
        return MOMId;
    }

    public String getMonth() {
        return Month;
    }

    public String getDocumentPath() {
        return DocumentPath;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }
}
