/*
 * Gives the field texts of tuple row i, indexed by column.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter;

public interface ITupleValuesProvider {
  String[] getValues(int i);
}
