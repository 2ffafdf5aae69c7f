package com.tf.thinkdroid.calc.view;

import java.beans.PropertyChangeListener;

/**
 * A property change listener for the calc viewer.
 */
public interface CalcPropertyListener extends PropertyChangeListener
{
}
