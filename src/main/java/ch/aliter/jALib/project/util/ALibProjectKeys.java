package ch.aliter.jALib.project.util;

/**
 * Names of the project tree's property change events and text keys of the project.
 */
public interface ALibProjectKeys
{
	/** text keys of the project states, indexed by ADefaultProject.getProjectStatusId() */
	String[]	PROJECT_STATUS		= { "PROJECT_STATUS_OPEN", "PROJECT_STATUS_OFFER", "PROJECT_STATUS_ORDER",
			"PROJECT_STATUS_DONE" };

	String		NEW_NODE			= "newNode";
	String		SELECT_NODE			= "selectNode";
	String		UNSELECT_NODE		= "unselectNode";
	String		DELETE_NODE			= "deleteNode";
	String		UPDATE_NODE			= "updateNode";
	String		RENAME_NODE			= "renameNode";
	String		COPY_NODE			= "copyNode";
	String		SELECT_ADDRESS		= "selectAddress";
	String		SELECT_PROJECT		= "selectProject";
	String		PROPERTIES			= "properties";
	String		EMAIL_REGISTRATION	= "eMailRegistration";
	String		FAX_REGISTRATION	= "faxRegistration";
	String		HTTP_REGISTRATION	= "httpRegistration";
}
