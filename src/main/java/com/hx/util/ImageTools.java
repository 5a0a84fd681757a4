/*
 * Resizes an image into a JPEG of exactly the requested width and height while keeping the
 * source's proportions. Every overload leads to the stream version: the File overload delegates to
 * the path overload, and the path and mixed overloads open file streams and pass them on. The
 * stream version reads the image with ImageIO and works out a placement with getRect. It paints a
 * white background so any uncovered bands stay white, draws the image into that placement, encodes
 * the result as JPEG and closes the output. Checked I/O failures, including a source that can't be
 * decoded, surface as UncheckedIOException.
 */
package com.hx.util;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * 图片处理
 */
public class ImageTools {
	/**
	 * 按给定的宽高自动调整要保存图片(原比例输出)
	 * 
	 * @param source
	 *            图片源文件
	 * @param width
	 *            输出图片宽度
	 * @param height
	 *            输出图片高度
	 * @param target
	 *            图片目标文件
	 */
	public void imageZoom(File source, int width, int height, File target) {
		imageZoom(source.getPath(), width, height, target.getPath());
	}

	public void imageZoom(InputStream input, int width, int height,
			OutputStream output) {
		try {
			BufferedImage image = ImageIO.read(input);
			// ImageIO.read returns null when no installed reader understands the data, so that
			// case is turned into an error before any drawing.
			if (image == null) {
				throw new IOException("not a readable image");
			}
			int w = image.getWidth();
			int h = image.getHeight();
			// TYPE_INT_RGB has no alpha channel, which suits JPEG output.
			BufferedImage bi = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			Rect rect = this.getRect(width, height, w, h);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
			JPEGCodec.createJPEGEncoder(output).encode(bi);
			// The output is closed here, so a caller that passes its own stream can't write to it
			// afterwards.
			output.close();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public void imageZoom(String source, int width, int height, String target) {
		// try-with-resources closes both files even if the stream version fails before reaching
		// its own close.
		try (InputStream input = new FileInputStream(source);
				OutputStream output = new FileOutputStream(target)) {
			imageZoom(input, width, height, output);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public void imageZoom(InputStream input, int width, int height, String target) {
		try (OutputStream output = new FileOutputStream(target)) {
			imageZoom(input, width, height, output);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * 计算适合的尺寸
	 */
	private Rect getRect(int width, int height, int w, int h) {
		Rect rect = new Rect();
		// An image that fits both ways is centred at its own size: 80x60 in 200x100 lands at x=60,
		// y=20. Otherwise it is scaled until its relatively wider side touches the box, then
		// centred on the other axis. For example, 300x150 into 100x100 has aspect 2 against 1,
		// giving width 100, height 150*100/300=50 and y=25.
		if (width >= w && height >= h) {
			rect.x = (width - w) / 2;
			rect.y = (height - h) / 2;
			rect.width = w;
			rect.height = h;
		} else {
			float ratio = (float) width / height;
			if ((float) w / h > ratio) {
				rect.width = width;
				rect.x = 0;
				rect.height = h * rect.width / w;
				rect.y = (height - rect.height) / 2;
			} else {
				// The source is relatively taller here: 400x400 into 200x100 gives height 100,
				// width 100*400/400=100 and x=50. Integer division rounds the scaled side down.
				rect.height = height;
				rect.y = 0;
				rect.width = height * w / h;
				rect.x = (width - rect.width) / 2;
			}
		}
		return rect;
	}

	/**
	 * Where the image is drawn inside the output: top-left offset and drawn size, in pixels.
	 */
	class Rect {
		int x, y, width, height;
	}
}
