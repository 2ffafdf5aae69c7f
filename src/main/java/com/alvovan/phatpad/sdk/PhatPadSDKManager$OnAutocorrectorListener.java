/*
 * Callback that receives each corrector word pair forwarded by PhatPadSDKManager.onEnumWord.
 */
package com.alvovan.phatpad.sdk;

public interface PhatPadSDKManager$OnAutocorrectorListener
{
    void onWordPairAdded(String word, String corrected, int st);
}
