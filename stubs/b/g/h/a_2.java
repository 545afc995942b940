// Stand-in for AndroidX CancellationSignal under its short name b.g.h.a_2: a flag that cancels a pending operation.
package b.g.h;

public class a_2 {
    private boolean canceled;
    private Runnable onCancel;

    public a_2() {
    }

    public void cancel() {
        if (canceled) return;
        canceled = true;
        if (onCancel != null) onCancel.run();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Used by the fingerprint stand-in to drop its pending authentication. */
    public void setOnCancelListener(Runnable listener) {
        onCancel = listener;
        if (canceled && listener != null) listener.run();
    }
}
