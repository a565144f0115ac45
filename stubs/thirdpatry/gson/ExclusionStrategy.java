// Stand-in for thirdpatry.gson.ExclusionStrategy (relocated gson).
package thirdpatry.gson;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
