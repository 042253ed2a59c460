package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Base of the app's fragments, in the same shape as BaseActivity: [binding] is inflated from the
 * type argument's static inflate(LayoutInflater, ViewGroup, boolean), and is null until then (the
 * fragments reach it with ?.); once the view exists [initData], [initView] and [loadContent] run.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    private var viewBinding: T? = null

    val binding: T?
        get() = viewBinding

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A view created again (after onDestroyView) gets a new binding, not the old views.
        viewBinding = null
        var type: Class<*>? = javaClass
        while (viewBinding == null && type != null && type != BaseFragment::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                val argument = generic.actualTypeArguments[0] as Class<*>
                viewBinding = argument.getMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                ).invoke(null, inflater, container, false) as T
            }
            type = type.superclass
        }
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        loadContent()
    }

    open fun initData() {}

    open fun initView() {}

    open fun loadContent() {}
}
