/*
 * STAND-IN for the platform com.mct.appLoader.fx.MCTPlatform, a host program outside this code
 * that ch.mbh.launcher.MBHLauncherFX loads from the library directory and hands the stage to.
 * This plain stand-in only shows the stage it is handed with the arguments it got.
 */
package com.mct.appLoader.fx;

import javafx.application.HostServices;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class MCTPlatform {

    public static void startPlatformFX(ClassLoader pClassLoader, Stage pStage, String pLibPath, String[] pArgs, HostServices pHostServices) {
        VBox box = new VBox(8);
        box.setStyle("-fx-padding: 16;");
        box.getChildren().add(new Label("MCTPlatform (Stand-in)"));
        box.getChildren().add(new Label("Bibliotheken: " + pLibPath));
        for (String arg : pArgs) {
            box.getChildren().add(new Label("Argument: " + arg));
        }
        pStage.setTitle("MCTPlatform");
        pStage.setScene(new Scene(box, 500, 300));
        pStage.show();
    }
}
