/*
 * Maps TempletType entities to rows of the TEMPLET_TYPE SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and refreshes entities. One column order
 * is repeated throughout: id, name, small drawing URL, sum total, three-day number. The Properties
 * ordinals, the CREATE TABLE list, the 1-based bind indexes and the 0-based cursor offsets all
 * follow it, so adding or reordering a column means changing every one of them together.
 */
package com.gardetro.taopingbao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardetro.taopingbao.bean.poster.TempletType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLET_TYPE".
 */
public class TempletTypeDao extends AbstractDao<TempletType, Long> {

    public static final String TABLENAME = "TEMPLET_TYPE";

    /**
     * Properties of entity TempletType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal and matches the cursor offset used in readEntity. Only
         * Id is flagged as the primary key, and its column is named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Smalleffectsdrawingurl = new Property(2, String.class, "smalleffectsdrawingurl", false, "SMALLEFFECTSDRAWINGURL");
        public final static Property Sumtotal = new Property(3, Integer.class, "sumtotal", false, "SUMTOTAL");
        public final static Property Threedaynumber = new Property(4, Integer.class, "threedaynumber", false, "THREEDAYNUMBER");
    }

    public TempletTypeDao(DaoConfig config) {
        super(config);
    }

    public TempletTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so a row inserted with a null id
        // gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLET_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SMALLEFFECTSDRAWINGURL\" TEXT," + // 2: smalleffectsdrawingurl
                "\"SUMTOTAL\" INTEGER," + // 3: sumtotal
                "\"THREEDAYNUMBER\" INTEGER);"); // 4: threedaynumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLET_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TempletType entity) {
        // The statement is reused, so the bindings are cleared first. A null field then skips its
        // bind below and stays SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so id binds at 1 but is read back from cursor
            // offset 0.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String smalleffectsdrawingurl = entity.getSmalleffectsdrawingurl();
        if (smalleffectsdrawingurl != null) {
            stmt.bindString(3, smalleffectsdrawingurl);
        }
 
        Integer sumtotal = entity.getSumtotal();
        if (sumtotal != null) {
            stmt.bindLong(4, sumtotal);
        }
 
        Integer threedaynumber = entity.getThreedaynumber();
        if (threedaynumber != null) {
            stmt.bindLong(5, threedaynumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TempletType entity) {
        // These are the same bindings as the DatabaseStatement overload, applied to a raw Android
        // SQLiteStatement; both must bind the fields in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String smalleffectsdrawingurl = entity.getSmalleffectsdrawingurl();
        if (smalleffectsdrawingurl != null) {
            stmt.bindString(3, smalleffectsdrawingurl);
        }
 
        Integer sumtotal = entity.getSumtotal();
        if (sumtotal != null) {
            stmt.bindLong(4, sumtotal);
        }
 
        Integer threedaynumber = entity.getThreedaynumber();
        if (threedaynumber != null) {
            stmt.bindLong(5, threedaynumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of the five.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TempletType readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getInt return 0 for NULL,
        // which would turn a missing value into a real zero.
        TempletType entity = new TempletType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smalleffectsdrawingurl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sumtotal
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // threedaynumber
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TempletType entity, int offset) {
        // Overwrites every field of an existing entity in place, setting a field to null when its
        // column is NULL, so no stale values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmalleffectsdrawingurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSumtotal(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setThreedaynumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TempletType entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so later updates and deletes by
        // key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TempletType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempletType entity) {
        // Unlike getKey, this dereferences the entity and so expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write changes back to existing rows by key.
        return true;
    }

}
