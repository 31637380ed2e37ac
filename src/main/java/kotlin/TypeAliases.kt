/*
 * Binds the Kotlin exception types and Comparator to the same-named Java classes as actual
 * typealiases, so on the JVM the Kotlin and Java types are identical. Code can catch or throw
 * either name interchangeably. Each @SinceKotlin sets the language API version from which the
 * alias can be referenced.
 */
package kotlin

/**
 * ArithmeticException and ConcurrentModificationException need API 1.3; every other alias here
 * needs 1.1.
 */
@SinceKotlin("1.3")
public actual typealias ArithmeticException = java.lang.ArithmeticException

@SinceKotlin("1.1")
public actual typealias AssertionError = java.lang.AssertionError

@SinceKotlin("1.1")
public actual typealias ClassCastException = java.lang.ClassCastException

/**
 * Comparator is the only generic alias, and T passes straight through to java.util.Comparator.
 */
@SinceKotlin("1.1")
public actual typealias Comparator<T> = java.util.Comparator<T>

@SinceKotlin("1.3")
public actual typealias ConcurrentModificationException = java.util.ConcurrentModificationException

@SinceKotlin("1.1")
public actual typealias Error = java.lang.Error

@SinceKotlin("1.1")
public actual typealias Exception = java.lang.Exception

@SinceKotlin("1.1")
public actual typealias IllegalArgumentException = java.lang.IllegalArgumentException

@SinceKotlin("1.1")
public actual typealias IllegalStateException = java.lang.IllegalStateException

@SinceKotlin("1.1")
public actual typealias IndexOutOfBoundsException = java.lang.IndexOutOfBoundsException

@SinceKotlin("1.1")
public actual typealias NoSuchElementException = java.util.NoSuchElementException

@SinceKotlin("1.1")
public actual typealias NullPointerException = java.lang.NullPointerException

@SinceKotlin("1.1")
public actual typealias NumberFormatException = java.lang.NumberFormatException

@SinceKotlin("1.1")
public actual typealias RuntimeException = java.lang.RuntimeException

@SinceKotlin("1.1")
public actual typealias UnsupportedOperationException = java.lang.UnsupportedOperationException
