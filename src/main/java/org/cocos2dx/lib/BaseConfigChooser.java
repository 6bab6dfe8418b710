/*
 * Picks an EGL configuration for a GLSurfaceView by asking EGL for configs that match a fixed
 * attribute list and returning the first match, throwing IllegalArgumentException when nothing
 * matches.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class BaseConfigChooser implements GLSurfaceView.EGLConfigChooser {
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Requests 16-bit RGB565 color, a 16-bit depth buffer, window surfaces and 4 samples, and
        // leaves alpha and stencil to EGL; the list must end with EGL_NONE.
        int[] configSpec = new int[]{
                EGL10.EGL_RED_SIZE, 5,
                EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DONT_CARE,
                EGL10.EGL_STENCIL_SIZE, EGL10.EGL_DONT_CARE,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_SAMPLES, 4,
                EGL10.EGL_NONE
        };

        int[] num_confg_help =new int[1];
        // This first call passes a null array only to learn how many configs match, and that count
        // sizes the array for the second call.
        egl.eglChooseConfig(display, configSpec, null, 0,
                num_confg_help);

        int numConfigs = num_confg_help[0];

        if (numConfigs <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, configSpec, configs, numConfigs,
                num_confg_help);
        // EGL returns matches in its own sort order, so the first one is taken.
        EGLConfig config = configs[0];
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }
}
