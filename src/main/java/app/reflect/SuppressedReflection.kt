/*
 * Looks up Throwable's addSuppressed and getSuppressed methods once, when the object is first
 * used, leaving null where no public match exists.
 */
package app.reflect

import java.lang.reflect.Method

object SuppressedReflection {
    val addSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
        method.name == "addSuppressed" && method.parameterTypes.let { it.size == 1 && it[0] == Throwable::class.java }
    }
    
    /**
     * Matched by name alone, unlike the parameter check used for addSuppressed.
     */
    val getSuppressedMethod: Method? = Throwable::class.java.methods.find { 
        it.name == "getSuppressed" 
    }
}
