/*
 * Lets a Bitmap pass through Java serialization. The bitmap field is transient, and the private
 * writeObject and readObject hooks replace it with a PNG byte array, or null when there is no
 * picture, then decode it again on reading.
 */
package fr.melmeza.recup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable holder of a Bitmap, which may be null (a failed download). The picture is stored
 * as PNG bytes.
 */
public class SerialBitmap implements Serializable {
	private transient Bitmap bitmap;

	public SerialBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Libère l'image
	 */
	public void free() {
		if (bitmap != null)
			bitmap.recycle();
		// After free, the holder serializes as null and getBitmap returns null.
		bitmap = null;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		byte[] png = null;
		if (bitmap != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect and the decoded picture
			// keeps the same pixels.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			png = bytes.toByteArray();
		}
		out.writeObject(png);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		byte[] png = (byte[]) in.readObject();
		// A null array, from a missing or freed picture, leaves bitmap null.
		if (png != null)
			bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
	}
}
