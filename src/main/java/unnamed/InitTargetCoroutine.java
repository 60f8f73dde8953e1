/*
 * Fills a ChattingViewModel with the chat target it will show, as a coroutine body that runs
 * straight through without suspending. After storing the two types, it takes one of three paths:
 * an external contact, an internal buddy, or a group room. Each path uses the passed contact when
 * it has the matching class, otherwise looks the id up in the chat database, and builds a
 * placeholder when nothing is found. Each path sets the target id, the stored contact, the title
 * and the subtitle, and resolveSessionId runs last. create rebinds the captured arguments to a new
 * continuation, and invoke runs that copy at once.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.Unit;

import android.app.Application;
import android.content.Context;

import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$initTarget$1", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend")
public final class InitTargetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // These are the arguments captured at construction, and create copies all five into each new
    // instance.
    public final ChattingViewModel viewModel;
    public final int targetType;
    public final int chatType;
    public final IContact contact;
    public final String targetId;

    public InitTargetCoroutine(ChattingViewModel viewModel, int targetType, int chatType, IContact contact, String targetId, Continuation<? super InitTargetCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.targetType = targetType;
        this.chatType = chatType;
        this.contact = contact;
        this.targetId = targetId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 这个方法将在协程中调用 create(continuation) 来创建新的协程实例
        return ((InitTargetCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object obj, Continuation continuation) {
        // 创建当前协程实例
        return new InitTargetCoroutine(this.viewModel, this.targetType, this.chatType, this.contact, this.targetId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure. Otherwise that value is ignored, since the
        // body has no suspension point to resume from.
        ResultKt.throwOnFailure(obj);

        // 在这里执行耗时的任务，并将结果存储在viewModel中
        ChattingViewModel viewModel = this.viewModel;
        // 执行初始化逻辑，更新viewModel的属性
        boolean isBuddy;
        // Both types are stored before isSingleChat and isExternalChat are called.
        viewModel.chatCategory = this.targetType;
        viewModel.sessionType = this.chatType;
        isBuddy = viewModel.isSingleChat();
        if (isBuddy) {
            boolean isSystem = viewModel.isExternalChat();
            if (isSystem) {
                int status = 0;
                Application application = viewModel.getApplicationContext();
                viewModel.chatTargetId = this.targetId;
                ExtBuddy extBuddy;
                if (this.contact instanceof ExtBuddy) {
                    extBuddy = (ExtBuddy) this.contact;
                } else {
                    // A database miss yields a minimal ExtBuddy with only the chat id and link
                    // type set.
                    extBuddy = ChatDatabase.getInstance((Context) application).getExtBuddy(viewModel.chatTargetId);
                    if (extBuddy == null) {
                        extBuddy = new ExtBuddy();
                        extBuddy.chatId = this.targetId;
                        extBuddy.linkType = this.targetType;
                    }
                }

                viewModel.extBuddy = extBuddy;
                // Status 4 is the default, and it stays 0 only when the remark is not hidden,
                // updateTime is still in the future and the external link limit is on. Example:
                // hideRemark false, updateTime an hour ahead and the limit on give 0, while the
                // same case with a past updateTime gives 4.
                if (!extBuddy.hideRemark && extBuddy.updateTime > System.currentTimeMillis()) {
                    AppPreferences.getInstance().getClass();
                    if (!AppPreferences.hasExtLinkLimit()) {
                        status = 4;
                    }
                } else {
                    status = 4;
                }

                viewModel.chatStatus = status;
                viewModel.title = extBuddy.getName();
                viewModel.subtitle = null;
            } else {
                Context context = viewModel.getApplicationContext();
                viewModel.chatTargetId = this.targetId;
                BuddyDetail detail;
                if (this.contact instanceof BuddyDetail) {
                    detail = (BuddyDetail) this.contact;
                } else {
                    detail = ChatDatabase.getInstance(context).getBuddyDetail(viewModel.chatTargetId);
                }

                Buddy buddy;
                if (detail == null) {
                    buddy = new Buddy(viewModel.chatTargetId);
                    buddy.notInLocalDb = true;
                    buddy.isMember = false;

                } else {
                    buddy = detail;
                }
                // viewModel.buddy gets the detail, which stays null on a miss, even though
                // updateBuddyStatus is given the placeholder.
                viewModel.buddy = detail;
                viewModel.updateBuddyStatus(buddy);
                // The nickname is shown only for a detail that passes isVisibleTo(context, false).
                // A missing or invisible buddy gets the invisible-sender string, and the
                // department subtitle is still set.
                if (detail != null && detail.isVisibleTo(context, false)) {
                    viewModel.title = buddy.nickname;
                } else {
                    viewModel.title = context.getString(R.string.message_sender_invisible);
                }

                viewModel.subtitle = buddy.deptName;
            }
        } else {

            Context context = viewModel.getApplicationContext();
            viewModel.chatTargetId = this.targetId;
            GroupChatRoom room;
            if (this.contact instanceof GroupChatRoom) {
                room = (GroupChatRoom) this.contact;
            } else {
                room = ChatDatabase.getInstance(context).getGroupChatRoom(viewModel.chatTargetId);
            }

            // A missing room becomes a placeholder carrying the target id and the view model's
            // temp-group flag. Non-temp placeholders also get parent id -1.
            if (room == null) {
                room = new GroupChatRoom();
                room.groupID = viewModel.chatTargetId;
                room.isTempGroup = viewModel.isTempGroupChat();
                if (!room.isTempGroup) {
                    room.parentGroupId = "-1";
                }
            }

            viewModel.groupRoom = room;
            viewModel.updateGroupStatus(room);
            viewModel.title = room.groupName;
            viewModel.subtitle = "";
            // For groups, the session type stored at the start is overwritten from the room: 3 for
            // a temp group, 2 otherwise.
            viewModel.sessionType = room.isTempGroup ? 3 : 2;
            if (room.creatorUID != null && viewModel.isTempGroupChat()) {
                Buddy creator = ChatDatabase.getInstance(context).getBuddy(room.creatorUID);
                // The title is shown when the creator is absent from the local database or is not
                // a member. It is left unchanged when the room has no creator id or the chat is
                // not a temp group.
                viewModel.isShowingTitle = creator != null ? !creator.isMember : true;
            }
        }



        // Called once every branch has set the target fields.
        ChattingViewModel.resolveSessionId(viewModel);

        // 返回 Unit.INSTANCE，表示协程的执行结果为无返回值
        return Unit.INSTANCE;
    }
}
