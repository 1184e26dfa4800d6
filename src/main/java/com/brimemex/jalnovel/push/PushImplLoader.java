/*
 * Enum singleton that reflectively creates the push implementation from a fixed class name and
 * caches it in a static field.
 */
package com.brimemex.jalnovel.push;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;

public enum PushImplLoader {

    INSTANCE;

    private static IJalnoVelPush implementation = null;

    @SuppressWarnings("rawtypes")
    private IJalnoVelPush loadImplementation(String clsName) {
        IJalnoVelPush impl = null;
        try {
            Class clazz = Class.forName(clsName);
            Constructor[] cons = clazz.getDeclaredConstructors();
            AccessibleObject.setAccessible(cons,true);
            // Instantiates with the first accessible declared constructor, passing no arguments.
            // Any exception, such as the class being absent, is printed and null is returned.
            for(Constructor c:cons){
                if (c.isAccessible()) {
                    impl = (IJalnoVelPush)c.newInstance();
                    return impl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return impl;
    }

    public IJalnoVelPush getImplementation() {
        if(implementation != null) {
            return implementation;
        }
        // A null result is not cached, so every later call tries loading again.
        implementation = loadImplementation("com.brimemex.jalnovel.push.OnePushImplement");
        if(implementation != null) {
            return implementation;
        }
        return null;
    }

}
