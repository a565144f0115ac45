// Stand-in for thirdpatry.gson.FieldAttributes (relocated gson): the field an ExclusionStrategy looks at.
package thirdpatry.gson;

import java.lang.annotation.Annotation;

public final class FieldAttributes {
    private final com.google.gson.FieldAttributes g;

    FieldAttributes(com.google.gson.FieldAttributes g) {
        this.g = g;
    }

    public String getName() { return g.getName(); }

    public Class<?> getDeclaredClass() { return g.getDeclaredClass(); }

    public Class<?> getDeclaringClass() { return g.getDeclaringClass(); }

    public <T extends Annotation> T getAnnotation(Class<T> annotation) { return g.getAnnotation(annotation); }
}
