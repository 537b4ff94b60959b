/*
 * Converts between wire protobuf types and the app's data models. The two build methods wrap a
 * payload in an Any inside an envelope with category, type and seqno; the seqno comes from
 * SocketManager unless the caller supplies one. The to* methods map chatbox, user, image and snap
 * protos onto models, and their list variants return null for null input and loop over the
 * single-item converters. unpackMessage is the shared helper that turns a failed Any unpack into
 * null, so its callers check for null.
 */
package com.veltetro.profilemail.socketcmd.proto;

import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.connection.SocketManager;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.ChatBoxAndUser;
import com.veltetro.profilemail.data.ImageInfo;
import com.veltetro.profilemail.data.LetterUser;
import com.veltetro.profilemail.data.Location;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.guangnian.GuangnianObject;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

public class ProtoConverter {
    /**
     * The seqno is taken from SocketManager.nextSeqno() when the message is built;
     * buildMessageWithSeq is the variant for reusing an existing seqno, as an ack does.
     */
    public static AuvMessage.Message buildMessage(int messageCate, int messageType, Message message) {
        return AuvMessage.Message.newBuilder().setMessageCate(messageCate).setMessageType(messageType)
                .setMessageObject(Any.pack(message))
                .setSeqno(SocketManager.nextSeqno())
                .build();
    }

    /**
     * Flattens the members of all chatboxes into one list. Chatboxes with no members are skipped,
     * and a user already present under User.equals is not added again. Example: one member shared
     * by two chatboxes yields a single entry if equals matches. contains makes the loop quadratic
     * in list size.
     */
    public static List<User> toUsers(List<ImObject.Chatbox> chatboxs) {
        if (chatboxs == null)
            return null;
        List<User> users = new ArrayList<>();
        for (ImObject.Chatbox chatbox : chatboxs) {
            List<AuvObject.User> usrProtos = chatbox.getMembersList();
            if (usrProtos == null || usrProtos.isEmpty())
                continue;
            for (AuvObject.User userProto : usrProtos) {
                User user = toUser(userProto);
                if (!users.contains(user))
                    users.add(user);
            }
        }
        return users;
    }

    /**
     * Null in gives null out; otherwise one ImageInfo per proto, in order.
     */
    private static List<ImageInfo> toImageInfos(List<ImObject.Image> images) {
        if (images == null) return null;
        List<ImageInfo> imageInfos = new ArrayList<>();
        for (ImObject.Image image : images) {
            imageInfos.add(toImageInfo(image));
        }
        return imageInfos;
    }

    /**
     * Only ANONYMOUS chatboxes count. Each LetterUser also carries its chatbox id, so whether one
     * uid in two anonymous chatboxes gives one entry or two depends on LetterUser.equals.
     */
    public static List<LetterUser> toLetterUsers(List<ImObject.Chatbox> chatboxs) {
        if (chatboxs == null) return null;
        List<LetterUser> users=new ArrayList<>();
        for (ImObject.Chatbox chatbox : chatboxs) {
            if (chatbox.getType() != ImObject.Chatbox.Type.ANONYMOUS) continue;
            List<AuvObject.User> usrProtos = chatbox.getMembersList();
            if (usrProtos == null || usrProtos.isEmpty()) continue;
            for (AuvObject.User userProto : usrProtos) {
                LetterUser user = toLetterUser(userProto, chatbox.getId());
                if (!users.contains(user)) users.add(user);
            }
        }
        return users;
    }

    /**
     * Same envelope as buildMessage, but the caller's seqno is used and SocketManager's counter is
     * not touched.
     */
    public static AuvMessage.Message buildMessageWithSeq(int messageCate, int messageType, Message message, int seq) {
        return AuvMessage.Message.newBuilder().setMessageCate(messageCate).setMessageType(messageType)
                .setMessageObject(Any.pack(message))
                .setSeqno(seq)
                .build();
    }

    /**
     * A null Any gives null. A type mismatch or bad bytes are logged with the Any's text and also
     * give null, so callers cannot tell these two cases apart.
     */
    public static <T extends Message> T unpackMessage(Class<T> tClass, Any any) {
        if (any == null)
            return null;

        try {
            return any.unpack(tClass);
        } catch (InvalidProtocolBufferException e) {
            LogUtil.logErrorWithTag("ProtoUtil", "unpackMessage error:" + any.toString());
            return null;
        }
    }

    /**
     * The output has the same length as the input: failed entries become null elements and are not
     * dropped. Example: three Anys with a bad middle one give [a, null, c].
     */
    public static <T extends Message> List<T> unpackMessages(Class<T> tClass, List<Any> anies) {
        if (anies == null)
            return null;
        List<T> ts = new ArrayList<>();
        for (Any any: anies) {
            ts.add(unpackMessage(tClass ,any));
        }
        return ts;
    }

