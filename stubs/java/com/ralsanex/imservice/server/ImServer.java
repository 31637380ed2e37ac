// Stand-in for the IM server of the app's own IM library, which cannot be had: an in-process replacement that
// answers the actions the library sends through the Mars STN stand-in (login 1, conversation page 3, remove 5,
// mark read 8, block 12, block list 15, send 101, sync 103, history 106) from the messages it keeps, and pushes
// the notifies (cmd 10001) for what other parties do (deliver, read, block, remove, kick). It issues the IM tokens
// (tokenFor) and accepts a login only with the token of its uid. A robot (imserver/robot.json) answers what users
// send it: a known question with its answer, anything else with the list of its questions for the community
// of the conversation (the last one the user named in a message's extra "sinaid").
package com.ralsanex.imservice.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import im.BlockProto;
import im.IMChat;
import im.IMControl;
import im.IMPacket;
import im.ImChat;
import im.ImConversation;
import im.message.MessageSyncNotify;
import im.user.AuthResponse;
import im.user.UserBlockNotify;
import im.user.UserDeliveryNotify;
import im.user.UserDetachNotify;

public class ImServer {

    public static final int OPTION_OK = 0;
    public static final int OPTION_TOKEN_EXPIRED = 2000;
    public static final int OPTION_BAD_REQUEST = 400;
    public static final int PUSH_IM_NOTIFY = 10001;
    /** seconds between the client's sync heartbeats */
    public static final int HEARTBEAT_SECONDS = 30;
    private static final int DEFAULT_PAGE = 20;

    public interface PushListener {
        void onPush(int cmdId, byte[] buffer);
    }

    public static class StoredMessage {
        public final long version;
        public final String fromUid;
        public final String toUid;
        public final String msgId;
        public final String objectName;
        public final String content;
        public final long time;

        StoredMessage(long version, String fromUid, String toUid, String objectName, String content, long time) {
            this.version = version;
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.msgId = UUID.randomUUID().toString();
            this.objectName = objectName;
            this.content = content;
            this.time = time;
        }

        String peerOf(String uid) {
            return uid.equals(fromUid) ? toUid : fromUid;
        }

        boolean involves(String uid) {
            return uid.equals(fromUid) || uid.equals(toUid);
        }
    }

    private static final ImServer INSTANCE = new ImServer();

    private final List<StoredMessage> messages = new ArrayList<>();
    private long lastVersion = 0;
    /** reader -> peer -> version read up to */
    private final Map<String, Map<String, Long>> readVersions = new HashMap<>();
    /** owner -> peer -> version the conversation was removed up to */
    private final Map<String, Map<String, Long>> removedVersions = new HashMap<>();
    /** owner -> blocked uid -> time */
    private final Map<String, Map<String, Long>> blocks = new HashMap<>();
    private volatile String sessionUid;
    private final JSONObject robot = load("/imserver/robot.json");
    private volatile PushListener pushListener;

