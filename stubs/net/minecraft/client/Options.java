// Stand-in for net.minecraft.client.Options: camera type, HUD and field of view.
package net.minecraft.client;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    public double fov = 70.0;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }

    /** setCameraType */
    public void m_92157_(CameraType type) { this.cameraType = type; }
}
