/*
 * Maps GoodsMap objects to rows of the GOODS_MAP table for greenDAO. It creates and drops the
 * table, binds an object's fields into insert and update statements, and rebuilds objects from
 * query cursors. Properties, createTable, both bindValues methods and both readEntity methods all
 * use one column order: the field at ordinal n goes to statement parameter n+1 and is read from
 * cursor column offset+n. The long _id column is the key, and after an insert the new row id is
 * written back into the object.
 */
package com.gardetro.taopingbao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOODS_MAP".
 */
public class GoodsMapDao extends AbstractDao<GoodsMap, Long> {

    /**
     * Table name as used in SQL; createTable and dropTable spell the name out themselves, so a
     * rename must change them too.
     */
    public static final String TABLENAME = "GOODS_MAP";

    /**
     * Properties of entity GoodsMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, key flag and column name;
         * ordinals must match the positions used in createTable, bindValues and readEntity. Only
         * Id is the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Coverimg = new Property(1, String.class, "coverimg", false, "COVERIMG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IconImgURL = new Property(3, String.class, "iconImgURL", false, "ICON_IMG_URL");
        /**
         * Longitude and latitude are boxed Doubles stored as REAL, so either may be absent and
         * stored as NULL.
         */
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Devicecount = new Property(6, Integer.class, "devicecount", false, "DEVICECOUNT");
        /**
         * Price, OriginalPrice, OrderPrice and Total are primitive floats, so their columns are
         * NOT NULL and they are always bound and read without a null check.
         */
        public final static Property Price = new Property(7, float.class, "price", false, "PRICE");
        public final static Property Orderid = new Property(8, Long.class, "orderid", false, "ORDERID");
        public final static Property State = new Property(9, Integer.class, "state", false, "STATE");
        public final static Property Playcount = new Property(10, Long.class, "playcount", false, "PLAYCOUNT");
        public final static Property Orderno = new Property(11, String.class, "orderno", false, "ORDERNO");
        public final static Property OriginalPrice = new Property(12, float.class, "originalPrice", false, "ORIGINAL_PRICE");
        public final static Property OrderPrice = new Property(13, float.class, "orderPrice", false, "ORDER_PRICE");
        public final static Property RemainPlayDays = new Property(14, Integer.class, "remainPlayDays", false, "REMAIN_PLAY_DAYS");
        public final static Property Num = new Property(15, Integer.class, "num", false, "NUM");
        public final static Property Total = new Property(16, float.class, "total", false, "TOTAL");
        public final static Property PictureCount = new Property(17, Integer.class, "pictureCount", false, "PICTURE_COUNT");
        public final static Property PictureCountA = new Property(18, Integer.class, "pictureCountA", false, "PICTURE_COUNT_A");
        public final static Property PictureCountB = new Property(19, Integer.class, "pictureCountB", false, "PICTURE_COUNT_B");
        public final static Property PictureCountC = new Property(20, Integer.class, "pictureCountC", false, "PICTURE_COUNT_C");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the constructor below instead.
     */
    public GoodsMapDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Links this DAO to the session that created it, as DaoSession does for each of its DAOs.
     */
    public GoodsMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_MAP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COVERIMG\" TEXT," + // 1: coverimg
                "\"NAME\" TEXT," + // 2: name
                "\"ICON_IMG_URL\" TEXT," + // 3: iconImgURL
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"DEVICECOUNT\" INTEGER," + // 6: devicecount
                "\"PRICE\" REAL NOT NULL ," + // 7: price
                "\"ORDERID\" INTEGER," + // 8: orderid
                "\"STATE\" INTEGER," + // 9: state
                "\"PLAYCOUNT\" INTEGER," + // 10: playcount
                "\"ORDERNO\" TEXT," + // 11: orderno
                "\"ORIGINAL_PRICE\" REAL NOT NULL ," + // 12: originalPrice
                "\"ORDER_PRICE\" REAL NOT NULL ," + // 13: orderPrice
                "\"REMAIN_PLAY_DAYS\" INTEGER," + // 14: remainPlayDays
                "\"NUM\" INTEGER," + // 15: num
                "\"TOTAL\" REAL NOT NULL ," + // 16: total
                "\"PICTURE_COUNT\" INTEGER," + // 17: pictureCount
                "\"PICTURE_COUNT_A\" INTEGER," + // 18: pictureCountA
                "\"PICTURE_COUNT_B\" INTEGER," + // 19: pictureCountB
                "\"PICTURE_COUNT_C\" INTEGER);"); // 20: pictureCountC
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_MAP\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database statement
     * wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsMap entity) {
        // Clearing first matters because the statement is reused: a null nullable field is just
        // skipped, and only a cleared slot binds as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, letting SQLite pick the next _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coverimg = entity.getCoverimg();
        if (coverimg != null) {
            stmt.bindString(2, coverimg);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconImgURL = entity.getIconImgURL();
        if (iconImgURL != null) {
            stmt.bindString(4, iconImgURL);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Integer devicecount = entity.getDevicecount();
        if (devicecount != null) {
            // Integer values widen to long for bindLong; the parameter index is the property
            // ordinal plus one, e.g. devicecount at ordinal 6 binds at 7.
            stmt.bindLong(7, devicecount);
        }
        // Price is a primitive, so it is bound even when 0, matching the NOT NULL column; the
        // float widens to double.
        stmt.bindDouble(8, entity.getPrice());
 
        Long orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindLong(9, orderid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(10, state);
        }
 
        Long playcount = entity.getPlaycount();
        if (playcount != null) {
            stmt.bindLong(11, playcount);
        }
 
        String orderno = entity.getOrderno();
        if (orderno != null) {
            stmt.bindString(12, orderno);
        }
        // The two prices at ordinals 12 and 13 go to parameters 13 and 14 unconditionally, like
        // price.
        stmt.bindDouble(13, entity.getOriginalPrice());
        stmt.bindDouble(14, entity.getOrderPrice());
 
        Integer remainPlayDays = entity.getRemainPlayDays();
        if (remainPlayDays != null) {
            stmt.bindLong(15, remainPlayDays);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(16, num);
        }
        stmt.bindDouble(17, entity.getTotal());
 
        Integer pictureCount = entity.getPictureCount();
        if (pictureCount != null) {
            stmt.bindLong(18, pictureCount);
        }
 
        Integer pictureCountA = entity.getPictureCountA();
        if (pictureCountA != null) {
            stmt.bindLong(19, pictureCountA);
        }
 
        Integer pictureCountB = entity.getPictureCountB();
        if (pictureCountB != null) {
            stmt.bindLong(20, pictureCountB);
        }
 
        Integer pictureCountC = entity.getPictureCountC();
        if (pictureCountC != null) {
            stmt.bindLong(21, pictureCountC);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; both
     * must be changed together so rows come out alike on either path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsMap entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coverimg = entity.getCoverimg();
        if (coverimg != null) {
            stmt.bindString(2, coverimg);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconImgURL = entity.getIconImgURL();
        if (iconImgURL != null) {
            stmt.bindString(4, iconImgURL);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Integer devicecount = entity.getDevicecount();
        if (devicecount != null) {
            stmt.bindLong(7, devicecount);
        }
        stmt.bindDouble(8, entity.getPrice());
 
        Long orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindLong(9, orderid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(10, state);
        }
 
        Long playcount = entity.getPlaycount();
        if (playcount != null) {
            stmt.bindLong(11, playcount);
        }
 
        String orderno = entity.getOrderno();
        if (orderno != null) {
            stmt.bindString(12, orderno);
        }
        stmt.bindDouble(13, entity.getOriginalPrice());
        stmt.bindDouble(14, entity.getOrderPrice());
 
        Integer remainPlayDays = entity.getRemainPlayDays();
        if (remainPlayDays != null) {
            stmt.bindLong(15, remainPlayDays);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(16, num);
        }
        stmt.bindDouble(17, entity.getTotal());
 
        Integer pictureCount = entity.getPictureCount();
        if (pictureCount != null) {
            stmt.bindLong(18, pictureCount);
        }
 
        Integer pictureCountA = entity.getPictureCountA();
        if (pictureCountA != null) {
            stmt.bindLong(19, pictureCountA);
        }
 
        Integer pictureCountB = entity.getPictureCountB();
        if (pictureCountB != null) {
            stmt.bindLong(20, pictureCountB);
        }
 
        Integer pictureCountC = entity.getPictureCountC();
        if (pictureCountC != null) {
            stmt.bindLong(21, pictureCountC);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row section that starts at offset; a NULL _id yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodsMap readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+20 in property order; offset lets
        // the row be read from a cursor that carries other columns first, e.g. with offset 3 the
        // price is read from column 10.
        GoodsMap entity = new GoodsMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coverimg
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconImgURL
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // devicecount
            cursor.getFloat(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // orderid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // state
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // playcount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // orderno
            cursor.getFloat(offset + 12), // originalPrice
            cursor.getFloat(offset + 13), // orderPrice
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // remainPlayDays
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // num
            cursor.getFloat(offset + 16), // total
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // pictureCount
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // pictureCountA
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // pictureCountB
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // pictureCountC
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsMap entity, int offset) {
        // Overwrites every field of an existing entity from the cursor and sets nullable ones back
        // to null, so no field keeps an old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoverimg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconImgURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setDevicecount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // NOT NULL float columns are read without an isNull check, as in the constructor form
        // above.
        entity.setPrice(cursor.getFloat(offset + 7));
        entity.setOrderid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPlaycount(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setOrderno(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOriginalPrice(cursor.getFloat(offset + 12));
        entity.setOrderPrice(cursor.getFloat(offset + 13));
        entity.setRemainPlayDays(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setNum(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTotal(cursor.getFloat(offset + 16));
        entity.setPictureCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPictureCountA(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setPictureCountB(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPictureCountC(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodsMap entity, long rowId) {
        // The insert's row id is stored as the entity id, so the entity carries its new key
        // afterwards; because _id is INTEGER PRIMARY KEY, the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoodsMap entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoodsMap entity) {
        // Unlike getKey this dereferences the entity, so it expects a non-null argument; false
        // means the entity has no _id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates through this DAO, which bind the entity with bindValues
        // and match the row by its _id key.
        return true;
    }
    
}
