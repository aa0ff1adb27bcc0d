/*
 * Base of the client-side model elements: it stores an optional owning Solution and a name that
 * can be set after construction. Each as* accessor is an unchecked cast of this object, so calling
 * one on the wrong kind of element throws ClassCastException instead of converting. The asInt,
 * asNum and asString accessors first cast to an internal wrapper type and then return its value.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.OplInteger;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.OplNum;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.OplString;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Range;
import com.ibm.ilog.optim.server.client.opl.element.Sequence;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

public abstract class ElementImpl implements Element {

  ElementImpl(Solution solution) {
    _solution = solution;
  }

  /**
   * Leaves the solution null, so getSolution() returns null for elements built this way.
   */
  public ElementImpl() {
    this(null);
  }

  @Override
  public abstract Element.Type getType();

  @Override
  public SetImpl asSet(){
    return (SetImpl) this;
  }
  
  @Override
  public MapImpl asMap() {
  	return (MapImpl) this;
  }
  
  /**
   * Works only when this object is an OplInteger; asNum and asString follow the same pattern with
   * OplNum and OplString.
   */
  @Override
  public int asInt(){
    return ((OplInteger) this).getValue();
  }
  @Override
  public double asNum(){
    return ((OplNum) this).getValue();
  }
  
  @Override
  public String asString(){
    return ((OplString) this).getValue();
  }
  @Override
  public TupleImpl asTuple(){
    return (TupleImpl) this;
  }
  @Override
  public CumulFunctionImpl asCumulFunction(){
    return (CumulFunctionImpl) this;
  }

  @Override
  public StateFunctionImpl asStateFunction(){
    return (StateFunctionImpl) this;
  }

  @Override
  public IntervalImpl asInterval(){
    return (IntervalImpl) this;
  }
  
  @Override
  public Range asRange() {
  	return (Range) this;
  }
  
  @Override
  public Sequence asSequence() {
  	return (Sequence) this;
  }
  
  @Override
  public String getName() {
    return _name;
  }

  /**
   * Subclasses use this to look up other elements by name, as MapImpl does for its indexer.
   */
  protected Solution getSolution() {
    return _solution;
  }

  /**
   * The name is not fixed by any constructor; it stays null until this is called.
   */
  public void setName(String name) {
    _name = name;
  }

  private final Solution _solution;
  private String _name;
}
