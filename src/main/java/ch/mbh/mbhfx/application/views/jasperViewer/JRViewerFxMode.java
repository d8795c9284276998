/*
 * Two modes, print or view, that select how a report viewer behaves.
 */
package ch.mbh.mbhfx.application.views.jasperViewer;

public enum JRViewerFxMode
{
   REPORT_PRINT,
   REPORT_VIEW;
}
