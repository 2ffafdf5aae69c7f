/*
 * Declares no members of its own, so all behavior comes from ManagerRegistry.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.manager.ManagerRegistry;

public final class ActionFrameWorkManager extends ManagerRegistry {

}
