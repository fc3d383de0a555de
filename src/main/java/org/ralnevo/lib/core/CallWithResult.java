package org.ralnevo.lib.core;

/**
 * A piece of work that UIWithResultDeadlock runs on the UI thread.
 */
public interface CallWithResult {
    Object run();
}
