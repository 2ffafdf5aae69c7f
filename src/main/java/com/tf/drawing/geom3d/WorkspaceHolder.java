/*
 * Hands out one reused EventRecord, created on first request and cleared to type -1 with null
 * slots on every get.
 */
package com.tf.drawing.geom3d;

public final class WorkspaceHolder {
    private EventRecord workspace;

    EventRecord getWorkspace() {
        if (this.workspace == null) {
            this.workspace = new EventRecord();
        }
        EventRecord record = this.workspace;
        record.type = -1;
        record.first = null;
        record.second = null;
        record.third = null;
        return this.workspace;
    }
}
