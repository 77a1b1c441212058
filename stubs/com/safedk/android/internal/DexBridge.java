// Stand-in for the ad SDK's bridge, which no registry serves: it makes a new, empty instance of the
// class that a type descriptor such as "Landroid/content/Intent;" names.
package com.safedk.android.internal;

public class DexBridge {
    public static Object generateEmptyObject(String descriptor) {
        String name = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(descriptor, e);
        }
    }
}
