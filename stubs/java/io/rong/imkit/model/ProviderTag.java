// Stand-in for RongCloud IMKit 4.x (not served): @ProviderTag, which content type an item provider shows and how.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ProviderTag {
    Class<?> messageContent();

    /** The conversation list prefixes the summary with the sender's name. */
    boolean showSummaryWithName() default true;

    /** The chat shows the sender beside the item. */
    boolean showPortrait() default true;

    /** The chat shows the item centred, without a sender. */
    boolean centerInHorizontal() default false;
}
