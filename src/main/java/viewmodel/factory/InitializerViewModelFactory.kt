/*
 * Builds view models from a list of class-and-lambda pairs, so a provider can create view models
 * whose constructors need values from CreationExtras.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer<T : ViewModel>(val clazz: Class<T>, val initializer: (CreationExtras) -> T)

/** Creates a view model with the initializer registered for its class; the last one added wins. */
class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {
    /**
     * Classes must match exactly, so an initializer registered for a superclass is never used;
     * when nothing matches, the call throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return initializers.lastOrNull { it.clazz == modelClass }?.initializer?.invoke(extras) as T?
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
