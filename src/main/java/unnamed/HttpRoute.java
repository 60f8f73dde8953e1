/*
 * Runtime-visible method annotation holding a required HTTP method, an optional path that defaults
 * to empty, and a body flag that defaults to false.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRoute {

    String path() default "";

    String method();

    boolean hasBody() default false;
}
