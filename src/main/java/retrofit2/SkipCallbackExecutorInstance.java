/*
 * Runtime instance of the SkipCallbackExecutor annotation, shared through the static field a.
 */
package retrofit2;

import java.lang.annotation.Annotation;

public final class SkipCallbackExecutorInstance implements SkipCallbackExecutor {

    public static final SkipCallbackExecutorInstance a = new SkipCallbackExecutorInstance();

    @Override
    public Class<? extends Annotation> annotationType() {
        return SkipCallbackExecutor.class;
    }

    /**
     * Matches any SkipCallbackExecutor instance, and hashCode returns 0, which the annotation
     * contract gives for an annotation with no members.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SkipCallbackExecutor;
    }

    @Override
    public String toString() {
        return "@" + SkipCallbackExecutor.class.getName() + "()";
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
