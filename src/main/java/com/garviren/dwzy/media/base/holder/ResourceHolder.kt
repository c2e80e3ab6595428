/*
 * A single release hook for implementers to free what they hold.
 */
package com.garviren.dwzy.media.base.holder

interface ResourceHolder {
    fun release()
}
