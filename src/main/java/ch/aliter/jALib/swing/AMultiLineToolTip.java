package ch.aliter.jALib.swing;

import javax.swing.JToolTip;

/** Tool tip that shows each line of its text (lines split at '\n') on a line of its own. */
public class AMultiLineToolTip extends JToolTip
{
	private static final long serialVersionUID = 1L;

	@Override
	public void setTipText(String pText)
	{
		if(pText != null && pText.indexOf('\n') >= 0 && !pText.startsWith("<html>"))
		{
			pText = "<html>" + pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\n", "<br>") + "</html>";
		}
		super.setTipText(pText);
	}
}