    /**
     * USer models conversion
     * @param proto proto user model
     * @return user
     */
    public static User toUser(AuvObject.User proto) {
        // ucode arrives as a string; a non-numeric value such as "abc" is logged and the uid code
        // stays 0.
        int uCode = 0;
        try {
            uCode = Integer.parseInt(proto.getUcode());
        } catch (NumberFormatException e) {
            LogUtil.logThrowable(e);
        }
        // Positions the proto has no value for get fixed constants (-1L, "" and 0L). Arguments are
        // positional, so their order must follow the User constructor exactly.
        User user = new User(proto.getUid(), proto.getNickName(),proto.getAvatarUrl(), -1L, proto
                .getStatus(), uCode, proto.getBirthday(),proto.getGender(), "",
                0L, 0L, 0L, 0L, proto.getMobile(), proto.getRelation(),
                "", proto.getSignature(), "", proto.getDisplayName());
        return user;
    }

    /**
     * Converts a protobuf user model to a user
     * @param proto The protobuf user model
     * @param chatboxId The id of the chatbox
     * @return A letter user
     */
    public static LetterUser toLetterUser(AuvObject.User proto, long chatboxId) {
        // Same parsing and constants as toUser, with chatboxId inserted as the second constructor
        // argument.
        int uCode = 0;
        try {
            uCode = Integer.parseInt(proto.getUcode());
        } catch (NumberFormatException e) {
            LogUtil.logThrowable(e);
        }
        return new LetterUser(proto.getUid(),chatboxId, proto.getNickName(), proto.getAvatarUrl(), -1L, proto
                .getStatus(), uCode, proto.getBirthday(), proto.getGender(), "",
                0L, 0L, 0L, 0L, proto.getMobile(), proto.getRelation(),
                "", proto.getSignature(), "", proto.getDisplayName());
    }

