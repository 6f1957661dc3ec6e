/*
 * Maps HMessage objects to rows of the HMESSAGE SQLite table through greenDAO's AbstractDao, keyed
 * by a nullable Long id stored in _id. The Properties ordinals, the column order in createTable,
 * the 1-based bind indexes in both bindValues overloads and the cursor offsets in both readEntity
 * methods all describe the same sixteen-column layout, so a column added or moved must be changed
 * in all of them together. Writes go from the entity through bindValues to a statement; reads go
 * from a cursor through readEntity; after an insert, updateKeyAfterInsert copies the new row id
 * back into the entity. Every column, the key included, may hold NULL, and each null field is
 * stored as NULL.
 */
package com.gardetro.taopingbao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardetro.taopingbao.bean.message.HMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HMESSAGE".
 */
public class HMessageDao extends AbstractDao<HMessage, Long> {

    /**
     * Must match the literal table name in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "HMESSAGE";

    /**
     * Properties of entity HMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the column's position, giving bind index n + 1 and cursor column offset +
         * n; for example Msgtype is ordinal 6, bound at index 7 and read from offset + 6. Only Id
         * has the primary-key flag set to true, and it lives in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeType = new Property(1, Integer.class, "beType", false, "BE_TYPE");
        public final static Property BeId = new Property(2, Long.class, "beId", false, "BE_ID");
        public final static Property Senderid = new Property(3, Long.class, "senderid", false, "SENDERID");
        public final static Property Touserid = new Property(4, Long.class, "touserid", false, "TOUSERID");
        public final static Property Category = new Property(5, Integer.class, "category", false, "CATEGORY");
        public final static Property Msgtype = new Property(6, String.class, "msgtype", false, "MSGTYPE");
        public final static Property Msgcontent = new Property(7, String.class, "msgcontent", false, "MSGCONTENT");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property Newcount = new Property(9, Integer.class, "newcount", false, "NEWCOUNT");
        public final static Property Createddtm = new Property(10, String.class, "createddtm", false, "CREATEDDTM");
        public final static Property Deleteflag = new Property(11, Integer.class, "deleteflag", false, "DELETEFLAG");
        public final static Property Approvetype = new Property(12, Integer.class, "approvetype", false, "APPROVETYPE");
        public final static Property DeviceListStr = new Property(13, String.class, "deviceListStr", false, "DEVICE_LIST_STR");
        public final static Property ProgramListStr = new Property(14, String.class, "programListStr", false, "PROGRAM_LIST_STR");
        public final static Property ApproveListStr = new Property(15, String.class, "approveListStr", false, "APPROVE_LIST_STR");
    }

    public HMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form but also passes the DaoSession that owns this DAO to
     * AbstractDao.
     */
    public HMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, running it when HMESSAGE already exists makes SQLite
        // raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid: a NULL
        // id on insert gets a new rowid, and ids freed by deletes can be handed out again. No
        // column is NOT NULL, which is why every bind and read below is null-checked.
        db.execSQL("CREATE TABLE " + constraint + "\"HMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BE_TYPE\" INTEGER," + // 1: beType
                "\"BE_ID\" INTEGER," + // 2: beId
                "\"SENDERID\" INTEGER," + // 3: senderid
                "\"TOUSERID\" INTEGER," + // 4: touserid
                "\"CATEGORY\" INTEGER," + // 5: category
                "\"MSGTYPE\" TEXT," + // 6: msgtype
                "\"MSGCONTENT\" TEXT," + // 7: msgcontent
                "\"STATUS\" INTEGER," + // 8: status
                "\"NEWCOUNT\" INTEGER," + // 9: newcount
                "\"CREATEDDTM\" TEXT," + // 10: createddtm
                "\"DELETEFLAG\" INTEGER," + // 11: deleteflag
                "\"APPROVETYPE\" INTEGER," + // 12: approvetype
                "\"DEVICE_LIST_STR\" TEXT," + // 13: deviceListStr
                "\"PROGRAM_LIST_STR\" TEXT," + // 14: programListStr
                "\"APPROVE_LIST_STR\" TEXT);"); // 15: approveListStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error; with
        // true it quietly does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields for greenDAO's Database wrapper; the SQLiteStatement overload
     * below binds the same indexes in the same order and must be kept identical to this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HMessage entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is written as NULL instead of keeping a value bound for a previous entity on the
        // same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the rowid on insert and
        // updateKeyAfterInsert stores it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields go through bindLong, which widens the value; for example a beType of 3 is
        // bound as 3L at index 2.
        Integer beType = entity.getBeType();
        if (beType != null) {
            stmt.bindLong(2, beType);
        }
 
