/*
 * Stores one request from another user as a greenDAO entity: the message, a flag, a chatbox id,
 * the update time and the unread count. Once the DAO layer has passed a session through
 * __setDaoSession, getFrom_user loads the sender User by from_user_id and caches it. In the same
 * state, delete, update and refresh forward to this entity's own DAO. Without a session those
 * three calls throw DaoException, and so does getFrom_user whenever the sender is not cached for
 * the current key.
 */
package com.veltetro.profilemail.data;

import com.veltetro.profilemail.greendao.BuddyRequestDao;
import com.veltetro.profilemail.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class BuddyRequest extends DBDataModel {
    private long id;
    private long from_user_id;
    private User from_user;
    /**
     * Holds the key that the cached from_user was loaded for, and null while nothing is cached.
     * The field is transient, so it is not stored with the entity.
     */
    private transient Long from_user__resolvedKey;
    private String msg;
    private boolean has_snap;
    private long chatbox_id;
    private long update_time;
    private int unread;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BuddyRequestDao myDao;

    /**
     * Leaves from_user unset, so the first getFrom_user call still has to load it.
     */
    public BuddyRequest(long id, long from_user_id, String msg, boolean has_snap,
                        long chatbox_id, long update_time, int unread) {
        this.id = id;
        this.from_user_id = from_user_id;
        this.msg = msg;
        this.has_snap = has_snap;
        this.chatbox_id = chatbox_id;
        this.update_time = update_time;
        this.unread = unread;
    }

    public BuddyRequest() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom_user_id() {
        return this.from_user_id;
    }

    public void setFrom_user_id(long from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getHas_snap() {
        return this.has_snap;
    }

    public void setHas_snap(boolean has_snap) {
        this.has_snap = has_snap;
    }

    public long getChatbox_id() {
        return this.chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getBuddyRequestDao() : null;
    }

    /**
 * To-one relationship, resolved on first access.
 */
    public User getFrom_user() {
        long __key = this.from_user_id;
        // Reloads when nothing is cached or when from_user_id has changed since the last load. For
        // example, cached key 5 with from_user_id set to 7 triggers a new load for 7.
        if (from_user__resolvedKey == null || !from_user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // greenDAO's load returns null when no User has that key, and the null is then cached
            // under the key.
            User from_userNew = daoSession.getUserDao().load(Long.valueOf(__key));
            // The database load runs outside the lock; only the user and its key are updated
            // together under it.
            synchronized (this) {
                from_user = from_userNew;
            from_user__resolvedKey = __key;
            }
        }
        return from_user;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setFrom_user(User from_user) {
        // Null is rejected because from_user_id is a primitive long and needs a user to copy it
        // from.
        if (from_user == null) {
            throw new DaoException(
                    "To-one property 'from_user_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.from_user = from_user;
        // Setting the sender also rewrites from_user_id and marks the cache as resolved for it, so
        // getFrom_user then returns this object without a query.
        from_user_id = from_user.getUid();
        from_user__resolvedKey = from_user_id;
        }
    }

    /** Convenient call for deleting this entity. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for updating this entity. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for refreshing this entity. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
