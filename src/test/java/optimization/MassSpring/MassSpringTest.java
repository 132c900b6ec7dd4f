/*
 * Tests the mass-spring module through its own Swing controls: typing a mass, Reset All, animating
 * one spring, and the mass shape box. Controls are found by component name or button text. Each
 * test stops the module in a finally block, so the module is stopped even when an assertion fails.
 */
package optimization.MassSpring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class MassSpringTest {

	/**
	 * Searches depth first and returns the first component of the type whose name equals
	 * nameOrText, or, for buttons, whose text does. A null nameOrText matches the first component
	 * of the type. When nothing matches it returns null, so a wrong name surfaces as a
	 * NullPointerException at the caller.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String nameOrText) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (nameOrText == null || nameOrText.equals(c.getName())
					|| (c instanceof AbstractButton && nameOrText.equals(((AbstractButton) c).getText()))))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, nameOrText);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void typedMassReachesTheModelAndResetAllRestoresIt() throws Exception {
		MassSpring module = Open.module("6 8", MassSpring.class);
		MassSpringPanel panel = find(module, MassSpringPanel.class, null);
		try {
			Open.onEdt(() -> find(module, JTextField.class, "mass").setText("4.5"));
			// Only setText is called, with no Enter press, and that alone must change mass_Kg.
			assertEquals(4.5, panel.mass_Kg);
			Open.onEdt(() -> find(module, AbstractButton.class, "Reset All").doClick());
			// 2.0 is the mass that Reset All must restore, both in the panel and in the text
			// field.
			assertEquals(2.0, panel.mass_Kg);
			assertEquals("2.0", find(module, JTextField.class, "mass").getText());
		} finally {
			module.stop();
		}
	}

	@Test
	void oneSpringEquilibriumMarkerSitsWhereTheMassComesToRest() throws Exception {
		MassSpring module = Open.module("6 8", MassSpring.class);
		MassSpringPanel panel = find(module, MassSpringPanel.class, null);
		try {
			Open.onEdt(() -> {
				find(module, JComboBox.class, "numSprings").setSelectedItem("1");
				find(module, AbstractButton.class, "Start Animation").doClick();
				for (int frame = 0; frame < 3000; frame++) // each paint is one step of the motion
					Peek.paint(panel);
			});
			double xEquilibrium = Peek.field(panel, "xEquilibrium"), yEquilibrium = Peek.field(panel, "yEquilibrium");
			assertEquals((double) Peek.field(panel, "xSpringPosition"), xEquilibrium * 100, 0.5); // the marker is drawn at 100 px a metre
			assertEquals((double) Peek.field(panel, "ySpringPosition"), yEquilibrium * 100, 0.5);
		} finally {
			module.stop();
		}
	}

	@Test
	void massShapeBoxShowsTheShapeDrawnAfterTheSpringCountChanges() throws Exception {
		MassSpring module = Open.module("6 8", MassSpring.class);
		MassSpringPanel panel = find(module, MassSpringPanel.class, null);
		try {
			JComboBox<?> shape = find(module, JComboBox.class, "massShape");
			Open.onEdt(() -> {
				shape.setSelectedItem("Box");
				find(module, JComboBox.class, "numSprings").setSelectedItem("1"); // back to the default ball
			});
			// Changing the spring count must put the shape back to BALL and also move the shape
			// box back to Ball, so the box and the drawn shape agree.
			assertEquals(panel.BALL, panel.massShape);
			assertEquals("Ball", shape.getSelectedItem());
		} finally {
			module.stop();
		}
	}
}
