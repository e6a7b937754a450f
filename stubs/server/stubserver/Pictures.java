/*
 * Part of the replacement of the app's server for local runs and tests: draws the pictures it
 * serves, a still PNG or an animated GIF of a given size, its colours taken from the name.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

final class Pictures {
	/** Frames of each GIF; frame i shows for (i + 1) * 10 hundredths of a second. */
	static final int FRAMES = 4;

	private Pictures() {
	}

	static byte[] png(String name, int w, int h) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(draw(name, w, h, -1), "png", out);
		return out.toByteArray();
	}

	static byte[] gif(String name, int w, int h) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.prepareWriteSequence(null);
		for (int f = 0; f < FRAMES; f++) {
			BufferedImage img = draw(name, w, h, f);
			IIOMetadata meta = writer.getDefaultImageMetadata(
					ImageTypeSpecifier.createFromRenderedImage(img), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			IIOMetadataNode gce = child(root, "GraphicControlExtension");
			gce.setAttribute("disposalMethod", "none");
			gce.setAttribute("userInputFlag", "FALSE");
			gce.setAttribute("transparentColorFlag", "FALSE");
			gce.setAttribute("transparentColorIndex", "0");
			gce.setAttribute("delayTime", String.valueOf((f + 1) * 10));
			if (f == 0) {
				IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
				loop.setAttribute("applicationID", "NETSCAPE");
				loop.setAttribute("authenticationCode", "2.0");
				loop.setUserObject(new byte[] { 1, 0, 0 });
				child(root, "ApplicationExtensions").appendChild(loop);
			}
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(img, null, meta), null);
		}
		writer.endWriteSequence();
		ios.close();
		writer.dispose();
		return out.toByteArray();
	}

	private static IIOMetadataNode child(IIOMetadataNode root, String name) {
		for (int i = 0; i < root.getLength(); i++) {
			if (root.item(i).getNodeName().equals(name))
				return (IIOMetadataNode) root.item(i);
		}
		IIOMetadataNode node = new IIOMetadataNode(name);
		root.appendChild(node);
		return node;
	}

	/** Stripes in the name's colour inside a dark border; frame >= 0 adds a square that moves. */
	private static BufferedImage draw(String name, int w, int h, int frame) {
		int base = name.hashCode() & 0x7f7f7f | 0x404040;
		int shade = (base >> 1) & 0x7f7f7f;
		int side = Math.max(1, Math.min(w, h) / 3);
		int left = frame < 0 ? -1 : frame * (w - side) / (FRAMES - 1);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = ((x + y) / 12) % 2 == 0 ? base : shade;
				if (x < 2 || y < 2 || x >= w - 2 || y >= h - 2)
					c = 0x202020;
				else if (left >= 0 && x >= left && x < left + side && y >= (h - side) / 2
						&& y < (h + side) / 2)
					c = 0xffffff;
				img.setRGB(x, y, c);
			}
		}
		return img;
	}
}
