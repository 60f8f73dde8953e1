/*
 * Coroutine body that searches chat messages for a keyword and returns a Kotlin Pair of status
 * code and message list. Search mode 2 queries the cloud API page by page and then fills in each
 * hit's group room, sender details and display name. This uses the local database first and falls
 * back to server fetches. Modes 1 and 3 run a parameterised SQLite query over one chat target,
 * filtered by date range and optional senders. Any other mode returns status 0 with a null list.
 * create copies every captured argument, so each invoke runs a fresh instance once.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchInCloudModel$searchMessage$2", f = "SearchInCloudModel.kt", l = {}, m = "invokeSuspend")
public final class SearchMessageTask extends SuspendLambda implements Function2<Object, Object, Object> {

	public final String keyword;
	public final int searchMode;
	public final boolean isGroupChat;
	public final String chatTarget;
	public final ArrayList<Buddy> buddies;
	public final long startDate;
	public final long endDate;
	public final boolean includeAllTypes;
	public final int offset;
	// Fixed at 20 per page and not taken from the caller, so create does not pass it on.
	public final int pageSize;
	// Receives each cloud hit's unique key with its non-empty highlights string.
	public final HighlightCallback<String> highlightCallback;

	@SuppressWarnings("unchecked")
	public SearchMessageTask(String keyword, int searchMode, boolean isGroupChat, String chatTarget, ArrayList buddies, long startDate, long endDate, boolean includeAllTypes, int offset, HighlightCallback highlightCallback, Continuation continuation) {
		// Arity 2 matches Function2: the coroutine scope plus the continuation.
		super(2, continuation);
		this.keyword = keyword;
		this.searchMode = searchMode;
		this.isGroupChat = isGroupChat;
		this.chatTarget = chatTarget;
		this.buddies = buddies;
		this.startDate = startDate;
		this.endDate = endDate;
		this.includeAllTypes = includeAllTypes;
		this.offset = offset;
		this.pageSize = 20;
		this.highlightCallback = highlightCallback;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		CoroutineScope coroutineScope = (CoroutineScope) scope;
		return ((SearchMessageTask) this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return new SearchMessageTask(this.keyword, this.searchMode, this.isGroupChat, this.chatTarget, this.buddies, this.startDate, this.endDate, this.includeAllTypes, this.offset, this.highlightCallback, continuation);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final Object invokeSuspend(Object outcome) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows if the coroutine was resumed with a failure instead of a value.
		ResultKt.throwOnFailure(outcome);
		String keyword = this.keyword;
		// A null or empty keyword returns status 0 with an empty list without touching the network
		// or the database.
		if (TextUtils.isEmpty(keyword)) {
			ArrayList list = new ArrayList<>();
			return new kotlin.Pair<>(new Integer(0), list);
		}

		String userID = this.chatTarget;
		boolean isGroupChat = this.isGroupChat;
		ArrayList<Buddy> userIDs = this.buddies;
		// These defaults survive only when the mode is not 1, 2 or 3, giving status 0 with a null
		// list.
		List result = null;
		int status = 0;
		int scope = this.searchMode;
		if (scope == 2) {
			// Collects the user id of every buddy passed in; checkNotNullExpressionValue throws if
			// any buddy has a null id.
			ArrayList<String> cloudIdLst = new ArrayList<>();
			if (userIDs != null) {
				for (Buddy item : userIDs) {
					String userId = item.userId;
					Intrinsics.checkNotNullExpressionValue(userId, "userID");
					cloudIdLst.add(userId);
				}
			}

			WebServerIF webServerIF = WebServerIF.getInstance3();
			LinkedHashMap authCredentialMap = webServerIF.buildAuthParams();
			Pair pair;
			// Without auth parameters no request is made, and the result becomes status -1 with a
			// null list.
			if (authCredentialMap == null) {
				pair = new Pair<>(-1, null);
			} else {
				ApiService api = RetrofitUtil.createBizApi(false);
				ArrayList<String> cidLst = new ArrayList<>();
				ArrayList<String> groupSenderIDs = new ArrayList<>();
				// The chat target goes into the group sender list for group chats, otherwise into
				// the conversation id list.
				if (isGroupChat) {
					groupSenderIDs.add(userID);
				} else {
					cidLst.add(userID);
				}

				// A null type asks for all message types; otherwise only type "1" is requested.
				String type = this.includeAllTypes ? null : "1";
				int offset = this.offset;
				int pageSize = this.pageSize;
				JsonObject response = RetrofitUtil.execute("search_cloud_message", api.searchCloudMessage(authCredentialMap, this.keyword, cidLst, groupSenderIDs, cloudIdLst, this.startDate, this.endDate, 1, type, offset, pageSize));
				int errno = JsonHelper.parseErrNo(response);
				ArrayList messages;
				if (response != null) {
					// Errno 0 parses records; 2011 yields an empty list; any other errno or a null
					// response yields a null list with that errno. Errno 0 with no chat_record
					// array still gives an empty list.
					if (errno == 0) {
						JsonArray records = JsonUtils.getArray(JsonHelper.getBodyObject(response, "search_cloud_message"), "chat_record");
						messages = new ArrayList<>();
						if (records != null) {
							java.util.List<JsonElement> items = records.asList();
							if (items.size() > 0) {
								for (int i = 0; i < items.size(); i++) {
									JsonObject item = JsonUtils.getObjectAt(i, records);
									ChatMessage3 message = new ChatMessage3();
									// The uid from the auth parameters is passed as the current
									// user when each record is parsed.
									String userId = (String) authCredentialMap.get("uid");
									HashSet linkSet = new HashSet<>();
									boolean bSuccess = JsonHelper.parseMessageRecord(webServerIF.context, item, message, userId, true, linkSet);
									if (bSuccess) {
										if (message.hasScope() && !linkSet.isEmpty()) {
											// Only the first link given by the set's iterator is
											// used when a scoped record produced several.
											ExternalChatLink link = (ExternalChatLink) linkSet.iterator().next();
											message.extBuddy = new ExtBuddy(link);
										}

										HighlightCallback<String> callback = this.highlightCallback;
										if (callback != null) {
											String highlights = JsonUtils.getString(item, "highlights", null);
											if (!TextUtils.isEmpty(highlights)) {
												callback.accept(message.uniqueKey, highlights);
											}
										}
									}

									// Records that fail to parse are dropped, so the list can be
									// shorter than the returned records.
									if (bSuccess) {
										messages.add(message);
									}
								}

								Logger2.debug("WeldaBexWebServerIF", "#searchMessage, message's size " + messages.size());
							}
						}
					} else if (2011 == errno) {
						messages = new ArrayList<>();
					} else {
						messages = null;
					}
				} else {
					messages = null;
				}

				pair = new Pair<>(errno, messages);
			}

			Object first = pair.first;
			// Throws only if the first element is null; both branches above always store a boxed
			// int there.
			Intrinsics.checkNotNullExpressionValue(first, "first");
			status = ((Number) first).intValue();
			result = (List) pair.second;
			if (result != null) {
				ChatDatabase databaseHelper = ChatDatabase.getInstance(AppContext.getContext());
				WebServerIF ifDbHelper = WebServerIF.getInstance3();
				// Group hits that already carry a room are left untouched. Others look up the room
				// locally, then on the server. They look up the sender detail locally and re-read
				// it after a fetch that returns 0 or 1007.
				for (ChatMessage3 message : (ArrayList<ChatMessage3>) result) {
					if (message.isGroupChat) {
						if (message.groupChatRoom != null) {
							continue;
						}

						if ((message.groupChatRoom = databaseHelper.getGroupChatRoom(message.contactId)) == null) {
							message.groupChatRoom = ifDbHelper.getGroupInfo(message.contactId).second;
						}

						if ((message.buddyDetail = databaseHelper.getBuddyDetail2(message.groupSender)) == null) {
							int syncResult = ifDbHelper.fetchBuddy(message.groupSender, true);
							if (syncResult == 0 || 1007 == syncResult) {
								message.buddyDetail = databaseHelper.getBuddyDetail2(message.groupSender);
							}
						}

						Buddy buddy = message.buddyDetail;
						if (buddy != null) {
							message.displayName = buddy.getDisplayName();
						}
						continue;
					}

					// One-to-one hits are skipped when they are scoped and outgoing, or already
					// have a buddy detail; the rest resolve the sender the same way as group
					// senders.
					if (message.hasScope() && message.isOutgoing() || message.buddyDetail != null) {
						continue;
					}

					String senderName = message.getSenderName();
					if ((message.buddyDetail = databaseHelper.getBuddyDetail2(senderName)) == null) {
						int syncResult = ifDbHelper.fetchBuddy(senderName, true);
						if (syncResult == 0 || 1007 == syncResult) {
							message.buddyDetail = databaseHelper.getBuddyDetail2(senderName);
						}
					}

					Buddy buddy = message.buddyDetail;
					if (buddy != null) {
						message.displayName = buddy.getDisplayName();
					}
				}
			}
		} else if (scope == 1 || scope == 3) {
			ChatDatabase databaseHelper = ChatDatabase.getInstance(AppContext.getContext());
			long start = this.startDate;
			// Stays empty when the database is unavailable, the query finds nothing or it fails,
			// and status is still 0.
			ArrayList matches = ChannelRegistry.newEmptyList(databaseHelper);
			if (!TextUtils.isEmpty(keyword)) {
				Cursor cursor = null;
				try {
					if (!databaseHelper.isDbUnavailableForQuery()) {
						StringBuilder sb = new StringBuilder();
						ArrayList<String> selectionArgs = new ArrayList<>();
						sb.append("select id,chattarget,ext_scope,msgtype,sentdate,iotype,sentstatus,recalldate,");
						sb.append("   is_group_chat,group_chat_sender_id,read_count,path_thumbnail,");
						sb.append("   path_multimedia,msgcontent,unique_key,local_unique_key,at_somebody");
						sb.append(" from chatmessage");
						sb.append(" where chatmessage.chattarget=? ");
						// Only type '0' and type 'u' rows are searched; the content match is a
						// case-sensitivity-default SQLite LIKE.
						sb.append("   and (msgtype='0' or msgtype='u')");
						sb.append("   and msgcontent like ? ESCAPE '/'");
						sb.append("   AND sentdate>=?");
						selectionArgs.add(userID);
						// LIKE wildcards are escaped with '/', the escape character declared above
						String escaped = keyword.replace("/", "//").replace("%", "/%").replace("_", "/_");
						selectionArgs.add("%" + escaped + "%");
						selectionArgs.add(String.valueOf(start));
						long end = this.endDate;
						// An end date of 0 or below means no upper bound on sentdate.
						if (end > 0L) {
							sb.append("       AND sentdate<=?");
							selectionArgs.add(String.valueOf(end));
						}

						AppPreferences settings = databaseHelper.settings;
						if (userIDs != null && !userIDs.isEmpty()) {
							StringBuilder placeholders = new StringBuilder();
							ArrayList<String> senderIds = new ArrayList<>();
							// Builds one placeholder per selected buddy, e.g. three buddies give
							// "?,?,?", with their ids bound in the same order.
							for (int i = 0; i < userIDs.size(); i++) {
								if (i != 0) {
									placeholders.append(",");
								}
								placeholders.append("?");
								senderIds.add(userIDs.get(i).userId);
							}

							// Group search keeps rows whose sender is among the selected buddies,
							// with iotype 1, 2, 0 or 5.
							if (isGroupChat) {
								sb.append(" and is_group_chat=1 and group_chat_sender_id in (");
								sb.append(placeholders.toString());
								sb.append(") and (iotype=? or iotype=? or iotype=? or iotype=?)");
								selectionArgs.addAll(senderIds);
								selectionArgs.add(String.valueOf(1));
								selectionArgs.add(String.valueOf(2));
								selectionArgs.add(String.valueOf(0));
								selectionArgs.add(String.valueOf(5));
							} else {
								sb.append(" and is_group_chat=0 and chattarget in (");
								sb.append(placeholders.toString());
								sb.append(") and (iotype=? or iotype=?");
								selectionArgs.addAll(senderIds);
								selectionArgs.add(String.valueOf(1));
								selectionArgs.add(String.valueOf(2));
								settings.getClass();
								// Iotypes 1 and 2 are always allowed; 0 and 5 are added only when
								// the current user's uid is among the selected ids.
								if (senderIds.contains(AppPreferences.getUid())) {
									sb.append(" or iotype=? or iotype=?");
									selectionArgs.add(String.valueOf(0));
									selectionArgs.add(String.valueOf(5));
								}
								sb.append(")");
							}
						} else {
							// Without a sender filter, iotype 1 or 2 rows count only if recalldate
							// is 0 or below, while 0 and 5 rows always count.
							sb.append(" and (((iotype=? or iotype=?) and recalldate<=0) or (iotype=? or iotype=?))");
							selectionArgs.add(String.valueOf(1));
							selectionArgs.add(String.valueOf(2));
							selectionArgs.add(String.valueOf(0));
							selectionArgs.add(String.valueOf(5));
						}

						// Newest messages come first, so matches keep descending sentdate order.
						sb.append(" order by sentdate desc");
						String sql = sb.toString();
						String[] sql2 = selectionArgs.toArray(new String[0]);
						cursor = databaseHelper.database.rawQuery(sql, sql2);
						if (cursor != null && cursor.moveToFirst()) {
							// Every row shares the same chat target, so the room, the ext buddy
							// and both buddy details are looked up once and reused for all later
							// rows.
							GroupChatRoom group = null;
							BuddyDetail buddyDetailOrr = null;
							BuddyDetail buddyDetailSelf = null;
							ExtBuddy extBuddy = null;

							do {
								ChatMessage3 message = new ChatMessage3();
								// Column indexes follow the order of the select list built above.
								message.primaryId = cursor.getLong(0);
								message.contactId = cursor.getString(1);
								message.contactScope = cursor.getInt(2);
								message.messageType = cursor.getString(3);
								message.sentDate = cursor.getLong(4);
								message.ioType = cursor.getInt(5);
								message.sentStatus = cursor.getInt(6);
								message.recallDate = cursor.getLong(7);
								message.isGroupChat = cursor.getInt(8) == 1;
								message.groupSender = cursor.getString(9);
								message.readCount = cursor.getInt(10);
								message.thumbPath = cursor.getString(11);
								message.mediaPath = cursor.getString(12);
								message.content = cursor.getString(13);
								message.uniqueKey = cursor.getLong(14);
								message.localUniqueKey = cursor.getString(15);
								message.atSomebody = cursor.getInt(16);
								// Type 'u' rows are kept only when the file name contains the
								// keyword, ignoring case; other rows already matched on content in
								// SQL.
								if (!"u".equals(message.messageType) || message.getFileName().toLowerCase().contains(keyword.toLowerCase())) {
									String displayName = "";
									// Group hits are named after the group room, not the sender,
									// and stay "" when no room is found.
									if (message.isGroupChat) {
										if (group == null) {
											group = databaseHelper.getGroupChatRoom(message.contactId);
										}
										message.groupChatRoom = group;
										message.buddyDetail = databaseHelper.getBuddyDetail2(message.groupSender);
										GroupChatRoom room = message.groupChatRoom;
										if (room != null) {
											displayName = room.groupName;
										}
										message.displayName = displayName;
									} else if (message.hasScope()) {
										if (message.isOutgoing()) {
											if (extBuddy == null) {
												extBuddy = databaseHelper.getExtBuddy(message.contactId);
											}
											message.extBuddy = extBuddy;
											if (extBuddy != null) {
												displayName = extBuddy.getName();
											}
											message.displayName = displayName;
										} else {
											if (buddyDetailOrr == null) {
												settings.getClass();
												buddyDetailOrr = databaseHelper.getBuddyDetail2(AppPreferences.getUid());
											}
											message.buddyDetail = buddyDetailOrr;
											if (buddyDetailOrr != null) {
												displayName = buddyDetailOrr.getDisplayName();
											}
											message.displayName = displayName;
										}
									} else {
										// Unscoped outgoing hits use the contact's detail and
										// incoming hits the current user's; the display name is ""
										// when no detail is found.
										if (message.isOutgoing()) {
											if (buddyDetailSelf == null) {
												buddyDetailSelf = databaseHelper.getBuddyDetail2(message.contactId);
											}
											message.buddyDetail = buddyDetailSelf;
										} else {
											if (buddyDetailOrr == null) {
												settings.getClass();
												buddyDetailOrr = databaseHelper.getBuddyDetail2(AppPreferences.getUid());
											}
											message.buddyDetail = buddyDetailOrr;
										}

										Buddy buddy = message.buddyDetail;
										if (buddy != null) {
											displayName = buddy.getDisplayName();
										}
										message.displayName = displayName;
									}

									matches.add(message);
								}
							} while (cursor.moveToNext());
						}
					}
				} catch (Exception exe) {
					// a failed local query keeps the rows read so far
				} finally {
					// Runs on success, failure or skipped query alike, closing the cursor and
					// calling releasePtr on the database.
					ChatDatabase.closeCursor(cursor);
					databaseHelper.releasePtr();
				}
			}

			result = matches;
			status = 0;
		}

		// Boxes the status; the list may be null for mode 2 failures or unknown modes.
		return new kotlin.Pair<>(new Integer(status), result);
	}
}
