/*
 * Callback that receives each user-dictionary word forwarded by PhatPadSDKManager.onEnumUserWords.
 */
package com.alvovan.phatpad.sdk;

public interface PhatPadSDKManager$OnUserDictionaryListener
{
    void onWordAdded(String word);
}
