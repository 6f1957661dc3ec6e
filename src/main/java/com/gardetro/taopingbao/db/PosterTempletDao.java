/*
 * Maps PosterTemplet objects to the POSTER_TEMPLET SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id in _id. Writes pass through bindValues, which binds each non-null
 * field at the 1-based index one above its Properties ordinal; reads pass through readEntity,
 * which takes each column from offset plus ordinal. After an insert, updateKeyAfterInsert copies
 * the assigned rowid into the entity. All sixteen columns accept NULL, so every field is
 * null-checked on both paths, and the column order must be kept the same across Properties,
 * createTable, both bindValues overloads and both readEntity methods.
 */
package com.gardetro.taopingbao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardetro.taopingbao.bean.poster.PosterTemplet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POSTER_TEMPLET".
 */
public class PosterTempletDao extends AbstractDao<PosterTemplet, Long> {

    /**
     * Not read by createTable or dropTable, which spell the table name out; keep the three in
     * agreement.
     */
    public static final String TABLENAME = "POSTER_TEMPLET";

    /**
     * Properties of entity PosterTemplet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column positions run 0 to 15; for example Zipurl is ordinal 9, bound at index 10 and
         * read from offset + 9. Only Id has the primary-key flag set to true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Postertypeid = new Property(1, Long.class, "postertypeid", false, "POSTERTYPEID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Smalleffectsdrawingurl = new Property(4, String.class, "smalleffectsdrawingurl", false, "SMALLEFFECTSDRAWINGURL");
        public final static Property Bigeffectsdrawingurl = new Property(5, String.class, "bigeffectsdrawingurl", false, "BIGEFFECTSDRAWINGURL");
        public final static Property Changepicarea = new Property(6, Integer.class, "changepicarea", false, "CHANGEPICAREA");
        public final static Property Width = new Property(7, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(8, Integer.class, "height", false, "HEIGHT");
        public final static Property Zipurl = new Property(9, String.class, "zipurl", false, "ZIPURL");
        public final static Property Cover = new Property(10, Integer.class, "cover", false, "COVER");
        public final static Property State = new Property(11, Integer.class, "state", false, "STATE");
        public final static Property Remark = new Property(12, String.class, "remark", false, "REMARK");
        public final static Property Downloadcount = new Property(13, Integer.class, "downloadcount", false, "DOWNLOADCOUNT");
        /**
         * Updateddtm is stored as TEXT and Updatetime as INTEGER; this DAO does no conversion
         * between them.
         */
        public final static Property Updateddtm = new Property(14, String.class, "updateddtm", false, "UPDATEDDTM");
        public final static Property Updatetime = new Property(15, Long.class, "updatetime", false, "UPDATETIME");
    }

    /**
     * Both constructors only forward to AbstractDao; the second also passes the DaoSession that
     * owns this DAO.
     */
    public PosterTempletDao(DaoConfig config) {
        super(config);
    }

    public PosterTempletDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the statement do nothing on a database that already has the
        // table; false makes SQLite fail if it does.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid: inserting with a
        // null id lets SQLite choose one, and ids of deleted rows may come back. Every other
        // column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"POSTER_TEMPLET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSTERTYPEID\" INTEGER," + // 1: postertypeid
                "\"NAME\" TEXT," + // 2: name
                "\"CONTENT\" TEXT," + // 3: content
                "\"SMALLEFFECTSDRAWINGURL\" TEXT," + // 4: smalleffectsdrawingurl
                "\"BIGEFFECTSDRAWINGURL\" TEXT," + // 5: bigeffectsdrawingurl
                "\"CHANGEPICAREA\" INTEGER," + // 6: changepicarea
                "\"WIDTH\" INTEGER," + // 7: width
                "\"HEIGHT\" INTEGER," + // 8: height
                "\"ZIPURL\" TEXT," + // 9: zipurl
                "\"COVER\" INTEGER," + // 10: cover
                "\"STATE\" INTEGER," + // 11: state
                "\"REMARK\" TEXT," + // 12: remark
                "\"DOWNLOADCOUNT\" INTEGER," + // 13: downloadcount
                "\"UPDATEDDTM\" TEXT," + // 14: updateddtm
                "\"UPDATETIME\" INTEGER);"); // 15: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false raises a SQLite error when the table is missing; true turns that case
        // into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTER_TEMPLET\"";
        db.execSQL(sql);
    }

    /**
     * Binding for greenDAO's Database wrapper; the SQLiteStatement overload below must stay
     * identical in index and order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PosterTemplet entity) {
        // Resets all sixteen parameters to NULL before binding, so a null field, which is skipped
        // below, ends up stored as NULL instead of a value bound earlier on the same statement.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL, so an insert gets a rowid from SQLite; a set id is stored
        // as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long postertypeid = entity.getPostertypeid();
        if (postertypeid != null) {
            stmt.bindLong(2, postertypeid);
        }
 
        // String fields go through bindString; an empty name is bound as an empty string, not
        // NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String smalleffectsdrawingurl = entity.getSmalleffectsdrawingurl();
        if (smalleffectsdrawingurl != null) {
            stmt.bindString(5, smalleffectsdrawingurl);
        }
 
        String bigeffectsdrawingurl = entity.getBigeffectsdrawingurl();
        if (bigeffectsdrawingurl != null) {
            stmt.bindString(6, bigeffectsdrawingurl);
        }
 
        // Integer fields are widened to long for bindLong; a width of 1080, for instance, is bound
        // as 1080L at index 8.
        Integer changepicarea = entity.getChangepicarea();
        if (changepicarea != null) {
            stmt.bindLong(7, changepicarea);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }
 
        String zipurl = entity.getZipurl();
        if (zipurl != null) {
            stmt.bindString(10, zipurl);
        }
 
        Integer cover = entity.getCover();
        if (cover != null) {
            stmt.bindLong(11, cover);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(12, state);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        Integer downloadcount = entity.getDownloadcount();
        if (downloadcount != null) {
            stmt.bindLong(14, downloadcount);
        }
 
        String updateddtm = entity.getUpdateddtm();
        if (updateddtm != null) {
            stmt.bindString(15, updateddtm);
        }
 
        // Last parameter, index 16, for ordinal 15; the Long goes to bindLong without widening.
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(16, updatetime);
        }
    }

    /**
     * Same bindings as above, against Android's SQLiteStatement; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PosterTemplet entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long postertypeid = entity.getPostertypeid();
        if (postertypeid != null) {
            stmt.bindLong(2, postertypeid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String smalleffectsdrawingurl = entity.getSmalleffectsdrawingurl();
        if (smalleffectsdrawingurl != null) {
            stmt.bindString(5, smalleffectsdrawingurl);
        }
 
        String bigeffectsdrawingurl = entity.getBigeffectsdrawingurl();
        if (bigeffectsdrawingurl != null) {
            stmt.bindString(6, bigeffectsdrawingurl);
        }
 
        Integer changepicarea = entity.getChangepicarea();
        if (changepicarea != null) {
            stmt.bindLong(7, changepicarea);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }
 
        String zipurl = entity.getZipurl();
        if (zipurl != null) {
            stmt.bindString(10, zipurl);
        }
 
        Integer cover = entity.getCover();
        if (cover != null) {
            stmt.bindLong(11, cover);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(12, state);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        Integer downloadcount = entity.getDownloadcount();
        if (downloadcount != null) {
            stmt.bindLong(14, downloadcount);
        }
 
        String updateddtm = entity.getUpdateddtm();
        if (updateddtm != null) {
            stmt.bindString(15, updateddtm);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(16, updatetime);
        }
    }

    /**
     * Returns the key from column offset + 0, or null when that column is NULL; offset lets the
     * entity's columns start partway into the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PosterTemplet readEntity(Cursor cursor, int offset) {
        // Passes all sixteen columns to the PosterTemplet constructor in ordinal order, checking
        // isNull first so a SQL NULL becomes a Java null. For example with offset 2, remark at
        // ordinal 12 is read from column 14.
        PosterTemplet entity = new PosterTemplet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // postertypeid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // smalleffectsdrawingurl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bigeffectsdrawingurl
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // changepicarea
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // width
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zipurl
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // cover
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // state
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // downloadcount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updateddtm
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // updatetime
        );
        return entity;
    }

    /**
     * In-place counterpart of the method above, setting each field through its setter from the
     * same offsets; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, PosterTemplet entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostertypeid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSmalleffectsdrawingurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBigeffectsdrawingurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChangepicarea(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWidth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setZipurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCover(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setState(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDownloadcount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUpdateddtm(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdatetime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(PosterTemplet entity, long rowId) {
        // rowId is the new row's SQLite rowid, which _id aliases, so it becomes the entity's id;
        // inserting with a null id after rows 1 to 5 normally yields 6.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PosterTemplet entity) {
        // Tolerates a null entity by returning null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PosterTemplet entity) {
        // Dereferences the entity, so null must not be passed; false means no id has been set or
        // assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true since PosterTemplet exposes setters used by updateKeyAfterInsert and the in-place
        // readEntity.
        return true;
    }

}
