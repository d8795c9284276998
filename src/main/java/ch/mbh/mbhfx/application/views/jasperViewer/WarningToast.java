/*
 * Background task whose progress stays full for half a second, then falls from 1.0 toward 0 in
 * steps of 0.01 every 20 ms, about two seconds in all; observers of its progress property see the
 * fade.
 */
package ch.mbh.mbhfx.application.views.jasperViewer;

import javafx.concurrent.Task;

public class WarningToast extends Task<Void>
{
  public WarningToast()
  {
    updateProgress(1, 1);
  }
  
  @Override
  protected Void call() throws Exception
  {
    updateProgress(1, 1);
    Thread.sleep(500);
//    done and decrease
    double done = 1.0;
    // The loop runs until the accumulated 0.01 steps push done below zero, about 101 updates.
    while (done >= -0.00)
    {
      updateProgress(done, 1.0);
      Thread.sleep(20);
      done -= 0.01;
    }
    return null;
  }
}
