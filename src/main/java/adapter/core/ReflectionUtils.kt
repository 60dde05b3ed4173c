/*
 * Invokes methods looked up by name and exact parameter types through reflection, on either a
 * class or an instance. Both public entry points return null when the type and value arrays differ
 * in length. Otherwise they search the given class and then each superclass in turn for a declared
 * method, force it accessible and invoke it. A method that is never found also yields null, so a
 * null result cannot tell absence apart from a method that returned null.
 */
package adapter.core

import java.lang.reflect.Method

/**
 * Reflection helpers for invoking methods by name, including non-public and inherited ones.
 */
object ReflectionUtils {
    fun invokeStaticMethod(
        kClass: Class<*>,
        name: String,
    ): Any? {
        return invokeStaticMethodWithArgs(
            kClass, name, emptyArray(), emptyArray(),
        )
    }

    fun invokeStaticMethodWithArgs(
        kClass: Class<*>,
        name: String,
        paramTypes: Array<Class<*>>,
        paramValue: Array<Any?>,
    ): Any? {
        var result: Any? = null
        // Mismatched lengths return null before any lookup, since the spread call needs exactly
        // one value per declared type.
        if (paramTypes.size != paramValue.size) {
            return result
        }
        val method = findDeclaredMethod(kClass, name, paramTypes)
        if (method != null) {
            method.isAccessible = true
            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException and
            // are not caught here.
            result = method.invoke(kClass, *paramValue)
        }
        return result
    }

    fun invokeMethod(
        obj: Any,
        name: String,
        paramTypes: Array<Class<*>>,
        paramValue: Array<Any?>,
    ): Any? {
        var result: Any? = null
        if (paramTypes.size != paramValue.size) {
            return result
        }
        val method = findDeclaredMethod(obj.javaClass, name, paramTypes)
        if (method != null) {
            method.isAccessible = true
            result = method.invoke(obj, *paramValue)
        }
        return result
    }

    private fun findDeclaredMethod(
        clazz: Class<*>,
        methodName: String,
        paramTypes: Array<Class<*>>,
    ): Method? {
        return try {
            clazz.getDeclaredMethod(methodName, *paramTypes)
        } catch (e: NoSuchMethodException) {
            // getDeclaredMethod sees only the class's own methods, so a miss recurses upward.
            // Object's superclass is null, which ends the search with null.
            val superClass = clazz.superclass
            superClass?.let {
                findDeclaredMethod(it, methodName, paramTypes)
            }
        }
    }
}
