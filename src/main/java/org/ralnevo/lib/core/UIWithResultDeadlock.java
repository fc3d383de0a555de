package org.ralnevo.lib.core;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a call on the UI thread and hands back its result. On the UI thread itself the call runs
 * at once, so waiting for it can never deadlock.
 */
public class UIWithResultDeadlock<T> {
    private final CallWithResult call;

    public UIWithResultDeadlock(CallWithResult call) {
        this.call = call;
    }

    /**
     * Returns null when the wait for the UI thread is interrupted.
     */
    @SuppressWarnings("unchecked")
    public T getResult() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return (T) call.run();
        }
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = call.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return (T) result[0];
    }
}
