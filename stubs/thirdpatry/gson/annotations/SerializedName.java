// Stand-in for thirdpatry.gson.annotations.SerializedName (relocated gson): the JSON name of a field.
package thirdpatry.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();

    // Never read by this stub's Gson, unlike gson.
    String[] alternate() default {};
}
