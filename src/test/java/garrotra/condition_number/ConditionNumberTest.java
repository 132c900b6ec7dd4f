/*
 * Edits entries of the condition number module's table and checks the label and the stored matrix.
 */
package garrotra.condition_number;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class ConditionNumberTest {

    @Test
    void typedEntryGivesTheConditionNumberAndTextIsRefused() throws Exception {
        ConditionNumber cn = Open.module("2 2", ConditionNumber.class);
        Open.onEdt(() -> {
            cn.table.setValueAt("3", 1, 1);
            assertEquals("Condition number of A = 17.94", cn.condLabel.getText());
            // Non-numeric text leaves both the label and entry a(0,0) = 1 unchanged.
            cn.table.setValueAt("abc", 0, 0);
            assertEquals("Condition number of A = 17.94", cn.condLabel.getText());
            assertEquals(1.0, cn.a.get(0, 0));
        });
    }
}
