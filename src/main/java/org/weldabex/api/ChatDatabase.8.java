package org.weldabex.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import org.garrorio.wowtalkbiz.model.OGPData;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.StringResources;

/**
 * Reads and writes the chat tables through one SQLiteDatabase; the methods return early with an
 * empty or null result when the database is unavailable.
 */
public final class ChatDatabase {
	public static ChatDatabase instance;
	
	public static Context appContext;
	
	public SQLiteDatabase database;
	public BizDatabaseHelper dbHelper;
	
	public final Object syncLock = new Object();
	public final Object writeLock = new Object();
	public final AppPreferences settings;
    public static HashSet cachedSet;

	public final void storeEmojiReactions(ArrayList emojiReactions)
	{
		// An empty list returns here, before substring could run on an empty id string.
		if (emojiReactions.size() == 0) return;
		if (isDbUnavailable()) return;
		Cursor cursor = null;
		try {
			String queryIds = "";
			Iterator<EmojiReaction> iterator = emojiReactions.iterator();
			while (iterator.hasNext()) {
				EmojiReaction emojiReaction = iterator.next();
				if (emojiReaction.timestamp != Integer.MAX_VALUE) {
					queryIds += Long.toString(emojiReaction.timestamp) + ",";
				}
			}
			// substring drops the trailing comma, so "5,7," becomes "5,7".
			String querySql = "select reaction_id from emoji_reactions where `reaction_id` in (" + queryIds.substring(0, queryIds.length() - 1) + ")";
			cursor = database.rawQuery(querySql, null);
			ArrayList<Long> oldRectionIds = new ArrayList<>();

			if (cursor != null && cursor.moveToFirst()) {
				do {
					oldRectionIds.add(cursor.getLong(0));
				} while (cursor.moveToNext());
			}
			// No transaction wraps this loop, so rows written before an exception stay in the
			// table.
			Iterator<EmojiReaction> iterator2 = emojiReactions.iterator();
			while (iterator2.hasNext()) {
				EmojiReaction emoji = iterator2.next();

				ContentValues values = new ContentValues();
				long reactionId = emoji.timestamp;
				values.put("reaction_id", reactionId);
				values.put("unique_key", emoji.userId);
				values.put("type", emoji.senderName);
				values.put("uid", emoji.reactionType);

				// existing reactions are updated, new ones inserted
				if (oldRectionIds.contains(reactionId)) {
					this.database.update("emoji_reactions", values, "reaction_id=?", new String[]{Long.toString(reactionId)});
				} else {
					this.database.insert("emoji_reactions", null, values);
				}
			}
		} catch (Exception e) {
			// the batch is dropped on failure
		} finally {
			closeCursor(cursor);
		}
	}
	
	public final synchronized void updateGroupOwner(String groupId, String ownerId) {
		if (isDbUnavailable()) {
			return;
		}
		
		try {
			// The three updates belong to one transaction; an exception skips
			// setTransactionSuccessful, so it is ended without being marked successful.
			database.beginTransactionNonExclusive();
			ContentValues values = new ContentValues();
			values.put("owner", ownerId);
			database.update("group_chatroom", values, "group_id=?", new String[]{groupId});
			values.clear();
			values.put("level", Integer.valueOf(9));
			database.update("group_member_relation", values, "group_id=?", new String[]{groupId});
			values.clear();
			// The owner is set after the blanket update to 9; in the other order the owner would
			// end up at 9 as well.
			values.put("level", Integer.valueOf(0));
			database.update("group_member_relation", values, "group_id=? and member_id=?", new String[]{groupId, ownerId});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger2.error("WeldaBex/Database",
					"#updateGroupOwner: " + e);
		} finally {
			endTransactionSafely();
		}
	}
	
