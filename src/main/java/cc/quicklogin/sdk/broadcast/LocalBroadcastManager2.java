/*
 * Delivers Intents to BroadcastReceivers inside the process through a Handler on the main looper,
 * without going through the system broadcast service. Registration fills two indexes: receiver to
 * its filters, and action to the records listening for it. Unregistering walks the first index to
 * prune the second. Queued PendingBroadcast entries wait in a list until the Handler gets message
 * 1. They are then copied out under the lock and each record's onReceive runs on the main thread.
 * The receiverFilters map is the one monitor guarding all three collections, and getInstance hands
 * out a shared instance.
 */
package cc.quicklogin.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalBroadcastManager2 {
    public final Context context;
    public final Handler handler;
    public static LocalBroadcastManager2 instance;
    public static final Object LOCK = new Object();
    /**
     * Reverse index used by unregisterReceiver. It lists each filter a receiver was registered
     * with, so its actions can be found again without scanning every action. Its monitor also
     * guards actionReceivers and pendingBroadcasts.
     */
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<>();
    /**
     * Action string to the records registered for it. An action whose list becomes empty is
     * removed, so a present key always has at least one record.
     */
    public final HashMap<String, ArrayList<ReceiverRecord>> actionReceivers = new HashMap<>();
    /**
     * Queue drained by message 1 on the main thread. It is only read or cleared while holding the
     * receiverFilters monitor.
     */
    public final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();

    public LocalBroadcastManager2(Context context) {
        this.context = context;
        // Bound to the main looper, so every onReceive call happens on the main thread no matter
        // which thread queued the broadcast.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    LocalBroadcastManager2 manager = LocalBroadcastManager2.this;
                    // Deliver queued broadcasts until the queue is empty
                    while (true) {
                        int size;
                        PendingBroadcast[] broadcasts;
                        // The queue is snapshotted into an array and cleared under the lock, then
                        // delivered outside it. Receivers that queue or register during onReceive
                        // therefore never change the list being iterated. The outer loop repeats
                        // until a snapshot finds the queue empty, which picks up anything queued
                        // during delivery.
                        synchronized (manager.receiverFilters) {
                            size = manager.pendingBroadcasts.size();
                            if (size <= 0) {
                                return;
                            }
                            broadcasts = new PendingBroadcast[size];
                            manager.pendingBroadcasts.toArray(broadcasts);
                            manager.pendingBroadcasts.clear();
                        }
                        for (int broadcastIndex = 0; broadcastIndex < size; broadcastIndex++) {
                            PendingBroadcast broadcast = broadcasts[broadcastIndex];
                            for (int recordIndex = 0; recordIndex < broadcast.receivers.size(); recordIndex++) {
                                // Each record in the broadcast's list gets the manager's stored
                                // context and the same Intent, in list order. No filter matching
                                // is done at this point.
                                broadcast.receivers.get(recordIndex).receiver.onReceive(manager.context, broadcast.intent);
                            }
                        }
                    }
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Lazily creates the instance from the application context under LOCK. Later calls return that
     * instance and ignore their argument.
     */
    public static LocalBroadcastManager2 getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LocalBroadcastManager2(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * A receiver that was never registered, or was already removed, finds no entry and returns
     * without changes. Otherwise every record for it is dropped from each action of each filter it
     * registered.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (this.receiverFilters) {
            ArrayList<IntentFilter> filters = this.receiverFilters.remove(receiver);
            if (filters == null) {
                return;
            }
            for (int filterIndex = 0; filterIndex < filters.size(); filterIndex++) {
                IntentFilter filter = filters.get(filterIndex);
                for (int actionIndex = 0; actionIndex < filter.countActions(); actionIndex++) {
                    String action = filter.getAction(actionIndex);
                    ArrayList<ReceiverRecord> actionRecords = this.actionReceivers.get(action);
                    if (actionRecords != null) {
                        for (int recordIndex = 0; recordIndex < actionRecords.size(); recordIndex++) {
                            ReceiverRecord record = actionRecords.get(recordIndex);
                            if (record.receiver == receiver) {
                                actionRecords.remove(recordIndex);
                                // Steps the index back after a removal so the element that shifted
                                // into this slot is checked too. Without it, two adjacent records
                                // for the same receiver would leave one behind.
                                recordIndex--;
                            }
                        }
                        if (actionRecords.size() <= 0) {
                            this.actionReceivers.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * One ReceiverRecord is built per call and shared by every action of the filter. Registering
     * the same receiver and filter twice adds a second filter entry and a second record per
     * action.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (this.receiverFilters) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<IntentFilter> filters = this.receiverFilters.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                this.receiverFilters.put(receiver, filters);
            }
            filters.add(filter);
            for (int actionIndex = 0; actionIndex < filter.countActions(); actionIndex++) {
                String action = filter.getAction(actionIndex);
                ArrayList<ReceiverRecord> records = this.actionReceivers.get(action);
                if (records == null) {
                    records = new ArrayList<>(1);
                    this.actionReceivers.put(action, records);
                }
                records.add(record);
            }
        }
    }

    /**
     * Pairs a receiver with the filter it registered. unregisterReceiver matches records by
     * receiver identity (==), not by equals.
     */
    public static class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{").append(this.receiver).append(" filter=").append(this.filter).append("}");
            return builder.toString();
        }
    }

    /**
     * One queued delivery: the Intent plus the records chosen to receive it, walked in order by
     * the handler.
     */
    public static class PendingBroadcast {
        public Intent intent;
        public ArrayList<ReceiverRecord> receivers;
    }
}
