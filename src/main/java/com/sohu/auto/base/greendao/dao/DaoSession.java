/*
 * Builds, for one session, the four DAOs of the base database from the configurations the
 * DaoMaster registered. Each DAO is registered under its entity class so the session's generic
 * entity methods reach the right DAO. The getters hand out these same instances for the life of
 * the session.
 */
package com.sohu.auto.base.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sohu.auto.base.splashadvert.AdInfo;
import com.sohu.auto.base.InterstitialAd.Interstitial;
import com.sohu.auto.base.entity.MissionRecord;
import com.sohu.auto.base.violation.ViolationContact;

/**
 * The DAOs of one session of the base database.
 */
public class DaoSession extends AbstractDaoSession {

    private final AdInfoDao adInfoDao;
    private final InterstitialDao interstitialDao;
    private final MissionRecordDao missionRecordDao;
    private final ViolationContactDao violationContactDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO gets a clone so that its identity scope belongs to this session only. The
        // master's map keeps the unscoped originals for later sessions.
        DaoConfig adInfoConfig = daoConfigMap.get(AdInfoDao.class).clone();
        adInfoConfig.initIdentityScope(type);
        adInfoDao = new AdInfoDao(adInfoConfig, this);
        // The base session looks DAOs up by entity class through this registration, so each entity
        // type needs its own entry.
        registerDao(AdInfo.class, adInfoDao);
        DaoConfig interstitialConfig = daoConfigMap.get(InterstitialDao.class).clone();
        interstitialConfig.initIdentityScope(type);
        interstitialDao = new InterstitialDao(interstitialConfig, this);
        registerDao(Interstitial.class, interstitialDao);
        DaoConfig missionRecordConfig = daoConfigMap.get(MissionRecordDao.class).clone();
        missionRecordConfig.initIdentityScope(type);
        missionRecordDao = new MissionRecordDao(missionRecordConfig, this);
        registerDao(MissionRecord.class, missionRecordDao);
        DaoConfig violationContactConfig = daoConfigMap.get(ViolationContactDao.class).clone();
        violationContactConfig.initIdentityScope(type);
        violationContactDao = new ViolationContactDao(violationContactConfig, this);
        registerDao(ViolationContact.class, violationContactDao);
    }

    public AdInfoDao getAdInfoDao() {
        return adInfoDao;
    }

    public InterstitialDao getInterstitialDao() {
        return interstitialDao;
    }

    public MissionRecordDao getMissionRecordDao() {
        return missionRecordDao;
    }

    public ViolationContactDao getViolationContactDao() {
        return violationContactDao;
    }

}
