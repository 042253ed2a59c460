/*
 * Returns a ViewModel of a given class from a ViewModelStore, creating and storing one through the
 * factory when the key holds no instance of that class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

class ViewModelResolver(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras
) {
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = "androidx.lifecycle.ViewModelProvider.DefaultKey:${modelClass.qualifiedName}"
    ): T {
        val viewModel = store.get(key)

        // A stored instance of the class is reused, and a factory that is an OnRequeryFactory is
        // told of the reuse first.
        return if (modelClass.isInstance(viewModel)) {
            (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(viewModel!!)
            viewModel as T
        } else {
            val mutableExtras = MutableCreationExtras(extras)
            mutableExtras[ViewModelProvider.VIEW_MODEL_KEY] = key
            // Only an Error triggers the retry with empty extras, so exceptions from create
            // propagate.
            val createdViewModel: T = try {
                factory.create(modelClass, mutableExtras)
            } catch (_: Error) {
                // Retry without any creation extras
                factory.create(modelClass, CreationExtras.Empty)
            }

            // Replaces whatever the key held, including an instance of another class.
            store.put(key, createdViewModel)

            createdViewModel
        }
    }
}