    /**
     * Returns null instead of throwing when the payload is not a CommonRsp, so callers must
     * null-check, as sendGuideAuth does.
     */
    public static AuvCommon.CommonRsp toCommonRsp(AuvMessage.Message message) {
        try {
            return message.getMessageObject().unpack(AuvCommon.CommonRsp.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the chatbox's scalar fields. For ANONYMOUS chatboxes it also unpacks the extensions
     * into letter id, intimacy score and public status, and skips those setters if the unpack
     * gives null. Every member becomes a User in syncTempUsers, with no de-duplication, unlike
     * toUsers.
     */
    public static ChatBox toChatBox(ImObject.Chatbox chatbox) {
        ChatBox box = new ChatBox();
        box.setId(chatbox.getId());
        box.setName(chatbox.getName());
        box.setType(chatbox.getTypeValue());
        box.setCover_url(chatbox.getCoverUrl());
        box.setOwner(chatbox.getOwner());
        box.setMember_count(chatbox.getMemberCount());
        box.setQrcode_url(chatbox.getQrcodeUrl());
        box.setWeight(chatbox.getWeight());
        box.setMuted(chatbox.getMuted());
        box.setUpdate_time(chatbox.getUpdateTime());
        box.setUnread_count(chatbox.getUnreadCount());
        box.setAdditional_info(chatbox.getAdditionalInfo());
        box.setIs_public(chatbox.getIsPublic());
        box.setEvent_frequency(chatbox.getEventFrequencyValue());
        box.setDescription(chatbox.getDescription());
        if (chatbox.getType() == ImObject.Chatbox.Type.ANONYMOUS && chatbox.getExtensions() != null) {
            GuangnianObject.ChatboxExtensions ext = unpackMessage(GuangnianObject.ChatboxExtensions.class, chatbox.getExtensions());
            if (ext != null) {
                box.setLetter_id(ext.getLetterId());
                box.setIntimacy_score(ext.getIntimacyScore());
                box.setPublic_status(ext.getPublicStatus());
            }
        }
        List<AuvObject.User> tempUserProtos = chatbox.getMembersList();
        List<User> users = new ArrayList<>();
        if (tempUserProtos != null) {
            for (AuvObject.User up : tempUserProtos) {
                users.add(toUser(up));
            }
        }
        box.syncTempUsers = users;
        return box;
    }

    /**
     * Builds one link row per (chatbox, member) pair. Example: a chatbox with three members gives
     * three rows, and a chatbox with no members gives none.
     */
    public static List<ChatBoxAndUser> toChatBoxAndUsers(List<ImObject.Chatbox> cs) {
        if (cs == null)
            return null;
        List<ChatBoxAndUser> boxAndUsers = new ArrayList<>();
        for (ImObject.Chatbox chatbox : cs) {
            List<AuvObject.User> usrProtos = chatbox.getMembersList();
            if (usrProtos == null || usrProtos.isEmpty())
                continue;
            for (AuvObject.User userProto : usrProtos) {
                ChatBoxAndUser boxAndUser = new ChatBoxAndUser();
                boxAndUser.setCid(chatbox.getId());
                boxAndUser.setUid(userProto.getUid());
                boxAndUsers.add(boxAndUser);
            }
        }
        return boxAndUsers;
    }

    /**
     * Copies size, id and URL; used through toImageInfos for multi-image snaps.
     */
    private static ImageInfo toImageInfo(ImObject.Image image) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setWidth(image.getWeight());
        imageInfo.setHeight(image.getHeight());
        imageInfo.setId(image.getId());
        imageInfo.setImg_url(image.getImgUrl());
        return imageInfo;
    }

    /**
     * The snap type selects a single branch that fills the type-specific fields; other payload
     * fields keep the Snap defaults. Common fields are copied afterwards. A replied snap is
     * converted recursively with the same space and channel ids.
     */
    public static Snap toSnap(ImObject.Snap snapProto, long spaceId, long channelId) {
        Snap snap = new Snap();
        snap.setId(snapProto.getId());
        if (snapProto.getType() == ImObject.Snap.SnapType.VIDEO_SNAP && snapProto.getVideo() != null) {
            snap.setPlay_url(snapProto.getVideo().getVideoUrl());
            snap.setCover_url(snapProto.getVideo().getCoverUrl());
            snap.setVideo_id(snapProto.getVideo().getId());
        } else if (snapProto.getType() == ImObject.Snap.SnapType.IMG_SNAP && snapProto.getImage() != null) {
            snap.setImg_height(snapProto.getImage().getHeight());
            snap.setImg_original_url(snapProto.getImage().getImgUrl());
            snap.setImg_width(snapProto.getImage().getWeight());
        } else if (snapProto.getType() == ImObject.Snap.SnapType.TXT_SNAP || snapProto.getType() == ImObject.Snap.SnapType.WEAK_SNAP) {
            snap.setText_content(snapProto.getTextContent());
        } else if (snapProto.getType() == ImObject.Snap.SnapType.VOICE_SNAP && snapProto.getVoice() != null) {
            snap.setVoice_url(snapProto.getVoice().getVoiceUrl());
            snap.setVoice_duration(snapProto.getVoice().getDuration());
            snap.setVoice_id(snapProto.getVoice().getId());
            // Voice snaps built here start as unread (1).
            snap.setUnread(1);
        } else if (snapProto.getType() == ImObject.Snap.SnapType.JSON_SNAP) {
            snap.setJson_content(snapProto.getJsonContent());
        } else if (snapProto.getType() == ImObject.Snap.SnapType.MULTI_IMG_SNAP) {
            snap.setMulti_images(toImageInfos(snapProto.getMultiImagesList()));
        } else if (snapProto.getType() == ImObject.Snap.SnapType.STICKER_SNAP) {
            snap.setImg_height(snapProto.getImage().getHeight());
            snap.setImg_original_url(snapProto.getImage().getImgUrl());
            snap.setImg_width(snapProto.getImage().getWeight());
            snap.setImg_id(snapProto.getImage().getId());
        } else if (snapProto.getType() == ImObject.Snap.SnapType.LOCATION_SNAP) {
            Location location = new Location();
            location.setName(snapProto.getLocation().getName());
            location.setAddress(snapProto.getLocation().getDesc());
            location.setLatitude(snapProto.getLocation().getLatitude());
            location.setLongitude(snapProto.getLocation().getLongitude());
            snap.setLocation(location);
        }

        snapProto.getExtensions();

        // Recursion follows the reply chain: each level whose repliedSnapId is positive converts
        // its own replied snap the same way.
        if (snapProto.getRepliedSnapId() > 0) {
            snap.setReplied_snap_id(snapProto.getRepliedSnapId());
            Snap repliedSnap = toSnap(snapProto.getRepliedSnap(), spaceId, channelId);
            snap.setReplied_snap(repliedSnap);
        }
        snap.setChatbox_id(snapProto.getChatboxId());
        snap.setCreate_time(snapProto.getCreateTime());
        snap.setOwner_head(snapProto.getOwnerHead());
        snap.setOwner_name(snapProto.getOwnerName());
        snap.setOwnerId(snapProto.getOwner());
        snap.setType(snapProto.getTypeValue());
        snap.setPrev_snap_id(snapProto.getPrevSnapId());
        snap.setLocal_id(snapProto.getLocalId());
        // Snaps received from the server start with send status 0. The space and channel come from
        // the caller, or from the proto (a channel's message in a sync) when the caller gives none.
        snap.setSnap_send_status(0);
        snap.setStatus(snapProto.getStatus());
        // Example: toSnap(p, 0, 42) keeps p's own space id and sets the channel to 42.
        snap.setSpace_id(spaceId > 0 ? spaceId : snapProto.getSpaceId());
        snap.setChannel_id(channelId > 0 ? channelId : snapProto.getChannelId());
        return snap;
    }

    /**
     * Null in gives null out; otherwise one Snap per proto, in input order, all sharing the given
     * space and channel ids.
     */
    public static List<Snap> toSnaps(List<ImObject.Snap> snapProtos, long spaceId, long channelId) {
        if (snapProtos == null) return null;
        List<Snap> snaps = new ArrayList<>();
        for (ImObject.Snap snapProto : snapProtos) {
            snaps.add(toSnap(snapProto, spaceId, channelId));
        }
        return snaps;
    }
}
