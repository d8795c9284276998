package ch.mbh.scenemonitor.example;

import ch.mbh.scenemonitor.SceneMonitor;

import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.geometry.Cone;

import java.awt.Window;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Link;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.Timer;
import javax.vecmath.Vector3d;

/**
 * Example of the scene monitor library: builds a small scene graph (a cube in a transform group,
 * a cone and a shared group reached through a link) and shows it in the scene monitor dialog.
 * An optional argument closes the dialog after that many seconds.
 */
public class SceneMonitorExample
{
  public static BranchGroup createScene()
  {
    BranchGroup root = new BranchGroup();
    root.setName("root");

    Transform3D shift = new Transform3D();
    shift.setTranslation(new Vector3d(1, 0, 0));
    TransformGroup moved = new TransformGroup(shift);
    moved.setName("moved");
    moved.addChild(new ColorCube(0.5));
    root.addChild(moved);

    root.addChild(new Cone(0.5f, 1f));

    SharedGroup shared = new SharedGroup();
    shared.addChild(new ColorCube(0.2));
    root.addChild(new Link(shared));
    return root;
  }

  public static void main(String[] args)
  {
    if (args.length > 0)
    {
      Timer timer = new Timer(Integer.parseInt(args[0]) * 1000, e -> {
        for (Window window : Window.getWindows())
          window.dispose();
      });
      timer.setRepeats(false);
      timer.start();
    }
    SceneMonitor.registerNode(createScene());
    SceneMonitor.showSceneGraph();
    System.exit(0);
  }
}
