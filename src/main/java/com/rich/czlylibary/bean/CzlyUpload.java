/*
 * Converts one upload record between this object and an Android database row. buildContentValues
 * writes the fields into ContentValues keyed by the static column-name strings, and
 * parseCursorToBean reads a row back using the same names, so the two methods agree only while
 * those names match the table. The id column is read back but never written, so its value comes
 * from the table itself. All payload fields are strings, including offset, pageSize and isOnline.
 */
package com.rich.czlylibary.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class CzlyUpload implements Serializable {
    public int id;
    public String resourcetype;
    public String itemId;
    public String musicListId;
    public String copyrightId;
    public String contentId;
    public String songId;
    public String format;
    public String songName;
    public String listenStartTime;
    public String period;
    public String playType;
    public String nextContentid;
    public String offset;
    public String pageSize;
    public String isOnline;

    /**
     * Column names used by both conversion methods, so editing one changes both the write side and
     * the read side. The Java field is resourcetype, while its column is resourceType.
     */
    public static String RESOURCETYPE = "resourceType";
    public static String ITEMID = "itemId";
    public static String MUSICLISTID = "musicListId";
    public static String COPYRIGHTID = "copyrightId";
    public static String CONTENTID = "contentId";
    public static String SONGID = "songId";
    public static String FORMAT = "format";
    public static String SONGNAME = "songName";
    public static String LISTENSTARTTIME = "listenStartTime";
    public static String PERIOD = "period";
    public static String PLAYTYPE = "playType";
    public static String NEXTCONTENTID = "nextContentid";
    public static String OFFSET = "offset";
    public static String PAGESIZE = "pageSize";
    public static String ISONLINE = "isOnline";
    /**
     * Used only when reading; buildContentValues leaves id out, so the table supplies it.
     */
    public static String ID = "id";

    public CzlyUpload() {
    }

    /**
     * Puts fifteen columns, one for every field except id. A null field is put as a null value for
     * that key, not left out.
     */
    public static ContentValues buildContentValues(CzlyUpload czlyUpload) {
        ContentValues values = new ContentValues();
        values.put(RESOURCETYPE, czlyUpload.resourcetype);
        values.put(ITEMID, czlyUpload.itemId);
        values.put(MUSICLISTID, czlyUpload.musicListId);
        values.put(COPYRIGHTID, czlyUpload.copyrightId);
        values.put(CONTENTID, czlyUpload.contentId);
        values.put(SONGID, czlyUpload.songId);
        values.put(FORMAT, czlyUpload.format);
        values.put(SONGNAME, czlyUpload.songName);
        values.put(LISTENSTARTTIME, czlyUpload.listenStartTime);
        values.put(PERIOD, czlyUpload.period);
        values.put(PLAYTYPE, czlyUpload.playType);
        values.put(NEXTCONTENTID, czlyUpload.nextContentid);
        values.put(OFFSET, czlyUpload.offset);
        values.put(PAGESIZE, czlyUpload.pageSize);
        values.put(ISONLINE, czlyUpload.isOnline);
        return values;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must first move the cursor to a
     * valid row. Every index is looked up by name, and getColumnIndex gives -1 for a name the
     * query did not select, so the projection must include all sixteen columns.
     */
    public static CzlyUpload parseCursorToBean(Cursor cursor) {
        CzlyUpload czlyUpload = new CzlyUpload();
        czlyUpload.id = cursor.getInt(cursor.getColumnIndex(ID));
        czlyUpload.resourcetype = cursor.getString(cursor.getColumnIndex(RESOURCETYPE));
        czlyUpload.itemId = cursor.getString(cursor.getColumnIndex(ITEMID));
        czlyUpload.musicListId = cursor.getString(cursor.getColumnIndex(MUSICLISTID));
        czlyUpload.copyrightId = cursor.getString(cursor.getColumnIndex(COPYRIGHTID));
        czlyUpload.contentId = cursor.getString(cursor.getColumnIndex(CONTENTID));
        czlyUpload.songId = cursor.getString(cursor.getColumnIndex(SONGID));
        czlyUpload.format = cursor.getString(cursor.getColumnIndex(FORMAT));
        czlyUpload.songName = cursor.getString(cursor.getColumnIndex(SONGNAME));
        czlyUpload.listenStartTime = cursor.getString(cursor.getColumnIndex(LISTENSTARTTIME));
        czlyUpload.period = cursor.getString(cursor.getColumnIndex(PERIOD));
        czlyUpload.playType = cursor.getString(cursor.getColumnIndex(PLAYTYPE));
        czlyUpload.nextContentid = cursor.getString(cursor.getColumnIndex(NEXTCONTENTID));
        czlyUpload.offset = cursor.getString(cursor.getColumnIndex(OFFSET));
        czlyUpload.pageSize = cursor.getString(cursor.getColumnIndex(PAGESIZE));
        czlyUpload.isOnline = cursor.getString(cursor.getColumnIndex(ISONLINE));
        return czlyUpload;
    }

    @Override
    public String toString() {
        // id is printed bare and every other field inside single quotes; songName's quotes are
        // added through separate appends, but the output has the same shape as the rest.
        final StringBuilder sb = new StringBuilder();
        sb.append("CzlyUpload{id=").append(id);
        sb.append(", resourcetype='");
        sb.append(resourcetype).append('\'').append(", itemId='");
        sb.append(itemId).append('\'').append(", musicListId='");
        sb.append(musicListId).append('\'').append(", copyrightId='");
        sb.append(copyrightId).append('\'').append(", contentId='");
        sb.append(contentId).append('\'').append(", songId='");
        sb.append(songId).append('\'').append(", format='");
        sb.append(format).append('\'').append(", songName=");
        sb.append('\'').append(songName).append('\'');
        sb.append(", listenStartTime='").append(listenStartTime).append('\'');
        sb.append(", period='").append(period).append('\'');
        sb.append(", playType='").append(playType).append('\'');
        sb.append(", nextContentid='").append(nextContentid).append('\'');
        sb.append(", offset='").append(offset).append('\'');
        sb.append(", pageSize='").append(pageSize).append('\'');
        sb.append(", isOnline='").append(isOnline).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
