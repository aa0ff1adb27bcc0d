package com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser.CollectionParser;

import ilog.odms.ide.opllang.interfaces.ISetBridge;

/**
 * Adapter from CollectionParser to ISetBridge for data manipulated by the OPL data model.
 */
public class SetFromCollectionParser implements ISetBridge {
  /** The underlying CollectionParser */
  private final CollectionParser _coll;

  /**
   * Constructs a new instance.
   * @param coll The collection.
   */
  public SetFromCollectionParser(CollectionParser coll) {
    _coll = coll;
  }

  public int getSize() {
    // Size and values are read from the parser on every call, and indices are passed unchanged.
    return _coll.getSize();
  }

  public String getTextValue(int i) {
    return _coll.getValue(i);
  }
}
