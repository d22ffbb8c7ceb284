// Stand-in for ObjectBox's @Transient (io.objectbox.annotation), whose native store is served only for x86 Linux: marks a field the box does not keep.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Transient {
}
