// Stands in for the OpenJPEG Java encoder (org.openJpeg.OpenJPEGJavaEncoder) with the members that
// Talvador calls, handing on to jai-imageio's JPEG 2000 writer. As with OpenJPEG's -r, the
// compression value is a compression ratio: the image is written at 24/ratio bits a pixel, so a
// higher value gives a smaller file.
package org.openJpeg;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriter;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

public class OpenJPEGJavaEncoder {

	private int[] image24;
	private int width, height;

	/** The pixels as ARGB ints, row by row. */
	public void setImage24(int[] image24) {
		this.image24 = image24;
	}

	/** Always 24 here: the image is written as RGB. */
	public void setDepth(int depth) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Writes the image set above to the JPEG 2000 (JP2) file output; input is not read. */
	public void encodeImageToJ2K(String input, String output, String compression) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		image.setRGB(0, 0, width, height, image24, 0, width);
		J2KImageWriteParam param = new J2KImageWriteParam();
		param.setLossless(false);
		param.setEncodingRate(24 / Double.parseDouble(compression));
		File file = new File(output);
		file.delete();
		J2KImageWriter writer = new J2KImageWriter(new J2KImageWriterSpi());
		ImageOutputStream out = new FileImageOutputStream(file);
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			out.close();
			writer.dispose();
		}
	}

	public void reset() {
		image24 = null;
		width = height = 0;
	}
}