	/**
	 * Returns null when the database is unavailable or no row has this id; the column indices
	 * follow the projection order.
	 */
	public final ChatMessage3 getChatMessageByPrimaryKey(long primaryKey) {
		Logger2.debug("WeldaBex/Database", "#fetchChatMessageByPrimaryKey, primaryKey:" + primaryKey);
		Cursor cursor = null;
		ChatMessage3 message = null;
		try {
			if (isDbUnavailableForQuery()) {
				return null;
			}
			cursor = database.query("chatmessage", new String[]{"id", "chattarget", "msgtype", "sentdate", "iotype", "sentstatus", "is_group_chat", "group_chat_sender_id", "read_count", "path_thumbnail", "path_multimedia", "msgcontent", "recalldate", "unique_key", "local_unique_key", "message_id", "at_somebody"}, "id=?", new String[]{String.valueOf(primaryKey)}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				message = new ChatMessage3();
				message.primaryId = cursor.getLong(0);
				message.contactId = cursor.getString(1);
				message.messageType = cursor.getString(2);
				message.sentDate = cursor.getLong(3);
				message.ioType = cursor.getInt(4);
				message.sentStatus = cursor.getInt(5);
				message.isGroupChat = cursor.getInt(6) == 1;
				message.groupSender = cursor.getString(7);
				message.readCount = cursor.getInt(8);
				message.thumbPath = cursor.getString(9);
				message.mediaPath = cursor.getString(10);
				message.content = cursor.getString(11);
				message.recallDate = cursor.getLong(12);
				message.uniqueKey = cursor.getLong(13);
				message.localUniqueKey = cursor.getString(14);
				message.messageId = cursor.getLong(15);
				message.atSomebody = cursor.getInt(16);
			}
		} catch (Exception e) {
			// a partly read message is still returned
		} finally {
			closeCursor(cursor);
			releasePtr();
		}
		return message;
	}

	/**
	 * Returns favorite departments in favorite_level order; an unavailable database gives an empty
	 * list and an exception gives the rooms read so far.
	 */
	public final ArrayList<GroupChatRoom> fetchFavoriteGroupRooms() {
		ArrayList<GroupChatRoom> favorites = new ArrayList<>();
		Cursor favoriteCursor = null;
		try {
			if (isDbUnavailableForQuery()) {
				return favorites;
			}
			String favoriteSql;
			// With the structure limit on, rows come from v_visible_dept and distinct removes join
			// duplicates; otherwise disbanded and temporary groups are filtered out.
			if (AppPreferences.isStructureLimitOn()) {
				favoriteSql = "select distinct g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count,     g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice,     f.favorite_level from v_visible_dept g join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 order by f.favorite_level";
			} else {
				favoriteSql = "select g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count,     g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice,     f.favorite_level from group_chatroom g join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 where g.is_disbanded=0 and g.temp_group_flag=0 order by f.favorite_level";
			}
			favoriteCursor = database.rawQuery(favoriteSql, null);
			if (favoriteCursor != null && favoriteCursor.moveToFirst()) {
				// The three id sets are loaded once per call, and only when at least one favorite
				// row exists.
				HashSet<String> parentGroupIds = getParentGroupIds();
				HashSet<String> directDeptIds = getDirectDeptIds();
				HashSet<String> childDeptGroupIds = getChildDeptGroupIds();
				do {
					GroupChatRoom request = new GroupChatRoom();
					request.groupID = favoriteCursor.getString(0);
					request.groupName = favoriteCursor.getString(1);
					request.left = favoriteCursor.getInt(2);
					request.right = favoriteCursor.getInt(3);
					request.memberCount = favoriteCursor.getInt(4);
					request.setPhotoUploadTimestamp(favoriteCursor.getLong(5));
					request.weight = favoriteCursor.getInt(6);
					request.parentGroupId = favoriteCursor.getString(7);
					request.isShowNotice = 1 == favoriteCursor.getInt(8);
					request.favoriteLevel = favoriteCursor.getInt(9);
					request.isTempGroup = false;
					request.isFavorite = true;
					// the department without a parent is the root
					if (TextUtils.isEmpty(request.parentGroupId)) {
						request.groupName = appContext.getString(StringResources.root_dept_name_all_members);
					}
					// The checks run in this order, so a group found in several sets is marked by
					// the first set that holds it.
					if (directDeptIds.contains(request.groupID)) {
						request.markDirectDept();
					} else if (parentGroupIds.contains(request.groupID)) {
						request.markParentDept();
					} else if (childDeptGroupIds.contains(request.groupID)) {
						request.markChildDept();
					} else {
						request.markOtherDept();
					}
					favorites.add(request);
				} while (favoriteCursor.moveToNext());
			}
			return favorites;
		} catch (Exception e) {
			return favorites;
		} finally {
			closeCursor(favoriteCursor);
			releasePtr();
		}
	}

