/*
 * Carries six strings of one document row, all fixed by the constructor. Only the id, path, name
 * and modified date have getters, so ThumbnailPath and ModifiedBy are stored but have no accessor
 * here.
 */
package com.Dralato.Setter_Getter;

/**
 * One document row of getdocuments / getrestricteddocuments.
 */
public class Documents {
    String DocumentId, DocumentPath, ThumbnailPath, DocumentName, ModifiedBy, ModifiedByDate;

    public Documents(String DocumentId, String DocumentPath, String ThumbnailPath, String DocumentName, String ModifiedBy, String ModifiedByDate) {
        this.DocumentId = DocumentId;
        this.DocumentPath = DocumentPath;
        this.ThumbnailPath = ThumbnailPath;
        this.DocumentName = DocumentName;
        this.ModifiedBy = ModifiedBy;
        this.ModifiedByDate = ModifiedByDate;
    }

    public String getDocumentId() {
        return DocumentId;
    }

    public String getDocumentPath() {
        return DocumentPath;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public String getModifiedByDate() {
        return ModifiedByDate;
    }
}
