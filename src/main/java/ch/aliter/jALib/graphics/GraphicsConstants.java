package ch.aliter.jALib.graphics;

/**
 * Marks the drawing property classes of the library (screen and paper attributes).
 */
public interface GraphicsConstants
{
}
