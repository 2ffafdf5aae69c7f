/*
 * Callback interface for activity lifecycle events and user interaction.
 */
package com.lordedor.office.sdk.common;

import android.os.Bundle;

public interface IActivityEvent {
    public void onCreate(Bundle savedInstanceState);

    public void onResume(Bundle savedInstanceState);

    public void onPause(Bundle savedInstanceState);

    public void onUserInteraction();

}
