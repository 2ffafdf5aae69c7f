package com.tf.ni;

/**
 * The listener interface for receiving native events.
 * The class that is interested in processing a native
 * event implements this interface.
 */
public interface NativeEventListener {
    /**
     * On native event.
     *
     * @param iEventNo the event number
     */


    void onNativeEvent(int iEventNo, int int2, int int3, int int4);

    /**
     * Same event numbers as the int overload, for events that carry float values in the last two
     * arguments.
     */
    void onNativeEvent(int iEventNo, int int2, float float3, float float4);

}
