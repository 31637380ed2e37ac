// Stand-in for the Mars sample wrapper's task annotation (as the app names it): the action id and channels of a task.
package mars.wrapper.remote.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface TaskProperty {

    int actID() default 0;

    String host() default "";

    String path() default "";

    boolean longChannelSupport() default true;

    boolean shortChannelSupport() default false;

    boolean needAuth() default true;
}
