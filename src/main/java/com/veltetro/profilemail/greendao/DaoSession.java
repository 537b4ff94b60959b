package com.veltetro.profilemail.greendao;

import com.veltetro.profilemail.data.ActivityBox;
import com.veltetro.profilemail.data.BuddyRequest;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.ChatBoxAndUser;
import com.veltetro.profilemail.data.LetterUser;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;

import java.util.Map;

import k.b.a.j.d_2;

/**
 * Holds one instance of each DAO, each with its own copy of the shared config.
 */
public class DaoSession extends k.b.a.c_2 {

    private final k.b.a.k.a_2 activityBoxDaoConfig;
    private final k.b.a.k.a_2 chatBoxAndUserDaoConfig;
    private final k.b.a.k.a_2 letterUserDaoConfig;
    private final k.b.a.k.a_2 userDaoConfig;
    private final k.b.a.k.a_2 snapDaoConfig;
    private final k.b.a.k.a_2 chatBoxDaoConfig;
    private final k.b.a.k.a_2 buddyRequestDaoConfig;

    private final ActivityBoxDao activityBoxDao;
    private final ChatBoxAndUserDao chatBoxAndUserDao;
    private final LetterUserDao letterUserDao;
    private final UserDao userDao;
    private final SnapDao snapDao;
    private final ChatBoxDao chatBoxDao;
    private final BuddyRequestDao buddyRequestDao;

    /**
     * daoConfigMap must hold an entry for each DAO class below; a missing one makes get return
     * null and the clone throws.
     */
    public DaoSession(k.b.a.i.a_2 db, d_2 type, Map<Class<? extends k.b.a.a_2<?, ?>>, k.b.a.k.a_2>
            daoConfigMap) {
        super(db);

        // Cloned so the identity setting applied next stays within this session and does not alter
        // the master's shared config.
        activityBoxDaoConfig = daoConfigMap.get(ActivityBoxDao.class).clone();
        activityBoxDaoConfig.a(type);

        chatBoxAndUserDaoConfig = daoConfigMap.get(ChatBoxAndUserDao.class).clone();
        chatBoxAndUserDaoConfig.a(type);

        letterUserDaoConfig = daoConfigMap.get(LetterUserDao.class).clone();
        letterUserDaoConfig.a(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.a(type);

        snapDaoConfig = daoConfigMap.get(SnapDao.class).clone();
        snapDaoConfig.a(type);

        chatBoxDaoConfig = daoConfigMap.get(ChatBoxDao.class).clone();
        chatBoxDaoConfig.a(type);

        buddyRequestDaoConfig = daoConfigMap.get(BuddyRequestDao.class).clone();
        buddyRequestDaoConfig.a(type);

        // DAOs are built after all configs are cloned and set, since each takes its config at
        // construction.
        activityBoxDao = new ActivityBoxDao(activityBoxDaoConfig, this);
        chatBoxAndUserDao = new ChatBoxAndUserDao(chatBoxAndUserDaoConfig, this);
        letterUserDao = new LetterUserDao(letterUserDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        snapDao = new SnapDao(snapDaoConfig, this);
        chatBoxDao = new ChatBoxDao(chatBoxDaoConfig, this);
        buddyRequestDao = new BuddyRequestDao(buddyRequestDaoConfig, this);

        // Maps each entity class to its DAO so entity-level calls on the session reach the right
        // table.
        a(ActivityBox.class, activityBoxDao);
        a(ChatBoxAndUser.class, chatBoxAndUserDao);
        a(LetterUser.class, letterUserDao);
        a(User.class, userDao);
        a(Snap.class, snapDao);
        a(ChatBox.class, chatBoxDao);
        a(BuddyRequest.class, buddyRequestDao);
    }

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
