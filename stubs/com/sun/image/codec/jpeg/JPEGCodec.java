/*
 * Stand-in for the old JDK JPEG codec that ImageTools calls, which no JDK ships now: only the
 * members ImageTools uses, handing the encoding on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {
	private OutputStream out;

	private JPEGCodec(OutputStream out) {
		this.out = out;
	}

	public static JPEGCodec createJPEGEncoder(OutputStream out) {
		return new JPEGCodec(out);
	}

	public void encode(BufferedImage image) throws IOException {
		ImageIO.write(image, "jpeg", out);
	}
}
