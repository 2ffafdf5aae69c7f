/*
 * A static slot holding one shared secondary extension, null until assigned.
 */
package com.tf.drawing.filter.ex;

public abstract class SecondaryExtension
{
	public static SecondaryExtension instance = null;
}
