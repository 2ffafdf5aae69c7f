/*
 * Lists the events a time condition can wait for and converts each to and from its token; BEGIN
 * and ON_BEGIN are separate constants with separate tokens, "begin" and "onBegin".
 */
package com.tf.show.doc.anim;

/**
 * The event of a time condition.
 */
public enum STTLTriggerEvent {

    ON_BEGIN("onBegin"),
    ON_END("onEnd"),
    BEGIN("begin"),
    END("end"),
    ON_CLICK("onClick"),
    ON_DOUBLE_CLICK("onDblClick"),
    ON_MOUSE_OVER("onMouseOver"),
    ON_MOUSE_OUT("onMouseOut"),
    ON_NEXT("onNext"),
    ON_PREVIOUS("onPrev"),
    ON_STOP_AUDIO("onStopAudio");

    private final String value;

    STTLTriggerEvent(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTriggerEvent fromValue(String value) {
        for (STTLTriggerEvent c : values()) {
            // Case-sensitive, so "onclick" is rejected and only "onClick" yields ON_CLICK.
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
