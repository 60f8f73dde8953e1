package org.garrorio.wowtalkbiz.contacts;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

import unnamed.WowServerIF;
import unnamed.AppContext;
import unnamed.ContactDetailCall;
import unnamed.ContactListCall;
import unnamed.ContactSearchCall;
import unnamed.ContactsPageCall;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MultiTypeDispatcher;
import unnamed.SyncContactsCall;

/**
 * 联系人列表的工具方法。
 */
public final class ContactListHelper {

    /**
     * 将字符串列表转为 {@link ContactListItem} 列表。
     * <p>
     * 规则：若仅 1 个值，label 由资源 {@code label} 以空串格式化；
     * 否则以两位序号（01、02…）格式化，每个值序号自增。
     *
     * @return 非空列表，或 null（空输入）。
     */
    public static ArrayList<ContactListItem> createItems(
            WeldaBexApplication app,
            ArrayList<String> values,
            int label,
            ContactListItem.ItemType type) {
        ArrayList<ContactListItem> itemList = new ArrayList<>();
        // A single value gets an unnumbered label. An empty list falls into the loop, adds nothing
        // and yields null.
        if (values.size() == 1) {
            ContactListItem item = new ContactListItem();
            item.label = app.getString(label, "");
            item.value = values.get(0);
            item.type = type;
            itemList.add(item);
        } else {
            int i = 0;
            for (String value : values) {
                // Numbering starts at 1 and is incremented before use.
                i++;
                ContactListItem item = new ContactListItem();
                Object[] objArr = new Object[1];
                int number2 = i;
                objArr[0] = Integer.valueOf(number2);
                // At least two digits: 1 gives "01", 9 gives "09", 12 gives "12", 100 gives "100".
                String str = String.format("%02d", Arrays.copyOf(objArr, objArr.length));
                item.label = app.getString(label, str);
                item.value = value;
                item.type = type;
                itemList.add(item);
            }
        }
        return itemList.isEmpty() ? null : itemList;
    }

    /**
     * 创建空的分割线 {@link ContactListItem}。
     */
    public static ContactListItem createDividerItem() {
        // Label and value stay null; only the type is set, which getType requires.
        ContactListItem item = new ContactListItem();
        item.type = ContactListItem.ItemType.DIVIDER;
        return item;
    }

    /**
     * Runs a contact sync on the WowServerIF for the current user, recreating it when stale.
     * Returns whatever execute returns for the continuation.
     */
    public static Object syncContacts(Continuation continuation) {
        Context context = AppContext.getContext();
        String userId = MultiTypeDispatcher.resolveUserId(context, context);
        WowServerIF instance = WowServerIF.instance;
        ChatDatabase database;
        // 用户变化或数据库不可用时重建单例
        if (TextUtils.isEmpty(userId) || instance == null || !Intrinsics.areEqual(userId, instance.getUid())
                || (database = instance.accountManager) == null || !database.isOpen()) {
            // A null user id reaches here and fails this check. An empty id passes it, and because
            // isEmpty keeps the branch taken, a new instance is built on every call.
            Intrinsics.checkNotNull(userId);
            instance = new WowServerIF(context, userId);
            WowServerIF.instance = instance;
        }
        return instance.runCatchingWT(new SyncContactsCall(instance, null), continuation);
    }

    /**
     * Same instance refresh as syncContacts, then loads the detail for one contact id.
     */
    public static Object fetchContactDetail(String contactId, Continuation continuation) {
        Context context = AppContext.getContext();
        String userId = MultiTypeDispatcher.resolveUserId(context, context);
        WowServerIF instance = WowServerIF.instance;
        ChatDatabase database;
        // 用户变化或数据库不可用时重建单例
        if (TextUtils.isEmpty(userId) || instance == null || !Intrinsics.areEqual(userId, instance.getUid())
                || (database = instance.accountManager) == null || !database.isOpen()) {
            Intrinsics.checkNotNull(userId);
            instance = new WowServerIF(context, userId);
            WowServerIF.instance = instance;
        }
        return instance.runCatchingWT(new ContactDetailCall(contactId, null), continuation);
    }

    /**
     * Same instance refresh, then searches by keyword with a fixed page size of 20.
     */
    public static Object searchContacts(String keyword, int page, Continuation continuation) {
        Context context = AppContext.getContext();
        String userId = MultiTypeDispatcher.resolveUserId(context, context);
        WowServerIF instance = WowServerIF.instance;
        ChatDatabase database;
        // 用户变化或数据库不可用时重建单例
        if (TextUtils.isEmpty(userId) || instance == null || !Intrinsics.areEqual(userId, instance.getUid())
                || (database = instance.accountManager) == null || !database.isOpen()) {
            Intrinsics.checkNotNull(userId);
            instance = new WowServerIF(context, userId);
            WowServerIF.instance = instance;
        }
        return instance.runCatchingWT(new ContactSearchCall(keyword, page, 20, null), continuation);
    }

    /**
     * Same instance refresh as syncContacts, then fetches the contact list.
     */
    public static Object fetchContactList(Continuation continuation) {
        Context context = AppContext.getContext();
        String userId = MultiTypeDispatcher.resolveUserId(context, context);
        WowServerIF instance = WowServerIF.instance;
        ChatDatabase database;
        // 用户变化或数据库不可用时重建单例
        if (TextUtils.isEmpty(userId) || instance == null || !Intrinsics.areEqual(userId, instance.getUid())
                || (database = instance.accountManager) == null || !database.isOpen()) {
            Intrinsics.checkNotNull(userId);
            instance = new WowServerIF(context, userId);
            WowServerIF.instance = instance;
        }
        return instance.runCatchingWT(new ContactListCall(instance, null), continuation);
    }

    /**
     * Same instance refresh, then passes searchHead, excludeIds and groupId with a fixed page size
     * of 20.
     */
    public static Object fetchContactsPage(String searchHead, String excludeIds, int groupId, Continuation continuation) {
        Context context = AppContext.getContext();
        String userId = MultiTypeDispatcher.resolveUserId(context, context);
        WowServerIF instance = WowServerIF.instance;
        ChatDatabase database;
        // 用户变化或数据库不可用时重建单例
        if (TextUtils.isEmpty(userId) || instance == null || !Intrinsics.areEqual(userId, instance.getUid())
                || (database = instance.accountManager) == null || !database.isOpen()) {
            Intrinsics.checkNotNull(userId);
            instance = new WowServerIF(context, userId);
            WowServerIF.instance = instance;
        }
        return instance.runCatchingWT(new ContactsPageCall(searchHead, excludeIds, groupId, 20, null), continuation);
    }
}
