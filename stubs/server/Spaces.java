/*
 * Part of the stand-in server (stubs/server): inside a space, its channels, roles and members.
 * A new space gets its three fixed roles (everyone first, owner, managers), a feed and a task channel; a new
 * channel gets its own manager role. A member's permission bits per channel (key 0: the space)
 * are all bits for owners and managers, else what the channel grants the member's roles.
 * Records: "roles", "role_members" (uid: the member), "channels", "channel_grants",
 * "channel_settings"; members are Records' "space_members".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Records.find;
import static server.Records.match;
import static server.Records.one;
import static server.Records.page;

class Spaces {

    static final int ROLE_NORMAL = 0, ROLE_OWNER = 1, ROLE_MANAGER = 2, ROLE_ALL = 3, ROLE_CHANNEL_MANAGER = 4;
    static final int CHANNEL_FEED = 3, CHANNEL_TASK = 4;
    static final long CHANNEL_IN = 0x80000, CHANNEL_SEND_MSG = 0x100000, CHANNEL_MSG_ALL = 0x400000;
    static final long ALL_BITS = 0xFFFFFFFFL;
    private static final int NO_RIGHT = 9003;
    private static final int MAX_MANAGERS = 5;

    static void register(StandInServer server) {
        Store store = server.getStore();
        channels(server, store);
        roles(server, store);
        members(server, store);
        server.routeSignedIn("spaces/modify_positions", call -> {
            for (JsonElement e : positions(call)) {
                JsonObject p = e.getAsJsonObject();
                for (JsonObject m : store.select("space_members", memberKey(p.get("space_id").getAsLong(), call.uid()))) {
                    m.addProperty("position", p.get("position").getAsInt());
                }
            }
            return new JsonObject();
        });
        // A member's invite to the space: the space's newest one while it holds, else a new one;
        // join_rank is the place the inviting member took.
        server.routeSignedIn("spaces/create_invite", call -> {
            JsonObject space = find(store, "spaces", call.getLong("space_id", 0));
            JsonObject me = member(store, id(space), call.uid());
            JsonObject invite = null;
            for (JsonObject i : store.select("invites", match("space_id", id(space)))) {
                if (i.get("expire_time").getAsLong() > System.currentTimeMillis() && (invite == null || id(i) > id(invite))) invite = i;
            }
            if (invite == null) {
                invite = new JsonObject();
                invite.addProperty("space_id", id(space));
                invite.addProperty("code", store.token(3).toUpperCase());
                invite.addProperty("expire_time", System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
                store.insert("invites", invite, call.uid());
            }
            JsonObject view = invite.deepCopy();
            int rank = 0;
            for (JsonObject m : store.select("space_members", match("space_id", id(space)))) if (id(m) <= id(me)) rank++;
            view.addProperty("join_rank", rank);
            JsonObject data = one("invite", view);
            data.add("space", Records.spaceView(store, space, call.uid()));
            return data;
        });
        server.routeSignedIn("spaces/stats", call -> {
            JsonObject space = find(store, "spaces", call.getLong("space_id", 0));
            long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
            int[] gen = new int[5];
            int male = 0, female = 0, newMembers = 0, newFeeds = 0;
            List<JsonObject> members = store.select("space_members", match("space_id", id(space)));
            for (JsonObject m : members) {
                JsonObject u = store.user(m.get("uid").getAsLong());
                int g = u.get("gender").getAsInt();
                if (g == 1) male++;
                else if (g == 2) female++;
                int year = birthYear(u);
                gen[year >= 1995 ? 0 : year >= 1990 ? 1 : year >= 1985 ? 2 : year >= 1980 ? 3 : 4]++;
                if (m.get("create_time").getAsLong() > dayAgo) newMembers++;
            }
            for (JsonObject f : store.select("feeds", match("space_id", id(space)))) {
                if (f.get("create_time").getAsLong() > dayAgo) newFeeds++;
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("space_id", id(space));
            stats.addProperty("member_count", members.size());
            stats.addProperty("yesterday_member_count", newMembers);
            String[] keys = {"generation95_count", "generation90_count", "generation85_count", "generation80_count", "other_age_count"};
            for (int i = 0; i < keys.length; i++) stats.addProperty(keys[i], gen[i]);
            stats.addProperty("male_count", male);
            stats.addProperty("female_count", female);
            stats.addProperty("other_sex_count", members.size() - male - female);
            stats.addProperty("yesterday_feed_count", newFeeds);
            return one("stats", stats);
        });
    }

    private static void channels(StandInServer server, Store store) {
        server.routeSignedIn("channels/create", call -> {
            JsonObject space = find(store, "spaces", call.getLong("space_id", 0));
            manager(store, id(space), call.uid());
            JsonObject channel = addChannel(store, space, call.get("name"), call.getInt("type", 1),
                    call.getLong("parent_id", 0), call.getInt("is_private", 0), call.uid());
            return channelView(store, channel, call.uid());
        });
        server.routeSignedIn("channels/modify_positions", call -> {
            manager(store, call.getLong("space_id", 0), call.uid());
            for (JsonElement e : positions(call)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject channel = store.table("channels").get(p.get("channel_id").getAsLong());
                if (channel != null && channel.get("space_id").getAsLong() == call.getLong("space_id", 0)) {
                    channel.addProperty("position", p.get("position").getAsInt());
                }
            }
            return new JsonObject();
        });
        server.routeSignedIn("channels/roles", call -> {
            JsonObject channel = find(store, "channels", call.getLong("channel_id", 0));
            JsonArray roles = new JsonArray();
            for (JsonObject r : roles(store, channel.get("space_id").getAsLong())) {
                if (grant(store, id(channel), id(r)) != 0) roles.add(roleView(store, r, call.uid()));
            }
            return one("roles", roles);
        });
        StandInServer.Handler channelMembers = call -> {
            JsonObject channel = find(store, "channels", call.getLong("channel_id", 0));
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject m : members(store, channel.get("space_id").getAsLong(), call.get("nick_name"), 0)) {
                if ((permissions(store, channel.get("space_id").getAsLong(), m.get("uid").getAsLong(), id(channel)) & CHANNEL_IN) != 0
                        || channel.get("is_private").getAsInt() == 0) {
                    in.add(m);
                }
            }
            return page(call, in);
        };
        server.routeSignedIn("channels/members", channelMembers);
    }

    private static void roles(StandInServer server, Store store) {
        server.routeSignedIn("role/space_roles", call -> {
            JsonArray roles = new JsonArray();
            for (JsonObject r : roles(store, call.getLong("space_id", 0))) roles.add(roleView(store, r, call.uid()));
            return one("roles", roles);
        });
        server.routeSignedIn("role/create", call -> {
            long space = id(find(store, "spaces", call.getLong("space_id", 0)));
            manager(store, space, call.uid());
            return one("role", roleView(store, addRole(store, space, call.get("name"), call.get("emoji"), ROLE_NORMAL, call.uid()), call.uid()));
        });
        server.routeSignedIn("role/modify_info", call -> {
            JsonObject role = role(store, call);
            manager(store, role.get("space_id").getAsLong(), call.uid());
            // The app sends an empty string for the field it isn't changing: that one stays.
            if (call.has("name") && !call.get("name").isEmpty()) role.addProperty("name", call.get("name"));
            if (call.has("emoji") && !call.get("emoji").isEmpty()) role.addProperty("emoji", call.get("emoji"));
            return one("role", roleView(store, role, call.uid()));
        });
        server.routeSignedIn("role/delete", call -> {
            JsonObject role = role(store, call);
            manager(store, role.get("space_id").getAsLong(), call.uid());
            if (role.get("type").getAsInt() != ROLE_NORMAL) throw new StandInServer.Failure(NO_RIGHT, "a fixed role stays");
            store.table("roles").remove(id(role));
            for (JsonObject rm : store.select("role_members", match("role_id", id(role)))) store.table("role_members").remove(id(rm));
            return new JsonObject();
        });
        server.routeSignedIn("role/modify_position", call -> {
            manager(store, call.getLong("space_id", 0), call.uid());
            for (JsonElement e : positions(call)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject role = store.table("roles").get(p.get("role_id").getAsLong());
                if (role != null) role.addProperty("position", p.get("position").getAsInt());
            }
            return new JsonObject();
        });
        server.routeSignedIn("role/add_members", call -> {
            JsonObject role = role(store, call);
            long space = role.get("space_id").getAsLong();
            manager(store, space, call.uid());
            for (long uid : Records.ids(call.get("member_ids"))) {
                if (store.select("space_members", memberKey(space, uid)).isEmpty()) continue;
                if (!roleKeyed(store, id(role), uid).isEmpty()) continue;
                JsonObject rm = new JsonObject();
                rm.addProperty("role_id", id(role));
                rm.addProperty("space_id", space);
                store.insert("role_members", rm, uid);
            }
            return new JsonObject();
        });
        server.routeSignedIn("role/update_members", call -> {
            JsonObject role = role(store, call);
            long space = role.get("space_id").getAsLong();
            manager(store, space, call.uid());
            List<Long> keep = Records.ids(call.get("member_ids"));
            for (JsonObject rm : store.select("role_members", match("role_id", id(role)))) {
                if (!keep.contains(rm.get("uid").getAsLong())) store.table("role_members").remove(id(rm));
            }
            for (long uid : keep) {
                if (store.select("space_members", memberKey(space, uid)).isEmpty() || !roleKeyed(store, id(role), uid).isEmpty()) continue;
                JsonObject rm = new JsonObject();
                rm.addProperty("role_id", id(role));
                rm.addProperty("space_id", space);
                store.insert("role_members", rm, uid);
            }
            return new JsonObject();
        });
        server.routeSignedIn("role/remove_members", call -> {
            JsonObject role = role(store, call);
            manager(store, role.get("space_id").getAsLong(), call.uid());
            for (long uid : Records.ids(call.get("member_ids"))) {
                if (role.get("type").getAsInt() == ROLE_OWNER) continue;
                for (JsonObject rm : roleKeyed(store, id(role), uid)) store.table("role_members").remove(id(rm));
            }
            return new JsonObject();
        });
    }

    private static void members(StandInServer server, Store store) {
        server.routeSignedIn("members/list", call ->
                page(call, members(store, call.getLong("space_id", 0), call.get("nick_name"), call.getLong("role_id", 0))));
        server.routeSignedIn("members/role_members", call ->
                page(call, members(store, call.getLong("space_id", 0), "", call.getLong("role_id", 0))));
        server.routeSignedIn("members/list_latest", call -> {
            List<JsonObject> all = members(store, call.getLong("space_id", 0), "", 0);
            all.sort(Comparator.comparingLong((JsonObject m) -> m.get("joined_time").getAsLong()).reversed());
            return page(call, all);
        });
        server.routeSignedIn("members/list_managers", call -> {
            long space = call.getLong("space_id", 0);
            return page(call, members(store, space, "", id(roleOfType(store, space, ROLE_MANAGER))));
        });
        server.routeSignedIn("members/edit", call -> {
            long space = call.getLong("space_id", 0);
            JsonObject member = member(store, space, call.uid());
            // An empty nickname and a notify_disable of -1 leave the field as it is.
            if (call.has("nick_name") && !call.get("nick_name").isEmpty()) member.addProperty("nick_name", call.get("nick_name"));
            if (call.getInt("notify_disable", -1) >= 0) member.addProperty("notify_disable", call.getInt("notify_disable", 0));
            return one("space_member", memberView(store, member));
        });
        server.routeSignedIn("members/delete", call -> {
            removeMembers(store, call.getLong("space_id", 0), call.uid(), java.util.Collections.singletonList(call.getLong("uid", 0)));
            return new JsonObject();
        });
        server.routeSignedIn("members/batch_delete", call -> {
            removeMembers(store, call.getLong("space_id", 0), call.uid(), Records.ids(call.get("uids")));
            return new JsonObject();
        });
    }

    /** Gives a new space its fixed roles (the creator holds the owner role), its feed channel and its task channel. */
    static void setUp(Store store, JsonObject space, long creator) {
        // the app reads the role list by position with the everyone role first (index 0)
        addRole(store, id(space), "everyone", "", ROLE_ALL, creator);
        JsonObject owner = addRole(store, id(space), "owner", "", ROLE_OWNER, creator);
        addRole(store, id(space), "managers", "", ROLE_MANAGER, creator);
        JsonObject rm = new JsonObject();
        rm.addProperty("role_id", id(owner));
        rm.addProperty("space_id", id(space));
        store.insert("role_members", rm, creator);
        JsonObject feeds = addChannel(store, space, "feeds", 0, 0, 0, creator);
        feeds.addProperty("sub_type", CHANNEL_FEED);
        addChannel(store, space, space.has("name") ? space.get("name").getAsString() : "", CHANNEL_FEED, id(feeds), 0, creator);
        // the drawer drops categories of sub_type 2 and 4: the task channel's category keeps none
        JsonObject tasks = addChannel(store, space, "tasks", 0, 0, 0, creator);
        addChannel(store, space, "tasks", CHANNEL_TASK, id(tasks), 0, creator);
        JsonObject chat = addChannel(store, space, "chat rooms", 0, 0, 0, creator);
        chat.addProperty("sub_type", 1);
        chat.addProperty("allow_add_sub", 1);
    }

    /** What a space view carries besides the record: channels, roles, the viewer as member, creator. */
    static void decorate(Store store, JsonObject view, long viewer) {
        long space = id(view);
        JsonArray channels = new JsonArray();
        for (JsonObject c : channelsOf(store, space)) channels.add(channelView(store, c, viewer));
        view.add("channels", channels);
        JsonArray roles = new JsonArray();
        for (JsonObject r : roles(store, space)) roles.add(roleView(store, r, viewer));
        view.add("roles", roles);
        List<JsonObject> me = store.select("space_members", memberKey(space, viewer));
        if (!me.isEmpty()) {
            view.add("me", memberView(store, me.get(0)));
            view.addProperty("position", me.get(0).has("position") ? me.get(0).get("position").getAsInt() : 0);
            view.add("user_setting", Circles.userSetting(me.get(0)));
        }
        List<JsonObject> creator = store.select("space_members", memberKey(space, view.get("uid").getAsLong()));
        if (!creator.isEmpty()) view.add("creator", memberView(store, creator.get(0)));
        JsonObject managerRole = roleOfType(store, space, ROLE_MANAGER);
        JsonArray managers = new JsonArray();
        if (managerRole != null) for (JsonObject m : members(store, space, "", id(managerRole))) managers.add(m);
        view.add("managers", managers);
        view.addProperty("manager_count", managers.size());
        view.addProperty("feed_count", store.select("feeds", match("space_id", space)).size());
    }

    static JsonObject addChannel(Store store, JsonObject space, String name, int type, long parent, int isPrivate, long uid) {
        JsonObject channel = new JsonObject();
        channel.addProperty("space_id", id(space));
        channel.addProperty("name", name);
        channel.addProperty("type", type);
        channel.addProperty("parent_id", parent);
        channel.addProperty("is_private", isPrivate);
        channel.addProperty("position", channelsOf(store, id(space)).size());
        channel.addProperty("creator_id", uid);
        store.insert("channels", channel, uid);
        JsonObject managerRole = addRole(store, id(space), name, "", ROLE_CHANNEL_MANAGER, uid);
        managerRole.addProperty("max_member_count", MAX_MANAGERS);
        managerRole.addProperty("visible_constraint", 1);
        channel.addProperty("manager_role_id", id(managerRole));
        setGrant(store, id(channel), id(roleOfType(store, id(space), ROLE_ALL)), CHANNEL_IN | CHANNEL_SEND_MSG, uid);
        return channel;
    }

    static List<JsonObject> channelsOf(Store store, long space) {
        List<JsonObject> list = store.select("channels", match("space_id", space));
        list.sort(Comparator.comparingInt(c -> c.get("position").getAsInt()));
        return list;
    }

    /** A channel as its viewer sees it: managers, the viewer's notice switch and bits, who holds which right. */
    static JsonObject channelView(Store store, JsonObject channel, long viewer) {
        JsonObject v = channel.deepCopy();
        long space = channel.get("space_id").getAsLong();
        JsonObject creator = store.user(channel.get("creator_id").getAsLong());
        if (creator != null) v.add("creator", creator.deepCopy());
        JsonObject managerRole = store.table("roles").get(channel.get("manager_role_id").getAsLong());
        JsonArray managers = new JsonArray();
        if (managerRole != null) {
            v.add("manager_role", roleView(store, managerRole, viewer));
            for (JsonObject m : members(store, space, "", id(managerRole))) managers.add(m);
        }
        v.add("managers", managers);
        List<JsonObject> setting = store.select("channel_settings", channelKey(id(channel), viewer));
        v.addProperty("notify_disable", setting.isEmpty() ? 0 : setting.get(0).get("notify_disable").getAsInt());
        v.addProperty("my_permission", permissions(store, space, viewer, id(channel)));
        JsonArray editable = new JsonArray();
        for (long bit : new long[]{CHANNEL_IN, CHANNEL_SEND_MSG, CHANNEL_MSG_ALL}) {
            JsonObject p = new JsonObject();
            p.addProperty("value", bit);
            p.addProperty("desc", bit == CHANNEL_IN ? "enter" : bit == CHANNEL_SEND_MSG ? "send messages" : "mention everyone");
            JsonArray holders = new JsonArray();
            for (JsonObject r : roles(store, space)) {
                if ((grant(store, id(channel), id(r)) & bit) != 0) holders.add(roleView(store, r, viewer));
            }
            p.add("roles", holders);
            editable.add(p);
        }
        v.add("editable_permission", editable);
        List<JsonObject> notes = store.select("announcements", match("channel_id", id(channel)));
        if (!notes.isEmpty()) v.add("latest_announcement", notes.get(0));
        return v;
    }

    static long grant(Store store, long channel, long role) {
        Map<String, String> key = match("channel_id", channel);
        key.put("role_id", String.valueOf(role));
        List<JsonObject> g = store.select("channel_grants", key);
        return g.isEmpty() ? 0 : g.get(0).get("bits").getAsLong();
    }

    static void setGrant(Store store, long channel, long role, long bits, long uid) {
        Map<String, String> key = match("channel_id", channel);
        key.put("role_id", String.valueOf(role));
        List<JsonObject> g = store.select("channel_grants", key);
        JsonObject grant = g.isEmpty() ? null : g.get(0);
        if (grant == null) {
            grant = new JsonObject();
            grant.addProperty("channel_id", channel);
            grant.addProperty("role_id", role);
            store.insert("channel_grants", grant, uid);
        }
        grant.addProperty("bits", bits);
    }

    static JsonObject addRole(Store store, long space, String name, String emoji, int type, long uid) {
        JsonObject role = new JsonObject();
        role.addProperty("space_id", space);
        role.addProperty("name", name);
        role.addProperty("emoji", emoji);
        role.addProperty("type", type);
        role.addProperty("position", roles(store, space).size());
        role.addProperty("visible_constraint", 0);
        return store.insert("roles", role, uid);
    }

    static List<JsonObject> roles(Store store, long space) {
        List<JsonObject> list = store.select("roles", match("space_id", space));
        list.sort(Comparator.comparingInt(r -> r.get("position").getAsInt()));
        return list;
    }

    static JsonObject roleOfType(Store store, long space, int type) {
        for (JsonObject r : roles(store, space)) if (r.get("type").getAsInt() == type) return r;
        return null;
    }

    static JsonObject roleView(Store store, JsonObject role, long viewer) {
        JsonObject v = role.deepCopy();
        long space = role.get("space_id").getAsLong();
        v.addProperty("member_count", role.get("type").getAsInt() == ROLE_ALL
                ? store.select("space_members", match("space_id", space)).size()
                : store.select("role_members", match("role_id", id(role))).size());
        v.addProperty("have", roleIds(store, space, viewer).contains(id(role)));
        return v;
    }

    /** The roles a member holds; everyone holds the space's "everyone" role. */
    static Set<Long> roleIds(Store store, long space, long uid) {
        Set<Long> ids = new HashSet<>();
        if (store.select("space_members", memberKey(space, uid)).isEmpty()) return ids;
        for (JsonObject rm : store.select("role_members", memberKey(space, uid))) ids.add(rm.get("role_id").getAsLong());
        JsonObject all = roleOfType(store, space, ROLE_ALL);
        if (all != null) ids.add(id(all));
        return ids;
    }

    /** The highest fixed role type a member holds: owner 1, manager 2, else 0. */
    static int highestType(Store store, long space, long uid) {
        int best = ROLE_NORMAL;
        for (long r : roleIds(store, space, uid)) {
            int t = store.table("roles").get(r).get("type").getAsInt();
            if (t == ROLE_OWNER) return ROLE_OWNER;
            if (t == ROLE_MANAGER) best = ROLE_MANAGER;
        }
        return best;
    }

    static long permissions(Store store, long space, long uid, long channel) {
        if (highestType(store, space, uid) != ROLE_NORMAL) return ALL_BITS;
        long bits = 0;
        for (long r : roleIds(store, space, uid)) {
            bits |= grant(store, channel, r);
            if (store.table("roles").get(r).get("type").getAsInt() == ROLE_CHANNEL_MANAGER) {
                JsonObject managed = store.select("channels", match("manager_role_id", r)).stream().findFirst().orElse(null);
                if (managed != null && id(managed) == channel) bits = ALL_BITS;
            }
        }
        return bits;
    }

    /** Fails unless the caller is the space's owner or a manager. */
    static void manager(Store store, long space, long uid) throws StandInServer.Failure {
        if (highestType(store, space, uid) == ROLE_NORMAL) throw new StandInServer.Failure(NO_RIGHT, "managers only");
    }

    static JsonObject member(Store store, long space, long uid) throws StandInServer.Failure {
        List<JsonObject> m = store.select("space_members", memberKey(space, uid));
        if (m.isEmpty()) throw new StandInServer.Failure(Records.NOT_FOUND, "not a member");
        return m.get(0);
    }

    /** A space's members as SpaceMember views, oldest first; by nickname part and by role when given. */
    static List<JsonObject> members(Store store, long space, String nick, long role) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject roleRecord = store.table("roles").get(role);
        boolean everyone = roleRecord != null && roleRecord.get("type").getAsInt() == ROLE_ALL;
        for (JsonObject m : store.select("space_members", match("space_id", space))) {
            long uid = m.get("uid").getAsLong();
            if (role > 0 && !everyone && roleKeyed(store, role, uid).isEmpty()) continue;
            JsonObject v = memberView(store, m);
            if (!nick.isEmpty() && !v.get("nick_name").getAsString().toLowerCase().contains(nick.toLowerCase())) continue;
            out.add(0, v);
        }
        return out;
    }

    static JsonObject memberView(Store store, JsonObject member) {
        long space = member.get("space_id").getAsLong();
        long uid = member.get("uid").getAsLong();
        JsonObject user = store.user(uid);
        JsonObject v = new JsonObject();
        v.addProperty("id", id(member));
        v.addProperty("space_id", space);
        v.addProperty("uid", uid);
        String nick = member.has("nick_name") ? member.get("nick_name").getAsString() : "";
        v.addProperty("nick_name", nick.isEmpty() ? user.get("nick_name").getAsString() : nick);
        v.add("user", user.deepCopy());
        v.addProperty("notify_disable", member.has("notify_disable") ? member.get("notify_disable").getAsInt() : 0);
        v.addProperty("joined_time", member.get("create_time").getAsLong());
        int highest = highestType(store, space, uid);
        v.addProperty("type", highest);
        v.addProperty("highest_role_type", highest);
        int points = Tasks.exp(store, space, uid);
        v.addProperty("exp", points);
        v.addProperty("level", Tasks.level(points));
        JsonArray roles = new JsonArray();
        for (JsonObject r : roles(store, space)) {
            if (roleIds(store, space, uid).contains(id(r)) && r.get("type").getAsInt() != ROLE_ALL) {
                JsonObject rv = r.deepCopy();
                rv.addProperty("have", true);
                roles.add(rv);
            }
        }
        v.add("roles", roles);
        JsonObject perms = new JsonObject();
        perms.addProperty("0", highest == ROLE_NORMAL ? 0 : ALL_BITS);
        for (JsonObject c : channelsOf(store, space)) perms.addProperty(String.valueOf(id(c)), permissions(store, space, uid, id(c)));
        v.add("permissions", perms);
        return v;
    }

    private static void removeMembers(Store store, long space, long by, List<Long> uids) throws StandInServer.Failure {
        manager(store, space, by);
        JsonObject record = find(store, "spaces", space);
        for (long uid : uids) {
            if (uid == record.get("uid").getAsLong()) continue;
            for (JsonObject m : store.select("space_members", memberKey(space, uid))) store.table("space_members").remove(id(m));
            for (JsonObject rm : store.select("role_members", memberKey(space, uid))) store.table("role_members").remove(id(rm));
        }
    }

    private static JsonObject role(Store store, StandInServer.Call call) throws StandInServer.Failure {
        JsonObject role = find(store, "roles", call.getLong("role_id", 0));
        if (call.has("space_id") && role.get("space_id").getAsLong() != call.getLong("space_id", 0)) {
            throw new StandInServer.Failure(Records.NOT_FOUND, "not a role of this space");
        }
        return role;
    }

    private static List<JsonObject> roleKeyed(Store store, long role, long uid) {
        Map<String, String> m = match("role_id", role);
        m.put("uid", String.valueOf(uid));
        return store.select("role_members", m);
    }

    static Map<String, String> memberKey(long space, long uid) {
        Map<String, String> m = match("space_id", space);
        m.put("uid", String.valueOf(uid));
        return m;
    }

    static Map<String, String> channelKey(long channel, long uid) {
        Map<String, String> m = match("channel_id", channel);
        m.put("uid", String.valueOf(uid));
        return m;
    }

    /** The positions field: a JSON array of {space_id | role_id | channel_id, position}. */
    static JsonArray positions(StandInServer.Call call) throws StandInServer.Failure {
        try {
            return new JsonParser().parse(call.get("positions")).getAsJsonArray();
        } catch (Exception e) {
            throw new StandInServer.Failure(Account.ERROR_WRITE, "positions must be a JSON array");
        }
    }

    private static int birthYear(JsonObject user) {
        String b = user.has("birthday") ? user.get("birthday").getAsString() : "";
        if (b.matches("\\d{4}.*")) return Integer.parseInt(b.substring(0, 4));
        if (b.matches("\\d{9,}")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(b));
            return c.get(Calendar.YEAR);
        }
        return 0;
    }

    static long id(JsonObject record) {
        return record.get("id").getAsLong();
    }
}
