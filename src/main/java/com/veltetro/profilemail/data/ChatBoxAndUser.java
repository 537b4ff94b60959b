package com.veltetro.profilemail.data;

import com.veltetro.profilemail.greendao.ChatBoxAndUserDao;
import com.veltetro.profilemail.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Row that links a chat box (cid) to a user (uid); id is the boxed primary key and may be null
 * before the row is inserted.
 */
public class ChatBoxAndUser extends DBDataModel{
    private Long id;

    private long cid;
    private long uid;
    public ChatBoxAndUser(Long id, long cid, long uid) {
        this.id = id;
        this.cid = cid;
        this.uid = uid;
    }
    public ChatBoxAndUser() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public long getCid() {
        return this.cid;
    }
    public void setCid(long cid) {
        this.cid = cid;
    }
    public long getUid() {
        return this.uid;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
    /** Used for active entity operations. */
    private transient ChatBoxAndUserDao myDao;
    private transient DaoSession daoSession;
    /**
     * Passing null detaches the entity, after which delete, refresh and update throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatBoxAndUserDao() : null;
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Only an entity attached through __setDaoSession has a DAO; a new ChatBoxAndUser() does
        // not.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
