/*
 * Adapts a (T?) -> Unit function to LiveData's Observer: onChanged forwards each value unchanged,
 * and equality also accepts any other FunctionAdapter observer whose delegate equals this
 * function.
 */
package com.galralor.tellato.player.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 把 (T?)->Unit 函数包成 LiveData 的 Observer；
 * equals/hashCode 按被包装的函数比较。
 */
class FunctionObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
