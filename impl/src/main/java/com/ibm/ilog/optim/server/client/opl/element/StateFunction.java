/*
 * Function whose segments hold state values; it adds no methods.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface StateFunction extends Function {
}
