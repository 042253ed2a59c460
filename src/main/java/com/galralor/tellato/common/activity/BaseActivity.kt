package com.galralor.tellato.common.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Base of the app's activities. It inflates [binding] from the type argument's static
 * inflate(LayoutInflater) (no view when the type argument is not a ViewBinding), then runs
 * [initData], [initView] and [loadContent].
 */
abstract class BaseActivity<T> : AppCompatActivity() {

    var binding: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        (binding as? ViewBinding)?.let { setContentView(it.root) }
        initData()
        initView()
        loadContent()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): T? {
        var type: Class<*>? = javaClass
        while (type != null && type != BaseActivity::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                val argument = generic.actualTypeArguments[0]
                if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                    return argument.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as T
                }
            }
            type = type.superclass
        }
        return null
    }

    /** Pads the content by the status bar's height, for screens drawn under it. */
    fun applyStatusBarPadding() {
        val root = (binding as? ViewBinding)?.root ?: return
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            view.setPadding(view.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, view.paddingRight, view.paddingBottom)
            insets
        }
    }

    open fun initData() {}

    open fun initView() {}

    open fun loadContent() {}
}
