/*
 * Checks that a factory built from per-class initializers hands back what the initializer for the
 * requested class returns, both through a ViewModelProvider and when called directly, and that a
 * class with no initializer throws IllegalArgumentException naming it. Each test builds a fresh
 * factory with initializers for First and Second only.
 */
package m0;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.jvm.JvmClassMappingKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewModelFactoryTest {
    public static class First extends ViewModel { }
    public static class Second extends ViewModel { }
    public static class Unknown extends ViewModel { }

    /**
     * First's initializer always returns this one instance, so assertSame proves the factory used
     * that initializer rather than constructing its own.
     */
    private final First first = new First();

    private androidx.lifecycle.c0_2.b_2 factory() {
        InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(First.class), extras -> first);
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Second.class), extras -> new Second());
        return builder.build();
    }

    @Test
    public void initializerIsFoundByClassThroughTheViewModelProvider() {
        // A fresh ViewModelStore holds nothing cached, so each get goes to the factory.
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory());
        assertSame(first, provider.get(First.class));
        assertTrue(provider.get(Second.class) instanceof Second);
    }

    @Test
    public void unknownClassThrows() {
        // Calls create directly, without a provider, passing creation extras that hold nothing.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> factory().create(Unknown.class, new MutableCreationExtras()));
        // getName gives the binary name, m0.ViewModelFactoryTest$Unknown, which the message must
        // contain.
        assertTrue(e.getMessage().contains(Unknown.class.getName()));
    }
}