        Long beId = entity.getBeId();
        if (beId != null) {
            stmt.bindLong(3, beId);
        }
 
        Long senderid = entity.getSenderid();
        if (senderid != null) {
            stmt.bindLong(4, senderid);
        }
 
        Long touserid = entity.getTouserid();
        if (touserid != null) {
            stmt.bindLong(5, touserid);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, category);
        }
 
        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(7, msgtype);
        }
 
        String msgcontent = entity.getMsgcontent();
        if (msgcontent != null) {
            stmt.bindString(8, msgcontent);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Integer newcount = entity.getNewcount();
        if (newcount != null) {
            stmt.bindLong(10, newcount);
        }
 
        String createddtm = entity.getCreateddtm();
        if (createddtm != null) {
            stmt.bindString(11, createddtm);
        }
 
        Integer deleteflag = entity.getDeleteflag();
        if (deleteflag != null) {
            stmt.bindLong(12, deleteflag);
        }
 
        Integer approvetype = entity.getApprovetype();
        if (approvetype != null) {
            stmt.bindLong(13, approvetype);
        }
 
        String deviceListStr = entity.getDeviceListStr();
        if (deviceListStr != null) {
            stmt.bindString(14, deviceListStr);
        }
 
        String programListStr = entity.getProgramListStr();
        if (programListStr != null) {
            stmt.bindString(15, programListStr);
        }
 
        String approveListStr = entity.getApproveListStr();
        if (approveListStr != null) {
            stmt.bindString(16, approveListStr);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, written against Android's SQLiteStatement
     * directly; a change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer beType = entity.getBeType();
        if (beType != null) {
            stmt.bindLong(2, beType);
        }
 
        Long beId = entity.getBeId();
        if (beId != null) {
            stmt.bindLong(3, beId);
        }
 
        Long senderid = entity.getSenderid();
        if (senderid != null) {
            stmt.bindLong(4, senderid);
        }
 
        Long touserid = entity.getTouserid();
        if (touserid != null) {
            stmt.bindLong(5, touserid);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, category);
        }
 
        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(7, msgtype);
        }
 
        String msgcontent = entity.getMsgcontent();
        if (msgcontent != null) {
            stmt.bindString(8, msgcontent);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Integer newcount = entity.getNewcount();
        if (newcount != null) {
            stmt.bindLong(10, newcount);
        }
 
        String createddtm = entity.getCreateddtm();
        if (createddtm != null) {
            stmt.bindString(11, createddtm);
        }
 
        Integer deleteflag = entity.getDeleteflag();
        if (deleteflag != null) {
            stmt.bindLong(12, deleteflag);
        }
 
        Integer approvetype = entity.getApprovetype();
        if (approvetype != null) {
            stmt.bindLong(13, approvetype);
        }
 
        String deviceListStr = entity.getDeviceListStr();
        if (deviceListStr != null) {
            stmt.bindString(14, deviceListStr);
        }
 
        String programListStr = entity.getProgramListStr();
        if (programListStr != null) {
            stmt.bindString(15, programListStr);
        }
 
        String approveListStr = entity.getApproveListStr();
        if (approveListStr != null) {
            stmt.bindString(16, approveListStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's first column sits in the
        // cursor, so with offset 0 the key is column 0, and a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HMessage readEntity(Cursor cursor, int offset) {
        // Builds a new HMessage by passing all sixteen columns to its constructor in Properties
        // order; each is checked with isNull first so a SQL NULL becomes a Java null instead of
        // whatever getInt, getLong or getString would return for it. With offset 4, for example,
        // approveListStr at ordinal 15 is read from column 19.
        HMessage entity = new HMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // beType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // beId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // senderid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // touserid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgtype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgcontent
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // newcount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createddtm
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deleteflag
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // approvetype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceListStr
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // programListStr
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // approveListStr
        );
        return entity;
    }

    /**
     * Refills an existing HMessage in place through its setters, using the same column offsets as
     * the constructor-based readEntity; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, HMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSenderid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTouserid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMsgtype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgcontent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setNewcount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreateddtm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeleteflag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setApprovetype(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDeviceListStr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgramListStr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setApproveListStr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(HMessage entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which for this table is the _id value
        // itself; it is written into the entity and returned as the key. For example, inserting
        // with a null id into a table whose largest rowid is 41 normally yields 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HMessage entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HMessage entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; true only once an
        // id has been set by the caller or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true because HMessage has setters, which updateKeyAfterInsert and the in-place
        // readEntity depend on.
        return true;
    }

}
