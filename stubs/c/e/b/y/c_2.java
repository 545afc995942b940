// Stand-in for Gson's @SerializedName under its minified name c.e.b.y.c_2: the JSON name of a field.
// Gson made by c.e.b.f.newGson() honours it (through f.C2_NAMES).
package c.e.b.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c_2 {
    String value();
}
