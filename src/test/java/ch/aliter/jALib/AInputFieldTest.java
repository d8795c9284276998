package ch.aliter.jALib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;

import java.awt.event.FocusEvent;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AInputFieldTest
{
	@BeforeAll
	static void swissLocale()
	{
		ATextResource.setTextbundle(null, new Locale("de", "CH"));
	}

	/** Numbers are shown and read back in the Swiss form the callers expect (EListFocusListener strips "'"). */
	@Test
	void formatsAndParsesSwissNumbers()
	{
		AInputField length = new AInputField(1250, 6);
		assertEquals("1'250", length.getText());
		length.setText("2'400");
		assertEquals(2400, length.getIntegerValue());

		AInputField load = new AInputField(2.5, 6, "#0.00");
		assertEquals("2.50", load.getText());
		load.setText("3.14159");
		assertEquals(3.14159, load.getDoubleValue(), 1e-9);
		assertEquals("3.14", load.getText());

		load.setText("abc");
		assertEquals(0.0, load.getDoubleValue());
	}

	/** A change is seen at focus lost; the value before stays readable for a restore (eList length field). */
	@Test
	void detectsChangeBetweenFocusGainedAndLost()
	{
		AInputField field = new AInputField(1200, 6);
		field.focusGained(false);
		assertEquals(1200, field.getIntegerValueWhenFocusLost());
		assertFalse(field.getChangedFlag());

		field.focusGained(false);
		field.setText("900");
		assertEquals(900, field.getIntegerValueWhenFocusLost());
		assertTrue(field.getChangedFlag());
		assertEquals(1200, Integer.parseInt(field.getLastValue().replace("'", "")));

		field.setValue(field.getLastValue());
		field.focusGained(true);
		field.getStringValueWhenFocusLost();
		assertTrue(field.getChangedFlag(), "a change carried over from before stays");
	}

	/** A settings page field edited once marks the settings changed, so OK reports them to the model. */
	@Test
	void settingsFieldEditedOnceCountsAsChange()
	{
		ALibPropertiesFocusListener listener = new ALibPropertiesFocusListener();
		AInputField field = new AInputField("c:/import", 20);
		listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		assertFalse(listener.isChanged());
		field.setText("d:/import");
		listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		assertTrue(listener.isChanged());
	}
}
