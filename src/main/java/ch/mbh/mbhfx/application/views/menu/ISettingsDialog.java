/*
 * Four menu callbacks that a settings dialog implements, each taking no arguments and returning
 * nothing.
 */
package ch.mbh.mbhfx.application.views.menu;

public interface ISettingsDialog
{
  void handleHelpAbout();
  void handleLanguage();
  void handleDefaulValues();
  void handleHelpVersionCheck();
}
