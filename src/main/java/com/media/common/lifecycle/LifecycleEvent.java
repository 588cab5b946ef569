/*
 * Only creation and destruction are tracked; other lifecycle steps have no constant.
 */
package com.media.common.lifecycle;

/** The activity lifecycle steps that {@link com.media.common.util.AppDataCollector} records. */
public enum LifecycleEvent {
    ON_CREATE,
    ON_DESTROY
}
