/*
 * Exports the current project as PDF. doIt asks for a target file in a save dialog that starts in
 * the configured export path and is named after the project. It then makes the name end in .pdf,
 * replaces forbidden characters, stores the file with setSelectedFile and triggers actionPDF on
 * the global model.
 */
package ch.mbh.mbhfx.application.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommandPDF;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.utils.AUtil;

import java.awt.event.ActionEvent;
import java.io.File;

import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Action um PDF Export durchzuführen.
 */
public class CommandPDF extends ACommandPDF implements I_CommandFX {

    // **************************************************************************************************
    // *** Methods
    // **************************************************************************************************

    @Override
    public void textInit() {
        super.textInit();
        textInitFX();
    }

    /**
     * Zieldatei auswählen und den PDF Export auslösen.
     */
    public void doIt()
    {
        ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
        if (project == null) {
            // Without an open project no dialog is shown.
            return;
        }

        String fileExtension = ".pdf";
        File productionFile;

        FileChooser lFileChooser = new FileChooser();
        lFileChooser.setTitle(ATextResource.getText("DIALOG_TITLE_OPEN_PATH"));

        lFileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("pdf document", "*" + fileExtension));

        ALibPropertiesDAO lProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        lFileChooser.setInitialDirectory(new File(lProperties.getExportPath()));
        // Suggests the project's string form plus ".pdf" as the file name.
        lFileChooser.setInitialFileName(project.toString() + fileExtension);

        productionFile = lFileChooser.showSaveDialog(new Stage());
        if (productionFile == null)
        {
            // The user cancelled, so nothing is exported.
            return;
        }

        String pathName = productionFile.getParent();
        String fileName = productionFile.getName();

        // Case-sensitive check: "report" becomes "report.pdf", and "report.PDF" becomes
        // "report.PDF.pdf".
        if (!fileName.endsWith(fileExtension))
        {
            fileName += fileExtension;
        }

        // Only the file name passes through replaceForbiddenChars; the directory part is kept as
        // chosen.
        productionFile = new File(pathName + File.separatorChar + AUtil.replaceForbiddenChars(fileName));
        setSelectedFile(productionFile);

        ALibModel lModel = ALibGlobals.getModel();
        // When there is no model the file is still stored, but no export is triggered.
        if (lModel != null) {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
            lModel.actionPDF(event);
        }
    }
}
