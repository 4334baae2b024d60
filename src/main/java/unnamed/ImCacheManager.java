/*
 * Keeps the IM client's in-memory state in one shared object: call, login and screen flags, the
 * friend list with a uid-keyed lookup map, groups, emotions, chat backgrounds, id lists and
 * per-uid maps. getInstance creates the object lazily and releaseInstance drops it, after which
 * the next getInstance starts empty. Most collections are created by their first writer, and
 * readers mostly treat a null collection as empty, answering null, false or 0. A nickname lookup
 * that misses posts a FetchUserInfoEvent on EventBus. The methods near the end give screen-facing
 * names to these same fields, for example login and socket state both reading ready.
 */
package unnamed;

import android.text.TextUtils;

import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.app.executor.response.SearchEmotionInfoResponse;
import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.MessageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class ImCacheManager {

    /**
     * Set by getInstance on first use and cleared by releaseInstance; a getInstance call after a
     * release builds a new object whose caches and flags all start out empty.
     */
    public static ImCacheManager instance;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean visible;

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void handleUid(int uid) {
    }
    public boolean scrolling ;
    public List<String> followIds;
    /**
     * Creates the list on first use and keeps duplicates, so an id added twice needs two
     * removePendingId calls, since List.remove drops only the first occurrence.
     */
    public void  addPendingId(String id){
        if(null== this.pendingIds){
            this.pendingIds=new ArrayList<>();
        }  this.pendingIds.add(id);
    }
    public List<String> pendingIds;

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public boolean logged;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean active;
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public volatile boolean online;

    public boolean isMutedAll() {
        return mutedAll;
    }

    public void setMutedAll(boolean mutedAll) {
        this.mutedAll = mutedAll;
    }

    public boolean mutedAll;

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean inCall;

    public String draftText;

    /**
     * Along with friendMap and friendMapCopy, which are built at their declarations, cacheFiles,
     * tagList and lastSeenTimes start as empty collections; the other collections stay null until
     * a setter supplies them or a writer method creates them.
     */
    public ImCacheManager() {
        new HashMap<>();
        cacheFiles = new HashMap<>();
        this.tagList = new ArrayList<String>();
        new HashMap<String, String>();
        lastSeenTimes = new HashMap<>();
    }

    /**
     * The second check, made while holding the class lock, stops a caller that waited on the lock
     * from building a second object after the first caller has built one.
     */
    public static ImCacheManager getInstance() {
        if (instance == null) {
            synchronized (ImCacheManager.class) {
                if (instance == null) {
                    instance = new ImCacheManager();
                }
            }
        }
        return instance;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean selectAll;

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean sticky;

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean firstLoad;

    public boolean isPendingSync() {
        return pendingSync;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    public boolean pendingSync;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean playing;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean hidden;

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean autoDownload;


    /**
     * Reads the static field, so it reports on the shared instance, not on the object it is called
     * on; true from releaseInstance until the next getInstance.
     */
    public boolean isInstanceReleased() {
        return instance == null;
    }

    public List<GroupInfoDataBean> groups = null;

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean removable;
    /**
     * Created by enqueueRequest on first use; getRequestQueue returns null before that.
     */
    public LinkedBlockingQueue<List<String>> requestQueue;
    public List<FriendDetailedInfo> friends = null;

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public boolean deleting;
    public List<FriendDetailedInfo> recentFriends = null;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean locked;
    public boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean started;

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Only the static reference is dropped; code that still holds this object keeps reading and
     * writing its data.
     */
    public void releaseInstance() {
        instance = null;
    }

    public void setGroups(List<GroupInfoDataBean> groups) {
        this.groups = groups;
    }

    /**
     * Stores the list and rebuilds friendMap keyed by getFriendUid, so the same FriendDetailedInfo
     * objects sit in both, and edits made through updateRemarkName or updateNickname show up in
     * getFriends too. A null list leaves friends as a new empty list and friendMap empty. If two
     * entries share a uid, the later one wins in the map.
     */
    public void setFriends(List<FriendDetailedInfo> friends) {
        this.friends = friends;
        if (this.friends == null) {
            this.friends = new ArrayList<FriendDetailedInfo>();
        }
        if (this.friendMap == null) {
            this.friendMap = new HashMap<String, FriendDetailedInfo>();
        } else {
            this.friendMap.clear();
        }

        if (friends == null) {
            return;
        }
        for (FriendDetailedInfo info : friends) {
            this.friendMap.put(info.getFriendUid(), info);
        }
    }

    /**
     * 获取好友指定的显示名，如果没有则返回昵称
     */
    public String getDisplayName(String friendId) {
        // Returns an empty string, not null, when the map is missing or the uid is unknown.
        if (friendMap == null) {
            return "";
        }
        FriendDetailedInfo info = this.friendMap.get(friendId);
        if (info == null) {
            return "";
        }
        String alias = info.getRemarkName();
        // A null or empty remark falls back to the nickname: remark "" with nickname "Ann" gives
        // "Ann", while remark "Boss" gives "Boss".
        return (alias != null && !alias.isEmpty() ? alias : info.getNickname());
    }

    /**
     * Unlike getDisplayName, this returns null for an unknown uid and does not fall back to the
     * nickname.
     */
    public String getRemarkName(String uid) {
        if (friendMap == null) {
            return null;
        }
        FriendDetailedInfo info = this.friendMap.get(uid);
        if (info == null) {
            return null;
        }
        return info.getRemarkName();
    }

    /**
     * Creates the map on first read, so the lookup always has a map to query; the int uid is boxed
     * to the same Integer key that putNickname and setNicknames use.
     */
    public String getNicknameById(int uid) {
        if (null == nicknames) nicknames = new HashMap<>();
        return nicknames.get(uid);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean connected;

    /**
     * Returns the cached nickname; if none is cached, requests it once while online.
     */
    public String getUserNickname(int sid) {
        // Goes through getInstance rather than this, so on a released object it still reads and
        // writes the current shared instance.
        String nickname = ImCacheManager.getInstance().getNicknameById(sid);
        if (TextUtils.isEmpty(nickname)) {
            // groupIds also records the uids already requested here: once a uid is added, later
            // calls skip the request until removeGroupId takes it out. When offline, nothing is
            // recorded, so the next call made while online tries again.
            if (!ImCacheManager.getInstance().containsGroupId(sid)) {
                // Online state comes from NetworkStateMonitor, not from this class's online flag.
                if (NetworkStateMonitor.getInstance().isOnline()) {
                    ImCacheManager.getInstance().addGroupId(sid);
                    FetchUserInfoEvent fetchUserInfoEvent = new FetchUserInfoEvent(sid);
                    // This call still returns the null or empty value it read; a name appears on
                    // later calls only after something stores it through putNickname or
                    // setNicknames.
                    EventBus.getDefault().post(fetchUserInfoEvent);

                }

            }

        }
        return nickname;

    }

    public List<FriendDetailedInfo> getFriends() {
        return friends;
    }

    /**
     * 更新好友备注
     */
    public boolean updateRemarkName(String uid, String remarkName) {
        // Changes the shared FriendDetailedInfo in place, so the new remark is also seen through
        // getFriends and getFriend. An unknown uid returns false and changes nothing.
        if (friendMap == null) {
            return false;
        }
        FriendDetailedInfo info = this.friendMap.get(uid);
        if (info == null) {
            return false;
        }
        info.setRemarkName(remarkName);
        this.friendMap.put(uid, info);
        return true;
    }

    /**
     * 更新好友昵称
     */
    public boolean updateNickname(String uid, String nickname) {
        // Uses the same lookup and in-place update as updateRemarkName, applied to the nickname;
        // it returns false for an unknown uid.
        if (friendMap == null) {
            return false;
        }
        FriendDetailedInfo info = this.friendMap.get(uid);
        if (info == null) {
            return false;
        }

        info.setNickname(nickname);
        this.friendMap.put(uid, info);
        return true;
    }

    /**
     * Only the lookup map changes: getFriends still lists the entry, while getFriend,
     * containsFriend and getDisplayName no longer find it.
     */
    public void removeFriend(String sid) {
        if (friendMap != null) {
            friendMap.remove(sid);
        }
    }

    public Map<String, String> extras;

    public boolean dirty;

    /**
     * 获取额外关联
     */
    public String getExtra(String key) {
        // A read on a fresh cache creates the map and returns null.
        if (extras == null) extras = new HashMap<String, String>();
        return extras.get(key);
    }

    public void putExtra(String key, String value) {
        if (extras == null) extras = new HashMap<String, String>();
        extras.put(key, value);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    /**
     * uid-to-friend lookup rebuilt by setFriends and read by getDisplayName, getRemarkName,
     * getFriend, containsFriend and the update methods.
     */
    public Map<String, FriendDetailedInfo> friendMap = new HashMap<String, FriendDetailedInfo>();
    /**
     * uid lookup over the recent-friends list, rebuilt by setRecentFriends.
     */
    public Map<String, FriendDetailedInfo> friendMapCopy = new HashMap<String, FriendDetailedInfo>();

    /**
     * A null list stores null and returns before friendMapCopy is touched, so its previous entries
     * stay; a non-null list clears the map and rebuilds it from the list.
     */
    public void setRecentFriends(List<FriendDetailedInfo> dataBean) {
        this.recentFriends = dataBean;
        if (dataBean == null) {
            return;
        }
        if (this.friendMapCopy == null)
            this.friendMapCopy = new HashMap<String, FriendDetailedInfo>();
        this.friendMapCopy.clear();
        for (FriendDetailedInfo info : dataBean) {
            this.friendMapCopy.put(info.getFriendUid(), info);
        }
    }

    public FriendDetailedInfo getFriend(String uid) {
        if (this.friendMap == null) {
            return null;
        }
        return this.friendMap.get(uid);
    }

    public List<FriendDetailedInfo> getRecentFriends() {
        return recentFriends;
    }

    public boolean containsFriend(String uid) {
        if (this.friendMap == null || this.friendMap.size() == 0) {
            return false;
        }
        return this.friendMap.containsKey(uid);
    }

    public List<String> pendingRequests = null;

    /**
     * Adds a uid at most once, unlike addPendingId, which keeps duplicates; removePendingRequest
     * reports whether the uid was there.
     */
    public void addPendingRequest(String uid) {
        if (pendingRequests == null) {
            pendingRequests = new ArrayList<String>();
        }
        if (!pendingRequests.contains(uid)) {
            pendingRequests.add(uid);
        }
    }

    public boolean containsPendingId(String uid) {
        if (this.pendingIds == null) {
            return false;
        } else {
            return this.pendingIds.contains(uid);
        }
    }

    /**
     * Creates the list even when removing, so pendingIds is non-null after any call here,
     * including one for an id that was never added.
     */
    public void removePendingId(String uid) {
        if (this.pendingIds == null) {
            this.pendingIds = new ArrayList<>();
        }
        this.pendingIds.remove(uid);
    }

    public boolean removePendingRequest(String uid) {
        if (null == this.pendingRequests) {
            return false;
        } else {
            if (this.pendingRequests.contains(uid)) {
                this.pendingRequests.remove(uid);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Holds an empty string rather than null until setSelfUid is called.
     */
    public String selfUid = "";

    public String getSelfUid() {
        return selfUid;
    }

    public void setSelfUid(String uid) {
        this.selfUid = uid;
    }

    public List<ChatMessageBean> getChatMessages() {
        return chatMessages;
    }

    public List<ChatMessageBean> chatMessages = null;


    public List<String> mutedIds;

    /**
     * Duplicates are kept and removeMutedId drops one occurrence per call, so hasMutedId stays
     * true until every copy has been removed.
     */
    public void addMutedId(String id) {
        if (null == this.mutedIds) {
            this.mutedIds = new ArrayList<>();
        }
        this.mutedIds.add(id);
    }

    public boolean hasMutedId(String id) {
        if (null == this.mutedIds) {
            return false;
        } else {
            return this.mutedIds.contains(id);
        }
    }

    /**
     * Returns the result of List.remove: true only when the id was present, in which case its
     * first occurrence is dropped.
     */
    public boolean removeFollowId(String id) {
        if (null == this.followIds) {
            return false;
        } else {
            return this.followIds.remove(id);
        }
    }


    /**
     * Replaces any file already stored under the same key.
     */
    public void putCacheFile(String key, File file) {
        if (cacheFiles == null) {
            cacheFiles = new HashMap<String, File>();
        }
        cacheFiles.put(key, file);
    }

    public void removeCacheFile(String key) {
        if (cacheFiles == null) return;
        if (cacheFiles.containsKey(key)) {
            cacheFiles.remove(key);
        }
    }

    /**
     * Returns null both when the key is absent and when a null file was stored under it.
     */
    public File getCacheFile(String key) {
        if (cacheFiles == null) return null;
        if (cacheFiles.containsKey(key)) {
            return cacheFiles.get(key);
        }
        return null;
    }

    /**
     * Returns the same raw resource id as getRingResId.
     */
    public int R_raw_incomingring() {

        return R.raw.incomingring;
    }

    public Map<String, File> cacheFiles;

    /**
     * Returns the stored list itself, so changes a caller makes to it change the cached keys.
     */
    public List<String> getCacheKeys() {
        return this.tagList;
    }

    public void setCacheKeys(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<String> tagList;

    public int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void containsMutedId(boolean z1) {

    }

    public String lastKeyword;

    /**
     * lastKeyword also carries the add-friend source JSON through saveFromWay, so a keyword set
     * here and that JSON overwrite each other.
     */
    public void setLastKeyword(String keyword) {
        this.lastKeyword = keyword;
    }

    public String getLastKeyword() {
        return lastKeyword;
    }

    public List<EmotionInfoBean> emotions;

    public List<EmotionInfoBean> getEmotions() {
        return this.emotions;
    }

    public void setEmotions(List<EmotionInfoBean> dataBeans) {
        this.emotions = dataBeans;
    }

    public Map<Integer, List<EmotionInfoBean>> emotionsByGroup;

    public void putEmotionsByGroup(int gid, List<EmotionInfoBean> dataBeans) {
        if (null == this.emotionsByGroup) {
            this.emotionsByGroup = new HashMap<>();
        }
        this.emotionsByGroup.put(gid, dataBeans);
    }

    /**
     * Returns null both before any group has been stored and for a gid with no entry.
     */
    public List<EmotionInfoBean> getEmotionsByGroup(int gid) {
        if (null == this.emotionsByGroup) return null;
        return this.emotionsByGroup.get(gid);
    }

    public Map<String, String> aliases;

    public String getAlias(String id) {
        if (null == aliases) return null;
        return aliases.get(id);

    }

    /**
     * Skips the call when the key or the value is null or empty, so an alias can't be replaced by
     * an empty value here, and getAlias keeps returning the old one.
     */
    public void putAlias(String key, String value) {
        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) return;
        if (null == aliases) {
            this.aliases = new HashMap<>();
        }
        this.aliases.put(key, value);
    }

    public void  updateSearchEmotions(List<SearchEmotionInfoResponse>arrayList){

    }

    /**
     * Adds each id at most once; containsFollowId and removeFollowId work on the same list.
     */
    public void addFollowId(String id) {
        if (null == this.followIds) {
            this.followIds = new ArrayList<>();
        }
        if (followIds.contains(id)) return;
        followIds.add(id);
    }

    public List<String> getFavoriteIds() {
        return favoriteIds;
    }

    public void setFavoriteIds(List<String> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    public List<String> favoriteIds;

    /**
     * Returns 0 both for a missing uid and when no map exists, so a stored score of 0 looks the
     * same as no score.
     */
    public int getUidScore(int uid) {
        if (null == this.uidScores) return 0;
        if (!this.uidScores.containsKey(uid)) {
            return 0;
        } else {
            return uidScores.get(uid);
        }

    }

    public Map<Integer, Integer> getUidScores() {
        return uidScores;
    }

    /**
     * Duplicates are kept; removeGroupId drops one occurrence per call. getUserNickname checks
     * containsGroupId first, so it does not add the same uid twice.
     */
    public void addGroupId(int id) {
        if (null == this.groupIds) {
            this.groupIds = new ArrayList<>();
        }
        this.groupIds.add(id);
    }

    public void putUidScore(int uid, int score) {
        if (null == this.uidScores) {
            this.uidScores = new HashMap<>();
        }
        this.uidScores.put(uid, score);
    }


    public Map<Integer, Integer> uidScores;

    public void setUidScores(Map<Integer, Integer> uidScores) {
        this.uidScores = uidScores;
    }

    /**
     * set single message
     */
    public void setSingleMessage(ChatMessageBean message, String msg) {
        // The list is created before the null check, so even a call with a null message leaves
        // chatMessages non-null.
        if (this.chatMessages == null) {
            this.chatMessages = new ArrayList<>();
        }
        if (null == message) return;
        // A null or empty msg keeps the message's own text; otherwise msg is written into the
        // object the caller passed in.
        if (!TextUtils.isEmpty(msg)) {
            message.setMsg(msg);
        }
        // Clearing first leaves exactly one element: the message passed in.
        this.chatMessages.clear();
        this.chatMessages.add(message);

    }

    /**
     * Drops the list rather than emptying it, so getChatMessages returns null afterwards and the
     * next setSingleMessage builds a new list.
     */
    public void clearMessages() {
        if (null == this.chatMessages) return;
        this.chatMessages = null;
    }

    /**
     * Group ids are stored as strings, so gid is compared by its decimal text: 42 matches "42" but
     * not "042". A gid of zero or below, or a missing or empty list, gives null, and the first
     * match wins.
     */
    public GroupInfoDataBean getGroupById(int gid) {
        if (null == groups || groups.isEmpty() || gid <= 0) {
            return null;
        }
        GroupInfoDataBean tmp = null;
        for (GroupInfoDataBean bean : this.groups) {
            if (String.valueOf(gid).equals(bean.getGroupId())) {
                tmp = bean;
                return tmp;
            }
        }
        return null;
    }


    public List<Integer> groupIds;

    public boolean containsGroupId(int id) {
        if (null == groupIds) {
            return false;
        } else {
            return groupIds.contains(id);
        }
    }

    public List<GroupInfoDataBean> getGroups() {
        return this.groups;
    }

    public List<Integer> blockedGroupIds;

    /**
     * Creates the list if needed and empties it, so containsBlockedGroupId answers false for every
     * id afterwards.
     */
    public void clearBlockedGroupIds() {
        if (null == this.blockedGroupIds) {
            this.blockedGroupIds = new ArrayList<>();
        }
        this.blockedGroupIds.clear();
    }

    public void addBlockedGroupId(int id) {
        if (this.blockedGroupIds == null) {
            this.blockedGroupIds = new ArrayList<>();
        }
        this.blockedGroupIds.add(id);
    }

    /**
     * Creates the list on a read, so blockedGroupIds is non-null after any call here.
     */
    public boolean containsBlockedGroupId(int id) {
        if (this.blockedGroupIds == null) {
            this.blockedGroupIds = new ArrayList<>();
        }
        return this.blockedGroupIds.contains(id);
    }

    public String lastPlayedId;

    public String getLastPlayedId() {
        return lastPlayedId;
    }

    public void setLastPlayedId(String id) {
        this.lastPlayedId = id;
    }

    public List<String> blockedFriends;

    /**
     * Stores the caller's list itself; containsBlockedFriend treats null and empty the same.
     */
    public void setBlockedFriends(List<String> ids) {
        blockedFriends = ids;
    }

    public boolean containsBlockedFriend(String id) {
        if (this.blockedFriends == null || this.blockedFriends.size() == 0) {
            return false;
        } else {
            return this.blockedFriends.contains(id);
        }

    }

    public List<String> getBlockedFriends() {
        return blockedFriends;
    }

    public boolean containsFollowId(String id) {
        if (null == followIds) {
            return false;
        } else {
            return followIds.contains(id);
        }

    }

    public boolean hasBackground() {
        return hasBackground;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public boolean hasBackground;
    public Map<Integer, Integer> groupLimits;
    public Map<Integer, String> nicknames;

    public int getRingResId() {
        return R.raw.incomingring;
    }

    /**
     * Replaces the whole map, including the entries that addGroupCall puts there.
     */
    public void setGroupLimits(Map<Integer, Integer> groupLimits) {
        this.groupLimits = groupLimits;
    }

    public void removeGroupLimit(int gid) {
        if (this.groupLimits == null) return;
        this.groupLimits.remove(gid);
    }

    /**
     * The first value stored for a gid wins: putGroupLimit(3, 10) followed by putGroupLimit(3, 20)
     * leaves 10, until removeGroupLimit(3) clears it.
     */
    public void putGroupLimit(int gid, int limit)
    {
        if (this.groupLimits == null) {
            this.groupLimits = new HashMap<>();
        }
        if (groupLimits.containsKey(gid)) return;
        groupLimits.put(gid, limit);
    }

    public boolean containsGroupLimit(int gid) {
        if (this.groupLimits == null) return false;
        return groupLimits.containsKey(gid);

    }

    /**
     * Returns the same map the group-call methods use, or null before any put or set.
     */
    public Map<Integer, Integer> getBlockedGroupLimits() {
        return this.groupLimits;

    }

    public List<ChatBgDBBean> chatBackgrounds;

    /**
     * Keeps the caller's map itself; null is replaced by a new empty map.
     */
    public void setNicknames(Map<Integer, String> nicknames) {
        this.nicknames = nicknames;

        if (null == this.nicknames) {
            this.nicknames = new HashMap<>();
        }
    }

    /**
     * Fills the cache that getUserNickname reads; once a uid has a non-empty name here, that
     * method stops posting fetch events for it.
     */
    public void putNickname(int uid, String nickname) {
        if (null == this.nicknames) {
            this.nicknames = new HashMap<>();
        }
        this.nicknames.put(uid, nickname);
    }


    /**
     * Replaces the matching entry, at the same position, with a new bean holding the seven fields
     * copied from gbean. The group id written is gbean's, not gid. Example: stored ids "3" and "7"
     * with gid 7 replace the element at index 1.
     */
    public void updateGroup(int gid, GroupInfoDataBean gbean) {
        if (null == this.groups || this.groups.isEmpty()) {
            return;
        }
        if (null == gbean) {
            return;
        }
        GroupInfoDataBean tmp = null;
        int index = 0;
        for (int i = 0; i < this.groups.size(); i++) {
            // Integer.parseInt throws NumberFormatException if any id it reaches before the match
            // is not a plain integer string.
            int id0 = Integer.parseInt(this.groups.get(i).getGroupId());
            if (gid == id0) {
                index = i;
                tmp = new GroupInfoDataBean();
                tmp.setCount(gbean.getCount());
                tmp.setDesc(gbean.getDesc());
                tmp.setGroupId(gbean.getGroupId());
                tmp.setName(gbean.getName());
                tmp.setAvatar(gbean.getAvatar());
                tmp.setRefreshAvatar(gbean.isRefreshAvatar());
                tmp.setOwner(gbean.isOwner());
                break;

            }
        }
        // index is used only when a match has set tmp, so the default 0 can't overwrite the first
        // group.
        if (null != tmp) {
            this.groups.set(index, tmp);
        }

    }

    public Map<Integer, Long> lastSeenTimes;


    public void setChatBackgrounds(List<ChatBgDBBean> list) {
        this.chatBackgrounds = list;
    }

    /**
     * Falls back to the default background (uid 1, gid 1) when no entry matches.
     */
    public ChatBgDBBean getChatBackgroundByUid(int uid) {
        // The loop returns the first entry whose uid matches. Until then it remembers the last
        // default entry seen, and returns that when nothing matches. Example: with entries (uid 1,
        // gid 1) and (uid 5, gid 0), uid 5 gives the second entry and uid 9 gives the first. uid 1
        // returns the default entry itself.
        if (null == this.chatBackgrounds || this.chatBackgrounds.isEmpty()) {
            return null;
        }
        ChatBgDBBean tmp = null;
        for (ChatBgDBBean bean : this.chatBackgrounds) {
            if (bean.getUid() == 1 && bean.getGid() == 1) {
                tmp = bean;
            }
            if (bean != null && bean.getUid() == uid) {
                tmp = bean;
                return tmp;
            }
        }

        return tmp;
    }

    /**
     * Returns the first entry with uid 1 and gid 1, or null when there is none.
     */
    public ChatBgDBBean getDefaultChatBackground() {
        if (null == this.chatBackgrounds || this.chatBackgrounds.isEmpty()) {
            return null;
        }
        ChatBgDBBean tmp = null;
        for (ChatBgDBBean bean : this.chatBackgrounds) {
            if (bean.getUid() == 1 && bean.getGid() == 1) {
                tmp = bean;
                return tmp;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry for the uid. The removal runs after the search loop ends, so
     * the list is not changed while it is being walked.
     */
    public void removeChatBackgroundByUid(int uid) {
        if (null == this.chatBackgrounds || this.chatBackgrounds.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < this.chatBackgrounds.size(); i++) {
            ChatBgDBBean chatBgDBBean = chatBackgrounds.get(i);
            if (chatBgDBBean != null && chatBgDBBean.getUid() == uid) {
                index = i;
                break;
            }

        }
        if (index >= 0) {
            this.chatBackgrounds.remove(index);
        }

    }

    /**
     * Falls back to the default background (uid 1, gid 1) when no entry matches.
     */
    public ChatBgDBBean getChatBackgroundByGid(int gid) {
        // Runs the same scan as getChatBackgroundByUid, matched on gid; gid 1 returns the default
        // entry itself when that entry comes before any other gid 1 match.
        if (null == this.chatBackgrounds || this.chatBackgrounds.isEmpty()) {
            return null;
        }
        ChatBgDBBean tmp = null;
        for (ChatBgDBBean bean : this.chatBackgrounds) {
            if (bean.getUid() == 1 && bean.getGid() == 1) {
                tmp = bean;
            }
            if (bean != null && bean.getGid() == gid) {
                tmp = bean;
                return tmp;
            }
        }

        return tmp;

    }

    /**
     * Removes only the first entry with this gid, after the search loop ends.
     */
    public void removeChatBackgroundByGid(int gid) {
        if (null == this.chatBackgrounds || this.chatBackgrounds.isEmpty()) {
            return ;
        }
        int  index=-1;
        for (int i = 0; i < this.chatBackgrounds.size(); i++) {
            ChatBgDBBean chatBgDBBean = chatBackgrounds.get(i);
            if (chatBgDBBean != null && chatBgDBBean.getGid() == gid) {
                index = i;
                break;
            }

        }
        if (index >= 0) {
            this.chatBackgrounds.remove(index);
        }

    }

    /**
     * Entries are matched by their hash string; a null hash or a missing or empty list gives
     * false.
     */
    public boolean containsEmotionHash(String hash) {
        if (null == this.emotions || emotions.isEmpty() || hash == null) return false;
        for (EmotionInfoBean bean : emotions) {
            if (bean != null && hash.equals(bean.getHash())) {
                return true;

            }
        }
        return false;
    }

    /**
     * Removes only the first emotion with an equal hash, after the search loop ends.
     */
    public void removeEmotionByHash(String hash) {
        if (null == this.emotions || this.emotions.isEmpty() || hash == null) return;
        int index = -1;
        for (int i = 0; i < this.emotions.size(); i++) {
            EmotionInfoBean emotionInfoBean = emotions.get(i);
            if (emotionInfoBean != null && hash.equals(emotionInfoBean.getHash())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            this.emotions.remove(index);
        }


    }

    public void putLastSeenTime(int uid, long time) {
        if (null == lastSeenTimes) {
            lastSeenTimes = new HashMap<>();
        }
        lastSeenTimes.put(uid, time);
    }

    /**
     * Returns 0 for a uid with no entry, so callers can't tell 0 from never seen.
     */
    public long getLastSeenTime(int uid) {
        if (null == this.lastSeenTimes) return 0;
        return this.lastSeenTimes.containsKey(uid) ?
                this.lastSeenTimes.get(uid) : 0;
    }

    public List<ChatMessageBean> pendingMessages;

    public void setPendingMessages(List<ChatMessageBean> messages) {
        this.pendingMessages = messages;
    }

    public List<ChatMessageBean> getPendingMessages() {
        return this.pendingMessages;
    }
    public List<MessageBean> messages;

    public List<MessageBean> getMessages() {
        return messages;
    }

    /**
     * This LinkedBlockingQueue is created without a capacity bound, so offer does not fail for
     * lack of space. A null list throws NullPointerException, because the queue does not accept
     * null elements.
     */
    public void enqueueRequest(List<String> strings) {
        if (null == requestQueue) {
            requestQueue = new LinkedBlockingQueue<>();
        }
        this.requestQueue.offer(strings);

    }

    public LinkedBlockingQueue<List<String>> getRequestQueue() {
        return requestQueue;
    }

    public int pageSize;
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }



    /**
     * A null keyword clears the whole history instead of adding; any other keyword is appended
     * once, keeping the order of first addition.
     */
    public void addRecentSearch(String keyword) {
        if (null == this.recentSearches) {
            this.recentSearches = new ArrayList<>();
        }
        if (keyword == null) {
            this.recentSearches.clear();
        } else {
            if (!this.recentSearches.contains(keyword)) {
                recentSearches.add(keyword);
            }
        }
    }

    /**
     * A null keyword clears everything here too, the same as addRecentSearch(null).
     */
    public void removeRecentSearch(String keyword) {
        if (null == this.recentSearches) {
            this.recentSearches = new ArrayList<>();
        }
        if (keyword == null) {
            this.recentSearches.clear();
        } else {
            if (this.recentSearches.contains(keyword)) {
                this.recentSearches.remove(keyword);
            }
        }
    }

    /**
     * Returns the stored list itself, creating it if needed, so callers can read and change the
     * history in place.
     */
    public List<String> getRecentSearches() {
        if (null == recentSearches) {
            recentSearches = new ArrayList<>();
        }
        return recentSearches;
    }

    public List<String> recentSearches;

    public void removeMutedId(String id) {
        if (null == this.mutedIds) {
            this.mutedIds = new ArrayList<>();
        }
        this.mutedIds.remove(id);
    }

    public void removeGroupId(int gid) {
        if (null == this.groupIds) {
            this.groupIds = new ArrayList<>();
        }
        // remove the id itself, not the element at that position
        this.groupIds.remove(Integer.valueOf(gid));
    }

    // Names the screens use for the state above.

    public boolean isSocketConnected() {
        // Socket and login state are the same flag: both this and isLoggedIn read ready, so they
        // can't differ.
        return isReady();
    }

    public boolean isLoggedIn() {
        return isReady();
    }

    /**
     * At logout the socket session ends with the account.
     */
    public void handleFlag(boolean loggedIn) {
        // Writing ready changes isSocketConnected and isLoggedIn together: handleFlag(false) makes
        // both false.
        setReady(loggedIn);
    }

    public void addSendingMessageId(String id) {
        // Ids of messages being sent share pendingIds with addPendingId, so containsPendingId and
        // removePendingId also work on them.
        addPendingId(id);
    }

    public void saveNotifiedIds(List<String> ids) {
        // Each call queues the whole list as one element of requestQueue.
        enqueueRequest(ids);
    }

    /**
     * The way the user found the person being added (FromWayBean JSON), sent with the request.
     */
    public void saveFromWay(String fromWayJson) {
        // Kept in lastKeyword and read back by getAddFriendParam; a later setLastKeyword replaces
        // it.
        setLastKeyword(fromWayJson);
    }

    public String getAddFriendParam() {
        return getLastKeyword();
    }

    /**
     * Returns the raw remark, null when unset, unlike getFriendName, which falls back to the
     * nickname.
     */
    public String getFriendRemark(String uid) {
        return getRemarkName(uid);
    }

    public String getRemark(String uid) {
        return getRemarkName(uid);
    }

    public String getFriendName(String uid) {
        return getDisplayName(uid);
    }

    public boolean hasFriend(String uid) {
        return containsFriend(uid);
    }

    public boolean isFriend(String uid) {
        return containsFriend(uid);
    }

    public GroupInfoDataBean getGroupInfo(int gid) {
        return getGroupById(gid);
    }

    public GroupInfoDataBean getGroup(int gid) {
        return getGroupById(gid);
    }

    public boolean isEmotionCollected(String hash) {
        return containsEmotionHash(hash);
    }

    /**
     * A user's avatar URL: the one fetched for that uid (see getUserNickname), else the one in the
     * friend list.
     */
    public String getAvatarUrl(int uid) {
        // The first candidate is whatever getUserNickname returns from the nicknames map, and that
        // call may also post a fetch event. The friend-list avatar, looked up by the uid's decimal
        // text, is used only when that value is null or empty.
        String url = getUserNickname(uid);
        if (TextUtils.isEmpty(url)) {
            FriendDetailedInfo friend = getFriend(String.valueOf(uid));
            if (friend != null) {
                url = friend.getAvatar();
            }
        }
        return url;
    }

    /**
     * By uid the screens ask for the user's avatar URL (their own, mostly).
     */
    public String getFriend(int uid) {
        // Same name as getFriend(String) but a different result: this overload returns a URL
        // string, the other a FriendDetailedInfo.
        return getAvatarUrl(uid);
    }

    public String getFriendAvatar(int uid) {
        return getAvatarUrl(uid);
    }

    public String getUserAvatar(int uid) {
        return getAvatarUrl(uid);
    }

    public String getUserPhone() {
        return UserPrefs.getSaveLoginPhone();
    }

    /**
     * The last group notice shown for a group, kept in the user's preferences; 0 when none.
     */
    public int getGroupNoticeId(int gid) {
        // A null map from UserPrefs and a gid with no entry both give 0.
        Map<Integer, Integer> notices = UserPrefs.getGroupNotice();
        Integer id = notices == null ? null : notices.get(gid);
        return id == null ? 0 : id;
    }

    public void saveGroupNoticeId(int gid, int noticeId) {
        // Reads the whole map, adds or replaces the entry for gid, and writes the whole map back;
        // when no map is stored, it starts from an empty one.
        Map<Integer, Integer> notices = UserPrefs.getGroupNotice();
        if (notices == null) {
            notices = new HashMap<>();
        }
        notices.put(gid, noticeId);
        UserPrefs.setGroupNotice(notices);
    }

    // Group calls: the groups with a call going on are the group limits above.

    public void addGroupCall(int gid, int callId) {
        // putGroupLimit keeps an existing entry, so a second addGroupCall for the same gid keeps
        // the first callId until removeGroupCall runs.
        putGroupLimit(gid, callId);
    }

    public void removeGroupCall(int gid) {
        removeGroupLimit(gid);
    }

    public boolean isInGroupCall(int gid) {
        return containsGroupLimit(gid);
    }

    public boolean groupCallActive;
    public boolean callAnswered;
    public boolean callMinimized;
    public boolean callPageVisible;

    public void setGroupCallActive(boolean active) {
        this.groupCallActive = active;
    }

    public boolean hasGroupCall() {
        return groupCallActive;
    }

    /**
     * A group call, or a one-to-one call, is going on.
     */
    public boolean hasActiveCall() {
        // The one-to-one part is the connected flag written by setConnected. groupCallActive comes
        // from setGroupCallActive and is separate from the gid map behind isInGroupCall.
        return groupCallActive || isConnected();
    }

    /**
     * The group call screen is open: the flag the one-to-one call screen sets with setLogged, which the
     * group-call invitations (MemberMessageProxy) and the member picker read through isLogged.
     */
    public void setCallPageOpened(boolean opened) {
        // isCallConnected reads inCall and isLogged reads logged, so both follow the open state
        // passed here.
        setInCall(opened);
        setLogged(opened);
    }

    public boolean isCallConnected() {
        return isInCall();
    }

    public void setCallPageVisible(boolean visible) {
        this.callPageVisible = visible;
    }

    public void setCallAnswered(boolean answered) {
        this.callAnswered = answered;
    }

    public void setCallMinimized(boolean minimized) {
        this.callMinimized = minimized;
    }

    public boolean isCallMinimized() {
        return callMinimized;
    }

    public boolean friendListChanged;

    public boolean isFriendListChanged() {
        return friendListChanged;
    }

    public void setFriendListChanged(boolean changed) {
        this.friendListChanged = changed;
    }
}
