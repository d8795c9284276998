package ch.aliter.jALib.project.dao;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.address.AAddressDB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An address of the project tree (e.g. the delivery address or the building contractor). Its
 * dialog edits the address or takes one from the address database.
 */
public class AddressNode implements Serializable
{
	static final long serialVersionUID = 5126713896205441120L;

	private static final String[]	FIELDS	= { "ADDRESS_FIRM", "ADDRESS_NAME", "ADDRESS_SURNAME", "ADDRESS_STREET",
			"ADDRESS_ZIP", "ADDRESS_LOCATION", "ADDRESS_PHONE", "ADDRESS_MAIL" };

	private final String	mKey;
	private AAddress		mAddress;

	public AddressNode(String pKey, AAddress pAddress)
	{
		mKey = pKey;
		mAddress = pAddress;
	}

	public String getKey()
	{
		return mKey;
	}

	public AAddress getAddress()
	{
		return mAddress;
	}

	public void setAddress(AAddress pAddress)
	{
		mAddress = pAddress;
	}

	public String toString()
	{
		String text = ATextResource.getText(mKey);
		if (mAddress != null && !mAddress.getFirm().isEmpty())
			text += ": " + mAddress.getFirm();
		return text;
	}

	/**
	 * Shows the address dialog; the addresses of the database pName in pPath can be chosen.
	 *
	 * @return true if the address was changed
	 */
	public boolean openAddressDialog(String pName, String pPath)
	{
		AAddressDB db = AAddressDB.init(pName, pPath);
		List<String> keys = new ArrayList<String>(db.getAddresses().keySet());
		Collections.sort(keys);
		keys.add(0, "");
		final JComboBox<String> choice = new JComboBox<String>(keys.toArray(new String[0]));
		final JTextField[] fields = new JTextField[FIELDS.length];
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		panel.add(new JLabel(ATextResource.getText("ADDRESS_DATABASE")), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(choice, c);
		for (int ii = 0; ii < FIELDS.length; ii++)
		{
			c.gridy = ii + 1;
			c.fill = GridBagConstraints.NONE;
			panel.add(new JLabel(ATextResource.getText(FIELDS[ii])), c);
			c.fill = GridBagConstraints.HORIZONTAL;
			fields[ii] = new JTextField(24);
			panel.add(fields[ii], c);
		}
		setFields(fields, mAddress);
		choice.addActionListener(e -> {
			String key = (String) choice.getSelectedItem();
			if (key != null && !key.isEmpty())
				setFields(fields, db.getAddress(key));
		});
		int answer = JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), panel, ATextResource.getText(mKey),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION)
			return false;
		AAddress address = new AAddress();
		address.setFirm(fields[0].getText().trim());
		address.setName(fields[1].getText().trim());
		address.setSurname(fields[2].getText().trim());
		address.setAddress(fields[3].getText().trim());
		address.setZIP(fields[4].getText().trim());
		address.setLocation(fields[5].getText().trim());
		address.setPhone(fields[6].getText().trim());
		address.setFirstMail(fields[7].getText().trim());
		mAddress = address;
		String key = !address.getFirm().isEmpty() ? address.getFirm() : (address.getName() + " " + address.getSurname()).trim();
		if (!key.isEmpty())
		{
			db.putAddress(key, address);
			try
			{
				db.save();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return true;
	}

	private static void setFields(JTextField[] pFields, AAddress pAddress)
	{
		if (pAddress == null)
			return;
		String[] values = { pAddress.getFirm(), pAddress.getName(), pAddress.getSurname(), pAddress.getAddress(),
				pAddress.getZIP(), pAddress.getLocation(), pAddress.getPhone(), pAddress.getFirstMail() };
		for (int ii = 0; ii < values.length; ii++)
			pFields[ii].setText(values[ii]);
	}
}
