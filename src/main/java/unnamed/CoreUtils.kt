/*
 * Assorted helpers: building exception messages, comparing and printing array slices, writing
 * values to an Appendable, tracing sections on API 18 and above, rectangle geometry, computing a
 * progression's last element, lowercasing strings, and loading classes. fetchUserInfo reuses or
 * rebuilds the shared WowServerIF instance and returns the server's errno together with a URL.
 */
package unnamed

import android.os.Trace
import android.text.TextUtils
import java.io.IOException
import java.util.Locale

/**
 * The index picks both the parameter name and the method name, so 5 gives 'subtype' of
 * assertSubtype. This function never returns normally.
 */
fun throwNotNullArgument(i: Int) {
  val os = arrayOfNulls<Any>(3)
  os[0] = when (i) {
    1, 4 -> {
      "b"
    }

    2, 7 -> {
      "typeCheckingProcedure"
    }

    5, 10 -> {
      "subtype"
    }

    6, 11 -> {
      "supertype"
    }

    8 -> {
      "type"
    }

    9 -> {
      "typeProjection"
    }

    else -> {
      "a"
    }
  }
  os[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
  os[2] = when (i) {
    3, 4 -> {
      "assertEqualTypeConstructors"
    }

    5, 6, 7 -> {
      "assertSubtype"
    }

    8, 9 -> {
      "capture"
    }

    10, 11 -> {
      "noCorrespondingSupertype"
    }

    else -> {
      "assertEqualTypes"
    }
  }

  val s = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *os)
  val ll = IllegalArgumentException(s)
  throw ll
}

/**
 * Sizes are checked first, so a slice only matches a list of equal length, compared element by
 * element with equals.
 */
fun Array<Any?>.matchesList(startIndex: Int, rangeSize: Int, other: List<Any?>): Boolean {
  if (rangeSize != other.size) return false
  for (i in 0 until rangeSize) {
    if (this[startIndex+i] != other[i]) return false
  }
  return true
}

fun Array<Any?>.arrayToString(startIndex: Int, rangeSize: Int, self: Collection<Any?>): String {
  val builder = StringBuilder(rangeSize*3 + 2)
  builder.append("[")
  for (i in 0 until rangeSize) {
    if (i > 0) builder.append(", ")
    val e = this[startIndex + i]
    // A collection that contains itself prints as a marker, not recursively.
    if (e === self) {
      builder.append("(this Collection)")
    } else {
      builder.append(e)
    }
  }
  builder.append("]")
  return builder.toString()
}

/** Appends [value] to `this`, converted by [transform] when one is given. */
@Throws(IOException::class)
fun Appendable.appendValue(value: Any?, transform: ((Any?) -> CharSequence)?) {
  when {
    transform != null -> append(transform(value))
    value == null || value is CharSequence -> append(value as CharSequence?)
    value is Char -> append(value)
    else -> append(value.toString())
  }
}

fun beginTrace(trace: String) {

	if (AppConstants.sdkInt >= 18) {

		Trace.beginSection(trace)
	}
}

fun distance(left: Float, top: Float, right: Float, bottom: Float): Float {

	return Math.hypot((right - left).toDouble(), (bottom - top).toDouble()).toFloat()
}

/**
 * Returns the distance from the point (left, top) to the farthest corner of the box from (0,0) to
 * (right, bottom). For the point (1,1) in a 4 by 3 box, the corners are √2, √10, √13 and √5 away,
 * so √13 ≈ 3.61 is returned.
 */
fun maxCornerDistance(left: Float, top: Float, right: Float, bottom: Float): Float {

	var distance = distance(left, top, 0f, 0f)
	val tr = distance(left, top, right, 0f)
	val br = distance(left, top, right, bottom)
	val bl = distance(left, top, 0f, bottom)
	if (distance > tr && distance > br && distance > bl) {

	} else if (tr > br && tr > bl) {

		distance = tr
	} else if (br > bl) {

		distance = br
	} else {

		distance = bl
	}
	return distance
}

fun endTrace() {

	if (AppConstants.sdkInt >= 18) {

		Trace.endSection()
	}
}

fun progressionLastElement(
  start: Int,
  endInclusive: Int,
  step: Int
): Int {

  // Differences are taken between the residues so that no overflow can occur.
  return when {
    // Start 0, end 10, step 3 gives 10 - (1 - 0).mod(3) = 9, the last of 0, 3, 6, 9. When start is
    // at or past the end, the end itself is returned.
    step > 0 -> if (start >= endInclusive) endInclusive else endInclusive - (endInclusive.mod(step) - start.mod(step)).mod(step)
    // Start 10, end 0, step -3 gives 0 + (1 - 0).mod(3) = 1, the last of 10, 7, 4, 1.
    step < 0 -> if (start <= endInclusive) endInclusive else endInclusive + (start.mod(-step) - endInclusive.mod(-step)).mod(-step)
    else -> throw IllegalArgumentException("Step is zero.")
  }
}

/**
 * Null gives an empty string. The fixed ENGLISH locale keeps the result independent of the device
 * locale.
 */
fun String?.toLowerCaseSafe(): String {
  return this?.lowercase(Locale.ENGLISH).orEmpty()
}

fun String?.trimLowerCase(): String {
  return toLowerCaseSafe().trim { it <= ' ' }
}

fun Array<Any?>.fillNulls(fromIndex: Int, toIndex: Int) {
  for (idx in fromIndex until toIndex) this[idx] = null
}

fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? = try {
  // initialize is false, so the class is located without running its static initializers.
  Class.forName(fqName, false, this)
} catch (e: ClassNotFoundException) {
  null
}

fun <T> (IntKeyedSparseArray<T>).wrapReceiver(): IntKeyedSparseArrayWrapper<T> {

	return IntKeyedSparseArrayWrapper(this)
}

suspend fun fetchUserInfo(): Pair2<Int, String?> {

	val g = AppContext.getContext()!!
	val my_id = MultiTypeDispatcher.readStoredValue(g)

	var apim2 = WowServerIF.instance
	// The WowServerIF is rebuilt when none exists, the user changed, or its database is closed.
	if (TextUtils.isEmpty(my_id) || apim2 == null || my_id != apim2.uid || apim2.accountManager == null || !apim2.accountManager.isOpen()) {

		apim2 = WowServerIF(g, my_id!!)
		WowServerIF.instance = apim2
	}

	val api = apim2!!.runCatchingWT { FetchWpsCalendarUrlAction(apim2).run() }

	var url: String? = null
	// The URL is read from the body's "data" item only when errno is 0. Otherwise it stays null
	// beside the error code.
	if (api.errno == 0) {

		url = api.getBodyItem("data") as String?
	}

	return Pair2(api.errno, url)
}
