/*
 * Base for map elements backed by a map bridge, with lazily built members inherited from
 * AbstractCollection. Its size and indexer come from the bridge's first indexer, and the indexer
 * is resolved through the owning solution.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser.RangeParser;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Map;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

import ilog.odms.ide.opllang.interfaces.IMapBridge;

public abstract class MapImpl extends AbstractCollection implements Map {
	
	public MapImpl(IMapBridge bridge, Solution solution) {
		// The member cache is sized from the bridge's total size, while getSize reports only the
		// first indexer's size.
		super(bridge.getTotalSize(), solution);
		_bridge = bridge;
    }
  
  private String getIndexerName() {
    return getBridge().getIndexer(0).getTitle();
  }

  /**
   * Looks up an element named by the first indexer's title; if none exists and the title is not
   * empty, the title text is parsed into a range. An empty title with no match returns null.
   */
  public Element getIndexer() {
    Element elt = getSolution().getElement(getIndexerName());
    if (elt == null && getIndexerName().length() > 0) {
      elt = new RangeImpl(new RangeParser(getIndexerName(), getSolution()));
    }
    return elt;
  }

  protected IMapBridge getBridge() {
	  return _bridge;
  }

  @Override
  protected abstract ElementImpl createElement(int index) ;
  
  @Override
  public int getDimensions() {
    return getBridge().getDimensions();
  }

  @Override
  public int getSize() {
    // A map with 0 dimensions has size 0 without asking for an indexer; otherwise only the first
    // dimension's size counts.
    return getDimensions()==0 ? 0:getBridge().getIndexer(0).getSize();
  }

  @Override
	public Type getType() {
		return Type.MAP;
	}
  
  private final IMapBridge _bridge;
}
