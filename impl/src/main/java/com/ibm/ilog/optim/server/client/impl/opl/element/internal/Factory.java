/*
 * Turns the bridge elements of a solved model into the client element tree. createElement picks an
 * element class for each bridge type. Collections are anonymous SetImpl and MapImpl subclasses
 * whose createElement builds item index by calling back into this class, so nesting of any depth
 * is handled by recursion among createMap, slice, createCell, createSet, createTupleSet and
 * createValue. Text values go through createValue, which either uses a declared type or infers one
 * from the text.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import com.ibm.ilog.optim.server.client.impl.opl.element.CumulFunctionImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.ElementImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.IntervalImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.MapImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.RangeImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.SequenceImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.SetImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.StateFunctionImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.TupleImpl;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.FunctionFromFunctionMap;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.IntervalFromMap;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.MapFromCollectionParser;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.SetFromCollectionParser;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.TupleSetFromTupleSetMap;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.TupleValuesFromTupleMap;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter.TupleValuesFromTupleSet;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser.CollectionParser;
import com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser.RangeParser;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

import ilog.odms.ide.opllang.interfaces.IFunctionBridge;
import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge.Type;
import ilog.odms.ide.opllang.interfaces.ISetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;

/**
 * Builds the solution elements from the bridge elements.
 */
public class Factory {

  /**
   * Returns null for a kind of element that has no solution view.
   */
  public static ElementImpl createElement(IModelElementBridge elt, Solution solution) {
    ElementImpl element;
    switch (elt.getType()) {
      case INT:
      case FLOAT:
      case STRING:
        // Scalars are stored as a one-row map bridge, and the value is the first text of row 0.
        element = createValue(elt.getType(), ((IMapBridge) elt).getValues(0)[0], solution);
        break;
      case SET:
      case TUPLE_SET:
        element = createNewSet(elt, solution);
        break;
      case TUPLE:
        ITupleMapBridge tuple = (ITupleMapBridge) elt;
        // A lone tuple is row 0 of a tuple map.
        element = new TupleImpl(new TupleValuesFromTupleMap(tuple), 0, tuple.getSchema(), solution);
        break;
      case MAP:
        // Slice index 0 over the root bridge gives a view of the whole map, from which the slices
        // of its first dimension are then taken.
        element = createMap(slice((IMapBridge) elt, elt.getItemType(), 0), elt.getItemType(), solution);
        break;
      case RANGE:
        // RangeParser reads both bounds in its constructor and looks up a named bound in the
        // solution, so an element such as n must be resolvable by then; r = 2..n gives 2 and 3.
        element = new RangeImpl(new RangeParser(((IMapBridge) elt).getValues(0)[0], solution));
        break;
      case INTERVAL:
        element = new IntervalImpl(new IntervalFromMap((IMapBridge) elt, 0));
        break;
      case SEQUENCE:
        element = new SequenceImpl(elt, solution);
        break;
      case CUMUL_FUNCTION:
        element = new CumulFunctionImpl((IFunctionBridge) elt);
        break;
      case STATE_FUNCTION:
        element = new StateFunctionImpl((IFunctionBridge) elt);
        break;
      // Any other kind returns null before setName is reached, so callers must skip a null result.
      default:
        return null;
    }
    // Only top-level elements take the bridge name; tuple fields are named by TupleImpl from the
    // column titles.
    element.setName(elt.getName());
    return element;
  }

  /**
   * A set of scalars for a SET, else a set of tuples (tuple set, sequence).
   */
  public static SetImpl createNewSet(IModelElementBridge elt, Solution solution) {
    if (elt.getType() == Type.SET) {
      return createSet((ISetBridge) elt, elt.getItemType(), solution);
    }
    return createTupleSet((ITupleSetBridge) elt, solution);
  }

