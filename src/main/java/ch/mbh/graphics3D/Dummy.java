/*
 * Empty class; CommandLayerDialog passes its fully qualified name to the ACommand constructor.
 */
package ch.mbh.graphics3D;

public class Dummy {
}
