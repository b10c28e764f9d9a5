/*
 * Lookups that the call cards make through the EventDispatcher. The caller supplies the
 * implementation.
 */
package com.renrelix.callmonitor;

/**
 * The caller's call-record state, registered with the EventDispatcher: for a record key, how
 * often a record came from it (0 = never), and whether a card shows its second button (1).
 */
public interface RecordStatusService {
    int getRecordSource(int key);

    int getShowBackCallCard(int source, int key);
}
