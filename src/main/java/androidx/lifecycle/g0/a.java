/*
 * Declares a final class holding just one public static int constant.
 */
package androidx.lifecycle.g0;

public final class a {
  public static final int a = 2131231127;
}
