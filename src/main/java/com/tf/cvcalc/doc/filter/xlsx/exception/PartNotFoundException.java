package com.tf.cvcalc.doc.filter.xlsx.exception;

import java.io.IOException;

/**
 * 해당파트가 없는경우 입니다.
 *
 */
public class PartNotFoundException extends IOException {
	
}
