/*
 * Wraps a persistent model bridge and reads its status and objectives only from the first entry of
 * getSolutions(). Elements are looked up by name or listed, each built through the Factory with
 * this solution as owner. The objective getters first check availability and throw when the status
 * does not allow an objective.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.Factory;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Solution;
import com.ibm.ilog.optim.server.client.opl.element.exception.ObjectiveValueNotAvailableException;

import ilog.odms.ide.opllang.data.bridge.persistent.IloPersistentModelBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

import java.util.ArrayList;
import java.util.List;

public class SolutionImpl implements Solution {

  public SolutionImpl(IloPersistentModelBridge modelBridge) {
    this._modelBridge = modelBridge;
  }

  @Override
  public double getObjValue() throws ObjectiveValueNotAvailableException {
    if (!isObjectiveAvailable()) throw new ObjectiveValueNotAvailableException();
    // The single objective of the first solution entry; getObjValues returns all its objectives.
    return _modelBridge.getSolutions()[0].getObjective();
  }
  
  @Override
  public double[] getObjValues() throws ObjectiveValueNotAvailableException {
    if (!isObjectiveAvailable()) throw new ObjectiveValueNotAvailableException();
    return _modelBridge.getSolutions()[0].getObjectives();
  }

  @Override
  public int getNumberOfCriteria() throws ObjectiveValueNotAvailableException {
    // Passes on the same exception as getObjValues when no objective is available.
    return getObjValues().length;
  }

  /**
   * After the three excluded statuses, an objective counts as available only when the status is
   * SOLUTION and the first entry reports hasObjective.
   */
  private boolean isObjectiveAvailable() {
    if (!_modelBridge.getSolutions()[0].hasObjective() || getType() == Type.NO_SOLUTION ||
        getType() == Type.RELAXED_SOLUTION || getType() == Type.FEASIBLE_SOLUTION)
    {    
      return false;
    }
    return true;       
  }

  @Override
  public Type getType(){
      // Maps raw codes 0 to NO_SOLUTION, 1 to FEASIBLE_SOLUTION, 2 and 3 to SOLUTION and 4 to
      // RELAXED_SOLUTION; any other code is also treated as NO_SOLUTION.
      switch (_modelBridge.getSolutions()[0].getType()) {
      case 0:
        return Type.NO_SOLUTION;
      case 1:
        return Type.FEASIBLE_SOLUTION;
      case 2:
      case 3:
        return Type.SOLUTION;
      case 4:
        return Type.RELAXED_SOLUTION;
      default: return Type.NO_SOLUTION;
      }
  }

  @Override
  public Element getElement(String name) {
    IModelElementBridge elt = _modelBridge.getElement(name);
    // An unknown name returns null rather than throwing.
    return elt != null ? Factory.createElement(elt, this) : null;
  }

  @Override
  public Element[] getElements() {
    final List<ElementImpl> eltList = new ArrayList<ElementImpl>();
    final IModelElementBridge[] elts = _modelBridge.getElements();
    for (IModelElementBridge elt : elts) {
      // Bridges the Factory cannot turn into an element come back null and are left out, so the
      // result may be shorter than the bridge's element list.
      final ElementImpl newElt = Factory.createElement(elt, this);
      if(newElt != null) {
        eltList.add(newElt);
      }
    }
    return eltList.toArray(new ElementImpl[0]);
  }
  
  private final IloPersistentModelBridge _modelBridge;

}