	/**
	 * A null buddy or an unavailable database does nothing; failures are only logged.
	 */
	public final void storeExtBuddy(ExtBuddy extBuddy) {
		if (extBuddy == null) return;
		if (isDbUnavailable()) return;
		try {
			ContentValues values = new ContentValues();
			String chatId = extBuddy.chatId;
			values.put("target_id", chatId);
			values.put("is_group", Integer.valueOf(0));
			values.put("ext_scope", Integer.valueOf(extBuddy.linkType));
			values.put("ext_expiration", Long.valueOf(extBuddy.updateTime));
			values.put("ext_open_id", extBuddy.externalUid);
			values.put("ext_name", extBuddy.nickname);
			values.put("ext_login_name", extBuddy.remarkName);
			values.put("ext_is_deleted", Integer.valueOf(extBuddy.hideRemark ? 1 : 0));
			values.put("card_is_deleted", Integer.valueOf(extBuddy.isLinked ? 1 : 0));
			// replace overwrites a row that conflicts on a unique constraint instead of failing,
			// so storing the same buddy again replaces it; booleans are stored as 1 and 0.
			database.replace("ext_contact", null, values);
		} catch (Exception e) {
			Logger2.debug("WeldaBex/Database", "#storeExtTargets exception:" + e.toString());
		}
	}

	public final synchronized void updateGroupDisband(String groupId, boolean isDisband) {
		if (isDbUnavailable()) return;
		try {
			ContentValues contentValues = new ContentValues();
			// A disbanded group is stored as 2, not 1; the favorites query without the structure
			// limit keeps only groups whose is_disbanded is 0.
			contentValues.put("is_disbanded", Integer.valueOf(isDisband ? 2 : 0));
			database.update("group_chatroom", contentValues, "group_id=?", new String[]{groupId});
		} catch (Exception e) {
			Logger2.error("WeldaBex/Database", "# updateGroupDisban: " + e);
		}
	}

