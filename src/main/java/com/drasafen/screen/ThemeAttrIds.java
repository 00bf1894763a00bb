/*
 * Holds a public, fixed-order array of nine integer attribute ids.
 */
package com.drasafen.screen;

public final class ThemeAttrIds {
  public static final int[] attrs = {
          2130969206,
          2130969210,
          2130969211,
          2130969212,
          2130969213,
          2130969214,
          2130969215,
          2130969216,
          2130969221,
  };
}
