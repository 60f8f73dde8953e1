package org.weldabex.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import unnamed.LatestChatTargetComparator;
import unnamed.Logger2;

/**
 * Provides an interface to the Chat application's SQLite database.
 */
public final class ChatDatabase {
	public static HashSet cachedSet;  //缓存可见部门的成员id
	public static volatile boolean initialized;
	public static Context appContext;
	public static ChatDatabase inst;
	public final Object messageLock = new Object();
	public final Object writeLock = new Object();
	public final Object syncLock = new Object();
	public final String userId;
	public final AppPreferences settings;
	public BizDatabaseHelper dbHelper;
	public SQLiteDatabase database;

	public final long getLastGetReactionsTimestamp(String chatRoomId) {
		long ts = 0L;
		Cursor c = null;
		try {
			if (isDbUnavailableForQuery()) {
				return 0L;
			}
			c = database.query("chatroom_last_get_reactions_timestamp", new String[] {"timestamp"}, "chatroom_id=?", new String[] {chatRoomId}, null, null, null);
			// If several rows match, the last one read wins. With no row, an unavailable database
			// or an error, 0 is returned.
			if (c != null && c.moveToFirst()) {
				do {
					ts = c.getLong(0);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			closeCursor(c);
			// finally also runs after the early return above, so this call is made on every exit.
			releasePtr();
		}
		return ts;
	}

	public final void loadVisibleMemberIds(){
		String sql;
		Cursor c = null;
		try {
			if (isDbUnavailableForQuery()) {
				return;
			}
			if (AppPreferences.isStructureLimitOn()) {
				sql = "select distinct r1.member_id from v_visible_dept v1 join group_member_relation r1 on r1.group_id=v1.group_id and r1.is_direct=1";
			} else {
				sql = "select distinct r1.member_id from v_visible_dept v1 join group_member_relation r1 on r1.group_id=v1.group_id";
			}
			c = database.rawQuery(sql, null);
			if (c != null && c.moveToFirst() ) {
				do {
					// Ids are added to the static set and never removed here, so repeated calls
					// accumulate. With the structure limit on, only direct members of visible
					// departments count.
					cachedSet.add(c.getString(0));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		} finally{
			closeCursor(c);
			releasePtr();
		}
	}

	public final boolean storeExtContacts(ArrayList<ExternalChatLink> myBuddy) {
		if (myBuddy.isEmpty())
			return true;
		if (isDbUnavailable())
			return false;
		int counter = 0;
		try {
				HashMap<String, Boolean> cardDeletedMap = getExtContactCardDeletedMap();  //外部联系人登录名,true 外部联系人是否删除
				ContentValues cv = new ContentValues();
				for (ExternalChatLink contact : myBuddy) {
					cv.clear();
					cv.put("target_id", contact.targetId);
					cv.put("is_group", 0);
					cv.put("ext_scope", contact.scope);
					cv.put("ext_expiration", contact.expiration);
					cv.put("ext_open_id", contact.openId);
					cv.put("ext_name", contact.name);
					cv.put("ext_login_name", contact.loginName);
					cv.put("ext_is_deleted", contact.isDeleted ? 1 : 0);
					// A contact missing from the map, or mapped to null or false, is stored with
					// card_is_deleted 0.
					cv.put("card_is_deleted", Boolean.TRUE.equals(cardDeletedMap.get(contact.targetId)) ? 1 : 0);
					database.replace("ext_contact", null, cv);
					counter++;
				}
		} catch (Exception e) {
			Logger2.i("WeldaBex/Database", "#storeExtContacts exception:" + e.toString());
		}
		// True only when every contact reached replace without an exception. An empty list counts
		// as success without touching the database.
		return counter == myBuddy.size();
	}

	public final synchronized void updateGroupChatRoomsFavorite(ArrayList<String> groupIds) {
		if (groupIds.isEmpty())
			return;
		if (isDbUnavailable())
			return;
		try {
			// All favourites go in one transaction; if any call throws, it is never marked
			// successful, so none of them are committed.
			database.beginTransactionNonExclusive();
			for (String id : groupIds)
			setFavoriteBuddy(id, true);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger2.d("WeldaBex/Database", "#updateGroupChatRoomsFavorite", e);
		} finally {
			endTransactionSafely();
		}
	}

	public final ArrayList<ChatMessage3> fetchChatMessagesWithUser(String userID) {
		Logger2.i("WeldaBex/Database", "#fetchChatMessagesWithUser, userID:" + userID);
		ArrayList<ChatMessage3> messages = new ArrayList<ChatMessage3>();
		Cursor c = null;
		try {
			if (isDbUnavailableForQuery()) {
				return messages;
			}
			// The column indices below follow this projection order. Messages come oldest first by
			// sentdate.
			c = database.query("chatmessage", new String[] {"id", "chattarget", "msgtype", "sentdate", "iotype", "sentstatus", "is_group_chat", "group_chat_sender_id", "read_count", "path_thumbnail", "path_multimedia", "msgcontent", "unique_key", "local_unique_key"}, "chattarget=?", new String[] {userID}, null, null, "sentdate");
			if (c != null && c.moveToFirst()) {
				do {  

					ChatMessage3 message = new ChatMessage3();
					message.primaryId = c.getLong(0);
					message.contactId = c.getString(1);
					message.messageType =  c.getString(2);
					message.sentDate = c.getLong(3);
					message.ioType = c.getInt(4);
					message.sentStatus = c.getInt(5);
					message.isGroupChat = c.getInt(6) == 1;
					message.groupSender = c.getString(7);
					message.readCount = c.getInt(8);
					message.thumbPath = c.getString(9);
					message.mediaPath = c.getString(10);
					message.content = c.getString(11);
					message.uniqueKey = c.getLong(12);
                    message.localUniqueKey = c.getString(13);
					messages.add(message);
				} while (c.moveToNext());								
			}
		} catch (Exception e) {
		} finally {
			closeCursor(c);
			releasePtr();
		}
		return messages;
	}

    public final ArrayList fetchLatestChatTargets(boolean selectable){
        ArrayList<LatestChatTarget> latestChatTargetList = new ArrayList<LatestChatTarget>();
        Cursor c = null;
        boolean needSort = false;
        try {
            if (isDbUnavailableForQuery()) {
                return latestChatTargetList;
            }
            StringBuilder sql = new StringBuilder();
            // is_pinned is the length of the pinned row's id, so it is NULL for unpinned targets
            // and "is_pinned desc" puts pinned targets first. The msg_2 join can match many @
            // messages per target; the group by below collapses them to one row.
            sql.append("select target.target_id,"
                    + "target.ext_scope, "
                    + "    length( pinnedtarget.target_id ) as is_pinned, "  //置顶
                    + "    target.sentdate, "
                    + "    msg.id,msg.unique_key,msg.local_unique_key,msg.msgtype, "
                    + "    msg.iotype, "
                    + "    ifnull(msg.sentstatus,1) as sentstatus, "
                    + "    target.is_group, "
                    + "    msg.group_chat_sender_id, "
                    + "    msg.msgcontent, "
                    + "    msg_2.at_somebody, "
                    + "    msg.recalldate,msg.is_history from chatmessage_latest_target as target "
                    + "left join ext_contact "
                    + "    on target.target_id=ext_contact.target_id "
                    + "left join chatmessage as msg "
                    + "    on target.msg_id=msg.id and msg.save_status=?  "
                    + "left join chatmessage as msg_2 "
                    + "    on target.target_id=msg_2.chattarget "
                    + "        and msg_2.is_group_chat=1 and msg_2.iotype=? "
                    + "        and msg_2.recalldate<=0 "
                    + "        and (msg_2.at_somebody&?<>0 or msg_2.at_somebody&?<>0 or msg_2.at_somebody&?<>0) "
                    + "left join pinned_chat_targets as pinnedtarget "
                    + "    on target.target_id=pinnedtarget.target_id");
            if(!selectable){
                sql.append(" where target.target_id not in (select group_id from group_chatroom where chatroom_type = 2)");
                sql.append(" and target.target_id not in (select consultant_chatroom_id from consult_chatrooms)");
            }else{
                sql.append(" where target.target_id in (select consultant_chatroom_id from consult_chatrooms)");
            }
            sql.append(" group by target.target_id order by is_pinned desc, target.sentdate desc");
            // Bind order follows the placeholders: save_status=1, msg_2.iotype=2, then the
            // at_somebody masks 2, 4 and 8. Rows with save_status 0, like those from
            // storeMessageUniqueKey, leave the msg columns NULL.
            c = database.rawQuery(sql.toString(), new String[]{String.valueOf(1), String.valueOf(2), String.valueOf(2),
                    String.valueOf(4), String.valueOf(8)});
            if (c != null && c.moveToFirst()) {
                // The preference defaults to showing deleted sessions, so hiding is off unless it
                // is set to false.
                boolean hideDeleted = !AppPreferences.sharedPreferences.getBoolean("show_deleted_session_flag", true);
                do {
                    LatestChatTarget latestTarget = new LatestChatTarget();

                    ChatMessage3 latestMessage = new ChatMessage3();
                    latestTarget.chatId= c.getString(0);  //sessionlist中的Id
                    int ext_scope = c.getInt(1);
                    latestTarget.status = ext_scope == 1 ? 1 : 0;   //外部联系人 1

                    // Column 2 is is_pinned; NULL reads as 0, so only pinned targets get true.
                    latestTarget.isRead = c.getInt(2) > 0;
                    latestTarget.timestamp = c.getLong(3);

                    latestMessage.contactId = latestTarget.chatId;
                    latestMessage.contactScope = latestTarget.status;
                    latestMessage.primaryId = c.getLong(4);
                    latestMessage.uniqueKey = c.getLong(5);
                    latestMessage.localUniqueKey = c.getString(6);
                    latestMessage.messageType = c.getString(7);
                    latestMessage.ioType = c.getInt(8);
                    latestMessage.sentStatus = c.getInt(9);
                    latestMessage.isGroupChat = c.getInt(10) == 1;
                    latestMessage.groupSender = c.getString(11);
                    latestMessage.content = c.getString(12);
                    latestMessage.atSomebody = c.getInt(13);
                    latestMessage.recallDate = c.getLong(14);
                    latestMessage.checked = c.getInt(15) == 1;
                    Pair<ChatMessage3, Boolean> chatMessage = fetchLastChatMessage(latestTarget, latestMessage);
                    latestMessage = chatMessage.first;
                    // The SQL order used the stored sentdate; once the timestamp changes that
                    // order is stale, so the list is sorted again after the cursor closes.
                    if (chatMessage.second) {
                        latestTarget.timestamp = latestMessage.sentDate;    //消息有变化时，更新时间
                        needSort = true;
                    }
                    if (latestMessage.isGroupChat) {
                        GroupChatRoom chatRoom = getGroupChatRoom(latestTarget.chatId);
                        if (chatRoom != null) {
                            // With hiding on, a group is dropped if disbanded, if it is a removed
                            // temp group, or if it is a deleted non-temp group the user is not a
                            // member of. A null chatRoom is kept without a display name.
                            if (!hideDeleted || (!chatRoom.isDisbanded && (!chatRoom.isTempGroup || !chatRoom.isRemoved()) && (chatRoom.isTempGroup || !chatRoom.isDeleted() || chatRoom.isMember()))) {
                                latestMessage.displayName = chatRoom.groupName;
                                if (chatRoom.isDepartment() && AppPreferences.isStructureLimitOn())
                                    chatRoom.memberCount = getVisibleMemberCount(chatRoom.groupID);
                            } else {
                                // continue in a do-while still advances the cursor, so only this
                                // target is left out.
                                continue;
                            }
                        }

                        latestMessage.groupChatRoom = chatRoom;
                        if (1 == latestMessage.ioType || 2 == latestMessage.ioType) {
                            BuddyDetail buddyDetail = getBuddyDetail2(latestMessage.groupSender);
                            latestMessage.buddyDetail = buddyDetail;
                        }
                    } else {
                        if (latestTarget.isActive()) {
                            latestMessage.extBuddy = getExtBuddy(latestTarget.chatId);
                        } else {
                            BuddyDetail buddyDetail = getBuddyDetail2(latestTarget.chatId);
                            latestMessage.buddyDetail = buddyDetail;

                            if (buddyDetail != null) {
                                if (!hideDeleted || !buddyDetail.isDeleted)
                                    latestMessage.displayName = buddyDetail.nickname;
                                else
                                    continue;
                            }
                        }
                    }
                    latestTarget.unreadCount = getChatMessageCount(latestMessage.contactId);
                    latestTarget.sortOrder = countUnreadMessages(latestMessage.contactId);
                    latestTarget.chatMessage = latestMessage;
                    latestTarget.lastMessageId = latestMessage.uniqueKey;
                    latestTarget.chatId = latestMessage.contactId;
                    latestTarget.pinned = latestMessage.isGroupChat;
                    latestTarget.groupChatRoom = latestMessage.groupChatRoom;
                    latestTarget.buddy = latestMessage.buddyDetail;
                    latestTarget.extBuddy = latestMessage.extBuddy;
                    latestTarget.isSelected = selectable;
                    latestChatTargetList.add(latestTarget);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }

        if (needSort) {
            Collections.sort(latestChatTargetList, new LatestChatTargetComparator());
        }
        if (!latestChatTargetList.isEmpty()) {
            // 会话对象当前的通话类型
            HashMap<String, Integer> callingTypes = new HashMap<>();
            Cursor callingCursor = null;
            try {
                if (isDbUnavailableForQuery()) {
                    // The list is returned without calling types; they are added only when this
                    // second query runs.
                    return latestChatTargetList;
                }
                callingCursor = database.query("chat_calling_target", new String[]{"target_id", "calling_type"}, null, null, null, null, null);
                if (callingCursor != null && callingCursor.moveToFirst()) {
                    do {
                        String targetId = callingCursor.getString(0);
                        int callingType = callingCursor.getInt(1);
                        // Type 0 is not stored, so those targets keep the callingType their
                        // message already had.
                        if (callingType != 0) {
                            callingTypes.put(targetId, callingType);
                        }
                    } while (callingCursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                closeCursor(callingCursor);
                releasePtr();
            }
            if (callingTypes.isEmpty()) {
                return latestChatTargetList;
            }
            for (LatestChatTarget latestTarget : latestChatTargetList) {
                if (callingTypes.containsKey(latestTarget.chatId)) {
                    latestTarget.chatMessage.callingType = callingTypes.get(latestTarget.chatId);
                }
            }
        }
        return latestChatTargetList;
    }

	public final synchronized void initTempGroupNames() {
		if (isDbUnavailable())
			return;
		Cursor c = null;
		try {
			database.beginTransactionNonExclusive();
			// Ordering by group_id keeps each group's rows together, so the loop can finish a
			// group's name when the id changes. Ordering by nickname makes the names alphabetical.
			// Groups marked is_group_name_changed 2 match again, so names written here are rebuilt
			// on every run.
			c = database.rawQuery("select g.group_id, b.uid, b.nickname from group_chatroom as g left join group_member_relation as gr     on g.group_id=gr.group_id left join buddy as b     on gr.member_id=b.uid where g.temp_group_flag=1     and g.is_disbanded=0     and g.is_group_name_changed<>1 order by g.group_id, b.nickname", null);
			if (c != null && c.moveToFirst()) {
				ArrayList<String> groupIds = new ArrayList<>();
				ArrayList<String> groupNames = new ArrayList<>();
				String currentGroupId = "";
				StringBuffer buffer = new StringBuffer();
				int i = 0;
				boolean containsMe = false;
				String groupId;
				do {
					groupId = c.getString(0);
					String memberId = c.getString(1);
					String nickname = c.getString(2);
					if (!TextUtils.isEmpty(groupId)) {
						// A new id finishes the previous group. On the first row currentGroupId
						// and the buffer are both empty, so nothing is stored.
						if (!groupId.equals(currentGroupId)) {
							// 上一个群组的名称已拼接完毕，自己的名字放在最后
							if (containsMe) {
								if (buffer.length() != 0) {
									buffer.append(", ");
								}
								buffer.append(AppPreferences.getMyNickname());
							}
							if (buffer.length() != 0) {
								groupIds.add(currentGroupId);
								groupNames.add(buffer.toString());
								buffer.setLength(0);
							}
							containsMe = false;
							currentGroupId = groupId;
						}
						if (!containsMe) {
							containsMe = AppPreferences.getMyUid().equals(memberId);
							if (containsMe) {
								// In a do-while, continue still runs moveToNext, so this only
								// holds back the user's own nickname; it is appended last when the
								// group is finished.
								continue;
							}
						}
						// The cap is checked before appending, so a name can pass 100 characters
						// by one nickname plus the user's own name; 98 characters plus ", Bob"
						// gives 103. Members with no buddy row have a null nickname and are left
						// out.
						if (!TextUtils.isEmpty(nickname) && buffer.length() < 100) {
							if (buffer.length() != 0) {
								buffer.append(", ");
							}
							buffer.append(nickname);
						}
					}
				} while (c.moveToNext());
				// The last group never meets an id change, so it is finished here the same way.
				if (containsMe) {
					if (buffer.length() != 0) {
						buffer.append(", ");
					}
					buffer.append(AppPreferences.getMyNickname());
				}
				if (buffer.length() != 0) {
					groupIds.add(groupId);
					groupNames.add(buffer.toString());
					buffer.setLength(0);
				}
				SQLiteStatement statement = database.compileStatement("update group_chatroom set group_name=?, is_group_name_changed=2 where group_id=?");
				for (; i < groupIds.size(); i++) {
					statement.clearBindings();
					statement.bindString(1, groupNames.get(i));
					statement.bindString(2, groupIds.get(i));
					statement.execute();
				}
				statement.close();
				// Only reached when the query returned rows; otherwise the transaction is never
				// marked successful.
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Logger2.d("WeldaBex/Database", "#initTempGroupNames", e);
		} finally {
			closeCursor(c);
			endTransactionSafely();
		}
	}

	public final synchronized boolean storeMessageUniqueKey(long uniqueKey) {
		// Keys of 0 or below are refused before taking the lock.
		if (isDbUnavailable() || uniqueKey <= 0L)
			return false;
		synchronized (messageLock) {
			// messageLock makes the existence check and the insert one step for every caller
			// holding it, so a key is inserted only once. The row is a placeholder with
			// save_status 0 and only the key set.
			if (checkMessageExists(uniqueKey).first)
				return false;
			ContentValues cv = new ContentValues();
			cv.put("unique_key", uniqueKey);
			cv.put("save_status", 0);
			return database.insert("chatmessage", null, cv) > 0L;
		}
	}

	public final synchronized boolean updateMessage(ChatMessage3 message) {
		if (isDbUnavailable())
			return false;
		Logger2.i("WeldaBex/Database", "#updateMessage, id " + message.primaryId + ", uniqueKey " + message.uniqueKey);
		ContentValues cv = new ContentValues();
		cv.put("chattarget", message.contactId);
		cv.put("ext_scope", message.contactScope);
		cv.put("msgtype", message.messageType);
		cv.put("sentdate", message.sentDate);
		cv.put("iotype", message.ioType);
		cv.put("sentstatus", message.sentStatus);
		cv.put("is_group_chat", message.isGroupChat ? 1 : 0);
		cv.put("group_chat_sender_id", message.groupSender);
		cv.put("read_count", message.readCount);
		cv.put("path_thumbnail", message.thumbPath);
		cv.put("path_multimedia", message.mediaPath);
		cv.put("msgcontent", message.content);
		cv.put("unique_key", message.uniqueKey);
		cv.put("local_unique_key", message.localUniqueKey);
		cv.put("is_history", message.checked ? 1 : 0);
		cv.put("save_status", message.viewMode);
		cv.put("recalldate", message.recallDate);
		cv.put("message_id", message.messageId);
		cv.put("at_somebody", message.atSomebody);
		boolean success = false;
		try {
			// The row is matched by primary id first, then unique key, then message_id; a message
			// with none of these is not written. Every column is overwritten, nulls included.
			if (message.hasPrimaryId()) {
				success = database.update("chatmessage", cv, "id=?", new String[] {String.valueOf(message.primaryId)}) > 0;
			} else if (message.hasUniqueKey()) {
				success = database.update("chatmessage", cv, "unique_key=?", new String[] {String.valueOf(message.uniqueKey)}) > 0;
			} else {
				long messageId = message.messageId;
				if (messageId <= 0L) {
					Logger2.e("WeldaBex/Database", "DB#updateMessage, local_unique_key, " + message);
					return false;
				}
				success = database.update("chatmessage", cv, "message_id=?", new String[] {String.valueOf(messageId)}) > 0;
			}
		} catch (Exception e) {
		}
		// True when at least one row matched; an exception leaves it false.
		return success;
	}
}
