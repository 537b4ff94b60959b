/*
 * Holds four int constants used as lookup keys, one per interpolator name, in a final class that
 * is never instantiated.
 */
package com.veltetro.agoralib;

public final class R$interpolator {
  public static final int mtrl_fast_out_linear_in = 2131492864;

  public static final int mtrl_fast_out_slow_in = 2131492865;

  public static final int mtrl_linear = 2131492866;

  public static final int mtrl_linear_out_slow_in = 2131492867;

  private R$interpolator() {
  }
}
