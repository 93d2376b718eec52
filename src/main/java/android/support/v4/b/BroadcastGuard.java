package android.support.v4.b;

/**
 * The app's own callback: a broadcast guard that
 * MelsaVioApplication.sendBroadcast asks before sending (true lets the broadcast go). The dialogs
 * only carry one as an optional callback.
 */
public interface BroadcastGuard {
    boolean canSend();
}
