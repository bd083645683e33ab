// Part of the stand-in for the AndroidX Room runtime, as used by this app: reads Room's
// annotations. room-common declares them with CLASS retention, so reflection cannot see them;
// they are read from the class files with byte-buddy's TypePool instead.
package androidx.room

import java.lang.reflect.Field
import java.lang.reflect.Method
import net.bytebuddy.description.annotation.AnnotationDescription
import net.bytebuddy.description.annotation.AnnotationList
import net.bytebuddy.description.method.MethodDescription
import net.bytebuddy.description.type.TypeDescription
import net.bytebuddy.dynamic.ClassFileLocator
import net.bytebuddy.matcher.ElementMatchers.hasDescriptor
import net.bytebuddy.matcher.ElementMatchers.named
import net.bytebuddy.pool.TypePool

internal object RoomAnnotations {
    private val pools = HashMap<ClassLoader?, TypePool>()

    private fun describe(type: Class<*>): TypeDescription {
        val pool = synchronized(pools) {
            pools.getOrPut(type.classLoader) {
                TypePool.Default.of(ClassFileLocator.ForClassLoader.of(type.classLoader))
            }
        }
        return pool.describe(type.name).resolve()
    }

    fun of(type: Class<*>): AnnotationList = describe(type).declaredAnnotations

    fun of(field: Field): AnnotationList =
        describe(field.declaringClass).declaredFields.filter(named(field.name)).only.declaredAnnotations

    fun of(method: Method): AnnotationList {
        val descriptor = MethodDescription.ForLoadedMethod(method).descriptor
        return describe(method.declaringClass).declaredMethods
            .filter(named<MethodDescription>(method.name).and(hasDescriptor(descriptor)))
            .only.declaredAnnotations
    }
}

/** The annotation of type [A] as an instance, or null. */
internal inline fun <reified A : Annotation> AnnotationList.find(): A? = ofType(A::class.java)?.load()

internal inline fun <reified A : Annotation> AnnotationList.has(): Boolean = isAnnotationPresent(A::class.java)

/** The classes named by a Class or Class[] property of the annotation [A] (e.g. @Database.entities). */
internal inline fun <reified A : Annotation> AnnotationList.classes(property: String, loader: ClassLoader?): List<Class<*>> {
    val annotation: AnnotationDescription = ofType(A::class.java) ?: return emptyList()
    val types = when (val value = annotation.getValue(property).resolve()) {
        is TypeDescription -> listOf(value)
        is Array<*> -> value.map { it as TypeDescription }
        else -> emptyList()
    }
    return types.map { Class.forName(it.name, false, loader) }
}
