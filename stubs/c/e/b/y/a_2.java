// Stand-in for Gson's @Expose under its minified name c.e.b.y.a_2: a marker on fields (the project never turns on
// Gson's expose-only mode, so it changes nothing in (de)serialisation).
package c.e.b.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a_2 {
}
