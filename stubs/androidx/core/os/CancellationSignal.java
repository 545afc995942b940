// Stand-in for AndroidX CancellationSignal: a flag that cancels a pending operation.
package androidx.core.os;

public class CancellationSignal {
    private boolean canceled;
    private OnCancelListener onCancel;

    public interface OnCancelListener {
        void onCancel();
    }

    public CancellationSignal() {
    }

    public void cancel() {
        if (canceled) return;
        canceled = true;
        if (onCancel != null) onCancel.onCancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Used by the fingerprint stand-in to drop its pending authentication. */
    public void setOnCancelListener(OnCancelListener listener) {
        onCancel = listener;
        if (canceled && listener != null) listener.onCancel();
    }
}
