/*
 * Wraps a kind code and two untyped objects so that many small, unrelated jobs can travel as one
 * Runnable through executors, handlers or App.post. run switches on kind, casts payload and target
 * to the types that branch expects, and then does the job. The jobs range from settings loading,
 * wallpaper download, backup restore and network-type tracking to danmaku setup, playback
 * notifications, keyword and suggestion lists, player state updates and media metrics reporting.
 * The fields are final and nothing else is stored, so each instance does exactly one job. A caller
 * that pairs a kind with the wrong object types fails only when run executes, with a
 * ClassCastException.
 */
package app.task;

import audio.AudioHolder;

import backup.RestoreCallback;

import bus.EventCenter;

import callback.RestoreResult;

import checks.Preconditions;

import common.MediaTimeline;
import common.TimelinePeriod;
import common.TrackInfo;

import config.DanmakuSettings;

import controller.CollectCallback;
import controller.DanmakuController;
import controller.ObservableValue;
import controller.PlayerScope;

import danmaku.DanmakuSource;

import dispatch.ListenerTask;
import dispatch.ReceiverTask;

import draw.DanmakuHandler;

import event.RefreshEvent;

import events.EventTarget;
import events.ListenerEntry;

import executors.DirectExecutors;

import files.FileHelper;

import handlers.EventSource;
import handlers.SafeTask;

import helpers.Logger;
import helpers.Notify;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bumptech.glide.k_2;
import com.zalrotor.cn.App;
import com.zalrotor.cn.bean.Backup;
import com.zalrotor.cn.bean.Config;
import com.zalrotor.cn.bean.Danmaku;
import com.zalrotor.cn.service.PlaybackService;
import com.zalrotor.cn.ui.activity.CollectActivity;
import com.zalrotor.cn.ui.activity.HomeActivity;
import com.zalrotor.cn.ui.adapter.KeywordAdapter;
import com.zalrotor.cn.ui.adapter.SuggestAdapter;

import j$.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

import loader.ConfigLoader;

import master.flame.danmaku.ui.widget.DanmakuView;

import metrics.MetricsCollector;

import notification.NotificationBuilder;

import parse.TaskHolder;

import parser.DanmakuParser;

import player.ComponentListener;
import player.IntEvent;
import player.PlaybackState;
import player.PlayerException;
import player.PlayerImpl;
import player.PlayerInternal;
import player.PlayerMessage;
import player.PlaylistTimeline;
import player.SourceHolder;

import render.RenderTask;

import request.BitmapFuture;

import source.PeriodId;

import timing.DrawTimer;
import timing.ReadySignal;

import update.PlaybackInfoUpdate;

import util.DebugUtil;
import util.DisplayInfoCallback;
import util.NetworkTypeTracker;
import util.SdkInfo;

import work.ErrorReporter;
import work.TaskTracker;
import work.WallConfig;

public final class TaskRunnable implements Runnable{
    /**
     * The object the job acts on or reports to, such as a callback, a Context, a player message or
     * a metrics event; its real type depends on kind.
     */
    public final Object target;
    public final Object payload;
    /**
     * Picks the branch in run: values 0 to 23 each have their own case, and every other value,
     * negative ones included, takes the playback-state metrics branch.
     */
    public final int kind;

