package ch.aliter.jALib.project.util;

/**
 * The action commands (as decimal strings) of the library's menu items, tool bar buttons and
 * combo boxes. ALibActionListener hands them to the model (ALibModel.performAction).
 */
public interface ALibProjectActionKeys
{
	int	NEW_PROJECT				= 8001;
	int	OPEN_PROJECT			= 8002;
	int	SAVE_PROJECT			= 8003;
	int	SAVE_PROJECT_AS			= 8004;
	int	CLOSE_PROJECT			= 8005;
	int	SEND					= 8006;
	int	PRINT					= 8007;
	int	PRINT_SETUP				= 8008;
	int	PREVIEW					= 8009;
	int	REGISTRATION			= 8010;
	int	EXIT					= 8011;
	int	PROPERTIES				= 8012;
	int	PDF						= 8013;
	int	RECOMMEND				= 8014;
	int	HINTS					= 8015;
	int	UPDATE_PROJECT_DATAS	= 8016;
	int	NEW_PROJECT_NODE		= 8020;
	int	DELETE_PROJECT_NODE		= 8021;
	int	GRAPHIC_EXPORT_CURRENT	= 8022;
	int	GRAPHIC_EXPORT_ALL		= 8023;
	int	TERMINOLOGY_CH			= 8034;
	int	TERMINOLOGY_DE			= 8035;
	int	TERMINOLOGY_GB			= 8036;
	int	TERMINOLOGY_AT			= 8037;
	int	TERMINOLOGY_IT			= 8038;
	int	TERMINOLOGY_FR			= 8039;
	int	HELP					= 8081;
	int	FUNCTION_KEYS			= 8082;
	int	DATA_SHEETS				= 8083;
	int	ABOUT					= 8084;
	int	VERSION_UPGRADE			= 8085;
	int	UPDATE					= 8086;
	int	PRINT_COMBO				= 8100;
}
