package com.hx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BufferedImage zoom(int w, int h, int width, int height) throws Exception {
        BufferedImage red = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new ImageTools().imageZoom(new ByteArrayInputStream(png.toByteArray()), width, height, jpeg);
        BufferedImage out = ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray()));
        assertEquals(width, out.getWidth());
        assertEquals(height, out.getHeight());
        return out;
    }

    private void assertColor(Color expected, int rgb) {
        Color c = new Color(rgb);
        assertTrue(c.toString(), Math.abs(c.getRed() - expected.getRed()) < 40
                && Math.abs(c.getGreen() - expected.getGreen()) < 40
                && Math.abs(c.getBlue() - expected.getBlue()) < 40);
    }

    @Test
    public void zoomsIntoBoxWithWhiteMargins() throws Exception {
        // 200x50 into 100x100: scaled to 100x25 at y=37
        BufferedImage wide = zoom(200, 50, 100, 100);
        assertColor(Color.WHITE, wide.getRGB(50, 20));
        assertColor(Color.RED, wide.getRGB(50, 50));
        assertColor(Color.WHITE, wide.getRGB(50, 80));
        // 20x10 keeps its size, centred at 40,45
        BufferedImage small = zoom(20, 10, 100, 100);
        assertColor(Color.RED, small.getRGB(50, 50));
        assertColor(Color.WHITE, small.getRGB(30, 50));
        assertColor(Color.WHITE, small.getRGB(50, 40));
    }

    @Test
    public void fileZoomClosesSourceAndReportsFailure() throws Exception {
        File source = folder.newFile("in.png");
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", source);
        File target = new File(folder.getRoot(), "out.jpg");
        new ImageTools().imageZoom(source.getPath(), 10, 10, target.getPath());
        assertEquals(10, ImageIO.read(target).getWidth());
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                assertNotEquals(source.getCanonicalFile().toPath(), Files.readSymbolicLink(fd));
            }
        }
        try {
            new ImageTools().imageZoom(new ByteArrayInputStream("not an image".getBytes()), 10, 10,
                    target.getPath());
            fail("a source that is no image must not pass as zoomed");
        } catch (UncheckedIOException expected) {
        }
    }
}
