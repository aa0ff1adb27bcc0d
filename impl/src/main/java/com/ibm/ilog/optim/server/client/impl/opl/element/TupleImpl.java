/*
 * Exposes one row of a tuple source as a tuple element. Its size comes from the schema's column
 * count; the provider and the row index stay fixed, and the values are fetched again for each
 * field that is built.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.Factory;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.ITupleValuesProvider;
import com.ibm.ilog.optim.server.client.opl.element.Solution;
import com.ibm.ilog.optim.server.client.opl.element.Tuple;

import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;

/**
 * One row of tuple values; each field is named and typed by the schema.
 */
public class TupleImpl extends AbstractCollection implements Tuple {

  public TupleImpl(ITupleValuesProvider values, int row, ITupleSchemaBridge schema, Solution solution) {
    super(schema.getColumns(), solution);
    _values = values;
    _row = row;
    _schema = schema;
  }

  @Override
  protected ElementImpl createElement(int index) {
    // Field index takes the type and title of column index and the text at that position in the
    // row; for routes row 1, field 1 is the INT dist with value 20.
    ElementImpl field = Factory.createValue(_schema.getColumnType(index), _values.getValues(_row)[index], getSolution());
    field.setName(_schema.getColumnTitle(index));
    return field;
  }

  @Override
  public int getSize() {
    return _schema.getColumns();
  }

  @Override
  public Type getType() {
    return Type.TUPLE;
  }

  private final ITupleValuesProvider _values;
  private final int _row;
  private final ITupleSchemaBridge _schema;
}
