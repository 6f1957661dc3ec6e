/*
 * Wraps one Smack XMPP TCP connection for the app: init stores the server settings, connect opens
 * the socket, and login authenticates and then builds the roster, one-to-one chat and
 * delivery-receipt managers. Each manager gets one internal listener that fans its events out to
 * sets of application listeners, so callers register with this class rather than with Smack, and
 * those registrations are kept across disconnect. Roster queries, friend management, user search,
 * vCards and room creation all read the shared connection, roster and serviceName fields, so most
 * of them throw NotConnectedException or return false until login has run. Messages go to
 * user@serviceName with extra subjects carrying chat host and chat type, sent either directly or
 * through RxJava Observables.
 */
package com.gardetro.mylibrary.modules.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.gardetro.mylibrary.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

import rx.Observable;
import rx.Subscriber;

/**
 * XMPP管理器
 */
@SuppressWarnings("unused")
public class XmppManager {

    /**
     * Used by sendMsg as the language tag of an extra message subject that carries the chat type,
     * which the send helpers set to "device".
     */
    public static final String KEY_SUBJECT_CHAT_TYPE = "chatType";
    /**
     * Used by sendMsg as the language tag of an extra message subject that carries the chat host,
     * which the send helpers set to the recipient name.
     */
    public static final String KEY_SUBJECT_CHAT_HOST = "chatHost";
    private static final String TAG = "lwl";
    /**
     * Connect timeout in milliseconds passed to the connection builder; a server that does not
     * answer within five seconds makes connect() fail.
     */
    private static final int TIMEOUT = 5000;//超时时间
    /**
     * Created lazily by getInstance and holds all connection state for the process.
     */
    private static XmppManager instance;
    /**
     * Copy-on-write sets: adding the same listener twice keeps one copy, and dispatch iterates
     * over a snapshot, so a listener may remove itself or others while it is being called.
     */
    private final Collection<RosterListener> rosterListeners = new CopyOnWriteArraySet<>();

    private final Collection<ChatMessageListener> chatMessageListeners = new CopyOnWriteArraySet<>();

