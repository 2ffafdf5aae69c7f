package com.tf.spreadsheet.doc.util;

/**
 * This interface provides the API object of an instance.
 * <p>
 * 객체의 API객체를 제공하는 인터페이스입니다.
 * <p>
 */
public interface ApiProvider {
    /**
     * Returns the API object of this.
     * <p>
     * 이 객체의 API객체를 돌려 줍니다.
     * <p>
     * @return The API object of this.
     * <p>
     * 이 객체의 API객체.
     */
    public com.tf.common.api.Resettable getApiObject();
}
