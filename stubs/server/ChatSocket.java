/*
 * Stand-in for the app's chat server: the WebSocket that SocketManager opens (binary frames, one
 * AuvMessage.Message each), served by Java-WebSocket on 127.0.0.1. It answers auth (the HTTP
 * session), heartbeats and sync, keeps chat boxes and their messages (snaps) in memory, and
 * answers each request with the same seqno. A message sent to a chat box reaches its members:
 * each connected member gets a SyncNotify and syncs the new snaps by key. A message sent to a
 * space's channel reaches the space's members the same way.
 */
package server;

import com.google.gson.JsonObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.guangnian.GuangnianLetter;
import com.veltetro.proto.guangnian.GuangnianObject;
import com.veltetro.proto.im.AuvBuddy;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ChatSocket extends WebSocketServer {

    private static final int BASIC = 0, SYSTEM = 1;
    private static final int SYNC = 700, SYNC_NOTIFY = 701;
    private static final int NOT_MEMBER = 9000, UNSUPPORTED = 9005;

    /** A member's own view of a chat box. */
    static class Member {
        boolean muted;
        boolean hidden;
        int weight;
        long readKey;
        long key;
    }

    static class Box {
        long id;
        long owner;
        long circle;
        long key;
        long updateTime;
        int type;
        boolean isPublic;
        String name = "";
        String description = "";
        String coverUrl = "";
        /** For a letter chat (ANONYMOUS): the first letter, named in the box's extensions. */
        long letter;
        final Map<Long, Member> members = new LinkedHashMap<>();
    }

    private final StandInServer server;
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Long> signedIn = new ConcurrentHashMap<>();
    /** The session each connection signed in with. */
    private final Map<WebSocket, String> sessionOf = new ConcurrentHashMap<>();
    private final Map<Long, Box> boxes = new LinkedHashMap<>();
    private final Map<Long, ImObject.Snap> snaps = new LinkedHashMap<>();
    private final Map<Long, Long> snapKeys = new HashMap<>();
    /** Removed things, by id, with the key of the change: snaps deleted, and per user the boxes left. */
    private final Map<Long, Long> deletedSnaps = new HashMap<>();
    private final Map<Long, ImObject.Snap> deletedSnapCopies = new HashMap<>();
    private final Map<Long, Map<Long, Long>> leftBoxes = new HashMap<>();
    private final Map<String, String> remarks = new HashMap<>();

    ChatSocket(StandInServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        this.store = server.getStore();
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int getBoundPort() {
        return getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        signedIn.remove(conn);
        sessionOf.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            AuvMessage.Message msg = AuvMessage.Message.parseFrom(bytes);
            synchronized (store) {
                handle(conn, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle(WebSocket conn, AuvMessage.Message msg) throws InvalidProtocolBufferException {
        int cate = msg.getMessageCate(), type = msg.getMessageType();
        Any obj = msg.getMessageObject();
        if (cate == BASIC && type == AuvMessage.Message.Type.HEARTBEAT_VALUE) {
            conn.send(AuvMessage.Message.newBuilder().setMessageCate(BASIC)
                    .setMessageType(AuvMessage.Message.Type.PING_VALUE).build().toByteArray());
            return;
        }
        if (cate == BASIC && type == AuvMessage.Message.Type.COMMON_ACK_VALUE) return;
        if (cate == BASIC && type == AuvMessage.Message.Type.AUTH_VALUE) {
            auth(conn, msg);
            return;
        }
        Long uid = signedIn.get(conn);
        if (uid == null) {
            reply(conn, msg, common(StandInServer.OVERDUE_SESSION, "not signed in"));
            return;
        }
        if (cate == SYSTEM && type == SYNC) {
            reply(conn, msg, sync(uid, obj.unpack(AuvSync.Sync.class)));
        } else if (cate == SYSTEM && type == 702) {
            reply(conn, msg, common(0, ""));
        } else if (obj.is(AuvChatbox.CreateChatboxReq.class)) {
            reply(conn, msg, createChatbox(uid, obj.unpack(AuvChatbox.CreateChatboxReq.class)));
        } else if (obj.is(AuvSnap.CreateSnapReq.class)) {
            reply(conn, msg, createSnap(uid, obj.unpack(AuvSnap.CreateSnapReq.class)));
        } else if (obj.is(GuangnianLetter.ReplyLetterReq.class)) {
            reply(conn, msg, replyLetter(uid, obj.unpack(GuangnianLetter.ReplyLetterReq.class)));
        } else if (obj.is(AuvSnap.GetMoreSnapsFromReq.class)) {
            reply(conn, msg, moreSnaps(uid, obj.unpack(AuvSnap.GetMoreSnapsFromReq.class)));
        } else if (obj.is(AuvChatbox.GetChatboxInfoReq.class)) {
            Box box = boxes.get(obj.unpack(AuvChatbox.GetChatboxInfoReq.class).getChatboxId());
            AuvChatbox.GetChatboxInfoRsp.Builder rsp = AuvChatbox.GetChatboxInfoRsp.newBuilder();
            if (box == null || (!box.isPublic && !box.members.containsKey(uid))) {
                rsp.setCode(NOT_MEMBER).setMsg("no such chat box");
            } else {
                rsp.setChatboxInfo(proto(box, uid));
            }
            reply(conn, msg, rsp.build());
        } else if (obj.is(AuvChatbox.JoinChatboxReq.class)) {
            Box box = boxes.get(obj.unpack(AuvChatbox.JoinChatboxReq.class).getChatboxId());
            AuvChatbox.JoinChatboxRsp.Builder rsp = AuvChatbox.JoinChatboxRsp.newBuilder();
            if (box == null || (!box.isPublic && box.type != ImObject.Chatbox.Type.PARTY_VALUE && !box.members.containsKey(uid))) {
                rsp.setCode(NOT_MEMBER).setMsg("can't join this chat box");
            } else {
                join(box, uid);
                changed(box);
                rsp.setChatbox(proto(box, uid));
            }
            reply(conn, msg, rsp.build());
        } else {
            reply(conn, msg, edit(uid, obj));
        }
    }

    private void auth(WebSocket conn, AuvMessage.Message msg) throws InvalidProtocolBufferException {
        Any obj = msg.getMessageObject();
        if (obj.is(AuvAuth.GuideAuthReq.class)) {
            reply(conn, msg, common(0, ""));
            return;
        }
        String session = obj.unpack(AuvAuth.AuthReq.class).getSession();
        Long uid = store.uidOfSession(session);
        AuvAuth.AuthRsp.Builder rsp = AuvAuth.AuthRsp.newBuilder();
        if (uid == null) {
            rsp.setCode(StandInServer.OVERDUE_SESSION).setMsg("session overdue");
        } else {
            signedIn.put(conn, uid);
            sessionOf.put(conn, session);
        }
        reply(conn, msg, rsp.build());
    }

    /** What changed for the user since last_key, and the key to confirm. */
    private AuvSync.Sync sync(long uid, AuvSync.Sync req) {
        long last = req.getLastKey();
        AuvSync.Sync.Builder out = AuvSync.Sync.newBuilder().setType(req.getType()).setLastKey(store.currentKey());
        if (req.getType() == AuvSync.SyncType.CHATBOX) {
            for (Box box : boxes.values()) {
                Member m = box.members.get(uid);
                if (m != null && !m.hidden && Math.max(box.key, m.key) > last) out.addChatboxes(proto(box, uid));
            }
            Map<Long, Long> left = leftBoxes.get(uid);
            if (left != null) {
                for (Map.Entry<Long, Long> e : left.entrySet()) if (e.getValue() > last) out.addRemovedIds(e.getKey());
            }
        } else if (req.getType() == AuvSync.SyncType.SNAP) {
            for (ImObject.Snap snap : snaps.values()) {
                Box box = boxes.get(snap.getChatboxId());
                boolean member = box != null ? box.members.containsKey(uid) : inSpace(snap.getSpaceId(), uid);
                if (member && snapKeys.get(snap.getId()) > last) out.addSnaps(snap);
            }
            for (Map.Entry<Long, Long> e : deletedSnaps.entrySet()) {
                ImObject.Snap gone = deletedSnapCopies.get(e.getKey());
                Box box = boxes.get(gone.getChatboxId());
                boolean member = box != null ? box.members.containsKey(uid) : inSpace(gone.getSpaceId(), uid);
                if (e.getValue() > last && member) out.addRemovedIds(e.getKey());
            }
        } else if (req.getType() == AuvSync.SyncType.BUDDY) {
            Set<Long> buddies = new LinkedHashSet<>();
            for (Box box : boxes.values()) {
                if (box.type == ImObject.Chatbox.Type.SINGLE_VALUE && box.members.containsKey(uid) && box.key > last) {
                    buddies.addAll(box.members.keySet());
                }
            }
            buddies.remove(uid);
            for (long b : buddies) out.addBuddies(user(b, uid));
        }
        return out.build();
    }

    private AuvChatbox.CreateChatboxRsp createChatbox(long uid, AuvChatbox.CreateChatboxReq req) {
        Set<Long> members = new LinkedHashSet<>();
        members.add(uid);
        members.addAll(req.getMemberIdsList());
        for (long m : members) {
            if (store.user(m) == null) {
                return AuvChatbox.CreateChatboxRsp.newBuilder().setCode(NOT_MEMBER).setMsg("no such user " + m).build();
            }
        }
        boolean single = !req.getIsPublic() && members.size() == 2;
        if (single) {
            for (Box box : boxes.values()) {
                if (box.type == ImObject.Chatbox.Type.SINGLE_VALUE && box.members.keySet().equals(members)) {
                    box.members.get(uid).hidden = false;
                    return AuvChatbox.CreateChatboxRsp.newBuilder().setChatbox(proto(box, uid)).build();
                }
            }
        }
        Box box = new Box();
        box.id = store.newId();
        box.owner = uid;
        box.isPublic = req.getIsPublic();
        box.type = single ? ImObject.Chatbox.Type.SINGLE_VALUE
                : req.getSourceType() == AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY
                ? ImObject.Chatbox.Type.PARTY_VALUE : ImObject.Chatbox.Type.GROUP_VALUE;
        box.name = req.getName();
        box.description = req.getDescription();
        if (box.type == ImObject.Chatbox.Type.PARTY_VALUE) box.circle = req.getFromChatboxId();
        if (req.getCoverId() > 0 && store.file(req.getCoverId()) != null) box.coverUrl = server.fileUrl(req.getCoverId());
        for (long m : members) join(box, m);
        boxes.put(box.id, box);
        changed(box);
        return AuvChatbox.CreateChatboxRsp.newBuilder().setChatbox(proto(box, uid)).build();
    }

    private AuvSnap.CreateSnapRsp createSnap(long uid, AuvSnap.CreateSnapReq req) {
        if (req.getChannelId() > 0) return channelSnap(uid, req);
        Box box = boxes.get(req.getChatboxId());
        if (box == null || !box.members.containsKey(uid)) {
            return AuvSnap.CreateSnapRsp.newBuilder().setCode(NOT_MEMBER).setMsg("not a member of this chat box")
                    .setLocalId(req.getLocalId()).build();
        }
        ImObject.Snap built = keep(uid, req, box.id);
        for (Member m : box.members.values()) m.hidden = false;
        box.members.get(uid).readKey = store.currentKey();
        changed(box);
        return AuvSnap.CreateSnapRsp.newBuilder().setSnapId(built.getId()).setLocalId(req.getLocalId()).build();
    }

    /** A message to a channel, from a member of its space: kept, and the space's connected members told. */
    private AuvSnap.CreateSnapRsp channelSnap(long uid, AuvSnap.CreateSnapReq req) {
        JsonObject channel = store.table("channels").get(req.getChannelId());
        if (channel == null || channel.get("space_id").getAsLong() != req.getSpaceId() || !inSpace(req.getSpaceId(), uid)) {
            return AuvSnap.CreateSnapRsp.newBuilder().setCode(NOT_MEMBER).setMsg("not a member of this channel's space")
                    .setLocalId(req.getLocalId()).build();
        }
        ImObject.Snap built = keep(uid, req, 0);
        notifySpace(req.getSpaceId());
        return AuvSnap.CreateSnapRsp.newBuilder().setSnapId(built.getId()).setLocalId(req.getLocalId()).build();
    }

    private void notifySpace(long space) {
        for (Map.Entry<WebSocket, Long> c : signedIn.entrySet()) {
            if (inSpace(space, c.getValue()) && c.getKey().isOpen()) c.getKey().send(syncNotify());
        }
    }

    private boolean inSpace(long space, long uid) {
        return !store.select("space_members", Spaces.memberKey(space, uid)).isEmpty();
    }

    /** Keeps a new message of a chat box (or, with box 0, of the request's channel) under the next key. */
    private ImObject.Snap keep(long uid, AuvSnap.CreateSnapReq req, long boxId) {
        JsonObject owner = store.user(uid);
        long prev = 0;
        for (ImObject.Snap s : snaps.values()) if (s.getChatboxId() == boxId && s.getChannelId() == req.getChannelId()) prev = s.getId();
        ImObject.Snap.Builder snap = ImObject.Snap.newBuilder().setId(store.newId()).setType(req.getSnapType())
                .setChatboxId(boxId).setSpaceId(req.getSpaceId()).setChannelId(req.getChannelId())
                .setOwner(uid).setOwnerName(owner.get("nick_name").getAsString())
                .setOwnerHead(owner.get("avatar_url").getAsString()).setCreateTime(System.currentTimeMillis())
                .setPrevSnapId(prev).setLocalId(req.getLocalId()).setTextContent(req.getTextContent())
                .setJsonContent(req.getJsonContent()).setRepliedSnapId(req.getRepliedSnapId());
        if (req.getImgId() > 0) snap.setImage(image(req.getImgId()));
        for (long id : req.getMultiImgIdsList()) snap.addMultiImages(image(id));
        if (req.getVoiceId() > 0) snap.setVoice(ImObject.Voice.newBuilder().setId(req.getVoiceId()).setVoiceUrl(server.fileUrl(req.getVoiceId())));
        if (req.getVideoId() > 0) snap.setVideo(ImObject.Video.newBuilder().setId(req.getVideoId()).setVideoUrl(server.fileUrl(req.getVideoId())));
        if (req.hasLocation()) snap.setLocation(req.getLocation());
        ImObject.Snap replied = snaps.get(req.getRepliedSnapId());
        if (replied != null) snap.setRepliedSnap(replied);
        ImObject.Snap built = snap.build();
        snaps.put(built.getId(), built);
        snapKeys.put(built.getId(), store.nextKey());
        return built;
    }

    /** The letter chat box of two users about a letter, or 0. */
    long letterBox(long letter, long a, long b) {
        for (Box box : boxes.values()) if (box.letter == letter && box.members.containsKey(a) && box.members.containsKey(b)) return box.id;
        return 0;
    }

    /** A reply to a letter: kept as a letter (Letters.reply) and said in the pair's letter chat. */
    private GuangnianLetter.ReplyLetterRsp replyLetter(long uid, GuangnianLetter.ReplyLetterReq req) {
        JsonObject root = store.table("letters").get(req.getLetterId());
        if (root == null) return GuangnianLetter.ReplyLetterRsp.newBuilder().setCode(NOT_MEMBER).setMsg("no such letter").build();
        JsonObject letter = Letters.reply(server, uid, root, req.getTextContent(), req.getImgId(), req.getVoiceId());
        long to = letter.get("receiver_uid").getAsLong();
        Box box = null;
        for (Box b : boxes.values()) if (b.letter == req.getLetterId() && b.members.containsKey(uid) && b.members.containsKey(to)) box = b;
        if (box == null) {
            box = new Box();
            box.id = store.newId();
            box.owner = uid;
            box.type = ImObject.Chatbox.Type.ANONYMOUS_VALUE;
            box.letter = req.getLetterId();
            join(box, uid);
            join(box, to);
            boxes.put(box.id, box);
        }
        createSnap(uid, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(box.id).setLocalId(req.getLocalId())
                .setSnapType(req.getSnapType()).setTextContent(req.getTextContent()).setImgId(req.getImgId())
                .setVoiceId(req.getVoiceId()).setJsonContent(req.getJsonContent()).build());
        return GuangnianLetter.ReplyLetterRsp.newBuilder().setLetterId(letter.get("id").getAsLong()).setChatbox(proto(box, uid)).build();
    }

    private AuvSnap.GetMoreSnapsFromRsp moreSnaps(long uid, AuvSnap.GetMoreSnapsFromReq req) {
        Box box = boxes.get(req.getChatboxId());
        if (box == null || !box.members.containsKey(uid)) {
            return AuvSnap.GetMoreSnapsFromRsp.newBuilder().setCode(NOT_MEMBER).setMsg("not a member of this chat box").build();
        }
        List<ImObject.Snap> older = new ArrayList<>();
        for (ImObject.Snap s : snaps.values()) {
            if (s.getChatboxId() == box.id && (req.getToSnapId() <= 0 || s.getId() < req.getToSnapId())) older.add(s);
        }
        int from = Math.max(0, older.size() - Math.max(1, req.getCount()));
        return AuvSnap.GetMoreSnapsFromRsp.newBuilder().addAllSnaps(older.subList(from, older.size())).build();
    }

    /** The requests that change a box, a member's view of it, or a snap; each answered by a CommonRsp. */
    private AuvCommon.CommonRsp edit(long uid, Any obj) throws InvalidProtocolBufferException {
        if (obj.is(AuvChatbox.RemoveChatboxReq.class)) {
            for (long id : obj.unpack(AuvChatbox.RemoveChatboxReq.class).getChatboxIdsList()) {
                Box box = boxes.get(id);
                if (box == null || !box.members.containsKey(uid)) continue;
                box.members.get(uid).hidden = true;
                left(uid, id);
            }
            return common(0, "");
        }
        if (obj.is(AuvBuddy.RemarkBuddyReq.class)) {
            AuvBuddy.RemarkBuddyReq req = obj.unpack(AuvBuddy.RemarkBuddyReq.class);
            remarks.put(uid + "|" + req.getBuddyId(), req.getRemarkName());
            for (Box box : boxes.values()) if (box.members.containsKey(req.getBuddyId()) && box.members.containsKey(uid)) box.members.get(uid).key = store.nextKey();
            return common(0, "");
        }
        if (obj.is(AuvChatbox.ReportChatboxReq.class)) {
            AuvChatbox.ReportChatboxReq req = obj.unpack(AuvChatbox.ReportChatboxReq.class);
            JsonObject report = new JsonObject();
            report.addProperty("chatbox_id", req.getChatboxId());
            report.addProperty("type", req.getTypeValue());
            report.addProperty("reason", req.getReason());
            store.insert("reports", report, uid);
            return common(0, "");
        }
        if (obj.is(AuvSnap.DeleteSnapReq.class)) {
            ImObject.Snap snap = snaps.get(obj.unpack(AuvSnap.DeleteSnapReq.class).getSnapId());
            // another's message in a channel goes with the channel's delete right (bit 17)
            if (snap == null || snap.getOwner() != uid && (snap.getChannelId() == 0
                    || (Spaces.permissions(store, snap.getSpaceId(), uid, snap.getChannelId()) & (1L << 17)) == 0)) {
                return common(NOT_MEMBER, "not your message");
            }
            snaps.remove(snap.getId());
            deletedSnaps.put(snap.getId(), store.nextKey());
            deletedSnapCopies.put(snap.getId(), snap);
            if (snap.getChannelId() > 0) notifySpace(snap.getSpaceId());
            else notifyMembers(boxes.get(snap.getChatboxId()));
            return common(0, "");
        }
        long boxId = boxIdOf(obj);
        Box box = boxes.get(boxId);
        if (box == null || !box.members.containsKey(uid)) {
            return boxId < 0 ? common(UNSUPPORTED, "unsupported request") : common(NOT_MEMBER, "not a member of this chat box");
        }
        Member me = box.members.get(uid);
        if (obj.is(AuvChatbox.UpdateChatboxReadedStatusReq.class)) {
            me.readKey = store.currentKey();
            me.key = store.nextKey();
            notifyUser(uid);
        } else if (obj.is(AuvChatbox.StarChaboxReq.class)) {
            me.weight = obj.unpack(AuvChatbox.StarChaboxReq.class).getOperation();
            me.key = store.nextKey();
            notifyUser(uid);
        } else if (obj.is(AuvChatbox.MuteChatboxReq.class)) {
            me.muted = obj.unpack(AuvChatbox.MuteChatboxReq.class).getOperation() == 1;
            me.key = store.nextKey();
            notifyUser(uid);
        } else if (obj.is(AuvChatbox.ExitChatboxReq.class) || obj.is(GuangnianLetter.DeleteAndRefuseAnonChatReq.class)) {
            box.members.remove(uid);
            left(uid, boxId);
            changed(box);
        } else if (obj.is(AuvChatbox.RemoveChatboxMemberReq.class)) {
            if (box.owner != uid) return common(NOT_MEMBER, "only the owner removes members");
            for (long m : obj.unpack(AuvChatbox.RemoveChatboxMemberReq.class).getMemberIdsList()) {
                if (box.members.remove(m) != null) left(m, boxId);
            }
            changed(box);
        } else if (obj.is(AuvChatbox.SetChatboxNameReq.class)) {
            box.name = obj.unpack(AuvChatbox.SetChatboxNameReq.class).getName();
            changed(box);
        } else if (obj.is(AuvChatbox.SetChatboxDescReq.class)) {
            box.description = obj.unpack(AuvChatbox.SetChatboxDescReq.class).getDescription();
            changed(box);
        } else if (obj.is(AuvChatbox.SetChatboxCoverReq.class)) {
            long image = obj.unpack(AuvChatbox.SetChatboxCoverReq.class).getImageId();
            if (store.file(image) == null) return common(NOT_MEMBER, "no such image");
            box.coverUrl = server.fileUrl(image);
            changed(box);
        }
        return common(0, "");
    }

    /** The parties (public chat boxes) made in a circle, newest first, as Party records. */
    List<JsonObject> parties(long circle) {
        List<JsonObject> out = new ArrayList<>();
        for (Box box : boxes.values()) {
            if (box.type != ImObject.Chatbox.Type.PARTY_VALUE || box.circle != circle) continue;
            JsonObject party = new JsonObject();
            party.addProperty("id", box.id);
            party.addProperty("chatbox_id", box.id);
            party.addProperty("name", box.name);
            party.addProperty("cover_url", box.coverUrl);
            party.addProperty("creator_id", box.owner);
            party.addProperty("type", box.type);
            party.addProperty("member_count", box.members.size());
            com.google.gson.JsonArray users = new com.google.gson.JsonArray();
            for (long m : box.members.keySet()) users.add(store.user(m).deepCopy());
            party.add("latest_users", users);
            out.add(0, party);
        }
        return out;
    }

        private long boxIdOf(Any obj) throws InvalidProtocolBufferException {
        if (obj.is(AuvChatbox.UpdateChatboxReadedStatusReq.class)) return obj.unpack(AuvChatbox.UpdateChatboxReadedStatusReq.class).getChatboxId();
        if (obj.is(AuvChatbox.StarChaboxReq.class)) return obj.unpack(AuvChatbox.StarChaboxReq.class).getChatboxId();
        if (obj.is(AuvChatbox.MuteChatboxReq.class)) return obj.unpack(AuvChatbox.MuteChatboxReq.class).getChatboxId();
        if (obj.is(AuvChatbox.ExitChatboxReq.class)) return obj.unpack(AuvChatbox.ExitChatboxReq.class).getChatboxId();
        if (obj.is(GuangnianLetter.DeleteAndRefuseAnonChatReq.class)) return obj.unpack(GuangnianLetter.DeleteAndRefuseAnonChatReq.class).getChatboxId();
        if (obj.is(AuvChatbox.RemoveChatboxMemberReq.class)) return obj.unpack(AuvChatbox.RemoveChatboxMemberReq.class).getChatboxId();
        if (obj.is(AuvChatbox.SetChatboxNameReq.class)) return obj.unpack(AuvChatbox.SetChatboxNameReq.class).getChatboxId();
        if (obj.is(AuvChatbox.SetChatboxDescReq.class)) return obj.unpack(AuvChatbox.SetChatboxDescReq.class).getChatboxId();
        if (obj.is(AuvChatbox.SetChatboxCoverReq.class)) return obj.unpack(AuvChatbox.SetChatboxCoverReq.class).getChatboxId();
        return -1;
    }

    private void join(Box box, long uid) {
        Member m = box.members.get(uid);
        if (m == null) box.members.put(uid, m = new Member());
        m.hidden = false;
        Map<Long, Long> left = leftBoxes.get(uid);
        if (left != null) left.remove(box.id);
    }

    private void left(long uid, long boxId) {
        Map<Long, Long> left = leftBoxes.get(uid);
        if (left == null) leftBoxes.put(uid, left = new HashMap<>());
        left.put(boxId, store.nextKey());
        notifyUser(uid);
    }

    /** Closes the connections signed in with a session that has ended (the app signs in anew on its next connect). */
    void signOut() {
        for (Map.Entry<WebSocket, String> c : sessionOf.entrySet()) {
            if (!store.sessions.containsKey(c.getValue())) c.getKey().close();
        }
    }

    /** Tells the user's connections to sync (a change to the user's own view of a box). */
    private void notifyUser(long uid) {
        for (Map.Entry<WebSocket, Long> c : signedIn.entrySet()) {
            if (c.getValue() == uid) c.getKey().send(syncNotify());
        }
    }

    /** Marks the box changed and tells its connected members to sync. */
    private void changed(Box box) {
        box.key = store.nextKey();
        box.updateTime = System.currentTimeMillis();
        notifyMembers(box);
    }

    private void notifyMembers(Box box) {
        for (Map.Entry<WebSocket, Long> c : signedIn.entrySet()) {
            if (box.members.containsKey(c.getValue()) && c.getKey().isOpen()) c.getKey().send(syncNotify());
        }
    }

    private byte[] syncNotify() {
        int types = (1 << AuvSync.SyncType.CHATBOX_VALUE) | (1 << AuvSync.SyncType.SNAP_VALUE) | (1 << AuvSync.SyncType.BUDDY_VALUE);
        return AuvMessage.Message.newBuilder().setMessageCate(SYSTEM).setMessageType(SYNC_NOTIFY)
                .setMessageObject(Any.pack(AuvSync.SyncNotify.newBuilder().setTypes(types).build()))
                .build().toByteArray();
    }

    private ImObject.Chatbox proto(Box box, long viewer) {
        ImObject.Chatbox.Builder b = ImObject.Chatbox.newBuilder().setId(box.id).setName(box.name)
                .setTypeValue(box.type).setCoverUrl(box.coverUrl).setOwner(box.owner)
                .setMemberCount(box.members.size()).setUpdateTime(box.updateTime).setIsPublic(box.isPublic)
                .setDescription(box.description);
        Member me = box.members.get(viewer);
        if (me != null) {
            int unread = 0;
            for (ImObject.Snap s : snaps.values()) {
                if (s.getChatboxId() == box.id && s.getOwner() != viewer && snapKeys.get(s.getId()) > me.readKey) unread++;
            }
            b.setMuted(me.muted).setWeight(me.weight).setUnreadCount(unread);
        }
        for (long m : box.members.keySet()) b.addMembers(user(m, viewer));
        if (box.letter > 0) b.setExtensions(Any.pack(GuangnianObject.ChatboxExtensions.newBuilder().setLetterId(box.letter).build()));
        return b.build();
    }

    private AuvObject.User user(long uid, long viewer) {
        JsonObject u = store.user(uid);
        String remark = remarks.get(viewer + "|" + uid);
        return AuvObject.User.newBuilder().setUid(uid).setUcode(String.valueOf(uid))
                .setNickName(u.get("nick_name").getAsString()).setAvatarUrl(u.get("avatar_url").getAsString())
                .setStatus(u.get("status").getAsInt()).setGender(u.get("gender").getAsInt())
                .setBirthday(u.has("birthday") ? u.get("birthday").getAsString() : "")
                .setSignature(u.has("signature") ? u.get("signature").getAsString() : "")
                .setDisplayName(remark != null ? remark : "").build();
    }

    private ImObject.Image image(long id) {
        Store.StoredFile f = store.file(id);
        return ImObject.Image.newBuilder().setId(id).setImgUrl(server.fileUrl(id))
                .setWeight(f == null ? 0 : f.width).setHeight(f == null ? 0 : f.height).build();
    }

    private static AuvCommon.CommonRsp common(int code, String msg) {
        return AuvCommon.CommonRsp.newBuilder().setCode(code).setMsg(msg).build();
    }

    private static void reply(WebSocket conn, AuvMessage.Message request, Message body) {
        conn.send(AuvMessage.Message.newBuilder().setMessageCate(request.getMessageCate())
                .setMessageType(request.getMessageType()).setSeqno(request.getSeqno())
                .setMessageObject(Any.pack(body)).build().toByteArray());
    }
}
