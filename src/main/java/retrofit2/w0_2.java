/*
 * Invocation handler for a service proxy. Object methods run on the handler itself, and default
 * interface methods go to r0_2.b. Every other method is looked up through d.a and invoked with a
 * new a0_2 built from the lookup's fields and the arguments.
 */
package retrofit2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

public final class w0_2 implements InvocationHandler {
    public final Retrofit d;
    public final Class c;
    public final r0_2 a;
    public final Object[] b;

    public w0_2(Retrofit retrofit, Class service) {
        this.d = retrofit;
        this.c = service;
        this.a = r0_2.b;
        this.b = new Object[0];
    }

    @Override
    @Nullable
    public Object invoke(Object proxy, Method method, @Nullable Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // A call with no arguments arrives with null args, so the shared empty array replaces it
        // and later steps always get an array.
        if (args == null) {
            args = this.b;
        }
        // Default interface methods are invoked directly; all others go through the service method.
        if (method.isDefault()) {
            return this.a.a(this.c, method, proxy, args);
        }
        u_2 serviceMethod = (u_2) this.d.a(method);
        return serviceMethod.b(new a0_2(serviceMethod.a, args, serviceMethod.b, serviceMethod.c), args);
    }
}
