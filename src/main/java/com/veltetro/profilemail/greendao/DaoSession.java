/*
 * Creates one DAO per entity for a single session and exposes them through getters. Each DAO's
 * config is copied from the map DaoMaster built and given an identity scope of the requested type,
 * so entity caches belong to this session alone. Registering each DAO under its entity class lets
 * the base session route generic entity calls to the right DAO.
 */
package com.veltetro.profilemail.greendao;

import com.veltetro.profilemail.data.ActivityBox;
import com.veltetro.profilemail.data.BuddyRequest;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.ChatBoxAndUser;
import com.veltetro.profilemail.data.LetterUser;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each carries this session's identity scope.
     */
    private final org.greenrobot.greendao.internal.DaoConfig activityBoxDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatBoxAndUserDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig letterUserDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig userDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig snapDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatBoxDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig buddyRequestDaoConfig;

    private final ActivityBoxDao activityBoxDao;
    private final ChatBoxAndUserDao chatBoxAndUserDao;
    private final LetterUserDao letterUserDao;
    private final UserDao userDao;
    private final SnapDao snapDao;
    private final ChatBoxDao chatBoxDao;
    private final BuddyRequestDao buddyRequestDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the scope set up on the next line out of the master's map and out of
        // other sessions. If DaoMaster did not register the class, get returns null and this line
        // throws.
        activityBoxDaoConfig = daoConfigMap.get(ActivityBoxDao.class).clone();
        activityBoxDaoConfig.initIdentityScope(type);

        chatBoxAndUserDaoConfig = daoConfigMap.get(ChatBoxAndUserDao.class).clone();
        chatBoxAndUserDaoConfig.initIdentityScope(type);

        letterUserDaoConfig = daoConfigMap.get(LetterUserDao.class).clone();
        letterUserDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        snapDaoConfig = daoConfigMap.get(SnapDao.class).clone();
        snapDaoConfig.initIdentityScope(type);

        chatBoxDaoConfig = daoConfigMap.get(ChatBoxDao.class).clone();
        chatBoxDaoConfig.initIdentityScope(type);

        buddyRequestDaoConfig = daoConfigMap.get(BuddyRequestDao.class).clone();
        buddyRequestDaoConfig.initIdentityScope(type);

        // Every config must be fully initialised before this point, since each DAO receives its
        // config when it is constructed.
        activityBoxDao = new ActivityBoxDao(activityBoxDaoConfig, this);
        chatBoxAndUserDao = new ChatBoxAndUserDao(chatBoxAndUserDaoConfig, this);
        letterUserDao = new LetterUserDao(letterUserDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        snapDao = new SnapDao(snapDaoConfig, this);
        chatBoxDao = new ChatBoxDao(chatBoxDaoConfig, this);
        buddyRequestDao = new BuddyRequestDao(buddyRequestDaoConfig, this);

        // Maps each entity class to its DAO so base-session calls given only an entity, such as
        // insert or delete, find the right DAO.
        registerDao(ActivityBox.class, activityBoxDao);
        registerDao(ChatBoxAndUser.class, chatBoxAndUserDao);
        registerDao(LetterUser.class, letterUserDao);
        registerDao(User.class, userDao);
        registerDao(Snap.class, snapDao);
        registerDao(ChatBox.class, chatBoxDao);
        registerDao(BuddyRequest.class, buddyRequestDao);
    }

    /**
     * Every getter returns the same instance for the life of the session.
     */
    public ActivityBoxDao getActivityBoxDao() {
        return activityBoxDao;
    }

    public ChatBoxAndUserDao getChatBoxAndUserDao() {
        return chatBoxAndUserDao;
    }

    public LetterUserDao getLetterUserDao() {
        return letterUserDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SnapDao getSnapDao() {
        return snapDao;
    }

    public ChatBoxDao getChatBoxDao() {
        return chatBoxDao;
    }

    public BuddyRequestDao getBuddyRequestDao() {
        return buddyRequestDao;
    }

}
