// Stand-in for ObjectBox's @Id (io.objectbox.annotation), whose native store is served only for x86 Linux: marks the long key; assignable keeps a key the caller sets.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {
    boolean assignable() default false;
}
