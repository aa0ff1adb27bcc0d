/*
 * Holds built elements in one array slot per index. get returns null until set stores an element,
 * and an index outside 0 to size-1 throws.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import com.ibm.ilog.optim.server.client.impl.opl.element.ElementImpl;

/**
 * Elements already built, by index.
 */
public class Cache {

  public Cache(int size) {
    _elements = new ElementImpl[size];
  }

  public ElementImpl get(int index) {
    return _elements[index];
  }

  public void set(int index, ElementImpl element) {
    _elements[index] = element;
  }

  private final ElementImpl[] _elements;
}
