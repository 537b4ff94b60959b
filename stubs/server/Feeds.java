/*
 * Stand-in for the app's server, part of StandInServer: what feeds carry beside what Records
 * keeps. Votes (a feed's VoteLocal becomes a Vote with numbered options; picks are counted),
 * declarations, sticking, likers, comment likes, places (poi), subjects (tags; made by name when a feed names
 * them, or as paid subjects with a bonus shared by their most liked feeds), themes, page links and
 * the server's settings (config/value). Each answer is worked out from what is stored.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Feeds {

    private static final int NOT_FOUND = 9000;
    private static final int LATEST_USERS = 5;
    /** The server's settings as config/value hands them out. */
    private static final Map<String, String> SETTINGS = new HashMap<>();

    static {
        SETTINGS.put("SUBJECT_BONUS_AMOUNT", "5,10,20,50,100");
        SETTINGS.put("SUBJECT_BONUS_RANK_LIMIT", "3,5,10");
    }

    static void register(StandInServer server) {
        Store store = server.getStore();
        votes(server, store);
        subjects(server, store);
        themes(server, store);

        server.routeSignedIn("feeds/declare", call -> {
            JsonObject feed = Records.find(store, "feeds", call.getLong("feed_id", 0));
            Home.removeMark(store, "declares", call.uid(), feed.get("id").getAsLong());
            JsonObject declare = new JsonObject();
            declare.addProperty("target_uid", feed.get("id").getAsLong());
            declare.addProperty("type", call.getInt("type", 0));
            store.insert("declares", declare, call.uid());
            JsonObject data = new JsonObject();
            data.addProperty("declared", true);
            return data;
        });
        server.routeSignedIn("feeds/unDeclare", call -> {
            long feed = Records.find(store, "feeds", call.getLong("feed_id", 0)).get("id").getAsLong();
            boolean had = Home.mark(store, "declares", call.uid(), feed) != null;
            Home.removeMark(store, "declares", call.uid(), feed);
            JsonObject data = new JsonObject();
            data.addProperty("unDeclared", had);
            return data;
        });
        // A like and a declaration (the approve of the detail and the lists) both count, once a user.
        server.routeSignedIn("feeds/like_list", call -> {
            List<JsonObject> marks = store.select("feed_likes", Records.match("feed_id", call.getLong("feed_id", 0)));
            marks.addAll(store.select("declares", Records.match("target_uid", call.getLong("feed_id", 0))));
            List<Long> seen = new ArrayList<>();
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject mark : marks) {
                if (seen.contains(mark.get("uid").getAsLong())) continue;
                seen.add(mark.get("uid").getAsLong());
                users.add(store.user(mark.get("uid").getAsLong()));
            }
            return Records.page(call, users);
        });
        server.routeSignedIn("feeds/disinterest", call -> {
            Records.find(store, "feeds", call.getLong("feed_id", 0));
            JsonObject mark = new JsonObject();
            mark.addProperty("target_uid", call.getLong("feed_id", 0));
            store.insert("disinterests", mark, call.uid());
            return new JsonObject();
        });
        server.routeSignedIn("feeds/stick", call -> stick(store, call, 1));
        server.routeSignedIn("feeds/unstick", call -> stick(store, call, 0));
        server.routeSignedIn("feeds/feeds_hot", call -> {
            List<JsonObject> feeds = store.select("feeds", new HashMap<>());
            feeds.sort(Comparator.comparingLong((JsonObject f) -> f.get("like_count").getAsLong()).reversed());
            return Records.page(call, Records.feedViews(store, feeds, call.uid()));
        });

        server.routeSignedIn("comments/like", call -> likeComment(store, call, true));
        server.routeSignedIn("comments/unlike", call -> likeComment(store, call, false));

        server.routeSignedIn("profile/no_more_remind_feed", call -> {
            store.state(call.uid()).addProperty("no_feed_remind", 1);
            return new JsonObject();
        });
        // A link to share: kept with its address; the page itself is not fetched.
        server.routeSignedIn("page_links/info", call -> {
            String url = Account.required(call, "url");
            List<JsonObject> known = store.select("page_links", Collections.singletonMap("link_url", url));
            JsonObject link = known.isEmpty() ? null : known.get(0);
            if (link == null) {
                link = new JsonObject();
                link.addProperty("link_url", url);
                link.addProperty("title", url.replaceFirst("^[a-z]+://", "").replaceFirst("/.*$", ""));
                link.addProperty("description", url);
                link.addProperty("type", 1);
                link.add("images", new JsonArray());
                store.insert("page_links", link, call.uid());
            }
            return Records.one("link_info", link);
        });
        // No map data here: the place at the sent "longitude,latitude" (named by the search word, if
        // any) is kept, so that a feed published with its pid shows it.
        server.routeSignedIn("poi/nearby", call -> pois(store, call, call.get("location")));
        server.routeSignedIn("poi/search", call -> pois(store, call, call.get("keywords").trim()));
        server.routeSignedIn("text/check", call -> new JsonObject());
        server.routeSignedIn("config/value", call -> {
            JsonObject data = new JsonObject();
            if (SETTINGS.containsKey(call.get("key"))) data.addProperty("value", SETTINGS.get(call.get("key")));
            return data;
        });
    }

    private static JsonElement pois(Store store, StandInServer.Call call, String name) throws StandInServer.Failure {
        String location = Account.required(call, "location");
        JsonArray pois = new JsonArray();
        if (!name.isEmpty()) {
            String pid = Store.md5(location + "|" + name).substring(0, 16);
            List<JsonObject> known = store.select("pois", Collections.singletonMap("pid", pid));
            JsonObject poi = known.isEmpty() ? null : known.get(0);
            if (poi == null) {
                poi = new JsonObject();
                poi.addProperty("pid", pid);
                poi.addProperty("name", name);
                poi.addProperty("location", location);
                poi.addProperty("address", location);
                poi.addProperty("type", "");
                store.insert("pois", poi, call.uid());
            }
            pois.add(poi);
        }
        JsonObject data = new JsonObject();
        data.add("pois", pois);
        data.addProperty("page", Math.max(1, call.getInt("page", 1)));
        data.addProperty("has_more", false);
        return data;
    }

    /** At publishing: a feed outside a space is in the default one; the sent vote becomes the feed's Vote, named subjects are made, all are linked. */
    static void attach(StandInServer server, StandInServer.Call call, JsonObject feed) {
        Store store = server.getStore();
        long feedId = feed.get("id").getAsLong();
        // A feed sent outside any space belongs to the app's default space (-1), as the app's own
        // drafts of it do.
        if (call.getLong("space_id", 0) == 0) feed.addProperty("space_id", -1);
        if (!call.get("vote").isEmpty() && Records.json(call.get("vote")).isJsonObject()) {
            JsonObject sent = Records.json(call.get("vote")).getAsJsonObject();
            JsonObject vote = new JsonObject();
            for (String key : new String[]{"content", "expire_time", "required_option", "allow_multi", "allow_anonymous"}) {
                if (sent.has(key)) vote.add(key, sent.get(key));
            }
            vote.addProperty("id", store.newId());
            vote.addProperty("feed_id", feedId);
            JsonArray options = new JsonArray();
            if (sent.has("options")) {
                for (JsonElement text : sent.getAsJsonArray("options")) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", store.newId());
                    option.addProperty("option_desc", text.getAsString());
                    option.addProperty("vote_id", vote.get("id").getAsLong());
                    options.add(option);
                }
            }
            vote.add("options", options);
            if (sent.has("img_id") && sent.get("img_id").getAsLong() > 0) vote.add("image", Records.image(server, sent.get("img_id").getAsLong()));
            feed.add("vote", vote);
        }
        List<JsonObject> poi = store.select("pois", Collections.singletonMap("pid", call.get("poi_id")));
        if (!poi.isEmpty()) feed.add("poi", poi.get(0).deepCopy());
        List<Long> subjects = Records.ids(call.get("subject_ids"));
        for (String name : call.get("subject_names").split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            List<JsonObject> same = store.select("subjects", Collections.singletonMap("name", name));
            subjects.add(same.isEmpty() ? newSubject(store, name, 0, call.uid()).get("id").getAsLong() : same.get(0).get("id").getAsLong());
        }
        StringBuilder ids = new StringBuilder();
        for (long id : subjects) {
            if (store.table("subjects").get(id) == null) continue;
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        feed.addProperty("subject_ids", ids.toString());
    }

    /** The parts of a feed's view that depend on who reads it or on other records. */
    static void personal(Store store, JsonObject view, long viewer) {
        long feedId = view.get("id").getAsLong();
        // The author's profile says who follows whom: 0 none, 1 the reader follows them, 2 they follow the reader, 3 both.
        JsonObject author = view.getAsJsonObject("user_vo");
        long uid = Account.uid(author);
        boolean follows = Home.mark(store, "follows", viewer, uid) != null;
        boolean followed = Home.mark(store, "follows", uid, viewer) != null;
        JsonObject extend = author.has("extend") && author.get("extend").isJsonObject() ? author.getAsJsonObject("extend") : new JsonObject();
        JsonObject profile = extend.has("profile") ? extend.getAsJsonObject("profile") : new JsonObject();
        profile.addProperty("follow", follows ? (followed ? 3 : 1) : (followed ? 2 : 0));
        extend.add("profile", profile);
        author.add("extend", extend);
        if (view.has("vote") && view.get("vote").isJsonObject()) {
            JsonObject vote = view.getAsJsonObject("vote");
            JsonArray mine = new JsonArray();
            long total = 0;
            for (JsonElement e : vote.getAsJsonArray("options")) {
                JsonObject option = e.getAsJsonObject();
                List<JsonObject> picks = store.select("vote_picks", Records.match("option_id", option.get("id").getAsLong()));
                JsonArray avatars = new JsonArray();
                for (JsonObject p : picks) {
                    avatars.add(store.user(p.get("uid").getAsLong()).get("avatar_url"));
                    if (p.get("uid").getAsLong() == viewer) mine.add(String.valueOf(option.get("id").getAsLong()));
                }
                option.addProperty("vote_count", picks.size());
                option.add("avatar_urls", avatars);
                total += picks.size();
            }
            for (JsonElement e : vote.getAsJsonArray("options")) {
                JsonObject option = e.getAsJsonObject();
                option.addProperty("percent", total == 0 ? 0 : (int) (option.get("vote_count").getAsLong() * 100 / total));
            }
            vote.addProperty("vote_count", total);
            vote.add("voted_options", mine);
        }
        List<JsonObject> declares = store.select("declares", Records.match("target_uid", feedId));
        JsonArray latest = new JsonArray();
        view.addProperty("declared_type", 0);
        for (JsonObject d : declares) {
            if (latest.size() < LATEST_USERS) latest.add(store.user(d.get("uid").getAsLong()).deepCopy());
            if (d.get("uid").getAsLong() == viewer) view.addProperty("declared_type", d.get("type").getAsInt());
        }
        view.addProperty("declare_count", declares.size());
        view.add("latest_declare_users", latest);
        JsonArray subjects = new JsonArray();
        if (view.has("subject_ids")) {
            for (long id : Records.ids(view.get("subject_ids").getAsString())) {
                JsonObject s = store.table("subjects").get(id);
                if (s != null) subjects.add(subjectView(store, s, viewer));
            }
        }
        view.add("subject_vos", subjects);
        if (subjects.size() > 0) view.add("subject", subjects.get(0));
    }

    private static void votes(StandInServer server, Store store) {
        server.routeSignedIn("feeds/vote", call -> {
            JsonObject feed = Records.find(store, "feeds", call.getLong("feed_id", 0));
            JsonObject vote = feed.has("vote") && feed.get("vote").isJsonObject() ? feed.getAsJsonObject("vote") : null;
            if (vote == null || vote.get("id").getAsLong() != call.getLong("vote_id", 0)) {
                throw new StandInServer.Failure(NOT_FOUND, "no such vote");
            }
            List<Long> picked = Records.ids(call.get("option_ids"));
            if (picked.isEmpty()) throw new StandInServer.Failure(NOT_FOUND, "no option picked");
            if (picked.size() > 1 && (!vote.has("allow_multi") || vote.get("allow_multi").getAsInt() == 0)) {
                throw new StandInServer.Failure(NOT_FOUND, "one option only");
            }
            Map<String, String> mine = Records.match("vote_id", vote.get("id").getAsLong());
            mine.put("uid", String.valueOf(call.uid()));
            if (!store.select("vote_picks", mine).isEmpty()) throw new StandInServer.Failure(NOT_FOUND, "already voted");
            for (long option : picked) {
                boolean known = false;
                for (JsonElement e : vote.getAsJsonArray("options")) known |= e.getAsJsonObject().get("id").getAsLong() == option;
                if (!known) throw new StandInServer.Failure(NOT_FOUND, "no such option " + option);
            }
            for (long option : picked) {
                JsonObject pick = new JsonObject();
                pick.addProperty("vote_id", vote.get("id").getAsLong());
                pick.addProperty("option_id", option);
                pick.addProperty("feed_id", feed.get("id").getAsLong());
                store.insert("vote_picks", pick, call.uid());
            }
            return Records.one("feed", Records.feedView(store, feed, call.uid()));
        });
        server.routeSignedIn("feeds/vote_users", call -> {
            Map<String, String> m = Records.match("vote_id", call.getLong("vote_id", 0));
            if (call.getLong("option_id", 0) > 0) m.put("option_id", call.get("option_id"));
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject pick : store.select("vote_picks", m)) {
                JsonObject user = store.user(pick.get("uid").getAsLong());
                JsonObject member = new JsonObject();
                member.addProperty("id", pick.get("id").getAsLong());
                member.addProperty("uid", Account.uid(user));
                member.addProperty("space_id", call.getLong("space_id", 0));
                member.addProperty("nick_name", user.get("nick_name").getAsString());
                member.add("user", user.deepCopy());
                members.add(member);
            }
            return Records.page(call, members);
        });
    }

    private static void subjects(StandInServer server, Store store) {
        // type 0 lists all subjects ("All topics"), another type those of that type; a name filters by its words.
        server.routeSignedIn("feeds/list_subjects", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : store.select("subjects", new HashMap<>())) {
                if (call.getInt("type", 0) != 0 && s.get("type").getAsInt() != call.getInt("type", 0)) continue;
                if (!call.get("name").isEmpty() && !s.get("name").getAsString().toLowerCase().contains(call.get("name").toLowerCase())) continue;
                out.add(subjectView(store, s, call.uid()));
            }
            return Records.page(call, out);
        });
        // The subjects one made or posted in.
        server.routeSignedIn("feeds/my_list_subjects", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : store.select("subjects", new HashMap<>())) {
                JsonObject view = subjectView(store, s, call.uid());
                if (s.get("uid").getAsLong() == call.uid() || view.get("joined").getAsInt() == 1) out.add(view);
            }
            out.sort(Comparator.comparingInt(Circles::position));
            return Records.page(call, out);
        });
        server.routeSignedIn("feeds/list_subjects_latest_hot", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject s : store.select("subjects", new HashMap<>())) all.add(subjectView(store, s, call.uid()));
            List<JsonObject> hot = new ArrayList<>(all);
            hot.sort(Comparator.comparingLong((JsonObject s) -> s.get("feed_count").getAsLong()).reversed());
            JsonObject data = new JsonObject();
            data.add("latest", Records.toArray(all.subList(0, Math.min(10, all.size()))));
            data.add("hot", Records.toArray(hot.subList(0, Math.min(10, hot.size()))));
            return data;
        });
        server.routeSignedIn("feeds/subject_detail", call ->
                Records.one("subject", subjectView(store, Records.find(store, "subjects", call.getLong("subject_id", 0)), call.uid())));
        server.routeSignedIn("feeds/subject_feed", call -> {
            JsonObject subject = Records.find(store, "subjects", call.getLong("subject_id", 0));
            JsonObject feed = store.table("feeds").get(subject.get("feed_id").getAsLong());
            if (feed == null) throw new StandInServer.Failure(NOT_FOUND, "the subject has no feed");
            return Records.one("feed", Records.feedView(store, feed, call.uid()));
        });
        // A paid subject: its own feed announces it, and the subject is linked to that feed.
        server.routeSignedIn("feeds/create_subject", call -> {
            String name = Account.required(call, "name");
            JsonObject subject = newSubject(store, name, call.getInt("type", 1), call.uid());
            Records.copy(call, subject, "space_id", "channel_id", "description", "expire_time", "bonus_rank_limit");
            subject.addProperty("bonus", Double.parseDouble(call.has("bonus") ? call.get("bonus") : "0"));
            if (call.getLong("banner_img_id", 0) > 0) subject.addProperty("banner_url", server.fileUrl(call.getLong("banner_img_id", 0)));
            subject.add("creator", call.user.deepCopy());
            JsonObject feed = new JsonObject();
            Records.copy(call, feed, "space_id", "channel_id");
            feed.addProperty("type", 6);
            feed.addProperty("title", name);
            feed.addProperty("text", call.get("description"));
            feed.add("images", new JsonArray());
            feed.addProperty("like_count", 0);
            feed.addProperty("comment_count", 0);
            feed.addProperty("subject_ids", String.valueOf(subject.get("id").getAsLong()));
            store.insert("feeds", feed, call.uid());
            subject.addProperty("feed_id", feed.get("id").getAsLong());
            return Records.one("feed", Records.feedView(store, feed, call.uid()));
        });
        // The subject's feeds by likes; the top bonus_rank_limit share its bonus evenly.
        server.routeSignedIn("feeds/subject_bonus", call -> {
            JsonObject subject = Records.find(store, "subjects", call.getLong("subject_id", 0));
            List<JsonObject> feeds = subjectFeeds(store, subject);
            feeds.removeIf(f -> f.get("id").getAsLong() == subject.get("feed_id").getAsLong());
            feeds.sort(Comparator.comparingLong((JsonObject f) -> f.get("like_count").getAsLong()).reversed());
            long limit = subject.has("bonus_rank_limit") ? subject.get("bonus_rank_limit").getAsLong() : feeds.size();
            int ranked = (int) Math.min(limit <= 0 ? feeds.size() : limit, feeds.size());
            double bonus = subject.has("bonus") ? subject.get("bonus").getAsDouble() : 0;
            List<JsonObject> ranks = new ArrayList<>();
            for (int i = 0; i < ranked; i++) {
                JsonObject feed = feeds.get(i);
                JsonObject user = store.user(feed.get("uid").getAsLong());
                JsonObject member = new JsonObject();
                member.addProperty("uid", Account.uid(user));
                member.addProperty("nick_name", user.get("nick_name").getAsString());
                member.add("user", user.deepCopy());
                JsonObject rank = new JsonObject();
                rank.addProperty("id", feed.get("id").getAsLong());
                rank.addProperty("rank", i + 1);
                rank.addProperty("like_count", feed.get("like_count").getAsLong());
                rank.addProperty("bonus", Math.floor(bonus * 100 / ranked) / 100);
                rank.add("member", member);
                ranks.add(rank);
            }
            return Records.page(call, ranks);
        });
    }

    private static void themes(StandInServer server, Store store) {
        server.routeSignedIn("feeds/create_theme", call -> {
            JsonObject theme = new JsonObject();
            theme.addProperty("name", Account.required(call, "name"));
            theme.addProperty("icon_id", call.getLong("id", 0));
            theme.addProperty("creator_id", call.uid());
            theme.addProperty("creator_name", call.user.get("nick_name").getAsString());
            theme.addProperty("creator_avatar_url", call.user.get("avatar_url").getAsString());
            store.insert("themes", theme, call.uid());
            theme.addProperty("theme_id", theme.get("id").getAsLong());
            return Records.one("theme", themeView(store, theme, call.uid()));
        });
        server.routeSignedIn("feeds/theme_detail", call ->
                Records.one("theme", themeView(store, Records.find(store, "themes", call.getLong("theme_id", 0)), call.uid())));
        // The themes one has posted in, and the newest themes.
        server.routeSignedIn("feeds/select_theme", call -> {
            JsonArray mine = new JsonArray();
            JsonArray newest = new JsonArray();
            for (JsonObject theme : store.select("themes", new HashMap<>())) {
                Map<String, String> m = Records.match("theme_id", theme.get("id").getAsLong());
                m.put("uid", String.valueOf(call.uid()));
                if (!store.select("feeds", m).isEmpty()) mine.add(themeView(store, theme, call.uid()));
                else newest.add(themeView(store, theme, call.uid()));
            }
            JsonObject data = new JsonObject();
            data.add("my_themes", mine);
            data.add("new_themes", newest);
            return data;
        });
        server.routeSignedIn("feeds/update_theme_banner", call -> {
            JsonObject theme = Records.own(store, "themes", call.getLong("theme_id", 0), call.uid());
            long banner = call.getLong("banner_id", 0);
            if (store.file(banner) == null) throw new StandInServer.Failure(NOT_FOUND, "no such file " + banner);
            theme.addProperty("banner_path", server.fileUrl(banner));
            JsonObject data = new JsonObject();
            data.addProperty("banner_path", theme.get("banner_path").getAsString());
            return data;
        });
    }

    private static JsonObject newSubject(Store store, String name, int type, long uid) {
        JsonObject subject = new JsonObject();
        subject.addProperty("name", name);
        subject.addProperty("type", type);
        subject.addProperty("status", 1);
        subject.addProperty("feed_id", 0);
        subject.add("creator", store.user(uid).deepCopy());
        return store.insert("subjects", subject, uid);
    }

    private static List<JsonObject> subjectFeeds(Store store, JsonObject subject) {
        List<JsonObject> out = new ArrayList<>();
        long id = subject.get("id").getAsLong();
        for (JsonObject f : store.select("feeds", new HashMap<>())) {
            if (f.has("subject_ids") && Records.ids(f.get("subject_ids").getAsString()).contains(id)) out.add(f);
        }
        return out;
    }

    private static JsonObject subjectView(Store store, JsonObject subject, long viewer) {
        List<JsonObject> feeds = subjectFeeds(store, subject);
        JsonObject view = groupView(store, subject.deepCopy(), feeds, viewer);
        view.addProperty("update_time", feeds.isEmpty() ? subject.get("create_time").getAsLong() : feeds.get(0).get("create_time").getAsLong());
        return view;
    }

    private static JsonObject themeView(Store store, JsonObject theme, long viewer) {
        JsonObject view = theme.deepCopy();
        view.addProperty("theme_id", theme.get("id").getAsLong());
        List<JsonObject> feeds = store.select("feeds", Records.match("theme_id", theme.get("id").getAsLong()));
        groupView(store, view, feeds, viewer);
        if (!feeds.isEmpty()) view.add("feed", Records.feedView(store, feeds.get(0), viewer));
        return view;
    }

    /** A subject's or theme's view: how many feeds and authors it has, the latest authors, whether the viewer joined. */
    private static JsonObject groupView(Store store, JsonObject view, List<JsonObject> feeds, long viewer) {
        JsonArray users = new JsonArray();
        List<Long> seen = new ArrayList<>();
        boolean joined = false;
        for (JsonObject f : feeds) {
            long uid = f.get("uid").getAsLong();
            joined |= uid == viewer;
            if (seen.contains(uid)) continue;
            seen.add(uid);
            if (users.size() < LATEST_USERS) users.add(store.user(uid).deepCopy());
        }
        view.addProperty("feed_count", feeds.size());
        view.addProperty("user_count", seen.size());
        view.add("latest_users", users);
        view.addProperty("joined", joined ? 1 : 0);
        return view;
    }

    private static JsonElement stick(Store store, StandInServer.Call call, int on) throws StandInServer.Failure {
        JsonObject feed = Records.find(store, "feeds", call.getLong("feed_id", 0));
        feed.addProperty(call.getInt("type", 1) == 1 ? "channel_stick" : "subject_stick", on);
        return new JsonObject();
    }

    private static JsonElement likeComment(Store store, StandInServer.Call call, boolean like) throws StandInServer.Failure {
        JsonObject comment = Records.find(store, "comments", call.getLong("cid", 0));
        long cid = comment.get("id").getAsLong();
        boolean had = Home.mark(store, "comment_likes", call.uid(), cid) != null;
        if (like && !had) {
            JsonObject mark = new JsonObject();
            mark.addProperty("target_uid", cid);
            store.insert("comment_likes", mark, call.uid());
            Records.bump(comment, "like_count", 1);
        } else if (!like && had) {
            Home.removeMark(store, "comment_likes", call.uid(), cid);
            Records.bump(comment, "like_count", -1);
        }
        return new JsonObject();
    }
}
