package ilog.odms.utils.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The prefix and number range that every code of an IloMessageCode subclass must use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IloMessageCodeConfiguration {
  String prefix();

  int rangeMin();

  int rangeMax();
}