    /**
     * Shortcut for kind 2, whose branch passes the string payload to target.y.
     */
    public TaskRunnable(androidx.emoji2.text.c_2 target, String payload) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
    }

    /**
     * This constructor takes payload before target, the reverse of the other constructor's order,
     * so arguments must be passed in exactly this order.
     */
    public TaskRunnable(Object payload, Object target, int kind) {
        super();
        this.kind = kind;
        this.payload=payload;
        this.target=target;
    }

    @Override
    public final void run() {
        // The types of payload and target depend on kind.
        switch (kind){
            // Kinds 0 and 1 pass the target to the payload's load method; the payload is a
            // ConfigLoader for 0 and a Setting for 1.
            case 0:
                ((ConfigLoader) payload).load((androidx.emoji2.text.c_2) target);
                return;

            case 1:
                ((Setting) payload).load((androidx.emoji2.text.c_2) target);
                return;
            case 2:
                ((androidx.emoji2.text.c_2) target).y((String) payload);
                return;
            // Downloads the wall file at index 0. A non-empty result posts RefreshEvent(7).
            // Otherwise the wall config falls back to Config.find with type 2 on the current
            // setting's url, or on an empty url when none is set.
            case 3:
                int item = 0;
                WallConfig wallConfig = (WallConfig) payload;
                androidx.emoji2.text.c_2 callback = (androidx.emoji2.text.c_2) target;
                wallConfig.getClass();
                Setting setting = Settings.current;
                try {
                    File wallFile = FileHelper.getWallFile(item);
                    WallConfig.download(wallFile);
                    // item is still 0 here, so this test requires the file to exist and hold at
                    // least one byte.
                    if (wallFile.exists() && wallFile.length() > item) {
                        com.bumptech.glide.d.B(item, "wall");
                        EventCenter.getDefault().post(new RefreshEvent(7));
                    } else {
                        wallConfig.setConfig(Config.find(TextUtils.isEmpty(setting.url) ? "" : setting.url, 2));
                    }
                    // Success is reported with kind 1 whichever of the two branches above ran.
                    App.post(new CallbackTask(callback, 1));
                    ((Config) wallConfig.config).update();
                } catch (Throwable error) {
                    // Any Throwable, Errors included, posts an ErrorTask of kind 3 to the callback
                    // and applies the same url fallback as the empty-file branch. If the failure
                    // comes before the update call, that call is skipped.
                    String url = "";
                    App.post(new ErrorTask(callback, error, 3));
                    String source = setting.url;
                    if (!TextUtils.isEmpty(source)) {
                        url = source;
                    }
                    wallConfig.setConfig(Config.find(url, 2));
                    error.printStackTrace();
                    return;
                }
                return;

            case 4:
                Runnable runnable = (Runnable) target;
                TaskTracker tracker = (TaskTracker) payload;
                tracker.getClass();
                // tracker.finish runs in finally, so it happens even when the wrapped Runnable
                // throws; the exception still propagates to whoever runs this task.
                try {
                    runnable.run();
                    return;
                } finally {
                    tracker.finish();
                }
            case 5:
                File destination = new File(com.bumptech.glide.c_2.e(), "restore");
                FileHelper.copy((File) payload, destination);
                Backup restore = Backup.objectFrom(com.bumptech.glide.c_2.Z(destination));
                // A backup with an empty config is rejected with result 0 and restore is never
                // called; otherwise it is restored and reported with result 1.
                if (restore.getConfig().isEmpty()) {
                    App.post(new RestoreResult((RestoreCallback) target, 0));
                } else {
                    restore.restore();
                    com.bumptech.glide.c_2.h(destination);
                    App.post(new RestoreResult((RestoreCallback) target, 1));
                }
                return;

            case 6:
                // The AudioManager is stored in the static field before the signal opens.
                // Reversing these two steps would let anything waiting on the ReadySignal proceed
                // while AudioHolder.manager is still unset.
                AudioHolder.manager = (AudioManager) ((Context) payload).getSystemService("audio");
                ((ReadySignal) target).open();
                return;

            case 7:
                // Always stores the new value. Only when it differs from the old one is the
                // integer sent to the renderers, with arguments 1 and 2, and event 21 sent to the
                // player listeners. For example, 3 to 3 only stores, while 3 to 5 sends 5.
                ObservableValue holder = (ObservableValue) payload;
                holder.getClass();
                Object newValue = target;
                Object oldValue = holder.value;
                holder.value = newValue;
                if (!oldValue.equals(newValue)) {
                    ComponentListener listener = (ComponentListener) holder.observer;
                    listener.getClass();
                    ((Integer) oldValue).getClass();
                    int i = ((Integer) newValue).intValue();
                    PlayerImpl player = listener.player;
                    player.verifyThread();
                    player.sendToRenderers(i, 1, 10);
                    player.sendToRenderers(i, 2, 10);
                    IntEvent event = new IntEvent(i, 1);
                    player.listeners.send(21, event);
                    return;
                }
                return;

            case 8:
                NetworkTypeTracker typeTracker = (NetworkTypeTracker) payload;
                typeTracker.getClass();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // A ReceiverTask of kind 4 on the tracker is registered for connectivity-change
                // broadcasts.
                ReceiverTask receiver = new ReceiverTask(typeTracker, 4);
                ((Context) target).registerReceiver(receiver, intentFilter);
                return;

            case 9:
                // Maps the active network to a network type code.
                int networkType;
                NetworkTypeTracker networkTracker = (NetworkTypeTracker) ((ReceiverTask) payload).owner;
                networkTracker.getClass();
                Context context = (Context) target;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (cm != null) {
                    NetworkInfo networkInfo = null;
                    // A SecurityException from getActiveNetworkInfo, as when the network-state
                    // permission is missing, gives code 0, the same code as a missing
                    // ConnectivityManager.
                    boolean denied = false;
                    try {
                        networkInfo = cm.getActiveNetworkInfo();
                    } catch (SecurityException ignored) {
                        denied = true;
                    }
                    if (denied) {
                        networkType = 0;
                    } else if (!(networkInfo == null || !networkInfo.isConnected())) {
                        int type = networkInfo.getType();
                        // Mobile types take their code from the TelephonyManager subtype instead.
                        if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN || type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                            // Subtypes 1 and 2 give 3, 13 gives 5 and 18 gives 2. Subtype 20 gives
                            // 9 on Android 10 and later and 0 before that. The other listed
                            // subtypes give 4, so subtype 15 yields 4, and unlisted subtypes give
                            // 6.
                            switch (networkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break;
                                case 13:
                                    networkType = 5;
                                    break;
                                case 18:
                                    networkType = 2;
                                    break;
                                case 20:
                                    networkType = SdkInfo.sdkInt >= Build.VERSION_CODES.Q ? 9 : 0;
                                    break;
                                default:
                                    networkType = 6;
                                    break;
                            }
                        } else if (type != ConnectivityManager.TYPE_WIFI) {
                            if (type == ConnectivityManager.TYPE_WIMAX) {
                                networkType = 5;
                            } else if (type != ConnectivityManager.TYPE_ETHERNET) {
                                networkType = 8;
                            } else {
                                networkType = 7;
                            }
                        } else {
                            networkType = 2;
                        }
                    } else {
                        networkType = 1;
                    }
                } else {
                    networkType = 0;
                }
                // From Android 12, code 5 is not reported directly. A DisplayInfoCallback built on
                // the tracker is registered on the tracker's executor and then unregistered, and
                // the tracker receives 5 only if that throws a RuntimeException.
                if (SdkInfo.sdkInt >= Build.VERSION_CODES.S && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        Objects.requireNonNull(telephonyManager);
                        DisplayInfoCallback displayCallback = new DisplayInfoCallback(networkTracker);
                        telephonyManager.registerTelephonyCallback((Executor) networkTracker.executor, displayCallback);
                        telephonyManager.unregisterTelephonyCallback(displayCallback);
                        return;
                    } catch (RuntimeException e) {
                        networkTracker.updateType(5);
                        return;
                    }
                } else {
                    networkTracker.updateType(networkType);
                    return;
                }

            case 10:
                PlayerScope scope = (PlayerScope) payload;
                // The scope is checked under the name "$this_run" before the target string is
                // shown through Notify.
                Preconditions.checkParameter(scope, "$this_run");
                Notify.show((String) target);
                return;

            case 11:
                DanmakuController controller = (DanmakuController) payload;
                Danmaku danmaku = (Danmaku)target;
                ((DanmakuView) controller.view).e();
                // An empty danmaku gets only the view's e call. A non-empty one is logged, loaded
                // from its url and wired into the view's draw handler.
                if (!danmaku.isEmpty()) {
                    Logger.tag("M").log(danmaku.getUrl());
                    DanmakuView danmakuView = (DanmakuView) controller.view;
                    DanmakuParser parser = new DanmakuParser();
                    TaskHolder loader = new TaskHolder(2);
                    // A load failure is printed and not rethrown, so parser.source takes whatever
                    // loader.value holds after the failed load.
                    try {
                        loader.load(danmaku.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parser.source = (DanmakuSource) loader.value;

                    DanmakuSettings settings = (DanmakuSettings) controller.settings;
                    danmakuView.d();
                    danmakuView.n.settings = settings;
                    DanmakuHandler handler = danmakuView.n;
                    handler.parser = parser;
                    DrawTimer timer = parser.timer;
                    // When the parser has no timer, the handler keeps the timer it already had.
                    if (timer != null) {
                        danmakuView.n.timer = timer;
                    }
                    danmakuView.n.callback = danmakuView.f;
                    DanmakuHandler drawHandler = danmakuView.n;
                    // The handler is fully set up before message 5 is sent: settings, parser,
                    // callback, a new RenderTask of kind 1, and quit and prepared both cleared.
                    drawHandler.quit = false;
                    drawHandler.settings.getClass();
                    drawHandler.drawTask = new RenderTask(drawHandler, 1);
                    drawHandler.prepared = false;
                    drawHandler.sendEmptyMessage(5);
                }
                return;

            case 12:
                NotificationBuilder builder = (NotificationBuilder)target;
                PlaybackService playbackService = (PlaybackService)payload;

                playbackService.getClass();
                // The bitmap from future.get is cached in artworks under artworkKey and then read
                // back to set the notification's artwork. Any exception during loading or building
                // is printed, and the notification is then not posted.
                try {
                    HashMap artworks = playbackService.artworks;
                    String key = PlaybackService.artworkKey();

                    k_2 request = ((k_2) ((k_2) com.bumptech.glide.b_2.d(playbackService).c().M()).k()).b0(FileHelper.getArtwork(PlaybackService.artworkKey()));
                    BitmapFuture future = new BitmapFuture();
                    request.X(future, future, request, DirectExecutors.direct);
                    artworks.put(key, future.get());
                    PlaybackService.applyArtwork(builder, (Bitmap) playbackService.artworks.get(PlaybackService.artworkKey()));
                    Notify.post(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 13:
                EventSource eventSource = (EventSource) ((TaskHolder) payload).value;
                TrackInfo trackInfo = (TrackInfo) target;
                // Each listener entry gets its own ListenerTask of kind 5 on its own executor.
                // Iterating the CopyOnWriteArraySet walks a snapshot, so listeners added or
                // removed during the loop do not disturb it.
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) eventSource.dispatcher.entries) {
                    EventTarget eventTarget = entry.target;
                    entry.executor.execute(new ListenerTask(entry, eventTarget, trackInfo, 5));
                }
                return;

            case 14:
                SafeTask task = (SafeTask) target;
                ErrorReporter reporter = (ErrorReporter) payload;
                reporter.getClass();
                // Exceptions from the task go to the reporter instead of the caller. Errors are
                // not caught and still propagate.
                try {
                    task.run();
                } catch (Exception e) {
                    reporter.report(e);
                }
                return;

            case 15:
                KeywordAdapter keywords = ((CollectActivity) payload).wordAdapter;
                List<String> keywordList = keywords.items;
                String stringValue = (String) target;
                // Moving the word to the front keeps at most 8 entries. A new word on a full list
                // of 8 makes 9, and the last entry, at index 8, is dropped; re-adding a word
                // already present only reorders the list.
                keywordList.remove(stringValue);
                keywordList.add(0, stringValue);
                if (keywordList.size() > 8) {
                    keywordList.remove(8);
                }
                keywords.refresh();
                // After the refresh, the activity gets the new count, and the list's JSON form is
                // passed on with the "keyword" key.
                int count = keywordList.size();
                CollectActivity collectActivity = (CollectActivity)keywords.listener;
                collectActivity.onWordCount(count);
                com.bumptech.glide.d.B(App.instance.gson.toJson(keywordList),"keyword");
                return;

            case 16:
                SuggestAdapter suggestAdapter = ((CollectActivity) ((CollectCallback) payload).activity).suggestAdapter;
                ArrayList suggestions = suggestAdapter.items;
                suggestions.clear();
                List sourceList = (List) target;
                // Copies at most the first 20 items. A list of 35 gives 20, a list of 5 gives all
                // 5, and an empty list just leaves the adapter cleared.
                suggestions.addAll(sourceList.subList(0, Math.min(sourceList.size(), 20)));
                suggestAdapter.refresh();
                return;

            case 17:
                HomeActivity homeActivity = (HomeActivity) payload;
                int oldOrientation = homeActivity.orientation;
                int newOrientation = ((Configuration) target).orientation;
                // RefreshEvent.refresh runs only when the orientation really changed, so repeated
                // configuration callbacks with the same orientation do nothing.
                if(oldOrientation != newOrientation){
                    homeActivity.orientation = newOrientation;
                    RefreshEvent.refresh();
                }
                return;

            case 18:
                PlaybackInfoUpdate update = (PlaybackInfoUpdate)target;
                PlayerImpl playerImpl = (PlayerImpl) payload;
                boolean reportDiscontinuity = true;
                // Acknowledgements are counted down, and state is applied only when the count
                // reaches 0. For example, 2 pending and an update carrying 1 ack leaves 1, so only
                // a discontinuity, if present, is recorded.
                int remaining = playerImpl.pendingAcks -= update.acks;
                // The discontinuity flag and reason persist on the player, so a discontinuity
                // recorded in an earlier partial update is still reported when the count finally
                // reaches 0.
                if(update.hasDiscontinuity){
                    playerImpl.discontinuityReason = update.reason;
                    playerImpl.pendingDiscontinuity = true;
                }
                if (remaining == 0) {
                    MediaTimeline timeline = ((PlaybackState) update.state).timeline;
                    // Going from a non-empty timeline to an empty one resets the masking index to
                    // -1 and the masking position to 0.
                    if(!(playerImpl.playbackState.timeline).isEmpty() && timeline.isEmpty()){
                        playerImpl.maskingIndex = -1;
                        playerImpl.maskingPositionMs = 0;
                    }
                    if(!timeline.isEmpty()){
                        List asList = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // Each source holder receives the child timeline at the same index, so
                        // both lists must have the same length.
                        DebugUtil.checkState(asList.size() == playerImpl.sourceHolders.size());
                        for (int index = 0; index < asList.size(); index++) {
                            ((SourceHolder) playerImpl.sourceHolders.get(index)).timeline = (MediaTimeline) asList.get(index);
                        }
                    }
                    // positionUs keeps this initial value unless a reported discontinuity sets it
                    // below.
                    long positionUs = -9223372036854775807L;
                    if (playerImpl.pendingDiscontinuity) {
                        // A pending discontinuity is not reported when the period is unchanged and
                        // the requested position equals the current position.
                        if (((PlaybackState)update.state).periodId.equals(playerImpl.playbackState.periodId) && ((PlaybackState)update.state).requestedPositionUs == playerImpl.playbackState.positionUs) {
                            reportDiscontinuity = false;
                        }
                        if (reportDiscontinuity) {
                            // For a non-ad period in a non-empty timeline, the period's offset is
                            // added. For example, a requested 5,000,000 us with an offset of
                            // 1,000,000 us gives 6,000,000 us. Otherwise the requested position is
                            // used as is.
                            if (!timeline.isEmpty() && !((PlaybackState)update.state).periodId.isAd()) {
                                PlaybackState newState = (PlaybackState)update.state;
                                long requested = newState.requestedPositionUs;
                                PeriodId periodId = newState.periodId;
                                Object uid = periodId.uid;
                                TimelinePeriod period = playerImpl.period;
                                timeline.getPeriod(uid, period);
                                positionUs = requested + period.offsetUs;
                            } else {
                                positionUs = ((PlaybackState)update.state).requestedPositionUs;
                            }
                        }
                    } else {
                        reportDiscontinuity = false;
                    }
                    // Cleared before applyState, so the next batch of updates starts with no
                    // leftover discontinuity.
                    playerImpl.pendingDiscontinuity = false;
                    playerImpl.applyState((PlaybackState)update.state, 1, reportDiscontinuity, playerImpl.discontinuityReason, positionUs, -1, false);
                    return;
                }
                return;

            case 19:
                PlayerMessage message = (PlayerMessage)target;
                PlayerInternal internal = (PlayerInternal) payload;
                internal.getClass();
                try {
                    // Acquires the message's monitor before delivery.
                    synchronized (message) {
                    }
                    // markProcessed(true) runs in finally, so the message is marked processed even
                    // when handleMessage throws. A PlayerException is then logged and rethrown
                    // wrapped in a RuntimeException.
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                    return;
                } catch (PlayerException e) {
                    DebugUtil.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            // Kinds 20 to 23 each forward one platform media metrics event to the collector's
            // session: track change, network, playback error and playback metrics, in that order.
            case 20:
                android.media.metrics.TrackChangeEvent trackChangeEvent;
                trackChangeEvent = (android.media.metrics.TrackChangeEvent) target;
                ((MetricsCollector) payload).session.reportTrackChangeEvent(trackChangeEvent);
                return;
            case 21:
                android.media.metrics.NetworkEvent netEvent;
                netEvent = (android.media.metrics.NetworkEvent) target;
                ((MetricsCollector) payload).session.reportNetworkEvent(netEvent);
                return;
            case 22:
                android.media.metrics.PlaybackErrorEvent error;
                error = (android.media.metrics.PlaybackErrorEvent) target;
                ((MetricsCollector) payload).session.reportPlaybackErrorEvent(error);
                return;
            case 23:
                android.media.metrics.PlaybackMetrics played;
                played = (android.media.metrics.PlaybackMetrics) target;
                ((MetricsCollector) payload).session.reportPlaybackMetrics(played);
                return;
            // Every kind without its own case ends up here, so it must carry a PlaybackStateEvent
            // as target.
            default:
                android.media.metrics.PlaybackStateEvent state;
                state = (android.media.metrics.PlaybackStateEvent) target;
                ((MetricsCollector) payload).session.reportPlaybackStateEvent(state);
                return;
        }
    }
}
