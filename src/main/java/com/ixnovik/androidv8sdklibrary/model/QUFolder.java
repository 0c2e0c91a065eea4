/*
 * Holds a folder's guid, title, access setting and the playlists in it. The list is stored and
 * returned as given, not copied, so changes made through getPlaylists show in the folder; it is
 * null until set.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;
import java.util.List;

public class QUFolder implements Serializable {
    private String guid;
    private String title;
    private QUFolderAccess access;
    private List<QUPlaylist> playlists;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public QUFolderAccess getAccess() {
        return access;
    }

    public void setAccess(QUFolderAccess access) {
        this.access = access;
    }

    public List<QUPlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<QUPlaylist> playlists) {
        this.playlists = playlists;
    }
}