    public static ImServer getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener listener) {
        this.pushListener = listener;
    }

    /** The IM token of {@code uid}, as the app server hands it out (im/token). */
    public static String tokenFor(String uid) {
        return uid + "@" + Integer.toHexString(("im|" + uid).hashCode());
    }

    /** The robot's profile and questions. */
    public JSONObject getRobot() {
        return robot;
    }

    public String getSessionUid() {
        return sessionUid;
    }

    public void disconnect() {
        sessionUid = null;
    }

    /**
     * Answers one request packet with the bytes of a DataPacket, or null when no session is open (no link).
     */
    public byte[] handle(IMPacket.AuthPacket packet) {
        IMPacket.DataPacket.Builder reply = IMPacket.DataPacket.newBuilder()
                .setSequence(packet.getSequence())
                .setActionValue(packet.getActionValue() + 1)
                .setUid(packet.getUid());
        try {
            if (packet.getAction() == IMPacket.ACTION.USER_AUTH_REQ) {
                login(packet, reply);
                return reply.build().toByteArray();
            }
            String uid = sessionUid;
            if (uid == null) {
                return null;
            }
            ByteString data = packet.getData2();
            synchronized (this) {
                switch (packet.getAction()) {
                    case USER_CONTACT_REQ:
                        reply.setData(conversations(uid, IMControl.RangeRequest.parseFrom(data)).toByteString());
                        break;
                    case USER_DETACH_REQ: {
                        IMControl.SendRequest request = IMControl.SendRequest.parseFrom(data);
                        raise(removedVersions, uid, request.getRecipientId(), request.getSequence());
                        break;
                    }
                    case USER_DELIVERY_REQ: {
                        IMControl.QueryRequest request = IMControl.QueryRequest.parseFrom(data);
                        raise(readVersions, uid, request.getRecipientId(), request.getSequence());
                        break;
                    }
                    case USER_BLOCK_REQ: {
                        IMControl.ReadRequest request = IMControl.ReadRequest.parseFrom(data);
                        setBlocked(uid, request.getText(), request.getFlag());
                        break;
                    }
                    case USER_BLOCKLIST_REQ:
                        reply.setData(blockList(uid).toByteString());
                        break;
                    case MESSAGE_SEND_REQ: {
                        IMChat.SendMessageRequest request = IMChat.SendMessageRequest.parseFrom(data);
                        if (request.getRecipientId().isEmpty()) {
                            reply.setOption(OPTION_BAD_REQUEST).setText("no recipient");
                            break;
                        }
                        StoredMessage message = store(uid, request.getRecipientId(), request.getMessageType(), request.getContent());
                        reply.setData(IMChat.SendMessageResponse.newBuilder()
                                .setMsgId(message.msgId)
                                .setVersion(message.version)
                                .setTimestamp(message.time)
                                .build().toByteString());
                        if (robot.getString("imid").equals(request.getRecipientId())) {
                            answer(uid, request.getContent());
                        }
                        break;
                    }
                    case MESSAGE_SYNC_REQ:
                        reply.setData(IMChat.ProfileResponse.newBuilder().setVersion(latestVersion(uid)).build().toByteString());
                        break;
                    case MESSAGE_PULL_REQ:
                        reply.setData(history(uid, IMChat.HistoryRequest.parseFrom(data)).toByteString());
                        break;
                    default:
                        reply.setOption(OPTION_BAD_REQUEST).setText("unknown action " + packet.getActionValue());
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            reply.setOption(OPTION_BAD_REQUEST).setText(String.valueOf(e.getMessage()));
        }
        return reply.build().toByteArray();
    }

    private void login(IMPacket.AuthPacket packet, IMPacket.DataPacket.Builder reply) throws InvalidProtocolBufferException {
        IMControl.LoginRequest.parseFrom(packet.getData2());
        if (packet.getUid().isEmpty() || !tokenFor(packet.getUid()).equals(packet.getToken())) {
            reply.setOption(OPTION_TOKEN_EXPIRED).setText("token expired");
            return;
        }
        sessionUid = packet.getUid();
        long version;
        synchronized (this) {
            version = latestVersion(sessionUid);
        }
        reply.setData(AuthResponse.newBuilder()
                .setHeartbeat(HEARTBEAT_SECONDS)
                .setVersion(version)
                .build().toByteString());
    }

    /**
     * The robot's answer to what {@code uid} sent it (content JSON with "content" and extra "sinaid"):
     * its questions carry the community of the conversation, the last one that {@code uid} named to it.
     */
    private void answer(String uid, String content) {
        String text = JSON.parseObject(content).getString("content");
        String sinaId = null;
        for (StoredMessage message : messages) {
            JSONObject extra = message.fromUid.equals(uid) && message.toUid.equals(robot.getString("imid"))
                    ? JSON.parseObject(message.content).getJSONObject("extra") : null;
            if (extra != null && extra.getString("sinaid") != null && !extra.getString("sinaid").isEmpty()) {
                sinaId = extra.getString("sinaid");
            }
        }
        JSONArray questions = new JSONArray();
        for (Object o : robot.getJSONArray("questions")) {
            JSONObject question = (JSONObject) o;
            if (question.getString("question").equals(text)) {
                JSONObject answer = new JSONObject();
                answer.put("content", question.getString("answer"));
                deliver(robot.getString("imid"), uid, "LJ:TxtMsg", answer.toJSONString());
                return;
            }
            JSONObject item = new JSONObject();
            item.put("question", question.getString("question"));
            questions.add(item);
        }
        JSONObject list = new JSONObject();
        list.put("quJson", questions.toJSONString());
        list.put("sinaId", sinaId);
        deliver(robot.getString("imid"), uid, "app:RobotQuMessage", list.toJSONString());
    }

    private static JSONObject load(String resource) {
        try (InputStream in = ImServer.class.getResourceAsStream(resource)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long get(Map<String, Map<String, Long>> table, String owner, String peer) {
        Map<String, Long> row = table.get(owner);
        Long value = row == null ? null : row.get(peer);
        return value == null ? 0 : value;
    }

    private static void raise(Map<String, Map<String, Long>> table, String owner, String peer, long version) {
        Map<String, Long> row = table.get(owner);
        if (row == null) {
            row = new HashMap<>();
            table.put(owner, row);
        }
        row.put(peer, Math.max(get(table, owner, peer), version));
    }

    private static long number(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private StoredMessage store(String fromUid, String toUid, String objectName, String content) {
        StoredMessage message = new StoredMessage(++lastVersion, fromUid, toUid, objectName, content,
                Math.max(System.currentTimeMillis(), messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time + 1));
        messages.add(message);
        return message;
    }

    private boolean visible(String uid, StoredMessage message) {
        return message.involves(uid) && message.version > get(removedVersions, uid, message.peerOf(uid));
    }

    private long latestVersion(String uid) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).involves(uid)) {
                return messages.get(i).version;
            }
        }
        return 0;
    }

    private IMControl.RangeResponse conversations(String uid, IMControl.RangeRequest request) {
        // latest visible message per peer, newest conversation first
        Map<String, StoredMessage> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            StoredMessage message = messages.get(i);
            if (!visible(uid, message)) {
                continue;
            }
            String peer = message.peerOf(uid);
            if (!latest.containsKey(peer)) {
                latest.put(peer, message);
            }
            if (message.toUid.equals(uid) && !message.fromUid.equals(uid)
                    && message.version > get(readVersions, uid, peer)) {
                unread.put(peer, (unread.containsKey(peer) ? unread.get(peer) : 0) + 1);
            }
        }
        List<StoredMessage> list = new ArrayList<>(latest.values());
        // the library sends the 1-based page number in startOffset (DataManager.fetchConversations)
        int count = request.getCount() > 0 ? request.getCount() : DEFAULT_PAGE;
        int from = Math.max(0, request.getStartOffset() - 1) * count;
        IMControl.RangeResponse.Builder response = IMControl.RangeResponse.newBuilder().setSyncCount(list.size());
        for (int i = from; i < list.size() && i < from + count; i++) {
            StoredMessage message = list.get(i);
            String peer = message.peerOf(uid);
            response.addSession(ImConversation.ConversationList.Item.newBuilder()
                    .setTargetId(peer)
                    .setVersion(message.version)
                    .setTime(message.time)
                    .setUnreadCount(unread.containsKey(peer) ? unread.get(peer) : 0)
                    .setObjectName(message.objectName)
                    .setContent(message.content));
        }
        return response.build();
    }

    /**
     * A page of history from the given version on (ascending, "ver") or down to it ("ver.desc"), that version
     * included: the client joins a page to what it keeps by the version they share.
     */
    private IMChat.HistoryResponse history(String uid, IMChat.HistoryRequest request) {
        String peer = request.getTargetId();
        int limit = request.getType() > 0 ? request.getType() : DEFAULT_PAGE;
        boolean descending = "ver.desc".equals(request.getSort());
        List<StoredMessage> page = new ArrayList<>();
        if (descending) {
            for (int i = messages.size() - 1; i >= 0 && page.size() < limit; i--) {
                StoredMessage message = messages.get(i);
                if (visible(uid, message) && (peer.isEmpty() || message.peerOf(uid).equals(peer))
                        && (request.getDescVersion() <= 0 || message.version <= request.getDescVersion())) {
                    page.add(message);
                }
            }
        } else {
            for (int i = request.getOffset(); i < messages.size() && page.size() < limit; i++) {
                StoredMessage message = messages.get(i);
                if (visible(uid, message) && (peer.isEmpty() || message.peerOf(uid).equals(peer))
                        && message.version >= request.getVersion()) {
                    page.add(message);
                }
            }
        }
        IMChat.HistoryResponse.Builder response = IMChat.HistoryResponse.newBuilder();
        for (StoredMessage message : page) {
            response.addItem(ImChat.ChatHistory.Item.newBuilder()
                    .setVersion(message.version)
                    .setFromUid(number(message.fromUid))
                    .setToUid(number(message.toUid))
                    .setMsgId(message.msgId)
                    .setMessageType(message.objectName)
                    .setContent(message.content)
                    .setTimestamp(message.time));
        }
        return response.build();
    }

    private void setBlocked(String owner, String target, boolean blocked) {
        Map<String, Long> row = blocks.get(owner);
        if (row == null) {
            row = new LinkedHashMap<>();
            blocks.put(owner, row);
        }
        if (blocked) {
            row.put(target, System.currentTimeMillis());
        } else {
            row.remove(target);
        }
    }

    private BlockProto.BlockList.Response blockList(String uid) {
        BlockProto.BlockList.Response.Builder response = BlockProto.BlockList.Response.newBuilder();
        Map<String, Long> row = blocks.get(uid);
        if (row != null) {
            for (Map.Entry<String, Long> entry : row.entrySet()) {
                response.addUsers(BlockProto.BlockList.BlockedUser.newBuilder()
                        .setUid(number(entry.getKey()))
                        .setTime(entry.getValue()));
            }
        }
        return response.build();
    }

    // ---- what other parties do; the connected user hears of it through a notify ----

    /**
     * Another user sends a message; the connected recipient gets a sync notify. Returns its version.
     */
    public long deliver(String fromUid, String toUid, String objectName, String content) {
        StoredMessage message;
        synchronized (this) {
            message = store(fromUid, toUid, objectName, content);
        }
        if (toUid.equals(sessionUid)) {
            notify(IMPacket.ACTION.MESSAGE_SYNC_NTF, MessageSyncNotify.newBuilder().setVersion(message.version).build().toByteString());
        }
        return message.version;
    }

    /**
     * Another user reads the conversation with peerUid up to version; a connected peer gets a delivery notify.
     */
    public void markRead(String readerUid, String peerUid, long version) {
        synchronized (this) {
            raise(readVersions, readerUid, peerUid, version);
        }
        if (peerUid.equals(sessionUid)) {
            notify(IMPacket.ACTION.USER_DELIVERY_NTF, UserDeliveryNotify.newBuilder()
                    .setUid(number(readerUid)).setVersion(version).build().toByteString());
        }
    }

    /**
     * The conversation of ownerUid with peerUid is removed up to version (e.g. from another device).
     */
    public void removeConversation(String ownerUid, String peerUid, long version) {
        synchronized (this) {
            raise(removedVersions, ownerUid, peerUid, version);
        }
        if (ownerUid.equals(sessionUid)) {
            notify(IMPacket.ACTION.USER_DETACH_NTF, UserDetachNotify.newBuilder()
                    .setUid(number(peerUid)).setVersion(version).build().toByteString());
        }
    }

    /**
     * ownerUid blocks or unblocks targetUid; a connected target gets a block notify.
     */
    public void block(String ownerUid, String targetUid, boolean blocked) {
        synchronized (this) {
            setBlocked(ownerUid, targetUid, blocked);
        }
        if (targetUid.equals(sessionUid)) {
            notify(IMPacket.ACTION.USER_BLOCK_NTF, UserBlockNotify.newBuilder().setUid(number(ownerUid)).build().toByteString());
        }
    }

    /**
     * The same account signs in elsewhere: the connected user is sent offline.
     */
    public void kick() {
        if (sessionUid != null) {
            notify(IMPacket.ACTION.USER_OFFLINE_NTF, ByteString.EMPTY);
            sessionUid = null;
        }
    }

    /** The version up to which {@code readerUid} has read the conversation with {@code peerUid}. */
    public synchronized long getReadVersion(String readerUid, String peerUid) {
        return get(readVersions, readerUid, peerUid);
    }

    public synchronized List<StoredMessage> getMessages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    private void notify(IMPacket.ACTION action, ByteString data) {
        PushListener listener = pushListener;
        if (listener == null) {
            return;
        }
        listener.onPush(PUSH_IM_NOTIFY, IMPacket.DataPacket.newBuilder()
                .setSequence(System.currentTimeMillis())
                .setAction(action)
                .setOption(OPTION_OK)
                .setData(data)
                .setUid(sessionUid == null ? "" : sessionUid)
                .build().toByteArray());
    }
}
