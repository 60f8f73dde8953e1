package unnamed;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.widget.TextView;

import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.StreamKey;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.CallStatus;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;

/**
 * Runnable dispatching on kind. first and second must have the runtime types the chosen case casts
 * them to, or a ClassCastException results.
 */
public final class MultiTaskRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // The checkNotNullParameter calls throw before any work when a captured value
                    // is null.
                    AgoraCallService agoraCallService = (AgoraCallService) this.first;
                    Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                    CallStatus callStatus = (CallStatus) this.second;
                    Intrinsics.checkNotNullParameter(callStatus, "$myCallingStatus");
                    // The message id, channel and group flag are read from the service when this
                    // runs, not when the runnable is created.
                    agoraCallService.handleCallAnsweredElsewhere(agoraCallService.getMessageId(), agoraCallService.getChannelId(), agoraCallService.isGroupCall(), callStatus);
                    return;
                }
            case 1:
                {
                    HandlerHolder.Dispatcher dispatcher = (HandlerHolder.Dispatcher) this.first;
                    dispatcher.listener.onScheduled((Scheduler) this.second);
                    return;
                }
            case 2:
                {
                    BiometricViewModel viewModel = ((BiometricFragment) this.first).mViewModel;
                    // The client callback is created on demand so the success result always has a
                    // receiver.
                    if (viewModel.mClientCallback == null) {
                        viewModel.mClientCallback = new androidx.biometric.f();
                    }
                    viewModel.mClientCallback.onAuthenticationSucceeded((BiometricPrompt.AuthenticationResult) this.second);
                    return;
                }
            case 3:
                {
                    List listenersList = (List) this.first;
                    Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                    DataBindingObserver dataBindingObserver = (DataBindingObserver) this.second;
                    Intrinsics.checkNotNullParameter(dataBindingObserver, "this$0");
                    // Listeners are called in list order with the same value. An exception from
                    // one listener skips the rest.
                    for (ValueListener listener : (List<ValueListener>) listenersList) {
                        listener.onValueChanged(dataBindingObserver.value);
                    }
                    return;
                }
            case 4:
                {
                    DefaultSpecialEffectsController.SpecialEffectsInfo transitionInfo = (DefaultSpecialEffectsController.TransitionInfo) this.first;
                    Intrinsics.checkNotNullParameter(transitionInfo, "$transitionInfo");
                    SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) this.second;
                    Intrinsics.checkNotNullParameter(operation, "$operation");
                    transitionInfo.completeSpecialEffect();
                    // Level 2 is Log.VERBOSE. The message string is built only when that level is
                    // enabled for the tag.
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    }
                    return;
                }
            case 5:
                {
                    RequestHandler.Pending pending = (RequestHandler.Pending) this.first;
                    ((RequestHandler) this.second).dispatch(pending.windowIndex, pending.requestKey);
                    return;
                }
            case 6:
                {
                    ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this.first;
                    PlaybackInternal.PlaybackInfoUpdate playbackInfoUpdate = (PlaybackInternal.PlaybackInfoUpdate) this.second;
                    // The pending count drops by the operations this update covers. The timeline
                    // and state are applied only when it reaches zero. Example: 3 pending and an
                    // update covering 2 leave 1, so only the discontinuity and suppression fields
                    // are stored.
                    int remainingOperations = exoPlayerImpl.pendingOperationCount - playbackInfoUpdate.operationCount;
                    exoPlayerImpl.pendingOperationCount = remainingOperations;
                    // Discontinuity and suppression data are kept even while operations remain
                    // pending, so an earlier update's values are not lost.
                    if (playbackInfoUpdate.hasPositionDiscontinuity) {
                        exoPlayerImpl.discontinuityPositionUs = playbackInfoUpdate.discontinuityPositionUs;
                        exoPlayerImpl.hasPendingDiscontinuity = true;
                    }
                    if (playbackInfoUpdate.hasSuppressionChange) {
                        exoPlayerImpl.pendingSuppressionReason = playbackInfoUpdate.suppressionReason;
                    }
                    if (remainingOperations == 0) {
                        Timeline newTimeline = playbackInfoUpdate.playbackInfo.timeline;
                        // Going from a non-empty timeline to an empty one clears the masking
                        // window and position.
                        if (!exoPlayerImpl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                            exoPlayerImpl.maskingWindowIndex = -1;
                            exoPlayerImpl.maskingWindowPositionMs = 0L;
                        }
                        if (!newTimeline.isEmpty()) {
                            List timelines = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                            // Child timelines map by index onto playlist entries. The counts must
                            // match or checkArgument fails.
                            AlbumRepository.checkArgument(timelines.size() == exoPlayerImpl.mediaSourceHolders.size());
                            for (int index = 0; index < timelines.size(); index++) {
                                ((ExoPlayerImpl.PlaylistEntry) exoPlayerImpl.mediaSourceHolders.get(index)).timeline = (Timeline) timelines.get(index);
                            }
                        }
                        // This is Long.MIN_VALUE + 1. It is kept unless a discontinuity is found
                        // below.
                        long discontinuityStartPositionUs = -9223372036854775807L;
                        boolean positionDiscontinuity;
                        if (exoPlayerImpl.hasPendingDiscontinuity) {
                            // A pending discontinuity counts only if the period changed or the
                            // requested content position differs from the current position.
                            if (playbackInfoUpdate.playbackInfo.periodId.equals(exoPlayerImpl.playbackInfo.periodId) && playbackInfoUpdate.playbackInfo.requestedContentPositionUs == exoPlayerImpl.playbackInfo.positionUs) {
                                positionDiscontinuity = false;
                            } else {
                                positionDiscontinuity = true;
                            }
                            if (positionDiscontinuity) {
                                if (!newTimeline.isEmpty() && !playbackInfoUpdate.playbackInfo.periodId.isAd()) {
                                    PlayerState playerState = playbackInfoUpdate.playbackInfo;
                                    RequestFactory.RequestKey requestKey = playerState.periodId;
                                    long requestedPositionUs = playerState.requestedContentPositionUs;
                                    Timeline.Period period = exoPlayerImpl.period;
                                    newTimeline.getPeriodByUid(requestKey.periodUid, period);
                                    // For content, the start is in window time: requested position
                                    // plus the period's offset in its window. Example: 5_000_000 +
                                    // 2_000_000 = 7_000_000 µs.
                                    discontinuityStartPositionUs = requestedPositionUs + period.positionInWindowUs;
                                } else {
                                    discontinuityStartPositionUs = playbackInfoUpdate.playbackInfo.requestedContentPositionUs;
                                }
                            }
                        } else {
                            positionDiscontinuity = false;
                        }
                        // Cleared before the update so the flag does not carry over to the next
                        // batch.
                        exoPlayerImpl.hasPendingDiscontinuity = false;
                        exoPlayerImpl.updatePlaybackInfo(playbackInfoUpdate.playbackInfo, 1, exoPlayerImpl.pendingSuppressionReason, positionDiscontinuity, exoPlayerImpl.discontinuityPositionUs, discontinuityStartPositionUs);
                        return;
                    }
                    return;
                }
            case 7:
                {
                    ExternalContactActivity externalContactActivity = (ExternalContactActivity) this.second;
                    Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                    ExternalContactOffsetListener offsetListener = externalContactActivity.mAppBarOffsetChangedListener;
                    // The listener must already exist. Otherwise an uninitialized-property
                    // exception is thrown and nothing is removed.
                    if (offsetListener != null) {
                        ((AppBarLayout) this.first).removeOnOffsetChangedListener(offsetListener);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAppBarOffsetChangedListener");
                        throw null;
                    }
                }
            case 8:
                {
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                    // blockingGetToken holds this thread until it has a token or fails. Any
                    // exception goes to the task instead of escaping run().
                    try {
                        taskCompletionSource.setResult(firebaseMessaging.blockingGetToken());
                    } catch (Exception e) {
                        taskCompletionSource.setException(e);
                    }
                    return;
                }
            case 9:
                {
                    PttFloatingWindow this$0 = (PttFloatingWindow) this.first;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    String name = (String) this.second;
                    Intrinsics.checkNotNullParameter(name, "$name");
                    // Does nothing until the window is initialized. After that, both name views
                    // are required.
                    if (!this$0.isInitialized) {
                        return;
                    }
                    TextView textView = this$0.channelName;
                    if (textView != null) {
                        // channelName is updated before collapseChannelName is checked, so a
                        // missing second view throws after the first has changed.
                        textView.setText(name);
                        TextView textView2 = this$0.collapseChannelName;
                        if (textView2 != null) {
                            textView2.setText(name);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("collapseChannelName");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("channelName");
                    throw null;
                }
            case 10:
                {
                    MyFlutterActivity this$02 = (MyFlutterActivity) this.first;
                    Intrinsics.checkNotNullParameter(this$02, "this$0");
                    MethodChannelWrapper.Result result = (MethodChannelWrapper.Result) this.second;
                    Intrinsics.checkNotNullParameter(result, "$result");
                    WebServerIF webIF = this$02.webIF;
                    if (webIF == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webIF");
                        throw null;
                    }
                    Integer code = (Integer) webIF.requestGptAuthToken().first;
                    // Only code 0 counts as success. A null code is reported with the error code
                    // "null".
                    if (code == null || code.intValue() != 0) {
                        Log.d("TAG", "Error occurred: " + code);
                        result.onError(String.valueOf(code), "gptAuthToken not available.", null);
                    } else {
                        this$02.sessionManager.getClass();
                        // Success still needs a stored token. An empty stored value is reported as
                        // UNAVAILABLE.
                        String string = AppPreferences.defaultPrefs.getString("gpt_authorize_token", "");
                        Intrinsics.checkNotNull(string);
                        if (string.length() == 0) {
                            result.onError("UNAVAILABLE", "gptAuthToken not available.", null);
                        } else {
                            result.onSuccess(string);
                        }
                    }
                    return;
                }
            case 11:
                {
                    PttAudioRecorder this$03 = (PttAudioRecorder) this.first;
                    File downloadedFile = (File) this.second;
                    Intrinsics.checkNotNullParameter(this$03, "this$0");
                    Intrinsics.checkNotNullParameter(downloadedFile, "$downloadedFile");
                    this$03.isRecording = true;
                    PlayerFactory.Builder builder = new PlayerFactory.Builder(this$03.context);
                    // A builder may build only once. The flag blocks reuse.
                    AlbumRepository.checkArgument(!builder.buildCalled);
                    builder.buildCalled = true;
                    ExoPlayerImpl player = new ExoPlayerImpl(builder);
                    Uri fileUri = Uri.fromFile(downloadedFile);
                    MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
                    MediaItem.DrmConfiguration.Builder drmBuilder = new MediaItem.DrmConfiguration.Builder();
                    List<StreamKey> streamKeys = Collections.emptyList();
                    ItemList2 subtitleConfigurations = ItemList2.EMPTY;
                    MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
                    // A DRM license URI requires a scheme.
                    AlbumRepository.checkArgument(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
                    MediaItem.LocalConfiguration localConfiguration = fileUri != null
                            ? new MediaItem.LocalConfiguration(fileUri, null,
                            drmBuilder.scheme != null ? new MediaItem.DrmConfiguration(drmBuilder) : null, null, streamKeys, null, subtitleConfigurations, null,
                            -9223372036854775807L) : null;
                    // A single media item with an empty id, pointing at the downloaded file.
                    ItemList2 mediaItems = ItemList.of(new MediaItem("", new MediaItem.ClippingProperties(clippingBuilder), localConfiguration,
                            new MediaItem.LiveConfiguration(-9223372036854775807L, -9223372036854775807L,
                            -9223372036854775807L, -3.4028235E38F, -3.4028235E38F), MediaMetadata.EMPTY, requestMetadata));
                    player.verifyApplicationThread();
                    ArrayList mediaSources = new ArrayList<>();
                    for (int index = 0; index < mediaItems.size; index++) {
                        MediaItem mediaItem = (MediaItem) mediaItems.get(index);
                        mediaSources.add(player.mediaSourceFactory.createMediaSource(mediaItem));
                    }
                    player.verifyApplicationThread();
                    player.resetPlaybackInfo(player.playbackInfo);
                    player.getCurrentPosition();
                    // The playlist replacement counts as one pending operation for a later
                    // playback info update to match.
                    player.pendingOperationCount++;
                    if (!player.mediaSourceHolders.isEmpty()) {
                        int size = player.mediaSourceHolders.size();
                        // Entries are removed from last to first so the remaining indices stay
                        // valid. The shuffle order drops the same count.
                        for (int index = size - 1; index >= 0; index--) {
                            player.mediaSourceHolders.remove(index);
                        }
                        player.shuffleOrder = player.shuffleOrder.cloneAndRemoveTimeslot(size);
                    }
                    ArrayList holders = new ArrayList<>();
                    // Each holder goes into the internal update list and into the player's own
                    // list at the same index, keeping both lists in step.
                    for (int index = 0; index < mediaSources.size(); index++) {
                        SourceList.MediaSourceHolder mediaSourceHolder = new SourceList.MediaSourceHolder((RequestFactory) mediaSources.get(index), player.bandwidthMeter);
                        holders.add(mediaSourceHolder);
                        player.mediaSourceHolders.add(index, new ExoPlayerImpl.PlaylistEntry(mediaSourceHolder.uid, mediaSourceHolder.mediaSource));
                    }
                    player.shuffleOrder = player.shuffleOrder.cloneAndInsert(holders.size());
                    PlaylistTimeline playlistTimeline = new PlaylistTimeline(player.mediaSourceHolders, player.shuffleOrder);
                    if (!playlistTimeline.isEmpty() && -1 >= playlistTimeline.windowCount) {
                        throw new InvalidWindowIndexException();
                    }
                    // The start window is the first window in playlist order, without shuffle.
                    int firstWindowIndex = playlistTimeline.getFirstWindowIndex(false);
                    PlayerState oldPlaybackInfo = player.playbackInfo;
                    Pair periodPosition;
                    // An empty playlist has no period position. The masking window becomes that
                    // index at 0 ms.
                    if (playlistTimeline.isEmpty()) {
                        player.maskingWindowIndex = firstWindowIndex;
                        player.maskingWindowPositionMs = 0L;
                        periodPosition = null;
                    } else {
                        int windowIndex;
                        long windowPositionMs;
                        if (firstWindowIndex != -1 && firstWindowIndex < playlistTimeline.windowCount) {
                            windowIndex = firstWindowIndex;
                            windowPositionMs = -9223372036854775807L;
                        } else {
                            windowIndex = playlistTimeline.getFirstWindowIndex(false);
                            Timeline.Window window = player.window;
                            playlistTimeline.getWindow(windowIndex, window, 0L);
                            windowPositionMs = AppConstants.usToMs(window.defaultPositionUs);
                        }
                        Timeline.Period period = player.period;
                        long windowPositionUs = AppConstants.msToUs(windowPositionMs);
                        periodPosition = playlistTimeline.getPeriodPositionUs(player.window, period, windowIndex, windowPositionUs);
                    }
                    // A non-empty timeline must yield a period position.
                    AlbumRepository.checkState(playlistTimeline.isEmpty() || periodPosition != null);
                    Timeline oldTimeline = oldPlaybackInfo.timeline;
                    // The old content position is read before the timeline is replaced.
                    long oldContentPositionMs = player.computeContentPosition(oldPlaybackInfo);
                    PlayerState newPlaybackInfo = oldPlaybackInfo.withTimeline(playlistTimeline);
                    if (playlistTimeline.isEmpty()) {
                        RequestFactory.RequestKey dummyPeriodId = PlayerState.DUMMY_PERIOD_ID;
                        long positionUs = AppConstants.msToUs(player.maskingWindowPositionMs);
                        // For an empty playlist, every position is the masking position, nothing
                        // is buffered, and tracks and metadata are empty.
                        newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(dummyPeriodId, positionUs, positionUs, positionUs, 0L, TrackGroupArray.EMPTY, player.emptyTrackSelectorResult, ItemList2.EMPTY).copyWithLoadingMediaPeriodId(dummyPeriodId);
                        newPlaybackInfo.totalBufferedDurationUs = newPlaybackInfo.positionUs;
                    } else {
                        Object oldPeriodUid = newPlaybackInfo.periodId.periodUid;
                        boolean periodChanged = !oldPeriodUid.equals(periodPosition.first);
                        RequestFactory.RequestKey newPeriodId;
                        if (periodChanged) {
                            newPeriodId = new RequestFactory.RequestKey(periodPosition.first);
                        } else {
                            newPeriodId = newPlaybackInfo.periodId;
                        }
                        long newContentPositionUs = (Long) periodPosition.second;
                        long oldContentPositionUs = AppConstants.msToUs(oldContentPositionMs);
                        // The old window position becomes a period position by subtracting the old
                        // period's offset, so it can be compared with the new period position.
                        if (!oldTimeline.isEmpty()) {
                            oldContentPositionUs -= oldTimeline.getPeriodByUid(oldPeriodUid, player.period).positionInWindowUs;
                        }
                        // Same period and no backward move keep the tracks. Any other case resets
                        // to the new position with nothing buffered.
                        if (!periodChanged && newContentPositionUs >= oldContentPositionUs) {
                            sameWindow: {
                                // At the same position, if the loading period is in the same
                                // window as the playing one, the playback info stays as it is.
                                if (newContentPositionUs == oldContentPositionUs) {
                                    int loadingPeriodIndex = playlistTimeline.getIndexOfPeriod(newPlaybackInfo.loadingPeriodId.periodUid);
                                    if (loadingPeriodIndex != -1) {
                                        Timeline.Period loadingPeriod = player.period;
                                        playlistTimeline.getPeriod(loadingPeriodIndex, loadingPeriod, false);
                                        int loadingWindowIndex = loadingPeriod.windowIndex;
                                        Object newPeriodUid = newPeriodId.periodUid;
                                        Timeline.Period newPeriod = player.period;
                                        playlistTimeline.getPeriodByUid(newPeriodUid, newPeriod);
                                        if (loadingWindowIndex == newPeriod.windowIndex) {
                                            break sameWindow;
                                        }
                                    }
                                    playlistTimeline.getPeriodByUid(newPeriodId.periodUid, player.period);
                                    long maskedPositionUs;
                                    // Otherwise the buffered duration runs to the end of the ad or
                                    // the period.
                                    if (newPeriodId.isAd()) {
                                        maskedPositionUs = player.period.getAdDurationUs(newPeriodId.adGroupIndex, newPeriodId.adIndexInAdGroup);
                                    } else {
                                        maskedPositionUs = player.period.durationUs;
                                    }
                                    newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(newPeriodId, newPlaybackInfo.positionUs, newPlaybackInfo.positionUs, newPlaybackInfo.requestedContentPositionUs, maskedPositionUs - newPlaybackInfo.positionUs, newPlaybackInfo.trackGroups, newPlaybackInfo.trackSelectorResult, newPlaybackInfo.staticMetadata).copyWithLoadingMediaPeriodId(newPeriodId);
                                    newPlaybackInfo.totalBufferedDurationUs = maskedPositionUs;
                                } else {
                                    AlbumRepository.checkArgument(!newPeriodId.isAd());
                                    // Moving forward shrinks the buffered range by the distance
                                    // moved, floored at 0. Example: 10_000_000 buffered and a
                                    // 4_000_000 move leave 6_000_000.
                                    long max = Math.max(0L, newPlaybackInfo.bufferedPositionUs - (newContentPositionUs - oldContentPositionUs));
                                    long previousTotal = newPlaybackInfo.totalBufferedDurationUs;
                                    long maskedTotal = newPlaybackInfo.loadingPeriodId.equals(newPlaybackInfo.periodId) ? newContentPositionUs + max : previousTotal;
                                    newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(newPeriodId, newContentPositionUs, newContentPositionUs, newContentPositionUs, max, newPlaybackInfo.trackGroups, newPlaybackInfo.trackSelectorResult, newPlaybackInfo.staticMetadata);
                                    newPlaybackInfo.totalBufferedDurationUs = maskedTotal;
                                }
                            }
                        } else {
                            AlbumRepository.checkArgument(!newPeriodId.isAd());
                            // A period change drops track groups, track selections and static
                            // metadata.
                            TrackGroupArray trackGroups = periodChanged ? TrackGroupArray.EMPTY : newPlaybackInfo.trackGroups;
                            TrackSelectorResult trackSelectorResult = periodChanged ? player.emptyTrackSelectorResult : newPlaybackInfo.trackSelectorResult;
                            List staticMetadata;
                            if (periodChanged) {
                                staticMetadata = ItemList2.EMPTY;
                            } else {
                                staticMetadata = newPlaybackInfo.staticMetadata;
                            }
                            newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(newPeriodId, newContentPositionUs, newContentPositionUs, newContentPositionUs, 0L, trackGroups, trackSelectorResult, staticMetadata).copyWithLoadingMediaPeriodId(newPeriodId);
                            newPlaybackInfo.totalBufferedDurationUs = newContentPositionUs;
                        }
                    }
                    int playbackState = newPlaybackInfo.playbackState;
                    int endedState = 4;
                    // The state is recomputed only when there is a start window and the state is
                    // not 1: it becomes 2 if that window exists, otherwise 4.
                    if (firstWindowIndex != -1 && playbackState != 1) {
                        if (!playlistTimeline.isEmpty() && firstWindowIndex < playlistTimeline.windowCount) {
                            playbackState = 2;
                        } else {
                            playbackState = 4;
                        }
                    }
                    PlayerState withPlaybackState = newPlaybackInfo.withPlaybackState(playbackState);
                    PlaybackInternal playbackInternal = player.internalPlayer;
                    long startPositionUs = AppConstants.msToUs(-9223372036854775807L);
                    ShuffleOrder shuffleOrder = player.shuffleOrder;
                    PlaybackInternal.MediaSourcesUpdate mediaSourcesUpdate = new PlaybackInternal.MediaSourcesUpdate(holders, shuffleOrder, firstWindowIndex, startPositionUs);
                    // Message 17 sends the holders, shuffle order and start window to the internal
                    // player.
                    playbackInternal.handler.obtainMessage(17, mediaSourcesUpdate).sendToTarget();
                    player.updatePlaybackInfo(withPlaybackState, 0, 1, !player.playbackInfo.periodId.periodUid.equals(withPlaybackState.periodId.periodUid) && !player.playbackInfo.timeline.isEmpty(), 4, player.computePositionInfo(withPlaybackState));
                    player.verifyApplicationThread();
                    boolean playWhenReady = player.getPlayWhenReady();
                    int updateAudioFocus = player.audioFocusManager.updateAudioFocus(2, playWhenReady);
                    player.updatePlayerState(updateAudioFocus, playWhenReady && updateAudioFocus != 1 ? 2 : 1, playWhenReady);
                    PlayerState currentPlaybackInfo = player.playbackInfo;
                    // If the state is still 1, the error is cleared and the state becomes 2, or 4
                    // for an empty timeline. This counts as another pending operation.
                    if (currentPlaybackInfo.playbackState == 1) {
                        PlayerState withPlaybackError = currentPlaybackInfo.withPlaybackError(null);
                        PlayerState preparedPlaybackInfo = withPlaybackError.withPlaybackState(!withPlaybackError.timeline.isEmpty() ? 2 : endedState);
                        player.pendingOperationCount++;
                        player.internalPlayer.handler.obtainMessage(0).sendToTarget();
                        player.updatePlaybackInfo(preparedPlaybackInfo, 1, 1, false, 5, -9223372036854775807L);
                    }
                    // The player is registered before listeners are attached and playback starts.
                    this$03.listeners.add(player);
                    PlayerEventForwarder forwarder = new PlayerEventForwarder(this$03, player);
                    player.analyticsListeners.addListener(forwarder);
                    player.verifyApplicationThread();
                    // playWhenReady is forced to true after audio focus is updated.
                    int updateAudioFocus2 = player.audioFocusManager.updateAudioFocus(player.getPlayWhenReadyReason(), true);
                    player.updatePlayerState(updateAudioFocus2, updateAudioFocus2 != 1 ? 2 : 1, true);
                    return;
                }
            case 12:
                ((FontResourceLoader.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            case 13:
                {
                    SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.first;
                    SurfaceTexture oldSurfaceTexture = sphericalGLSurfaceView.surfaceTexture;
                    Surface oldSurface = sphericalGLSurfaceView.surface;
                    SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                    // The new surface reaches the listeners before the old texture and surface are
                    // released, so no listener holds a released surface.
                    Surface surface = new Surface(surfaceTexture);
                    sphericalGLSurfaceView.surfaceTexture = surfaceTexture;
                    sphericalGLSurfaceView.surface = surface;
                    for (SphericalGLSurfaceView.VideoSurfaceListener listener : sphericalGLSurfaceView.videoSurfaceListeners) {
                        listener.onVideoSurfaceCreated(surface);
                    }
                    if (oldSurfaceTexture != null) {
                        oldSurfaceTexture.release();
                    }
                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    return;
                }
            default:
                TaskFragment taskFragment = (TaskFragment) this.first;
                Task task = (Task) this.second;
                taskFragment.taskHelper.handleTask(task);
                return;
        }
    }
}
