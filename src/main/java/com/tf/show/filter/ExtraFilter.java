/*
 * Contract for turning a DocumentSession into an ElementList.
 */
package com.tf.show.filter;

import com.tf.show.extra.simple.ElementList;
import com.seltatec.io.DocumentSession;

public interface ExtraFilter {
    
    public ElementList filter(DocumentSession documentSession);

}
