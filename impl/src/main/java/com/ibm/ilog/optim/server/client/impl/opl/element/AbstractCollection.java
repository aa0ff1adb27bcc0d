/*
 * Base for indexed element collections that build each member on first request through the
 * subclass's createElement and keep it in a Cache sized at construction. Iteration walks indexes 0
 * to getSize()-1 through getElement, so members are created as they are reached and removal is
 * rejected.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.Cache;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractCollection extends ElementImpl implements Iterable<Element> {

  protected AbstractCollection(int size) {
    this(size, null);
  }

  protected AbstractCollection(int size, Solution solution) {
    super(solution);
    _values = new Cache(size);
  }

  protected abstract ElementImpl createElement(int index);

  public abstract int getSize();

  /**
   * An index outside 0..getSize()-1 throws before the cache is touched; a missing entry is created
   * once and returned from the cache afterwards.
   */
  public Element getElement(int index) {
    if(index < 0 || index >= getSize()) {
      throw new IndexOutOfBoundsException();
    }
    if(_values.get(index) == null) {
      _values.set(index, createElement(index));
    }
    return _values.get(index);
  }
  @Override
  public Iterator<Element> iterator() {
    return new AbstractCollectionIterator();
  }

  /**
   * Each iterator keeps its own cursor, so several can walk the same collection at once; remove
   * always throws.
   */
  private class AbstractCollectionIterator implements Iterator<Element> {

    int _index=0;

    @Override
    public boolean hasNext() {
      if(_index < getSize()) {
        return true;
      }
      return false;
    }

    @Override
    public Element next() {
      if(!hasNext()) {
        throw new NoSuchElementException();
      }
      return getElement(_index++);
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
  
  private final Cache _values;
}
