/*
 * Has one value per group, and each TableStyleIDList constant carries one of them.
 */
package com.tf.show.doc.table.style.factory;

/**
 * The groups in which the preset table styles are offered.
 */
public enum TableStyleCategory {
	Theme,
	Light,
	Medium,
	Dark
}
