package com.tf.common.framework.documentloader;

import com.tf.common.api.Resettable;

/**
 * 문서 로딩 과정 중 load start / load end 별 이벤트를 통지 받는다.
 * 
 */
public interface DocumentLifecycleListener {
    /**
     * Called before the binary is read.
     */
    public void onImportStart(Resettable state);
    /**
     * Called after the binary is read, even when reading it failed.
     */
    public void onImportEnd(Resettable state);  
}
