/*
 * Holds class-keyed caches built on BinaryBitmap, each given a factory that turns a Java Class
 * into a value. getOrCreateKotlinClass reads the map behind kClassCache. On a miss it computes a
 * KClassImpl and stores it with putIfAbsent. If two threads miss at once, both return whichever
 * instance was stored first. The two nullable-flag factories also go through
 * getOrCreateKotlinClass, and they differ only in the flag they pass to wrap.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object ReflectionCaches {
    @JvmField
    val kClassCache = BinaryBitmap(KClassImplFactory)

    @JvmField
    val classReferenceCache = BinaryBitmap(ClassReferenceFactory)

    init {
        // These caches are built but never read.
        BinaryBitmap(NonNullKClassFactory)
        BinaryBitmap(NullableKClassFactory)
        BinaryBitmap(ConcurrentHashMapFactory)
    }

    object KClassImplFactory : (Class<*>) -> Any {
        override fun invoke(jClass: Class<*>): Any {
            return KClassImpl(jClass)
        }
    }

    object ClassReferenceFactory : (Class<*>) -> Any {
        override fun invoke(jClass: Class<*>): Any {
            return PackageClassReference(jClass)
        }
    }

    object NonNullKClassFactory : (Class<*>) -> Any {
        override fun invoke(jClass: Class<*>): Any {
            return KClassCacheHelper.wrap(getOrCreateKotlinClass(jClass), false)
        }
    }

    object NullableKClassFactory : (Class<*>) -> Any {
        override fun invoke(jClass: Class<*>): Any {
            return KClassCacheHelper.wrap(getOrCreateKotlinClass(jClass), true)
        }
    }

    object ConcurrentHashMapFactory : (Class<*>) -> Any {
        override fun invoke(jClass: Class<*>): Any {
            return ConcurrentHashMap<Any, Any>()
        }
    }

    @JvmStatic
    fun <T> getOrCreateKotlinClass(jClass: Class<T>): KClassImpl<T> {
        val cache = kClassCache.cache
        var kClassImpl = cache.get(jClass)
        if (kClassImpl == null) {
            kClassImpl = kClassCache.compute(jClass)
            // putIfAbsent returns the entry another thread stored first, and this thread's own
            // instance is then dropped.
            val existing = cache.putIfAbsent(jClass, kClassImpl)
            if (existing != null) {
                kClassImpl = existing
            }
        }
        // The map holds plain values, so the type parameter is restored by an unchecked cast.
        @Suppress("UNCHECKED_CAST")
        return kClassImpl as KClassImpl<T>
    }
}
