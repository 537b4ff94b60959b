/*
 * Builds protobuf request messages for chatbox, snap, letter and buddy operations and sends each
 * through SocketSender.sendRequest, returning its Observable of SocketRsp to the caller. Every
 * method fills a generated builder, wraps the built message with ProtoConverter.buildMessage under
 * a fixed module id and command id, and sends it in one expression. Most requests also carry the
 * last chatbox, snap or buddy key, read from DeviceInfoUtil at the moment the method runs. The
 * class holds no fields, so its static methods can be called in any order; createSnap and
 * replyLetter each turn a local type number into an ImObject SnapType before sending.
 */
package com.veltetro.profilemail.connection;

import android.text.TextUtils;

import com.veltetro.profilemail.socketcmd.proto.ProtoConverter;
import com.veltetro.profilemail.data.ImageInfo;
import com.veltetro.profilemail.data.LetterSnap;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.guangnian.GuangnianLetter;
import com.veltetro.proto.im.AuvBuddy;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Builds socket requests; buildMessage takes a module id, a command id and the request body.
 */
public class SocketRequests {


    /**
     * A null categoryIds is replaced by an empty list, but memberIds goes straight to
     * addAllMemberIds. The source type and public flag are written into the builder at once. Name
     * and description are set only when non-empty, and the cover only when coverId is positive, so
     * omitted values stay at their protobuf defaults.
     */
    public static Observable<SocketRsp> createChatbox(long coverId, List<Long> categoryIds,
                                               List<Long> memberIds,
                                               AuvChatbox.CreateChatboxReq.SourceType sourceType,
                                               long fromChatboxId,
                                               boolean isPublic, String name, String desc) {
        List<Long> ids = categoryIds == null?new ArrayList<>():categoryIds;
        AuvChatbox.CreateChatboxReq.Builder builder = AuvChatbox.CreateChatboxReq.newBuilder().addAllMemberIds(memberIds).addAllCategoryIds(ids)
                .setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey()).setIsPublic(isPublic).setSourceType(sourceType);
        // The origin chatbox id (for a party, its circle) is sent for FROM_CHATBOX and FROM_PARTY
        // with an id other than -1.
        if (fromChatboxId !=-1 && (sourceType == AuvChatbox.CreateChatboxReq.SourceType.FROM_CHATBOX
                || sourceType == AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY)) {
            builder.setFromChatboxId(fromChatboxId);
        }

