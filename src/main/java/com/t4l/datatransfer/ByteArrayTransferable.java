/*
 * Offers a byte array under one flavor built from a MIME type, handing out a new
 * ByteArrayInputStream over the same array for each request and refusing any other flavor.
 */
package com.t4l.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Transfers bytes of one MIME type as a stream.
 */
public class ByteArrayTransferable implements Transferable {
    final byte[] bytes;
    final DataFlavor flavor;

    public ByteArrayTransferable(byte[] bytes, String mimeType) {
        this.bytes = bytes;
        // The primary type is the text before the slash, so image/png gives image; a type without
        // a slash makes substring throw.
        flavor = new PrimaryTypeDataFlavor(this, InputStream.class, mimeType,
                mimeType.substring(0, mimeType.indexOf('/')));
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { flavor };
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
        return flavor.equals(f);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
        return new ByteArrayInputStream(bytes);
    }
}
