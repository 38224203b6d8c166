package net.velvovik.wed.network;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Describes the device's displays for the environment report (EnvironmentUtil).
 */
public class DisplayManagerCollector {

    /**
     * One line per display: id, name, size in pixels, density and refresh rate; empty when no
     * display manager is available.
     */
    public static String collectDisplays(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (manager == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each display's line starts with a newline and two spaces, so the text begins with a
        // newline.
        for (Display display : manager.getDisplays()) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include the system bars, so the size is the whole screen, not the app's
            // area.
            display.getRealMetrics(metrics);
            // For example: "\n  display 0 <name> 1080x1920 density=3.0 dpi=480 refreshRate=60.0".
            sb.append("\n  display ").append(display.getDisplayId())
                    .append(" ").append(display.getName())
                    .append(" ").append(metrics.widthPixels).append("x").append(metrics.heightPixels)
                    .append(" density=").append(metrics.density)
                    .append(" dpi=").append(metrics.densityDpi)
                    .append(" refreshRate=").append(display.getRefreshRate());
        }
        return sb.toString();
    }
}
