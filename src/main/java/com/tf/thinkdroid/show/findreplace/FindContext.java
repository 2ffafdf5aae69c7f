package com.tf.thinkdroid.show.findreplace;

import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.ElementList;

/**
 * Holds the per-slide text model and the document that TextFinder searches.
 */
public final class FindContext {
    ElementList simpleModel;

    ShowDoc doc;

    /**
     * 생성자.
     * @param model simple model
     * @param doc 문서 모델
     */
    public FindContext(ElementList model, ShowDoc doc) {
        this.simpleModel = model;
        this.doc = doc;
    }
}
