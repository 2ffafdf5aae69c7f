/*
 * A record that holds an ordered list of child records and finds children by their exact runtime
 * class, so a subclass of the wanted class never matches.
 */
package com.tf.show.filter.binary.image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BinaryContainer extends BinaryRecord {

    public final List children;

    public BinaryContainer(BinaryRecordHeader header) {
        super(header);
        children = new ArrayList();
    }

    public final BinaryRecord findChild(BinaryRecordType type) {
        return findChild(type.clazz);
    }

    /**
     * Returns the first child whose class equals cls, or null when none does. The cast cannot fail
     * because the class was just compared.
     */
    public final BinaryRecord findChild(Class cls) {
        BinaryRecord result = null;
        for (Iterator iter = children.iterator(); iter.hasNext(); ) {
            BinaryRecord child = (BinaryRecord) iter.next();
            if (child.getClass().equals(cls)) {
                result = (BinaryRecord) cls.cast(child);
                break;
            }
        }
        return result;
    }

    /**
     * Collects every exact match in list order. The result is an empty list, never null, when
     * nothing matches.
     */
    public final List findChildren(Class cls) {
        final List result = new ArrayList(1);
        for (Iterator iter = children.iterator(); iter.hasNext(); ) {
            BinaryRecord child = (BinaryRecord) iter.next();
            if (child.getClass().equals(cls)) {
                result.add(cls.cast(child));
            }
        }
        return result;
    }
}
