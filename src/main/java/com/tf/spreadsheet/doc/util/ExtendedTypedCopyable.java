package com.tf.spreadsheet.doc.util;

/**
 * A marker extension of {@link TypedCopyable}.
 * <p>
 * {@link TypedCopyable}을 확장한 표시용 인터페이스입니다.
 */
public interface ExtendedTypedCopyable extends TypedCopyable {
}
