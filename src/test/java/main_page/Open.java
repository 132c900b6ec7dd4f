package main_page;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/*
 * Test helper: opens a module the way its menu item does and runs code on the event thread.
 */
public class Open {

    public interface Call<T> { T call() throws Exception; }

    // The module's top-level panel inside construct_submodel, made on the event thread.
    public static <T extends Component> T module(String key, Class<T> type) throws Exception {
        // Component 1 of construct_submodel is the module panel; component 0 is the back button.
        return onEdt(() -> type.cast(new construct_submodel(key).getComponent(1)));
    }

    /**
     * Must not be called on the event thread itself, where invokeAndWait throws an Error.
     */
    public static <T> T onEdt(Call<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // The call's exception is caught and rethrown on the calling thread with its own type.
            try { result.set(call.call()); } catch (Exception e) { failure.set(e); }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    public static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }
}