  /**
   * A null type reads the text as OPL writes an item: quoted string, else int, else num.
   */
  public static ElementImpl createValue(Type type, String text, Solution solution) {
    // With no declared type, as for items parsed by CollectionParser, the text decides the type.
    // The quoted text "a b" gives the string a b, 12 gives an int, and 2.5 fails parseInt and
    // gives a num. Text that is neither quoted nor numeric, such as Paris, makes OplNum throw
    // NumberFormatException.
    if (type == null) {
      if (text.startsWith("\"")) {
        // Drops the first and last characters, which CollectionParser leaves in place as quotes.
        return new OplString(text.substring(1, text.length() - 1));
      }
      try {
        return new OplInteger(text);
      } catch (NumberFormatException e) {
        return new OplNum(text);
      }
    }
    switch (type) {
      case INT:
        return new OplInteger(text);
      case FLOAT:
        return new OplNum(text);
      case SET:
        // The value text of a nested set, such as {3}, is split into items whose types are
        // inferred, because the item type is passed as null.
        return createSet(new SetFromCollectionParser(new CollectionParser(text)), null, solution);
      case MAP:
        // A nested map such as [1, 2.5] becomes a one-level map holding an int 1 and a num 2.5.
        return createMap(new MapFromCollectionParser(new CollectionParser(text)), null, solution);
      // STRING and any other type keep the text as it is, quotes included.
      default:
        return new OplString(text);
    }
  }

  /**
   * Items are read from the set's text values, all with one item type; a null itemType makes each
   * item's type inferred.
   */
  private static SetImpl createSet(final ISetBridge set, final Type itemType, final Solution solution) {
    return new SetImpl(set.getSize(), solution) {
      @Override
      protected ElementImpl createElement(int index) {
        return createValue(itemType, set.getTextValue(index), solution);
      }
    };
  }

  /**
   * Item index is the tuple in row index of the set, with its fields named by the set's schema.
   */
  private static SetImpl createTupleSet(final ITupleSetBridge set, final Solution solution) {
    return new SetImpl(set.getSize(), solution) {
      @Override
      protected ElementImpl createElement(int index) {
        return new TupleImpl(new TupleValuesFromTupleSet(set), index, set.getSchema(), solution);
      }
    };
  }

  /**
   * A map of more than one dimension gives its slices, a map of one dimension its cells.
   */
  private static MapImpl createMap(final IMapBridge map, final Type itemType, final Solution solution) {
    return new MapImpl(map, solution) {
      @Override
      protected ElementImpl createElement(int index) {
        // While more than one dimension remains, each item is a slice that is itself a map; at one
        // dimension the items are cells. For the 3 by 2 map x, item 1 is the second row, and that
        // row's item 1 is the cell 4.
        if (map.getDimensions() > 1) {
          return createMap(slice(map, itemType, index), itemType, solution);
        }
        return createCell(map, itemType, index, solution);
      }
    };
  }

  /**
   * Over a root map the view is the whole map; over a view it is the index-th slice.
   */
  private static IMapBridge slice(IMapBridge map, Type itemType, int index) {
    // createCell casts the map to the bridge kind its item type needs, so the view wrapping each
    // slice is chosen by that same item type. Intervals and scalar types use the plain MapFromMap.
    switch (itemType) {
      case TUPLE:
        return new TupleMapFromTupleMap(map, index);
      case TUPLE_SET:
        return new TupleSetMapFromTupleSetMap(map, index);
      case CUMUL_FUNCTION:
      case STATE_FUNCTION:
        return new FunctionMapFromFunctionMap(map, index);
      default:
        return new MapFromMap(map, index);
    }
  }

  private static ElementImpl createCell(IMapBridge map, Type itemType, int index, Solution solution) {
    // Checked first because a switch on a null enum throws NullPointerException, and maps built
    // from parsed text pass null.
    if (itemType != null) {
      switch (itemType) {
        case TUPLE:
          ITupleMapBridge tuples = (ITupleMapBridge) map;
          return new TupleImpl(new TupleValuesFromTupleMap(tuples), index, tuples.getSchema(), solution);
        case TUPLE_SET:
          // A cell of a tuple-set map is a whole set: the index-th group of tuples.
          return createTupleSet(new TupleSetFromTupleSetMap((ITupleSetMapBridge) map, index), solution);
        case INTERVAL:
          return new IntervalImpl(new IntervalFromMap(map, index));
        case CUMUL_FUNCTION:
          return new CumulFunctionImpl(new FunctionFromFunctionMap((IFunctionMapBridge) map, index));
        case STATE_FUNCTION:
          return new StateFunctionImpl(new FunctionFromFunctionMap((IFunctionMapBridge) map, index));
        default:
          break;
      }
    }
    // Scalar cells, and the cells of parsed maps, hold their value as the first text of row index.
    return createValue(itemType, map.getValues(index)[0], solution);
  }
}
