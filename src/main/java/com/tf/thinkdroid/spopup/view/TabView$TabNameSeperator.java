/*
 * An empty LinearLayout subclass with only a protected no-argument constructor.
 */
package com.tf.thinkdroid.spopup.view;

import android.widget.LinearLayout;

public class TabView$TabNameSeperator extends LinearLayout {

    protected TabView$TabNameSeperator(){
        super(null);
    }

}
