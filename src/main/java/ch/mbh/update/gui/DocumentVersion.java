/*
 * Model of one document version for a JavaFX UI. Its title, status flags, publication date and
 * thumbnail paths are observable properties, so table cells or controls can bind to them. Document
 * files are kept in a map from a caller-chosen key to a pair of local and remote paths.
 * setLocalPath and setRemotePath fill the same entry for a key, creating it if absent, so the two
 * paths can be set in either order.
 */
package ch.mbh.update.gui;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DocumentVersion {

    /**
     * Public and mutable; the setters below are one way to fill it, and callers may also change it
     * directly.
     */
    public Map<String, DocumentPath> urls = new HashMap<>();
    public ObjectProperty<LocalDate> publicationDate = new SimpleObjectProperty<>();
    /**
     * The three status flags start as false.
     */
    public BooleanProperty updateAvailable = new SimpleBooleanProperty(false);
    public BooleanProperty deleteDocument = new SimpleBooleanProperty(false);
    public BooleanProperty newDocument = new SimpleBooleanProperty(false);
    public StringProperty title = new SimpleStringProperty();
    public StringProperty thumbnailPathRemote = new SimpleStringProperty();
    public StringProperty thumbnailPathLocal = new SimpleStringProperty();

    /**
     * The no-argument constructor leaves the publication date null.
     */
    public DocumentVersion(LocalDate publicationDate) {
        super();
        this.publicationDate.set(publicationDate);
    }

    public DocumentVersion() {
        super();
    }

    public StringProperty titleProperty() {
        return title;
    }

    public BooleanProperty updateAvailableProperty() {
        return updateAvailable;
    }

    public BooleanProperty newDocumentProperty() {
        return newDocument;
    }

    /**
     * Returned as a raw ObjectProperty, so callers get no LocalDate type checking through this
     * accessor.
     */
    public ObjectProperty publicationDateProperty() {
        return publicationDate;
    }

    /**
     * Example: setLocalPath("pdf", "a") followed by setRemotePath("pdf", "b") gives one entry
     * holding both paths; calling setLocalPath("pdf", "c") then overwrites only the local path.
     */
    public void setLocalPath(String key, String path) {
        if (urls.containsKey(key)) {
            urls.get(key).localPath = path;
        } else {
            DocumentPath docPath = new DocumentPath();
            docPath.localPath = path;
            urls.put(key, docPath);
        }
    }

    public void setRemotePath(String key, String path) {
        if (urls.containsKey(key)) {
            urls.get(key).remotePath = path;
        } else {
            DocumentPath docPath = new DocumentPath();
            docPath.remotePath = path;
            urls.put(key, docPath);
        }
    }

    /**
     * An inner (non-static) class, so each instance belongs to an enclosing DocumentVersion. Both
     * paths default to an empty string rather than null, while docType stays null because neither
     * setter assigns it.
     */
    public class DocumentPath {
        public String docType;
        public String localPath = "";
        public String remotePath = "";

        public DocumentPath() {
            super();
        }
    }
}
