/*
 * Declares an empty final class with no constants or other members.
 */
package com.lordedor.sidetransition;

public final class SideTransitionConstants {
}