    private final Collection<ReceiptReceivedListener> receiptReceivedListeners = new CopyOnWriteArraySet<>();
    private String serviceName;
    private String host;
    private int port;
    private String resource;
    private AbstractXMPPConnection connection;
    private Roster roster;
    private ChatManager chatManager;
    private MultiUserChatManager multiUserChatManager;
    private DeliveryReceiptManager deliveryReceiptManager;
    /**
     * Registered on the chat manager at login. Attaches a forwarding listener to every chat Smack
     * reports, whether sendMsg created it locally or an incoming message opened it, so each
     * message reaches every listener in chatMessageListeners.
     */
    private ChatManagerListener baseChatManagerListener = new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean createdLocally) {
            chat.addMessageListener(new ChatMessageListener() {
                @Override
                public void processMessage(Chat chat, Message message) {
                    if (chatMessageListeners != null && chatMessageListeners.size() > 0) {
                        for (ChatMessageListener chatMessageListener : chatMessageListeners) {
                            chatMessageListener.processMessage(chat, message);
                        }
                    }
                }
            });
        }
    };
    /**
     * Fans roster additions, updates, deletions and presence changes out to every registered
     * RosterListener; attached to the roster in buildRoster and detached in disconnect.
     */
    private RosterListener baseRosterListener = new RosterListener() {
        @Override
        public void entriesAdded(Collection<String> addresses) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener rosterListener : rosterListeners) {
                    rosterListener.entriesAdded(addresses);
                }
            }
        }

        @Override
        public void entriesUpdated(Collection<String> addresses) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener rosterListener : rosterListeners) {
                    rosterListener.entriesUpdated(addresses);
                }
            }
        }

        @Override
        public void entriesDeleted(Collection<String> addresses) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener rosterListener : rosterListeners) {
                    rosterListener.entriesDeleted(addresses);
                }
            }
        }

        @Override
        public void presenceChanged(Presence presence) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener rosterListener : rosterListeners) {
                    rosterListener.presenceChanged(presence);
                }
            }
        }
    };
    /**
     * Added to the multi-user chat manager when that manager is first built and removed in
     * disconnect; its handler takes no action on a received invitation.
     */
    private InvitationListener baseInvitationListener = new InvitationListener() {
        @Override
        public void invitationReceived(XMPPConnection conn, MultiUserChat room, String inviter, String reason, String password, Message message) {

        }
    };
    private InvitationRejectionListener baseInvitationRejectionListener = new InvitationRejectionListener() {
        @Override
        public void invitationDeclined(String invitee, String reason) {

        }
    };
    /**
     * Relays each connection event to the single connectionListener slot. The field is read when
     * each event arrives, so a later setConnectionListener call takes effect without
     * re-registering anything on the connection.
     */
    private ConnectionListener baseConnectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            if (connectionListener != null) {
                connectionListener.connected(connection);
            }
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            if (connectionListener != null) {
                connectionListener.authenticated(connection, resumed);
            }
        }

        @Override
        public void connectionClosed() {
            if (connectionListener != null) {
                connectionListener.connectionClosed();
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            if (connectionListener != null) {
                connectionListener.connectionClosedOnError(e);
            }
        }

        @Override
        public void reconnectionSuccessful() {
            if (connectionListener != null) {
                connectionListener.reconnectionSuccessful();
            }
        }

        @Override
        public void reconnectingIn(int seconds) {
            if (connectionListener != null) {
                connectionListener.reconnectingIn(seconds);
            }
        }

        @Override
        public void reconnectionFailed(Exception e) {
            if (connectionListener != null) {
                connectionListener.reconnectionFailed(e);
            }
        }
    };

    /**
     * Holds one listener only; setConnectionListener replaces it, and null turns the relay into a
     * no-op.
     */
    private ConnectionListener connectionListener;

    /**
     * Forwards each delivery receipt to all registered receipt listeners; receiptId can be matched
     * against the stanza id that sendMsg returns.
     */
    private ReceiptReceivedListener baseReceiptReceivedListener = new ReceiptReceivedListener() {
        @Override
        public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {
            if (receiptReceivedListeners != null && receiptReceivedListeners.size() > 0) {
                for (ReceiptReceivedListener receiptReceivedListener : receiptReceivedListeners) {
                    receiptReceivedListener.onReceiptReceived(fromJid, toJid, receiptId, receipt);
                }
            }
        }
    };

    /**
     * 获取单例
     *
     * @return
     */
    public static XmppManager getInstance() {
        // Built on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new XmppManager();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param serviceName
     * @param resource
     * @param host
     * @param port
     */
    public void init(String serviceName, String resource, String host, int port) {
        // Only stores the values; nothing connects until connect() reads them, so init must run
        // first. serviceName is also the domain appended to every bare user name in the JIDs built
        // below.
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        this.resource = resource;
    }

    /**
     * 创建微聊通讯录
     *
     * @return
     */
    private Roster buildRoster() {
        // Builds only when logged in; otherwise it returns the roster field as it stands, which is
        // null before login and after disconnect. Each authenticated call fetches the instance
        // again and adds the listener again.
        if (isAuthenticated()) {
            roster = Roster.getInstanceFor(connection);
            roster.addRosterListener(baseRosterListener);
            // accept_all makes Smack approve incoming subscription requests automatically, so
            // contacts can add this user without any prompt in the app.
            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        }
        return roster;
    }

    /**
     * 创建Chat管理器
     *
     * @return
     */
    private ChatManager buildChatManager() {
        // Same pattern as buildRoster: when not authenticated it returns the existing field, which
        // can be null.
        if (isAuthenticated()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chatManager.addChatListener(baseChatManagerListener);
        }
        return chatManager;
    }

    /**
     * 创建多用户聊天管理器
     *
     * @return
     */
    private MultiUserChatManager buildMultiUserChatManager() {
        // Unlike the other builders, this one caches: once built, the manager is returned
        // unchanged until disconnect clears it, and before login with nothing cached it returns
        // null.
        if (isAuthenticated() && multiUserChatManager == null) {
            multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
            multiUserChatManager.addInvitationListener(baseInvitationListener);
        }
        return multiUserChatManager;
    }


    /**
     * 创建消息回执管理器
     *
     * @return
     */
    private DeliveryReceiptManager buildDeliveryReceiptManager() {
        if (isAuthenticated()) {
            deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(connection);
            // With auto-add, Smack attaches a receipt request to outgoing messages, and
            // AutoReceiptMode.always makes it answer every receipt request it receives.
            deliveryReceiptManager.autoAddDeliveryReceiptRequests();   //自动添加回应请求，
            deliveryReceiptManager.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
            deliveryReceiptManager.addReceiptReceivedListener(baseReceiptReceivedListener);
        }
        return deliveryReceiptManager;
    }

    /**
     * Null is ignored, and a listener that is already present is not added twice.
     */
    public void addRosterListener(RosterListener rosterListener) {
        if (rosterListener != null) {
            rosterListeners.add(rosterListener);
        }
    }

    public void addChatMessageListener(ChatMessageListener chatMessageListener) {
        if (chatMessageListener != null) {
            chatMessageListeners.add(chatMessageListener);
        }
    }

    public void addReceiptReceivedListener(ReceiptReceivedListener receiptReceivedListener) {
        if (receiptReceivedListener != null) {
            receiptReceivedListeners.add(receiptReceivedListener);
        }
    }

    /**
     * Removing a listener that is not in the set does nothing.
     */
    public void removeRosterListener(RosterListener rosterListener) {
        rosterListeners.remove(rosterListener);
    }

    public void removeChatMessageListener(ChatMessageListener chatMessageListener) {
        chatMessageListeners.remove(chatMessageListener);
    }

    public void removeReceiptReceivedListener(ReceiptReceivedListener receiptReceivedListener) {
        receiptReceivedListeners.remove(receiptReceivedListener);
    }

    public void removeAllRosterListeners() {
        rosterListeners.clear();
    }

    public void removeAllChatMessageListeners() {
        chatMessageListeners.clear();
    }

    /**
     * 设置连接状态监听
     *
     * @param connectionListener
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * 连接
     */
    public void connect() throws IOException, XMPPException, SmackException {
        // Does nothing when already connected. Settings from init are read only here, so a later
        // init call affects only the next new connection.
        if (!isConnect()) {
            //xmpp推送服务器地址
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            // ifpossible uses TLS when the server offers it and continues without it otherwise.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible);
            // With an empty or null resource the builder is left at its default.
            if (!TextUtils.isEmpty(resource)) {
                builder.setResource(resource);
            }
            builder.setHost(host);
            builder.setPort(port);
            builder.setConnectTimeout(TIMEOUT);
            builder.setServiceName(serviceName);
            builder.setDebuggerEnabled(false);
            // The field is assigned before connect() runs, so if connect() throws, the field holds
            // an unconnected object; isConnect then reports false and the next call builds a fresh
            // connection.
            connection = new XMPPTCPConnection(builder.build());
            // Attached before connecting so that the connected event is relayed as well.
            connection.addConnectionListener(baseConnectionListener);
            connection.connect();
            L.d(TAG, "已连接");
        }
    }

    /**
     * 注册
     *
     * @param userName
     * @param password
     */
    public void register(String userName, String password) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // Uses the current connection field, so connect() must have run; this code does not
        // require a login first.
        AccountManager accountManager = AccountManager.getInstance(connection);
        accountManager.createAccount(userName, password);
    }

    /**
     * 判断是否连接
     *
     * @return
     */
    public boolean isConnect() {
        // Returns false before the first connect and after disconnect has cleared the field.
        return connection != null && connection.isConnected();
    }

    /**
     * 判断是否已经登陆
     *
     * @return
     */
    public boolean isAuthenticated() {
        return isConnect() && connection.isAuthenticated();
    }

    /**
     * 登陆
     *
     * @param username
     * @param password
     * @throws XMPPException
     * @throws SmackException
     * @throws IOException
     */
    public void login(String username, String password) throws IOException, XMPPException, SmackException {
        // Only a missing connection is checked here; an existing connection that has dropped is
        // passed to Smack's login as is.
        if (connection == null) {
            throw new SmackException.NotConnectedException();
        }
        L.d(TAG, "xmpp, 登陆账号:" + username);
        connection.login(username, password);
        // The managers are built only after login succeeds, because each builder checks
        // isAuthenticated; a failed login throws before reaching them.
        buildRoster();
        buildChatManager();
        buildDeliveryReceiptManager();
        L.d(TAG, "xmpp, 登陆成功");
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // When not connected, nothing is cleared, so fields left by a session that dropped on its
        // own stay set until a disconnect happens while connected.
        if (isConnect()) {
            L.d(TAG, "xmpp, 关闭连接");
            connection.disconnect();
            if (baseConnectionListener != null) {
                connection.removeConnectionListener(baseConnectionListener);
            }
            // The application listener sets and connectionListener are not cleared, so after a new
            // connect and login they receive events again.
            connection = null;
            // Each manager is tied to the old connection, so its base listener is detached and the
            // field is nulled; the builders then fetch new managers at the next login.
            if (roster != null) {
                roster.removeRosterListener(baseRosterListener);
                roster = null;
            }
            if (chatManager != null) {
                chatManager.removeChatListener(baseChatManagerListener);
                chatManager = null;
            }
            if (multiUserChatManager != null) {
                multiUserChatManager.removeInvitationListener(baseInvitationListener);
                multiUserChatManager = null;
            }
            if (deliveryReceiptManager != null) {
                deliveryReceiptManager = null;
            }
        }
    }

    /**
     * 搜索用户
     *
     * @param key
     * @return
     * @throws SmackException.NotConnectedException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NoResponseException
     */
    public List<Map<String, String>> searchUsers(String key) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException,
            SmackException.NoResponseException {
        // Needs a connected session; the search service is addressed as "search." followed by the
        // server's service name.
        UserSearchManager searchManager = new UserSearchManager(connection);
        Form searchForm = searchManager.getSearchForm("search." + connection.getServiceName());
        Form answerForm = searchForm.createAnswerForm();
        // Asks the server to match the key against both the Name and Username fields.
        answerForm.setAnswer("Name", true);
        answerForm.setAnswer("Username", true);
        answerForm.setAnswer("search", key);
        ReportedData data = searchManager.getSearchResults(answerForm, "search." + connection.getServiceName());
        List<ReportedData.Row> rows = data.getRows();
        List<Map<String, String>> users = new ArrayList<>();
        // Each result row becomes a map with exactly four keys, and a missing column gives ""
        // rather than null; no rows gives an empty list.
        for (ReportedData.Row row : rows) {
            Map<String, String> userMap = new HashMap<>();
            userMap.put("Username", getListFirstString(row.getValues("Username")));
            userMap.put("Name", getListFirstString(row.getValues("Name")));
            userMap.put("Email", getListFirstString(row.getValues("Email")));
            userMap.put("JID", getListFirstString(row.getValues("JID")));
            users.add(userMap);
        }
        return users;
    }

    /**
     * Returns the first value, or "" for a null or empty list; for example ["bob","x"] gives
     * "bob".
     */
    private String getListFirstString(List<String> list) {
        return list != null && list.size() > 0 ? list.get(0) : "";
    }

    /**
     * 添加好友(微聊通讯录)
     *
     * @param user
     * @param name
     * @param groups
     * @return
     */
    public boolean addFriend(String user, String name, String[] groups) {
        try {
            // Refreshes the roster when logged in, otherwise uses the cached field; a null roster
            // makes the method return false without contacting the server.
            Roster roster = buildRoster();
            if (roster != null) {
                // user is a bare name: with serviceName "example" and user "bob", the entry is
                // "bob@example". Returns true when createEntry completes without throwing; each
                // caught exception is printed and reported as false.
                roster.createEntry(user + "@" + serviceName, name, groups);
                return true;
            }
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getUserName(String jid) {
        // Cuts at the last "@": "bob@example" gives "bob", "a@b@c" gives "a@b", and a string with
        // no "@" comes back unchanged; a null jid throws NullPointerException.
        return jid.contains("@") ? jid.substring(0, jid.lastIndexOf("@")) : jid;
    }

    /**
     * 列出所有好友
     *
     * @return
     * @throws SmackException.NotConnectedException
     */
    public List<Map<String, Object>> listFriends() throws SmackException.NotConnectedException {
        // roster is set only by a login, so this throws until then, even on a connected session.
        if (roster == null) {
            throw new SmackException.NotConnectedException();
        }
        Collection<RosterEntry> it = roster.getEntries();
        List<Map<String, Object>> friends = new ArrayList<>();
        for (RosterEntry entry : it) {
            Map<String, Object> friend = new HashMap<>();
            // Values keep their Smack types: Groups is the entry's group collection, Status and
            // Type are roster enums, and User is the bare JID.
            friend.put("Name", entry.getName());
            friend.put("Groups", entry.getGroups());
            friend.put("Status", entry.getStatus());
            friend.put("Type", entry.getType());
            friend.put("User", entry.getUser());
            friends.add(friend);
        }
        return friends;
    }

    /**
     * 列出所有组
     *
     * @return
     * @throws SmackException.NotConnectedException
     */
    public List<Map<String, Object>> listGroups() throws SmackException.NotConnectedException {
        if (roster == null) {
            throw new SmackException.NotConnectedException();
        }
        // Each map carries the group name, the group's entries, and their count; the list is empty
        // when the roster has no groups.
        Collection<RosterGroup> groups = roster.getGroups();
        List<Map<String, Object>> groupDatas = new ArrayList<>();
        for (RosterGroup group : groups) {
            Map<String, Object> groupData = new HashMap<>();
            groupData.put("Name", group.getName());
            groupData.put("Entries", group.getEntries());
            groupData.put("EntryCount", group.getEntryCount());
            groupDatas.add(groupData);
        }
        return groupDatas;
    }

    /**
     * 判断用户是否在线
     *
     * @param user
     * @return
     */
    public boolean isOnline(String user) {
        if (roster != null) {
            // user is a bare name. Returns true when Smack holds at least one available presence
            // for user@serviceName, and false when it holds none or no roster has been built.
            List<Presence> presences = roster.getAvailablePresences(user + "@" + serviceName);
            return presences != null && presences.size() > 0;
        }
        return false;
    }

    /**
     * 判断设备是否为好友
     *
     * @param jid
     * @return
     * @throws SmackException.NotConnectedException
     */
    public boolean isAddFriend(String jid) throws SmackException.NotConnectedException {
        if (roster == null) {
            throw new SmackException.NotConnectedException();
        }
        // Unlike most methods here, jid must already include the domain. Only a mutual
        // subscription (both) counts, so a pending or one-way entry returns false.
        RosterEntry entry = roster.getEntry(jid);
        return entry != null && entry.getType() == RosterPacket.ItemType.both;
    }

    /**
     * 判断设备是否为好友
     *
     * @param userName
     * @return
     * @throws SmackException.NotConnectedException
     */
    public boolean isAddFriendByUserName(String userName) throws SmackException.NotConnectedException {
        // Appends the service domain, so "dev1" becomes "dev1@" plus serviceName, and then
        // delegates.
        return isAddFriend(userName + "@" + serviceName);
    }

    /**
     * 添加设备为好友
     *
     * @param jid
     */
    public void addFriend(String jid) {
        try {
            // The argument goes to the user-name variant, so serviceName is appended to it. The
            // method only logs when no mutual subscription exists, and it prints and swallows the
            // exception raised before login.
            if (!isAddFriendByUserName(jid)) {
                L.d(TAG, "添加设备为好友");
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取好友关系
     *
     * @param user
     * @return
     * @throws SmackException.NotConnectedException
     */
    public RosterPacket.ItemType getFriendStatus(String user) throws SmackException.NotConnectedException {
        if (roster == null) {
            throw new SmackException.NotConnectedException();
        }
        RosterEntry entry = roster.getEntry(user + "@" + serviceName);
        // A missing entry maps to ItemType.none, so callers cannot tell "not in roster" apart from
        // an entry whose subscription is none.
        return entry == null ? RosterPacket.ItemType.none : entry.getType();
    }

    /**
     * 删除好友(微聊通讯录)
     *
     * @param user
     * @throws SmackException.NotLoggedInException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public void removeFriend(String user) throws SmackException.NotLoggedInException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, SmackException.NoResponseException {
        // Silent no-op before login, or when user@serviceName is not in the roster.
        if (roster != null) {
            String jid = user + "@" + serviceName;
            RosterEntry entry = roster.getEntry(jid);
            if (entry != null) {
                roster.removeEntry(entry);
            }
        }
    }

    /**
     * Nothing is sent until subscription, and each subscription sends again. Uses to as both
     * recipient and chat host, with type "device" and no explicit receipt; emits true and then
     * completes, or passes NotConnectedException to onError.
     */
    public Observable<Boolean> sendMsgObservable(final String to, final String msgType, final String body) {
        Log.d(TAG, "sendSingMsg, to=" + to + ", msgType=" + msgType + ", body=" + body);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    sendMsg(to, to, "device", msgType, body, false);
                    Log.d(TAG, "sendSingMsg, success");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    Log.d(TAG, "sendSingMsg, SmackException.NotConnectedException");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Same flow for a BaseCmdEvent; its message type and content are read at subscription time, so
     * changes made to cmd before subscribing are what get sent.
     */
    public <T extends BaseCmdEvent> Observable<Boolean> sendMsgObservable(final String to, final T cmd) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    String msgType = cmd.getMsgType();
                    String msgContent = cmd.getMsgContent();
                    sendMsg(to, to, "device", msgType, msgContent, false);
                    Log.d(TAG, "sendSingMsg, to=" + to + ", msgType=" + msgType + ", body=" + msgContent);
                    Log.d(TAG, "sendSingMsg, success");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    Log.d(TAG, "sendSingMsg, SmackException.NotConnectedException");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends the commands in list order on the subscribing thread. The first NotConnectedException
     * stops the loop, leaving earlier messages already sent, and goes to onError; an empty list
     * sends nothing and still emits true.
     */
    public <T extends BaseCmdEvent> Observable<Boolean> sendMsgsObservable(final String to, final List<T> cmds) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    for (T cmd : cmds) {
                        String msgType = cmd.getMsgType();
                        String msgContent = cmd.getMsgContent();
                        sendMsg(to, to, "device", msgType, msgContent, false);
                        Log.d(TAG, "sendSingMsg, to=" + to + ", msgType=" + msgType + ", body=" + msgContent);
                    }
                    Log.d(TAG, "sendMsgs, success");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    Log.d(TAG, "sendMsgs, SmackException.NotConnectedException");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 发送单条消息
     *
     * @param to
     * @param msgType
     * @param body
     */
    public void sendSingMsg(String to, String msgType, String body) {
        // Fire-and-forget form: a missing chat manager is logged and swallowed, so the caller gets
        // no failure signal.
        try {
            sendMsg(to, to, "device", msgType, body, false);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            Log.d(TAG, "sendSingMsg, SmackException.NotConnectedException");
        }
    }

    /**
     * 发送消息到用户(微聊消息通道)
     *
     * @param user
     * @param body
     * @throws SmackException.NotConnectedException
     */
    public String sendMsg(String user, String chatHost, String chatType, String msgType, String body, boolean needReceipt)
            throws SmackException.NotConnectedException {
        // chatManager is set only after login, so calls made before it fail here.
        if (chatManager == null) {
            throw new SmackException.NotConnectedException();
        }
        // A new Chat is created on every call, and baseChatManagerListener attaches a forwarding
        // listener to each one.
        Chat chat = chatManager.createChat(user + "@" + this.serviceName);
        if (chat == null) {
            throw new SmackException.NotConnectedException();
        }
        Message message = new Message();
        message.setBody(body);
        // msgType goes in the default subject; chatHost and chatType go in extra subjects tagged
        // with the KEY_SUBJECT constants, and each is skipped when empty or null.
        message.setSubject(msgType);
        if (!TextUtils.isEmpty(chatHost)) {
            message.addSubject(KEY_SUBJECT_CHAT_HOST, chatHost);
        }
        if (!TextUtils.isEmpty(chatType)) {
            message.addSubject(KEY_SUBJECT_CHAT_TYPE, chatType);
        }
        if (needReceipt) {
            // Adds an explicit receipt request; the returned stanza id is the value a receipt
            // listener later sees as receiptId.
            DeliveryReceiptRequest.addTo(message);
        }
        chat.sendMessage(message);
        return message.getStanzaId();
    }

    /**
     * 创建房间
     *
     * @param roomName
     * @param password
     * @param roomConfiguration
     */
    public void createRoom(String roomName, String password, RoomConfiguration roomConfiguration) throws XMPPException.XMPPErrorException, SmackException {
        // Returns null when not logged in and nothing is cached, since the builder only creates
        // the manager after authentication.
        MultiUserChatManager multiUserChatManager = buildMultiUserChatManager();
        MultiUserChat multiUserChat = multiUserChatManager.getMultiUserChat(roomName + "@conference." + serviceName);
        // Creates the room using the logged-in user's own address as the nickname.
        multiUserChat.create(connection.getUser());
        Form form = multiUserChat.getConfigurationForm();
        Form submitForm = form.createAnswerForm();
        List<FormField> fields = form.getFields();
        for (FormField field : fields) {
            L.d(TAG, field.getLabel() + "=" + field.getVariable());
            // Copies each visible field's default into the answer form, so the submission is
            // complete before specific options are overridden below.
            if (!FormField.Type.hidden.equals(field.getType()) && field.getVariable() != null) {
                submitForm.setDefaultAnswer(field.getVariable());   //设置默认值作为答案
            }
        }
        List<String> owners = new ArrayList<>();
        owners.add(connection.getUser());
        // With a null configuration the defaults stay in place and password is ignored, because
        // the owner list and the password are set only inside this branch.
        if (roomConfiguration != null) {
            submitForm.setAnswer("muc#roomconfig_roomowners", owners);//设置创建者
            submitForm.setAnswer("muc#roomconfig_persistentroom", roomConfiguration.isPersistentRoom());//设置成持久聊天室
            submitForm.setAnswer("muc#roomconfig_membersonly", roomConfiguration.isMemberOnly());
            submitForm.setAnswer("muc#roomconfig_allowinvites", roomConfiguration.isAllowInvites());
            submitForm.setAnswer("muc#roomconfig_enablelogging", roomConfiguration.isEnableLogging());
            submitForm.setAnswer("x-muc#roomconfig_reservednick", roomConfiguration.isReservedNick());
            submitForm.setAnswer("x-muc#roomconfig_canchangenick", roomConfiguration.isCanChangeNick());
            submitForm.setAnswer("x-muc#roomconfig_registration", roomConfiguration.isRegistration());
            // A non-empty password both turns on password protection and sets the secret.
            if (!TextUtils.isEmpty(password)) {
                submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
                submitForm.setAnswer("muc#roomconfig_roomsecret", password);
            }
        }
        // Submits the answer form built above, with defaults plus any overrides, as the room's
        // configuration.
        multiUserChat.sendConfigurationForm(submitForm);
    }

    /**
     * 获取用户VCard(用户名片)
     *
     * @return
     * @throws SmackException.NotConnectedException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NoResponseException
     */
    public VCard getUserVCard() throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // Requires a logged-in session and loads the current user's own card.
        if (!isAuthenticated()) {
            throw new SmackException.NotConnectedException();
        }
        VCardManager vCardManager = VCardManager.getInstanceFor(connection);
        return vCardManager.loadVCard();
    }

    /**
     * 更新用户VCard(用户名片)
     *
     * @param vCard
     * @throws SmackException.NotConnectedException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NoResponseException
     */
    public void saveVCard(VCard vCard) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // Checks only for a connection, not a login, unlike getUserVCard.
        if (!isConnect()) {
            throw new SmackException.NotConnectedException();
        }
        VCardManager vCardManager = VCardManager.getInstanceFor(connection);
        vCardManager.saveVCard(vCard);
    }
}
