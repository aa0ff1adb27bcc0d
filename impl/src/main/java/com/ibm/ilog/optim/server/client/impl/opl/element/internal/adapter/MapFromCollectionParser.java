/*
 * Presents a CollectionParser as a one-dimensional map bridge in which row i holds a single
 * string, the parser's value i. The total size and the size of the lone indexer both come from the
 * parser's size. Titles, column types, sorting and indexer columns are answered with fixed false,
 * 0, empty or null results, so only the size and value lookups carry data.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser.CollectionParser;

import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Adapter from CollectionParser to IMapBridge for data manipulated by the OPL data model.
 */
public class MapFromCollectionParser implements IMapBridge {
  /** The underlying CollectionParser. */
  private final CollectionParser _parser;

  /**
   * Constructs an instance.
   * @param parser The collection parser.
   */
  public MapFromCollectionParser(CollectionParser parser) {
    _parser = parser;
  }

  public int getTotalSize() {
    return _parser.getSize();
  }

  public boolean isSet() {
    return false;
  }

  public int getDimensions() {
    return 1;
  }

  /**
   * A new anonymous indexer is built on every call and the argument is ignored, so any dimension
   * index yields an indexer that asks the parser for its size each time.
   */
  public IIndexerBridge getIndexer(int i) {
    return new IIndexerBridge() {
      public boolean isComplex() {
        return false;
      }

      public String getTitle() {
        return "";
      }

      public String getSummaryColumnValue(int i) {
        return null;
      }

      public int[] getSortedColumn(int i) {
        return null;
      }

      public int getSize() {
        return _parser.getSize();
      }

      public int getColumns() {
        return 0;
      }

      public String getColumnValue(int i, int j) {
        return null;
      }

      public IModelElementBridge.Type getColumnType(int i) {
        return null;
      }

      public String getColumnTitle(int i) {
        return null;
      }

      public boolean canSortDimensionColumn(int i) {
        return false;
      }
    };
  }

  public int getValueColumns() {
    return 0;
  }

  public String getValueColumnTitle(int i) {
    return null;
  }

  public IModelElementBridge.Type getValueColumnType(int i) {
    return null;
  }

  /**
   * Each row is wrapped in a new one-element array, so row 2 gives an array holding only the
   * parser's value 2.
   */
  public String[] getValues(int i) {
    return new String[] {_parser.getValue(i)};
  }

  public boolean canSortValue(int i) {
    return false;
  }

  public int[] getSortedValues(int i) {
    return null;
  }

  public String getIndexerValue(int i) {
    return null;
  }

}
