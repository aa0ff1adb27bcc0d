package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.opl.element.Set;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

/**
 * Set of a fixed size whose items are built by the subclass.
 */
public abstract class SetImpl extends AbstractCollection implements Set {

  public SetImpl(int size, Solution solution) {
    super(size, solution);
    _size = size;
  }

  @Override
  public int getSize() {
    return _size;
  }

  @Override
  public Type getType() {
    return Type.SET;
  }

  private final int _size;
}