        if (fromChatboxId > 0){
            sourceType = AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY;
        }
        if (!TextUtils.isEmpty(name)) {
            builder.setName(name);
        }
        if (!TextUtils.isEmpty(desc)) {
            builder.setDescription(desc);
        }
        if (coverId>0)
            builder.setCoverId(coverId);

        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                300,
                builder.build()));
    }

    public static Observable<SocketRsp> getChatboxInfo(long id){
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                315,
                AuvChatbox.GetChatboxInfoReq.newBuilder().setChatboxId(id).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey()).build()));
    }

    /**
     * Sends both the last chatbox key and the last snap key, as updateChatboxReadedStatus also
     * does.
     */
    public static Observable<SocketRsp> joinChatbox(long id) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                310,
                AuvChatbox.JoinChatboxReq.newBuilder().setChatboxId(id).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setLastSnapKey(DeviceInfoUtil.getLastSnapKey())
                        .build()));
    }

    /**
     * Uses module id 3 like the other GuangnianLetter requests, and sends only the chatbox id with
     * no last key.
     */
    public static Observable<SocketRsp> requestPublicIdentity(long chatboxId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(3,
                2009,
                GuangnianLetter.PublicIdentityReq.newBuilder()
                        .setChatboxId(chatboxId)
                        .build()));
    }

    /**
     * Unlike requestPublicIdentity, this letter request also sends the last chatbox key.
     */
    public static Observable<SocketRsp> deleteAndRefuseAnonChat(long chatboxId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(3,
                2014,
                GuangnianLetter.DeleteAndRefuseAnonChatReq.newBuilder()
                        .setChatboxId(chatboxId)
                        .setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .build()));

    }

    /**
     * Sends the snap id with both last keys; no chatbox id is set.
     */
    public static Observable<SocketRsp> deleteSnap(long snapId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                406,
                AuvSnap.DeleteSnapReq.newBuilder()
                        .setLastSnapKey(DeviceInfoUtil.getLastSnapKey())
                        .setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setSnapId(snapId)
                        .build()));

    }

    /**
     * Sends the chatbox id together with both the last chatbox key and the last snap key.
     */
    public static Observable<SocketRsp> updateChatboxReadedStatus(long chatboxId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                313,
                AuvChatbox.UpdateChatboxReadedStatusReq.newBuilder()
                        .setChatboxId(chatboxId).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setLastSnapKey(DeviceInfoUtil.getLastSnapKey())
                        .build()));
    }

    /**
     * The operation value is passed through as given, with no range check here.
     */
    public static Observable<SocketRsp> starChatbox(long chatboxId, int operation) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                305,
                AuvChatbox.StarChaboxReq.newBuilder().setChatboxId(chatboxId).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setOperation(operation).build()));
    }

    /**
     * coverId goes into the image id field as given, without the positive check that createChatbox
     * applies to its cover.
     */
    public static Observable<SocketRsp> setChatboxCover(long chatboxId, long coverId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                302,
                AuvChatbox.SetChatboxCoverReq.newBuilder().setChatboxId(chatboxId).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setImageId(coverId).build()));
    }

    /**
     * The name is set as given; a generated protobuf builder setter throws NullPointerException
     * for a null string.
     */
    public static Observable<SocketRsp> setChatboxName(long chatboxId, String name) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                301,
                AuvChatbox.SetChatboxNameReq.newBuilder().setChatboxId(chatboxId).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setName(name).build()));
    }

    /**
     * A null or empty list skips addAllChatboxIds, so the request goes out with no ids but still
     * carries the last chatbox key.
     */
    public static Observable<SocketRsp> removeChatbox(List<Long> chatboxIds) {
        AuvChatbox.RemoveChatboxReq.Builder builder = AuvChatbox.RemoveChatboxReq.newBuilder();
        if (chatboxIds != null && !chatboxIds.isEmpty()) {
            builder.addAllChatboxIds(chatboxIds);
        }
        builder.setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey());
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1, 307, builder.build()));
    }

    public static Observable<SocketRsp> rejectPublicIdentity(long chatboxId, long applySnapId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(3,
                2012,
                GuangnianLetter.RejectPublicIdentityReq.newBuilder()
                        .setChatboxId(chatboxId)
                        .setApplySnapId(applySnapId)
                        .build()));
    }

    public static Observable<SocketRsp> exitChatbox(long chatboxId) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                308,
                AuvChatbox.ExitChatboxReq.newBuilder().setChatboxId(chatboxId)
                        .setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .build()));
    }

    /**
     * Routes the message by chatbox or by space and channel, always sets the local id, then fills
     * the content fields for its type. ccSnap must be non-null, and a location or multi-image snap
     * also needs a non-null location or image list, since those getters are dereferenced.
     */
    public static Observable<SocketRsp> createSnap(Snap ccSnap) {
        AuvSnap.CreateSnapReq.Builder builder = AuvSnap.CreateSnapReq.newBuilder();
        // Chatbox routing fields are set only when space or channel id is missing and a chatbox id
        // is present; a channel's message names its space and channel instead.
        if ((ccSnap.getSpace_id() <= 0 || ccSnap.getChannel_id() <= 0) && ccSnap.getChatbox_id() > 0) { //聊天室id的相关信息
            builder.setChatboxId(ccSnap.getChatbox_id());
            builder.setLastSnapKey(DeviceInfoUtil.getLastSnapKey());
            builder.setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey());
        } else if (ccSnap.getSpace_id() > 0 && ccSnap.getChannel_id() > 0) {
            builder.setSpaceId(ccSnap.getSpace_id()).setChannelId(ccSnap.getChannel_id());
            builder.setLastSnapKey(DeviceInfoUtil.getLastSnapKey());
        }
        // The local id is set on every path, including when no routing branch matched.
        builder.setLocalId(ccSnap.getLocal_id());

        // The local type numbers map as follows: 1 text, 2 image, 5 voice, 0 video, 10 location, 8
        // multi-image, 9 sticker and 6 JSON. Any other value sets no snap type and no content.
        switch (ccSnap.getType()) {
            case 1:
                builder.setSnapType(ImObject.Snap.SnapType.TXT_SNAP);
                builder.setTextContent(ccSnap.getText_content());
                break;
            case 2:
                builder.setSnapType(ImObject.Snap.SnapType.IMG_SNAP);
                // An image id of 0 or less leaves the field unset while still sending IMG_SNAP;
                // the voice and video cases follow the same rule.
                if (ccSnap.getImg_id() > 0) {
                    builder.setImgId(ccSnap.getImg_id());
                }
                break;
            case 5:
                builder.setSnapType(ImObject.Snap.SnapType.VOICE_SNAP);
                if (ccSnap.getVoice_id() > 0) {
                    builder.setVoiceId(ccSnap.getVoice_id());
                }
                break;
            case 0:
                builder.setSnapType(ImObject.Snap.SnapType.VIDEO_SNAP);
                if (ccSnap.getVideo_id() > 0) {
                    builder.setVideoId(ccSnap.getVideo_id());
                }
                break;
            case 10:
                builder.setSnapType(ImObject.Snap.SnapType.LOCATION_SNAP);
                // The location's address is sent in the Location desc field.
                builder.setLocation(AuvObject.Location.newBuilder().setName(ccSnap.getLocation().getName())
                        .setDesc(ccSnap.getLocation().getAddress())
                        .setLatitude(ccSnap.getLocation().getLatitude())
                        .setLongitude(ccSnap.getLocation().getLongitude())
                        .build());
                break;
            case 8:
                builder.setSnapType(ImObject.Snap.SnapType.MULTI_IMG_SNAP);
                List<Long> imgid_list = new ArrayList<>();
                // Only each image's id is kept, in list order; an empty list sends MULTI_IMG_SNAP
                // with no ids.
                for (ImageInfo item : ccSnap.getMulti_images()) {
                    imgid_list.add(item.getId());
                }
                builder.addAllMultiImgIds(imgid_list);
                break;
            case 9:
                builder.setSnapType(ImObject.Snap.SnapType.STICKER_SNAP);
                // Unlike the image case, the sticker id is set without a positive check.
                builder.setImgId(ccSnap.getImg_id());
                break;
            case 6:
                builder.setSnapType(ImObject.Snap.SnapType.JSON_SNAP);
                builder.setJsonContent(ccSnap.getJson_content());
            default:
                break;
        }
        // A replied snap id of 0 or less sends no reply id.
        if (ccSnap.getReplied_snap_id() > 0) {
            builder.setRepliedSnapId(ccSnap.getReplied_snap_id());
        }
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                400,
                builder.build()));
    }

    /**
     * As with starChatbox, the operation value is forwarded as given.
     */
    public static Observable<SocketRsp> muteChatbox(long chatboxId, int operation) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                306,
                AuvChatbox.MuteChatboxReq.newBuilder().setChatboxId(chatboxId).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setOperation(operation).build()));
    }

    public static Observable<SocketRsp> setChatboxDesc(long chatboxId, String desc) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                318,
                AuvChatbox.SetChatboxDescReq.newBuilder().setChatboxId(chatboxId).setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .setDescription(desc).build()));
    }

    public static Observable<SocketRsp> removeChatboxMembers(long chatboxId, List<Long> memberIds) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                304,
                AuvChatbox.RemoveChatboxMemberReq.newBuilder().setChatboxId(chatboxId)
                        .setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey())
                        .addAllMemberIds(memberIds)
                        .build()));
    }

    /**
     * Sends type, chatbox id and reason without any last key.
     */
    public static Observable<SocketRsp> reportChatbox(long chatboxId, AuvChatbox.ReportChatboxReq.Type reportType, String reason) {
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                309,
                AuvChatbox.ReportChatboxReq.newBuilder().setType(reportType)
                        .setChatboxId(chatboxId)
                        .setReason(reason)
                        .build()));
    }

    /**
     * Builds a letter reply that always carries the letter id, both last keys and the local id,
     * then sets content by type.
     */
    public static Observable<SocketRsp> replyLetter(LetterSnap snap) {
        GuangnianLetter.ReplyLetterReq.Builder builder = GuangnianLetter.ReplyLetterReq.newBuilder();
        builder.setLetterId(snap.getLetter_id());
        builder.setLastSnapKey(DeviceInfoUtil.getLastSnapKey());
        builder.setLastChatboxKey(DeviceInfoUtil.getLastChatboxKey());
        builder.setLocalId(snap.getLocal_id());

        // This type numbering differs from createSnap: here 0 is text, 1 voice, 2 sticker and 6
        // JSON. So a snap of type 2 becomes STICKER_SNAP here rather than IMG_SNAP, and any other
        // type sets no snap type.
        switch (snap.getType()) {
            case 0:
                builder.setTextContent(snap.getText_content());
                builder.setSnapType(ImObject.Snap.SnapType.TXT_SNAP);
                break;
            case 2:
                if (snap.getImg_id() > 0) {
                    builder.setImgId(snap.getImg_id());
                }
                builder.setSnapType(ImObject.Snap.SnapType.STICKER_SNAP);
                break;
            case 1:
                if (snap.getVoice_id() > 0) {
                    builder.setVoiceId(snap.getVoice_id());
                }
                builder.setSnapType(ImObject.Snap.SnapType.VOICE_SNAP);
                break;
            case 6:
                builder.setJsonContent(snap.getJson_content());
                builder.setSnapType(ImObject.Snap.SnapType.JSON_SNAP);
                break;
            default:
                break;
        }

        return SocketSender.sendRequest(ProtoConverter.buildMessage(3,
                2007,
                builder.build()));
    }

    /**
     * Always asks for 20 snaps, with snapId as the to-snap bound; no last key is sent.
     */
    public static Observable<SocketRsp> getMoreSnapsFrom(long chatboxId, long snapId){
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                407,
                AuvSnap.GetMoreSnapsFromReq.newBuilder()
                        .setChatboxId(chatboxId)
                        .setCount(20)
                        .setToSnapId(snapId)
                        .build()));
    }

    /**
     * Carries the last buddy key rather than a chatbox or snap key.
     */
    public static Observable<SocketRsp> remarkBuddy(String remarkName, long buddyId){
        return SocketSender.sendRequest(ProtoConverter.buildMessage(1,
                101,
                AuvBuddy.RemarkBuddyReq.newBuilder().setBuddyId(buddyId).setRemarkName(remarkName)
                        .setLastBuddyKey(DeviceInfoUtil.getLastBuddyKey())
                        .build()));
    }

}
