/*
 * Models one channel of a space and is Parcelable, so it can be passed between Android components.
 * Its type is compared with the TYPE_ constants. The permission helpers scan editable_permission
 * for an entry whose value equals one of three private constants. The role helpers return a fresh
 * list of that entry's roles, keeping only those for which Role.isCallRole is true; the value
 * helpers return the constant on a match or -1. isCanDelete combines the type and is_fix with the
 * current space's permission value for this channel id.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.FlagUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Channel implements Parcelable {

    /**
     * These are the values stored in type; isFeedChannel tests for TYPE_FEED and isTextChannel for
     * TYPE_TEXT.
     */
    public final static int TYPE_CATEGORY = 0;
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_VOICE = 2;
    public final static int TYPE_TASK = 4;

    public final static int TYPE_FEED = 3;

    /**操作权限**/
    private final static long CHANNEL_IN = 0x80000;
    /**
     * The helpers below compare these with EditablePermission.getValue() for equality; they are
     * not tested as single bits.
     */
    private final static long CHANNEL_SEND_MSG = 0x100000;
    private final static long CHANNEL_MSG_ALL = 0x400000;

    private long id;
    private long space_id;
    private int type;
    private int sub_type;
    private int max_sub;
    private int allow_add_sub;
    private int is_fix;
    private String name;
    private int is_private;
    private long parent_id;
    private int position;
    private long creator_id;
    private SpaceMember creator;
    private int notify_disable;
    private List<SpaceMember> managers;
    private long manager_role_id;
    private Role manager_role;

    private long my_permission;
    /**
     * May be null, and every permission helper checks for null before scanning.
     */
    private List<EditablePermission> editable_permission;

    /**
     * Only carried through the parcel. getChannelSendMsgValue works from editable_permission, not
     * from this field.
     */
    private int channelSendMsgValue;

    private ChannelAnnouncement latest_announcement;

    public Channel() {
    }


    public int getAllow_add_sub() {
        return allow_add_sub;
    }

    public long getId() {
        return id;
    }

    public int getIs_fix() {
        return is_fix;
    }

    public int getIs_private() {
        return is_private;
    }

    public int getMax_sub() {
        return max_sub;
    }

    public long getParent_id() {
        return parent_id;
    }

    public int getPosition() {
        return position;
    }

    public List<SpaceMember> getManagers() {
        return managers;
    }

    public Role getManager_role() {
        return manager_role;
    }

    public long getManager_role_id() {
        return manager_role_id;
    }

    public long getMy_permission() {
        return my_permission;
    }

    public List<EditablePermission> getEditable_permission() {
        return editable_permission;
    }

    public String getName() {
        return name;
    }

    public int getNotify_disable() {
        return notify_disable;
    }

    public long getSpace_id() {
        return space_id;
    }

    public int getSub_type() {
        return sub_type;
    }

    public int getType() {
        return type;
    }

    public boolean isFeedChannel() {
        return type == TYPE_FEED;
    }

    public boolean isTextChannel() {
        return type == TYPE_TEXT;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public SpaceMember getCreator() {
        return creator;
    }

    public void setCreator(SpaceMember creator) {
        this.creator = creator;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    /**
     * Returns getRoles() of the first entry whose value equals type, and null when the list is
     * null or no entry matches. Later entries with the same value are never reached.
     */
    public List<Role> getChannelRolesByType(long type) {
        if (this.editable_permission == null)
            return null;

        for (int i = 0; i < editable_permission.size(); i++) {
            EditablePermission permission = editable_permission.get(i);
            if (permission.getValue() == type) {
                return permission.getRoles();
            }
        }

        return null;
    }

    public List<Role> getChannelMsgAllRoles() {
        // Returns an empty list if the list is null or no entry matches.
        List<Role> found = getChannelRolesByType(CHANNEL_MSG_ALL);
        List<Role> roles = found == null ? new ArrayList<Role>() : new ArrayList<Role>(found);
        // Removing through the iterator changes only the copy, not the list held in editable_permission.
        Iterator<Role> iterator = roles.iterator();
        while (iterator.hasNext()) {
            Role role = iterator.next();
            // Only roles whose isCallRole returns true survive. For example, three found roles
            // with one such role give a one-element list.
            if (!role.isCallRole())
                iterator.remove();
        }

        return roles;
    }

    /**
     * Returns the constant itself when present and -1 otherwise, also when editable_permission is
     * null.
     */
    public long getChannelMsgAllValue(){
        if (editable_permission == null)
            return -1;
        for (int i = 0;i<editable_permission.size();i++){
            EditablePermission permission = editable_permission.get(i);
            if (permission.getValue() == CHANNEL_MSG_ALL){
                return permission.getValue();
            }
        }
        return -1;
    }

    /**
     * Uses the same search as getChannelMsgAllValue, for the send-message constant: it returns
     * that constant on a match and -1 otherwise.
     */
    public long getChannelSendMsgValue(){
        if (editable_permission == null)
            return -1;
        for (int i = 0;i<editable_permission.size();i++){
            EditablePermission permission = editable_permission.get(i);
            if (permission.getValue() == CHANNEL_SEND_MSG){
                return permission.getValue();
            }
        }
        return -1;
    }

    //发消息操作权限
    public List<Role> getChannelSendMsgRoles() {
        // Same behaviour as getChannelMsgAllRoles.
        List<Role> found = getChannelRolesByType(CHANNEL_SEND_MSG);
        List<Role> roles = found == null ? new ArrayList<Role>() : new ArrayList<Role>(found);

        Iterator<Role> iterator = roles.iterator();
        while (iterator.hasNext()) {
            Role role = iterator.next();
            if (!role.isCallRole())
                iterator.remove();
        }

        return roles;
    }

    //进入Channel 操作权限
    public List<Role> getChannelInRoles(){
        // Same behaviour as getChannelMsgAllRoles.
        List<Role> found = getChannelRolesByType(CHANNEL_IN);
        List<Role> roles = found == null ? new ArrayList<Role>() : new ArrayList<Role>(found);

        Iterator<Role> iterator = roles.iterator();
        while (iterator.hasNext()) {
            Role role = iterator.next();
            if (!role.isCallRole())
                iterator.remove();
        }

        return roles;
    }

    /**
     * Uses the same search, for the enter-channel constant: it returns that constant on a match
     * and -1 otherwise.
     */
    public long getChannelInValue(){
        if (editable_permission == null)
            return -1;
        for (int i = 0;i<editable_permission.size();i++){
            EditablePermission permission = editable_permission.get(i);
            if (permission.getValue() == CHANNEL_IN){
                return permission.getValue();
            }
        }
        return -1;
    }

    public void setAllow_add_sub(int allow_add_sub) {
        this.allow_add_sub = allow_add_sub;
    }

    public int isCanAddManagerSize(){
        // Returns how many more managers fit, computed as the manager role's maximum minus the
        // current manager count. For example, a maximum of 5 with 2 managers gives 3, and a null
        // or empty list gives the full maximum. manager_role must be set, because both branches
        // dereference it.
        return managers == null || managers.isEmpty() ? getManager_role().getMax_member_count() : (getManager_role().getMax_member_count() - getManagers().size()) ;
    }

    public void setEditable_permission(List<EditablePermission> editable_permission) {
        this.editable_permission = editable_permission;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_fix(int is_fix) {
        this.is_fix = is_fix;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public void setManager_role(Role manager_role) {
        this.manager_role = manager_role;
    }

    public void setManager_role_id(long manager_role_id) {
        this.manager_role_id = manager_role_id;
    }

    public void setManagers(List<SpaceMember> managers) {
        this.managers = managers;
    }

    public void setMax_sub(int max_sub) {
        this.max_sub = max_sub;
    }

    public void setMy_permission(long my_permission) {
        this.my_permission = my_permission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotify_disable(int notify_disable) {
        this.notify_disable = notify_disable;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChannelAnnouncement getLatest_announcement() {
        return latest_announcement;
    }

    public void setLatest_announcement(ChannelAnnouncement latest_announcement) {
        this.latest_announcement = latest_announcement;
    }

    /**
     * 是否能删除该channel
     */
    public boolean isCanDelete() {
        // Feed channels can never be deleted, whatever the permissions say.
        if (isFeedChannel())
            return false;
        // Reads the current space's permission value for this channel id through CCApplication.
        // When FlagUtils.isBit16 returns false for it, deletion is refused before is_fix is
        // checked.
        if(!FlagUtils.isBit16(CCApplication.getInstance().getCurrentSpace().getChannelPermissionValue(id))){
            return false;
        }
        // Past both checks, a channel with is_fix equal to 1 is kept and any other value allows
        // deletion.
        return is_fix != 1;
    }

    /**
     * Rebuilds a Channel through the protected Parcel constructor.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads the fields back in exactly this sequence. A
        // field added here must be read at the same point there.
        dest.writeLong(id);
        dest.writeLong(space_id);
        dest.writeInt(type);
        dest.writeInt(sub_type);
        dest.writeInt(max_sub);
        dest.writeInt(allow_add_sub);
        dest.writeInt(is_fix);
        dest.writeString(name);
        dest.writeInt(is_private);
        dest.writeLong(parent_id);
        dest.writeInt(position);
        dest.writeLong(creator_id);
        // Nested objects are written with writeParcelable and lists with writeTypedList, matching
        // readParcelable and createTypedArrayList on the read side.
        dest.writeParcelable(creator, flags);
        dest.writeInt(notify_disable);
        dest.writeTypedList(managers);
        dest.writeLong(manager_role_id);
        dest.writeParcelable(manager_role, flags);
        dest.writeLong(my_permission);
        dest.writeTypedList(editable_permission);
        dest.writeInt(channelSendMsgValue);
        dest.writeParcelable(latest_announcement,flags);
    }

    /**
     * Reads the fields back in writeToParcel's order. The lists are rebuilt through the element
     * CREATORs of SpaceMember and EditablePermission.
     */
    protected Channel(Parcel in) {
        id = in.readLong();
        space_id = in.readLong();
        type = in.readInt();
        sub_type = in.readInt();
        max_sub = in.readInt();
        allow_add_sub = in.readInt();
        is_fix = in.readInt();
        name = in.readString();
        is_private = in.readInt();
        parent_id = in.readLong();
        position = in.readInt();
        creator_id = in.readLong();
        creator = in.readParcelable(SpaceMember.class.getClassLoader());
        notify_disable = in.readInt();
        managers = in.createTypedArrayList(SpaceMember.CREATOR);
        manager_role_id = in.readLong();
        manager_role = in.readParcelable(Role.class.getClassLoader());
        my_permission = in.readLong();
        editable_permission = in.createTypedArrayList(EditablePermission.CREATOR);
        channelSendMsgValue = in.readInt();
        latest_announcement = in.readParcelable(ChannelAnnouncement.class.getClassLoader());
    }

}
