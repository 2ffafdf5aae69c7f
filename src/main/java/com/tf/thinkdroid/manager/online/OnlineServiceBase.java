/*
 * Abstract base class with no fields or methods.
 */
package com.tf.thinkdroid.manager.online;

public abstract class OnlineServiceBase {
};