	/**
	 * Loads the latest messages with targetId, oldest first, and locates the unread run and the
	 * first mention inside it.
	 */
	public final Pair fetchChatMessagesWithUser(int limit, long afterDate, String targetId) {
		ArrayList<ChatMessage3> messageList = new ArrayList<>();
		int unreadStartIndex = -1;
		int unreadOffset = -1;
		int unreadFromFir = 0;

		Cursor unreadCursor = null;
		Cursor afterCursor = null;

		Cursor messageCursor = null;
		try {
			// This return sits inside try, so the finally block still closes the cursors and calls
			// releasePtr.
			if (this.isDbUnavailableForQuery()) {
				return new Pair<>(messageList, new int[]{-1, -1, 0});
			}

			int unreadCount = 0;
			// Counts every message of this target sent at or after its oldest row with iotype 2;
			// with no such row the subquery yields null and the count stays 0.
			unreadCursor = database.rawQuery(" select count(*) from chatmessage where chattarget=? and sentdate >= (select min(sentdate) from chatmessage     where iotype=? and chattarget=?)",
					new String[]{targetId, String.valueOf(2), targetId});
			if (unreadCursor != null && unreadCursor.moveToFirst()) {
				unreadCount = unreadCursor.getInt(0);
			}

			int afterCount = 0;
			if (afterDate > 0L) {
				afterCursor = database.rawQuery(" select count(*) from chatmessage where chattarget=? and sentdate >= ?",
						new String[]{targetId, String.valueOf(afterDate)});
				if (afterCursor != null && afterCursor.moveToFirst()) {
					afterCount = afterCursor.getInt(0);
				}
			}

			Logger2.debug("WeldaBex/Database", "#fetchChatMessagesWithUser，afterCount=" + afterCount + ", unreadCount=" + unreadCount + ", limit=" + limit);

			// The window is the largest of the caller's limit, the unread run and the rows since
			// afterDate, so none of them is cut off; with limit 20, unreadCount 35 and afterCount
			// 0 it reads 35 rows.
			int resultSize = Math.max(afterCount, Math.max(limit, unreadCount));
			ArrayList<String> queryParams = new ArrayList<>();
			queryParams.add(targetId);
			String msgTypeFilter = "";

			if (AppPreferences.isHideQuitTempGroupMsg()) {
				msgTypeFilter = " and msgtype !=?";
				queryParams.add("i");
			}

			// Placeholders bind in order, so the LIMIT value has to come after the optional
			// msgtype value.
			queryParams.add(String.valueOf(resultSize));
			messageCursor = database.rawQuery("SELECT c.id,c.unique_key,c.local_unique_key,c.chattarget,c.ext_scope,   c.message_id,msgtype,sentdate,iotype,sentstatus,is_group_chat,   group_chat_sender_id,read_count,path_thumbnail,path_multimedia,   msgcontent,at_somebody,is_history,recalldate,   ogp_wrapped_url,ogp_content_url,ogp_url,ogp_title,ogp_desc,   ogp_image FROM chatmessage as c LEFT JOIN ogp as o ON c.local_unique_key=o.local_unique_key WHERE c.chattarget=? and c.iotype!=4" + msgTypeFilter + " ORDER BY c.sentdate DESC, c.id DESC LIMIT ?",
					queryParams.toArray(new String[0]));
			// rows come newest first; walk them from the oldest
			if (messageCursor != null && messageCursor.moveToLast()) {
				AppPreferences.getMyNickname();
				int fullCount = messageCursor.getCount();
				if (unreadCount > 0) {
					if (unreadCount == resultSize) {
						unreadStartIndex = 0;
					} else {
						// messageList is built oldest first, so the unread run is its last
						// unreadCount entries; 50 rows with 12 unread start at index 38.
						unreadStartIndex = fullCount - unreadCount;
					}
				}
				int rowIndex = -1;
				do {
					++rowIndex;
					ChatMessage3 chatMessage = new ChatMessage3();
					chatMessage.primaryId = messageCursor.getLong(0);
					chatMessage.uniqueKey = messageCursor.getLong(1);
					chatMessage.localUniqueKey = messageCursor.getString(2);
					chatMessage.contactId = messageCursor.getString(3);
					chatMessage.contactScope = messageCursor.getInt(4);
					chatMessage.messageId = messageCursor.getLong(5);
					chatMessage.messageType = messageCursor.getString(6);
					chatMessage.sentDate = messageCursor.getLong(7);
					chatMessage.ioType = messageCursor.getInt(8);
					chatMessage.sentStatus = messageCursor.getInt(9);
					chatMessage.isGroupChat = messageCursor.getInt(10) == 1;
					chatMessage.groupSender = messageCursor.getString(11);
					chatMessage.readCount = messageCursor.getInt(12);
					chatMessage.thumbPath = messageCursor.getString(13);
					chatMessage.mediaPath = messageCursor.getString(14);
					chatMessage.content = messageCursor.getString(15);
					int atFlags = messageCursor.getInt(16);
					chatMessage.atSomebody = atFlags;
					// remember the first incoming message with an at-mention flag while there are unread messages
					if (unreadCount > 0 && unreadOffset == -1
							&& 2 == chatMessage.ioType
							&& ((atFlags & 2) != 0 || (atFlags & 4) != 0 || (atFlags & 8) != 0)
					) {
						// Flag 4 or 8 sets unreadFromFir to 0 and flag 2 alone sets it to 1;
						// rowIndex counts from the oldest row, so unreadOffset indexes
						// messageList.
						if ((atFlags & 4) != 0 || (atFlags & 8) != 0) {
							unreadOffset = rowIndex;
							unreadFromFir = 0;
						} else if ((atFlags & 2) != 0) {
							unreadFromFir = 1;
							unreadOffset = rowIndex;
						}
					}

					chatMessage.checked = messageCursor.getInt(17) == 1;
					chatMessage.recallDate = messageCursor.getLong(18);
					String wrappedUrl = messageCursor.getString(19);
					if (!TextUtils.isEmpty(wrappedUrl)) {
						OGPData ogpData = new OGPData();
						ogpData.wrappedUrl = wrappedUrl;
						ogpData.contentUrl = messageCursor.getString(20);
						ogpData.url = messageCursor.getString(21);
						ogpData.title = messageCursor.getString(22);
						ogpData.description = messageCursor.getString(23);
						ogpData.image = messageCursor.getString(24);
						chatMessage.ogpData = ogpData;
					}
					if ("sendmoment".equals(chatMessage.messageType)) {
						JsonObject jsonObject = JsonUtils.parseJson(chatMessage.content);
						if (jsonObject != null) {
							long momentId = JsonUtils.getLong(jsonObject, "moment_id", 0L);
							chatMessage.moment = getMomentByUniqueKey(momentId);
						}
					}

					if ("ref".equals(chatMessage.messageType)) {
						long refId = chatMessage.getRefId();
						chatMessage.referredMessage = getMessageByUniqueKey(refId);
					}
					if (chatMessage.ioType == 0
							&& (chatMessage.sentStatus == 0
							&& "0".equals(chatMessage.messageType))) {
						chatMessage.atReplySpans = getAtReplySpans(chatMessage.primaryId);
					}
					messageList.add(chatMessage);
				} while (messageCursor.moveToPrevious());
				this.fillBuddyDetails(messageList);
			}
		} catch (Exception e) {
			// the messages read so far are returned
		} finally {
			closeCursor(unreadCursor);
			closeCursor(afterCursor);
			closeCursor(messageCursor);
			releasePtr();
		}

		// The array holds the unread start index, the mention offset and the mention flag, in that
		// order; -1 means none was found.
		return new Pair<>(messageList, new int[]{unreadStartIndex, unreadOffset, unreadFromFir});
	}
}
