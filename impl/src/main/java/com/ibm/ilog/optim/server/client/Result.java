/*
 * Outcome of a job, read as a parsed solution.
 */
package com.ibm.ilog.optim.server.client;

import com.ibm.ilog.optim.server.client.opl.element.Solution;

public interface Result {
  Solution getSolution();
}
