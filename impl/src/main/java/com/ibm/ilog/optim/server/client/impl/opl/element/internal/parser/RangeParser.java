package com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.IOplRangeBridge;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

/**
 * Range text "lb..ub"; a bound is an int literal or the name of an int element of the solution.
 */
public class RangeParser implements IOplRangeBridge {

  public RangeParser(String text, Solution solution) {
    int dots = text.indexOf("..");
    _lb = parseBound(text.substring(0, dots), solution);
    _ub = parseBound(text.substring(dots + 2), solution);
  }

  private static int parseBound(String text, Solution solution) {
    try {
      return Integer.parseInt(text.trim());
    } catch (NumberFormatException e) {
      return solution.getElement(text.trim()).asInt();
    }
  }

  public int getLB() {
    return _lb;
  }

  public int getUB() {
    return _ub;
  }

  private final int _lb;
  private final int _ub;
}
