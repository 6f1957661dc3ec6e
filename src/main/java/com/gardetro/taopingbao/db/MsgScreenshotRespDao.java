/*
 * Maps MsgScreenshotResp objects to the MSG_SCREENSHOT_RESP table through greenDAO's AbstractDao,
 * with the same flow as the other DAOs: bindValues for writes, readEntity for reads and
 * updateKeyAfterInsert to copy the new row id back. Unlike HMESSAGE, its key autoincrements,
 * handleId must be unique, and msgTime and status are primitives stored in NOT NULL columns, so
 * they are bound and read without null checks. Column order in Properties, createTable, the bind
 * indexes and the cursor offsets must stay in step.
 */
package com.gardetro.taopingbao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardetro.taopingbao.bean.message.resp.MsgScreenshotResp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_SCREENSHOT_RESP".
 */
public class MsgScreenshotRespDao extends AbstractDao<MsgScreenshotResp, Long> {

    public static final String TABLENAME = "MSG_SCREENSHOT_RESP";

    /**
     * Properties of entity MsgScreenshotResp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HandleId = new Property(1, String.class, "handleId", false, "HANDLE_ID");
        public final static Property ProgramId = new Property(2, Long.class, "programId", false, "PROGRAM_ID");
        /**
         * Ordinals 3 and 4 use long.class and int.class, marking the primitive, non-nullable
         * fields; the others are boxed or String and may be null.
         */
        public final static Property MsgTime = new Property(3, long.class, "msgTime", false, "MSG_TIME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property PicUrl = new Property(5, String.class, "picUrl", false, "PIC_URL");
    }

    public MsgScreenshotRespDao(DaoConfig config) {
        super(config);
    }

    public MsgScreenshotRespDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means a deleted row's id is never reused. HANDLE_ID UNIQUE makes a second
        // row with the same non-null handleId fail on insert, while SQLite still allows several
        // rows whose handleId is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_SCREENSHOT_RESP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HANDLE_ID\" TEXT UNIQUE," + // 1: handleId
                "\"PROGRAM_ID\" INTEGER," + // 2: programId
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 3: msgTime
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"PIC_URL\" TEXT);"); // 5: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_SCREENSHOT_RESP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgScreenshotResp entity) {
        // Clearing resets all six parameters to NULL, so a null handleId, programId or picUrl is
        // stored as NULL rather than a stale value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String handleId = entity.getHandleId();
        if (handleId != null) {
            stmt.bindString(2, handleId);
        }
 
        Long programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindLong(3, programId);
        }
        // Bound unconditionally because the getters return primitives and the columns are NOT
        // NULL; a msgTime of 0 is stored as 0, not NULL.
        stmt.bindLong(4, entity.getMsgTime());
        stmt.bindLong(5, entity.getStatus());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep the indexes
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgScreenshotResp entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String handleId = entity.getHandleId();
        if (handleId != null) {
            stmt.bindString(2, handleId);
        }
 
        Long programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindLong(3, programId);
        }
        stmt.bindLong(4, entity.getMsgTime());
        stmt.bindLong(5, entity.getStatus());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgScreenshotResp readEntity(Cursor cursor, int offset) {
        // Columns 3 and 4 skip the isNull check because the schema forbids NULL there; with offset
        // 0 the row maps as id, handleId, programId, msgTime, status, picUrl at columns 0 to 5.
        MsgScreenshotResp entity = new MsgScreenshotResp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // handleId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // programId
            cursor.getLong(offset + 3), // msgTime
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // picUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgScreenshotResp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHandleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProgramId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Same reads as the constructor-based readEntity, applied through setters to an existing
        // instance.
        entity.setMsgTime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgScreenshotResp entity, long rowId) {
        // With AUTOINCREMENT the rowid received here is larger than any id this table has used
        // before.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgScreenshotResp entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgScreenshotResp entity) {
        // Requires a non-null entity; true once an id exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
