package ch.aliter.jALib.commands;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.address.AAddress;

/** Lets the user edit the owner's address (user data) and saves it. */
public class ACommandUserDatas extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_USER_DATAS";

	/** Text keys of the form's rows, in the order of {@link #get} and {@link #set}. */
	private static final String[] LABEL_KEYS = {"ADDRESS_FIRM", "ADDRESS_NAME", "ADDRESS_SURNAME", "ADDRESS_ADDRESS",
			"ADDRESS_ZIP", "ADDRESS_LOCATION", "ADDRESS_COUNTRY", "ADDRESS_COUNTRY_ISO", "ADDRESS_PHONE",
			"ADDRESS_HANDY", "ADDRESS_FAX", "ADDRESS_MAIL", "ADDRESS_FIRM_LOGO"};

	public ACommandUserDatas()
	{
		super(ATextResource.getText(NAME_KEY), "userDatas");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_USER_DATAS");
	}

	private static String get(AAddress pAddress, int pRow)
	{
		switch(pRow)
		{
			case 0: return pAddress.getFirm();
			case 1: return pAddress.getName();
			case 2: return pAddress.getSurname();
			case 3: return pAddress.getAddress();
			case 4: return pAddress.getZIP();
			case 5: return pAddress.getLocation();
			case 6: return pAddress.getCountry();
			case 7: return pAddress.getCountryISO();
			case 8: return pAddress.getPhone();
			case 9: return pAddress.getHandy();
			case 10: return pAddress.getFax();
			case 11: return pAddress.getFirstMail();
			default: return pAddress.getFirmLogo();
		}
	}

	private static void set(AAddress pAddress, int pRow, String pValue)
	{
		switch(pRow)
		{
			case 0: pAddress.setFirm(pValue); break;
			case 1: pAddress.setName(pValue); break;
			case 2: pAddress.setSurname(pValue); break;
			case 3: pAddress.setAddress(pValue); break;
			case 4: pAddress.setZIP(pValue); break;
			case 5: pAddress.setLocation(pValue); break;
			case 6: pAddress.setCountry(pValue); break;
			case 7: pAddress.setCountryISO(pValue); break;
			case 8: pAddress.setPhone(pValue); break;
			case 9: pAddress.setHandy(pValue); break;
			case 10: pAddress.setFax(pValue); break;
			case 11: pAddress.setFirstMail(pValue); break;
			default: pAddress.setFirmLogo(pValue);
		}
	}

	@Override
	public void doIt()
	{
		AOwner owner = AOwner.loadOwner();
		if(owner == null)
		{
			owner = new AOwner();
		}
		AAddress address = owner.getAddressObject();
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 2));
		JTextField[] fields = new JTextField[LABEL_KEYS.length];
		for(int i = 0; i < LABEL_KEYS.length; i++)
		{
			fields[i] = new JTextField(get(address, i), 25);
			form.add(new JLabel(ATextResource.getText(LABEL_KEYS[i])));
			form.add(fields[i]);
		}
		if(JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), form, getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
		{
			return;
		}
		for(int i = 0; i < fields.length; i++)
		{
			set(address, i, fields[i].getText().trim());
		}
		try
		{
			owner.saveOwner();
		}
		catch(Exception ex)
		{
			ATrace.write(1, "ACommandUserDatas: " + ex);
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ex.getMessage(), ATextResource.getText("ERROR_TITLE"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
