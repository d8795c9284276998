package com.dradaren.anco2002;

import ch.aliter.jALib.project.dao.ADefaultProject;

import com.dradaren.anco2002.AProperties.AProperties;

import java.io.Serializable;

/**
 * An AncoPLUS project: its positions (supports) are stored by jALib's project tree; the file is
 * &lt;project path&gt;&lt;name&gt;.anp.
 */
public class AProject extends ADefaultProject implements Serializable
{
  static final long serialVersionUID = -3125700196452418227L;

  public AProject(AProperties pProperties)
  {
    super(pProperties);
    setFileExtension(AModel.FILE_EXTENSION);
    setProgramName(pProperties.getProgramName());
  }

  @Override
  public String getFileName()
  {
    return getProjectPath() + this.toString() + AModel.FILE_EXTENSION;
  }

  @Override
  protected void initProjectDialogComponents()
  {
  }

  @Override
  public void setFields()
  {
  }

  @Override
  public void getFields()
  {
  }
}
