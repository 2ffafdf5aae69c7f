/*
 * Declares CommonManager as a final, empty subclass of RegistrationInfo that adds no members.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.manager.RegistrationInfo;

public final class CommonManager extends RegistrationInfo {

}
