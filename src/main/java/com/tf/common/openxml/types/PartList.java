/*
 * Holds an untyped list of items for callers to fill.
 */
package com.tf.common.openxml.types;

import java.util.ArrayList;

public final class PartList {

    public ArrayList items = new ArrayList();

}
