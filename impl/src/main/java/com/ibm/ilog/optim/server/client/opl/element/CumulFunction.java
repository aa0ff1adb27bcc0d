/*
 * Function whose segments hold cumulative values; it adds no methods.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface CumulFunction extends Function {
}
