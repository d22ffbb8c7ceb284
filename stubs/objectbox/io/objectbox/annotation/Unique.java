// Stand-in for ObjectBox's @Unique (io.objectbox.annotation), whose native store is served only for x86 Linux: marks a property meant to be unique (the in-memory box does not check it).
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Unique {
}
