/*
 * Holds one database session's data access objects for five entity types, each built on its own
 * copy of a shared configuration. The constructor clones each configuration from the map and gives
 * the copy an identity scope of the requested type. It then builds the matching DAO on that copy
 * and registers the DAO under its entity class, so lookups by entity class reach it. clear empties
 * these per-session caches and leaves the database untouched.
 */
package com.gardetro.taopingbao.db;

import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.resp.MsgScreenshotResp;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the shared configurations; their identity scopes are the caches that
     * clear empties.
     */
    private final DaoConfig goodsMapDaoConfig;
    private final DaoConfig msgScreenshotRespDaoConfig;
    private final DaoConfig posterTempletDaoConfig;
    private final DaoConfig templetTypeDaoConfig;
    private final DaoConfig hMessageDaoConfig;

    /**
     * One DAO per entity, each bound to its matching cloned configuration and to this session.
     */
    private final GoodsMapDao goodsMapDao;
    private final MsgScreenshotRespDao msgScreenshotRespDao;
    private final PosterTempletDao posterTempletDao;
    private final TempletTypeDao templetTypeDao;
    private final HMessageDao hMessageDao;

    /**
     * The map must hold an entry for each of the five DAO classes, because each lookup result is
     * dereferenced at once.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the scope is set up here, before the DAO below is built on this config.
        goodsMapDaoConfig =daoConfigMap.get(GoodsMapDao.class).clone();
        goodsMapDaoConfig.initIdentityScope(type);

        msgScreenshotRespDaoConfig =daoConfigMap.get(MsgScreenshotRespDao.class).clone();
        msgScreenshotRespDaoConfig.initIdentityScope(type);

        posterTempletDaoConfig =daoConfigMap.get(PosterTempletDao.class).clone();
        posterTempletDaoConfig.initIdentityScope(type);

        templetTypeDaoConfig =daoConfigMap.get(TempletTypeDao.class).clone();
        templetTypeDaoConfig.initIdentityScope(type);

        hMessageDaoConfig =daoConfigMap.get(HMessageDao.class).clone();
        hMessageDaoConfig.initIdentityScope(type);

        goodsMapDao =new GoodsMapDao(goodsMapDaoConfig, this);
        msgScreenshotRespDao =new MsgScreenshotRespDao(msgScreenshotRespDaoConfig, this);
        posterTempletDao =new PosterTempletDao(posterTempletDaoConfig, this);
        templetTypeDao =new TempletTypeDao(templetTypeDaoConfig, this);
        hMessageDao =new HMessageDao(hMessageDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete methods
        // find the right DAO for a given entity.
        registerDao(GoodsMap.class, goodsMapDao);
        registerDao(MsgScreenshotResp.class, msgScreenshotRespDao);
        registerDao(PosterTemplet.class, posterTempletDao);
        registerDao(TempletType.class, templetTypeDao);
        registerDao(HMessage.class, hMessageDao);
    }

    /**
     * Empties the cached entities in every identity scope of this session, so later loads read
     * fresh rows; stored data is not changed.
     */
    public void clear() {
        goodsMapDaoConfig.clearIdentityScope();
        msgScreenshotRespDaoConfig.clearIdentityScope();
        posterTempletDaoConfig.clearIdentityScope();
        templetTypeDaoConfig.clearIdentityScope();
        hMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built once in the constructor, so repeated calls give the same
     * instance.
     */
    public GoodsMapDao getGoodsMapDao() {
        return goodsMapDao;
    }

    public MsgScreenshotRespDao getMsgScreenshotRespDao() {
        return msgScreenshotRespDao;
    }

    public PosterTempletDao getPosterTempletDao() {
        return posterTempletDao;
    }

    public TempletTypeDao getTempletTypeDao() {
        return templetTypeDao;
    }

    public HMessageDao getHMessageDao() {
        return hMessageDao;
    }

}
