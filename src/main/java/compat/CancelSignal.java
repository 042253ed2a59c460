/*
 * A one-shot cancellation flag that runs a registered listener and cancels an attached platform
 * CancellationSignal. cancel() changes the state under the object's lock but calls the callbacks
 * outside it. It sets waitingForCallback meanwhile, so setOnCancelListener blocks until delivery
 * ends. A listener set after cancellation is called at once. All fields are read and written under
 * the same monitor.
 */
package compat;

import android.os.CancellationSignal;

public final class CancelSignal {

    public boolean canceled;
    public OnCancelListener onCancelListener;
    public Object cancellationSignalObj;
    public boolean waitingForCallback;

    public void cancel() {
        OnCancelListener listener;
        Object obj;
        synchronized (this) {
            // A repeated cancel returns here, so each callback runs at most once.
            if (canceled) {
                return;
            }
            canceled = true;
            waitingForCallback = true;
            listener = onCancelListener;
            obj = cancellationSignalObj;
        }
        // The listener and the platform signal are called without holding the lock, so other
        // threads can still take it meanwhile.
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (obj != null) {
                CancelApi.cancel(obj);
            }
        } finally {
            // Runs even if a callback throws, so threads waiting in waitForCancelFinishedListener
            // are always woken.
            synchronized (this) {
                waitingForCallback = false;
                notifyAll();
            }
        }
    }

    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            waitForCancelFinishedListener();
            if (onCancelListener == listener) {
                return;
            }
            onCancelListener = listener;
            if (!canceled || listener == null) {
                return;
            }
        }
        // Called outside the lock for a listener registered after cancel() has already run.
        listener.onCancel();
    }

    // Blocks while a running cancel() is still delivering its callbacks
    public final void waitForCancelFinishedListener() {
        while (waitingForCallback) {
            try {
                wait();
            } catch (java.lang.InterruptedException ex) {
            }
        }
    }

    public interface OnCancelListener {

        void onCancel();
    }

    public abstract static class CancelApi {

        public static CancellationSignal create() {
            return new CancellationSignal();
        }

        /**
         * The argument must be a CancellationSignal, or the cast throws ClassCastException.
         */
        public static void cancel(Object signal) {
            ((CancellationSignal) signal).cancel();
        }

    }
}
