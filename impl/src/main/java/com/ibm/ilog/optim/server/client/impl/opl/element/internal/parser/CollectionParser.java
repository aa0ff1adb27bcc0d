/*
 * Splits collection text into item strings in one left-to-right pass, skipping brackets, commas
 * and whitespace, so [1, 2.5] gives 1 and 2.5.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of OPL collection text such as {a b} or [1, 2]; a string item keeps its double quotes.
 */
public class CollectionParser {

  public CollectionParser(String text) {
    int i = 0;
    while (i < text.length()) {
      int start = i;
      if (text.charAt(i) == '"') {
        int end = text.indexOf('"', i + 1);
        // A quoted item runs to the next quote inclusive, or to the end of the text when unclosed,
        // so "a b" stays one item.
        i = end < 0 ? text.length() : end + 1;
      } else {
        while (i < text.length() && SEPARATORS.indexOf(text.charAt(i)) < 0) {
          i++;
        }
      }
      if (i > start) {
        _values.add(text.substring(start, i));
      } else {
        // Nothing consumed means the character is a separator, which is skipped; {} therefore
        // gives no items.
        i++;
      }
    }
  }

  public int getSize() {
    return _values.size();
  }

  public String getValue(int i) {
    return _values.get(i);
  }

  private static final String SEPARATORS = "{}[], \t\r\n\"";
  private final List<String> _values = new ArrayList<String>();
}
