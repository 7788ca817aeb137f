/*
 * Checks that a factory built by ViewModelFactoryBuilder with one initializer returns exactly the
 * instance that initializer yields for its class, and throws IllegalArgumentException when asked
 * for a ViewModel class that no initializer was added for.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ViewModelFactoryBuilderTest {
    class Registered : ViewModel()
    class Unregistered : ViewModel()

    @Test
    fun createsTheRegisteredClassAndRefusesAnother() {
        val model = Registered()
        val factory = ViewModelFactoryBuilder().apply { addInitializer(Registered::class) { model } }.build()

        assertSame(model, factory.create(Registered::class.java, CreationExtras.Empty))
        assertThrows(IllegalArgumentException::class.java) {
            factory.create(Unregistered::class.java, CreationExtras.Empty)
        }
    }
}
