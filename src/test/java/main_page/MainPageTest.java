/*
 * Builds the main page on the event thread and checks its menu items. It then opens a submodel
 * page for a name that no module has and follows that page's back button.
 */
package main_page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class MainPageTest {

    /**
     * Walks the component tree depth-first and collects every JMenuItem, including those nested
     * inside other containers.
     */
    static void collect(Container c, List<JMenuItem> items) {
        for (Component k : c.getComponents()) {
            if (k instanceof JMenuItem) items.add((JMenuItem) k);
            if (k instanceof Container) collect((Container) k, items);
        }
    }

    @Test
    void everyMenuItemHasTextAndItsOwnKey() throws Exception {
        List<JMenuItem> items = new ArrayList<>();
        Open.onEdt(() -> collect(new main_page_content(), items));
        HashSet<String> keys = new HashSet<>();
        for (JMenuItem item : items) {
            assertNotNull(item.getText());
            // HashSet.add returns false for a name it has seen before, so a duplicate key fails
            // with that name in the message.
            assertTrue(keys.add(item.getName()), "two items are named " + item.getName());
        }
        assertTrue(keys.contains("6 3") && keys.contains("6 12") && keys.contains("12 5"));
    }

    @Test
    void unknownNameShowsANoteAndBackReturnsToTheMainPage() throws Exception {
        Open.onEdt(() -> {
            JFrame frame = new JFrame();
            construct_submodel page = new construct_submodel("http://books.example/scicomp/");
            assertTrue(page.getComponent(1) instanceof JLabel);
            frame.getContentPane().add(page);
            ((JButton) page.getComponent(0)).doClick();
            assertTrue(frame.getContentPane().getComponent(0) instanceof main_page_content);
            frame.dispose();
        });
    }
}
