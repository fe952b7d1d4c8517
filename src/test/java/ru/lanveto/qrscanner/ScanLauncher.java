/*
 * Reuses the test's start, camera, frame and text helpers without their assertions, so each image
 * goes through the same decode path the tests use, and the run ends with one copy tap on whatever
 * text the last image left.
 */
package ru.lanveto.qrscanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Starts the app as the tests do, with the camera permission, and hands each PNG of
 * -Dpng="a.png b.png" to its camera as a preview frame; prints the text shown after each, then
 * taps it and prints the clipboard. Run as ScanLauncher#run: its name keeps it out of mvn test.
 */
public class ScanLauncher extends DecoderActivityTest {

    @Test
    public void run() throws Exception {
        start(true);
        // The preview height is the side of the square that frame fills, so each image is scaled
        // into it.
        int side = camera().getParameters().getPreviewSize().height;
        for (String png : System.getProperty("png").trim().split("\\s+")) {
            // A grey raster makes band 0 of getSample the 0 to 255 luminance frame expects, after
            // drawImage scales and converts the PNG.
            BufferedImage gray = new BufferedImage(side, side, BufferedImage.TYPE_BYTE_GRAY);
            gray.createGraphics().drawImage(ImageIO.read(new File(png)), 0, 0, side, side, null);
            frame((x, y) -> gray.getRaster().getSample(x, y, 0));
            System.out.println(png + ": " + text(R.id.result_text_view));
        }
        activity.findViewById(R.id.result_text_view).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        System.out.println("Буфер обмена: " + clipboard.getPrimaryClip().getItemAt(0).getText());
    }
}
